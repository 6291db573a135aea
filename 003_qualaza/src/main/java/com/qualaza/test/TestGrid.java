package com.qualaza.test;

import com.qualaza.lib.core.data.game.Game;
import com.qualaza.lib.core.source.impl.GridSize;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.acquisition.AcquisitionManager;

public class TestGrid {
	/**
	 * Class used to test the pari grid
	 *
	 */
	/**
	 * Constructor of the test class
	 */
	public TestGrid () {
		super();
	}
	/**
	 * static method to launch the test
	 */
	public static void main (String[] args){
		try {
			// Initialisation of the data
			ResourceManager
					.getInstance()
					.load("main/properties/resources");
			// set the date source to the test empty data source
			com.qualaza.lib.core.data.DataManager.setDataSource(com.qualaza.lib.core.source.impl.EmptyDataSource.getInstance());
			// add a data access starategy to the data source for the games
			com.qualaza.lib.core.data.DataManager.addAccessStrategy(new com.qualaza.lib.core.data.game.GameAccessStrategy());
			// Initiate the mai grid panel controller to auto synch (for the tests)
			com.qualaza.pfep.ui.controller.grid.GridPanelController.setSynchronizer(com.qualaza.pfep.ui.controller.grid.AutoSynchronizer.getInstance());
			// Initiates the data acquisition delegate
			AcquisitionManager.setDelegate(new com.qualaza.pfep.ext.ui.delegate.WebAcquisitionDelegate(com.qualaza.pfep.net.UrlFactory.create("http://www.sample-host.example")));

			Game game;
			
			
			game = new Game();
			// Every one of the 15 rows starts with only choice 0 set, so each row holds exactly
			// one choice. The bound must stay equal to the match count set below.
			for (int i = 0; i < 15; i++) {
				game.getGrid().setChoice(i, 0, true);
				game.getGrid().setChoice(i, 1, false);
				game.getGrid().setChoice(i, 2, false);
			}
			com.qualaza.lib.core.data.game.Game.getDataStore().load("main/data/PronoFoot_Expert_Plus.dat");
			// Set to 15 to match the rows filled above.
			GridSize.setMatchCount(15);
			// Rows 0 to 2 now carry choices 0 and 1, while the other 12 rows keep a single choice.
			game.getGrid().setChoice(0, 1, true);
			game.getGrid().setChoice(1, 1, true);
			game.getGrid().setChoice(2, 1, true);
			game.getSettings().setLevel(1);
			Game.setCurrentIndex(0);
			game.getSettings().setMinimum(0);
			game.getSettings().setMaximum(90);
			game.calculate(null);
			System.out.println("test2, price= " + (double) game.getPrice());

		}catch (Exception e)
		{
			// Any failure in setup, loading or calculation ends here and is not rethrown.
			com.qualaza.lib.core.data.DataManager.handleError(e);
		}
	}
}
