/*
 * Holds a named frame made of a visibility flag, sixteen rows of three double values each with a
 * per-row mark, a start and end time, and an integer level. The copy, copyFrom and isSameAs
 * methods fill in the Copyable contract by walking all sixteen rows. The reset method restores the
 * default values. The serialize method either writes or reads the same field sequence, depending
 * on the archive's direction.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.model.Copyable;

import java.io.IOException;

public final class Frame extends Copyable
{
	private String    name;
    private boolean   visible;
	/**
	 * Rows are indexed by the first argument of getPoint and setPoint and share that index with
	 * marks, so both arrays must stay at length 16, which every loop here assumes.
	 */
	private double [][] points = new double[16][3];
	private boolean [] marks = new boolean[16];
	private double    startTime;
	private double    endTime;
	private int       level;

	public final String getName()
	{
		return name;
	}

	public final void setName( String p_Name )
	{
		this.name = p_Name;
	}
	
    public final boolean isVisible()
    {
    	return this.visible;
    }
    
    public final void setVisible( boolean p_Visible )
    {
    	this.visible = p_Visible;
    }
    
	@Override
	public final Copyable copy()
	{
		Frame result = new Frame();
		
		// copy starts from a fresh frame and lets copyFrom fill it, so the two methods cannot
		// drift apart.
		result.copyFrom(this);
		
		return result;
	}
	
	@Override
	public final void copyFrom( Copyable p_Model )
	{
		// A model of any other type, or null, is ignored and this frame keeps its current values.
		if (p_Model instanceof Frame )
		{
			Frame model = (Frame) p_Model;
			
			this.name    = model.name;
            this.visible = model.visible;
			this.endTime = model.endTime;
			this.startTime = model.startTime;
			this.level   = model.level;
			
			// Values are copied element by element into this frame's own arrays, so the two frames
			// do not share array storage afterwards.
			for (int i=0;i<16;i++)
			{
				this.points[i][0] = model.points[i][0];
				this.points[i][1] = model.points[i][1];
				this.points[i][2] = model.points[i][2];
				
				this.marks[i] = model.marks[i];
			}
		}
	}

	@Override
	public final boolean isSameAs( Copyable p_Model )
	{
		boolean result = false;
		
		if (p_Model instanceof Frame)
		{
			Frame model = (Frame) p_Model;
			
			// Scalars are checked first and the rows are scanned only if they all match; values
			// are compared with exact ==, so 0.1+0.2 and 0.3 count as different.
			result = (model.visible==this.visible && model.endTime==this.endTime && model.startTime==this.startTime && model.level==this.level);
			
			if (result)
			{
				for (int i=0;i<16;i++)
				{
					if (model.points[i][0]!=this.points[i][0] || model.points[i][1]!=this.points[i][1] || model.points[i][2]!=this.points[i][2] || 
					    model.marks[i]!=this.marks[i])
					{
						result = false;
						break;
					}
				}
			}
		}

		return result;
	}
	
	public final double getPoint( int p_Match, int p_Position )
	{
		// Indices are not checked here; a row outside 0..15 or a position outside 0..2 throws
		// ArrayIndexOutOfBoundsException.
		return this.points[p_Match][p_Position];
	}
	
	public final void setPoint( int p_Match, int p_Position, double p_Value )
	{
		this.points[p_Match][p_Position] = p_Value;
	}
	
	public final double getStartTime()
	{
		return this.startTime;
	}
	
	public final void setStartTime( double p_Time )
	{
		this.startTime = p_Time;
	}
	
	public final double getEndTime()
	{
		return this.endTime;
	}
	
	public final void setEndTime( double p_Time )
	{
		this.endTime = p_Time;
	}
	
	public final boolean isMarked( int p_Match )
	{
		return this.marks[p_Match];
	}
	
	public final void setMarked( int p_Match, boolean p_Marked )
	{
		this.marks[p_Match] = p_Marked;
	}
	
	public final int getLevel()
	{
		return this.level;
	}
	
	public final void setLevel( int p_Level )
	{
		this.level = p_Level;
	}
	
	public final int countMarked()
	{
		// For example, with marks set only on rows 0 and 5, the loop returns 2.
		int result = 0;
		
		for (int i=0;i<16;i++)
			if (this.marks[i])
				result++;
		
		return result;
	}
	
	public final void reset()
	{
		// reset makes the frame visible rather than hidden and leaves name unchanged.
		this.visible = true;
		
		for (int i=0;i<16;i++)
		{
			this.points[i][0] = 0.0;
			this.points[i][1] = 0.0;
			this.points[i][2] = 0.0;
			
			this.marks[i] = false;
		}

		this.startTime = 0.0;
		this.endTime   = 0.0;
		this.level     = 0;
	}
	
	public final void serialize( Archive p_Archive ) throws IOException
	{
		// Written order is name, visibility, start time, end time, level, then for each row its
		// mark followed by its three values; the read branch must consume them in exactly this
		// order.
		if (p_Archive.isWriting())
		{
			p_Archive.writeString( name );
            p_Archive.writeBooleanAsInt( visible );
			p_Archive.writeDouble( startTime );
			p_Archive.writeDouble( endTime );
			p_Archive.writeInt( level );
			
			for (int i=0;i<16;i++)
			{
				p_Archive.writeBooleanAsInt( marks[i] );
				p_Archive.writeDouble( points[i][0] );
				p_Archive.writeDouble( points[i][1] );
				p_Archive.writeDouble( points[i][2] );
			}
		}
		else
		{
			name    	  = p_Archive.readString();
            visible       = p_Archive.readBoolean();
			startTime	  = p_Archive.readDouble();
			endTime 	  = p_Archive.readDouble();
			level    	  = p_Archive.readInt();
			
			for (int i=0;i<16;i++)
			{
				marks[i]     = p_Archive.readBoolean();
				points[i][0] = p_Archive.readDouble();
				points[i][1] = p_Archive.readDouble();
				points[i][2] = p_Archive.readDouble();
			}
		}
	}
}
