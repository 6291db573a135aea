/*
 * Groups an array of ResultGrid segments with a label, a kind, a seed, a cursor, start and stop
 * values, and an enabled flag. Only the first count entries of the array take part in copying,
 * comparison and serialization. copyFrom copies segments through the application settings'
 * copySegments. isSameAs compares the integer fields pairwise before comparing the segments one by
 * one. serialize writes a scalar header and then each segment, and reading rebuilds the array from
 * that header's count.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.core.FlagState;
import com.qualaza.lib.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SegmentBundle extends FlagState
{
	/**
	 * Starts empty; count, not segments.length, decides how many entries are walked, so count must
	 * never exceed the array length.
	 */
	private ResultGrid [] segments = new ResultGrid[0];
	private int    	    count      = 0;
	private String 	    label      = "";
	private int 	    kind       = 0;
	/**
	 * Defaults to SimpleGrid.getMatchCount() here and again in reset.
	 */
	private int 	    seed       = SimpleGrid.getMatchCount();
	private int         cursor     = 0;
	private int         start      = 0;
	private int         stop       = 0;
	private boolean     enabled2   = true;

	public final ResultGrid[] getSegments()
	{
		return segments;
	}

	public final void setSegments( ResultGrid[] p_Segments )
	{
		segments = p_Segments;
	}

	public final int getCount()
	{
		return count;
	}

	public final void setCount( int count )
	{
		this.count = count;
	}

	public final String getLabel()
	{
		return label;
	}

	public final void setLabel( String label )
	{
		this.label = label;
	}
	
	public final int getKind()
	{
		return kind;
	}

	public final int getSeed()
	{
		return seed;
	}

	public final void setKind( int p_Value )
	{
		this.kind = p_Value;
	}
	
	public final void setSeed( int p_Value )
	{
		this.seed = p_Value;
	}
	
	public final int getStop()
	{
		return stop;
	}
	
	public final int getStart()
	{
		return start;
	}
	
	public final void setStart( int p_Start )
	{
		this.start = p_Start;
	}

	public final void setStop( int p_Stop )
	{
		this.stop = p_Stop;
	}
	
	public final int getCursor()
	{
		return cursor;
	}
	
	public final void setCursor( int p_Cursor )
	{
		this.cursor = p_Cursor;
	}
	
	// Enabled?
	
	@Override
	public final boolean isEnabled()
	{
		// Answers from enabled2, which setEnabled, copyFrom, isSameAs and serialize all carry
		// along.
		return this.enabled2;
	}
	
	public final void setEnabled( boolean p_Enabled )
	{
		this.enabled2 = p_Enabled;
	}
	
	// Copyable implementation.
	
	@Override
	public final void copyFrom( Copyable p_Model )
	{
		if (p_Model instanceof SegmentBundle)
		{
			SegmentBundle model = (SegmentBundle) p_Model;
			
			count = model.count;
			
			// Cleared first so that a model with a null array leaves this bundle with null rather
			// than its previous segments.
			segments = null;
			
			if (model.segments!=null)
				segments = AppUtils.getSettings().copySegments(model.segments,count);

			label    = model.label;
			kind	 = model.kind;
			seed     = model.seed;
			cursor   = model.cursor;
			start    = model.start;
			stop     = model.stop;
			enabled2 = model.enabled2;
		}
	}

	@Override
	public final Copyable copy()
	{
		SegmentBundle result = new SegmentBundle();
		
		result.copyFrom( this );

		return result;
	}
	
	@Override
	public final boolean isSameAs( Copyable p_Model )
	{
		boolean result = false;
		
		if (p_Model instanceof SegmentBundle)
		{
			SegmentBundle model = (SegmentBundle) p_Model;
			
			result = (model.count==count && model.kind==kind && model.seed==seed && model.cursor==cursor
				      && model.start==start && model.stop==stop && model.enabled2==enabled2);
			
			if (result)
			{
				// result is part of the loop condition, so the scan stops at the first segment
				// pair that differs.
				for (int i=0;result && i<count;i++)
					if (!model.segments[i].isSameAs((Copyable) segments[i]))
						result = false;
			}
		}
		
		return result;
	}

	@Override
	public final void reset()
	{
		// label and segments are left as they are; only the scalar fields return to their
		// defaults.
		this.count    = 0;
		this.kind     = 0;
		this.seed     = SimpleGrid.getMatchCount();
		this.cursor   = 0;
		this.start    = 0;
		this.stop     = 0;
		this.enabled2 = true;
	}
	
	@Override
	public final void serialize( Archive p_archive ) throws IOException
	{
		if (p_archive.isWriting())
		{
			// count leads the header so the reader knows how many grids follow the scalars.
			p_archive.writeInt( count );
			p_archive.writeString( label );
			p_archive.writeInt( kind );
			p_archive.writeInt( seed );
			p_archive.writeInt( cursor );
			p_archive.writeInt( start );
			p_archive.writeInt( stop );
			p_archive.writeBooleanAsInt( enabled2 );

			for (int i=0;i<count;i++)
				segments[i].serialize( p_archive );
		}
		else
		{
			count    = p_archive.readInt();
			label    = p_archive.readString();
			kind 	 = p_archive.readInt();
			seed     = p_archive.readInt();
			cursor   = p_archive.readInt();
			start    = p_archive.readInt();
			stop     = p_archive.readInt();
			enabled2 = p_archive.readBoolean();

			// A negative count skips rebuilding and keeps the existing array; zero yields an empty
			// one. With count 3, three fresh ResultGrid objects each read their own data from the
			// archive in turn.
			if (count>=0)
			{
				List<ResultGrid> list = new ArrayList<ResultGrid>();
				
				for (int i=0;i<count;i++)
				{
					ResultGrid grid = new ResultGrid();
					grid.serialize( p_archive );
					list.add( grid );
				}
				
				segments = list.toArray( new ResultGrid[list.size()] );
			}
		}
	}
}
