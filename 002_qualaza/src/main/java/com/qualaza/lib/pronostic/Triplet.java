/*
 * Holds three integers in a fixed order, with copying, comparison and archive round-trip provided
 * through the Copyable contract. toText joins the three values with dashes.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.core.FlagState;

import java.io.IOException;

public final class Triplet extends FlagState
{
	private int first;
	private int second;
	private int third;
	
	public Triplet( int one, int two, int three )
	{
		first  = one;
		second = two;
		third  = three;
	}

	@Override
	public final Copyable copy()
	{
		// Built directly from the three fields rather than via copyFrom.
		Triplet result = new Triplet(first,second,third);
		return result;
	}

	@Override
	public final void copyFrom( Copyable p_Model )
	{
		if (p_Model instanceof Triplet)
		{
			Triplet model = (Triplet) p_Model;
			
			first  = model.first;
			second = model.second;
			third  = model.third;
		}
	}
	
	@Override
	public final boolean isSameAs( Copyable p_Model )
	{
		boolean result = false;
		
		if (p_Model instanceof Triplet)
		{
			Triplet model = (Triplet) p_Model;
			
			// Two triplets match only when all three positions agree, so 1-2-3 differs from 3-2-1.
			result =  (first==model.first && second==model.second && third==model.third);
		}
		
		return result;
	}
	
	public final String toText()
	{
		// For example, values 3, 1, 4 give "3-1-4".
		return String.format("%d-%d-%d",first,second,third);
	}
	
	@Override
	public final void serialize( Archive p_archive ) throws IOException
	{
		// Both branches use the order first, second, third, so a read restores exactly what was
		// written.
		if (p_archive.isWriting())
		{
			p_archive.writeInt( first );
			p_archive.writeInt( second );
			p_archive.writeInt( third );
		}
		else
		{
			first  = p_archive.readInt();
			second = p_archive.readInt();
			third  = p_archive.readInt();
		}
	}
}
