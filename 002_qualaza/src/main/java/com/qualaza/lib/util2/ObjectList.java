/*
 * Raw ArrayList with padTo, which appends nulls until the list reaches the given size and never
 * shrinks it, and clearAll, which empties it like clear.
 */
package com.qualaza.lib.util2;

import java.util.ArrayList;

@SuppressWarnings("serial")
public final class ObjectList extends ArrayList
{
	public final void padTo(int size)
	{
		while (this.size() < size)
			this.add(null);
	}

	// --------------------------------------------------------------------------

	public final void clearAll()
	{
		super.clear();
	}

	// --------------------------------------------------------------------------
}
