/*
 * Builds and runs the main window of the limited edition of a football pool grid tool. The
 * constructor logs the start, sets the look and feel and language, creates the shared
 * QualazaLotoFootClient, installs limited implementations in the helper registries through
 * preinit, and then builds the frame, feature panels and menus in init. main then calls show,
 * which opens the information banner, counts evaluation runs, shows the licence and starts a
 * background licence load, and then checkParameters loads a grid file given on the command line.
 * Window closing and the Exit menu item both go through onWindowClosing, which may prompt to save
 * before exiting.
 */
package com.qualaza.pfep.ui;

import com.qualaza.lib.business.logic.ReductorCoreEngine;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystemManagerHelper;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystemManagerLimited;
import com.qualaza.lib.business.model.lotofoot.LiveScore;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.DialogLanguageChoice;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.laf.MenuLayoutManager;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.FeatureContainerPanel;
import com.qualaza.lib.ui.toolbox.FeaturePanel;
import com.qualaza.lib.ui.toolbox.UrlAction;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.grid.DialogAbout;
import com.qualaza.pfep.ui.grid.GridFeaturePanel;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorFactoryHelper;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorFactoryLimited;
import com.qualaza.pfep.ui.grid.print.LotoFootGridPrinterHelper;
import com.qualaza.pfep.ui.grid.print.LotoFootGridPrinterLimited;
import com.qualaza.pfep.ui.help.HelpFeaturePanel;
import com.qualaza.pfep.ui.license.DialogInformation;
import com.qualaza.pfep.ui.license.DialogLicenseServer;
import com.qualaza.pfep.ui.license.DialogRegister;
import com.qualaza.pfep.ui.license.LicenseCheckerLimited;
import com.qualaza.pfep.ui.license.LicenseFeaturePanel;
import com.qualaza.pfep.ui.license.LicenseHelper;
import com.qualaza.pfep.ui.livescore.LivescoreFeaturePanel;
import com.qualaza.pfep.ui.preferences.PreferenceFeaturePanel;
import com.qualaza.pfep.util.LicenseInfo;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class MainLimited {

    /**
     * Hosts the feature panels and switches which one is shown; the menu links, HelpAction and
     * ShowFeatureAction all change the view by calling select on it.
     */
    private FeatureContainerPanel mainPanel;
    /**
     * Central panel created in init; the livescore and preference panels are built from its
     * LotoFootStudio, and the File, Grid, Filter and Reduction menus are filled by it.
     */
    private GridFeaturePanel gridFeature;
    private LicenseFeaturePanel licenceFeature;
    private LivescoreFeaturePanel livescoreFeature;
    private PreferenceFeaturePanel preferenceFeature;
    private HelpFeaturePanel helpFeature;
    protected JFrame mainFrame;
    /**
     * Created once in the constructor from the URL_QUALAZA resource string and shared by the grid
     * panel, the livescore panel, the licence server dialog and loadKeys.
     */
    protected QualazaLotoFootClient qualazaLotoFootClient;

    /**
     * Name of the preference set holding the evaluation counter; the counter's property key inside
     * that set is the same text.
     */
    private String EVALUATION_FILE = "EVAL";

    /**
     * The constructor has already built the frame and gridFeature, so show and checkParameters can
     * rely on them here.
     */
    public static void main(String[] args) {
        MainLimited main = new MainLimited();
        main.show();
        main.checkParameters(args);
    }

    public MainLimited() {

        // init log stuff
        LogHelper.deleteLogFile();
        // deleteLogFile runs just before this, so the log holds only the current session.
        LogHelper.log("start PFEP: " + (new Date().toString()));

        // init ui stuff
        setLookAndFeel();
        // Runs before the main bundle is added and before any UI text is read, so a language
        // picked in that dialog can already apply to the strings fetched below.
        checkLanguage();
        ResourceManager.getInstance().addBundleName("main/properties/resources");

        // init data stuff
        qualazaLotoFootClient = new QualazaLotoFootClient(ResourceManager.getString(ResourceKey.URL_QUALAZA));

        // init license
        preinit();
        // preinit must come first so the helpers already hold the limited factory, reduction
        // manager, editor factory, licence checker and printer when init builds the panels; true
        // is passed on as the limited flag to the grid and livescore panels.
        init(true);
    }

    /**
     * Adds one to a persisted launch counter on each call; with the default of 0, the first run
     * stores 1 and the eleventh stores 11.
     */
    private void countEval() {
        try {
            Properties props = PreferenceManager.getInstance().getPreferences(EVALUATION_FILE);
            int eval = PreferenceManager.readInt(props, "EVAL", 0);
            eval++;
            props.setProperty("EVAL", Integer.toString(eval));
            // The new count is saved before any browser call, so a run is counted even if opening
            // the page fails below.
            PreferenceManager.getInstance().setPreferences(EVALUATION_FILE, props);

            // after too many evaluation runs, open the order page
            if (eval > 10) {
                // Every run whose stored count exceeds 10 opens the order page again, since the
                // counter is never reset here.
                URL url = new URL(ResourceManager.getString(ResourceKey.URL_ORDER_QUALAZA));
                Desktop.getDesktop().browse(url.toURI());
            }
        } catch (Exception ex) {
            // Any failure, such as an unreadable preference set, a malformed URL or a desktop
            // without browse support, is logged and swallowed so startup goes on.
            LogHelper.log(ex);
        }
    }

    /**
     * Registers the limited variants in the static helper holders; anything that later fetches
     * from these helpers gets these instances, so it must run before init.
     */
    public void preinit() {
        LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
        ReducedSystemManagerHelper.setReducedSystemManager(new ReducedSystemManagerLimited());
        DialogGridEditorFactoryHelper.setGridFactory(DialogGridEditorFactoryLimited.getInstance());
        LicenseHelper.setLicenceChecker(new LicenseCheckerLimited());
        LotoFootGridPrinterHelper.setLotoFootGridPrinter(LotoFootGridPrinterLimited.getInstance());
    }

    public void loadGrid(String path) {
        gridFeature.loadGrid(path);
    }

    /**
     * Builds the whole window but does not show or center it; show does that afterwards.
     */
    public void init(boolean limited) {

        // restore dynamic model
        try {
            LotoFootStudio.LoadFromPreferences();
            ReductorCoreEngine.LoadFromPreferences();
        } catch (Exception ex) {
            // A failed restore is only logged, so the window is still built with whatever state
            // the two classes keep.
            LogHelper.log(ex);
        }
        // Live scores use the same base URL as the QualazaLotoFootClient built in the constructor.
        LiveScore.SetURL(ResourceManager.getString(ResourceKey.URL_QUALAZA));

        // create main frame
        mainFrame = new JFrame();
        mainFrame.setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getClassLoader()
                .getResource("main/images/pronofoot.png")));
        mainFrame.setTitle(ResourceManager.getString(ResourceKeyApp.APP_NAME));
        // The close button does nothing by itself; the window listener added below routes it to
        // onWindowClosing, so the save prompt can cancel the exit.
        mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        Container cont = mainFrame.getContentPane();
        // A 1x1 grid makes the scroll pane fill the whole content pane.
        cont.setLayout(new GridLayout(1, 1));

        JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
        contentPanel.setBackground(LookAndFeelManager.frameBgColor);
        JScrollPane scroll = new JScrollPane(contentPanel);
        // With no horizontal scroll bar, content wider than the viewport is not reachable by
        // scrolling.
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setBorder(null);
        
        // fix context scroll
        scroll.getVerticalScrollBar().setUnitIncrement(10);

        cont.add(scroll);

        mainPanel = new FeatureContainerPanel(false, 5);
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.add(mainPanel, BorderLayout.CENTER);

        gridFeature = new GridFeaturePanel(qualazaLotoFootClient, limited);
        licenceFeature = new LicenseFeaturePanel();
        livescoreFeature = new LivescoreFeaturePanel(gridFeature, gridFeature.getLotoFootStudio(), qualazaLotoFootClient, limited);
        preferenceFeature = new PreferenceFeaturePanel(gridFeature.getLotoFootStudio());
        helpFeature = new HelpFeaturePanel();

        mainPanel.registerContent(gridFeature);
        mainPanel.registerContent(livescoreFeature);
        mainPanel.registerContent(preferenceFeature);
        mainPanel.registerContent(licenceFeature);
        mainPanel.registerContent(helpFeature);
        // The grid panel is the first view shown.
        mainPanel.select(gridFeature);
        // The livescore panel listens both to grid changes and to grid loads, so it follows
        // whatever grid the grid panel holds.
        gridFeature.addGridListener(livescoreFeature);
        gridFeature.addGridLoadListener(livescoreFeature);
        
        
        JMenuBar menuBar = new JMenuBar();
        menuBar.setLayout(new MenuLayoutManager(0));
        mainFrame.setJMenuBar(menuBar);

        JMenu menu = new JMenu(ResourceManager.getString(ResourceKeyApp.MENU_FILE));
        gridFeature.fillGridMenu(menu);
        // Exit is added after fillGridMenu, so it sits last in the File menu and also gets the
        // feature link below.
        menu.add(new JMenuItem(new ExitAction()));
        menuBar.add(menu);
        // Pressing any item of the File, Grid, Filter or Reduction menus switches the view to the
        // grid panel; the Finalize and Livescore menus are not linked.
        linkMenuToFeature(menu, gridFeature);

        menu = new JMenu(ResourceManager.getString(ResourceKeyApp.MENU_GRID));
        gridFeature.fillEditionMenu(menu);
        menuBar.add(menu);
        linkMenuToFeature(menu, gridFeature);

        menu = new JMenu(ResourceManager.getString(ResourceKeyApp.MENU_FILTER));
        gridFeature.fillFilterMenu(menu);
        menuBar.add(menu);
        linkMenuToFeature(menu, gridFeature);

        menu = new JMenu(ResourceManager.getString(ResourceKeyApp.MENU_REDUCTION));
        gridFeature.fillReductionMenu(menu);
        menuBar.add(menu);
        linkMenuToFeature(menu, gridFeature);
        
        menu = new JMenu(ResourceManager.getString(ResourceKeyApp.MENU_FINALIZE));
        gridFeature.fillFinalSystem(menu);
        menuBar.add(menu);

        menu = new JMenu(ResourceManager.getString(ResourceKeyApp.MENU_LIVESCORE));
        livescoreFeature.fillLivescoreMenu(menu);
        menuBar.add(menu);

        menu = new JMenu(ResourceManager.getString(ResourceKeyApp.LANGUAGE_CHOICE));
        menuBar.add(menu);
        // Each entry only stores its locale; LanguageAction applies it when the item is chosen.
        menu.add(new JMenuItem(new LanguageAction(Locale.ENGLISH, ResourceManager.getString(ResourceKeyApp.LANGUAGE_ENGLISH))));
        menu.add(new JMenuItem(new LanguageAction(Locale.FRENCH, ResourceManager.getString(ResourceKeyApp.LANGUAGE_FRENCH))));
        menu.add(new JMenuItem(new LanguageAction(Locale.ITALIAN, ResourceManager.getString(ResourceKeyApp.LANGUAGE_ITALIAN))));

        menu = new JMenu(ResourceManager.getString(ResourceKeyApp.HELP));
        menuBar.add(menu);
        menu.add(new JMenuItem(new AboutAction()));
        menu.add(new JMenuItem(new HelpAction()));
        menu.add(new JMenuItem(new WebNewsAction()));
        menu.add(new JMenuItem(new PurchaseLicenseAction()));
        menu.add(new JMenuItem(new OpenLogFile()));

        mainFrame.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                onWindowClosing();
            }
        });

        // pack sizes the frame to its content before resizing is turned off, so the window keeps
        // that packed size.
        mainFrame.pack();
        mainFrame.setResizable(false);
        System.out.println("frame size: " + mainFrame.getSize());
    }

    /**
     * Only the first argument is used; null or empty args, or a path that does not exist, leave
     * the grid panel untouched without any message.
     */
    public void checkParameters(String[] args) {
        if (args != null && args.length > 0) {
            File file = new File(args[0]);
            if (file.exists()) {
                gridFeature.loadGrid(args[0]);
            }
        }
    }

    public static void setLookAndFeel() {
        LookAndFeelManager.init();
    }

    /**
     * Creates the language choice dialog only when no language has been saved yet; otherwise
     * startup goes on with the stored language.
     */
    public static void checkLanguage() {
        if (!ResourceManager.getInstance().isLanguageChosen()) {
            DialogLanguageChoice languageDialog = new DialogLanguageChoice(null, "Pronofoot Expert Plus");
            DialogUtilities.centerOnScreen(languageDialog);
        }
    }

    /**
     * Startup sequence: information banner, evaluation count, license dialog if needed,
     * centering of the main frame, then the background licence check.
     */
    public void show() {
        // show banner
        OnHelpInformation();

        // Counted after the banner and before the licence dialog, on every launch, whatever the
        // licence state.
        countEval();

        // show license if needed
        LicenseHelper.getLicenceChecker().ShowLicense(mainFrame);

        // center main frame
        DialogUtilities.centerOnScreen(mainFrame);

        // load the licence in the background
        startBackgroundLoad();
    }

    /**
     * Checks the licence on the server on a new thread, then shows the server's notices.
     */
    public void startBackgroundLoad() {
        BackgroundLoaderThread loader = new BackgroundLoaderThread(this);
        loader.start();
    }

    /**
     * Grid preferences are saved first, even if the user later cancels the exit; an IOException is
     * only logged and closing carries on.
     */
    private void onWindowClosing() {
        try {
            SingleLotoFootGrid.SaveToPreferences();
        } catch (IOException e) {
            LogHelper.log(e);
        }

        // check if grid should be saved
        if (gridFeature.isModified()) {
            Object[] options = {ResourceManager.getString(ResourceKey.YES), ResourceManager.getString(ResourceKey.NO), ResourceManager.getString(ResourceKey.CANCEL)};
            int res = JOptionPane.showOptionDialog(gridFeature,
                    ResourceManager.getString(ResourceKeyApp.SAVE_BEFORE_EXIT_QUESTION),
                    ResourceManager.getString(ResourceKey.SAVE),
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            if (res == JOptionPane.YES_OPTION) {
                // After Yes the save runs and then the check below exits as soon as it returns.
                gridFeature.OnMenuFileSave();
            }
            // The options are passed by index, so Yes is 0 and Cancel is 2, which match YES_OPTION
            // and CANCEL_OPTION. After Yes or No the application exits; only Cancel or closing the
            // prompt keeps it running.
            if (res != JOptionPane.CANCEL_OPTION && res != JOptionPane.CLOSED_OPTION) {
                showClosingBannerAndExit();
            }
        } else {
            showClosingBannerAndExit();
        }
    }

    /**
     * Disposes the frame and ends the JVM with status 0; nothing runs after this call.
     */
    private void showClosingBannerAndExit() {
        mainFrame.dispose();
        System.exit(0);
    }

    /**
     * Without a valid licence, opens the registration dialog pointed at the licence URL; with one,
     * opens the livescore server registration dialog instead.
     */
    public void OnMenuFileRegister() {
        if (!LicenseHelper.getLicenceChecker().CheckLicense(mainFrame)) {
            // call up dialog
            DialogRegister dlg = new DialogRegister(mainFrame, ResourceManager.getString(ResourceKeyApp.URL_QUALAZA_LICENSE));
            DialogUtilities.centerWindow(dlg, mainFrame);
        } else {
            // call up livescore register dialog
            OnLivescoreRegister();
        }
    }

    public void OnLivescoreRegister() {
        // call up dialog
        DialogLicenseServer dialogLicenseServer = new DialogLicenseServer(mainFrame, qualazaLotoFootClient);
        DialogUtilities.centerWindow(dialogLicenseServer, mainFrame);
    }

    /**
     * Fills the 22 label slots, indices 0 to 21, from HELP_DIALOG_LINE_1 to HELP_DIALOG_LINE_22 in
     * order.
     */
    public void OnHelpInformation() {
        DialogInformation dlg = new DialogInformation(mainFrame, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_TITLE));
        dlg.setLicenceUrl(ResourceManager.getString(ResourceKeyApp.URL_QUALAZA_LICENSE));
        dlg.setLabel(0, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_1));
        dlg.setLabel(1, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_2));
        dlg.setLabel(2, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_3));
        dlg.setLabel(3, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_4));
        dlg.setLabel(4, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_5));
        dlg.setLabel(5, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_6));
        dlg.setLabel(6, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_7));
        dlg.setLabel(7, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_8));
        dlg.setLabel(8, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_9));
        dlg.setLabel(9, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_10));
        dlg.setLabel(10, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_11));
        dlg.setLabel(11, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_12));
        dlg.setLabel(12, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_13));
        dlg.setLabel(13, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_14));
        dlg.setLabel(14, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_15));
        dlg.setLabel(15, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_16));
        dlg.setLabel(16, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_17));
        dlg.setLabel(17, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_18));
        dlg.setLabel(18, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_19));
        dlg.setLabel(19, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_20));
        dlg.setLabel(20, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_21));
        dlg.setLabel(21, ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_LINE_22));
        // pack runs after all labels are set so the dialog size fits their text.
        dlg.pack();
        // Centered on the screen, not on mainFrame; show calls this before the frame itself is
        // centered.
        DialogUtilities.centerOnScreen(dlg);
    }

    /**
     * Delegates to the shared client created in the constructor and returns its result unchanged.
     */
    public LicenseInfo loadKeys() {
        return qualazaLotoFootClient.loadKeys();
    }

    
    /**
     * Walks the menu recursively with one shared listener: nested menus are descended into rather
     * than given the listener, and null entries, which getItem returns for separators and other
     * components that are not menu items, are skipped.
     */
    private void linkMenuToFeature(JMenu menu, FeaturePanel featurePanel) {
        ShowFeatureAction listener = new ShowFeatureAction(featurePanel);
        for(int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem menuItem = menu.getItem(i);
            if (menuItem instanceof JMenu) {
                linkMenuToFeature((JMenu) menuItem, featurePanel);
            } else if (menuItem != null) {
                // This is a mouse listener, so choosing an item with the keyboard runs its action
                // without switching the view.
                menuItem.addMouseListener(listener);
            }
        }
    }
    
    /**
     * Goes through the same path as the window close button, so the unsaved-grid prompt and its
     * Cancel also apply here.
     */
    public class ExitAction extends AbstractAction {

        public ExitAction() {
            super(ResourceManager.getString(ResourceKeyApp.MENU_EXIT));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            onWindowClosing();
        }
    }

    public class AboutAction extends AbstractAction {

        public AboutAction() {
            super(ResourceManager.getString(ResourceKeyApp.MENU_ABOUT));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            DialogAbout dlg = new DialogAbout(mainFrame);
            DialogUtilities.centerWindow(dlg, mainFrame);
        }
    }

    public class HelpAction extends AbstractAction {

        public HelpAction() {
            super(ResourceManager.getString(ResourceKeyApp.MENU_HELP));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Shows help as a panel inside the main window rather than as a separate dialog.
            mainPanel.select(helpFeature);
        }
    }

    /**
     * The label and the target URL both come from resources; opening the URL is left to UrlAction.
     */
    public class WebNewsAction extends UrlAction {

        public WebNewsAction() {
            super(ResourceManager.getString(ResourceKeyApp.NEWS_WEB), ResourceManager.getString(ResourceKeyApp.URL_QUALAZA_PFEP_NEWS));
        }

    }

    public class PurchaseLicenseAction extends UrlAction {

        public PurchaseLicenseAction() {
            super(ResourceManager.getString(ResourceKeyApp.BUY_LICENSE_WEB), ResourceManager.getString(ResourceKeyApp.URL_QUALAZA_PFEP_BUY));
        }

    }

    /**
     * Switches the view as soon as the mouse is pressed on a linked item, independently of the
     * item's own action.
     */
    public class ShowFeatureAction extends MouseAdapter {

        private FeaturePanel featurePanel;

        public ShowFeatureAction(FeaturePanel featurePanel) {
            this.featurePanel = featurePanel;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            mainPanel.select(featurePanel);
        }
    }

    /**
     * One instance per language entry, each holding the locale it applies.
     */
    public class LanguageAction extends AbstractAction {

        private Locale locale;

        public LanguageAction(Locale locale, String title) {
            super(title);
            this.locale = locale;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The restart notice is shown before the locale is stored; strings already on screen
            // are not rebuilt here.
            JOptionPane.showMessageDialog(mainFrame, ResourceManager.getString(ResourceKeyApp.LANGUAGE_RESTART), ResourceManager.getString(ResourceKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
            try {
                ResourceManager.getInstance().setCurrentLocale(locale);
            } catch (IOException ex) {
                // If storing the locale fails it is only logged, so the notice above was still
                // shown.
                LogHelper.log(ex);
            }
        }

    }

    public class OpenLogFile extends AbstractAction {

        public OpenLogFile() {
            super(ResourceManager.getString(ResourceKeyApp.OPEN_LOG_FILE));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The log was cleared by the constructor at startup, so it holds only entries from the
            // current run.
            LogHelper.openLogFile();
        }

    }
}
