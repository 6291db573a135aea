/*
 * Runs a manual check of loto-foot grid reduction and prints the resulting price. It installs the
 * limited grid factory, reduced-system manager, dialog editor factory and a license checker into
 * their static helpers before building a LotoFootStudio. It then selects result column 0 on all
 * fifteen matches, loads a reduced-system data resource and calls test2. The test methods each add
 * selections to the shared studio, set reduction options, reduce the grids and read back the final
 * price. test1 is not called from main.
 */
package com.qualaza.test;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystemManagerHelper;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystemManagerLimited;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ext.ui.license.LicenseCheckerExtended;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorFactoryHelper;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorFactoryLimited;
import com.qualaza.pfep.ui.license.LicenseHelper;
import com.qualaza.pfep.util.QualazaLotoFootClient;

public class TestGrid {
	
	public static void main(String[] args){
		try{
			ResourceManager.getInstance().addBundleName("main/properties/resources");

			LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
			ReducedSystemManagerHelper.setReducedSystemManager(new ReducedSystemManagerLimited());
			DialogGridEditorFactoryHelper.setGridFactory(DialogGridEditorFactoryLimited.getInstance());
			// The license checker's client is given the URL read from the resource bundle, so the
			// bundle must be registered first, as is done above.
			LicenseHelper.setLicenceChecker(new LicenseCheckerExtended(new QualazaLotoFootClient(ResourceManager.getString(ResourceKey.URL_QUALAZA))));
			LotoFootStudio lotoFootStudio = new LotoFootStudio();
			
			// Each of the 15 matches ends with only column 0 selected. test2 then also selects
			// column 1 on matches 0 to 2, so those three become doubles.
			for (int i = 0; i < 15; i++){
				lotoFootStudio.GetMultipleLotoFootGrid().SetMatchResultSelected(i, 0, true);
				lotoFootStudio.GetMultipleLotoFootGrid().SetMatchResultSelected(i, 1, false);
				lotoFootStudio.GetMultipleLotoFootGrid().SetMatchResultSelected(i, 2, false);
			}
			
			LotoFootStudio.GetReducedSystemManager().SetSystemResourceName("main/data/PronoFoot_Expert_Plus.dat");
			SingleLotoFootGrid.SetNbMatchToShowInGrid(15);		
			System.out.println("test2, price= " + test2(lotoFootStudio));
		}
		catch(Exception e){
			// Any failure in setup or in test2 is logged, and main returns normally without
			// printing a price.
			LogHelper.log(e);
		}		
	}

	public static double test1(LotoFootStudio lotoFootStudio) throws Exception {	
		// Adds column 1 on the last two matches, 13 and 14.
		lotoFootStudio.GetMultipleLotoFootGrid().SetMatchResultSelected(13, 1, true);
		lotoFootStudio.GetMultipleLotoFootGrid().SetMatchResultSelected(14, 1, true);
		lotoFootStudio.GetReductorCoreEngine().SetNbWrong(1);
		LotoFootStudio.SetUseMultipleReducedGrids(0);					
		lotoFootStudio.ReduceSingleGrids(null);
		return lotoFootStudio.GetSystemFinalPrice();
	}	
	
	public static double test2(LotoFootStudio lotoFootStudio) throws Exception {	
		lotoFootStudio.GetMultipleLotoFootGrid().SetMatchResultSelected(0, 1, true);
		lotoFootStudio.GetMultipleLotoFootGrid().SetMatchResultSelected(1, 1, true);
		lotoFootStudio.GetMultipleLotoFootGrid().SetMatchResultSelected(2, 1, true);
		lotoFootStudio.GetReductorCoreEngine().SetNbWrong(1);
		LotoFootStudio.SetUseMultipleReducedGrids(0);
		lotoFootStudio.GetReductorCoreEngine().SetReductionMode(0);
		lotoFootStudio.GetReductorCoreEngine().SetReductionPercentage(90);
		lotoFootStudio.ReduceSingleGrids(null);
		// The price is read after ReduceSingleGrids, so it reflects the reduced system rather than
		// the full grid.
		return lotoFootStudio.GetSystemFinalPrice();
	}	

}
