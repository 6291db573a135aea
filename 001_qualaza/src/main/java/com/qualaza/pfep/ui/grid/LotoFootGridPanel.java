/*
 * Builds the main game screen as one Swing panel. On the left is the match-entry generator; on the
 * right is a card area showing either a cost panel (simple mode) or a filter panel (expert mode),
 * above the reduction and synthesis panels. Every sub-panel works on one shared LotoFootStudio,
 * which holds the grids, filters and reduction engine. This panel listens to their grid events and
 * reruns the refresh and enable logic after each change. It also fills the edit, filter, reduction
 * and finalize menus and saves and loads the studio as versioned archive files. Unsaved changes
 * are tracked in needSave, which drives the save prompts before a load, a new grid or a switch to
 * simple mode.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.lotofoot.InvalidFileException;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.MultiplePlayerGame;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.event.GridEvent;
import com.qualaza.lib.ui.lotofoot.event.GridListener;
import com.qualaza.lib.ui.toolbox.AlignHelper;
import com.qualaza.lib.ui.toolbox.ContentShortcut;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.FileDropListener;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.util.ImportExportUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditor;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorFactoryHelper;
import com.qualaza.pfep.ui.grid.event.GridDownloadEvent;
import com.qualaza.pfep.ui.grid.event.GridDownloadListener;
import com.qualaza.pfep.ui.grid.filter.FilterPanel;
import com.qualaza.pfep.ui.grid.print.DialogListGrid;
import com.qualaza.pfep.ui.grid.reduction.ReductorPanel;
import com.qualaza.pfep.ui.license.LicenseHelper;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Single panel containing: -the lines allowing to enter each game -the
 * reduced systems for the games once they have been calculated -an option
 * panel to finalize and save the grid
 */
public class LotoFootGridPanel extends JPanel implements ActionListener, GridListener, GridDownloadListener, FileDropListener {
    /**
     * Format version written on every save, and the highest header version accepted when opening
     * or dropping a file. A header version of 9 is refused, while versions 2 through 8 are read
     * with their own version set first.
     */
    private static final int SERIALIZE_VERSION                  = 8;
    private ContentShortcut  shortcut;
    private GeneratorGridPanel generatorPanel;
    private GeneratorGridSynthesisPanel generatorSynthesisPanel;
    private SystemCostPanel  systemCostPanel;
    private FilterPanel  filterPanel;
    /**
     * Holds two cards, "limited" (systemCostPanel) and "expert" (filterPanel). switchMode picks a
     * card by these same names, so the strings here and there must match.
     */
    private CardLayout modeDependantCardLayout;
    private JPanel modeDependantPanel;
    private ReductorPanel reductorPanel;
    private GameSynthesisPanel gameSynthesisPanel;
    private LotoFootStudio lotoFootStudio;
    private DefinePriceAction editPriceAction;
    /**
     * Preset price items added by fillEditionMenu. checkPriceMenu walks this list to tick the one
     * equal to the current grid price.
     */
    private List<PredefinedPriceMenuItem> predefinedPriceItems;
    private JMenu            priceMenu;
    /**
     * Match count last applied by UpdateNbMatchToShowInGrid. It starts at the static value, so a
     * first call with that same count changes nothing there.
     */
    private int              previousNumberOfMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
    /**
     * mCurrentFileName and mCurrentPath are the name and folder offered by the open and save
     * dialogs. mLoadPath is the folder of the last loaded or saved-as file, and OnMenuFileSave
     * writes into it.
     */
    private String mCurrentFileName, mCurrentPath, mLoadPath;
    /**
     * Preference keys in the GRID_STORAGE set, both written by storeCurrentFilePath; only
     * CURRENT_FILE_PATH is read back, by the constructor.
     */
    public static final String CURRENT_FILE_NAME = "CurrentFileName";
    public static final String CURRENT_FILE_PATH = "CurrentFilePath";
    /**
     * Set by every grid event reaching onMatchChanged. Cleared by a successful save, a load, a
     * reset, a mode switch from the checkboxes, or a No at the save prompt.
     */
    private boolean needSave = false;
    /**
     * Finalize actions are kept as fields so that checkGridValidity can enable or disable them.
     * fillFinalSystem puts these same instances into the menu.
     */
    private ViewAction       finalizeViewAction;
    private ExportAction     finalizeExportAction;
    private ViewAction       finalizeViewAndPrintAction;
    private TestGridAction   finalizeTestAction;
    private RecombineMultipleAction finalizeRecombineAction;
    private MultiPlayerGameAction   finalizeMultiPlayerAction;
    private AddMultipleAction   finalizeAddMultipleAction;
    private PermuteSignsAction  finalizePermuteSignsAction;
    private ManualEditionAction finalizeEditAction;
    private GridStatsFinalizeAction finalizeGridStatsAction;
    private GridStatsEstimationFinalizeAction finalizeGridStatsEstimationAction;
    private CustomTitledBorder rightBorder;
    private JPanel rightTopPanel;
    private JCheckBox expertMode, simpleMode;
    private JPanel optionPanel;
    /**
     * Read by actionPerformed: while it is true, ticking a mode checkbox leaves the mode
     * unchanged. LoadArchive clears it in its finally block.
     */
    private boolean loading = false;
    private QualazaLotoFootClient mQualazaLotoFootClient;

    /**
     * Creates the studio and sub-panels, lays them out, picks the default save folder, and then
     * registers this panel as listener. The limited flag is only passed on to the FilterPanel. The
     * changeMatchCount call runs last, once every panel exists.
     */
    public LotoFootGridPanel(QualazaLotoFootClient qualazaLotoFootClient, boolean limited) {
        shortcut = new ContentShortcut(ResourceManager.getString(ResourceKeyApp.GAMES), ImageUtilities.getIcon("main/images/lotofoot.png"));
        mQualazaLotoFootClient = qualazaLotoFootClient;
        
        // One AlignHelper is shared by the filter, reductor and synthesis panels. Once all three
        // exist, setPreferredWidth is called with the largest preferred width it collected, so
        // their columns line up.
        AlignHelper alignHelper = new AlignHelper();
        
        // initialize the Grid Studio
        this.lotoFootStudio = new LotoFootStudio();
        this.lotoFootStudio.GetMultipleLotoFootGrid().InitHome();

        // Set default info
        editPriceAction = new DefinePriceAction();
        predefinedPriceItems = new ArrayList<PredefinedPriceMenuItem>();
        finalizeViewAction = new ViewAction(false);
        finalizeExportAction = new ExportAction(false);
        finalizeViewAndPrintAction = new ViewAction(true);
        finalizeTestAction = new TestGridAction();
        finalizeRecombineAction = new RecombineMultipleAction();
        finalizeMultiPlayerAction = new MultiPlayerGameAction();
        finalizeAddMultipleAction = new AddMultipleAction();
        finalizePermuteSignsAction = new PermuteSignsAction();
        finalizeEditAction = new ManualEditionAction();
        finalizeGridStatsAction = new GridStatsFinalizeAction();
        finalizeGridStatsEstimationAction = new GridStatsEstimationFinalizeAction();
        rightBorder = CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.PRECALCULATED_SYSTEMS));
        
        // create the layout
        generatorPanel = new GeneratorGridPanel(qualazaLotoFootClient, lotoFootStudio);
        generatorSynthesisPanel = new GeneratorGridSynthesisPanel(lotoFootStudio);
        systemCostPanel = new SystemCostPanel();
        filterPanel = new FilterPanel(alignHelper, qualazaLotoFootClient, lotoFootStudio, limited);
        reductorPanel = new ReductorPanel(alignHelper, lotoFootStudio);
        gameSynthesisPanel = new GameSynthesisPanel(alignHelper, lotoFootStudio);
        expertMode = ButtonFactory.getFilledCheckBox(ResourceManager.getString(ResourceKeyApp.MODE_EXPERT));
        simpleMode = ButtonFactory.getFilledCheckBox(ResourceManager.getString(ResourceKeyApp.MODE_SIMPLE));
        // Simple mode is the starting mode. The two checkboxes are kept mutually exclusive by
        // actionPerformed, not by a ButtonGroup.
        simpleMode.setSelected(true);
        optionPanel = new JPanel(new BorderLayout(5,5));
        optionPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        optionPanel.add(simpleMode, BorderLayout.WEST);
        optionPanel.add(expertMode, BorderLayout.EAST);
        
        // The reduced-system data is set on a static manager, so it is shared by every studio. A
        // load failure is logged and shown in a dialog, but construction carries on.
        try {
        	LotoFootStudio.GetReducedSystemManager().SetSystemResourceName ( "main/data/PronoFoot_Expert_Plus.dat" );
        } catch(IOException e) {
        	LogHelper.log(e);
            JOptionPane.showMessageDialog(this, ResourceManager.getString(ResourceKeyApp.ERROR_LOADING_SYSTEM), ResourceManager.getString(ResourceKey.ERROR), JOptionPane.ERROR_MESSAGE);
        }
        	
        setLayout(new BorderLayout(5,5));
        setBackground(LookAndFeelManager.mainPanelBackgroundColor);

        // left panel
        JPanel leftPanel = new JPanel(new BorderLayout(5,5));
        JPanel westSouthPanel = new JPanel(new BorderLayout(5,5));
        leftPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        westSouthPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        westSouthPanel.add(generatorSynthesisPanel, BorderLayout.NORTH);
        leftPanel.add(generatorPanel, BorderLayout.CENTER);
        leftPanel.add(westSouthPanel, BorderLayout.SOUTH);
        this.add(leftPanel, BorderLayout.WEST);
        
        // right panel
        JPanel rightPanel = new JPanel(new BorderLayout(5,5));
        rightPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        modeDependantCardLayout = new CardLayout();
        modeDependantPanel = new JPanel(modeDependantCardLayout);
        modeDependantPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        modeDependantPanel.add(systemCostPanel, "limited");
        modeDependantPanel.add(filterPanel, "expert");
        this.add(rightPanel, BorderLayout.CENTER);
        gameSynthesisPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        rightTopPanel = new JPanel(new BorderLayout(5,5));
        rightTopPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        rightTopPanel.setBorder(rightBorder);
        rightTopPanel.add(modeDependantPanel, BorderLayout.CENTER);
        rightTopPanel.add(reductorPanel, BorderLayout.SOUTH);
        rightPanel.add(rightTopPanel, BorderLayout.CENTER);
        rightPanel.add(gameSynthesisPanel, BorderLayout.SOUTH);
        
        // Must come after the three aligned panels are built, so the widest width covers all of
        // them.
        alignHelper.setPreferredWidth(alignHelper.getMaxPreferredWidth());
        
        // First refresh of the cost and synthesis displays from the newly initialised studio.
        this.systemCostPanel.updateSystemCost(lotoFootStudio);
        generatorSynthesisPanel.updateSynthesis();
        
        // On first run, the folder under the user's home is created and recorded in the
        // preferences. Otherwise the stored CURRENT_FILE_PATH is used, falling back to the home
        // folder. The file name always starts as the default name, whatever is stored. Any
        // exception, such as a preference failure, also falls back to the home folder.
        try {
        	mCurrentFileName = "prono.pfep";
        	File dir = new File(System.getProperty("user.home") + File.separator + "PronoFootExpertPlus4");
        	if (!dir.exists()){
        		dir.mkdir();
        		mCurrentPath = dir.getAbsolutePath();
        		File file = new File(dir, "prono.pfep");
        		storeCurrentFilePath(file);
        	} 
        	else {
        		Properties props = PreferenceManager.getInstance().getPreferences(PreferenceManager.Preference.GRID_STORAGE);
                mCurrentPath = props.getProperty(CURRENT_FILE_PATH, System.getProperty("user.home"));
        	}
        	LogHelper.log("default load/save path to: " + mCurrentPath);
		} catch (Exception ex) {
			LogHelper.log(ex);
			mCurrentFileName = "prono.pfep";
        	mCurrentPath = System.getProperty("user.home");
		}
		// Plain saves and the open dialog start in the same folder until a file is loaded or saved
		// under a new name.
		mLoadPath = mCurrentPath;
        
        // Created here but only filled by fillEditionMenu; checkPriceMenu and the price items
        // update its ticks.
        priceMenu = new JMenu(ResourceManager.getString(ResourceKeyApp.GRID_PRICE));
        
        // Sets the first enabled state of the finalize actions, before any listener is registered.
        checkGridValidity();
        
        // This panel receives file drops, grid downloads and grid events from the generator, and
        // grid events from the reductor and filter panels. The synthesis panel buttons and both
        // mode checkboxes are routed to actionPerformed.
        generatorPanel.addDropListener(this);
        generatorPanel.addGridLoadListener(this);
        generatorPanel.addGridListener(this);
        reductorPanel.addGridListener(this);
        filterPanel.addGridListener(this);
        gameSynthesisPanel.getPrintButton().addActionListener(this);
        gameSynthesisPanel.getExportFlashcodeButton().addActionListener(this);
        gameSynthesisPanel.getMultiPlayerButton().addActionListener(this);
        gameSynthesisPanel.getFinalizeButton().addActionListener(this);
        expertMode.addActionListener(this);
        simpleMode.addActionListener(this);
        
        // UpdateNbMatchToShowInGrid does nothing here because the count is unchanged. The studio
        // is still given the count with reset set, and a full observer refresh follows.
        changeMatchCount(SingleLotoFootGrid.GetNbMatchToShowInGrid(), false, false);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        
        if (mCurrentFileName != null && mCurrentFileName.length() > 0) {
            updateTitle(mCurrentFileName);
        }
    }
    
    @Override
    public void onFileDropped(File[] files) {
        // Only a single dropped file is loaded, and several or none are ignored. There is no
        // reset first, unlike OnMenuFileOpen.
        if (files != null && files.length == 1) {
            try {
                // The header is checked before any prompt or load, so an unreadable or newer file
                // leaves the current grid untouched.
                int fileVersion = GetFileVersion(files[0].getAbsolutePath());
                if (fileVersion > SERIALIZE_VERSION) {
                    String message = ResourceManager.getString(ResourceKeyApp.WARNING_LOAD_NEWER_VERSION);
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), message, ResourceManager.getString(ResourceKey.ERROR), JOptionPane.ERROR_MESSAGE);
                }
                else {
                    // The prompt may save, which sets the version, so the file's version is set after it.
                    suggestSaveIfNeeded();
                    LotoFootStudio.SetSerializeVersion(fileVersion);
                    LoadArchive(files[0].getAbsolutePath());
                }
            }
            catch(InvalidFileException badFileEx) {
                // GetFileVersion throws this when the header is shorter than eight characters or
                // lacks the signature. It gets its own message, while other errors show their own
                // text.
                LogHelper.log(badFileEx);
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), ResourceManager.getString(ResourceKeyApp.INVALID_PFEP_FILE), ResourceManager.getString(ResourceKey.ERROR), JOptionPane.ERROR_MESSAGE);
            }
            catch(Exception ex) {
                LogHelper.log(ex);
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), ex.getMessage(), ResourceManager.getString(ResourceKey.ERROR), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Appends the generator submenu, the generator panel's entries, the filter edit actions, the
     * match-count submenu, the price submenu, the null-sign choice and the erase action. Each call
     * also adds five new preset items to both predefinedPriceItems and priceMenu.
     */
    public void fillEditionMenu(JMenu menu) {
        JMenu generatorMenu = new JMenu(ResourceManager.getString(ResourceKeyApp.GENERATRICE_MENU));
        generatorMenu.add(new JMenuItem(new RandomSimpleAction()));
        generatorMenu.add(new JMenuItem(new RandomDoubleAction()));
        generatorMenu.add(new JMenuItem(new RandomTrebleAction()));
        generatorMenu.add(new JMenuItem(new FillRandomSimplesAction()));
        menu.add(generatorMenu);
        
        generatorPanel.fillEditionMenu(menu);
        menu.addSeparator();
        for (Action filterAction : filterPanel.getEditionActions()) {
            menu.add(new JMenuItem(filterAction));
        }

        menu.addSeparator();

        JMenu nbGridMenu = new JMenu(ResourceManager.getString(ResourceKeyApp.MATCH_IN_GRID));
        menu.add(nbGridMenu);
        // Adds one entry for each match count from 2 to 16 inclusive, fifteen entries in all. Each
        // entry goes through changeMatchCount with the filters updated or reset.
        for (int i = 2; i <= 16; i++) {
            nbGridMenu.add(new JMenuItem(new SelectNbGridAction(i)));
        }

        predefinedPriceItems.add(new PredefinedPriceMenuItem(0.1f));
        predefinedPriceItems.add(new PredefinedPriceMenuItem(0.25f));
        predefinedPriceItems.add(new PredefinedPriceMenuItem(0.5f));
        predefinedPriceItems.add(new PredefinedPriceMenuItem(1.0f));
        predefinedPriceItems.add(new PredefinedPriceMenuItem(2.5f));

        for (PredefinedPriceMenuItem item : predefinedPriceItems) {
            priceMenu.add(item);
        }

        priceMenu.add(editPriceAction);
        menu.add(priceMenu);

        // The preset items set their own tick in their constructor. If the price matches none of
        // the five presets, the other-price item is ticked instead; a price of 0.3, for example,
        // ticks only that item.
        float currentPrice = SingleLotoFootGrid.GetGridPrice();
        if (currentPrice != 0.1f && currentPrice != 0.25f && currentPrice != 0.5f && currentPrice != 1.0f && currentPrice != 2.5f) {
            editPriceAction.setState(true);
        }

        // Chooses the label used for the null result, X or N, which is passed to the generator
        // panel.
        JMenu crossChoice = new JMenu(ResourceManager.getString(ResourceKeyApp.NULL_CHARACTER));
        crossChoice.add(new JMenuItem(new CrossChoiceAction(true)));
        crossChoice.add(new JMenuItem(new CrossChoiceAction(false)));
        menu.add(crossChoice);

        menu.add(new EraseAction());
    }
    
    /**
     * Adds the filter panel's own actions, then one that resets every filter and refreshes the
     * displays.
     */
    public void fillFilterMenu(JMenu menu) {
        for (Action action : filterPanel.getFilterActions()) {
                menu.add(new JMenuItem(action));
        }
        menu.add(new JMenuItem(new ResetFiltersAction()));
    }
    
    /**
     * The generate item's text is replaced by the GENERATE resource string, while the enhance item
     * keeps the action's own name.
     */
    public void fillReductionMenu(JMenu menu) {
        JMenuItem menuItem = new JMenuItem(reductorPanel.getGenerateAction());
        menuItem.setText(ResourceManager.getString(ResourceKeyApp.GENERATE));
        menu.add(menuItem);
        menuItem = new JMenuItem(reductorPanel.getEnhanceAction());
        menu.add(menuItem);
    }
    
    /**
     * The field action instances are reused, so the enabled state set by checkGridValidity shows
     * in this menu. The export submenu actions are built fresh on each call and are never enabled
     * or disabled. The add-multiple and permute-signs entries both open the same finalize dialog.
     */
    public void fillFinalSystem(JMenu menu) {
        menu.add(new JMenuItem(finalizeViewAction));
        menu.add(new JMenuItem(finalizeViewAndPrintAction));
        menu.add(new JMenuItem(finalizeTestAction));
        menu.add(new JSeparator());
        menu.add(new JMenuItem(finalizeRecombineAction));
        menu.add(new JMenuItem(finalizeMultiPlayerAction));
        menu.add(new JSeparator());
        menu.add(new JMenuItem(finalizeAddMultipleAction));
        menu.add(new JMenuItem(finalizePermuteSignsAction));
        menu.add(new JSeparator());
        menu.add(new JMenuItem(finalizeEditAction));
        menu.add(new JSeparator());
        menu.add(new JMenuItem(finalizeGridStatsAction));
        menu.add(new JMenuItem(finalizeGridStatsEstimationAction));
        menu.add(new JSeparator());
        JMenu submenu = new JMenu(ResourceManager.getString(ResourceKeyApp.EXPORT));
        submenu.add(new JMenuItem(new ExportEspaceClientAction()));
        submenu.add(new JMenuItem(new ExportGridFinalizeAction()));
        submenu.add(new JMenuItem(new ExportCouponsFinalizeAction()));
        submenu.add(new JMenuItem(new ExportUnibetAction()));
        submenu.add(new JMenuItem(new ExportAdvancedFinalizeAction()));
        menu.add(submenu);
    }
    
    /**
     * Forwards to the generator panel's update-grid handler.
     */
    public void updateGrid() {
        generatorPanel.OnButtonUpdateGrid();
    }
    
    /**
     * Registration is forwarded to the generator panel only. Events from the reductor and filter
     * panels are not passed to these listeners.
     */
    public void addGridLoadListener(GridDownloadListener listener) {
        generatorPanel.addGridLoadListener(listener);
    }
    
    public void removeGridLoadListener(GridDownloadListener listener) {
        generatorPanel.removeGridLoadListener(listener);
    }
    
    public void addGridListener(GridListener listener) {
        generatorPanel.addGridListener(listener);
    }
    
    public void removeGridListener(GridListener listener) {
        generatorPanel.removeGridListener(listener);
    }

    /**
     * @return Returns the lotoFootStudio.
     */
    public LotoFootStudio getLotoFootStudio() {
        return lotoFootStudio;
    }

    /**
     * @param expert
     *            true to switch to expert mode, false for simple mode.
     */
    public void setExpertMode(boolean expert) {
        // Only a switch to simple mode offers to save first, and the switch clears manual grids
        // and filters. Expert mode uses reduction mode 0 and simple mode uses 2, the value
        // LoadArchive tests to restore the mode. The final onGeneratorGridChanged call notifies
        // both observer sets and redisplays the reduction.
        LogHelper.log("setExpertMode: " + expert);

        if (!expert) {
            suggestSaveIfNeeded();
        }
        
        // Both modes start with no manual grids and no filters.
        lotoFootStudio.ResetManualGrids();
        lotoFootStudio.ResetFilters();
        
        // reduction mode 2 is the one used by the simple mode
        if (expert) {
            lotoFootStudio.GetReductorCoreEngine().SetReductionMode(0);
        }
        else {
            lotoFootStudio.GetReductorCoreEngine().SetReductionMode(2);
        }
        
        switchMode(expert, false);
        
        onGeneratorGridChanged();
    }
    
    /**
     * Shows the card for the mode and gives the right area its titled border only in simple mode.
     * It then syncs both checkboxes and passes the mode to the filter and reductor panels; the
     * loading flag reaches only the reductor panel. LoadArchive calls it with loading true,
     * setExpertMode with false.
     */
    private void switchMode(boolean expert, boolean loading) {
        LogHelper.log("switchMode: " + expert + "," + loading);
        
        modeDependantCardLayout.show(modeDependantPanel, expert ? "expert" : "limited");
        
        if (!expert) {
            rightTopPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
            rightTopPanel.setBorder(rightBorder);
        }
        else {
            rightTopPanel.setBorder(null);
        }
        

        // setSelected fires no action event, so syncing the boxes here does not re-enter
        // actionPerformed. It also keeps them right when the mode comes from a loaded file rather
        // than a click.
        simpleMode.setSelected(!expert);
        expertMode.setSelected(expert);
        
        filterPanel.setExpertMode(expert);
        reductorPanel.setExpertMode(expert, loading);
        
        
        checkGridValidity();
        repaint();
    }
    
    public JPanel getOptionPanel() {
        return optionPanel;
    }
    
    /**
     * Makes the two checkboxes act like radio buttons. Clicking the ticked one unticks it, and the
     * matching else branch ticks it again with no other effect. Ticking the other one unticks its
     * partner, switches mode and clears needSave. With simple active, for example, clicking expert
     * unticks simple and calls setExpertMode(true). While loading is true, a new tick stays set
     * but the mode does not switch. The remaining branches dispatch the synthesis panel buttons.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        
        if (source == expertMode && expertMode.isSelected() && !loading) {
            simpleMode.setSelected(false);
            setExpertMode(true);
            needSave = false;
        }
        else if (source == expertMode && !expertMode.isSelected()) {
            expertMode.setSelected(true);
        }
        else if (source == simpleMode && simpleMode.isSelected() && !loading) {
            expertMode.setSelected(false);
            setExpertMode(false);
            needSave = false;
        }
        else if (source == simpleMode && !simpleMode.isSelected()) {
            simpleMode.setSelected(true);
        }
        else if (source == gameSynthesisPanel.getPrintButton()) {
            ViewAndPrintSystem(false);
        }
        else if (source == gameSynthesisPanel.getExportFlashcodeButton()) {
            ExportFlashcode();
        }
        else if (source == gameSynthesisPanel.getFinalizeButton()) {
            OnButtonFinaliseGrid();
        }
        else if (source == gameSynthesisPanel.getMultiPlayerButton()) {
            OnMenuFinaliseMultiplePlayer();
        }
    }

    /**
     * Window for multiple player game
     */
    private void OnMenuFinaliseMultiplePlayer()
    {
        // Reduces first if nothing is reduced yet, so the dialog receives current single and
        // recomposed multiple grids.
        performReductionIfNeeded();

        // retrieve multiple player game info first
        MultiplePlayerGame    multiplePlayerGame = lotoFootStudio.GetMultiplePlayerGame();
        SingleLotoFootGrid[]  singleGrids        = lotoFootStudio.GetReducedSingleGrids();
        int                   nbSingleGrids      = lotoFootStudio.GetNbReducedSingleGrids();
        MultipleLotoFootGrid[]  multipleGrids        = lotoFootStudio.GetRecomposedMultipleGrids();
        int                     nbMultipleGrids      = lotoFootStudio.GetNbRecomposedMultipleGrids();

        // show dialog
        Window wnd = SwingUtilities.getWindowAncestor(this);
        DialogMultiPlayer        dialogMultiplePlayer  =
            new DialogMultiPlayer (multiplePlayerGame, lotoFootStudio.GetTeamName(), singleGrids, nbSingleGrids, multipleGrids, nbMultipleGrids, wnd);
        DialogUtilities.centerWindow(dialogMultiplePlayer, wnd);

        // The dialog result is read once centerWindow returns. On accept, the game settings go
        // into the studio's existing game object through its Copy method. The returned grids pass
        // through CloneMultipleGrids before SetRecomposedMultipleGrids stores them. On cancel the
        // studio is left as it was.
        if ( !dialogMultiplePlayer.isCancelled() ) {
            // retrieve all info from dialog and update our internal members
            multiplePlayerGame.Copy ( dialogMultiplePlayer.GetMultiplePlayerGame() );

            multipleGrids = dialogMultiplePlayer.GetMultipleLotoFootGrid();
            nbMultipleGrids = dialogMultiplePlayer.GetNbMultipleLotoFootGrid();
            multipleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CloneMultipleGrids ( multipleGrids, nbMultipleGrids );

            lotoFootStudio.SetRecomposedMultipleGrids ( multipleGrids, nbMultipleGrids );
        }
    }

    /**
     * finalize the grid ( add remove simple, permute, ...)
     */
    private void OnButtonFinaliseGrid(){
        // Reduces first if needed. With zero reduced single grids, the dialog is not opened at
        // all.
        performReductionIfNeeded();

        SingleLotoFootGrid[]    singleGrids     =   lotoFootStudio.GetReducedSingleGrids();
        int                     nbSingleGrids   =   lotoFootStudio.GetNbReducedSingleGrids();
        MultipleLotoFootGrid    []multipleGrids =   lotoFootStudio.GetRecomposedMultipleGrids();
        int                     nbMultipleGrids =   lotoFootStudio.GetNbRecomposedMultipleGrids();

        if ( nbSingleGrids > 0 ) {
            Window wnd = SwingUtilities.getWindowAncestor(this);
            DialogFinalizeGrid dialogFinaliseGrid = new DialogFinalizeGrid( wnd, 
                                             lotoFootStudio,
                                             lotoFootStudio.GetMultipleLotoFootGridFinal(),
                                             singleGrids, nbSingleGrids,
                                             multipleGrids, nbMultipleGrids,
                                             lotoFootStudio.GetTeamName() );
            DialogUtilities.centerWindow( dialogFinaliseGrid, wnd );

            // On accept, a null grid array from the dialog leaves the recomposed grids and final
            // grid unchanged, but the synthesis display is still refreshed.
            if ( !dialogFinaliseGrid.isCancelled() ) {
                // set the new grids
                if (dialogFinaliseGrid.GetMultipleLotoFootGrid() != null) {
                    lotoFootStudio.SetRecomposedMultipleGrids(dialogFinaliseGrid.GetMultipleLotoFootGrid(), dialogFinaliseGrid.GetNbMultipleLotoFootGrid());
                    lotoFootStudio.GetMultipleLotoFootGridFinal().Copy(dialogFinaliseGrid.GetMultipleLotoFootGridFinal());

                    // no multiple grid left: notify the reductor observers
                    if ( dialogFinaliseGrid.GetNbMultipleLotoFootGrid() <= 0 ) {
                        lotoFootStudio.reductorCoreEngineChanged();
                    }
                }

                // update displayed informations
                gameSynthesisPanel.updateDisplayedInformations();
            }
        }
    }

    /**
     * The expert checkbox is the single source of the current mode for the rest of the class.
     */
    public boolean isExpertMode() {
        return expertMode.isSelected();
    }


    /**
     * Before a download, the load is vetoed only if the user cancels canLoad's save prompt. After
     * it, the match count is applied with loading true, so UpdateNbMatchToShowInGrid skips its own
     * notification. The old count is captured first because UpdateNbMatchToShowInGrid overwrites
     * previousNumberOfMatch. With 14 before and 15 loaded, 14 != 15 and a full observer
     * notification follows. With 14 and 14, only the displays are refreshed.
     */
    public void onGridDownloadEvent(GridDownloadEvent e) {
        if (e.getType() == GridDownloadEvent.Type.WILL_LOAD) {
            if (!canLoad()) {
                e.setVeto();
            }
        }
        // refresh the panels once the grid is loaded
        else if (e.getType() == GridDownloadEvent.Type.LOADED) {
            int currentNumberOfMatch = previousNumberOfMatch;
            
            UpdateNbMatchToShowInGrid(lotoFootStudio.GetGridInfo().GetNbMatch(), true, true);
            generatorSynthesisPanel.updateSynthesis();
            onGeneratorGridChanged(currentNumberOfMatch != lotoFootStudio.GetGridInfo().GetNbMatch());
            checkGridValidity();
        }
    }
    
    /**
     * Every grid event marks the document modified before dispatching, whatever its type.
     */
    public void onMatchChanged(GridEvent e) {
        needSave = true;
        
        switch (e.getType()) {
        case SCORE_CHANGED:
            generatorSynthesisPanel.updateSynthesis();
            onGeneratorGridChanged();
            checkGridValidity();
            break;
        // The cost is updated at once. The reduction refresh is skipped for events raised during a
        // load, because LoadArchive refreshes those panels itself.
        case REDUCTION_PARAM_CHANGED:
            systemCostPanel.updateSystemCost(lotoFootStudio);
            
            if (!e.isLoading()) {
                onReductionParamChanged();
            }
            checkGridValidity();
            break;
        // After a reduction, only displays and enable states are refreshed; no observer is
        // notified.
        case REDUCTION_DONE:
            gameSynthesisPanel.updateDisplayedInformations();
            filterPanel.displayNbFilteredGrids();
            reductorPanel.checkValidity();
            filterPanel.checkValidity(expertMode.isSelected());
            checkGridValidity();
            break;
        case FILTER_CHANGED:
            onGeneratorGridChanged();
            checkGridValidity();
            break;
        // A price change re-ticks the price menu and recomputes the cost without notifying any
        // observer.
        case PRICE_CHANGED:
            checkPriceMenu();
            systemCostPanel.updateSystemCost(lotoFootStudio);
            break;
        case UPDATED_GRID:
            checkGridValidity();
            break;
        default:
            break;
        }
    }
    
    /**
     * Recomputes enable states from the studio's counts. Most actions need a non-zero
     * ComputeNbGeneratedAllSingleGrids. Recombining also needs no recomposed multiples and at
     * least two reduced singles. Multi-player needs at least two reduced singles, whatever the
     * other count, and estimation depends only on the grid-info flag. For example, 3 reduced
     * singles with 2 recomposed multiples disable recombine but enable multi-player.
     */
    private void checkGridValidity() {
        int nbMatchSelected = lotoFootStudio.ComputeNbGeneratedAllSingleGrids();
        int nbSingleGrids = lotoFootStudio.GetNbReducedSingleGrids();
        int nbMultipleGrids = lotoFootStudio.GetNbRecomposedMultipleGrids();
        boolean validForEstimation = lotoFootStudio.GetGridInfo().IsGridValidForEstimator();
        
        filterPanel.checkValidity(expertMode.isSelected());
        gameSynthesisPanel.enableActions(nbMatchSelected > 0);
        reductorPanel.checkValidity();
        
        finalizeViewAction.setEnabled(nbMatchSelected > 0);
        finalizeExportAction.setEnabled(nbMatchSelected > 0);
        finalizeViewAndPrintAction.setEnabled(nbMatchSelected > 0);
        finalizeTestAction.setEnabled(nbMatchSelected > 0);
        finalizeRecombineAction.setEnabled(nbMatchSelected > 0 && nbMultipleGrids <= 0 && nbSingleGrids > 1);
        finalizeAddMultipleAction.setEnabled(nbMatchSelected > 0);
        finalizePermuteSignsAction.setEnabled(nbMatchSelected > 0);
        finalizeEditAction.setEnabled(nbMatchSelected > 0);
        finalizeGridStatsAction.setEnabled(nbMatchSelected > 0);
        finalizeMultiPlayerAction.setEnabled(nbSingleGrids > 1);
        finalizeGridStatsEstimationAction.setEnabled(validForEstimation);
    }
    
    /**
     * Does nothing when nbMatch equals the last applied count. Otherwise it sets the static count
     * shared by all single grids and calls ResetNonVisibleMatch on the generator grid. Outside a
     * load, it also notifies the studio and invalidates the estimator flag. When filters must be
     * handled, expert mode asks whether to adapt them from the old count, and simple mode always
     * resets them. previousNumberOfMatch is updated last because UpdateFiltersOnNbMatchChanged
     * needs the old value: going from 14 to 12 passes 14.
     */
    private void UpdateNbMatchToShowInGrid (int nbMatch, boolean loading, boolean updateOrResetFilters) {
        if (previousNumberOfMatch != nbMatch) {
            LogHelper.log("setNbMatch: " + nbMatch + "," + loading + "," + updateOrResetFilters);
            
            SingleLotoFootGrid.SetNbMatchToShowInGrid(nbMatch);
            lotoFootStudio.GetMultipleLotoFootGrid().ResetNonVisibleMatch();
            
            if (!loading) {
                lotoFootStudio.multipleLotoFootGridChanged();
                lotoFootStudio.GetGridInfo().InvalidateGridForEstimator();
            }

            if (updateOrResetFilters) {
                if (isExpertMode()) {
                    String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_KEEP_FILTERS);
                    String question = ResourceManager.getString(ResourceKey.QUESTION);
                    
                    if (JOptionPane.showConfirmDialog(this, message, question, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                        lotoFootStudio.UpdateFiltersOnNbMatchChanged(previousNumberOfMatch);
                    }
                    else {
                        lotoFootStudio.ResetFilters();
                    }
                }
                else {
                    lotoFootStudio.ResetFilters();
                }
            }
            
            previousNumberOfMatch = nbMatch;
        }
    }
    
    /**
     * Notifies only the reduction engine observers, then refreshes the reduction, synthesis and
     * filtered-count displays. Unlike onGeneratorGridChanged, it never notifies generator grid
     * observers.
     */
    private void onReductionParamChanged() {
        lotoFootStudio.reductorCoreEngineChanged();
        reductorPanel.displayReduction();
        gameSynthesisPanel.updateDisplayedInformations();
        filterPanel.displayNbFilteredGrids();
    }

    /**
     * Shorthand that always performs the full notification.
     */
    private void onGeneratorGridChanged() {
        onGeneratorGridChanged(true);
    }
    
    /**
     * With false, only the three displays are refreshed and neither observer set is notified.
     * onGridDownloadEvent is the caller that can pass false.
     */
    private void onGeneratorGridChanged(boolean numberOfMatchChanged) {
        if (numberOfMatchChanged) {
            // notify all observers of the change
            lotoFootStudio.multipleLotoFootGridChanged();
            lotoFootStudio.reductorCoreEngineChanged();
        }
        reductorPanel.displayReduction();
        gameSynthesisPanel.updateDisplayedInformations();
        filterPanel.displayNbFilteredGrids();
    }
    
    protected String getPanelName() {
        return ResourceManager.getString(ResourceKeyApp.GAMES);
    }

    protected ContentShortcut getShortcut() {
        return shortcut;
    }

    /**
     * Returns needSave, which onMatchChanged sets on every grid event; canLoad reads it to decide
     * whether to prompt.
     */
    public boolean isModified() {
        return needSave;
    }

    public void OnMenuFileSave() {
       // Writes into mLoadPath, the folder of the last loaded or saved-as file, or the start folder.
       String name = mLoadPath + File.separator + mCurrentFileName;
        LogHelper.log("saving :" + name);
        
        // needSave is cleared only if Serialize and Close both succeed; otherwise the error text
        // is shown and the flag stays set. The generator initial state and the page view are sent
        // in both cases.
        try {
            File file = new File ( name );
            Archive ar = new Archive ( Archive.Mode.WRITE, file );
            try {
                // The version is a static setting on LotoFootStudio, and a load sets it to the
                // file's version. Setting it before each write makes saves always use the current
                // format.
                LotoFootStudio.SetSerializeVersion(SERIALIZE_VERSION);
                lotoFootStudio.Serialize ( ar );
            } finally {
                ar.Close();
            }
            needSave = false;
        }
        catch(Exception ex) {
            Window wnd = SwingUtilities.getWindowAncestor(this);
            String error = ResourceManager.getString(ResourceKey.ERROR);
            JOptionPane.showMessageDialog(wnd, ex.getMessage(), error, JOptionPane.ERROR_MESSAGE);
        }
        generatorPanel.setInitialState();
        QualazaLotoFootClient.getCurrent().sendPageView("file/save/", "OnMenuFileSave");
    }
    
    /**
     * Stores the file's name and parent folder in the fields and writes both to the GRID_STORAGE
     * preferences. A file with no parent makes getParentFile return null and the call fail with an
     * exception, which both callers catch.
     */
    private void storeCurrentFilePath(File file) throws Exception {
        mCurrentFileName = file.getName();
        mCurrentPath = file.getParentFile().getAbsolutePath();
        Properties props = PreferenceManager.getInstance().getPreferences(PreferenceManager.Preference.GRID_STORAGE);
        props.put(CURRENT_FILE_NAME, mCurrentFileName);
        props.put(CURRENT_FILE_PATH, mCurrentPath);
        PreferenceManager.getInstance().setPreferences(PreferenceManager.Preference.GRID_STORAGE, props);
        LogHelper.log("change default save path to: " + mCurrentPath);
    }

    /**
     * Asks for a name starting in mCurrentPath and writes the archive with the current version. It
     * then stores the new folder in the preferences and in mLoadPath, so later plain saves go
     * there. It returns the chosen name, which is null or empty on cancel, and returns it even
     * when writing failed. needSave is cleared only on success.
     */
    public String OnMenuFileSaveAs() {
        Window wnd = SwingUtilities.getWindowAncestor(this);
        LogHelper.log("save as default dir: " + mCurrentPath);
        String name = ImportExportUtilities.GetSaveName(wnd, "PronoFoot Expert Plus", "pfep", mCurrentFileName, mCurrentPath);

        if (name != null && name.length() > 0) {
            try {
                LogHelper.log("save as: " + name);
                File file = new File(name);
                Archive ar = new Archive(Archive.Mode.WRITE, file);
                try {
                    LotoFootStudio.SetSerializeVersion(SERIALIZE_VERSION);
                    lotoFootStudio.Serialize(ar);
                } finally {
                    ar.Close();
                }
                generatorPanel.setInitialState();
                storeCurrentFilePath(file);
                mLoadPath = mCurrentPath;
                needSave = false;
                updateTitle(file.getName());
            } catch (Exception ex) {
                String error = ResourceManager.getString(ResourceKey.ERROR);
                JOptionPane.showMessageDialog(wnd, ex.getMessage(), error, JOptionPane.ERROR_MESSAGE);
            }
        }
        
        generatorPanel.setInitialState();
        
        return name;
    }

    /**
     * Prompts only when needSave is set. With DEFAULT_OPTION and custom options, showOptionDialog
     * returns the chosen index, so index 0, the Yes label, equals YES_OPTION. No, or closing the
     * dialog (CLOSED_OPTION), clears needSave and drops the changes. Yes opens save-as, and
     * cancelling it there keeps needSave set.
     */
    private void suggestSaveIfNeeded() {
        if (needSave) {
            Object [] options = {
                    ResourceManager.getString(ResourceKey.YES),
                    ResourceManager.getString(ResourceKey.NO)
            };
            
            int res = JOptionPane.showOptionDialog(this,
                    ResourceManager.getString(ResourceKeyApp.SAVE_BEFORE_CHANGE_QUESTION),
                    ResourceManager.getString(ResourceKey.SAVE),
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            
            if (res == JOptionPane.YES_OPTION) {
                OnMenuFileSaveAs();
            }
            else {
                needSave = false;
            }
        }
    }
    
    /**
     * Offers to save, asks for a file starting in mCurrentPath and checks its header version. Only
     * then does it reset through OnMenuFileNew and load, so a refused or newer file leaves the
     * current grid in place. The page view is sent whether the open worked, failed or was
     * cancelled.
     */
    public void OnMenuFileOpen() {
        suggestSaveIfNeeded();
        
        try {
            Window wnd = SwingUtilities.getWindowAncestor(this);
            String name = ImportExportUtilities.GetLoadName(wnd, "PronoFoot Expert Plus", "pfep", mCurrentPath);
            
            if (name != null && name.length() > 0) {
                int fileVersion = GetFileVersion(name);

                if (fileVersion > SERIALIZE_VERSION) {
                    String message = ResourceManager.getString(ResourceKeyApp.WARNING_LOAD_NEWER_VERSION);
                    String error = ResourceManager.getString(ResourceKey.ERROR);
                    JOptionPane.showMessageDialog(wnd, message, error, JOptionPane.ERROR_MESSAGE);
                }
                else {
                    // OnMenuFileNew prompts again only if needSave is still set, for example after
                    // Yes followed by a cancelled save-as. The file's version is set after the
                    // reset, just before reading.
                    OnMenuFileNew();
                    LotoFootStudio.SetSerializeVersion(fileVersion);
                    LoadArchive(name);
                }
            }
        }
        catch(InvalidFileException badFileEx) {
            LogHelper.log(badFileEx);
            Window wnd = SwingUtilities.getWindowAncestor(this);
            String error = ResourceManager.getString(ResourceKey.ERROR);
            JOptionPane.showMessageDialog(wnd, ResourceManager.getString(ResourceKeyApp.INVALID_PFEP_FILE), error, JOptionPane.ERROR_MESSAGE);
        }
        catch(Exception ex) {
            Window wnd = SwingUtilities.getWindowAncestor(this);
            String error = ResourceManager.getString(ResourceKey.ERROR);
            JOptionPane.showMessageDialog(wnd, ex.getMessage(), error, JOptionPane.ERROR_MESSAGE);
        }
        QualazaLotoFootClient.getCurrent().sendPageView("file/load/", "OnMenuFileOpen");
    }

    /**
     * Only a Frame ancestor gets a title; inside a dialog, or before the panel joins a window,
     * nothing changes.
     */
    private void updateTitle(String name) {
        Window wnd = SwingUtilities.getWindowAncestor(this);
        if (wnd instanceof Frame) {
            Frame frame = (Frame)wnd;
            frame.setTitle(ResourceManager.getString(ResourceKeyApp.APP_NAME_VER) + " - " + name);
        }
    }
    
    /**
     * Reads the archive into the studio and then rebuilds every view from it. A failed treble
     * license check resets the studio to defaults, but the title and file name still change. The
     * mode comes from the loaded reduction mode, where 2 means simple, and is applied with loading
     * true. Any Throwable is logged and shown, and the archive is closed in finally, with close
     * errors only logged.
     */
    public void LoadArchive(String name) {
        LogHelper.log("loading file: " + name);
        Archive ar = null;
        
        try {
            File file = new File( name );
            ar = new Archive ( Archive.Mode.READ, file );
            // READ mode fills the studio from the file, using the serialize version the caller set
            // beforehand.
            lotoFootStudio.Serialize ( ar );
            Window wnd = SwingUtilities.getWindowAncestor(this);
            
            if ( !LicenseHelper.getLicenceChecker().CheckLicenseTreble(wnd, lotoFootStudio) ) {
                reset();
            }
            
            updateTitle(file.getName());
            generatorPanel.setInitialState();

            // reduction mode 2 is the simple mode
            boolean checkExpertMode = lotoFootStudio.GetReductorCoreEngine().GetReductionMode() != 2;
            // After a license reset, the reduction mode is 2, so the panel returns to simple mode
            // here.
            switchMode(checkExpertMode, true);
            
            int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid(); 
            // The count comes from the static setting as it stands after Serialize. Passing
            // loading true keeps the loaded grid instead of resetting it and skips the studio
            // notifications.
            changeMatchCount(nbMatch, true, false);
            
            this.systemCostPanel.updateSystemCost(lotoFootStudio);
            this.gameSynthesisPanel.updateDisplayedInformations();
            this.generatorSynthesisPanel.updateSynthesis();
            this.reductorPanel.displayReduction();
            this.checkGridValidity();
            this.checkPriceMenu();
            this.filterPanel.displayNbFilteredGrids();
            this.generatorPanel.Invalidate();
            
            // mLoadPath moves to the loaded file's folder, so a later OnMenuFileSave writes next
            // to it. mCurrentPath, used by the dialogs, keeps its stored value.
            mCurrentFileName = file.getName();
            mLoadPath = file.getParentFile().getAbsolutePath();
            this.generatorPanel.notifyGridUpdated();
            // Cleared last, after every refresh and notification above, so any onMatchChanged call
            // during the load does not leave the loaded file marked modified.
            needSave = false;
        }
        catch(Throwable ex) {
            LogHelper.log(ex);
            Window wnd = SwingUtilities.getWindowAncestor(this);
            String error = ResourceManager.getString(ResourceKey.ERROR);
            JOptionPane.showMessageDialog(wnd, ex.getMessage(), error, JOptionPane.ERROR_MESSAGE);
        }finally {
            loading = false;
            if ( ar != null ) {
                try {
                    ar.Close();
                } catch (Exception e) {
                    LogHelper.log(e);
                }
            }
        }
    }
    
    /**
     * Offers to save, resets the studio, then forces simple mode. setExpertMode does not prompt
     * again because reset has already cleared needSave.
     */
    public void OnMenuFileNew() {
        suggestSaveIfNeeded();
        reset();
        setExpertMode(false);
        QualazaLotoFootClient.getCurrent().sendPageView("file/new/", "OnMenuFileNew");
    }
    
    /**
     * Puts the engine back to reduction mode 2 with 100 percent and a maximum of one reduced grid.
     * It resets team names, grid info, studio content, filters and manual grids, and rebuilds
     * filters from the reset grid info. ResetToDefaultLotoFootStudio then zeroes the results. The
     * mode checkboxes are not touched here; callers switch mode afterwards.
     */
    public void reset() {
        this.lotoFootStudio.GetReductorCoreEngine().SetReductionMode(2);
        this.lotoFootStudio.GetReductorCoreEngine().SetReductionPercentage(100);
        this.lotoFootStudio.GetReductorCoreEngine().SetNbMaxReducedGrid ( 1 );
        this.lotoFootStudio.GetGridInfo().GetTeamName().Reset();
        this.lotoFootStudio.GetGridInfo().reset();
        this.lotoFootStudio.Reset();
        this.lotoFootStudio.ResetFilters();
        this.lotoFootStudio.UpdateFiltersFromGridInfo();
        this.lotoFootStudio.ResetManualGrids();
        ResetToDefaultLotoFootStudio();
        generatorPanel.setInitialState();
        generatorPanel.Invalidate();
        checkGridValidity();
        needSave = false;
    }

    /**
     * return the file version read from the file signature ( at least 2 )
     * @param name
     * @return
     * @throws IOException 
     * @throws InvalidFileException 
     */
    private int GetFileVersion(String name) throws IOException, InvalidFileException {
        // The version defaults to 2. The first eight characters must start with the four signature
        // letters, and the fifth character gives the version, raised to 2 if lower. A fifth
        // character with code 8 gives version 8; one with code 1 gives 2. FileReader decodes with
        // the platform default charset.
        int fileVersion = 2;
        FileReader fis = null;
        
        File file = new File(name);
        fis = new FileReader(file);

        try {
            // check the signature
            char []fileBuf = new char[8];
            int nBytesRead = fis.read(fileBuf, 0, 8);
            if ( nBytesRead == 8 ) { 
                if ( fileBuf[0] == 'P'  && fileBuf[1] == 'F' && fileBuf[2] == 'E'  && fileBuf[3] == 'P' ) {
                    // The char's numeric code becomes the version, not the digit it would display
                    // as.
                    fileVersion = fileBuf[4];
                    if ( fileVersion < 2 )
                        fileVersion = 2;
                }
                else
                    // not a valid file
                    throw new InvalidFileException("either bad file, or version 2 not supported anymore");
            }
            else
                // not a valid file
                throw new InvalidFileException("bad file");
        }
        finally {
            // The reader is closed on every path, including both InvalidFileException throws.
            fis.close();
        }
        return fileVersion;
    }
    
    /**
     * reset the studio to a default state ( make sure this is really what
     * we want to do ).
     */
    private void ResetToDefaultLotoFootStudio () {
        // Sets every match result of the generator grid and the winning grid to 0, and NbWrong to
        // 1. It then notifies the reduction observers, recomputes the cost and returns the
        // generator panel to its initial state.
        lotoFootStudio.GetMultipleLotoFootGrid().SetAllMatchNumResult(0);
        lotoFootStudio.GetWinningGrid().SetAllMatchNumResult(0);
        lotoFootStudio.GetReductorCoreEngine().SetNbWrong(1);

        generatorPanel.Invalidate();
        lotoFootStudio.reductorCoreEngineChanged();
        systemCostPanel.updateSystemCost(lotoFootStudio);

        generatorPanel.setInitialState();
        generatorPanel.onGridReset();
    }
    
    

    /**
     * Returns false only when the document is modified and the user picks Cancel. The options are
     * indexed 0, 1 and 2, the same values as YES_OPTION, NO_OPTION and CANCEL_OPTION. Yes runs
     * save-as and then allows the load whether or not the save happened. No, or closing the
     * dialog, also allows it, and needSave is left as it was.
     */
    private boolean canLoad() {
        boolean canLoad = true;
        
        if (isModified()) {
            Object [] options = {
                    ResourceManager.getString(ResourceKey.YES),
                    ResourceManager.getString(ResourceKey.NO),
                    ResourceManager.getString(ResourceKey.CANCEL)
            };
            
            int res = JOptionPane.showOptionDialog(this,
                    ResourceManager.getString(ResourceKeyApp.SAVE_QUESTION),
                    ResourceManager.getString(ResourceKey.SAVE),
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            
            if (res == JOptionPane.YES_OPTION) {
                OnMenuFileSaveAs();
            }
            if (res == JOptionPane.CANCEL_OPTION){
                canLoad = false;
            }
        }
        
        return canLoad;
    }
    
    /**
     * View and print the current reduced systems list
     */
    private void ViewAndPrintSystem(boolean launchPrint){
        // Shows the recomposed multiple grids when any exist, otherwise the reduced singles; with
        // neither, no dialog opens. The license check result and whether to start printing at once
        // are passed to the dialog.
        performReductionIfNeeded();
        SingleLotoFootGrid[]      singleGrids = lotoFootStudio.GetReducedSingleGrids();
        int                     nbSingleGrids = lotoFootStudio.GetNbReducedSingleGrids();
        MultipleLotoFootGrid[]      multipleGrids = lotoFootStudio.GetRecomposedMultipleGrids();
        int                         nbMultipleGrids = lotoFootStudio.GetNbRecomposedMultipleGrids();
        TeamName                teamName = lotoFootStudio.GetTeamName();
        boolean                       disallowPrintEdition = false;
        Window wnd = SwingUtilities.getWindowAncestor(this);
        DialogListGrid    dialogListGrid;

        // display either multiple or simple grids
        if ( nbMultipleGrids > 0 ) {
            dialogListGrid = new DialogListGrid(
                                wnd, 
                                multipleGrids, nbMultipleGrids,
                                teamName,
                                LicenseHelper.getLicenceChecker().CheckLicense (wnd),
                                launchPrint);
            DialogUtilities.centerWindow( dialogListGrid, wnd );
        }
        else if ( nbSingleGrids > 0){
            dialogListGrid = new DialogListGrid(wnd,
                                singleGrids, nbSingleGrids,
                                teamName,
                                LicenseHelper.getLicenceChecker().CheckLicense (wnd),
                                launchPrint);
            DialogUtilities.centerWindow( dialogListGrid, wnd );
        }
    }

    /**
     * Exporter en flashcode
     */
    private void ExportFlashcode(){
        // Opens the same dialog as OnMenuFinaliseExportEspaceClient, but first reduces if nothing
        // has been reduced.
        performReductionIfNeeded();
        Window wnd = SwingUtilities.getWindowAncestor(this);
        DialogExportEspaceClient dialogExportEspaceClient = new DialogExportEspaceClient ( wnd, lotoFootStudio, mQualazaLotoFootClient, mCurrentFileName);
        DialogUtilities.centerWindow ( dialogExportEspaceClient, wnd );
    }
    

    /**
     * Unlike ViewAndPrintSystem, it opens the dialog even with zero singles and passes that count.
     * The grids-per-coupon value comes from a static setting of DialogListGrid. The studio's
     * winning grid is handed over after construction.
     */
    public void OnSynthesisTest()
    {
        performReductionIfNeeded();
        SingleLotoFootGrid[]      singleGrids = lotoFootStudio.GetReducedSingleGrids();
        int                     nbSingleGrids = lotoFootStudio.GetNbReducedSingleGrids();
        MultipleLotoFootGrid[]      multipleGrids = lotoFootStudio.GetRecomposedMultipleGrids();
        int                     nbMultipleGrids = lotoFootStudio.GetNbRecomposedMultipleGrids();
        DialogTestGrid            dialogTestGrid;
        Window wnd = SwingUtilities.getWindowAncestor(this);
        int nbGridPerCoupon =  DialogListGrid.GetNbGridPerCoupon();
        
        // display either multiple or simple grids
        if ( nbMultipleGrids > 0 ) {
            dialogTestGrid = new DialogTestGrid(wnd, lotoFootStudio, multipleGrids, 
                    nbMultipleGrids, nbGridPerCoupon);
        }
        else {
            dialogTestGrid = new DialogTestGrid(wnd, lotoFootStudio, singleGrids, 
                        nbSingleGrids, nbGridPerCoupon);
        }
        dialogTestGrid.SetWinningGrid ( lotoFootStudio.GetWinningGrid()  );
        DialogUtilities.centerWindow(dialogTestGrid, wnd);
    }

    /**
     * A reduction starts only when no reduced single grid exists, so existing results are reused.
     * The enable states are refreshed in both cases.
     */
    private void performReductionIfNeeded() {
        if (this.lotoFootStudio.GetNbReducedSingleGrids() <= 0) {
            this.reductorPanel.startReduction();
        }
        checkGridValidity();
    }
    
    /**
     * Recomposes multiples from the reduced singles and reports the result. Equal counts mean no
     * singles were merged, so a warning is shown. Otherwise the message gets both counts: 12
     * singles grouped into 4 multiples gives 4 and 12. A result of 0 shows nothing and skips the
     * validity refresh.
     */
    public void OnFinaliseConstructMultiples() {
        performReductionIfNeeded();
        try {
            int nbMultipleGrids = lotoFootStudio.RecomposeMultipleGrids(null);
            int nbSingleGrids = lotoFootStudio.GetNbReducedSingleGrids();
        
            if (nbMultipleGrids > 0) {
                if (nbSingleGrids == nbMultipleGrids) {
                    String message = ResourceManager.getString(ResourceKeyApp.WARNING_NO_MULTIPLE_GRID);
                    String warning = ResourceManager.getString(ResourceKey.WARNING);
                    JOptionPane.showMessageDialog(this, message, warning, JOptionPane.WARNING_MESSAGE);
                }
                else {
                    String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_MULTIPLE_GRID, nbMultipleGrids, nbSingleGrids);
                    String warning = ResourceManager.getString(ResourceKey.WARNING);
                    JOptionPane.showMessageDialog(this, message, warning, JOptionPane.WARNING_MESSAGE);
                }
                checkGridValidity();
            }
        }
        catch(Exception ex) {
            LogHelper.log(ex);
            String error = ResourceManager.getString(ResourceKey.ERROR);
            JOptionPane.showMessageDialog(this, ex.getMessage(), error, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * manually edit grids
     */
    public void OnMenuFinaliseGridEditor(){
        // The reduced singles are turned into multiple grids first, so the editor, told so by
        // SetMultipleGrid(true), always works on multiples. On accept, the edited grids pass
        // through CloneMultipleGrids and replace the recomposed grids. On cancel, the grids made
        // by TransformSingleGridsIntoMultipleGrids stay in the studio.
        performReductionIfNeeded();
        try {
            // create the multiple grids from the reduced system
            lotoFootStudio.TransformSingleGridsIntoMultipleGrids(null);

            // edit them
            Window wnd = SwingUtilities.getWindowAncestor(this);
            DialogGridEditor dialogGridEditor = DialogGridEditorFactoryHelper.getGridFactory().getGridEditor(wnd, lotoFootStudio.GetGridInfo(), 
                    lotoFootStudio.GetRecomposedMultipleGrids(), lotoFootStudio.GetNbRecomposedMultipleGrids(), lotoFootStudio.GetTeamName());
            dialogGridEditor.SetMultipleGrid(true);

            // show the window
            dialogGridEditor.centerWindow(wnd);
            if ( !dialogGridEditor.isCancelled() ) {
                int nbMultipleLotoFootGrid = dialogGridEditor.GetNbEditedMultipleGrids();
                MultipleLotoFootGrid[] multipleLotoFootGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CloneMultipleGrids(dialogGridEditor.GetEditedMultipleGrids(), nbMultipleLotoFootGrid);
                lotoFootStudio.SetRecomposedMultipleGrids(multipleLotoFootGrids, nbMultipleLotoFootGrid);
            }
        }
        catch(Exception ex) {
            LogHelper.log(ex);
            String error = ResourceManager.getString(ResourceKey.ERROR);
            JOptionPane.showMessageDialog(this, ex.getMessage(), error, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * show the sign distribution of the system
     */
    public void OnMenuFinaliseGridStats() {
       // The dialog receives the static match count and the studio's percentage data after a
       // reduction if needed.
       performReductionIfNeeded();
       Window wnd = SwingUtilities.getWindowAncestor(this);
       String title = ResourceManager.getString(ResourceKeyApp.SIGN_REPARTITION);
       DialogGridStats dialogGridStats = new DialogGridStats (wnd, title, SingleLotoFootGrid.GetNbMatchToShowInGrid(), lotoFootStudio.GetLotoFootGridPercentage(), lotoFootStudio.GetTeamName() );
       DialogUtilities.centerWindow(dialogGridStats, wnd);
    }
    

    /**
     * estimate gains
     */
    public void OnMenuFinaliseGridStatsEstimation() {
        // Passes the reduced singles, the recomposed multiples and the grid info to the estimation
        // dialog. Its menu action is enabled only while the grid info is valid for the estimator.
        performReductionIfNeeded();
        Window wnd = SwingUtilities.getWindowAncestor(this);
        SingleLotoFootGrid[]    singleGrids     =   lotoFootStudio.GetReducedSingleGrids();
        int                     nbSingleGrids   =   lotoFootStudio.GetNbReducedSingleGrids();
        MultipleLotoFootGrid    []multipleGrids =   lotoFootStudio.GetRecomposedMultipleGrids();
        int                     nbMultipleGrids =   lotoFootStudio.GetNbRecomposedMultipleGrids();
        GridInfo                gridInfo        =   lotoFootStudio.GetGridInfo();
        DialogGridStatsEstimation dialogGridStatsEstimation =
                                        new DialogGridStatsEstimation(wnd, 
                                            singleGrids, nbSingleGrids,
                                            multipleGrids, nbMultipleGrids,
                                            gridInfo);
        DialogUtilities.centerWindow(dialogGridStatsEstimation, wnd);
    }
    

    /**
     * export in a simple text file format
     */
    public void OnMenuFinaliseExport() {
        // Refuses with a message when nothing is reduced; unlike view or test, this method starts
        // no reduction. The file is written with the ASCII charset, so OutputStreamWriter replaces
        // characters outside it with '?'.
        int nbReducedGrid = lotoFootStudio.GetNbReducedSingleGrids();

        if (nbReducedGrid <= 0) {
            String info = ResourceManager.getString(ResourceKey.ERROR);
            String message = ResourceManager.getString(ResourceKeyApp.WARNING_NO_GRID_TO_EXPORT);
            JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        Window wnd = SwingUtilities.getWindowAncestor(this);
        String name = ImportExportUtilities.GetSaveName(wnd, "PronoFoot Expert Plus (ASCII, CSV)", "txt", "grilles.txt", mCurrentPath);

        if (name != null && name.length() > 0) {
            OutputStreamWriter os = null;

            try {
                File file = new File(name);
                os = new OutputStreamWriter(new FileOutputStream(file), "ASCII");
                lotoFootStudio.ExportTxtFinalGrids(os);
            } catch (Exception e) {
                LogHelper.log(e);
                String message = e.getMessage();
                String info = ResourceManager.getString(ResourceKey.ERROR);
                JOptionPane.showMessageDialog(this, message, info, JOptionPane.ERROR_MESSAGE);
            } finally {
                // Closing also flushes the writer. A failure here is only logged, after any
                // earlier write error has already been shown.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        LogHelper.log(e);
                    }
                }
            }
        }
    }

    /**
     * export in a simple text file format
     */
    public void OnMenuFinaliseExportFormatted() {
        // Same guard and file flow as OnMenuFinaliseExport, but the coupon layout is written as
        // UTF-8 under its own default name.
        int nbReducedGrid = lotoFootStudio.GetNbReducedSingleGrids();

        if (nbReducedGrid <= 0) {
            String info = ResourceManager.getString(ResourceKey.ERROR);
            String message = ResourceManager.getString(ResourceKeyApp.WARNING_NO_GRID_TO_EXPORT);
            JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        Window wnd = SwingUtilities.getWindowAncestor(this);
        String name = ImportExportUtilities.GetSaveName(wnd, "PronoFoot Expert Plus (ASCII, bulletins)", "txt", "bulletins.txt", mCurrentPath);

        if (name != null && name.length() > 0) {
            OutputStreamWriter os = null;

            try {
                File file = new File(name);
                os = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                lotoFootStudio.ExportFormattedTxtFinalGrids(os);
            } catch (Exception e) {
                LogHelper.log(e);
                String message = e.getMessage();
                String info = ResourceManager.getString(ResourceKey.ERROR);
                JOptionPane.showMessageDialog(this, message, info, JOptionPane.ERROR_MESSAGE);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        LogHelper.log(e);
                    }
                }
            }
        }
    }

    /**
     * Same guard and file flow as the CSV export, written as ASCII with its own default name and
     * studio export method.
     */
    public void OnMenuFinaliseExportUnibet() {
        int nbReducedGrid = lotoFootStudio.GetNbReducedSingleGrids();

        if (nbReducedGrid <= 0) {
            String info = ResourceManager.getString(ResourceKey.ERROR);
            String message = ResourceManager.getString(ResourceKeyApp.WARNING_NO_GRID_TO_EXPORT);
            JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        Window wnd = SwingUtilities.getWindowAncestor(this);
        String name = ImportExportUtilities.GetSaveName(wnd, "PronoFoot Expert Plus (ASCII, unibet)", "txt", "unibet.txt", mCurrentPath);

        if (name != null && name.length() > 0) {
            OutputStreamWriter os = null;

            try {
                File file = new File(name);
                os = new OutputStreamWriter(new FileOutputStream(file), "ASCII");
                lotoFootStudio.ExportUnibetGrids(os);
            } catch (Exception e) {
                LogHelper.log(e);
                String message = e.getMessage();
                String info = ResourceManager.getString(ResourceKey.ERROR);
                JOptionPane.showMessageDialog(this, message, info, JOptionPane.ERROR_MESSAGE);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        LogHelper.log(e);
                    }
                }
            }
        }
    }

    /**
     * export UPDATE on espace client
     */
    public void OnMenuFinaliseExportEspaceClient() {
        // Opens the client export dialog with the current file name, without reducing first.
        Window wnd = SwingUtilities.getWindowAncestor(this);
        DialogExportEspaceClient dialogExportEspaceClient = new DialogExportEspaceClient ( wnd, lotoFootStudio, mQualazaLotoFootClient, mCurrentFileName);
        DialogUtilities.centerWindow(dialogExportEspaceClient, wnd);
    }
    
    /**
     * Full export
     */
    public void OnMenuFinaliseExportAdvanced ( )
    {
        // The advanced export dialog is given mCurrentPath as its starting folder.
        Window wnd = SwingUtilities.getWindowAncestor(this);
        DialogExport dialogExport = new DialogExport( wnd, lotoFootStudio, mCurrentPath );
        DialogUtilities.centerWindow(dialogExport, wnd);
    }
    
    /**
     * Ticks the preset equal to the current price, unticks the rest, and ticks the other-price
     * item only if no preset matched, so exactly one entry ends up ticked. A price of 0.5 ticks
     * the 0.5 item; 0.3 ticks only the other item. Each float preset is widened to double for the
     * comparison.
     */
    private void checkPriceMenu() {
        boolean found = false;
        double price = SingleLotoFootGrid.GetGridPrice();
        
        for (PredefinedPriceMenuItem item : predefinedPriceItems) {
            if (item.price == price) {
                found = true;
                item.setState(true);
            }
            else {
                item.setState(false);
            }
        }
        
        editPriceAction.setState(!found);
    }
    
    /**
     * Opens the same finalize dialog as the permute-signs action.
     */
    public class AddMultipleAction extends AbstractAction {
        public AddMultipleAction() {
            super(ResourceManager.getString(ResourceKeyApp.ADD_MULTIPLE));
        }
        
        public void actionPerformed(ActionEvent e) {
            OnButtonFinaliseGrid();
        }
    }
    
    /**
     * true labels the action X and false labels it N; the flag goes straight to the generator
     * panel.
     */
    public class CrossChoiceAction extends AbstractAction {
        private boolean cross;
        
        public CrossChoiceAction(boolean cross) {
            super(cross ? "X" : "N");
            this.cross = cross;
        }
        
        public void actionPerformed(ActionEvent e) {
            generatorPanel.setNullAsCross(cross);
        }
    }
    
    /**
     * A check menu item that opens the price dialog. Its own click toggles its tick, and
     * checkPriceMenu then sets every tick from the resulting price, cancelled or not.
     */
    public class DefinePriceAction extends JCheckBoxMenuItem implements ActionListener {
        public DefinePriceAction() {
            super(ResourceManager.getString(ResourceKeyApp.OTHER_PRICES));
            addActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            Window wnd = SwingUtilities.getWindowAncestor(LotoFootGridPanel.this);
            DialogGridPrice dialog = new DialogGridPrice(wnd);
            DialogUtilities.centerWindow(dialog, wnd);
            if (!dialog.isCancelled()) {
                LotoFootGridPanel.this.systemCostPanel.updateSystemCost(lotoFootStudio);
                onGeneratorGridChanged();
            }
            checkPriceMenu();
        }
    }
    
    /**
     * Calls the generator panel's resetTeamNames; nothing in the studio is reset here.
     */
    public class EraseAction extends AbstractAction {
        public EraseAction() {
            super(ResourceManager.getString(ResourceKey.ERASE));
        }

        public void actionPerformed(ActionEvent e) {
            generatorPanel.resetTeamNames();
        }
    }
    
    /**
     * Uses the same labels and behaviour as ViewAction.
     */
    public class ExportAction extends AbstractAction {
        private boolean print;
        
        public ExportAction(boolean print) {
            super(ResourceManager.getString(print ? ResourceKeyApp.PRINT_COUPONS : ResourceKeyApp.VISUALIZE_COUPONS));
            this.print = print;
        }
        
        public void actionPerformed(ActionEvent e) {
            ViewAndPrintSystem(print);
        }
    }
    
    public class ExportAdvancedFinalizeAction extends AbstractAction {
        public ExportAdvancedFinalizeAction() {
            super(ResourceManager.getString(ResourceKeyApp.EXPORT_ADVANCED));
        }

        public void actionPerformed(ActionEvent e) {
            OnMenuFinaliseExportAdvanced();
        }
    }

    public class ExportCouponsFinalizeAction extends AbstractAction {
        public ExportCouponsFinalizeAction() {
            super(ResourceManager.getString(ResourceKeyApp.EXPORT_ASCII_COUPONS));
        }

        public void actionPerformed(ActionEvent e) {
            OnMenuFinaliseExportFormatted();
        }
    }

    public class ExportEspaceClientAction extends AbstractAction {
        public ExportEspaceClientAction() {
            super(ResourceManager.getString(ResourceKeyApp.EXPORT_ESPACE_CLIENT));
        }

        public void actionPerformed(ActionEvent e) {
            OnMenuFinaliseExportEspaceClient();
        }
    }

    public class ExportGridFinalizeAction extends AbstractAction {
        public ExportGridFinalizeAction() {
            super(ResourceManager.getString(ResourceKeyApp.EXPORT_ASCII_CSV));
        }

        public void actionPerformed(ActionEvent e) {
            OnMenuFinaliseExport();
        }
    }

    public class  ExportUnibetAction extends AbstractAction {
        public ExportUnibetAction() {
            super(ResourceManager.getString(ResourceKeyApp.EXPORT_UNIBET));
        }

        public void actionPerformed(ActionEvent e) {
            OnMenuFinaliseExportUnibet();
        }
    }

    public class FillRandomSimplesAction extends AbstractAction {
        public FillRandomSimplesAction() {
            super(ResourceManager.getString(ResourceKeyApp.FILL_RANDOM_SIMPLES));
        }
        
        public void actionPerformed(ActionEvent e) {
            generatorPanel.fillRandomSimples();
        }
    }
    
    public class GridStatsEstimationFinalizeAction extends AbstractAction {
        public GridStatsEstimationFinalizeAction() {
            super(ResourceManager.getString(ResourceKeyApp.WINNING_DISTRIBUTION));
        }

        public void actionPerformed(ActionEvent e) {
            OnMenuFinaliseGridStatsEstimation();
        }
    }

    public class GridStatsFinalizeAction extends AbstractAction {
        public GridStatsFinalizeAction() {
            super(ResourceManager.getString(ResourceKeyApp.SYSTEM_STATISTICS));
        }

        public void actionPerformed(ActionEvent e) {
            OnMenuFinaliseGridStats();
        }
    }
    
    public class ManualEditionAction extends AbstractAction {
        public ManualEditionAction() {
            super(ResourceManager.getString(ResourceKeyApp.MANUAL_EDIT));
        }

        public void actionPerformed(ActionEvent e) {
            OnMenuFinaliseGridEditor();
        }
    }
    
    public class MultiPlayerGameAction extends AbstractAction {
        public MultiPlayerGameAction() {
            super(ResourceManager.getString(ResourceKeyApp.MULTIPLE_PLAYER_GAME));
        }

        public void actionPerformed(ActionEvent e) {
            OnMenuFinaliseMultiplePlayer();
        }
    }
    
    public class PermuteSignsAction extends AbstractAction {
        public PermuteSignsAction() {
            super(ResourceManager.getString(ResourceKeyApp.PERMUTE_SIGNS));
        }
        
        public void actionPerformed(ActionEvent e) {
            OnButtonFinaliseGrid();
        }
    }
    
    /**
     * The label is Float.toString of the price, for example "0.25". The tick is set at creation by
     * comparing against the current static price.
     */
    public class PredefinedPriceMenuItem extends JCheckBoxMenuItem implements ActionListener{
        private float price;
        
        public PredefinedPriceMenuItem(float price) {
            super(Float.toString(price));
            this.price = price;
            addActionListener(this);
            setState(SingleLotoFootGrid.GetGridPrice() == price);
        }
        
        /**
         * Sets the static price shared by all single grids, then refreshes cost and displays.
         * checkPriceMenu unticks every other entry.
         */
        public void actionPerformed(ActionEvent e) {
            SingleLotoFootGrid.SetGridPrice(price);
            LotoFootGridPanel.this.systemCostPanel.updateSystemCost(lotoFootStudio);
            onGeneratorGridChanged();
            setState(true);
            checkPriceMenu();
        }
    }
    
    public class RandomDoubleAction extends AbstractAction {
        public RandomDoubleAction() {
            super(ResourceManager.getString(ResourceKeyApp.ADD_RANDOM_DOUBLE));
        }
        
        public void actionPerformed(ActionEvent e) {
            generatorPanel.addRandomDouble();
        }
    }

    
    public class RandomSimpleAction extends AbstractAction {
        public RandomSimpleAction() {
            super(ResourceManager.getString(ResourceKeyApp.ADD_RANDOM_SIMPLE));
        }
        
        public void actionPerformed(ActionEvent e) {
            generatorPanel.addRandomSimple();
        }
    }

    public class RandomTrebleAction extends AbstractAction {
        public RandomTrebleAction() {
            super(ResourceManager.getString(ResourceKeyApp.ADD_RANDOM_TREBLE));
        }

        public void actionPerformed(ActionEvent e) {
            generatorPanel.addRandomTreble();
        }
    }
    
    /**
     * Enabled by checkGridValidity only while no recomposed multiples exist and more than one
     * single is reduced.
     */
    public class RecombineMultipleAction extends AbstractAction {
        public RecombineMultipleAction() {
            super(ResourceManager.getString(ResourceKeyApp.RECOMBINE_MULTIPLE));
        }

        public void actionPerformed(ActionEvent e) {
            OnFinaliseConstructMultiples();
        }
    }
    
    public class ResetFiltersAction extends AbstractAction {
        public ResetFiltersAction() {
            super(ResourceManager.getString(ResourceKeyApp.DIALOG_WINNINGS_RAZ1));
        }
        
        public void actionPerformed(ActionEvent e) {
            lotoFootStudio.ResetFilters();
            onGeneratorGridChanged();
            checkGridValidity();
        }
    }
    
    /**
     * Applies a count as a user change: not loading, with filters updated or reset.
     */
    public class SelectNbGridAction extends AbstractAction {
        private int nbGrids;
        
        public SelectNbGridAction(int nbGrids) {
            super(Integer.toString(nbGrids));
            this.nbGrids = nbGrids;
        }
        
        public void actionPerformed(ActionEvent e) {
            changeMatchCount(nbGrids, false, true);
        }
    }
    
    public class TestGridAction extends AbstractAction {
        public TestGridAction() {
            super(ResourceManager.getString(ResourceKeyApp.TEST_GRID));
        }
        
        public void actionPerformed(ActionEvent e) {
            OnSynthesisTest();
        }
    }
    
    /**
     * With print true, the list dialog opens and starts printing; with false, it only shows the
     * grids.
     */
    public class ViewAction extends AbstractAction {
        private boolean print;
        
        public ViewAction(boolean print) {
            super(ResourceManager.getString(print ? ResourceKeyApp.PRINT_COUPONS : ResourceKeyApp.VISUALIZE_COUPONS));
            this.print = print;
        }
        
        public void actionPerformed(ActionEvent e) {
            ViewAndPrintSystem(print);
        }
    }

	/**
	 * Applies a match count in two places: UpdateNbMatchToShowInGrid for the static count and the
	 * filters, then the studio, with reset set unless loading. Outside a load it ends with a full
	 * observer notification; the validity refresh always runs. The callers are the constructor
	 * (false, false), LoadArchive (true, false) and SelectNbGridAction (false, true).
	 */
	private void changeMatchCount(int value, boolean loading, boolean updateOrResetFilters) {
		UpdateNbMatchToShowInGrid(value, loading, updateOrResetFilters);
        boolean reset = !loading;
		lotoFootStudio.SetNbMatchToShowInGrid(value, reset);
        generatorPanel.Invalidate();
        generatorSynthesisPanel.updateSynthesis();
        systemCostPanel.updateSystemCost(lotoFootStudio);
        
        if (!loading) {
	        onGeneratorGridChanged();
        }
        checkGridValidity();
	}
}
