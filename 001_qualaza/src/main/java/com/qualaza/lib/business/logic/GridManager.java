package com.qualaza.lib.business.logic;

import com.qualaza.lib.data.Archive;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.util.CArray;
import com.qualaza.lib.util.ImportExport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public abstract class GridManager implements ImportExport
{
	/**
	 * List of the reductos
	 */
	protected CArray < Reductor > mReductorArray;

  protected Map<String, String>  mIndexCache;

	/**
	 * Create a reductor
	 */
	public abstract Reductor CreateReductor();

	/**
	 * Get the path
	 */
	public String GetPath ()
	{
		return "";
	}

  /*
   * Get the name
   */
  public String GetName()
  {
    return "";
  }

	/**
	 * Get a reductor, search if it already exists
	 */
	public Reductor GetReductor (Reductor reductor)
	{
		Reductor return_reductor = null;
		// search the reductor
		int nbReductor = GetSize();
		for ( int numReductor = 0; numReductor < nbReductor; numReductor++ )
		{
			if ( mReductorArray.get( numReductor ).Equals( reductor ))
			{
				return_reductor = mReductorArray.get( numReductor );
				break;
			}
		}
		return return_reductor;
	}

	/**
	 * Add a reductor in the reductors array
	 */
	public void Add (Reductor reductor)
	{
		mReductorArray.add( reductor );
	}

	/**
	 * Get the reductor at index
	 */
	public Reductor GetAt (int position)
	{
		return mReductorArray.get( position );
	}

	/**
	 * Get the number of reductors in the array
	 */
	public int GetSize ()
	{
		return mReductorArray.GetSize();
	}

	/**
	 * Remove a reductor
	 */
	public void RemoveReductor (Reductor reductor)
	{
		// search the reductor
		int nbReductor = GetSize();
		for ( int numReductor = 0; numReductor < nbReductor; numReductor++ )
		{
			if ( mReductorArray.get( numReductor ).Equals( reductor ))
			{
				this.RemoveAt( numReductor );
				break;
			}
		}
	}

	/**
	 * Remove a reductor at index
	 */
	public void RemoveAt (int position)
	{
		mReductorArray.remove( position );
	}

	/**
	 * Remove all reductors
	 */
	public void RemoveAll ()
	{
		mReductorArray.clear();
	}

	/**
	 * Replace the files, if exists, or add the files in the reductors
	 */
  public void ImportDir (String dirPath)
	{

  }

	/**
	 * Export the reductors to the path
	 * @throws IOException 
	 */
  public void ExportDir (String dirPath) throws IOException
	{
		int nbReductor = GetSize();
		for ( int numReductor = 0; numReductor < nbReductor; numReductor++ )
		{
			Reductor reductor = mReductorArray.get( numReductor );
			String path = String.format( "%s%s%s", dirPath, reductor.GetName(), ".txt" );
			OutputStream os = new FileOutputStream (new File(path));
			try
			{
				reductor.Export( os );
			}
			finally
			{
				os.close();
			}
		}
	}

	/**
	 * Serialize the reductors
	 */
	public void Serialize (Archive ar, ProgressListener progressListener) throws IOException
	{
		int i = 0;

    if ( progressListener != null )
    {
  		if ( ar.IsStoring() )
  		{
        progressListener.start(ResourceManager.getString(ResourceKey.SAVING_SYSTEM),
            ResourceManager.getString(ResourceKey.NB_SYSTEM), null);
  		}
  		else
  		{
        progressListener.start(ResourceManager.getString(ResourceKey.LOADING_SYSTEM),
            ResourceManager.getString(ResourceKey.NB_SYSTEM), null);
  		}
    }

		// write or read number of reductors
		int nbReductor;
		if ( ar.IsStoring() )
		{
			nbReductor = mReductorArray.GetSize();
			ar.writeInt( nbReductor );
		}
		else
			nbReductor = ar.readInt();

    if ( progressListener != null )
      progressListener.setMaxProgress(nbReductor);

		// for each reductor
		for ( i = 0; i < nbReductor; i++ )
		{
			// Serialize the reductor
			if ( ar.IsStoring() )
				mReductorArray.get( i ).Serialize( ar );
			else
			{
				Reductor reductor = CreateReductor();
				reductor.Serialize( ar );
				Add( reductor );
			}

      if ( progressListener != null )
      {
        progressListener.setProgress(i);
        progressListener.setNumber(i);
      }
		}
	}
}
