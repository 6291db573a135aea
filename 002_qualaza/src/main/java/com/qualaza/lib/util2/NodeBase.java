/*
 * Empty abstract base type for nodes; Copyable extends it, and it declares nothing.
 */
package com.qualaza.lib.util2;

public abstract class NodeBase
{		
	
}
