/*
 * Lets the grid editor import grids from one or more quoted file names picked in an import dialog,
 * or build them from the contest info. OnButtonImportGrids takes one name per loop pass, settles
 * the format (chosen, or guessed by AutoDetectFileFormat from the file's first line), reads the
 * grids and hands them to AddSingleGrids or AddMultipleGrids with a message box. Read errors are
 * logged and shown to the user, and the loop moves on to the next name.
 */
package com.qualaza.pfep.ext.ui;

import com.qualaza.lib.business.logic.ImportExportGridFactory;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.util.ImportExportUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.DialogGridEditorImport;
import com.qualaza.pfep.ui.grid.DialogGridEditorImport.ImportMode;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorLimited;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

public class DialogGridEditorExtended extends DialogGridEditorLimited {

	/**
	 * Only passes its arguments to the limited editor; import is the one behaviour this subclass
	 * replaces.
	 */
	public DialogGridEditorExtended(Window wnd, GridInfo gridInfo, MultipleLotoFootGrid[] multipleGrids, int nbMultipleGrids, TeamName teamName) {
		super(wnd, gridInfo, multipleGrids, nbMultipleGrids, teamName);
	}

	@Override
	protected void OnButtonImportGrids() {
        // An empty name with a mode other than IMPORT_MODE_NOUTEAM_FILE keeps the loop below from
        // running, so a cancelled dialog imports nothing.
        String multipleName = ""; //$NON-NLS-1$
        ImportMode fileDialogImportMode = ImportMode.IMPORT_UNKNOWN_FORMAT;
        
        ImportMode importMode = ImportMode.IMPORT_UNKNOWN_FORMAT;
        
		// show DialogGridEditorImport
        DialogGridEditorImport dialogGridEditorImport = new DialogGridEditorImport(this, mGridInfo);
        DialogUtilities.centerWindow(dialogGridEditorImport, this);
        if(!dialogGridEditorImport.isCancelled()) {
        	multipleName = dialogGridEditorImport.getFileName(); 
        	fileDialogImportMode = dialogGridEditorImport.getImportFileMode();
        }
        
        int startIndex;
        int endIndex;
        
        // loop on quoted file names
        while(!"".equals(multipleName) || fileDialogImportMode == ImportMode.IMPORT_MODE_NOUTEAM_FILE) { //$NON-NLS-1$
	        
			SingleLotoFootGrid[] singleLotoFootGrid = null;
			MultipleLotoFootGrid[] multipleLotoFootGrid = null;
			// Stays -1 if reading fails or yields nothing, which sends this pass to the failure
			// warning below.
			int nbImportedGrid = -1;
			String name = ""; //$NON-NLS-1$
			
			// Quote parsing example: from "a.txt" "b.txt", the opening quote at 0 becomes a space,
			// the closing quote is found at 6, name becomes a.txt and "b.txt" is left for the next
			// pass.
			if(fileDialogImportMode != ImportMode.IMPORT_MODE_NOUTEAM_FILE) {
				
		        // strip double quotes
		        startIndex = multipleName.indexOf('"');
		        // A list without quotes, or one with an unmatched quote, ends the whole import
		        // silently, even if earlier names were already imported.
		        if(startIndex == -1) {
		            return;
		        }
		        // replace the opening quote with a space
		        multipleName = multipleName.substring(0, startIndex) + " " + multipleName.substring(startIndex + 1); //$NON-NLS-1$
		        
		        endIndex = multipleName.indexOf('"');
		        if(endIndex == -1) {
		            return;
		        }
		        // extract the file name and keep the remaining names
		        name = multipleName.substring(startIndex + 1, endIndex).trim();
		        multipleName = multipleName.substring(endIndex + 1).trim();
		        
		        // configure import mode
		        if(fileDialogImportMode == ImportMode.IMPORT_MODE_AUTO_DETECT) {
		        	// Any file the detector cannot classify is read as a single-grid text file.
		        	importMode = AutoDetectFileFormat(name);
		            if(importMode == ImportMode.IMPORT_UNKNOWN_FORMAT) {
		                importMode = ImportMode.IMPORT_MODE_SINGLE_FILE;
		            }
		        } else {
	        		importMode = fileDialogImportMode;
		        }
		        
				InputStreamReader is = null;
		        try {
		            File file = new File(name);
		
		            if(importMode == ImportMode.IMPORT_MODE_SINGLE_FILE) {
		                // import unique single grid file
						is = new InputStreamReader(new FileInputStream(file), "ASCII"); //$NON-NLS-1$
		                singleLotoFootGrid = ImportExportGridFactory.ImportTxtSingleLotoFootGrid(is, nbImportedGrid);
		                nbImportedGrid = singleLotoFootGrid.length;
		            } else if(importMode == ImportMode.IMPORT_MODE_MULTIPLE_FILE) {
		                // import multiple grid file
						is = new InputStreamReader(new FileInputStream(file), "ASCII"); //$NON-NLS-1$
		                multipleLotoFootGrid = ImportExportGridFactory.ImportTxtMultipleLotoFootGrid(is, nbImportedGrid, !mIncompleteGridEditionEnabled);
		                nbImportedGrid = multipleLotoFootGrid.length;
		            } else if(importMode != ImportMode.IMPORT_MODE_NOUTEAM_FILE) {
		                if(importMode == ImportMode.IMPORT_MODE_PFEP_FILE) {
		                	// import inbuilt file format
		                    int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		                    LotoFootStudio lotoFootStudio = new LotoFootStudio();
		                    Archive ar = new Archive(Archive.Mode.READ, file);
		                    try {
		                        // The archive handle is closed in its own finally, because only
		                        // the InputStreamReader is closed in the outer one.
		                        lotoFootStudio.Serialize(ar);
		                    } finally {
		                        ar.Close();
		                    }
		                    int nbMatchUsed = lotoFootStudio.GetGridInfo().GetNbMatch();
		                    SingleLotoFootGrid.SetNbMatchToShowInGrid(nbMatchToShowInGrid);
		                    nbImportedGrid = lotoFootStudio.GetNbRecomposedMultipleGrids();
		                    if(nbImportedGrid > 0) {
		                        multipleLotoFootGrid = lotoFootStudio.GetRecomposedMultipleGrids();
		                        multipleLotoFootGrid = LotoFootGridFactoryHelper.getLotoFootGridFactory().CloneMultipleGrids(multipleLotoFootGrid, nbImportedGrid);
		                        // Clears the matches the file does not use. For example, a file
		                        // using 14 matches with 15 shown resets match index 14 of every
		                        // grid.
		                        if(mIncompleteGridEditionEnabled)
		                            for(int i = 0; i < nbImportedGrid; i++)
		                            {
		                                for(int j = nbMatchUsed; j < nbMatchToShowInGrid; j++)
		                                    multipleLotoFootGrid[i].ResetMatch(j);
		
		
		                            }
		
		                        // Recomposed multiple grids take priority over reduced single
		                        // grids, and importMode is rewritten so the dispatch below handles
		                        // whichever kind was found.
		                        importMode = ImportMode.IMPORT_MODE_MULTIPLE_FILE;
		                    } else {
		                        nbImportedGrid = lotoFootStudio.GetNbReducedSingleGrids();
						        if(nbImportedGrid > 0) {
		                            singleLotoFootGrid = lotoFootStudio.GetReducedSingleGrids();
		                            singleLotoFootGrid = LotoFootGridFactoryHelper.getLotoFootGridFactory().CloneSingleGrids(singleLotoFootGrid, nbImportedGrid);
		                        }
		                        importMode = ImportMode.IMPORT_MODE_SINGLE_FILE;
		                    }
		                }
		            }            
		        } catch (Exception ex) {
		        	// log exception
		            LogHelper.log(ex);
		            String message = ex.getMessage();
		            String title = ResourceManager.getString(ResourceKey.ERROR);
		            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
				} finally {
					if(is != null) {
						try {
							is.close();
						} catch (IOException e) {
							LogHelper.log(e);
						}
					}
				}
			} else {
                // create grids from the contest info
                multipleLotoFootGrid = mGridInfo.GetGridInfoConcours().CreateMultipleLotoFootGrid(nbImportedGrid).toArray(new MultipleLotoFootGrid[0]);
                
				nbImportedGrid =  multipleLotoFootGrid.length;
				
		        // continue with auto detection
				fileDialogImportMode = ImportMode.IMPORT_MODE_AUTO_DETECT;
			}
			
            
            // dispatch according to import mode
            if (nbImportedGrid > 0) {
				if(importMode == ImportMode.IMPORT_MODE_SINGLE_FILE) {
					// prompt success
		            String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_IMPORTED_SINGLE_GRID_SUCCESS, nbImportedGrid);
		            String title = ResourceManager.getString(ResourceKey.INFORMATION);
		            JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
		            // import grids
	                AddSingleGrids(singleLotoFootGrid, nbImportedGrid);
				} else {

                    // Outside multiple-grid edition, multiple grids are expanded into single grids
                    // before being added.
                    if(!mMultipleGridEditionMode) {
                        int nbSingleGrids = -1;
                        singleLotoFootGrid = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrids(multipleLotoFootGrid, nbImportedGrid, nbSingleGrids);
                        nbSingleGrids = singleLotoFootGrid.length - 1;
						// prompt success
			            String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_IMPORTED_SINGLE_GRID_SUCCESS, nbSingleGrids);
			            String title = ResourceManager.getString(ResourceKey.INFORMATION);
			            JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);

						// import grids
						AddSingleGrids(singleLotoFootGrid, nbSingleGrids);
                    } else {
						// prompt success
			            String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_IMPORTED_SINGLE_GRID_SUCCESS, nbImportedGrid);
			            String title = ResourceManager.getString(ResourceKey.INFORMATION);
			            JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
						AddMultipleGrids(multipleLotoFootGrid, nbImportedGrid);
                    }
				}
            } else {
				// prompt failed
	            String message = ResourceManager.getString(ResourceKeyApp.WARNING_IMPORTED_SINGLE_GRID_FAILED, name);
	            String title = ResourceManager.getString(ResourceKey.WARNING);
	            JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
            }
        }
        
	}
    
    /**
     * Reads the file as ISO-8859-1 and classifies it by its first line: first by the leading four
     * characters, then by whether any separator (';', ',' or space) appears. It returns
     * IMPORT_UNKNOWN_FORMAT only when reading fails, after showing the error.
     */
    private ImportMode AutoDetectFileFormat(String fileName)
    {
        ImportMode importMode = ImportMode.IMPORT_UNKNOWN_FORMAT;
		InputStreamReader is = null;
        try
        {
            File file = new File(fileName);
			is = new InputStreamReader(new FileInputStream(file), "ISO-8859-1"); //$NON-NLS-1$
            String line = ""; //$NON-NLS-1$
            int indexOfColon;
            int indexOfComma;
            int indexOfSpace;
            do
            {
                // Stops at the first line that ReadLine returns which is not the initial empty
                // string.
                if(line != "") //$NON-NLS-1$
                    break;
                line = ImportExportUtilities.ReadLine(is);
            } while(true);
            // A line shorter than four characters is left to the separator test below.
            if(line.length() >= 4 && line.charAt(0) == 'P' && line.charAt(1) == 'F' && line.charAt(2) == 'E' && line.charAt(3) == 'P')
                return ImportMode.IMPORT_MODE_PFEP_FILE;
            // The fourth character is compared with a numeric code, which works because the
            // ISO-8859-1 reader maps each byte to the char of the same value.
            if(line.length() >= 4 && line.charAt(0) == 'N' && line.charAt(1) == 'u' && line.charAt(2) == 'm' && line.charAt(3) == 233)
                return ImportMode.IMPORT_MODE_NOUTEAM_FILE;
            indexOfColon = line.indexOf(';');
            indexOfComma = line.indexOf(',');
            indexOfSpace = line.indexOf(' ');
            // For example, a line of match signs with no separator counts as a single-grid file,
            // while "1,X,2" counts as a multiple-grid file.
            if(indexOfColon == -1 && indexOfComma == -1 && indexOfSpace == -1)
                return ImportMode.IMPORT_MODE_SINGLE_FILE;
            else
                return ImportMode.IMPORT_MODE_MULTIPLE_FILE;
        }
        catch(Exception ex)
        {
        	// log exception
            LogHelper.log(ex);
	        String message = ex.getMessage();
	        String title = ResourceManager.getString(ResourceKey.ERROR);
	        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
        } 
        finally
        {
        	if(is != null) {
        		try {
					is.close();
				} catch (IOException e) {
					LogHelper.log(e);
				}
        	}
        }
        return importMode;
    }
}
