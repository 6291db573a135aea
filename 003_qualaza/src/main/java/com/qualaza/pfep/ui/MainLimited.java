/*
 * Builds and runs the application's main window. The constructor trims the log file, installs the
 * theme and message bundles, creates the API session and libraries, then lays out the workspace
 * panels and menus on a frame that is packed but not yet shown. main then calls
 * showStartupDialogs, which shows the help dialog, updates a stored use counter and machine id,
 * shows the frame and starts a BackgroundLoaderThread, before openInitialFile opens a file given
 * on the command line. Window closing goes through MainWindowListener, and confirmExit offers to
 * save modified grids before exit disposes the frame and stops the JVM.
 */
package com.qualaza.pfep.ui;

import com.qualaza.lib.core.data.model.ConditionItem;
import com.qualaza.lib.core.data.model.ModelFactory;
import com.qualaza.lib.core.data.model.UrlConfig;
import com.qualaza.lib.core.export.CoreSetup;
import com.qualaza.lib.core.export.CoreUtils;
import com.qualaza.lib.core.export.coupon.Coupon;
import com.qualaza.lib.core.export.coupon.CouponReader;
import com.qualaza.lib.storage.PropertyStore;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.event.selection.SelectionListener;
import com.qualaza.lib.ui.laf.MenuBarLayout;
import com.qualaza.lib.ui.laf.Theme;
import com.qualaza.lib.ui.panels.Workspace;
import com.qualaza.lib.ui.panels.WorkspacePanel;
import com.qualaza.lib.ui.setup.SetupDialog;
import com.qualaza.pfep.ext.ui.identity.MachineId;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.service.Licence;
import com.qualaza.pfep.ui.data.DataSourcePanel;
import com.qualaza.pfep.ui.grid.GridManager;
import com.qualaza.pfep.ui.grid.NewGridAction;
import com.qualaza.pfep.ui.grid.OpenGridAction;
import com.qualaza.pfep.ui.grid.SaveGridAction;
import com.qualaza.pfep.ui.grid.SaveGridAsAction;
import com.qualaza.pfep.ui.grid.dialog.DialogFactory;
import com.qualaza.pfep.ui.grid.dialog.DialogProvider;
import com.qualaza.pfep.ui.grid.listener.GridListener;
import com.qualaza.pfep.ui.grid.print.PrintManager;
import com.qualaza.pfep.ui.licence.AboutDialog;
import com.qualaza.pfep.ui.licence.AppState;
import com.qualaza.pfep.ui.licence.DefaultAppState;
import com.qualaza.pfep.ui.licence.HelpDialog;
import com.qualaza.pfep.ui.licence.InfoPanel;
import com.qualaza.pfep.ui.ranking.GridView;
import com.qualaza.pfep.ui.toolbar.Toolbar;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Classe principale de l'application.
 */
public class MainLimited {
	
	/*
	 * **************************************************************************
	 *                        CONSTRUCTION DE L'INTERFACE
	 * **************************************************************************
	 */

	protected JFrame mainFrame;

	/**
	 * The session created from the server URL message; the grid manager, grid view and About
	 * dialog share it, and getModel reads the licence through it.
	 */
	protected ApiSession model;

	/**
	 * Holds every panel of the window; the grid manager is the one shown at start.
	 */
	Workspace workspace;

	private InfoPanel infoPanel;

	private GridView gridView;

	private DataSourcePanel dataSource;

	Toolbar toolbar;

	GridManager gridManager;

	/**
	 * Name of the property set that stores the use counter under "EVAL" and the machine id under
	 * "UID".
	 */
	private String propertiesKey = "EVAL"; //$NON-NLS-1$

    /**
     * Point d'entree de l'application.
     */
	public static void main(String[] args) {
		// Order matters: the constructor builds the hidden frame, showStartupDialogs shows it and
		// starts the background load, and only then is the command-line file opened.
		MainLimited limited = new MainLimited();
		limited.showStartupDialogs();
		limited.openInitialFile(args);
	}

    /**
     * Construit la fenetre principale, ses panneaux et ses menus.
     */
	public MainLimited() {
		
        // delete the log file if its size is bigger than 5 MB
        File f = new File(System.getProperty("user.home") + File.separator + //$NON-NLS-1$
                          ".qualaza" + File.separator + "log.txt"); //$NON-NLS-1$ //$NON-NLS-2$
        // The log is deleted when it exceeds 5 * 1024 * 1024 = 5,242,880 bytes, before the start
        // message is written; the result of delete is not checked.
        if (f.exists()) {
            if (f.length() > 5 * 1024 * 1024)
            	
                f.delete();
        }
        CoreUtils.logMessage("start PFEP: " + new Date().toString()); //$NON-NLS-1$

        // install the Swing Look and Feel
		Theme.install();
		
		// The message setup dialog only appears when Messages reports no configuration, and the
		// application bundle is added after it, before any AppMessageKey text is read below.
		Messages.getInstance();
		if (!Messages.isConfigured()) {
			SetupDialog dialog =
				new SetupDialog(null, "Pronofoot Expert Plus"); //$NON-NLS-1$
			CoreUtils.show
			(dialog);
		}
		Messages.getInstance
				().addBundle("main/properties/resources"); //$NON-NLS-1$

        // create the model
		
		model = ApiSession.getInstance(com.qualaza.lib.ui.Messages.get
			(MessageKey.URL_QUALAZA));

		// The factories and managers are installed before the coupon and core setup run.
		initLibraries();
		// All three steps share one try, so an exception in Coupon.initialize skips CoreSetup.init
		// and loadSettings; the error is only logged and startup continues.
		try {
			Coupon.initialize();

		    CoreSetup.init();

            ApiSession.loadSettings();
            
		} 
		catch (Exception e) {
			CoreUtils.log(e);
		
		}
		
		// The server URL is set after the settings load and comes from the same message as the
		// session URL.
		UrlConfig.setServerUrl(com.qualaza.lib.ui.Messages.get
			(MessageKey.URL_QUALAZA));

		// create the main frame
		mainFrame = new JFrame();
		// The icon is loaded from the class path, relative to the class loader root.
		mainFrame.setIconImage(Toolkit.getDefaultToolkit().createImage(this.getClass().getClassLoader().getResource("main/images/pronofoot.png"))); //$NON-NLS-1$
		mainFrame.setTitle(Messages.get(AppMessageKey.APP_NAME));
		// closing is handled by our own window listener
		mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// A 1x1 grid layout makes the scroll pane fill the whole content pane.
		Container contents = mainFrame.getContentPane();
		contents.setLayout(new GridLayout(1, 1));

		// create the main panel and put it in a scroll pane
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBackground(Theme.background);
		JScrollPane scrollPane = new JScrollPane(mainPanel);
		// With horizontal scrolling disabled, only vertical scrolling remains, stepping 10 pixels
		// per unit.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(null);
		scrollPane.getVerticalScrollBar().setUnitIncrement(10);
		contents.add(scrollPane);

		workspace = new Workspace(5);
		workspace.setBorder(new EmptyBorder(5, 5, 5, 5));
		// add it to the main panel
		mainPanel.add(workspace, BorderLayout.CENTER);

		// The grid manager is created first because the grid view and the data source panel are
		// both built on its grid model.
		gridManager = new GridManager(model, true);
        infoPanel = new InfoPanel();
		gridView = new GridView(gridManager, gridManager.getGridModel(),
				                                model, true);
		dataSource = new DataSourcePanel(gridManager.getGridModel());
        toolbar = new Toolbar();

		// The panels are added in this order, and only the grid manager is made visible.
		workspace.addPanel(gridManager);
        workspace.addPanel(gridView);
		workspace.addPanel(dataSource);
        workspace.addPanel(infoPanel);
		workspace.addPanel(toolbar);

		workspace.showPanel(gridManager);
        // The grid view is cast to both listener types so that it follows the grid manager's
        // selection and grid changes.
        gridManager.addSelectionListener((SelectionListener) gridView);
        gridManager.addGridListener((GridListener) gridView);

		// create the menubar
        JMenuBar menuBar = new JMenuBar();
        menuBar.setLayout(new MenuBarLayout(0));
        mainFrame.setJMenuBar(menuBar);

        // add the file menu
        JMenu menuFile = new JMenu(Messages.get(AppMessageKey.MENU_FILE));
        menuFile.add(new JMenuItem(new NewGridAction(gridManager)));
        menuFile.add(new JMenuItem(new OpenGridAction(gridManager)));
        menuFile.add(new JMenuItem(new SaveGridAction(gridManager)));
        menuFile.add(new JMenuItem(new SaveGridAsAction(gridManager)));
        menuFile.add(new JMenuItem(new ExitAction(this)));
        menuBar.add(menuFile);
        // Must run after the menu is filled, because attachMouseListeners only walks the items
        // already present; the finalize and live score menus get no such listeners.
        attachMouseListeners(menuFile, gridManager);
        
        
        // add the grid menu
        JMenu menuGrid = new JMenu(Messages.get(AppMessageKey.MENU_GRID));
        // The grid, filter, reduction and finalize menus are filled by the grid manager, and the
        // live score menu by the grid view.
        gridManager.fillGridMenu(menuGrid);
        menuBar.add(menuGrid);
        attachMouseListeners(menuGrid, gridManager);

        // add the filter menu
        JMenu menuFilter = new JMenu(Messages.get(AppMessageKey.MENU_FILTER));
        gridManager.fillFilterMenu(menuFilter);
        menuBar.add(menuFilter);
        attachMouseListeners(menuFilter, gridManager);

        // add the reduction menu
        JMenu menuReduction = new JMenu(Messages.get(AppMessageKey.MENU_REDUCTION));
        gridManager.fillReductionMenu(menuReduction);
        menuBar.add(menuReduction);
        attachMouseListeners(menuReduction, gridManager);

		// add the finalize menu
        JMenu menuFinalize = new JMenu(Messages.get(AppMessageKey.MENU_FINALIZE));
        gridManager.fillFinalizeMenu(menuFinalize);
        menuBar.add(menuFinalize);
		
        // add the livescore menu
        JMenu menuLiveScore = new JMenu(Messages.get(AppMessageKey.MENU_LIVESCORE));
        gridView.fillLiveScoreMenu(menuLiveScore);
        menuBar.add(menuLiveScore);

		// add the language menu
		JMenu menuLanguage = new JMenu(Messages.get
				(AppMessageKey.LANGUAGE_CHOICE));
		menuBar.add(menuLanguage);
		// Each language item is a LanguageAction bound to this window and one locale: English,
		// French or Italian.
		menuLanguage.add(new JMenuItem(new LanguageAction
			(this,
			 java.util.Locale.ENGLISH,
			 Messages.get
				(AppMessageKey.LANGUAGE_ENGLISH))));
		menuLanguage.add(new JMenuItem(new LanguageAction
			(this,
			 java.util.Locale.FRENCH,
			 Messages.get
				(AppMessageKey.LANGUAGE_FRENCH))));
		menuLanguage.add(new JMenuItem(new LanguageAction
			(this,
			 java.util.Locale.ITALIAN,
			 Messages.get
				(AppMessageKey.LANGUAGE_ITALIAN))));

        // add the help menu
        JMenu menuAide = new JMenu(Messages.get
                                                 (AppMessageKey.HELP));
        menuBar.add(menuAide);
        menuAide.add(new JMenuItem(new HelpContentsAction(this)));
        menuAide.add(new JMenuItem(new WebsiteAction(this)));
        menuAide.add(new JMenuItem(new UpdateAction(this)));
        menuAide.add(new JMenuItem(new RegisterAction(this)));
        menuAide.add(new JMenuItem(new AboutAction(this)));

		// Needed because the default close operation does nothing, so closing the window is left
		// entirely to this listener.
		mainFrame.addWindowListener(new MainWindowListener(this));

		// The frame is sized to its contents and then locked, so its size stays the packed size
		// printed below.
		mainFrame.pack();
		mainFrame.setResizable(false);
		System.out.println("frame size: " + mainFrame.getSize()); //$NON-NLS-1$
	}

    /**
     * Initialise les librairies utilisees par le programme.
     */
    public void initLibraries() {
        // Installs the model factory, coupon reader, dialog factory, application state and print
        // manager used by the core library; the constructor calls it before the coupon and core
        // setup.
        CoreUtils.installModelFactory(ModelFactory.getInstance());
		CoreUtils.installCouponReader(new CouponReader());
		DialogProvider.install(DialogFactory.getInstance());
        AppState.setInstance(new DefaultAppState());
        CoreUtils.installPrintManager(PrintManager.getInstance());
    }

    /**
     * Ouvre un fichier au lancement de l'application.
     */
    public final void openInitialFile(String[] args) {

        // Only the first argument is used, and a path that does not exist is ignored without any
        // message.
        if (args != null && args.length > 0) {
            File file = new File(args[0]);
            if (file.exists())
                gridManager.open(args[0]);
        }
    }


    /**
     * Shows the 22-line help dialog, records this launch, shows the main frame and starts the
     * background licence update, in that order.
     */
    public void showStartupDialogs() {

    	// build and show the help dialog
    	HelpDialog dialog =
    		new HelpDialog
    		(mainFrame,
    		 com.qualaza.lib.ui.Messages.get
    		 (AppMessageKey.
    		  HELP_DIALOG_TITLE));
		 // The licence URL and the 22 lines, indexed 0 to 21, all come from the message bundle.
		 dialog.setLicenseUrl(com.qualaza.lib.ui.Messages.
										get(AppMessageKey.
										  URL_QUALAZA_LICENSE));
    	dialog.setLine
			(0,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_1));
		dialog.setLine
			(1,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_2));
		dialog.setLine
			(2,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_3));
		dialog.setLine
			(3,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_4));
		dialog.setLine
			(4,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_5));
		dialog.setLine
			(5,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_6));
		dialog.setLine
			(6,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_7));
		dialog.setLine
			(7,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_8));
		dialog.setLine
			(8,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_9));
		dialog.setLine
			(9,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_10));
		dialog.setLine
			(10,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_11));
		dialog.setLine
			(11,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_12));
		dialog.setLine
			(12,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_13));
		dialog.setLine
			(13,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_14));
		dialog.setLine
			(14,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_15));
		dialog.setLine
			(15,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_16));
		dialog.setLine
			(16,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_17));
		dialog.setLine
			(17,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_18));
		dialog.setLine
			(18,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_19));
		dialog.setLine
			(19,
			 com.qualaza.lib.ui.Messages.get
			 (AppMessageKey.
			  HELP_DIALOG_LINE_20));
		dialog.setLine
			(20,
				com.qualaza.lib.ui.Messages.get
							(AppMessageKey.
							 HELP_DIALOG_LINE_21));
        dialog.setLine
            (21,
             com.qualaza.lib.ui.Messages.get
             (AppMessageKey.
              HELP_DIALOG_LINE_22));


    	dialog.pack();
		CoreUtils.show(dialog);

		// Any failure in loading or saving the properties, building the URL or opening the browser
		// is only logged, and the frame is still shown.
		try {
			// generate or get the machine id if not set
			Properties properties = PropertyStore.getInstance().load
					(propertiesKey);
			// A missing counter counts as 0, so the first launch stores 1.
			int uses = PropertyStore.getInt
								(properties, "EVAL", 0) + 1; //$NON-NLS-1$
			int machineId = PropertyStore.getInt
									(properties, "UID", 0); //$NON-NLS-1$
			// A stored id of 0 counts as absent, so an id is generated once and then reused from
			// the saved properties.
			if (machineId == 0)
				machineId = MachineId.generate();
			properties.setProperty("EVAL", Integer.toString(uses)); //$NON-NLS-1$
			properties.setProperty("UID", Integer.toString //$NON-NLS-1$
										(machineId));
			PropertyStore.getInstance
				().save
						(propertiesKey, properties);
			// Set before startBackgroundLoad below, so the id is in place when the background
			// thread starts.
			ApiSession.licenceUserId = machineId;
			// open the order page once the app has been used more than 10 times
			if (uses > 10) {
				URL url = new URL(com.qualaza.lib.ui.Messages.get
						(MessageKey.URL_ORDER_QUALAZA));
				java.awt.Desktop.getDesktop().browse(url.toURI());
			}
		} catch (Exception e) {
            CoreUtils.log(e);
        }

		// The frame is shown before the background thread starts, and that thread posts its
		// LicenseNoticeTask back to the event thread.
		CoreUtils.show(mainFrame);
        
        // load the model in the background
        startBackgroundLoad();
    }

	/*
	 * **************************************************************************
	 *                           MENU ACTIONS METHODS
	 * **************************************************************************
	 */

	final void exit() {
		// Disposes the frame, then ends the JVM with status 0.
		mainFrame.dispose();
		System.exit(0);
	}

    /**
     * Affiche la boite de dialogue a propos.
     */
    public final void showAbout() {
        // The About dialog is built on the shared session and placed relative to the main frame.
        AboutDialog dialog =
            new AboutDialog
            (mainFrame, model);
        CoreUtils.showRelativeTo(dialog, mainFrame);
    }

    /**
     * Retourne la licence du modele.
     */
	public final Licence getModel() {
		// Returns the licence loaded by the session, not the session itself.
		return model.loadLicence();
	}

	/**
	 * One listener is shared by every item of the menu tree; submenus are walked recursively, and
	 * null entries, which JMenu.getItem returns for separators, are skipped.
	 */
	private void attachMouseListeners(JMenu menu, WorkspacePanel panel) {
		
    	MenuMouseListener mouseListener = new MenuMouseListener
    		(this, panel);
    	
    	for (int i = 0; i < menu.getItemCount(); i++) {
    		JMenuItem item = menu.getItem(i);
    		if (item instanceof JMenu) {
    			JMenu subMenu = (JMenu)item;
    			attachMouseListeners(subMenu, panel);
    		}
    		else if (item != null)
    			item.addMouseListener(mouseListener);
    	}
    }

    /**
     * Charge en arriere-plan le modele et/ou les donnees utiles.
     */
    public final void startBackgroundLoad() {
        // Each call creates and starts a new thread.
        BackgroundLoaderThread loader =
        	new BackgroundLoaderThread(this);
        loader.start();
    }

    /**
     * Propose d'enregistrer les grilles modifiees puis quitte l'application.
     */
	void confirmExit() {
		// The ConditionItem state is saved first, even if the user then cancels; an IOException is
		// only logged.
		try {
			ConditionItem.saveState();
		}
		catch (IOException e) {
			CoreUtils.log(e);
		}
		if (gridManager.isModified()) {
			Object[] options = {
				Messages.get(MessageKey.YES),
				Messages.get(MessageKey.NO),
				Messages.get(MessageKey.CANCEL)};
			// showOptionDialog returns the index of the chosen option, so Yes (0), No (1) and
			// Cancel (2) match YES_OPTION, NO_OPTION and CANCEL_OPTION, and closing the dialog
			// gives CLOSED_OPTION (-1).
			int choice = JOptionPane.showOptionDialog(gridManager,
					Messages.get(AppMessageKey.SAVE_BEFORE_EXIT_QUESTION),
					Messages.get(MessageKey.SAVE),
					JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[0]);
			if (choice == JOptionPane.YES_OPTION)
				gridManager.save();
			// Yes saves and exits, No exits without saving, and Cancel or closing the dialog keeps
			// the application open.
			if (choice == JOptionPane.CANCEL_OPTION || choice == JOptionPane.CLOSED_OPTION)
				return;
		}
		exit();
	}
    
}
