/*
 * Runs the grid editor screen. One Coupon model is built here and handed to every sub-panel (grid
 * generator, status bar, limited and expert views, generate panel, synthesis buttons), so they all
 * read and change the same state. Changes come back through onUpdate, onGridEvent and
 * actionPerformed, which mark the grid modified, send refresh calls out to the panels and then
 * recompute which actions are enabled. File handling keeps fileName, savePath and defaultDir in
 * step: open and file drops check an eight-character header before load, while save and saveAs
 * write version 11. Print, export, settle and dispatch first call completeGrid, so an empty model
 * gets a default generation before any dialog opens.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.engine.data.beans.Bet;
import com.qualaza.lib.engine.data.beans.BetStrategy;
import com.qualaza.lib.engine.data.beans.ColumnLabels;
import com.qualaza.lib.engine.data.beans.ConditionBean;
import com.qualaza.lib.engine.data.beans.Reducer;
import com.qualaza.lib.engine.grid.Tools;
import com.qualaza.lib.engine.grid.model.Coupon;
import com.qualaza.lib.engine.grid.model.InvalidFileException;
import com.qualaza.lib.io.IoUtils;
import com.qualaza.lib.io.Selectable;
import com.qualaza.lib.storage.GridStream;
import com.qualaza.lib.storage.PreferenceFile;
import com.qualaza.lib.storage.PreferenceStore;
import com.qualaza.lib.storage.StreamMode;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.components.FileDropListener;
import com.qualaza.lib.ui.components.Images;
import com.qualaza.lib.ui.components.TitlePanel;
import com.qualaza.lib.ui.components.ValueHolder;
import com.qualaza.lib.ui.event.update.UpdateEvent;
import com.qualaza.lib.ui.event.update.UpdateEventType;
import com.qualaza.lib.ui.event.update.UpdateListener;
import com.qualaza.lib.ui.laf.Colors;
import com.qualaza.lib.ui.laf.LafBorder;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.AppMessageKey;
import com.qualaza.pfep.ui.grid.bulletin.BulletinDialog;
import com.qualaza.pfep.ui.grid.bulletin.BulletinDialogFactory;
import com.qualaza.pfep.ui.grid.event.GridEvent;
import com.qualaza.pfep.ui.grid.event.GridEventType;
import com.qualaza.pfep.ui.grid.event.GridListener;
import com.qualaza.pfep.ui.combi1x2.FilterController;
import com.qualaza.pfep.ui.grid.generate.FilterPanel;
import com.qualaza.pfep.ui.grid.print.PrintDialog;
import com.qualaza.pfep.ui.licence.AppState;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 *
 * Main view, depending on expert, simple or limited mode.
 *
 */
public final class MainPanel extends JPanel implements UpdateListener, FileDropListener, GridListener, ActionListener {
	/**
	 * Source of the file-drop, grid and update events that this panel listens to; also asked to
	 * refresh its file list after saves and loads.
	 */
	GridGeneratorPanel			gridPanel;
	private StatusBar			statusBar;
	LimitedPanel				limitedPanel;
	private FilterController	expertPanel;
	private CardLayout			cardLayout;
	private JPanel				cardPanel;
	private FilterPanel			generatePanel;
	private SynthesisPanel		buttonPanel;

	/**
	 * The model shared with every sub-panel and dialog. This class assigns it only once, in the
	 * constructor, and later resets it or deserializes into it in place, so the references the
	 * panels hold keep pointing at the live model.
	 */
	Coupon					gridModel;

	// Price menu items
	private OtherPricesMenuItem	otherPriceItem;
	/**
	 * Filled by buildGridMenu with the fixed prices; refreshPriceMenu ticks the entry whose price
	 * equals the current one.
	 */
	private List<RatioMenuItem>	priceMenuItems;
	private JMenu				priceMenu;

	// Le nombre de matchs en cours pour le param de grille
	private int					nbMatch			= Reducer.getDefaultMatchCount();
	// Le nom du fichier de la grille courante
	private String				fileName;
	// Le repertoire de storage des grilles ; par defaut, le home de l'utilisateur
	private String				defaultDir;
	// The path to the saved grid ; defaults to user's home dir
	private String				savePath;
	// Si la grille a ete modifiee ou pas
	private boolean				modified		= false;
	// pour creer le nom des nouveaux fichiers
	private static int			newFileCounter	= 0;

	/**
	 * Toolbar and menu actions that updateEnabledStates switches on and off from the model's
	 * counts after each change.
	 */
	private GridOpAction		openAction;
	private StatsRow			statsRow;
	private GridOpAction		copyAction;
	private DeleteAction		deleteAction;
	private ClearAction			clearAction;
	private ResetAction			resetAction;
	private CopyAction			copyItemAction;
	private PasteAction			pasteAction;
	private SortAction			sortAction;
	private ShuffleAction		shuffleAction;
	private UndoAction			undoAction;

	/**
	 * Titled border that switchMode puts back on centerPanel in simple mode and removes in expert
	 * mode.
	 */
	private LafBorder			filterBorder;
	/**
	 * Bordered holder of the card panel and the generate panel; the constructor nests it inside an
	 * outer panel of the same name.
	 */
	private JPanel				centerPanel;

	/**
	 * expertBox and simpleBox work as a pair: actionPerformed re-checks whichever box the user
	 * tries to uncheck, so the user cannot leave both unchecked.
	 */
	private JCheckBox			expertBox;
	private JCheckBox			simpleBox;

	/**
	 * Holds the two mode boxes; the main frame takes it through getModePanel to place it outside
	 * this panel.
	 */
	private JPanel				modePanel;

	/**
	 * Set back to false in load's finally block.
	 */
	private boolean				loading					= false;

	private ExportGridsAction	exportGridsAction;
	private ExportBulletinsAction exportBulletinsAction;
	private ExportUnibetAction	exportUnibetAction;

	/**
	 * Session used for usage tracking and export rights, and passed to the generator, filter
	 * controller and export dialogs.
	 */
	private ApiSession				user;

	/**
	 * Builds the model first and then the panels that receive it, lays them out, restores the save
	 * folder from preferences, and registers listeners last, so any callback finds every field
	 * already set.
	 */
	public MainPanel(ApiSession user, boolean editable) {
		new TitlePanel(Messages.get(AppMessageKey.GAMES),
		        Images.load("main/images/lotofoot.png"));

		this.user = user;

		// One holder is given to both the filter controller and the generate panel, so a value set
		// through one is seen by the other; re-setting it after layout pushes the current value to
		// both.
		ValueHolder sharedValue = new ValueHolder();

		/*
		 * Grid
		 */
		this.gridModel = new Coupon();
		// Grid parameters get their defaults before any panel is built on the model.
		this.gridModel.getGridParams().initDefaults();

		this.otherPriceItem = new OtherPricesMenuItem(this);
		this.priceMenuItems = new ArrayList<>();

		/*
		 * Actions
		 */
		this.openAction = new GridOpAction(this, false);
		this.statsRow = new StatsRow(this, false);
		this.copyAction = new GridOpAction(this, true);
		this.deleteAction = new DeleteAction(this);

		// Actions
		this.clearAction = new ClearAction(this);
		this.resetAction = new ResetAction(this);
		this.copyItemAction = new CopyAction(this);
		this.pasteAction = new PasteAction(this);
		this.sortAction = new SortAction(this);
		this.shuffleAction = new ShuffleAction(this);
		this.undoAction = new UndoAction(this);

		this.exportGridsAction = new ExportGridsAction(this);
		this.exportBulletinsAction = new ExportBulletinsAction(this);
		this.exportUnibetAction = new ExportUnibetAction(this);


		this.filterBorder = LafBorder.create(Messages.get(AppMessageKey.PRECALCULATED_SYSTEMS));

		this.gridPanel = new GridGeneratorPanel(this.user, this.gridModel);
		this.statusBar = new StatusBar(this.gridModel);
		this.limitedPanel = new LimitedPanel();
		this.expertPanel = new FilterController(sharedValue, this.user, this.gridModel, editable);
		this.generatePanel = new FilterPanel(sharedValue, this.gridModel);
		this.buttonPanel = new SynthesisPanel(this.gridModel);

		// Simple or Expert mode chooser
		this.expertBox = Tools.createCheckBox(Messages.get(AppMessageKey.MODE_EXPERT));
		this.simpleBox = Tools.createCheckBox(Messages.get(AppMessageKey.MODE_SIMPLE));
		this.simpleBox.setSelected(true);

		// Controls
		modePanel = new JPanel(new BorderLayout(5, 5));
		modePanel.setBackground(Colors.PANEL_BACKGROUND);
		modePanel.add(simpleBox, BorderLayout.WEST);
		modePanel.add(expertBox, BorderLayout.EAST);

		// Charge le system avec les preferences par defaut
		try {
			// If the system data cannot be loaded, the error is logged and shown, but construction
			// goes on with whatever the store holds.
			Coupon.getSystemStore().load("main/data/PronoFoot_Expert_Plus.dat");
		} catch (IOException se) {
			Tools.logError(se);
			JOptionPane.showMessageDialog(this, Messages.get(AppMessageKey.ERROR_LOADING_SYSTEM), Messages.get(
			        MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
		}

		/*
		 * UI
		 */
		setLayout(new BorderLayout(5, 5));
		setBackground(Colors.PANEL_BACKGROUND);

		JPanel statsPanel = new JPanel(new BorderLayout(5, 5));
		JPanel westPanel = new JPanel(new BorderLayout(5, 5));
		statsPanel.setBackground(Colors.PANEL_BACKGROUND);
		westPanel.setBackground(Colors.PANEL_BACKGROUND);

		// add the status bar
		westPanel.add(this.statusBar, BorderLayout.NORTH);

		// add the main grid generator
		statsPanel.add(this.gridPanel, BorderLayout.CENTER);

		// add the west panel
		statsPanel.add(westPanel, BorderLayout.SOUTH);

		// The grid generator and status bar sit on the west side; the mode cards, generate panel
		// and buttons fill the centre.
		add(statsPanel, BorderLayout.WEST);

		/*
		 * Center Panel
		 */
		JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
		centerPanel.setBackground(Colors.PANEL_BACKGROUND);
		this.cardLayout = new CardLayout();
		this.cardPanel = new JPanel(this.cardLayout);
		this.cardPanel.setBackground(Colors.PANEL_BACKGROUND);
		// The card names "limited" and "expert" must match the strings switchMode passes to
		// cardLayout.show.
		this.cardPanel.add(this.limitedPanel, "limited");
		this.cardPanel.add(this.expertPanel, "expert");
		add(centerPanel, BorderLayout.CENTER);

		// add the button panel
		this.buttonPanel.setBackground(Colors.PANEL_BACKGROUND);

		// add the grid panel
		this.centerPanel = new JPanel(new BorderLayout(5, 5));
		this.centerPanel.setBackground(Colors.PANEL_BACKGROUND);
		this.centerPanel.setBorder(filterBorder);
		this.centerPanel.add(this.cardPanel, BorderLayout.CENTER);
		this.centerPanel.add(this.generatePanel, BorderLayout.SOUTH);
		// The unqualified name is the local outer panel, which shadows the field: the bordered
		// field panel goes in its centre and the synthesis buttons below it.
		centerPanel.add(this.centerPanel, BorderLayout.CENTER);
		centerPanel.add(this.buttonPanel, BorderLayout.SOUTH);

		// re-applies the shared value
		sharedValue.setValue(sharedValue.getValue());

		// Fills the limited view from the freshly initialised model before the first refresh.
		this.limitedPanel.update(this.gridModel);

		// clear the status bar
		this.statusBar.refresh();

		// load the saved grid path
		try {
			// PFEP : on utilise une valeur par defaut
			this.fileName = "prono.pfep";

			// Creates home folder if not exists yet
			File saveDir = new File(System.getProperty("user.home") + File.separator
			        + "PronoFootExpertPlus");
			// On first run the folder is created and prono.pfep inside it is remembered, which
			// also writes the folder into the preferences; on later runs the folder is read back
			// from those preferences, defaulting to the user's home.
			if (!saveDir.exists()) {
				saveDir.mkdir();
				defaultDir = saveDir.getAbsolutePath();
				// Remembers prono.pfep as the current file
				rememberFile(new File(saveDir, "prono.pfep"));
			} else {
				// PFEP charge les preferences utilisateur
				Properties props = PreferenceStore.getInstance().load(PreferenceFile.GRID_STORAGE);

				// Only CurrentFilePath is read back; fileName stays prono.pfep whatever
				// CurrentFileName holds.
				defaultDir = props.getProperty("CurrentFilePath", System.getProperty("user.home"));
			}
			Tools.log("default load/save path to: " + defaultDir);

		} catch (Exception pe) {
			// Any failure, including a preference error, falls back to prono.pfep in the user's
			// home so saving still has a target.
			Tools.logError(pe);
			this.fileName = "prono.pfep";
			defaultDir = System.getProperty("user.home");
		}
		// savePath starts equal to defaultDir. Afterwards load and saveAs change it.
		this.savePath = this.defaultDir;

		// Build the price menu
		this.priceMenu = new JMenu(Messages.get(AppMessageKey.GRID_PRICE));

		// Sets the initial enabled states from the empty model before listeners are attached.
		updateEnabledStates(false);
		/*
		 * listeners
		 */
		this.gridPanel.addFileDropListener((FileDropListener) this);
		this.gridPanel.addGridListener((GridListener) this);
		this.gridPanel.addUpdateListener((UpdateListener) this);
		this.generatePanel.setMainPanel(this);
		this.expertPanel.setMainPanel(this);
		this.buttonPanel.getPrintButton().addActionListener(this);
		this.buttonPanel.getExportButton().addActionListener(this);
		this.buttonPanel.getWinamaxButton().addActionListener(this);
		this.buttonPanel.getRepartitionButton().addActionListener(this);
		this.buttonPanel.getSettleButton().addActionListener(this);
		this.buttonPanel.getSettleAllButton().addActionListener(this);

		this.expertBox.addActionListener(this);
		this.simpleBox.addActionListener(this);

		// nbMatch already holds the default count, so setNbMatch does nothing here; the call still
		// sets the match count on the model, refreshes the views and, since reloadGrammes is
		// false, clears the grid and results through refreshAll(true).
		changeNbMatch(Reducer.getDefaultMatchCount(), false, false);
	}

	@Override
	public final void addNotify() {
		// The title is set here rather than in the constructor because updateTitle needs a Frame
		// ancestor, which exists only once the panel is attached.
		super.addNotify();

		// shows the current file name in the title
		if ((fileName != null) && (fileName.length() > 0)) {
			updateTitle(fileName);
		}
	}


	// Loads the file when exactly one file is given
	@Override
	public final void filesDropped(File[] files) {
		// A drop of several files is ignored. A single file is checked and loaded as open() does.
		if (files.length == 1) {
			Window w = SwingUtilities.getWindowAncestor(this);
			try {
				FileReader fr = new FileReader(files[0]);
				char[] head = new char[8];
				int read = fr.read(head, 0, 8);
				// The reader is only used to peek at the header and is closed before load opens
				// the file again.
				fr.close();
				if ((read != 8) || (head[0] != 'P') || (head[1] != 'F') || (head[2] != 'E') || (head[3] != 'P'))
					throw new InvalidFileException("bad file");
				// The fifth header character is taken as the version, and values below 2 count as
				// 2: a char value of 0 gives version 2, a value of 11 gives 11, and a value of 12
				// goes to the newer-version warning.
				int version = head[4] < 2 ? 2 : head[4];
				if (version > 11) {
					JOptionPane.showMessageDialog(w, Messages.get(AppMessageKey.WARNING_LOAD_NEWER_VERSION), Messages.get(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
				} else {
					// Unlike open, no newGrid reset happens before load; only the save prompt
					// runs, then the model is read over in place.
					askSaveBeforeChange();
					Coupon.setFileVersion(version);
					load(files[0].getAbsolutePath());
				}
			} catch (InvalidFileException se) {
				Tools.logError(se);
				JOptionPane.showMessageDialog(w, Messages.get(AppMessageKey.INVALID_PFEP_FILE), Messages.get(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
			} catch (Exception pe) {
				JOptionPane.showMessageDialog(w, pe.getMessage(), Messages.get(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
			}
		}
	}


	/**
	 * Inject the menu that concerns the main panel into passed menu.
	 * 
	 * @param menu
	 */
	public final void buildGridMenu(JMenu menu) {
		// Le menu generatrice
		JMenu generatrice = new JMenu(Messages.get(AppMessageKey.GENERATRICE_MENU));
		// Random generation actions, grouped in their own submenu.
		generatrice.add(new JMenuItem(new AddRandomSimpleAction(this)));
		generatrice.add(new JMenuItem(new AddRandomDoubleAction(this)));
		generatrice.add(new JMenuItem(new AddRandomTrebleAction(this)));
		generatrice.add(new JMenuItem(new FillRandomAction(this)));
		menu.add(generatrice);

		gridPanel.buildMenu(menu);

		menu.addSeparator();
		// Only the first three edit actions are added, so the array must hold at least three.
		Action[] cutPaste = expertPanel.getEditActions();
		for (int i = 0; i < 3; i++) {
			Action ac = cutPaste[i];
			menu.add(new JMenuItem(ac));
		}

		// nombre de matchs
		menu.addSeparator();
		JMenu mget = new JMenu(Messages.get(AppMessageKey.MATCH_IN_GRID));
		menu.add(mget);
		// Counts 2 to 16 inclusive give fifteen match-count entries.
		for (int i = 2; i <= 16; i++) {
			mget.add(new JMenuItem(new MatchCountAction(this, i)));
		}

		// les prix
		priceMenuItems.add(new RatioMenuItem(this, 0.10f));
		priceMenuItems.add(new RatioMenuItem(this, 0.25f));
		priceMenuItems.add(new RatioMenuItem(this, 0.50f));
		priceMenuItems.add(new RatioMenuItem(this, 1.00f));
		priceMenuItems.add(new RatioMenuItem(this, 2.50f));
		// Each call to this method appends five more price items to the shared list and to
		// priceMenu, and refreshPriceMenu walks the whole list.
		for (RatioMenuItem item : priceMenuItems) {
			priceMenu.add(item);
		}
		priceMenu.add(otherPriceItem);
		menu.add(priceMenu);

		// met a jour la ligne des prix
		float price = Reducer.getPrice();
		// Exact float comparison against the same literals used for the menu items; any other
		// price ticks the "other price" entry instead.
		if ((price != 0.10f) && (price != 0.25f) && (price != 0.50f) && (price != 1.00f) && (price != 2.50f)) {
			otherPriceItem.setState(true);
		}

		// ajoute les parametres pour le caractere nul
		JMenu menuRecNull = new JMenu(Messages.get(AppMessageKey.NULL_CHARACTER));
		menuRecNull.add(new JMenuItem(new NullCharAction(this, true)));
		menuRecNull.add(new JMenuItem(new NullCharAction(this, false)));
		menu.add(menuRecNull);
		menu.add(new ClearPricesAction(this));
	}

	/**
	 * Adds the first eight refine actions of the filter controller, so that array must hold at
	 * least eight, then the reset-winnings action.
	 */
	public final void buildSelectionMenu(JMenu selection) {
		Action[] refine = expertPanel.getRefineActions();
		for (int i = 0; i < 8; i++) {
			Action ac = refine[i];
			selection.add(new JMenuItem(ac));
		}
		selection.add(new JMenuItem(new ResetWinningsAction(this)));
	}

	/**
	 * The generate action's own text is replaced by the GENERATE message for this menu entry.
	 */
	public final void buildGenerateMenu(JMenu generate) {
		JMenuItem get = new JMenuItem(this.generatePanel.getGenerateAction());
		get.setText(Messages.get(AppMessageKey.GENERATE));
		generate.add(get);
		generate.add(new JMenuItem(this.generatePanel.getResetAction()));
	}

	// Ajoute le menu fichiers au menu de la fenetre
	public final void buildFileMenu(JMenu file) {
		// The file menu reuses the same action objects as the toolbar, so updateEnabledStates
		// greys out both together.
		file.add(new JMenuItem(this.openAction));
		file.add(new JMenuItem(this.copyAction));
		file.add(new JMenuItem(this.deleteAction));
		file.add(new JSeparator());
		file.add(new JMenuItem(this.clearAction));
		file.add(new JMenuItem(this.resetAction));
		file.add(new JSeparator());
		file.add(new JMenuItem(this.copyItemAction));
		file.add(new JMenuItem(this.pasteAction));
		file.add(new JSeparator());
		file.add(new JMenuItem(this.sortAction));
		file.add(new JSeparator());
		file.add(new JMenuItem(this.shuffleAction));
		file.add(new JMenuItem(this.undoAction));
		file.add(new JSeparator());
		JMenu export = new JMenu(Messages.get(AppMessageKey.EXPORT));
		export.add(new JMenuItem(new ExportCsvAction(this)));
		export.add(new JMenuItem(this.exportGridsAction));
		export.add(new JMenuItem(this.exportBulletinsAction));
		export.add(new JMenuItem(this.exportUnibetAction));
		export.add(new JMenuItem(new ExportPhpbbAction(this)));
		file.add(export);
	}

	// Ajout d'un auditeur GridListener au niveau de la liste
	public final void addGridListener(GridListener we) {
	    // Outside listeners are registered on gridPanel directly, so they get its events next to
	    // this panel rather than through it.
	    gridPanel.addGridListener(we);
	}

	// Ajout d'un auditeur UpdateListener
	public final void addUpdateListener(UpdateListener le) {
	    gridPanel.addUpdateListener(le);
	}

	public final Coupon getGridModel() {
		return this.gridModel;
	}

	/**
	 * Met a jour le mode d'utilisation.
	 */
	private void setExpertMode(boolean expert) {
		// Switches mode and starts over: conditions and filters are reset and refreshAll(true)
		// clears the grid and results.
		Tools.log("setExpertMode: " + expert);

		// The save prompt runs only when leaving for simple mode.
		if (!expert) {
			askSaveBeforeChange();
		}

		gridModel.resetConditions();
		gridModel.resetFilters();
		if (expert == true) {
			// Mode 0 means expert and 2 means simple; load reads the value back and treats
			// anything other than 2 as expert.
			gridModel.getReductionSettings().setMode(0);
		} else {
			gridModel.getReductionSettings().setMode(2);
		}

		switchMode(expert, false);

		refreshAll(true);
	}

	private void switchMode(boolean expert, boolean keepFilters) {
		Tools.log("switchMode: " + expert + "," + keepFilters);
		// Only changes the view: the card, border, check boxes and filter availability, without
		// touching the model's content.
		this.cardLayout.show(this.cardPanel, (expert ? "expert" : "limited"));
		// Pas de bordure en mode expert
		if (!expert) {
			this.centerPanel.setBackground(Colors.PANEL_BACKGROUND);
			this.centerPanel.setBorder(this.filterBorder);
		} else {
			this.centerPanel.setBorder(null);
		}

		this.simpleBox.setSelected(!expert);
		this.expertBox.setSelected(expert);
		this.expertPanel.setExpertMode(expert);

		// keepFilters is true when called from load, so filters read from the file survive the
		// switch, and false from setExpertMode.
		this.generatePanel.setMode(expert, keepFilters);

		this.updateEnabledStates(false);

		this.repaint();
	}

	/**
	 * Used by main frame to build menu.
	 */
	public final JPanel getModePanel() {
		return modePanel;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		Object obj = ae.getSource();
		// Selecting a box switches mode; a click that unchecks the current box just re-checks it,
		// so clicking the active mode does nothing.
		if ((obj == this.expertBox) && (this.expertBox.isSelected())) {
			this.simpleBox.setSelected(false);
			setExpertMode(true);
			// Cleared after the switch, since setExpertMode has just cleared the grid and results.
			modified = false;
		} else if ((obj == this.expertBox) && (!this.expertBox.isSelected())) {
			this.expertBox.setSelected(true);
		} else if ((obj == this.simpleBox) && (this.simpleBox.isSelected())) {
			this.expertBox.setSelected(false);
			setExpertMode(false);
			modified = false;
		} else if ((obj == this.simpleBox) && (!this.simpleBox.isSelected())) {
			this.simpleBox.setSelected(true);
		} else if (obj == this.buttonPanel.getPrintButton()) {
			// Impression des grilles
			print(false);
		} else if (obj == this.buttonPanel.getExportButton()) {
			// Export des grilles
			showExportDialog();
		} else if (obj == this.buttonPanel.getWinamaxButton()) {
			// Bet on Winamax
			completeGrid();
			// Placed bets are sent if any exist; otherwise the reductions are sent. Each set is
			// appended as bit strings from its last element to its first.
			Reducer[] reducers = gridModel.getReducers();
			int nbReducers = gridModel.getReducerCount();
			Bet[] bets = this.gridModel.getBets();
			int nbGrids = this.gridModel.getBetCount();
			ConditionBean game = this.gridModel.getCondition();

			// Game type "w7" picks the first path segment and the 570 cap; any other type picks
			// the second segment and the 332 cap.
			boolean wa7 = "w7".equals(game.getGameType());
			StringBuffer url = null;
			boolean tooMuchData = false;
			url = new StringBuffer();
			url.append("https://www.winamax.fr/paris-sportifs-grilles");
			url.append(wa7?"/grille7-":"/grille12-");
			url.append(game.getGameId());
			url.append("?banid=BANNER_ID&c4s=");

			// Construit les codes a partir des bits
			StringBuffer codesBeforeConversion = new StringBuffer();
			if (nbGrids > 0) {
				// Over the cap nothing is encoded, and the user is sent to the export dialog below
				// instead.
				if ((wa7 && nbGrids <= 570) || (!wa7 && nbGrids <= 332)) {
					for (int i = nbGrids - 1; i >= 0; i--) {
						Bet gc = bets[i];
						codesBeforeConversion.append(gc.toBits());
					}
				} else {
					tooMuchData = true;
				}
			} else {
				if ((wa7 && nbReducers <= 570) || (!wa7 && nbReducers <= 332)) {
					for (int i = nbReducers - 1; i >= 0; i--) {
						Reducer gc = reducers[i];
						codesBeforeConversion.append(gc.toBits());
					}
				} else {
					tooMuchData = true;
				}
			}
			if (!tooMuchData) {
				// Decoupe par tranche de 3 octets
				List bits = new ArrayList();
				// The bit string is cut into 24-character slices, with the last slice padded with
				// '0' to 24. For example, 30 bits give one full slice and one slice of 6 bits plus
				// 18 zeros.
				for (int i = 0; i < codesBeforeConversion.length(); i += 24) {
					bits.add(codesBeforeConversion.substring(i,
					        Math.min(i + 24, codesBeforeConversion.length())));
				}
				StringBuffer codes = new StringBuffer();
				for (int i = 0; i < bits.size(); i++) {
					String b = (String) bits.get(i);
					while (b.length() < 24) {
						b = b + '0';
					}
					int[] vars = new int[3];
					vars[0] = Integer.parseInt(b.substring(0, 8), 2);
					vars[1] = Integer.parseInt(b.substring(8, 16), 2);
					vars[2] = Integer.parseInt(b.substring(16, 24), 2);
					byte[] result = new byte[3];
					result[0] = (byte) vars[0];
					result[1] = (byte) vars[1];
					result[2] = (byte) vars[2];
					// Three bytes always Base64-encode to four characters with no padding, so the
					// 30-bit example above produces eight characters.
					String code = Base64.getEncoder().encodeToString(result);
					codes.append(code);
				}
				// A code string of 2000 characters or more counts as too much data and takes the
				// export-dialog path.
				if (codes.length() < 2000) {
					// '+' and '/' are swapped for '-' and '_' so the Base64 text can sit in the
					// query string.
					url.append(codes.toString().replace("+", "-").replace("/", "_"));
					try {
						// When the export box is ticked it is unticked first, and the export runs
						// before the browser opens.
						if (buttonPanel.isExportRequested()) {
							buttonPanel.getExportCheckBox().setSelected(false);
							Window parent = SwingUtilities.getWindowAncestor(this);
							ExportDialog export = new ExportDialog(parent, this.gridModel, user, fileName);

							// Without a session the export dialog is shown, otherwise the export runs directly.
							if ("".equals(ApiSession.getSessionToken())) {
								Tools.showDialog(export, parent);
							} else {
								export.performExport(false);
							}
						}

						// Any failure in export, URL building or browser launch is logged and
						// reported with a single error message.
						URL urlToCatch = new URL(url.toString());
						Desktop.getDesktop().browse(urlToCatch.toURI());
						JOptionPane.showMessageDialog(this, Messages.get(AppMessageKey.WINAMAX_BROWSER_OK),
						        Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
					} catch (Exception ex) {
						Tools.logError(ex);
						JOptionPane.showMessageDialog(this, Messages.get(AppMessageKey.WINAMAX_BROWSER_ERROR),
						        Messages.get(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
					}
				} else {
					tooMuchData = true;
				}
			}
			// Reached when the cap or the code length was exceeded: the user is told and the
			// export dialog opens.
			if (tooMuchData) {
				JOptionPane.showMessageDialog(this, Messages.get(AppMessageKey.WINAMAX_NEED_ESPACE_CLIENT),
				        Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
				showExportDialog();
			}
			// Track usage
			ApiSession.getInstance().trackEvent("exportwinamax/", "BetOnWinamax");
		} else if ((obj == this.buttonPanel.getSettleButton()) || (obj == this.buttonPanel.getSettleAllButton())) {
			// Liminage des grilles
			settleGrids();
		} else if (obj == this.buttonPanel.getRepartitionButton()) {
			// Dispatch des mises
			dispatchBets();
		}
	}

	/**
	 * Gere la repartition des mises.
	 */
	final void dispatchBets() {
		// Lets the user choose a formula for spreading the stakes; on confirm the formula is kept
		// in the model's strategy and the returned bets, arranged, replace the model's bets. On
		// cancel nothing changes.
		completeGrid();
		BetStrategy strategy = this.gridModel.getStrategy();
		Reducer[] reducers = this.gridModel.getReducers();
		int nbReducers = this.gridModel.getReducerCount();
		Bet[] bets = this.gridModel.getBets();
		int nbGrids = this.gridModel.getBetCount();
		Window w = SwingUtilities.getWindowAncestor(this);
		RepartitionDialog repartition = new RepartitionDialog(strategy, this.gridModel.getColumnLabels(), reducers,
		        nbReducers, bets, nbGrids, w);
		Tools.showDialog(repartition, w);
		if (!repartition.isCancelled()) {
			// Sauve la strategie
			strategy.setFormula(repartition.getFormula());
			bets = repartition.getBets();
			int amount = repartition.getBetCount();
			// Bets are arranged before being stored, as convertToBulletins also does.
			bets = Tools.getBetTool().arrangeBets(bets, amount);
			this.gridModel.setBets(bets, amount);
		}
	}

	/**
	 * Gere le liminage des grilles
	 */
	final void settleGrids() {
		// Opens the settle dialog on the current reductions and bets; on confirm it can replace
		// the bets and the selection.
		completeGrid();
		Reducer[] reducers = this.gridModel.getReducers();
		int reducerCount = this.gridModel.getReducerCount();
		Bet[] bets = this.gridModel.getBets();
		int gridCount = this.gridModel.getBetCount();
		// s'il y a des grilles
		if (reducerCount > 0) {
			// Runs only when reductions exist, after completeGrid has had the chance to generate a
			// default set.
			Window w = SwingUtilities.getWindowAncestor(this);
			SettleDialog settler = new SettleDialog(w, this.gridModel,
			        this.gridModel.getSelectionModel(), reducers, reducerCount, bets, gridCount,
			        this.gridModel.getColumnLabels());
			Tools.showDialog(settler, w);
			if (!settler.isCancelled()) {
				// l'utilisateur n'a pas annule
				if (settler.getBets() != null) {
					// A null bet array from the dialog leaves the bets and selection untouched; a
					// count of zero or less also clears the results.
					this.gridModel.setBets(settler.getBets(), settler.getBetCount());
					this.gridModel.getSelectionModel().setSelection((Selectable) settler.getSelection());
					if (settler.getBetCount() <= 0) {
						this.gridModel.clearResults();
					}
				}
				// Update button panel
				this.buttonPanel.refresh();
			}
		}
	}

	@Override
	public final void onGridEvent(GridEvent ge) {
		// Called before a file is loaded: Yes saves through saveAs and goes on, No goes on without
		// saving, and Cancel stops the load through ge.cancel().
		if (ge.getType() == GridEventType.WILL_LOAD) {
			boolean load = true;
			// Empeche de perdre des donnees saisies
			if (modified) {
				// Demande si veut enregistrer la session avant de charger une autre.
				Object[] options = { Messages.get(MessageKey.YES),
						Messages.get(MessageKey.NO),
						Messages.get(MessageKey.CANCEL) };
				int result = JOptionPane.showOptionDialog(this,
						Messages.get(AppMessageKey.SAVE_QUESTION),
						Messages.get(MessageKey.SAVE), JOptionPane.DEFAULT_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				// Closing the dialog returns -1, which is neither 0 nor 2, so the load then goes
				// on without saving.
				if (result == 0) {
					saveAs();
				}
				if (result == 2) {
					load = false;
				}
			}
			if (!load) {
				ge.cancel();
			}
		} else if (ge.getType() == GridEventType.LOADED) {
			// Recupere l'etat precedent avant de mettre a jour.
			int previousNbMatch = nbMatch;
			// After a load, the match count from the file is applied with reloadGrammes true so
			// the loaded grid is kept, and results are cleared only if the count changed.
			setNbMatch(this.gridModel.getCondition().getMatchCount(), true, true);
			this.statusBar.refresh();
			refreshAll(previousNbMatch != this.gridModel.getCondition().getMatchCount());
			updateEnabledStates(true);
		}
	}

	@Override
	public final void onUpdate(UpdateEvent ue) {
		// Every update event marks the grid modified, even types the switch below ignores.
		this.modified = true;

		switch (ue.getType()) {
			case SCORE_CHANGED :
				this.statusBar.refresh();
				refreshAll(true);
				updateEnabledStates(false);
				break;
			case REDUCTION_PARAM_CHANGED :
				// The limited view is updated for every reduction change; a silent event skips
				// clearing the results and refreshing the panels.
				this.limitedPanel.update(this.gridModel);
				// Recalcul ?
				if (!ue.isSilent()) {
					this.gridModel.clearResults();
					this.generatePanel.refresh();
					this.buttonPanel.refresh();
					expertPanel.refresh();
				}
				updateEnabledStates(false);
				break;
			case REDUCTION_DONE :
				this.buttonPanel.refresh();
				expertPanel.refresh();
				this.generatePanel.updateState();
				expertPanel.setFiltersEnabled(expertBox.isSelected());
				updateEnabledStates(false);
				break;
			case FILTER_CHANGED :
				refreshAll(true);
				updateEnabledStates(false);
				break;
			case PRICE_CHANGED :
				this.refreshPriceMenu();
				this.limitedPanel.update(this.gridModel);
				break;
			default :
				break;
		}
		// Handled outside the switch because only this type asks for the smart update of the
		// button panel's open or closed state.
		if (ue.getType() == UpdateEventType.UPDATED_GRID) {
			this.updateEnabledStates(true);
		}
	}

	/**
	 * Met a jour l'etat des boutons suivant les donnees
	 * 
	 * @param smart met aussi a jour l'etat du panneau de boutons selon le jeu courant.
	 */
	private void updateEnabledStates(boolean smart) {
		// getCombinationCount drives most actions, while the count stored in reductionCount gates
		// clear and reset.
		int reducerCount = this.gridModel.getCombinationCount();
		int reductionCount = this.gridModel.getReducerCount();
		int gridCount = this.gridModel.getBetCount();

		boolean isCheckedEnabled = this.gridModel.getCondition().canUndo();
		// Les filtres sont disponibles
		expertPanel.setFiltersEnabled(expertBox.isSelected());
		buttonPanel.setGridsAvailable(reducerCount > 0);
		generatePanel.updateState();
		// Les actions de la barre d'outil
		openAction.setEnabled((reducerCount > 0));
		statsRow.setEnabled((reducerCount > 0));
		copyAction.setEnabled((reducerCount > 0));
		deleteAction.setEnabled((reducerCount > 0));
		// Clear is enabled only when combinations exist, no bets exist and more than one reducer
		// exists: counts 5, 0, 2 enable it, while 5, 3, 2 or 5, 0, 1 do not.
		clearAction.setEnabled(!(reducerCount > 0) ? false
		        : (gridCount > 0 ? false : (reductionCount > 1 ? true : false)));
		copyItemAction.setEnabled((reducerCount > 0));
		pasteAction.setEnabled((reducerCount > 0));
		sortAction.setEnabled((reducerCount > 0));
		shuffleAction.setEnabled((reducerCount > 0));
		resetAction.setEnabled(reductionCount > 1);
		undoAction.setEnabled(isCheckedEnabled);

		// The three file export actions follow the session's export right, not the grid counts.
		boolean canExport = user.canExport();
		exportGridsAction.setEnabled(canExport);
		exportBulletinsAction.setEnabled(canExport);
		exportUnibetAction.setEnabled(canExport);

		// With smart set, the button panel shows the open or closed state of the current
		// condition.
		if (smart) {
			if (this.gridModel.getCondition().isOpen()) {
				this.buttonPanel.showOpenState();
			} else {
				this.buttonPanel.showClosedState();
			}
		}
	}

	private void setNbMatch(int nb, boolean reloadGrammes, boolean keepFilters) {
		// Acts only when the count changes, so repeated calls with the same value neither clear
		// data nor ask about filters.
		if (nbMatch != nb) {
			Tools.log("setNbMatch: " + nb + "," + reloadGrammes + "," + keepFilters);
			// Met a jour le nombre de matchs par defaut
			Reducer.setDefaultMatchCount(nb);
			this.gridModel.getGridParams().update();
			// When not reloading from a file, the previous grid and match data are cleared because
			// they no longer fit the new count.
			if (!reloadGrammes) {
				// efface les donnees precedentes de la grille
				this.gridModel.clearGrid();
				this.gridModel.getCondition().resetMatches();
			}

			// Filters are kept only in expert mode and only after the user answers Yes; in simple
			// mode they are reset. keepFilters receives the old count in nbMatch, which is updated
			// only at the end.
			if (keepFilters) {
				boolean keepFilter = true;
				if (expertBox.isSelected()) {
					// demande a l'utilisateur s'il veut garder les filtres memorises
					if (JOptionPane.showConfirmDialog(this, Messages.get(AppMessageKey.MESSAGE_KEEP_FILTERS),
					        Messages.get(MessageKey.QUESTION), JOptionPane.YES_NO_OPTION,
					        JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
						keepFilter = false;
					}
				} else {
					keepFilter = false;
				}
				if (keepFilter) {
					// On conserve les filtres
					this.gridModel.keepFilters(nbMatch);
				} else {
					// On reinitialise les donnees
					this.gridModel.resetFilters();
				}
			}
			// Memorise le nombre de match en cours
			nbMatch = nb;
		}
	}

	/**
	 * Cette methode permet de mettre a jours l'etat de l'application et eventuellement ses modeles en fonction des
	 * derniers changements.
	 */
	private void refreshAll(boolean initParam) {
		// With initParam the grid and results are cleared before the panels redraw, so they show
		// the empty state rather than stale results.
		if (initParam) {
			// efface les donnees precedentes de la grille
			this.gridModel.clearGrid();
			this.gridModel.clearResults();
		}

		// met a jour l'etat des differentes parties de l'application
		this.generatePanel.refresh();
		this.buttonPanel.refresh();
		expertPanel.refresh();
	}

	// Indique si la grille a ete modifiee
	public final boolean isModified() {
		return this.modified;
	}

	/**
	 * Sauvegarde la grille au niveau du fichier courant
	 */
	public final void save() {
		// Writes to the current savePath and fileName without asking; saveAs and load are what
		// change that target.
		String fname = this.savePath + File.separator + this.fileName;
		Tools.log("saving :" + fname);
		try {
			File gridFile = new File(fname);
			// The static file version is set to 11, the highest value open and filesDropped
			// accept, before serializing.
			GridStream gos = new GridStream(StreamMode.WRITE,
			        gridFile);
			try {
				// objets de la grille
				Coupon.setFileVersion(11);
				this.gridModel.serialize(gos);
			} finally {
				gos.close();
			}
			// modified is cleared only after a successful write; on failure it stays set and the
			// error message is shown.
			this.modified = false;
		} catch (Exception pe) {
			Window w = SwingUtilities.getWindowAncestor(this);
			String title = Messages.get(MessageKey.ERROR);
			JOptionPane.showMessageDialog(w, pe.getMessage(), title, JOptionPane.ERROR_MESSAGE);
		}
		// The file list refresh and usage tracking run whether or not the write succeeded.
		this.gridPanel.refreshFiles();

		user.trackEvent("file/save/", "OnMenuFileSave");
	}

	/**
	 * Memorise le fichier comme fichier courant.
	 */
	private void rememberFile(File file) throws IOException {
		// memorise le nouveau nom de fichier
		this.fileName = file.getName();
		// Updates both the current name and the folder, then writes both into the grid-storage
		// preferences, which the constructor reads back at the next start.
		this.defaultDir = file.getParentFile().getAbsolutePath();
		// sauvegarde dans les preferences utilisateur
		Properties prefs = PreferenceStore.getInstance().load(PreferenceFile.GRID_STORAGE);
		prefs.put("CurrentFileName", this.fileName);
		prefs.put("CurrentFilePath", defaultDir);
		PreferenceStore.getInstance().save(PreferenceFile.GRID_STORAGE, prefs);
		Tools.log("change default save path to: " + defaultDir);
	}

	/**
	 * Sauvegarde la grille au niveau d'un nouveau fichier.
	 */
	public final String saveAs() {
		// Save dialogs start in defaultDir with the current file name proposed; the method returns
		// the chosen path to callers such as onGridEvent.
		Window w = SwingUtilities.getWindowAncestor(this);
		Tools.log("save as default dir: " + this.defaultDir);
		// Returns the chosen path, or null or empty when cancelled. The path is returned even when
		// writing failed. rememberFile runs only after a successful write; it updates defaultDir
		// and savePath then follows it.
		String filePath = IoUtils.chooseSaveFile(w, "pfep",
		        this.fileName, this.defaultDir);
		if ((filePath != null) && (filePath.length() > 0)) {
			try {
				Tools.log("save as: " + filePath);
				File dest = new File(filePath);
				GridStream gos = new GridStream(StreamMode.WRITE, dest);
				try {
					// objets de la grille
					Coupon.setFileVersion(11);
					this.gridModel.serialize(gos);
				} finally {
					gos.close();
				}
				this.gridPanel.refreshFiles();
				rememberFile(dest);
				// After a successful save, plain save writes to the new file.
				this.savePath = this.defaultDir;
				this.modified = false;
				updateTitle(dest.getName());
			} catch (Exception pe) {
				String title = Messages.get(MessageKey.ERROR);
				JOptionPane.showMessageDialog(w, pe.getMessage(), title, JOptionPane.ERROR_MESSAGE);
			}
		}
		this.gridPanel.refreshFiles();
		return filePath;
	}

	/**
	 * Affiche une boite de dialogue avant de modifier ce qu'il y a dans le model courant.
	 */
	private void askSaveBeforeChange() {
		// Any answer other than Yes, including closing the dialog, drops the changes by clearing
		// modified. After Yes, modified stays set if saveAs is cancelled or fails.
		if (this.modified) {
			Object[] options = { Messages.get(MessageKey.YES), Messages.get(MessageKey.NO) };
			int result = JOptionPane.showOptionDialog(this, Messages.get(AppMessageKey.SAVE_BEFORE_CHANGE_QUESTION),
			        Messages.get(MessageKey.SAVE), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
			        null, options, options[0]);
			if (result == 0) {
				saveAs();
			} else {
				// on ne sauve pas la grille
				this.modified = false;
			}
		}
	}

	/**
	 * Gere l'ouverture d'un fichier.
	 */
	public final void open() {
		// Asks to save, checks the chosen file's header, resets the model through newGrid, then
		// loads. A cancelled choice only skips the file steps.
		askSaveBeforeChange();

		try {
			// demande le nom de fichier a l'utilisateur
			Window w = SwingUtilities.getWindowAncestor(this);
			String filePath = IoUtils.chooseOpenFile(w, "pfep", this.defaultDir);
			if ((filePath == null) || (filePath.length() <= 0)) {
				// l'utilisateur a annule
			} else {
				File pf = new File(filePath);
				FileReader fr = new FileReader(pf);
				char[] head = new char[8];
				int read = fr.read(head, 0, 8);
				// Fewer than eight characters means the file cannot be a grid file.
				if (read != 8) {
					fr.close();
					throw new InvalidFileException("bad file");
				}
				if ((head[0] != 'P') || (head[1] != 'F') || (head[2] != 'E') || (head[3] != 'P')) {
					fr.close();
					throw new InvalidFileException("either bad file, or version 2 not supported anymore");
				}
				// Same version rule as for dropped files: values below 2 count as 2, and anything
				// above 11 is refused with a warning.
				int version = head[4] < 2 ? 2 : head[4];
				fr.close();
				// Protection : si le fichier a ete genere par une version superieure a l'appli
				if (version > 11) {
					JOptionPane.showMessageDialog(w,
					        Messages.get(AppMessageKey.WARNING_LOAD_NEWER_VERSION),
					        Messages.get(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
				} else {
					// initialise les variables de l'application
					newGrid();

					// on conserve la version du document original
					Coupon.setFileVersion(version);
					// newGrid runs before this point and resets the model to simple-mode defaults,
					// asking again if the grid is still marked modified; the header version is
					// stored before load reads the file.
					load(filePath);
				}
			}
		} catch (InvalidFileException se) {
			Tools.logError(se);
			Window w = SwingUtilities.getWindowAncestor(this);
			String title = Messages.get(MessageKey.ERROR);
			JOptionPane.showMessageDialog(w, Messages.get(AppMessageKey.INVALID_PFEP_FILE), title, JOptionPane.ERROR_MESSAGE);
		} catch (Exception pe) {
			Window w = SwingUtilities.getWindowAncestor(this);
			String title = Messages.get(MessageKey.ERROR);
			JOptionPane.showMessageDialog(w, pe.getMessage(), title, JOptionPane.ERROR_MESSAGE);
		}
		// Tracked on every call, including a cancelled choice or an error.
		user.trackEvent("file/load/", "OnMenuFileOpen");
	}

	/**
	 * Cette methode change le titre de la fenetre en y ajoutant le nom du document.
	 * 
	 * @param title le titre du document.
	 */
	private void updateTitle(String title) {
		// Does nothing when the panel is not inside a Frame, for example before it is attached.
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w instanceof Frame) {
			Frame frame = (Frame) w;
			frame.setTitle(Messages.get(AppMessageKey.APP_NAME_VER) + " - " + title);
		}
	}

	// Charge la grille du fichier specifie
	public final void load(String filePath) {
		// Reads the file into the shared model, then brings every panel and the current file back
		// in line with it. Any Throwable is logged and shown, and the stream is closed in the
		// finally block.
		Tools.log("loading file: " + filePath);
		GridStream gis = null;
		try {
			File gridFile = new File(filePath);
			gis = new GridStream(StreamMode.READ, gridFile);
			// The model is read in place; if this throws, the model may hold partly read data.
			this.gridModel.serialize(gis);
			// controle les droits de l'utilisateur
			Window w = SwingUtilities.getWindowAncestor(this);
			// If the user lacks expert rights for the file's content, the model falls back to
			// defaults, which also gives it a new untitled name.
			if (!AppState.getInstance().checkExpertRights(w, this.gridModel)) {
				resetToDefaults();
			}
			updateTitle(gridFile.getName());
			this.gridPanel.refreshFiles();
			// The mode is taken from the file, with filters kept.
			switchMode(this.gridModel.getReductionSettings().getMode() != 2, true);
			// reloadGrammes true keeps the loaded grid and conditions: setNbMatch skips its
			// clearing and changeNbMatch skips refreshAll.
			changeNbMatch(Reducer.getDefaultMatchCount(), true, false);
			this.limitedPanel.update(this.gridModel);
			this.buttonPanel.refresh();
			this.statusBar.refresh();
			this.generatePanel.refresh();
			this.updateEnabledStates(true);
			refreshPriceMenu();
			expertPanel.refresh();
			this.gridPanel.updateMatchCount();
			// The loaded file becomes the target of plain save, but defaultDir stays as it was, so
			// dialogs still open in the remembered folder.
			fileName = gridFile.getName();
			savePath = gridFile.getParentFile().getAbsolutePath();
			this.gridPanel.selectCurrentFile();
			modified = false;
		} catch (Throwable se) {
			Tools.logError(se);
			Window w = SwingUtilities.getWindowAncestor(this);
			String title = Messages.get(MessageKey.ERROR);
			String message = se.getMessage();
			// A truncated file gives the dedicated EOF message instead of the exception text.
			if (se instanceof EOFException) {
				message = Messages.get(MessageKey.ERROR_PFEP_EOF_EXCEPTION);
			}
			JOptionPane.showMessageDialog(w, message, title, JOptionPane.ERROR_MESSAGE);
		} finally {
			loading = false;
			if (gis != null) {
				try {
					gis.close();
				} catch (Exception ioe) {
					Tools.logError(ioe);
				}
			}
		}

		// Peut on afficher le mode preview ?
		if (!gridModel.getCondition().isClosed()) {
			// Runs after a failed load as well: when the condition is not closed and its start
			// date is before its end date, preview is disabled.
			String sd = gridModel.getCondition().getStartDate();
			Date now = Tools.parseDate(sd);
			Date fdate = Tools.parseDate(gridModel.getCondition().getEndDate());
			if (now.before(fdate)) {
				this.gridPanel.setPreviewEnabled(false);
			}
		}
	}

	/**
	 * Asks to save, resets the model and views to defaults, then enters simple mode, which clears
	 * the grid and results again.
	 */
	public final void newGrid() {
		askSaveBeforeChange();
		resetToDefaults();
		setExpertMode(false);
		user.trackEvent("file/new/", "OnMenuFileNew");
	}

	/**
	 * Cette methode initialise l'application aux valeurs par defaut pour le mode standard
	 */
	private void resetToDefaults() {
		// Mode 2 is simple mode; the reduction count, minimum successive wins and level get fixed
		// values, and results, bets, filters, reductions and conditions are emptied.
		gridModel.getReductionSettings().setMode(2);
		// initialise les objets
		this.gridModel.getReductionSettings().setCount(100);
		this.gridModel.getReductionSettings().setMinSuccessiveWins(1);
		this.gridModel.getCondition().getResults().clear();
		this.gridModel.getCondition().reset();
		this.gridModel.resetBets();
		this.gridModel.resetFilters();
		this.gridModel.resetReductions();
		this.gridModel.resetConditions();
		this.gridModel.getGridParams().setSelectedIndex(0);
		this.gridModel.getScores().setSelectedIndex(0);
		this.gridModel.getReductionSettings().setLevel(1);
		this.gridPanel.updateMatchCount();
		this.gridModel.clearResults();
		this.limitedPanel.update(gridModel);
		this.gridPanel.refreshFiles();
		this.gridPanel.clear();
		this.gridPanel.refreshFiles();
		this.gridPanel.updateMatchCount();
		this.updateEnabledStates(true);
		this.modified = false;
		// Reinitialise le titre
		newFileCounter++;
		// The counter is static, so names go prono1.pfep, prono2.pfep and so on across every panel
		// for the whole run.
		this.fileName = "prono" + newFileCounter + ".pfep";
		updateTitle(this.fileName);
	}

	/**
	 * Ouvre l'impression des bulletins ou, a defaut, des grilles.
	 */
	private void print(boolean header) {
		// Prints the bets when there are any, else the reductions; with neither, no dialog opens.
		completeGrid();
		Reducer[] reducers = this.gridModel.getReducers();
		int nbReduction = this.gridModel.getReducerCount();
		Bet[] grids = this.gridModel.getBets();
		int nbGrid = this.gridModel.getBetCount();
		ColumnLabels columnLabels = this.gridModel.getColumnLabels();
		Window w = SwingUtilities.getWindowAncestor(this);
		// Bets take priority over reductions.
		if (nbGrid > 0) {
			PrintDialog pd = new PrintDialog(w, grids, nbGrid, columnLabels,
			        AppState.getInstance().getPrintOptions(), header);
			Tools.showDialog(pd, w);
		} else if (nbReduction > 0) {
			PrintDialog pd = new PrintDialog(w, reducers, nbReduction, columnLabels,
			        AppState.getInstance().getPrintOptions(), header);
			Tools.showDialog(pd, w);
		}
	}

	/**
	 * Ouvre une fenetre d'export vers un format quelconque.
	 */
	private void showExportDialog() {
		// Makes sure the model has reductions before the export dialog reads it.
		completeGrid();
		Window w = SwingUtilities.getWindowAncestor(this);
		ExportDialog ed = new ExportDialog(w, this.gridModel, this.user, fileName);
		Tools.showDialog(ed, w);
	}

	public final void testGrids() {
		completeGrid();
		Reducer[] reducers = this.gridModel.getReducers();
		int nbReduction = this.gridModel.getReducerCount();
		Bet[] grids = this.gridModel.getBets();
		int nbGrid = this.gridModel.getBetCount();
		Window w = SwingUtilities.getWindowAncestor(this);
		// The seed comes from PrintDialog, so this dialog and printing share the same value.
		int seed = PrintDialog.getSeed();
		// ouvre la fenetre d'affichage
		TestGridDialog gd;
		if (nbGrid > 0) {
			gd = new TestGridDialog(w, this.gridModel, grids, nbGrid, seed);
		} else {
			gd = new TestGridDialog(w, this.gridModel, reducers, nbReduction, seed);
		}
		// affiche les scores avec la grille
		gd.setScores(this.gridModel.getScores(), false);
		Tools.showDialog(gd, w);
	}

	/**
	 * Complete the grid if required, and refresh enabled states.
	 */
	private void completeGrid() {
		// complete la grille si elle est vide
		if (this.gridModel.getReducerCount() <= 0) {
			// An empty model gets a default generation here, so the dialogs opened after this call
			// have reductions to work on.
			this.generatePanel.generateDefault();
		}
		updateEnabledStates(false);
	}

	public final void checkMultipleGrids() {
		completeGrid();
		try {
			// maxCount comes from the model; zero or less returns with no message and no
			// enabled-state update.
			int maxCount = this.gridModel.computeMultipleGrids(null);
			int nbReduction = this.gridModel.getReducerCount();
			if (maxCount <= 0) {
				return;
			}
			// When every reduction already counts, the no-multiple warning is shown; otherwise the
			// message gives both counts.
			if (nbReduction == maxCount) {
				// affichage du message d'avertissement
				JOptionPane.showMessageDialog(this, Messages.get(AppMessageKey.WARNING_NO_MULTIPLE_GRID),
				        Messages.get(MessageKey.WARNING), JOptionPane.WARNING_MESSAGE);
			} else {
				String message = Messages.get(AppMessageKey.MESSAGE_MULTIPLE_GRID, maxCount, nbReduction);
				JOptionPane.showMessageDialog(this, message, Messages.get(MessageKey.WARNING),
				        JOptionPane.WARNING_MESSAGE);
			}
			// mise a jour du panneau
			this.updateEnabledStates(false);
		} catch (Exception pe) {
			Tools.logError(pe);
			String title = Messages.get(MessageKey.ERROR);
			JOptionPane.showMessageDialog(this, pe.getMessage(), title, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Convertit les grilles en bulletins.
	 */
	public final void convertToBulletins() {
		completeGrid();
		try {
			// Bets are prepared in the model before the dialog reads them.
			this.gridModel.prepareBets(null);
			// affichage du dialogue de repartition des mises
			Window w = SwingUtilities.getWindowAncestor(this);
			BulletinDialog makeUp = BulletinDialogFactory.getInstance().create(w,
			        this.gridModel.getCondition(), this.gridModel.getBets(),
			        this.gridModel.getBetCount(), this.gridModel.getColumnLabels());
			// The dialog is editable here; on confirm its bets, arranged, replace the model's
			// bets.
			makeUp.setEditable(true);
			makeUp.showRelativeTo(w);
			// valide l'operation
			if (!makeUp.isCancelled()) {

				// execute l'operation
				int amount = makeUp.getBetCount();
				// Bets are arranged before being stored, as in dispatchBets.
				Bet[] bets = Tools.getBetTool().arrangeBets(makeUp.getBets(), amount);
				this.gridModel.setBets(bets, amount);
			}
		} catch (Exception pe) {
			Tools.logError(pe);
			String title = Messages.get(MessageKey.ERROR);
			JOptionPane.showMessageDialog(this, pe.getMessage(), title, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Affiche la repartition des signes
	 */
	public final void showSignRepartition() {
		completeGrid();
		// Shown only when reductions exist, using the default match count for the table size.
		if (this.gridModel.getReducerCount() > 0) {
			Window w = SwingUtilities.getWindowAncestor(this);
			GridStatsDialog sd = new GridStatsDialog(w, Messages.get(
					AppMessageKey.SIGN_REPARTITION),
			        Reducer.getDefaultMatchCount(), this.gridModel.getSignCounts(), this.gridModel.getColumnLabels());
			Tools.showDialog(sd, w);
		}
	}

	/**
	 * Affiche l'estimation des statistiques des grilles.
	 */
	public final void showStatsEstimation() {
		completeGrid();
		Window w = SwingUtilities.getWindowAncestor(this);
		Reducer[] reducers = this.gridModel.getReducers();
		int nbReducer = this.gridModel.getReducerCount();
		Bet[] grilles = this.gridModel.getBets();
		int nbGrille = this.gridModel.getBetCount();
		ConditionBean g = this.gridModel.getCondition();

		// Both reductions and bets go to the estimation dialog, together with the current
		// condition.
		GridStatsEstimationDialog sed = new GridStatsEstimationDialog(w, reducers, nbReducer, grilles, nbGrille, g);
		Tools.showDialog(sed, w);
	}

	public final void exportGrids() {
		// All three text exports refuse when there are no reductions, propose a default file name
		// in defaultDir, and return quietly on a cancelled choice.
		int nbGrille = this.gridModel.getReducerCount();
		if (nbGrille <= 0) {
			String title = Messages.get(MessageKey.ERROR);
			JOptionPane.showMessageDialog(this,
			        Messages.get(AppMessageKey.WARNING_NO_GRID_TO_EXPORT), title,
			        JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Window w = SwingUtilities.getWindowAncestor(this);
		String filePath = IoUtils.chooseSaveFile(w, "txt", "grilles.txt", defaultDir);
		if ((filePath == null) || (filePath.length() <= 0)) {
			return;
		}

		OutputStreamWriter w2t = null;
		try {
			File dest = new File(filePath);
			// Written as ASCII; with OutputStreamWriter, characters outside ASCII are replaced
			// rather than raising an error.
			w2t = new OutputStreamWriter(new FileOutputStream(dest), "ASCII");
			this.gridModel.exportGrids(w2t);
		} catch (Exception pe) {
			Tools.logError(pe);
			JOptionPane.showMessageDialog(this, pe.getMessage(), Messages.get(
			        MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
		} finally {
			if (w2t != null) {
				try {
					w2t.close();
				} catch (IOException ioe) {
					Tools.logError(ioe);
				}
			}
		}
	}

	public final void exportBulletins() {
		int nbGrille = this.gridModel.getReducerCount();
		if (nbGrille <= 0) {
			String title = Messages.get(MessageKey.ERROR);
			JOptionPane.showMessageDialog(this,
			        Messages.get(AppMessageKey.WARNING_NO_GRID_TO_EXPORT), title,
			        JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Window w = SwingUtilities.getWindowAncestor(this);
		String filePath = IoUtils.chooseSaveFile(w, "txt", "bulletins.txt", defaultDir);
		if ((filePath == null) || (filePath.length() <= 0)) {
			return;
		}

		OutputStreamWriter w2t = null;
		try {
			File dest = new File(filePath);
			// Bulletins are written as UTF-8, unlike the two other text exports.
			w2t = new OutputStreamWriter(new FileOutputStream(dest), "UTF-8");
			this.gridModel.exportBulletins(w2t);
		} catch (Exception pe) {
			Tools.logError(pe);
			JOptionPane.showMessageDialog(this, pe.getMessage(), Messages.get(
			        MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
		} finally {
			if (w2t != null) {
				try {
					w2t.close();
				} catch (IOException ioe) {
					Tools.logError(ioe);
				}
			}
		}
	}

	// enregistre les grilles au format unibet
	public final void exportUnibet() {
		int nbGrille = this.gridModel.getReducerCount();
		if (nbGrille <= 0) {
			String title = Messages.get(MessageKey.ERROR);
			JOptionPane.showMessageDialog(this,
			        Messages.get(AppMessageKey.WARNING_NO_GRID_TO_EXPORT), title,
			        JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Window w = SwingUtilities.getWindowAncestor(this);
		String filePath = IoUtils.chooseSaveFile(w, "txt", "unibet.txt", defaultDir);
		if ((filePath == null) || (filePath.length() <= 0)) {
			return;
		}

		OutputStreamWriter w2t = null;
		try {
			File dest = new File(filePath);
			// ASCII again, as for the grids export.
			w2t = new OutputStreamWriter(new FileOutputStream(dest), "ASCII");
			this.gridModel.exportUnibet(w2t);
		} catch (Exception pe) {
			Tools.logError(pe);
			JOptionPane.showMessageDialog(this, pe.getMessage(), Messages.get(
			        MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
		} finally {
			if (w2t != null) {
				try {
					w2t.close();
				} catch (IOException ioe) {
					Tools.logError(ioe);
				}
			}
		}
	}

	/**
	 * Propose de sauvegarder puis ouvre la boite d'export.
	 */
	public final void confirmAndShowExportDialog() {
		// Offers to save first; the export dialog opens whatever the answer.
		askSaveBeforeChange();

		Window w = SwingUtilities.getWindowAncestor(this);

		// ouvre la boite de dialogue
		ExportDialog export = new ExportDialog(w, this.gridModel, user, fileName);
		Tools.showDialog(export, w);
	}

	public final void showFileExport() {
		Window w = SwingUtilities.getWindowAncestor(this);
		// File export starts from defaultDir.
		DialogExport export = new DialogExport(w, this.gridModel, defaultDir);
		Tools.showDialog(export, w);
	}

	/**
	 * Coche l'element du menu des prix correspondant au prix courant.
	 */
	final void refreshPriceMenu() {
		// Ticks the fixed entry whose price equals the current one and unticks the rest; if none
		// matches, the other-price entry is ticked. For example, a price of 0.75 leaves all five
		// fixed entries unticked.
		boolean found = false;
		float price = Reducer.getPrice();
		for (RatioMenuItem rmi : priceMenuItems) {
			if (rmi.price == price) {
				found = true;
				rmi.setState(true);
			} else {
				rmi.setState(false);
			}
		}

		// si le prix n'est pas standard
		otherPriceItem.setState(!found);
	}

	// change the number of match by grid
	final void changeNbMatch(int nbMatch, boolean reloadGrammes, boolean keepFilters) {
		// setNbMatch runs first because it still compares against the old nbMatch and may ask
		// about filters; the model's match count is then set, asking it to reset only when not
		// reloading from a file.
		this.setNbMatch(nbMatch, reloadGrammes, keepFilters);
		this.gridModel.setMatchCount(nbMatch, !reloadGrammes);
		this.gridPanel.updateMatchCount();
		this.statusBar.refresh();
		this.limitedPanel.update(this.gridModel);
		if (!reloadGrammes) {
			this.refreshAll(true);
		}
		this.updateEnabledStates(false);
	}
}
