/*
 * Lets the user enter a win/draw/loss percentage for each of 16 matches and generates that many
 * distinct single loto-foot grids from them. The constructor builds the Swing form, fills the
 * percentage fields and quietly tries a server import. Button clicks all come through
 * actionPerformed, which routes to the import, export, generate, cancel and validate handlers.
 * Generation either draws each grid on its own from the percentages or first turns them into
 * per-result grid counts that are used up as grids are accepted. The caller reads the results
 * through GetGeneratedGrids and GetNbGeneratedGrids, and validating saves the percentages and mode
 * in static fields for the next dialog.
 */
package com.qualaza.pfep.ui.grid.percentage;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridPercentage;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.EditableTeamNamePanel;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.FocusableTextField;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.NumericDocument;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.util.ImportExportUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that is its own ActionListener for every button and both radio buttons, so
 * actionPerformed tells them apart by the event source.
 */
public class DialogGeneratorPercentage
    extends CancellableDialog
    implements ActionListener
{
    /**
     * Status icons shown beside each row: okIcon when the row's three percentages sum to 100,
     * nokIcon otherwise.
     */
    private Icon okIcon = ImageUtilities.getIcon("main/images/new/logo_ok.png");
    private Icon nokIcon = ImageUtilities.getIcon("main/images/new/logo_false.png");

    private JButton importQualaza;
    private JButton importFile;
    private JButton exportFile;

    private EditableTeamNamePanel teamNamePanel;
    /**
     * One field per match (16 rows) and per result (3 columns); each row's three fields share one
     * status label, which the row check updates.
     */
    private IndexedTextField[][] percentages = new IndexedTextField[16][3];
    private JRadioButton respectPercentageOnAllGrids;
    private JRadioButton usePercentageToGenerateEachGrid;
    private JTextField mEditNbGridToGenerate;
    private JButton generate;
    private JButton cancel;
    private JButton validate;

    private QualazaLotoFootClient qualazaLotoFootClient;

    private GridInfo mGridInfo;
    /**
     * 0 means each match's percentages should hold across the whole batch of grids; 1 means every
     * grid is drawn on its own from the percentages.
     */
    private int mGenerationMode;

    // Cartes générées
    private SingleLotoFootGrid[] mGeneratedGrids;
    /**
     * Number of grids actually stored in mGeneratedGrids; it can be less than the count requested
     * when duplicate draws use up the failure budget.
     */
    private int mNbGeneratedGrids;

    /**
     * When true, OnOK refuses to close while more than 8 grids have been generated.
     */
    private static boolean limited = true;
    public static void setLimited(boolean val)
    {
        limited = val;
    }

    // REMEMBER SETTINGS
    private static int[][] sMatchOdds = new int[][] { { 100, 0, 0 }, { 100, 0, 0 }, { 100, 0, 0 }, { 100, 0, 0 },
        { 100, 0, 0 }, { 100, 0, 0 }, { 100, 0, 0 }, { 100, 0, 0 }, { 100, 0, 0 }, { 100, 0, 0 }, { 100, 0, 0 },
        { 100, 0, 0 }, { 100, 0, 0 }, { 100, 0, 0 }, { 100, 0, 0 }, { 100, 0, 0 } };
    /**
     * Generation mode remembered across dialogs; it is written by OnOK together with sMatchOdds,
     * whose rows start at 100/0/0.
     */
    private static int sGenerationMode = 0;
    /**
     * While this is true, the constructor ignores the grid's own repartition and fills the fields
     * from the remembered sMatchOdds.
     */
    public static boolean sFirstCall = true;

    /**
     * Builds the whole form, then fills the percentages and mode from saved or repartition data.
     * The listeners are registered only after that fill, so filling the fields fires no handler.
     */
    public DialogGeneratorPercentage(Window ownerwindow, GridInfo gridInfo, SingleLotoFootGrid[] singlegrids,
        int nbSingleGrid, QualazaLotoFootClient qualazaLotoFootClient)
    {
        super(ownerwindow, ResourceManager.getString(ResourceKeyApp.GENRATE_GRID_PERCENTAGE_TITLE),
            java.awt.Dialog.ModalityType.APPLICATION_MODAL);

        mGridInfo = gridInfo;
        this.qualazaLotoFootClient = qualazaLotoFootClient;

        mGeneratedGrids = null;
        // -1 means nothing has been generated yet; OnOK's limit test (> 8) lets this value
        // through, so the dialog can be validated without generating.
        mNbGeneratedGrids = -1;

        this.teamNamePanel = new EditableTeamNamePanel();
        this.teamNamePanel.setTeamName(gridInfo.GetTeamName());
        this.teamNamePanel.setReadOnlyMode();

        this.importQualaza = ButtonFactory.getBlueButton(
            ResourceManager.getString(ResourceKeyApp.BUTTON_IMPORT_QUALAZA),
            ImageUtilities.getIcon("main/images/new/btn_repartition.png"),
            ImageUtilities.getIcon("main/images/new/btn_repartition_greyed.png"));

        this.importFile = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.IMPORT_FILE),
            ImageUtilities.getIcon("lib/images/new/btn_fichier.png"),
            ImageUtilities.getIcon("lib/images/new/btn_fichier_greyed.png"));

        this.exportFile = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.EXPORT_FILE),
            ImageUtilities.getIcon("lib/images/new/btn_fichier.png"),
            ImageUtilities.getIcon("lib/images/new/btn_fichier_greyed.png"));

        this.respectPercentageOnAllGrids = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RESPECT_PERCENTAGES_ON_ALL_GRIDS));
        this.usePercentageToGenerateEachGrid = new JRadioButton(ResourceManager.getString(ResourceKeyApp.USE_PERCENTAGES_FOR_EACH_GRID));
        // Default selection; it is overridden a few lines below from the remembered generation
        // mode.
        this.respectPercentageOnAllGrids.setSelected(true);

        // Nombre de cartes à générer
        this.mEditNbGridToGenerate = new JTextField(6);
        // NumericDocument restricts the content, and "1" is the starting request; an empty field
        // is read as 0 by getNbGridToGenerated.
        mEditNbGridToGenerate.setDocument(new NumericDocument());
        mEditNbGridToGenerate.setText("1");
        mEditNbGridToGenerate.setHorizontalAlignment(JTextField.CENTER);

        this.generate = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.GENERATE_2),
            ImageUtilities.getIcon("main/images/new/btn_calculer.png"),
            ImageUtilities.getIcon("main/images/new/btn_calculer_greyed.png"));

        this.cancel = ButtonFactory.getCancelButton();
        this.validate = ButtonFactory.getValidateButton();

        Container cont = this.getContentPane();
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        cont.add(new JScrollPane(mainPanel));

        // Data panel
        JPanel dataPanel = new JPanel(new BorderLayout(5, 5));
        dataPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.PERCENTAGE)));
        dataPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);

        // Button bar
        JPanel buttonBarTop = new JPanel(new BorderLayout(5, 5));
        JPanel tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
        tmp.add(this.importQualaza);
        tmp.add(this.importFile);
        tmp.add(this.exportFile);
        JLabel spacing = new JLabel();
        spacing.setPreferredSize(new Dimension(15, 15)); // Espace pour le match
                                                         // annulé
        buttonBarTop.add(tmp, BorderLayout.CENTER);
        buttonBarTop.add(spacing, BorderLayout.EAST);

        // Grille panel
        JPanel centerPanel = new JPanel(new BorderLayout(10, 5));
        // 16 rows by 3 columns filled row by row, so fields are added in the same order as
        // percentages[i][j].
        JPanel percentagePanel = new JPanel(new GridLayout(16, 3, 0, 3));
        JPanel statusPanel = new JPanel(new GridLayout(16, 1, 0, 0));
        centerPanel.add(buttonBarTop, BorderLayout.NORTH);
        centerPanel.add(teamNamePanel, BorderLayout.WEST);
        JPanel eastPanel = new JPanel(new BorderLayout(3, 0));
        eastPanel.add(percentagePanel, BorderLayout.WEST);
        eastPanel.add(statusPanel, BorderLayout.EAST);
        centerPanel.add(eastPanel, BorderLayout.CENTER);
        for (int i = 0; i < 16; i++)
        {
            JLabel statusField = new JLabel();
            statusField.setPreferredSize(new Dimension(15, 15));
            statusPanel.add(statusField);
            for (int j = 0; j < 3; j++)
            {
                IndexedTextField textField = new IndexedTextField(i, statusField);
                // Rows at or beyond the number of matches shown in a grid are cancelled matches:
                // they stay read-only, and the generators always give them result 1.
                if (i >= SingleLotoFootGrid.GetNbMatchToShowInGrid())
                { // Le match est annulé
                    textField.setEditable(false);
                }

                percentages[i][j] = textField;
                percentagePanel.add(textField);
            }
        }

        // South panel
        JPanel southPanel = new JPanel(new BorderLayout(5, 5));
        JPanel southNorthPanel = new JPanel(new GridLayout(2, 1, 5, 5));
        ButtonGroup group = new ButtonGroup();

        group.add(respectPercentageOnAllGrids);
        group.add(usePercentageToGenerateEachGrid);

        southNorthPanel.add(respectPercentageOnAllGrids);
        southNorthPanel.add(usePercentageToGenerateEachGrid);

        JPanel southSouthPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
        tmp.add(new JLabel(ResourceManager.getString(ResourceKeyApp.NB_GRID_TO_GENERATE)));
        tmp.add(mEditNbGridToGenerate);
        tmp.add(generate);
        southSouthPanel.add(tmp);

        JPanel spacingPanel = new JPanel();
        spacingPanel.setPreferredSize(new Dimension(25, 30)); // Espace pour le
        // match
        // annulé
        southPanel.add(spacingPanel, BorderLayout.WEST);

        southPanel.add(southNorthPanel, BorderLayout.CENTER);
        southPanel.add(southSouthPanel, BorderLayout.SOUTH);

        dataPanel.add(centerPanel, BorderLayout.CENTER);
        dataPanel.add(southPanel, BorderLayout.SOUTH);

        // Buttons
        JPanel buttonToolbarBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        buttonToolbarBottom.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        buttonToolbarBottom.add(this.cancel);
        buttonToolbarBottom.add(validate);

        // Main
        mainPanel.add(dataPanel, BorderLayout.CENTER);
        mainPanel.add(buttonToolbarBottom, BorderLayout.SOUTH);

        // From the second dialog on, a grid that already has a repartition wins over the
        // remembered settings; the float percentages are cut to int for display.
        if ((!sFirstCall) && gridInfo.HasRepartition())
        {
            LotoFootGridPercentage lotoFootGridPercentage = gridInfo.GetRepartitionPercentage(true);
            for (int i = 0; i < 16; i++)
                for (int j = 0; j < 3; j++)
                    percentages[i][j].setText(Integer.toString((int) lotoFootGridPercentage.GetNumMatchResultPercentage(i, j)));
        } else
        {
            // Otherwise use the values saved by the last OnOK, which on a first run are 100/0/0
            // for every match.
            for (int i = 0; i < 16; i++)
                for (int j = 0; j < 3; j++)
                    percentages[i][j].setText(Integer.toString(sMatchOdds[i][j]));
        }

        // The radio buttons are set directly here, before the listeners exist, so mGenerationMode
        // has to be copied by hand to match the selection.
        mGenerationMode = sGenerationMode;
        if (mGenerationMode == 0)
            respectPercentageOnAllGrids.setSelected(true);
        else
            usePercentageToGenerateEachGrid.setSelected(true);

        /* Listeners */
        this.importQualaza.addActionListener(this);
        this.importFile.addActionListener(this);
        this.exportFile.addActionListener(this);
        this.generate.addActionListener(this);
        this.cancel.addActionListener(this);
        validate.addActionListener(this);
        this.respectPercentageOnAllGrids.addActionListener(this);
        this.usePercentageToGenerateEachGrid.addActionListener(this);

        // Sizing is done before the silent import below, so it is based on the fields as filled
        // above.
        pack();

        // Silent attempt to load server percentages; with displayError false, a missing licence or
        // an ineligible grid leaves the fields as they are and shows nothing.
        OnButtonImportQualaza(false);
    }

    // ----------------------------------------------------------------------------
    // GESTIONNAIRES D'EVENEMENTS
    // ----------------------------------------------------------------------------

    private boolean CheckPercentage100ForAllMatches()
    {
        // Calls checkValue on column 0 of each row, which checks the whole row and updates its
        // icon. Using &= instead of && makes all 16 rows run even after a failure, so every status
        // icon is refreshed.
        boolean valid = true;
        for (int i = 0; i < 16; i++)
            valid &= percentages[i][0].checkValue();

        return valid;
    }

    /**
     * Routes every registered button and radio button to its handler by comparing the event source
     * with each field.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == importQualaza)
            OnButtonImportQualaza(true);
        else if (source == importFile)
        {
            OnButtonImportPercentage();
            // An import sets field text without key events, so the row icons are recomputed here
            // by hand.
            CheckPercentage100ForAllMatches();
        } else if (source == exportFile)
            OnButtonExportPercentage();
        else if (source == generate)
            OnButtonGenerate();
        else if (source == cancel)
            cancel();
        else if (source == validate)
            OnOK();
        else if (source == respectPercentageOnAllGrids)
            mGenerationMode = 0;
        else if (source == usePercentageToGenerateEachGrid)
            mGenerationMode = 1;
    }

    /**
     * Array of length requested + 1 after a generation, with only the first GetNbGeneratedGrids
     * entries filled; null before any generation.
     */
    public SingleLotoFootGrid[] GetGeneratedGrids()
    {
        return mGeneratedGrids;
    }

    /**
     * -1 until Generate has run at least once.
     */
    public int GetNbGeneratedGrids()
    {
        return mNbGeneratedGrids;
    }

    /**
     * Reads the requested count again on every call; an empty field gives 0, and the generators
     * call this many times inside their loops.
     */
    private int getNbGridToGenerated()
    {
        int nbGridToGenerated = 0;
        if (mEditNbGridToGenerate.getText().length() > 0)
            nbGridToGenerated = Integer.parseInt(mEditNbGridToGenerate.getText());
        return nbGridToGenerated;
    }

    /**
     * Refuses to generate unless every row sums to 100, then runs the selected mode and reports
     * how many grids were produced against how many were asked for.
     */
    private void OnButtonGenerate()
    {
        if (CheckPercentage100ForAllMatches())
        {
            // One slot more than requested; the generators stop at the requested count, so the
            // last slot is never filled by them.
            mGeneratedGrids = new SingleLotoFootGrid[getNbGridToGenerated() + 1];
            if (mGenerationMode == 0)
                GeneratorPercentageAllGrids();
            else
                GeneratorPercentageSingleGrid();

            // Fewer grids than asked means the generator stopped on duplicates, either after 1000
            // rejected draws or, in mode 0, on the final grid.
            if (mNbGeneratedGrids < getNbGridToGenerated())
            {
                String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_NOT_ALL_GRID_GENERATED,
                    mNbGeneratedGrids, getNbGridToGenerated());
                String title = ResourceManager.getString(ResourceKey.INFORMATION);
                JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
            } else
            {
                String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_X_GRID_GENERATED, mNbGeneratedGrids);
                String title = ResourceManager.getString(ResourceKey.INFORMATION);
                JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
            }
            // Explicitly marks the extra slot at index N (the requested count) as empty, so the
            // array is null-terminated after the valid grids.
            mGeneratedGrids[getNbGridToGenerated()] = null;
        } else
        {
            String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_PERCENTAGE_SUM_SHOULD_BE_100);
            String title = ResourceManager.getString(ResourceKey.ERROR);
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Percentage typed in row numMatch, column j; an empty field counts as 0.
     */
    private int getPercentage(int numMatch, int j)
    {
        int percentage = 0;
        String strPercentage = percentages[numMatch][j].getText();
        if (strPercentage.length() > 0)
            percentage = Integer.parseInt(strPercentage);
        return percentage;
    }

    /**
     * Mode 1: each shown match is drawn on its own for each grid, so the percentages hold only on
     * average. Duplicate grids are rejected, and the loop gives up after 1000 rejections.
     */
    private void GeneratorPercentageSingleGrid()
    {
        mNbGeneratedGrids = 0;
        int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
        SingleLotoFootGrid singleGrid;

        int nbGenerationFailure = 0;
        // Seeded from the clock, so two runs give different grids.
        Random rand = new Random(System.currentTimeMillis());
        while ((mNbGeneratedGrids < getNbGridToGenerated()) && (nbGenerationFailure < 1000))
        {
            singleGrid = new SingleLotoFootGrid();

            for (int numMatch = 0; numMatch < nbMatchToShowInGrid; numMatch++)
            {
                // Uniform value from 0 to 99. Subtracting the column-0 percentage and comparing
                // with column 1 splits that range into three bands, e.g. 50/30/20: 10 gives -40 →
                // result 1, 70 gives 20 (< 30) → result 2, 85 gives 35 → result 4.
                int random = Math.abs(Math.abs(rand.nextInt())) % 100;
                random -= getPercentage(numMatch, 0);
                if (random < 0)
                    singleGrid.SetMatchResultAt(numMatch, 1);
                else if (random < getPercentage(numMatch, 1))
                    singleGrid.SetMatchResultAt(numMatch, 2);
                else
                    singleGrid.SetMatchResultAt(numMatch, 4);
            }

            // Match won't appear in the grid
            for (int numMatch = nbMatchToShowInGrid; numMatch < 16; numMatch++)
                singleGrid.SetMatchResultAt(numMatch, 1);

            // Only new grids are kept; a repeat costs one of the 1000 allowed failures.
            if (!GridAlreadyExists(singleGrid))
                mGeneratedGrids[mNbGeneratedGrids++] = singleGrid;
            else
                nbGenerationFailure += 1;
        }
    }

    /**
     * Mode 0: turns each match's percentages into exact counts of grids per result, then draws
     * grids so that those counts run down to zero. This makes the batch as a whole follow the
     * percentages as closely as whole numbers allow.
     */
    private void GeneratorPercentageAllGrids()
    {
        mNbGeneratedGrids = 0;
        int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
        SingleLotoFootGrid singleGrid;

        int nbGenerationFailure = 0;
        Random rand = new Random(System.currentTimeMillis());
        // matchOdds[i][j] holds how many of the still-to-be-generated grids should carry result j
        // for match i.
        int[][] matchOdds = new int[16][3];
        // Calcul du nombre de cartes à générer avec chacun des résultats
        for (int i = 0; i < 16; i++)
        {
            // Integer division rounds each count down, e.g. 10 grids at 33/33/34 gives 3/3/3, a
            // sum of 9.
            for (int j = 0; j < 3; j++)
                matchOdds[i][j] = getNbGridToGenerated() * getPercentage(i, j) / 100;
            int sum = matchOdds[i][0] + matchOdds[i][1] + matchOdds[i][2];
            if (sum < getNbGridToGenerated())
            {
                // A shortfall is handed out one grid at a time to random results with a non-zero
                // percentage; in the 33/33/34 example one random column gets the missing grid, so
                // the sum becomes 10.
                int nbMatchToAdjust = getNbGridToGenerated() - sum;
                while (nbMatchToAdjust > 0)
                {
                    // Results with 0 % are skipped, so a result the user ruled out never gets any
                    // grids.
                    int randomResult = rand.nextInt(3);
                    if (getPercentage(i, randomResult) > 0)
                    {
                        matchOdds[i][randomResult] += 1;
                        nbMatchToAdjust -= 1;
                    }
                }
            } else if (sum > getNbGridToGenerated())
            {
                // A surplus is taken back one grid at a time from random results whose count is
                // still positive.
                int nbMatchToAdjust = sum - getNbGridToGenerated();
                while (nbMatchToAdjust > 0)
                {
                    int randomResult = rand.nextInt(3);
                    if (matchOdds[i][randomResult] > 0)
                    {
                        matchOdds[i][randomResult] -= 1;
                        nbMatchToAdjust -= 1;
                    }
                }
            }
        }

        // Stays 1 in this method, so the product below equals the absolute random value.
        int correctiveFactor = 1;
        while ((mNbGeneratedGrids < getNbGridToGenerated()) && (nbGenerationFailure < 1000))
        {
            singleGrid = new SingleLotoFootGrid();
            for (int numMatch = 0; numMatch < nbMatchToShowInGrid; numMatch++)
            {
                // Draws from the number of grids still missing; that total equals each match's
                // remaining counts, so the bands below follow the remaining quotas.
                int random = Math.abs(rand.nextInt()) * correctiveFactor % (getNbGridToGenerated() - mNbGeneratedGrids);
                // Same banding as in mode 1 but over counts: with remaining counts 2/1/1 and 4
                // grids left, draws 0–1 give result 1, 2 gives result 2, and 3 gives result 4.
                random -= matchOdds[numMatch][0];
                if (random < 0)
                    singleGrid.SetMatchResultAt(numMatch, 1);
                else if (random < matchOdds[numMatch][1])
                    singleGrid.SetMatchResultAt(numMatch, 2);
                else
                    singleGrid.SetMatchResultAt(numMatch, 4);
            }

            // Match won't appear in the grid
            for (int numMatch = nbMatchToShowInGrid; numMatch < 16; numMatch++)
                singleGrid.SetMatchResultAt(numMatch, 1);

            // Counts are used up only when a grid is accepted, so a rejected duplicate does not
            // consume any quota.
            if (!GridAlreadyExists(singleGrid))
            {
                // Takes one grid from the count at the index GetMatchNumResultAt returns for each
                // shown match, so later draws follow what is left.
                for (int numMatch = 0; numMatch < nbMatchToShowInGrid; numMatch++)
                    matchOdds[numMatch][singleGrid.GetMatchNumResultAt(numMatch)] -= 1;
                mGeneratedGrids[mNbGeneratedGrids++] = singleGrid;
            } else
            {
                // A duplicate on the last missing grid ends generation at once instead of
                // retrying; otherwise the draw counts toward the 1000-failure cap.
                if (mNbGeneratedGrids == (getNbGridToGenerated() - 1))
                    return;
                else
                    nbGenerationFailure += 1;
            }
        }
    }

    /**
     * Linear search over the grids accepted so far, using SingleLotoFootGrid.Equals; the cost
     * grows with the number of grids generated.
     */
    private boolean GridAlreadyExists(SingleLotoFootGrid singleGrid)
    {
        boolean exists = false;
        for (int i = 0; i < mNbGeneratedGrids; i++)
        {
            if (singleGrid.Equals(mGeneratedGrids[i]))
            {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * Reads three numbers per shown match from a user-chosen text file and puts them in the fields
     * only if every value is present and between 0 and 100.
     */
    private void OnButtonImportPercentage()
    {
        String extensionFileName = ResourceManager.getString(ResourceKeyApp.PFEP_PERCENTAGES);
        // A null or empty path means the user cancelled the file chooser, and nothing is done.
        String filePath = ImportExportUtilities.GetLoadName(this, extensionFileName, "txt", "");
        if ((filePath != null) && !"".equals(filePath))
        {
            InputStreamReader is = null;
            try
            {
                // The reader decodes the file with the ASCII charset.
                File importFile = new File(filePath);
                is = new InputStreamReader(new FileInputStream(importFile), "ASCII");
                boolean importError = false;
                // Values are collected here first, so a file that fails part-way leaves the fields
                // unchanged.
                int[][] matchOdds = new int[16][3];

                int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
                // The non-short-circuit & still stops the loops, because importError is tested on
                // each pass; the first bad value ends reading.
                for (int i = 0; (i < nbMatchToShowInGrid) & !importError; i++)
                {
                    for (int j = 0; (j < 3) & !importError; j++)
                    {
                        // readNumber returns -1 when the file runs out of numbers, and this is
                        // reported as too few percentages.
                        int value = ImportExportUtilities.readNumber(is);
                        if (value == -1)
                        {
                            importError = true;
                            String message = ResourceManager.getString(ResourceKeyApp.ERROR_NOT_ENOUGH_PERCENTAGES);
                            String title = ResourceManager.getString(ResourceKey.ERROR);
                            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        } else if ((value < 0) || (value > 100))
                        {
                            importError = true;
                            String message = ResourceManager.getString(ResourceKeyApp.ERROR_INVALIDE_PERCENTAGES);
                            String title = ResourceManager.getString(ResourceKey.ERROR);
                            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        } else
                            matchOdds[i][j] = value;
                    }
                }

                // Only shown matches are updated; rows of cancelled matches keep their current
                // text.
                if (!importError)
                {
                    for (int i = 0; i < nbMatchToShowInGrid; i++)
                        for (int j = 0; j < 3; j++)
                            percentages[i][j].setText(Integer.toString(matchOdds[i][j]));
                }

            } catch (Exception exception)
            {
                // Any exception, including I/O or decoding errors, is logged and its message
                // shown; the finally block still closes the reader.
                LogHelper.log(exception);
                String title = ResourceManager.getString(ResourceKey.ERROR);
                JOptionPane.showMessageDialog(this, exception.getMessage(), title, JOptionPane.ERROR_MESSAGE);
            } finally
            {
                try
                {
                    // The reader is null when opening the file failed, so it is closed only when
                    // it exists.
                    if (is != null)
                        is.close();
                } catch (IOException ioe)
                {
                    LogHelper.log(ioe);
                }
            }
        }
    }

    /**
     * Writes one line per shown match with the three percentages in the format the import reads
     * back.
     */
    private void OnButtonExportPercentage()
    {
        String extensionFileName = ResourceManager.getString(ResourceKeyApp.PFEP_PERCENTAGES);
        String defaultFileName = ResourceManager.getString(ResourceKeyApp.PFEP_PERCENTAGES_FILE_NAME);
        // As with import, a null or empty path means the save dialog was cancelled.
        String filePath = ImportExportUtilities.GetSaveName(this, extensionFileName, "txt", defaultFileName, "");
        if ((filePath != null) && !"".equals(filePath))
        {
            OutputStreamWriter os = null;
            try
            {
                File exportFile = new File(filePath);
                os = new OutputStreamWriter(new FileOutputStream(exportFile));
                String line;

                int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
                for (int i = 0; (i < nbMatchToShowInGrid); i++)
                {
                    // Each value is zero-padded to three digits, e.g. 50/30/20 is written as
                    // "050,030,020".
                    line = String.format("%03d,%03d,%03d", getPercentage(i, 0), getPercentage(i, 1),
                        getPercentage(i, 2));
                    ImportExportUtilities.WriteString(os, line);
                }

            } catch (Exception exception)
            {
                LogHelper.log(exception);
                String title = ResourceManager.getString(ResourceKey.ERROR);
                JOptionPane.showMessageDialog(this, exception.getMessage(), title, JOptionPane.ERROR_MESSAGE);
            } finally
            {
                try
                {
                    if (os != null)
                        os.close();
                } catch (IOException ioe)
                {
                    LogHelper.log(ioe);
                }
            }
        }
    }

    /**
     * Fills the shown rows from the grid's repartition percentages, but only when the server
     * licence is valid and the grid meets the estimator conditions. displayError decides whether a
     * failed condition is reported to the user.
     */
    private void OnButtonImportQualaza(boolean displayError)
    {
        // Without a valid server licence nothing is imported; an error is shown only for an
        // explicit button click.
        if (!qualazaLotoFootClient.IsServerLicenseValid())
        {
            if (displayError)
            {
                String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_LICENSE_REPARTITION);
                String title = ResourceManager.getString(ResourceKey.ERROR);
                JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            }
        } else
        {
            if (mGridInfo.IsGridValidForEstimator()) // Teste les conditions
            {
                LotoFootGridPercentage lotoFootGridPercentage = new LotoFootGridPercentage();
                int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();

                // The new LotoFootGridPercentage above is replaced at once by the grid's own
                // repartition, which is the data actually used.
                lotoFootGridPercentage = mGridInfo.GetRepartitionPercentage(true);

                // Remplit les champs de pourcentage
                for (int i = 0; i < nbMatchToShowInGrid; i++)
                    for (int j = 0; j < 3; j++)
                        percentages[i][j].setText(Integer.toString((int) lotoFootGridPercentage
                            .GetNumMatchResultPercentage(i, j)));
            } else
            {
                if (displayError)
                {
                    String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_REPARTITION_USAGE_CONDITION);
                    String title = ResourceManager.getString(ResourceKey.INFORMATION);
                    JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
    }

    /**
     * Saves the current percentages and mode in the static fields, so the next dialog opens with
     * them, then closes unless the 8-grid limit applies.
     */
    protected void OnOK()
    {
        // All 16 rows are saved, including cancelled matches, and empty fields are stored as 0.
        for (int i = 0; i < 16; i++)
            for (int j = 0; j < 3; j++)
                sMatchOdds[i][j] = getPercentage(i, j);

        sGenerationMode = mGenerationMode;
        // In limited mode, more than 8 generated grids shows a warning and keeps the dialog open;
        // the settings have already been saved by then.
        if (limited) // Limité à 8
        {
            if (mNbGeneratedGrids > 8)
            {
                String message = ResourceManager.getString(ResourceKeyApp.WARNING_LIMITED_8_GRIDS);
                String title = ResourceManager.getString(ResourceKey.WARNING);
                JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
            } else
            {
                dispose();
            }
        } else
        {
            dispose();
        }
    }

    /**
     * Inner class, so it can read the outer percentages array to check the sum of its whole row
     * rather than only its own value.
     */
    public class IndexedTextField
        extends FocusableTextField
    {
        /**
         * Shared by the three fields of the same row, so any of them can update the row's icon.
         */
        private JLabel statusField;
        /**
         * Row index into percentages, used by checkValue to find the row's three fields.
         */
        private int i;

        public IndexedTextField(int i, JLabel statusField)
        {
            super(4);
            this.setHorizontalAlignment(JTextField.CENTER);
            this.i = i;
            this.statusField = statusField;
            // Starts with the OK icon whatever the contents; the true state shows only after a key
            // release or a CheckPercentage100ForAllMatches call.
            statusField.setIcon(okIcon);
            setDocument(new NumericDocument());
            // Each key release rechecks the whole row, so the icon follows typing; setText calls
            // do not fire this listener.
            addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    checkValue();
                }
            });
        }

        /**
         * True only when the row's three values sum to exactly 100; it also sets the row's icon to
         * match.
         */
        private boolean checkValue()
        {
            boolean valide = false;

            String tf1 = percentages[i][0].getText();
            String tf2 = percentages[i][1].getText();
            String tf3 = percentages[i][2].getText();

            // Empty fields count as 0, so a row of "60", "" and "40" sums to 100 and is valid.
            if (tf1.length() == 0)
                tf1 = "0";
            if (tf2.length() == 0)
                tf2 = "0";
            if (tf3.length() == 0)
                tf3 = "0";

            // Example: 40 + 35 + 20 = 95, which is not 100, so the row shows nokIcon and false is
            // returned.
            int percentage = Integer.parseInt(tf1) + Integer.parseInt(tf2) + Integer.parseInt(tf3);
            if (percentage != 100)
                statusField.setIcon(nokIcon);
            else
            {
                statusField.setIcon(okIcon);
                valide = true;
            }

            return valide;
        }
    }
}
