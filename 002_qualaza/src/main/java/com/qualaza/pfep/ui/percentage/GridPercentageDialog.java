package com.qualaza.pfep.ui.percentage;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.pronostic.ColumnStats;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.io.FileUtils;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.bets.GridPanel;
import com.qualaza.lib.ui.components.BaseDialog;
import com.qualaza.lib.ui.components.ImageLoader;
import com.qualaza.lib.ui.components.NumericDocument;
import com.qualaza.lib.ui.components.Orientation;
import com.qualaza.lib.ui.components.SpacedLayout;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.pfep.license.LicenseManager;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * Dialogue qui s'occuper de generer des grilles en verifiant
 * les pourcentages de chaque resultat.
 *
 */
public final class GridPercentageDialog extends BaseDialog implements ActionListener {
	/** Icones de validation */
	Icon logoOk = ImageLoader.loadIcon("main/images/new/logo_ok.png"); //$NON-NLS-1$
	/** Icones d'invalidation */
	Icon logoFalse = ImageLoader.loadIcon("main/images/new/logo_false.png"); //$NON-NLS-1$

	/** Import des percentages de qualaza */
    private JButton importQualazaButton; 
    /** Import d'un fichier */
    private JButton importFileButton; 
    /** Export vers un fichier */
    private JButton exportFileButton; 
    /** Panneau qui montre la grille en cours */
    private GridPanel gridView; 
    /** Cellules des percentages */
    PercentageField [][] cells = new PercentageField[16][3];
    /** Respecter les percentages */
    private JRadioButton respectPercentagesRadio; 
    /** Utiliser les percentages pour chaque grille */
    private JRadioButton usePercentagesRadio; 
    /** Nombre de grilles a generer */
    private JTextField gridCountField;
    /** Generer les X grilles */
    private JButton generateButton;
    /** Annuler */
    private JButton cancelButton;
    /** OK */
    private JButton okButton;
    /** Licence */
    private LicenseManager license;
    /** Grille en cours d'edition */
    private BetGrid grid;
	/** Mode de generation */
    private int mode;
    /** Grilles generees */
	private SimpleGrid [] generatedGrids;
	/** Nombre de grilles generees */
	private int generatedCount;
	/** premier demarrage de pfep */
	private static boolean firstRun = true;
	/** percentages sauvegardes pour le panel */
    private static int [][] savedPercentages = {{100, 0, 0}, {100, 0, 0}, {100, 0, 0}, {100, 0, 0},
    											{100, 0, 0}, {100, 0, 0}, {100, 0, 0}, {100, 0, 0},
    											{100, 0, 0}, {100, 0, 0}, {100, 0, 0}, {100, 0, 0},
    											{100, 0, 0}, {100, 0, 0}, {100, 0, 0}, {100, 0, 0}};
    /** mode sauvegarde */
    private static int savedMode = 0;
    /** Par defaut on utilise les valeurs de la sauvegarde */
    private static boolean useDefaults = true;

    /**
     * Cree le nouveau dialog.
     *
     * @param pOwner  Parent du dialogue
     * @param pGrid   grille en cours d'edition
     * @param pLicense gestionnaire de license
     */
    public GridPercentageDialog(final Window pOwner, final BetGrid pGrid, final LicenseManager pLicense) {
        // Application-modal: while the dialog is shown, the other windows of the application get
        // no input.
        super(pOwner, Messages.getText(UiText.GENRATE_GRID_PERCENTAGE_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
        grid = pGrid;
        license = pLicense;

        // aucune grille generee
        generatedGrids = null;
        // -1 means generation has not run yet. Both generators reset the count to 0, and with -1
        // the first-run check in saveAndClose lets the dialog close.
        generatedCount = -1;

        // la grille en cours
        gridView = new GridPanel();
        gridView.setGrid(pGrid.getGrid());
        gridView.refresh();

        // les boutons de la gestion des percentages
        importQualazaButton = AppUtils.createBlueButton(Messages.getText(UiText.BUTTON_IMPORT_QUALAZA), 
        		ImageLoader.loadIcon("main/images/new/btn_repartition.png"), 
        		ImageLoader.loadIcon("main/images/new/btn_repartition_greyed.png"));
        importFileButton = AppUtils.createBlueButton(Messages.getText(UiText.IMPORT_FILE), 
        		ImageLoader.loadIcon("lib/images/new/btn_fichier.png"), 
        		ImageLoader.loadIcon("lib/images/new/btn_fichier_greyed.png"));
        exportFileButton = AppUtils.createBlueButton(Messages.getText(UiText.EXPORT_FILE), 
        		ImageLoader.loadIcon("lib/images/new/btn_fichier.png"), 
        		ImageLoader.loadIcon("lib/images/new/btn_fichier_greyed.png"));

        // comment on doit utiliser les percentages
        respectPercentagesRadio = new JRadioButton(Messages.getText(UiText.RESPECT_PERCENTAGES_ON_ALL_GRIDS));
        usePercentagesRadio = new JRadioButton(Messages.getText(UiText.USE_PERCENTAGES_FOR_EACH_GRID));
        // This default is overwritten further down from the static savedMode.
        respectPercentagesRadio.setSelected(true);

        // nombre de grille a generer
        gridCountField = new JTextField(6);
        // getGridCount parses this text with Integer.parseInt and treats only an empty field as 0.
        gridCountField.setDocument(new NumericDocument());
        gridCountField.setText("1"); //$NON-NLS-1$
        gridCountField.setHorizontalAlignment(JTextField.CENTER);
        generateButton = AppUtils.createBlueButton(Messages.getText(UiText.GENERATE_2),
        		ImageLoader.loadIcon("main/images/new/btn_calculer.png"),
        		ImageLoader.loadIcon("main/images/new/btn_calculer_greyed.png"));

        // pour annuler
        cancelButton = AppUtils.createCancelButton();

        // et pour valider tout ca
        okButton = AppUtils.createValidateButton();

        // la fenetre
        Container dialogueArea = getContentPane();

        // le principal de la fenetre panel
        JPanel dialogPane = new JPanel(new BorderLayout(5, 5));
        dialogPane.setBorder(new EmptyBorder(10, 10, 10, 10));
        dialogPane.setBackground(LookAndFeelDefaults.whiteColor);
        dialogueArea.add(new JScrollPane(dialogPane));

        // le panel du contenu
        JPanel contentPane = new JPanel(new BorderLayout(5, 5));
        contentPane.setBorder(RoundedTitleBorder.createPrimary(Messages.getText(UiText.PERCENTAGE)));
        contentPane.setBackground(LookAndFeelDefaults.whiteColor);

        // les boutons
        JPanel buttonsPanel = new JPanel(new BorderLayout(5, 5));
        JPanel buttonsLeftPanel = new JPanel(new SpacedLayout(Orientation.HORIZONTAL, 5));
        buttonsLeftPanel.add(importQualazaButton);
        buttonsLeftPanel.add(importFileButton);
        buttonsLeftPanel.add(exportFileButton);
        JLabel dummy = new JLabel();
        dummy.setPreferredSize(new Dimension(15, 15));
        buttonsPanel.add(buttonsLeftPanel, BorderLayout.CENTER);
        buttonsPanel.add(dummy, BorderLayout.EAST);

        // le panel qui concerne les 3 colonnes
        JPanel percentagePanel = new JPanel(new BorderLayout(10, 5));

        // les 3 colonnes
        JPanel inputPercentagePanel = new JPanel(new GridLayout(16, 3, 0, 3));
        // Sixteen rows, to match the fixed 16x3 cells array and savedPercentages, even when
        // SimpleGrid.getMatchCount() is smaller.
        JPanel gridCheckPanel = new JPanel(new GridLayout(16, 1, 0, 0));

        // on les ajoutte
        percentagePanel.add(buttonsPanel, BorderLayout.NORTH);
        percentagePanel.add(gridView, BorderLayout.WEST);
        JPanel westPanel2 = new JPanel(new BorderLayout(3, 0));
        westPanel2.add(inputPercentagePanel, BorderLayout.WEST);
        westPanel2.add(gridCheckPanel, BorderLayout.EAST);
        percentagePanel.add(westPanel2, BorderLayout.CENTER);

        // on ajoutte le reste
        for (int y = 0; y < 16; y++) {
            // There is one icon label per row, shared by the row's three fields.
            JLabel image = new JLabel();
            image.setPreferredSize(new Dimension(15, 15));
            gridCheckPanel.add(image);

            for (int x = 0; x < 3; x++) {
                PercentageField field = new PercentageField(this, y, image);
                // Rows past getMatchCount are shown but read-only. They still hold text and are
                // saved by saveAndClose.
                if (y >= SimpleGrid.getMatchCount()) {
                    field.setEditable(false);
                }
                cells[y][x] = field;
                inputPercentagePanel.add(field);
            }
        }

        // et les options pour allez plus loin
        JPanel mode = new JPanel(new BorderLayout(5, 5));

        // mode
        JPanel radioButtons = new JPanel(new GridLayout(2, 1, 5, 5));
        ButtonGroup group = new ButtonGroup();
        group.add(respectPercentagesRadio);
        group.add(usePercentagesRadio);

        // respectMode
        radioButtons.add(respectPercentagesRadio);
        radioButtons.add(usePercentagesRadio);

        // option generation
        JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        JPanel nbGridPanel = new JPanel(new SpacedLayout(Orientation.HORIZONTAL, 5));
        nbGridPanel.add(new JLabel(Messages.getText(UiText.NB_GRID_TO_GENERATE)));
        nbGridPanel.add(gridCountField);
        nbGridPanel.add(generateButton);
        optionsPanel.add(nbGridPanel);

        // assemblage
        JPanel radioButtonsBuffer = new JPanel();
        radioButtonsBuffer.setPreferredSize(new Dimension(25, 30));
        mode.add(radioButtonsBuffer, BorderLayout.WEST);
        mode.add(radioButtons, BorderLayout.CENTER);
        mode.add(optionsPanel, BorderLayout.SOUTH);

        // assemblage reste
        contentPane.add(percentagePanel, BorderLayout.CENTER);
        contentPane.add(mode, BorderLayout.SOUTH);

        // boutons ok/cancel
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        buttons.setBackground(LookAndFeelDefaults.whiteColor);
        buttons.add(cancelButton);
        buttons.add(okButton);

        // assemblage panel
        dialogPane.add(contentPane, BorderLayout.CENTER);
        dialogPane.add(buttons, BorderLayout.SOUTH);

        // remplit a l'ouverture
        // donnees d'une pronostic actuelle
        if (!useDefaults && pGrid.isValid()) {
	        ColumnStats stats = pGrid.buildProbabilities(true);
	        for (int y = 0; y < 16; y++) {
	        	// remplit les donnees
	            for (int x = 0; x < 3; x++) {
	                cells[y][x].setText(Integer.toString((int)stats.getCount(y, x)));
	            }
	        }
        }
        // elements precedents
        else {
        	for (int y = 0; y < 16; y++) {
            	// remplit les donnees
                for (int x = 0; x < 3; x++) {
                    // savedPercentages is static, so values kept by OK carry over to later
                    // dialogs. Each row starts at 100/0/0.
                    cells[y][x].setText(Integer.toString(savedPercentages[y][x]));
                }
            }
        }
        // mode par defaut
        this.mode = savedMode;
        if (this.mode == 0) {
        	respectPercentagesRadio.setSelected(true);
        }
        else {
        	usePercentagesRadio.setSelected(true);
        }

        // et on ecoute les differents boutons
        importQualazaButton.addActionListener(this);
        importFileButton.addActionListener(this);
        exportFileButton.addActionListener(this);
        generateButton.addActionListener(this);
        cancelButton.addActionListener(this);
        okButton.addActionListener(this);
        respectPercentagesRadio.addActionListener(this);
        usePercentagesRadio.addActionListener(this);

        // pack
        pack();

        // remplit depuis la repartition si possible, sans message
        fillFromRepartition(false);
    }

    
    /**
     * Signale que le premier demarrage de la fenetre est deja effectue.
     * 
     * @param done non utilise
     */
    public static void markFirstRunDone(final boolean done) {
    	// The argument is ignored; any call clears firstRun. Because firstRun is static, every
    	// later dialog then skips the 8-grid check in saveAndClose.
    	firstRun = false;
    }
    
    /**
     * Indique si les pourcentages sont valides.
     * 
     * @return vrai si valides
     */
    private boolean hasValidSums() {
    	// verifier que ca fait 100
        boolean gridValid = true;
        for (int y = 0; y < 16; y++) {
            // &= does not short-circuit, so every row is checked even after one fails. The import
            // branch calls this only to refresh all row icons.
            gridValid &= cells[y][0].isSumValid();
        }
        // Returns true only if all 16 rows pass, including the read-only ones.
        return gridValid;
    }

    /**
     * Recoit les erenements de l'interface.
     * 
     * @param e l'evenement
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        Object source = e.getSource();

        // on remplit avec la repartition de qualaza
        if (source == importQualazaButton) {
            fillFromRepartition(true);
        }

        // on importe un fichier correspondant aux conditions
        else if (source == importFileButton) {
            Messages.getText(UiText.PFEP_PERCENTAGES);
            String fileName = FileUtils.chooseOpenFile(this, "txt", "");  //$NON-NLS-1$ //$NON-NLS-2$
            if (fileName != null && !"".equals(fileName)) { //$NON-NLS-1$
                final String errorTitle = Messages.getText(MessageKey.ERROR);
                InputStreamReader reader = null;
                try {
                    File file = new File(fileName);
                    // The file is read as ASCII, one value per readValue call, where -1 means no
                    // value is left.
                    reader = new InputStreamReader(new FileInputStream(file), "ASCII"); //$NON-NLS-1$
                    // Values are staged here and copied to the cells only if every one is valid.
                    // On any error, no cell changes.
                    int [][] pPercentage = new int[16][3];

                    // la grille est-elle valide
                    boolean invalid = false;
                    // Exactly getMatchCount rows of 3 values are read; 14 matches need 42 values.
                    // Reading stops at the first error, so only one message is shown.
                    for (int y = 0, length = SimpleGrid.getMatchCount(); y < length && !invalid; y++) {
                        for (int x = 0; x < 3 && !invalid; x++) {
                            // lire depuis le fichier la valeur suivante
                            int data = FileUtils.readValue(reader);
                            // fichier pas valide
                            if (data == -1) {
                            	invalid = true;
                            	JOptionPane.showMessageDialog(this, Messages.getText(UiText.ERROR_NOT_ENOUGH_PERCENTAGES),
                                        errorTitle, JOptionPane.ERROR_MESSAGE);
                            }
                            // donnee hors limites
                            else if (data > 100 || data < 0) {
                            	invalid = true;
                            	JOptionPane.showMessageDialog(this, Messages.getText(UiText.ERROR_INVALIDE_PERCENTAGES),
                                        errorTitle, JOptionPane.ERROR_MESSAGE);                            	
                            }
                            // on ne rentre la donnee que si c'est valide
                            else {
                            	pPercentage[y][x] = data;
                            }
                        }
                    }

                    // tout est OK
                    if (!invalid) {
                        for (int y = 0, length = SimpleGrid.getMatchCount(); y < length; y++) {
                            for (int x = 0; x < 3; x++) {
                                cells[y][x].setText(Integer.toString(pPercentage[y][x]));
                            }
                        }
                    }
                }
                catch (Exception ex) {
                	// An exception can only come before the copy loop, which leaves the cells
                	// unchanged. It is logged and its message shown.
                	AppUtils.logException(ex);
                    JOptionPane.showMessageDialog(this, ex.getMessage(), errorTitle, JOptionPane.ERROR_MESSAGE);
                }
                finally {
                    if (reader != null) {
	                    try {
	                        reader.close();
	                    }
	                    catch (IOException ex) {
	                    	AppUtils.logException(ex);
	                    }
                    }
                }
            }
            // rafraichir les logos
            hasValidSums();
        }

        // export des percentages dans un fichier
        else if (source == exportFileButton) {
            exportPercentages();
        }

        // on calcule le resultat
        else if (source == generateButton) {
            // Generation runs only when every row sums correctly; otherwise the sum error is
            // shown.
            if (hasValidSums()) {
                // on vide les grilles actuelle
                generatedGrids = new SimpleGrid[getGridCount() + 1];

                // generation par respect des percentages
                if (mode == 0) {
                	generateBalancedGrids();
                }
                // generation random
                else {
                	generateRandomGrids();
                }

                // nombre de grilles generees par rapport au nombre desire
                if (generatedCount < getGridCount()) {
                    JOptionPane.showMessageDialog(this, Messages.getText(UiText.MESSAGE_NOT_ALL_GRID_GENERATED, generatedCount, getGridCount()),
                    		Messages.getText(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
                }
                // message de fin
                else {
                    JOptionPane.showMessageDialog(this, Messages.getText(UiText.MESSAGE_X_GRID_GENERATED, generatedCount),
                    		Messages.getText(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
                }

                // terminaison du tableau par null
                generatedGrids[getGridCount()] = null;
            }
            else {
                JOptionPane.showMessageDialog(this, Messages.getText(UiText.MESSAGE_PERCENTAGE_SUM_SHOULD_BE_100), Messages.getText(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
            }
        }

        // annulation
        else if (source == cancelButton) {
        	cancel();
        }

        // on valide les percentages
        else if (source == okButton) {
        	saveAndClose();
        }

        // on regarde le radio
        else if (source == respectPercentagesRadio) {
            // The radio buttons only change mode, which is read when Generate is pressed.
            // savedMode is updated only on OK.
            mode = 0;
        }

        // on regarde le radio
        else if (source == usePercentagesRadio) {
            mode = 1;
        }
    }

    /**
     * Getter des grilles.
     * 
     * @return Les grilles generees
     */
    public final SimpleGrid[] getGeneratedGrids() {
        return generatedGrids;
    }

    /**
     * Getter du nombre de grilles generees.
     * 
     * @return le nombre de grilles generees
     */
    public final int getGeneratedCount() {
        return generatedCount;
    }

    /**
     * Obtient le nombre de grilles a generer.
    */
    private int getGridCount() {
        int nbGrid = 0;
        // The count is read from the field at every call, not cached. An empty field gives 0, and
        // then the generators produce nothing.
        if (gridCountField.getText().length() > 0) {
            nbGrid = Integer.parseInt(gridCountField.getText());
        }
        return nbGrid;
    }

    /**
     * Obtient le percentage d'un champ.
     * 
     * @param pLine la ligne
     * @param pColumn la colonne
     * @return le pourcentage
     */
    private int getPercentage(final int pLine, final int pColumn) {
        int percentage = 0;
        String value = cells[pLine][pColumn].getText();
        // An empty field counts as 0%.
        if (value.length() > 0) {
        	percentage = Integer.parseInt(value);
        }
        return percentage;
    }

    /**
     * Generate grids using random algorithm.
    */
    private void generateRandomGrids() {
        generatedCount = 0;
        int matchCount = SimpleGrid.getMatchCount();
        int tries = 0;
        // Seeded from the clock, so two runs started in the same millisecond give the same
        // sequence.
        Random random = new Random(System.currentTimeMillis());
        // creer les grilles jusqu'a atteinte de requete
        while (generatedCount < getGridCount() && tries < 1000) {
            SimpleGrid matchGrid = new SimpleGrid();
            // pour chaque percentage
            for (int y = 0; y < matchCount; y++) {
                int proc = Math.abs(Math.abs(random.nextInt())) % 100;
                // proc is compared with cumulative percentages. With 50/30/20, proc 0-49 gives
                // cell 1, 50-79 gives 2 and 80-99 gives 4.
                int offset = proc - getPercentage(y, 0);

                // generer les resultats en sautant les match insere
                if (offset < 0) {
                	matchGrid.setCell(y, 1);
                }
                else if (offset < getPercentage(y, 1)) {
                	matchGrid.setCell(y, 2);
                }
                else {
                	matchGrid.setCell(y, 4);
                }
            }

            // remettre les resultats a 1
            // pour chaque percentage
            for (int y = matchCount; y < 16; y++) {
            	// generer les resultats en sautant les match insere
            	matchGrid.setCell(y, 1);
            }

            // empecher l'insertion des grilles similaires
            boolean overlaps = overlapsExisting(matchGrid);

            // ajout de la grille
            if (!overlaps) {
                // Only accepted grids advance generatedCount. tries counts rejected duplicates in
                // total, not in a row, and stops the loop at 1000.
                generatedGrids[generatedCount++] = matchGrid;
                continue;
            }
            tries++;

        }
    }

    /**
     * Cree les grilles en respectant les percentages.
     */
    private void generateBalancedGrids() {
        generatedCount = 0;
        int matchCount = SimpleGrid.getMatchCount();
        int tries = 0;
        Random random = new Random(System.currentTimeMillis());
        // initialisation des compteurs
        int[][] counts = new int[16][3];
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 3; x++) {
                // Per-row targets, rounded down. For 10 grids at 33/33/34 this gives 3/3/3, a sum
                // of 9.
                counts[y][x] = (getGridCount()*getPercentage(y, x))/100;
            }
            int sum = counts[y][0] + counts[y][1] + counts[y][2];

            // ajuster les valeurs pour obtenir un total identique au nombre de grilles
            // augmenter
            if (sum < getGridCount()) {
                // Missing units go to random columns with a nonzero percentage; the example above
                // gains one. The row needs at least one nonzero percentage for this loop to end.
                int diff = getGridCount() - sum;
                while (diff > 0) {
                    int id = Math.abs(random.nextInt()) % 3;
                    // on ne rajoute que si la valeur est non nulle
                    if (getPercentage(y, id) > 0) {
                        counts[y][id]++;
                        diff--;
                    }
                }
            }
            // on diminue
            else if (sum > getGridCount()) {
                // The excess is taken off random columns that still have a count, so no count
                // drops below 0.
                int diff = sum - getGridCount();
                while (diff > 0) {
                    int id = Math.abs(random.nextInt()) % 3;
                    if (counts[y][id] > 0) {
                        counts[y][id]--;
                        diff--;
                    }
                }
            }
        }

        // creer les grilles jusqu'a atteinte de requete
        while (generatedCount < getGridCount() && tries < 1000) {
            SimpleGrid matchGrid = new SimpleGrid();
            // pour chaque percentage
            for ( int y = 0; y < matchCount; y++) {
                // proc ranges over the grids still to be made, so each result follows its
                // remaining count. With 6 left and counts 3/2/1, proc 0-2 gives 1, 3-4 gives 2 and
                // 5 gives 4.
                int proc = Math.abs(random.nextInt()) % (getGridCount() - generatedCount);
                int offset = proc - counts[y][0];

                // generer les resultats en sautant les match insere
                if (offset < 0) {
                	matchGrid.setCell(y, 1);
                }
                else if (offset < counts[y][1]) {
                	matchGrid.setCell(y, 2);
                }
                else {
                	matchGrid.setCell(y, 4);
                }
            }

            // remettre les resultats a 1
            // pour chaque percentage
            for (int y = matchCount; y < 16; y++) {
            	// generer les resultats en sautant les match insere
            	matchGrid.setCell(y, 1);
            }

            // empecher l'insertion des grilles similaires
            boolean overlaps = overlapsExisting(matchGrid);

            // ajout de la grille
            if (!overlaps) {
            	// ajustement des compteurs
                for (int y = 0; y < matchCount; y++) {
                    // Remaining counts drop only for accepted grids. getMatchResult is used as a
                    // column index here, so it has to return 0, 1 or 2.
                    int value = matchGrid.getMatchResult(y);
                    counts[y][value]--;
                }
                generatedGrids[generatedCount++] = matchGrid;
                continue;
            }
            // si on ne genere plus de nouvelle grille
            else if (generatedCount == getGridCount() - 1) {
            	return;
            }
            tries++;
        }
    }

    /**
     * Indique si la grille specifiee existe deja.
     * 
     * @param grid la grille a tester
     * @return vrai si trouvee
     */
    private boolean overlapsExisting(final SimpleGrid grid) {
        boolean overlaps = false;
        // empecher l'insertion des grilles similaires
        for (int i = 0; i < generatedCount; i++) {
            // Each candidate is compared with every grid kept so far, so the cost grows with the
            // number of grids already generated.
            boolean similar = grid.matches(generatedGrids[i]);
            if (similar) {
                overlaps = true;
                break;
            }
        }
        return overlaps;
    }

    /**
     * Ecris les pourcentages dans un fichiers.
     */
    private void exportPercentages() {
        Messages.getText(UiText.PFEP_PERCENTAGES);
        String fileName = FileUtils.chooseSaveFile(this, "txt",
                Messages.getText(UiText.PFEP_PERCENTAGES_FILE_NAME), ""); //$NON-NLS-1$ //$NON-NLS-2$
        if (fileName != null && !"".equals(fileName)) { //$NON-NLS-1$
            OutputStreamWriter writter = null;
            try {
            	File file = new File(fileName);
            	// Writes with the platform default charset. The text is only digits, commas and
            	// line ends, for the ASCII import.
            	writter = new OutputStreamWriter(new FileOutputStream(file));
                for (int y = 0, length = SimpleGrid.getMatchCount(); y < length; y++) {
                    // Three zero-padded values per row, so 50/30/20 becomes "050,030,020". Only
                    // getMatchCount rows are written, the number the import reads.
                    String line = String.format("%03d,%03d,%03d",  //$NON-NLS-1$
                    		getPercentage(y, 0), getPercentage(y, 1), getPercentage(y, 2)); 
                    // on ecrit les 3 colonnes
                    FileUtils.writeLine(writter, line);
                }
            }
            catch (Exception ex) {
            	AppUtils.logException(ex);
                String errorTitle = Messages.getText(MessageKey.ERROR);
                JOptionPane.showMessageDialog(this, ex.getMessage(), errorTitle, JOptionPane.ERROR_MESSAGE);
            }
            finally {
                // Closing in finally releases the file even when writing fails. Close errors are
                // only logged.
                try {
                	if (writter != null) {
                		writter.close();
                	}
                }
                catch (IOException ex) {
                	AppUtils.logException(ex);
                }
            }
        }
    }

    /**
     * Rempli les percentages depuis la grille en cours
     * 
     * @param pVerbose vrai pour afficher les messages
     */
    private void fillFromRepartition(final boolean pVerbose) {
        // verifie si la licence n'est pas valide
        if (!license.isLicensed()) {
        	// Without a license, nothing is filled. The message appears only for the button
        	// (pVerbose); opening the dialog stays silent.
        	if (pVerbose) {
        		JOptionPane.showMessageDialog(this, Messages.getText(UiText.MESSAGE_LICENSE_REPARTITION), Messages.getText(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
        	}
        }
        else {

        	// verifie si la grille est prete
            if (grid.isReady()) {
                // remplissage
                ColumnStats stats = new ColumnStats();
                int matchCount = SimpleGrid.getMatchCount();
                // donnees d'une pronostic actuelle
                stats = grid.buildProbabilities(true);
                for (int y = 0; y < matchCount; y++) {
                	// remplit les donnees
                    // Counts are truncated to int, then the units lost to truncation go to the
                    // columns with the largest fractions, so the row keeps its rounded total.
                    int[] values = new int[3];
                    double total = 0;
                    for (int x = 0; x < 3; x++) {
                        values[x] = (int)stats.getCount(y, x);
                        total += stats.getCount(y, x);
                    }
                    int missing = (int)Math.round(total) - (values[0] + values[1] + values[2]);
                    while (missing > 0) {
                        int best = 0;
                        for (int x = 1; x < 3; x++) {
                            if (stats.getCount(y, x) - values[x] > stats.getCount(y, best) - values[best]) {
                                best = x;
                            }
                        }
                        values[best]++;
                        missing--;
                    }
                    for (int x = 0; x < 3; x++) {
                        cells[y][x].setText(Integer.toString(values[x]));
                    }
                }
            }
            
            // sinon l'afficher qu'en cas de demande a la main
            else if (pVerbose) {
            	// When the grid is not ready, the cells stay as they are and the hint is shown
            	// only for the button.
            	JOptionPane.showMessageDialog(this, Messages.getText(UiText.MESSAGE_REPARTITION_USAGE_CONDITION), 
            			Messages.getText(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Sauvegarde les parametres entree actuellement et ferme la fenetre.
     * 
     */
    private void saveAndClose() {
    	// sauvegarder les percentages du panel
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 3; x++) {
                // All 16 rows are saved, including the read-only ones, into the static array
                // shared by later dialogs.
                savedPercentages[y][x] = getPercentage(y, x);
            }
        }
        // sauvegarder le mode
        savedMode = mode;

        // si lancement du logiciel on verifie les grilles
        if (firstRun) {
            // On first run, OK is refused while more than 8 grids were generated, and the dialog
            // stays open. A count of -1 (nothing generated) passes.
            if (generatedCount > 8) {
                JOptionPane.showMessageDialog(this, Messages.getText(UiText.WARNING_LIMITED_8_GRIDS), Messages.getText(MessageKey.WARNING), JOptionPane.WARNING_MESSAGE);
            }
            // fermeture si c'est ok
            else {
            	dispose();
            }
        }
        // fermeture post edition
        else {
        	 dispose();
        }
    }    
}
