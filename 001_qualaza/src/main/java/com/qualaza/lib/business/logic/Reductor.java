package com.qualaza.lib.business.logic;

import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;
import com.qualaza.lib.util.ImportExport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Reductor extends AObject implements ImportExport
{
	/**
	 * List of all grids
	 */
	protected Grid[] mTabAllGrid = null;
	/**
	 * Number of all grids
	 */
	protected int mNbAllGrid;

	/**
	 * List of filtered grids
	 * They are grids from tabAllGrid
	 */
	protected int[] mTabFilteredGridIndex = null;
	/**
	 * Number of filtered grids
	 * All filtered grids = TabAllGrid[TabFilteredGridIndex[i]]
	 */
	protected int mNbFilteredGrid;

	/**
	 * List of reduced grids index
	 */
	protected int[] mTabReducedGridIndex = null;
	/**
	 * Number of reduced grids
	 * All reduced grids = TabAllGrid[TabReducedGridIndex[i]]
	 */
	protected int mNbReducedGrid;

	/**
	 * Get number of unfiltered grids
	 */
	public int GetNbAllGrid ()
	{
		return mNbAllGrid;
	}

	/**
	 * Get number of unreduced grids
	 */
	public int GetNbFilteredGrid ()
	{
		return mNbFilteredGrid;
	}

	/**
	 * Get number of reduced grids
	 */
	public int GetNbReducedGrid ()
	{
		return mNbReducedGrid;
	}

	/**
	 * Constructor
	 */
	public Reductor ()
	{
		mNbAllGrid = -1;
		mNbFilteredGrid = -1;
		mNbReducedGrid = -1;
	}


	/**
	 * Creation of all possible grids
	 */
	public abstract int GenerateAllGrid ();


	/**
	 * Grid filtration
	 */
	public abstract int FilterGrid ( ProgressListener progressListener );


	/**
	 * Reduction of the grid
	 */
	public abstract int ReduceGrid ( ProgressListener progressListener );


	/**
	 * Get a reduced grid with index
	 */
	public Grid GetReducedGrid (int numGrid)
	{
		return mTabAllGrid[mTabReducedGridIndex[numGrid]];
	}


	/**
	 * Get a grid of the list of all grids with index
	 */
	public Grid GetAllGrid (int numGrid)
	{
		return mTabAllGrid[numGrid];
	}


	/**
	 * Save or laod the reductor
	 */
	@Override
  public void Serialize (Archive ar) throws IOException
	{
		int i;

		// save datas
		if ( ar.IsStoring() )
		{
			// save all grids
			ar.writeInt(mNbAllGrid);
			for ( i = 0; i < mNbAllGrid; i++ )
				this.GetAllGrid(i).Serialize(ar);

			// save grids index of mTabAllGrid in filter grids array
			ar.writeInt(mNbFilteredGrid);
			// test if there is no filtration
			if ( mNbAllGrid != mNbFilteredGrid )
			{
				for ( i = 0; i < mNbFilteredGrid; i++ )
					ar.writeInt(mTabFilteredGridIndex[i]);
			}

			// save grids index in reduced grids array
			ar.writeInt(mNbReducedGrid);
			// test if there is no reduction
			if ( mNbFilteredGrid != mNbReducedGrid )
			{
				for ( i = 0; i < mNbReducedGrid; i++ )
					ar.writeInt(mTabReducedGridIndex[i]);
			}
		}
		else
		{
			// read list of all grids
			// read number of all grids
			this.mNbAllGrid = ar.readInt();

			// if all grids exists
			if ( mNbAllGrid >= 0 )
			{
				// create list of all grids 
				this.mTabAllGrid = new Grid[mNbAllGrid];
				// for each grid, read it 
				for ( i = 0; i < mNbAllGrid; i++ )
				{
					// create a grid of current game ( each reductorr is for one game )
					Grid grid = this.CreateGrid();

					// read it
					grid.Serialize(ar);

					// add it in grids tab
					this.mTabAllGrid[i] = grid;
				}
			}
			else
				this.mTabAllGrid = null;

			// read list of filtered grids index
			// read number of filtered grids
			mNbFilteredGrid = ar.readInt();

			if ( this.mNbFilteredGrid >= 0 )
			{
				// create tab of filtered grids index
				mTabFilteredGridIndex = new int[mNbFilteredGrid];

				// test if there is no filtration
				if ( mNbAllGrid != mNbFilteredGrid )
				{
					for ( i = 0; i < mNbFilteredGrid; i++ )
						mTabFilteredGridIndex[i] = ar.readInt();
				}
				else
				{
					// if there is no filtration, the filtered index is egual to the all grids index
					for ( i = 0; i < mNbFilteredGrid; i++ )
						mTabFilteredGridIndex[i] = i;
				}
			}
			else
				mTabFilteredGridIndex = null;

			// read list of reduced grids index
			// read number of reduced grids
			mNbReducedGrid = ar.readInt();

			// if reduced grids exists
			if ( mNbReducedGrid >= 0 )
			{
				// create tab of reduced grids index
				mTabReducedGridIndex = new int[mNbReducedGrid];

				// test if there is no reduction
				if ( mNbFilteredGrid != mNbReducedGrid )
				{
					for ( i = 0; i < mNbReducedGrid; i++ )
						mTabReducedGridIndex[i] = ar.readInt();
				}
				else
				{
					// if there is no reduction, the reduction index is egual to the filtered grid index
					for ( i = 0; i < mNbReducedGrid; i++ )
						mTabReducedGridIndex[i] = mTabFilteredGridIndex[i];
				}
			}
			else
				mTabReducedGridIndex = null;
		}
	}

	/**
	 * Import the name of reduction and the grids from file
	 */
	@Override
  public void Import (InputStream inputStream) throws IOException
	{
		// use subclass method
	}

	/**
	 * Export the name of reduction and the grids to fil
	 * @throws IOException 
	 */
	@Override
  public void Export (OutputStream outputStream) throws IOException
	{
		// use subclass method
	}

	/*
	 * Get the name of reductor
	 */
	public String GetName()
	{
		return "No reductor name";
	}

	/*
	 * Create a grid of the current game
	 */
	public abstract Grid CreateGrid();
}
