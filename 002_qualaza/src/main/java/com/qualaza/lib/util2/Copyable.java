/*
 * Abstract node that can duplicate itself and add or look up child nodes.
 */
package com.qualaza.lib.util2;

public abstract class Copyable extends NodeBase
{
	public abstract Copyable copy();
	public abstract void addChild(Copyable child);
	public abstract boolean containsChild(Copyable child);
	
}
