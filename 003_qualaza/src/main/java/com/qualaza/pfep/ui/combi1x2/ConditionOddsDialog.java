/*
 * Builds and runs a modal dialog for editing a list of odds conditions (OddsFilter) that share one
 * grid of matches. The form shows one condition at a time, chosen by currentIndex: a 16-row by
 * 3-column grid of numeric fields, a check box per row, a name, an active flag, and an additive or
 * multiplicative mode with its minimum and maximum. transferForm(true) copies the form into
 * conditions.get(currentIndex), and transferForm(false) redraws the form from it. Most handlers
 * therefore save, change the model, then redraw. The MatchListPanel on the right must stay
 * index-aligned with the OddsFilterList, so every add and remove touches both at the same index.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.model.filter.ConditionBean;
import com.qualaza.lib.core.model.filter.ConditionItem;
import com.qualaza.lib.core.model.filter.OddsFilter;
import com.qualaza.lib.core.model.filter.OddsFilterList;
import com.qualaza.lib.core.model.filter.Percentages;
import com.qualaza.lib.core.util.Utils;
import com.qualaza.lib.io.IoUtils;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.components.BaseDialog;
import com.qualaza.lib.ui.components.FormTextField;
import com.qualaza.lib.ui.components.Images;
import com.qualaza.lib.ui.components.LineLayout;
import com.qualaza.lib.ui.components.LoadedImage;
import com.qualaza.lib.ui.components.NumericDocument;
import com.qualaza.lib.ui.components.Orientation;
import com.qualaza.lib.ui.components.WrapperPanel;
import com.qualaza.lib.ui.grid.GridNumbersPanel;
import com.qualaza.lib.ui.laf.LafBorders;
import com.qualaza.lib.ui.laf.LafColors;
import com.qualaza.lib.ui.progress.ProgressDialog;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.PfepMessageKey;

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

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Fenêtre de saisie des conditions sur les cotes.
 */
@SuppressWarnings("serial")
public final class ConditionOddsDialog extends BaseDialog implements ActionListener
{
    /** Champs de saisie des cotes. */
    private JTextField oddsFields[][];
    /** Cases à cocher pour les cotes. */
    private JCheckBox checkBoxes[];
    /** Bouton mettre les cotes à 0. */
    private JButton zeroOddsButton;
    /** Bouton mettre les cotes à 1. */
    private JButton oneOddsButton;
    /** Bouton mettre les cotes à 1,5 - 3,6 - 6. */
    private JButton presetOddsButton;
    /** Bouton convertir les cotes. */
    private JButton convertButton;
    /** Bouton cocher tous les résultats. */
    private JButton selectAllButton;
    /** Bouton calcul écart cote. */
    private JButton addOddsButton;
    /** Bouton calcul rapport cote. */
    private JButton multiplyOddsButton;
    /** Case à cocher mode écart cote. */
    private JRadioButton addModeRadio;
    /** Case à cocher mode rapport cote. */
    private JRadioButton multiplyModeRadio;
    /** Bouton numéro de condition. */
    private JButton conditionNumberButton;
    /** Bouton condition précédente. */
    private JButton previousButton;
    /** Bouton condition suivante. */
    private JButton nextButton;
    /** Bouton supprimer condition. */
    private JButton removeConditionButton;
    /** Bouton ajouter condition. */
    private JButton addConditionButton;
    /** Bouton lancer le filtrage. */
    private JButton filterButton;
    /** Bouton supprimer tous les filtres. */
    private JButton resetFiltersButton;
    /** Bouton importer la répartition. */
    private JButton importRepartitionButton;
    /** Bouton importer un fichier des cotes. */
    private JButton importFileButton;
    /** Bouton exporter un fichier des cotes. */
    private JButton exportFileButton;
    /** Bouton OK. */
    private JButton okButton;
    /** Bouton annuler. */
    private JButton cancelButton;
    /** Liste des conditions. */
    MatchListPanel conditionList;
    /** Panel font des cotes. */
    private GridNumbersPanel gridPanel;
    /** case à cocher "Désactiver condition". */
    private JCheckBox disableCheckBox;
    /** Champ du nom de la condition. */
    private JTextField nameField;
    /** Champ numéro de la condition. */
    private JTextField indexField;
    /** Champ cote écart minimale. */
    private JTextField addMinField;
    /** Champ cote écart maximale. */
    private JTextField addMaxField;
    /** Champ cote rapport minimale. */
    private JTextField multiplyMinField;
    /** Champ cote rapport maximale. */
    private JTextField multiplyMaxField;
    /** Liste des conditions sur les cotes. */
    protected OddsFilterList conditions;
    /** Affiche de la liste des matchs. */
    protected ConditionItem matches[];
    /** Index du match dont la fenêtre s'est ouverte. */
    protected int initialIndex;
    /** Index de la condition concernée par cette fenêtre. */
    protected int selectedIndex;
    /** Index de la condition à l'affichage. */
    int currentIndex = 0;
    /** Bean des cotes. */
    private ConditionBean oddsSource;
    /** Paramètres de session. */
    private ApiSession settings;
    
    /** Menu contextuel de la liste des conditions. */
    JPopupMenu popupMenu;
    /** Action "Nouvelle préférence". */
    AbstractAction newAction;
    /** Action "Dupliquer la préférence". */
    AbstractAction duplicateAction;
    /** Action "Editer la préférence". */
    AbstractAction editAction;
    /** Action "Désactiver la préférence". */
    AbstractAction disableAction;
    /** Action "Activer la préférence". */
    AbstractAction enableAction;
    
    /**
     * Constructeur.
     * @param parent Fenêtre parente.
     * @param oddsConditions Liste des conditions sur les cotes.
     * @param amatches Affiche de la liste des matchs de la grille.
     * @param amatchIndex Index de la préférence sélectionnée.
     * @param aoddsSource Source pour les cotes importées.
     * @param aSettings Paramètres de session.
     */
    public ConditionOddsDialog(Window parent, OddsFilterList oddsConditions, ConditionItem amatches[], int amatchIndex,
            ConditionBean aoddsSource, ApiSession aSettings)
    {
        // APPLICATION_MODAL blocks input to the application's other windows until dispose() runs
        // from OK, Cancel or the window's close.
        super(parent, Messages.get(PfepMessageKey.CONDITION_ODDS_DIALOG_TITLE), 
                Dialog.ModalityType.APPLICATION_MODAL);
        oddsSource = aoddsSource;
        conditions = oddsConditions;
        matches = amatches;
        initialIndex = amatchIndex;
        // -1 means no filtering result yet: transferForm(false) then shows "..." in indexField
        // instead of a number. The reset-filters branch sets it back to initialIndex.
        selectedIndex = -1;
        settings = aSettings;

        // Champs de saisie des cotes.
        oddsFields = new JTextField[16][3];
        // There are sixteen rows, one per possible match, and three columns, one per odds value
        // index 0..2 as passed to setOdds/getOdds. Rows at or beyond ConditionItem.getGridSize()
        // exist but their check boxes are disabled by transferForm(false).
        for (int i = 0; i < 16; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                oddsFields[i][j] = new FormTextField(4);
                oddsFields[i][j].setHorizontalAlignment(SwingConstants.CENTER);
                // NumericDocument restricts what can be typed, so Utils.parseDouble in
                // transferForm(true) normally receives numeric text.
                oddsFields[i][j].setDocument(new NumericDocument(true, true));
            }
        }
        // checkBoxes[i] mirrors condition.isSelected(i). It also decides whether row i's fields
        // are enabled and whether that match takes part in conversion, export and the min/max
        // sums.
        checkBoxes = new JCheckBox[16];
        for (int i = 0; i < 16; i++)
        {
            checkBoxes[i] = new JCheckBox();
        }
        // The labels show the exact values the matching handlers write into every row: 0.0, 1.0
        // for all three, or 1.5, 3.6 and 6.0.
        zeroOddsButton = new JButton("0,0");
        oneOddsButton = new JButton("1-1-1");
        presetOddsButton = new JButton("1,5-3,6-6,0");
        convertButton = Utils.createButton(Messages.get(PfepMessageKey.BUTTON_CONVERT_ODDS));
        selectAllButton = Utils.createButton(Messages.get(MessageKey.SELECT_ALL));
        addModeRadio = new JRadioButton(Messages.get(PfepMessageKey.RADIO_ODDS_ADD));
        multiplyModeRadio = new JRadioButton(Messages.get(PfepMessageKey.RADIO_ODDS_MULTIPLY));
        conditionNumberButton = new JButton(".");
        previousButton = new JButton("<<");
        nextButton = new JButton(">>");

        removeConditionButton = new JButton(Messages.get(PfepMessageKey.BUTTON_REMOVE_CONDITION), 
                Images.getIcon("lib/images/new/btn_effacer_small.png"));
        removeConditionButton.setDisabledIcon(Images.getIcon(
                "lib/images/new/btn_effacer_small_greyed.png"));

        addConditionButton = new JButton(Messages.get(PfepMessageKey.BUTTON_ADD_CONDITION), 
                Images.getIcon("main/images/new/btn_finition.png"));

        filterButton = Utils.createIconButton(Messages.get(PfepMessageKey.BUTTON_FILTER_ODDS_GRID),
                Images.getIcon("main/images/new/btn_calculer.png"),
                Images.getIcon("main/images/new/btn_calculer_greyed.png"));

        resetFiltersButton = new JButton(Messages.get(PfepMessageKey.BUTTON_RESET_FILTERS), 
                Images.getIcon("lib/images/new/btn_effacer_small.png"));
        resetFiltersButton.setDisabledIcon(Images.getIcon(
                "lib/images/new/btn_effacer_small_greyed.png"));

        importRepartitionButton = Utils.createIconButton(Messages.get(PfepMessageKey.IMPORT_REPARTITION),
                Images.getIcon("main/images/new/btn_repartition.png"),
                Images.getIcon("main/images/new/btn_repartition_greyed.png"));
        
        importFileButton = Utils.createIconButton(Messages.get(PfepMessageKey.IMPORT_FILE),
                Images.getIcon("lib/images/new/btn_fichier.png"),
                Images.getIcon("lib/images/new/btn_fichier_greyed.png"));
        
        exportFileButton = Utils.createIconButton(Messages.get(PfepMessageKey.EXPORT_FILE),
                Images.getIcon("lib/images/new/btn_fichier.png"),
                Images.getIcon("lib/images/new/btn_fichier_greyed.png"));
        
        addOddsButton = new JButton("+");
        multiplyOddsButton = new JButton("x");
        okButton = Utils.createOkButton();
        cancelButton = Utils.createCancelButton();
        conditionList = new MatchListPanel();
        gridPanel = new GridNumbersPanel();
        // The grid panel is configured from the odds source and must be built only after the type
        // and alternate flag are set, because build() lays it out from them.
        gridPanel.setGridType(oddsSource.getGridType());
        gridPanel.setAlternateGrid(oddsSource.isAlternateGrid());
        gridPanel.build();
        disableCheckBox = new JCheckBox(Messages.get(PfepMessageKey.CHECK_DISABLE_PREFERENCE));

        nameField = new JTextField();

        // Read-only and painted with the panel background so it looks like a label. It holds
        // selectedIndex or "...".
        indexField = new JTextField("...", 8);
        indexField.setHorizontalAlignment(SwingConstants.CENTER);
        indexField.setEditable(false);
        indexField.setBackground(LafColors.panelBackground);
                
        // The four range fields start at "0.0". Only the pair for the current mode is editable,
        // and transferForm(false) overwrites it with the condition's min and max.
        addMinField = new JTextField(6);
        addMinField.setHorizontalAlignment(SwingConstants.RIGHT);
        addMinField.setDocument(new NumericDocument(true, true));
        addMinField.setText("0.0");
        addMaxField = new JTextField(6);
        addMaxField.setHorizontalAlignment(SwingConstants.RIGHT);
        addMaxField.setDocument(new NumericDocument(true, true));
        addMaxField.setText("0.0");
        multiplyMinField = new JTextField(6);
        multiplyMinField.setHorizontalAlignment(SwingConstants.RIGHT);
        multiplyMinField.setDocument(new NumericDocument(true, true));
        multiplyMinField.setText("0.0");
        multiplyMaxField = new JTextField(6);
        multiplyMaxField.setHorizontalAlignment(SwingConstants.RIGHT);
        multiplyMaxField.setDocument(new NumericDocument(true, true));
        multiplyMaxField.setText("0.0");
        
        // Création des actions du menu popup sur la liste des conditions.
        newAction = new AddConditionAction(this);
        duplicateAction =
                new DuplicateConditionAction(this);
        editAction = new EditConditionAction(this);
        disableAction = new DisableConditionAction(this);
        enableAction = new EnableConditionAction(this);
        
        // Création du menu popup sur la liste des conditions.
        popupMenu = new JPopupMenu();
        popupMenu.add(new JMenuItem(newAction));
        popupMenu.add(new JMenuItem(duplicateAction));
        popupMenu.add(new JMenuItem(editAction));
        popupMenu.add(new JMenuItem(disableAction));
        popupMenu.add(new JMenuItem(enableAction));
        
        // The group makes the two mode radios mutually exclusive. transferForm(true) relies on
        // this and maps "add selected" to mode 0, anything else to mode 1.
        ButtonGroup bg = new ButtonGroup();
        bg.add(addModeRadio);
        bg.add(multiplyModeRadio);
        
        Container contentPane = getContentPane();
        // Panel principal.
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBackground(LafColors.panelBackground);
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The whole form sits in a scroll pane, so a small screen can still reach every control.
        contentPane.add(new JScrollPane(mainPanel));
        // Zone du nom.
        JPanel namePanel = new JPanel(new BorderLayout(10, 0));
        namePanel.add(new JLabel(Messages.get(PfepMessageKey.STATIC_PREFERENCE_NAME)), BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);
        namePanel.add(new SideButtonPanel(this), BorderLayout.EAST);
        // Boutons d'import et d'export.
        JPanel importButtonsPanel = new JPanel(new LineLayout(Orientation.HORIZONTAL, 5));
        importButtonsPanel.add(importRepartitionButton);
        importButtonsPanel.add(importFileButton);
        importButtonsPanel.add(exportFileButton);
        // La ligne de commande.
        JPanel controlPanel = new JPanel(new BorderLayout(10, 0));
        controlPanel.add(importButtonsPanel, BorderLayout.CENTER);
        controlPanel.add(new SideButtonPanel(this), BorderLayout.EAST);
        // Le panneau central qui contient les champs de saisie des cotes.
        JPanel gridPanel2 = new JPanel(new BorderLayout(10, 5));
        gridPanel2.add(gridPanel, BorderLayout.WEST);
        // GridLayout fills row by row, so adding i then j in this order puts oddsFields[i][0..2]
        // on visual row i, next to checkBoxes[i] in checkPanel.
        JPanel oddsPanel = new JPanel(new GridLayout(16, 3, 0, 3));
        for (int i = 0; i < 16; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                oddsPanel.add(oddsFields[i][j]);
            }
        }
        // The image is loaded only for its height. The alternate-grid flag picks which file is
        // used.
        LoadedImage numImage = LoadedImage.load(oddsSource.isAlternateGrid() ?
                "lib/images/num_match_winamax.png" : "lib/images/num_match.png");
        // Both the odds column and the check box column take the image's height, so their 16 rows
        // span the same vertical extent.
        Dimension d = oddsPanel.getPreferredSize();
        d.height = numImage.getHeight();
        oddsPanel.setPreferredSize(d);
        gridPanel2.add(oddsPanel, BorderLayout.CENTER);

        JPanel checkPanel = new JPanel(new GridLayout(16, 1, 0, 0));
        for (int i = 0; i < 16; i++)
        {
            checkPanel.add(checkBoxes[i]);
        }
        d = checkPanel.getPreferredSize();
        d.height = numImage.getHeight();
        checkPanel.setPreferredSize(d);
        gridPanel2.add(checkPanel, BorderLayout.EAST);
        // La ligne de commande sous la grille des cotes.
        JPanel fillButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        fillButtonPanel.add(convertButton);
        fillButtonPanel.add(selectAllButton);

        JPanel panelCenter = new JPanel(new BorderLayout(10, 5));
        panelCenter.add(controlPanel, BorderLayout.NORTH);
        panelCenter.add(gridPanel2, BorderLayout.CENTER);
        panelCenter.add(fillButtonPanel, BorderLayout.SOUTH);
        // La zone de sélection du mode de calcul.
        JPanel registerPanel2 = new JPanel(new BorderLayout(5, 5));
        JPanel modePanel = new JPanel(new GridLayout(2, 1, 5, 5));
        modePanel.add(addModeRadio);
        modePanel.add(multiplyModeRadio);
        registerPanel2.add(modePanel, BorderLayout.CENTER);

        JPanel panelRight2 = new JPanel(new GridLayout(2, 1, 5, 5));
        JPanel optionPanel = new JPanel(new LineLayout(Orientation.HORIZONTAL, 3));
        optionPanel.add(addMinField);
        optionPanel.add(new JLabel(Messages.get(PfepMessageKey.STATIC_AND)));
        optionPanel.add(addMaxField);
        optionPanel.add(addOddsButton);
        panelRight2.add(optionPanel);
        JPanel optionPanel2 = new JPanel(new LineLayout(Orientation.HORIZONTAL, 3));
        optionPanel2.add(multiplyMinField);
        optionPanel2.add(new JLabel(Messages.get(PfepMessageKey.STATIC_AND)));
        optionPanel2.add(multiplyMaxField);
        optionPanel2.add(multiplyOddsButton);
        panelRight2.add(optionPanel2);
        registerPanel2.add(panelRight2, BorderLayout.EAST);
        JPanel odds = new JPanel(new BorderLayout(5, 5));
        odds.add(namePanel, BorderLayout.NORTH);
        odds.add(panelCenter, BorderLayout.CENTER);
        odds.add(new WrapperPanel(registerPanel2), BorderLayout.SOUTH);

        JPanel groupOdds = new JPanel(new BorderLayout(5, 5));
        groupOdds.setBackground(LafColors.panelBackground);
        groupOdds.setBorder(LafBorders.createTitledBorder(Messages.get(PfepMessageKey.GROUP_ODDS)));
        groupOdds.add(odds, BorderLayout.CENTER);
        groupOdds.add(disableCheckBox, BorderLayout.SOUTH);
        
        // Le panneau de droite avec la liste des conditions des cotes.
        JPanel conditionPanel = new JPanel(new BorderLayout(0, 5));
        JPanel controlPanel2 = new JPanel(new LineLayout(Orientation.HORIZONTAL, 5));
        controlPanel2.add(removeConditionButton);
        controlPanel2.add(previousButton);
        controlPanel2.add(conditionNumberButton);
        controlPanel2.add(nextButton);
        controlPanel2.add(addConditionButton);
        conditionPanel.add(conditionList, BorderLayout.CENTER);
        conditionPanel.add(controlPanel2, BorderLayout.SOUTH);
        JPanel panelRight = new JPanel(new BorderLayout(5, 40));
        panelRight.setBackground(LafColors.panelBackground);
        panelRight.setBorder(LafBorders.createTitledBorder(
                Messages.get(PfepMessageKey.GROUP_LIST_OF_FILTERS_TO_APPLY)));
        panelRight.add(conditionPanel, BorderLayout.CENTER);
        JPanel filterCommandPanel = new JPanel(new LineLayout(Orientation.HORIZONTAL, 5));
        filterCommandPanel.add(resetFiltersButton);
        filterCommandPanel.add(filterButton);
        filterCommandPanel.add(indexField);
        panelRight.add(filterCommandPanel, BorderLayout.SOUTH);
        // La ligne de boutons en bas de la fenêtre.
        JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        okPanel.setBackground(LafColors.panelBackground);
        okPanel.add(okButton);
        okPanel.add(cancelButton);
        // mise en place des différents composants.
        mainPanel.add(groupOdds, BorderLayout.CENTER);
        mainPanel.add(panelRight, BorderLayout.EAST);
        mainPanel.add(okPanel, BorderLayout.SOUTH);

        // Ajout des écouteurs d'événement au différentes commandes.
        zeroOddsButton.addActionListener(this);
        oneOddsButton.addActionListener(this);
        presetOddsButton.addActionListener(this);
        convertButton.addActionListener(this);
        selectAllButton.addActionListener(this);
        addOddsButton.addActionListener(this);
        multiplyOddsButton.addActionListener(this);
        addModeRadio.addActionListener(this);
        multiplyModeRadio.addActionListener(this);
        previousButton.addActionListener(this);
        nextButton.addActionListener(this);
        removeConditionButton.addActionListener(this);
        addConditionButton.addActionListener(this);
        filterButton.addActionListener(this);
        resetFiltersButton.addActionListener(this);
        importRepartitionButton.addActionListener(this);
        importFileButton.addActionListener(this);
        exportFileButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        disableCheckBox.addActionListener(this);
        // One listener instance serves every check box and the four range fields. It holds a
        // reference to this dialog, so it can call back into package-visible methods such as
        // refreshForm.
        OddsFieldActionListener actionListener = new OddsFieldActionListener(this);
        for (int i = 0; i < 16; i++)
        {
            checkBoxes[i].addActionListener(actionListener);
        }
        addMinField.addActionListener(actionListener);
        addMaxField.addActionListener(actionListener);
        multiplyMinField.addActionListener(actionListener);
        multiplyMaxField.addActionListener(actionListener);
        // The focus listener is attached only to the four range fields, so leaving one of them can
        // trigger the same dialog callbacks as pressing Enter in it.
        OddsFieldFocusListener focusListener = new OddsFieldFocusListener(this);
        addMinField.addFocusListener(focusListener);
        addMaxField.addFocusListener(focusListener);
        multiplyMinField.addFocusListener(focusListener);
        multiplyMaxField.addFocusListener(focusListener);
        // Mouse clicks on the list reach selectClickedCondition, updatePopupActions and
        // toggleCurrentConditionActive through this listener. Those methods read
        // conditionList.getClickedIndex().
        conditionList.addMouseListener(new ConditionListMouseListener(this));

        nameField.addKeyListener(new NameKeyListener(this));

        // Mise à jour de l'affichage.
        if (conditions.size() == 0)
        {
            // An empty list would leave conditions.get(currentIndex) with nothing to return in
            // transferForm(false). A default condition is therefore created first, and it also
            // adds the first list entry.
            loadDefaultCondition();
        }
        else
        {
            // With existing conditions, the list view is rebuilt from the model and currentIndex,
            // still 0 here, is reselected.
            refreshConditions();
        }
        // First redraw of the form. It must come after a condition exists at currentIndex, and
        // before pack(), so the preferred sizes reflect filled-in text.
        transferForm(false);
        pack();
        // Reports a page view through the current API session, which is separate from the settings
        // passed to the constructor.
        ApiSession.getCurrent().sendPageView("condition/odds/", "DialogConditionOdds");
    }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Dispatches on the event source by reference. The checks run in order and the first match
        // wins.
        Object source = event.getSource();
        if (source == okButton)
        {
        	// The accepted flag is inherited from BaseDialog. Setting it before dispose() lets the
        	// caller tell OK apart from Cancel or closing.
        	accepted = true;
            dispose();
        }
        else if (source == zeroOddsButton)
        {
            // Writes zeros into all three values of every grid row of the current condition, then
            // redraws. Rows beyond getGridSize() keep their values. The form is not saved first,
            // so the redraw shows the model as last stored plus these zeros.
            OddsFilter condition = conditions.get(currentIndex);
            for (int i = 0; i < ConditionItem.getGridSize(); i++)
            {
                condition.setOdds(i, 0, 0.0);
                condition.setOdds(i, 1, 0.0);
                condition.setOdds(i, 2, 0.0);
            }
            transferForm(false);
        }
        else if (source == oneOddsButton)
        {
            // Saves the form first so the name, selections and mode typed so far survive. Then
            // each row within the grid gets 1.0 in all three columns.
            transferForm(true);
            OddsFilter condition = conditions.get(currentIndex);
            for (int i = 0; i < ConditionItem.getGridSize(); i++)
            {
                condition.setOdds(i, 0, 1.0);
                condition.setOdds(i, 1, 1.0);
                condition.setOdds(i, 2, 1.0);
            }
            transferForm(false);
        }
        else if (source == presetOddsButton)
        {
            // Fills each grid row with the fixed triple 1.5, 3.6, 6.0, the values shown on the
            // button.
            OddsFilter condition = conditions.get(currentIndex);
            for (int i = 0; i < ConditionItem.getGridSize(); i++)
            {
                condition.setOdds(i, 0, 1.5);
                condition.setOdds(i, 1, 3.6);
                condition.setOdds(i, 2, 6.0);
            }
            transferForm(false);
        }
        else if (source == convertButton)
        {
            // Converts each selected row whose three values sum to between 90 and 110 into a new
            // triple divided by 100. Rows outside that range are skipped. nbMatches counts
            // selected rows and nbConverted counts changed rows, and together they choose which
            // message appears afterwards.
            transferForm(true);
            int nbMatches = 0;
            int nbConverted = 0;
            int nbRegisteredMatches = ConditionItem.getGridSize();
            for (int i = 0; i < nbRegisteredMatches; i++)
            {
                OddsFilter condition = conditions.get(currentIndex);
                if (condition.isSelected(i))
                {
                    nbMatches++;
                    double oddsNumbers[] = new double[] {
                        condition.getOdds(i, 0), 
                        condition.getOdds(i, 1),
                        condition.getOdds(i, 2)
                    };

                    // Example: 50, 30, 20 gives a total of 100, so the row is converted. 5, 3, 2
                    // gives 10, so it is skipped.
                    double total = oddsNumbers[0] + oddsNumbers[1]
                            + oddsNumbers[2];
                    // Les chiffres ne sont pas dans la fourchette de total.
                    // On n'applique pas la conversion.
                    if (total < 90.0 || total > 110.0)
                    {
                        continue;
                    }

                    double resultNumbers[] = new double[3];
                    // Each value is raised to at least 4.0 before dividing, which keeps the
                    // divisions below finite. The total is still taken from the unclamped values.
                    double mini = Math.max(oddsNumbers[0], 4.0);
                    double nul = Math.max(oddsNumbers[1], 4.0);
                    double maxi = Math.max(oddsNumbers[2], 4.0);
                    // The value above half the total picks the branch, and within it a 4:1 ratio
                    // between the other two picks the factors. Example 70, 20, 10: 20 > 40 fails,
                    // and 10 > 80 fails, so 100/20*90 gives 450, 100/10*90 gives 900, and
                    // (int)(100/70*100) gives 142. After division by 100 the result is 1.42, 4.5,
                    // 9.0.
                    if (mini > total / 2)
                    {
                        if (nul > 4 * maxi)
                        {
                            // newTotal is truncated to an int. Example 60, 35, 5: maxi is clamped
                            // to 5, and 35 > 20 holds. (int)(50 + 40/100) gives 50, so 50/35*110
                            // gives 157 and 50/5*70 gives 700. Column 0 still uses the full total:
                            // 100/60*100 gives 166.
                            int newTotal = (int) (total * 0.5 + (total - mini)
                                    / total);
                            resultNumbers[1] = (int) (newTotal / nul * 110.0);
                            resultNumbers[2] = (int) (newTotal / maxi * 70.0);
                        }
                        else if (maxi > 4 * nul)
                        {
                            resultNumbers[1] = (int) (total / nul * 110.0);
                            resultNumbers[2] = (int) (total / maxi * 70.0);
                        }
                        else
                        {
                            resultNumbers[1] = (int) (total / nul * 90.0);
                            resultNumbers[2] = (int) (total / maxi * 90.0);
                        }
                        // Each result is cast to int, so it keeps whole hundredths only. Dividing
                        // by 100 when storing turns 142 into 1.42.
                        resultNumbers[0] = (int) (total / mini * 100.0);
                    }
                    else if (nul > total / 2)
                    {
                        // This branch mirrors the first one with column 1 as the value above half
                        // the total. The other two columns get the 110/70 or 90/90 factors, and
                        // column 1 gets total/nul*100.
                        if (mini > 4 * maxi)
                        {
                            int newTotal = (int) (total * 0.5 + (total - nul)
                                    / total);
                            resultNumbers[0] = (int) (newTotal / mini * 110.0);
                            resultNumbers[2] = (int) (newTotal / maxi * 70.0);
                        }
                        else if (maxi > 4 * mini)
                        {
                            resultNumbers[0] = (int) (total / mini * 110.0);
                            resultNumbers[2] = (int) (total / maxi * 70.0);
                        }
                        else
                        {
                            resultNumbers[0] = (int) (total / mini * 90.0);
                            resultNumbers[2] = (int) (total / maxi * 90.0);
                        }
                        resultNumbers[1] = (int) (total / nul * 100.0);
                    }
                    else if (maxi > total / 2)
                    {
                        // This branch mirrors the first one with column 2 as the value above half
                        // the total. Column 1 takes the 110 factor whenever one of the other two
                        // dominates by 4:1.
                        if (nul > 4 * mini)
                        {
                            int newTotal = (int) (total * 0.5 + (total - maxi)
                                    / total);
                            resultNumbers[1] = (int) (newTotal / nul * 110.0);
                            resultNumbers[0] = (int) (newTotal / mini * 70.0);
                        }
                        else if (mini > 4 * nul)
                        {
                            resultNumbers[1] = (int) (total / nul * 110.0);
                            resultNumbers[0] = (int) (total / mini * 70.0);
                        }
                        else
                        {
                            resultNumbers[1] = (int) (total / nul * 90.0);
                            resultNumbers[0] = (int) (total / mini * 90.0);
                        }
                        resultNumbers[2] = (int) (total / maxi * 100.0);
                    }
                    else
                    {
                        // No value exceeds half the total. All three use 90% of the total. Example
                        // 50, 30, 20: reducedTotal 90 gives 180, 300 and 450, stored as 1.8, 3.0
                        // and 4.5.
                        double reducedTotal = total * 0.9;
                        resultNumbers[0] = (int) (reducedTotal / mini * 100.0);
                        resultNumbers[1] = (int) (reducedTotal / nul * 100.0);
                        resultNumbers[2] = (int) (reducedTotal / maxi * 100.0);
                    }
                    // Transfère les valeurs déterminées dans l'objet.
                    condition.setOdds(i, 0, resultNumbers[0] / 100.0);
                    condition.setOdds(i, 1, resultNumbers[1] / 100.0);
                    condition.setOdds(i, 2, resultNumbers[2] / 100.0);
                    nbConverted++;
                }
            }
            // Si aucun match n'est sélectionné, affiche un message le dire.
            if (nbMatches == 0)
            {
                // This message appears when no row within the grid was checked. The condition's
                // name is passed as the message argument.
                JOptionPane.showMessageDialog(
                        this, 
                        Messages.get(PfepMessageKey.MESSAGE_ODDS_NO_SELECTION,
                                conditions.get(currentIndex).getName()),
                        Messages.get(MessageKey.INFORMATION),
                        JOptionPane.INFORMATION_MESSAGE);
            }
            // Si aucune cote n'est modifiée, affiche une information.
            else if (nbConverted == 0)
            {
                // This message appears when rows were checked but none had a total between 90 and
                // 110, so nothing changed.
                JOptionPane.showMessageDialog(
                        this, 
                        Messages.get(PfepMessageKey.MESSAGE_ODDS_INFO,
                                conditions.get(currentIndex).getName()),
                        Messages.get(MessageKey.INFORMATION),
                        JOptionPane.INFORMATION_MESSAGE);
            }
            // Transfère les valeurs déterminées dans la fenêtre.
            transferForm(false);
        }
        else if (source == selectAllButton)
        {
            // Saves first, then checks every row within the grid and unchecks rows 16 down to
            // getGridSize(). Only real matches end up selected.
            transferForm(true);
            for (int i = 0; i < ConditionItem.getGridSize(); i++)
            {
                OddsFilter condition = conditions.get(currentIndex);
                condition.setSelected(i, true);
            }
            for (int i = ConditionItem.getGridSize(); i < 16; i++)
            {
                OddsFilter condition = conditions.get(currentIndex);
                condition.setSelected(i, false);
            }
            transferForm(false);
        }
        else if (source == addOddsButton)
        {
        	
            // Additive range: for each checked row, it adds the largest of the three values to the
            // max and the smallest to the min. Example rows (1.5, 3.6, 6.0) and (2.0, 3.0, 3.5)
            // give min 3.5 and max 9.5. With nothing checked, both stay 0.0.
            transferForm(true);
            OddsFilter condition = conditions.get(currentIndex);
            double maxOdds = 0.0;
            double minOdds = 0.0;
            for (int i = 0; i < ConditionItem.getGridSize(); i++)
            {
                if (condition.isSelected(i))
                {
                    double oddsNumbers[] = new double[] { condition.getOdds(i, 0),
                            condition.getOdds(i, 1), condition.getOdds(i, 2) };
                    double maxValue = Math.max(oddsNumbers[0], oddsNumbers[1]);
                    maxOdds += Math.max(maxValue, oddsNumbers[2]);
                    double minValue = Math.min(oddsNumbers[0], oddsNumbers[1]);
                    minOdds += Math.min(minValue, oddsNumbers[2]);
                }
            }
            condition.setMinOdds(minOdds);
            condition.setMaxOdds(maxOdds);
            transferForm(false);
        }
        else if (source == multiplyOddsButton)
        {
            // Multiplicative range: the products start at 1.0. The same two rows give min 1.5*2.0
            // = 3.0 and max 6.0*3.5 = 21.0. With nothing checked, both stay 1.0.
            transferForm(true);
            OddsFilter condition = conditions.get(currentIndex);
            double maxOdds = 1.0;
            double minOdds = 1.0;
            for (int i = 0; i < ConditionItem.getGridSize(); i++)
            {
                if (condition.isSelected(i))
                {
                    double oddsNumbers[] = new double[] { condition.getOdds(i, 0),
                            condition.getOdds(i, 1), condition.getOdds(i, 2) };
                    double maxValue = Math.max(oddsNumbers[0], oddsNumbers[1]);
                    maxOdds *= Math.max(maxValue, oddsNumbers[2]);
                    double minValue = Math.min(oddsNumbers[0], oddsNumbers[1]);
                    minOdds *= Math.min(minValue, oddsNumbers[2]);
                }
            }
            condition.setMinOdds(minOdds);
            condition.setMaxOdds(maxOdds);
            transferForm(false);
        }
        else if (source == addModeRadio)
        {
            // The mode is stored as an int: 0 for additive, 1 for multiplicative. The redraw
            // switches which range pair is editable and which compute button is enabled.
            transferForm(true);
            OddsFilter condition;
            condition = conditions.get(currentIndex);
            condition.setMode(0);
            transferForm(false);
        }
        else if (source == multiplyModeRadio)
        {
            transferForm(true);
            OddsFilter condition;
            condition = conditions.get(currentIndex);
            condition.setMode(1);
            transferForm(false);
        }
        else if (source == previousButton)
        {
            // The previous and next buttons are enabled only when the condition has checked
            // matches and a neighbour exists, so currentIndex - 1 is never negative here.
            // selectCondition only clamps the upper bound.
            transferForm(true);
            selectCondition(currentIndex - 1);
            transferForm(false);
        }
        else if (source == nextButton)
        {
            transferForm(true);
            selectCondition(currentIndex + 1);
            transferForm(false);
        }
        else if (source == removeConditionButton)
        {
            // Has no effect when only one condition remains, because removeCurrentCondition checks
            // the size.
            removeCurrentCondition();
        }
        else if (source == addConditionButton)
        {
            // Adds a new condition seeded with the current one's odds and moves the form to it.
            resetConditions();
        }
        else if (source == filterButton)
        {
            // Saves the form, drops the current condition if it has no checked match and others
            // exist, then runs filtering in FilterOddsThread. The thread is started before the
            // progress dialog is shown. The form is redrawn once showProgressDialog returns.
            transferForm(true);
            removeEmptyCondition();
            // Crée le dialogue de progression.
            ProgressDialog progressDialog = new ProgressDialog(this);
            // Crée le thread de génération de la grille.
            FilterOddsThread filterOddsThread = new FilterOddsThread(this,
                    progressDialog);
            filterOddsThread.start();
            Utils.showProgressDialog(progressDialog, this);
            transferForm(false);
        }
        else if (source == resetFiltersButton)
        {
            // Asks for confirmation before clearing. The form is saved first so that answering No
            // leaves the model matching the screen.
            transferForm(true);
            int response = JOptionPane.showConfirmDialog(
                    this,
                    Messages.get(PfepMessageKey.MESSAGE_DELETE_CONFIRMATION),
                    Messages.get(MessageKey.QUESTION),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (response == JOptionPane.YES_OPTION)
            {
                // Removes from the front of both the list view and the model together. This keeps
                // their indexes aligned until only one condition is left.
                while (conditions.size() > 1)
                {
                    conditionList.removeCondition(0);
                    conditions.remove(0);
                }
                // The remaining condition is now at index 0. It is selected before the save so
                // that transferForm(true) writes into it, and only then is conditions.reset()
                // applied.
                selectCondition(0);
                transferForm(true);
                conditions.reset();
                transferForm(false);
                // selectedIndex returns to the index the dialog was opened with. The single
                // remaining condition is renamed with the current count.
                selectedIndex = initialIndex;
                int count = conditions.size();
                String name = Messages.get(
                        PfepMessageKey.PREFERENCE_ODDS_NUMBER,
                        Integer.valueOf(count));
                conditions.get(0).setName(name);
                transferForm(false);
            }
        }
        else if (source == importRepartitionButton)
        {
            // Importing the distribution needs a full licence and a distribution on the odds
            // source. Each failed check shows an information message instead of changing anything.
            if (settings.isFullLicence())
            {
                if (oddsSource.hasRepartition())
                {
                    Percentages percentages = new Percentages();
                    // The freshly built Percentages object is replaced by the one the source
                    // returns. Each grid row's three values are copied into the current condition
                    // as odds.
                    percentages = oddsSource.getPercentages(false);
                    OddsFilter condition = conditions.get(currentIndex);
                    for (int i = 0; i < ConditionItem.getGridSize(); i++)
                    {
                        condition.setOdds(i, 0, percentages.get(i, 0));
                        condition.setOdds(i, 1, percentages.get(i, 1));
                        condition.setOdds(i, 2, percentages.get(i, 2));
                    }

                    transferForm(false);
                }
                else
                {
                    JOptionPane.showMessageDialog(
                            this, 
                            Messages.get(PfepMessageKey.MESSAGE_REPARTITION_USAGE_CONDITION,
                                    conditions.get(currentIndex).getName()),
                            Messages.get(MessageKey.INFORMATION),
                            JOptionPane.INFORMATION_MESSAGE);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(
                        this, 
                        Messages.get(PfepMessageKey.MESSAGE_LICENSE_REPARTITION,
                                conditions.get(currentIndex).getName()),
                        Messages.get(MessageKey.INFORMATION),
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
        else if (source == importFileButton)
        {
            Messages.get(PfepMessageKey.PFEP_CONDITION_ODDS);
            // An empty or null file name means the chooser was cancelled. In that case nothing is
            // read, but the form is still redrawn below.
            String filename = IoUtils.chooseOpenFile(this, "txt",
                    "");
            if (filename != null && filename.length() > 0)
            {
                InputStreamReader reader = null;
                File file = new File(filename);
                try
                {
                    // The file is read as ASCII. The counterpart writer is exportOdds, which
                    // writes "number;v0;v1;v2;" entries with String.format in the default locale,
                    // so decimal commas can appear.
                    reader = new InputStreamReader(new FileInputStream(file), "ASCII");
                    // Holds values by column then match. Every entry starts at zero, so matches
                    // missing from the file import as zero odds.
                    float fcote[][] = new float[3][16];
                    int nbMatchFichier = ConditionItem.getGridSize();
                    int gId = 0;

                    for(; gId < nbMatchFichier; gId++)
                    {
                        fcote[0][gId]=0;
                        fcote[1][gId]=0;
                        fcote[2][gId]=0;
                    }
                    int nbLigne;
                    int k;
                    // Chaque ligne commence par le numéro du match, qui sert d'index
                    // de rangement ; la lecture s'arrête au premier numéro invalide.
                    for(k=0; k<nbMatchFichier && (nbLigne = IoUtils.readInt(reader)) <= nbMatchFichier && nbLigne > 0; )
                    {
                        // The match number read by readInt is 1-based. The loop runs only while
                        // readInt returns a number from 1 to getGridSize(), so k stays within the
                        // array. Example: entry 3 fills fcote[*][2].
                        k=nbLigne-1;
                        String ligne = IoUtils.readLine(reader);
                        int n;
                        for(int i=0; i<3; i++)
                        {
                            // Takes up to three ';'-terminated values from the rest of the line.
                            // If a line has fewer, the remaining columns keep their earlier value
                            // for that match.
                            n = ligne.indexOf(';');
                            if(n!=-1)
                            {
                                String ChaineTmp = ligne.substring(0, n);
                                // Commas are turned into dots before Float.parseFloat, so both
                                // "1,50" and "1.50" give 1.5.
                                ChaineTmp = ChaineTmp.replace(',', '.');
                                ligne = ligne.substring(n+1);
                                fcote[i][k] = Float.parseFloat(ChaineTmp);
                            }
                        }
                    }


                    // Transfère les cotes lues dans la condition.
                    OddsFilter condition = conditions.get(currentIndex);
                    // The condition is updated only after the whole file has parsed. A
                    // NumberFormatException or an IO error jumps to the catch block and leaves the
                    // condition unchanged.
                    for (int i = 0; i < ConditionItem.getGridSize(); i++)
                    {
                        condition.setOdds(i, 0, fcote[0][i]);
                        condition.setOdds(i, 1, fcote[1][i]);
                        condition.setOdds(i, 2, fcote[2][i]);
                    }

                }
                catch(Exception e)
                {
                    // Any failure is logged and shown with its message in an error dialog, and the
                    // handler carries on.
                    Utils.logError(e);
                    String title = Messages.get(MessageKey.ERROR);
                    JOptionPane.showMessageDialog(this, e.getMessage(), title, JOptionPane.ERROR_MESSAGE); 
                }
                finally
                {
                    // Closing the reader here also covers the error path. A failure while closing
                    // is only logged.
                    if (reader != null) 
                    {
                        try
                        {
                            reader.close();
                        }
                        catch (IOException ex)
                        {
                            Utils.logError(ex);
                        }
                    }
                }
            }
            // This redraw runs whether or not a file was chosen or read, and shows whatever the
            // model now holds.
            transferForm(false);

        }
        else if (source == exportFileButton)
        {
            // exportOdds saves the form itself before writing.
            exportOdds();
        }
        else if (source == okButton)
        {
            onOk();
        }
        else if (source == cancelButton)
        {
            // Cancel disposes without setting accepted. Changes already made to the shared
            // OddsFilterList stay in it.
            dispose();
        }
        else if (source == disableCheckBox)
        {
            // Flips the model's active flag, then saves and redraws. The save reads the check box,
            // which the user has just toggled to match, so both end up consistent.
            OddsFilter condition;
            condition = conditions.get(currentIndex);
            condition.setActive(!condition.isActive());
            transferForm(true);
            transferForm(false);
        }
    }

    /**
     * Echange les données entre la liste des conditions et les control du
     * formulaire.
     * @param toCondition <code>true</code> pour transférer les données à la
     * condition, <code>false</code> pour l'inverse.
     */
    private void transferForm(boolean toCondition)
    {
        // The false direction fills every control from conditions.get(currentIndex) and updates
        // which buttons are enabled. The true direction reads every control back into that same
        // condition, so currentIndex must not change between a save and its matching redraw.
        if (!toCondition)
        {
            OddsFilter condition = conditions.get(currentIndex);
            // Ce transfert de l'objet vers la vue.
            for (int i = 0; i < 16; i++)
            {
                checkBoxes[i].setSelected(condition.isSelected(i));
                for (int j = 0; j < 3; j++)
                {
                    // Truncates, not rounds, to four decimals. For example 1.23456 becomes
                    // (int)12345.6, which is 12345, and is displayed as "1.2345". Each row's
                    // fields are enabled only while that row is checked.
                    double odds = (int) (10000.0 * condition.getOdds(i, j));
                    oddsFields[i][j].setText(Double.toString(odds / 10000.0));
                    oddsFields[i][j].setEnabled(condition.isSelected(i));
                }
            }
            // Rows past the grid size keep their check box state from the model but cannot be
            // toggled.
            for (int i = ConditionItem.getGridSize(); i < 16; i++)
            {
                checkBoxes[i].setEnabled(false);
            }
            // The check box reads "disable", so it shows the inverse of isActive().
            disableCheckBox.setSelected(!condition.isActive());
            nameField.setText(condition.getName());
            conditionList.setCurrentIndex(currentIndex);
            int mode = condition.getMode();
            // Only the range pair for the active mode is editable and refreshed. The other pair
            // keeps its last shown text, which transferForm(true) ignores.
            addModeRadio.setSelected(mode == 0);
            multiplyModeRadio.setSelected(mode == 1);
            addMinField.setEditable(mode == 0);
            addMaxField.setEditable(mode == 0);
            addOddsButton.setEnabled(mode == 0);
            multiplyMinField.setEditable(mode == 1);
            multiplyMaxField.setEditable(mode == 1);
            multiplyOddsButton.setEnabled(mode == 1);
            if (mode == 0)
            {
                addMinField.setText(Utils.formatDouble(condition.getMinOdds()));
                addMaxField.setText(Utils.formatDouble(condition.getMaxOdds()));
            }
            else
            {
                multiplyMinField.setText(Utils.formatDouble(condition.getMinOdds()));
                multiplyMaxField.setText(Utils.formatDouble(condition.getMaxOdds()));
            }
            // Add, previous and next need at least one checked match in the current condition.
            // Remove needs more than one condition.
            boolean hasMatches = condition.getSelectedCount() > 0;
            addConditionButton.setEnabled(hasMatches);
            removeConditionButton.setEnabled(conditions.size() > 1);
            nextButton.setEnabled(hasMatches
                            && currentIndex < conditions.size() - 1);
            previousButton.setEnabled(hasMatches && currentIndex > 0);
            conditionNumberButton.setText(Integer
                    .toString(currentIndex + 1));
               
            // Shows selectedIndex as set elsewhere, or "..." while it is negative.
            if (selectedIndex >= 0)
            {
                indexField.setText(Integer.toString(selectedIndex));
            }
            else
            {
                indexField.setText("...");
            }
            
            conditionList.repaint();
        }
        else
        {
            // Reads all 16 rows, including those past the grid size, and writes back the checked
            // state of every check box.
            OddsFilter condition = conditions.get(currentIndex);
            // Et pour l'inverse donc, de la vue vers le model.
            for (int i = 0; i < 16; i++)
            {
                condition.setOdds(i, 0, Utils.parseDouble(oddsFields[i][0].getText()));
                condition.setOdds(i, 1, Utils.parseDouble(oddsFields[i][1].getText()));
                condition.setOdds(i, 2, Utils.parseDouble(oddsFields[i][2].getText()));
                condition.setSelected(i, checkBoxes[i].isSelected());
            }
            condition.setName(nameField.getText());
            condition.setActive(!disableCheckBox.isSelected());
            // The button group guarantees one radio is on. Anything other than additive is stored
            // as mode 1.
            condition.setMode(addModeRadio
                    .isSelected() ? 0
                    : 1);
            // Only the range pair of the chosen mode is parsed into min and max, so switching mode
            // and saving overwrites the stored range with the other pair's text.
            if (condition.getMode() == 0)
            {
                condition.setMinOdds(Utils.parseDouble(addMinField.getText()));
                condition.setMaxOdds(Utils.parseDouble(addMaxField.getText()));
            }
            else
            {
                condition.setMinOdds(Utils.parseDouble(multiplyMinField.getText()));
                condition.setMaxOdds(Utils.parseDouble(multiplyMaxField.getText()));
            }
        }
    }
    
    /**
     * Ajoute une nouvelle condition et l'affiche.
     */
    final void resetConditions()
    {
        // Saves the form into the current condition before adding. The new one is seeded from the
        // saved odds, and the old one keeps its edits.
        transferForm(true);
        loadDefaultCondition();
        transferForm(false);
    }

    /**
     * Crée une nouvelle condition initialisée et la sélectionne.
     */
    private void loadDefaultCondition()
    {
        // The name uses the size after adding: with two conditions, the new one gets number 3.
        int newIndex = conditions.addNew();
        OddsFilter newCondition = conditions.get(newIndex);
        int count = conditions.size();
        newCondition.setName(Messages.get(PfepMessageKey.PREFERENCE_ODDS_NUMBER, 
                Integer.valueOf(count)));
        newCondition.resetValues();
        // Pour la première condition de la liste, on reprend la répartition.
        if (currentIndex == 0 && newIndex == 0 && oddsSource.isRepartitionDefault())
        {
            // Only the first condition of an empty list, created while currentIndex is 0 and when
            // the source marks its distribution as the default, takes its 16×3 values from the
            // distribution.
            Percentages newPercentages = new Percentages();
            newPercentages = oddsSource.getPercentages(false);
            for(int i = 0 ; i < 16; i++)
            {
                for(int j = 0 ; j < 3; j++)
                {
                    newCondition.setOdds(i, j, newPercentages.get(i, j));
                }
            }
        }
        else
        {
            // Otherwise all 16×3 odds come from the current condition. When the new condition is
            // the only one, current and new are the same object, so its reset values stay.
            OddsFilter currentCondition = conditions.get(currentIndex);
            for (int i = 0; i < 16; i++)
            {
                for (int j = 0; j < 3; j++)
                {
                    newCondition.setOdds(i, j,
                            currentCondition.getOdds(i, j));
                }
            }
        }
        addConditionView(newCondition);
        selectCondition(newIndex);
    }

    /**
     * Ajoute dans la liste de conditions une nouvelle condition.
     * @param newCondition La nouvelle condition.
     */
    private void addConditionView(OddsFilter newCondition)
    {
        // Appends to the list view only. Callers add the model entry first, so view index and
        // model index match.
        conditionList.addCondition(newCondition);
    }

    /**
     * Invalide la liste des conditions à l'affichage et la remplace par le
     * contenu actualisé du modèle.
     */
    private void refreshConditions()
    {
        // Rebuilds the view from the model in model order. The saved index is then reselected and
        // clamped to the new count.
        int savedIndex = currentIndex;
        conditionList.clearConditions();
        for (int i = 0; i < conditions.size(); i++)
        {
            addConditionView(conditions.get(i));
        }
        selectCondition(savedIndex);
    }
    
    /**
     * Sélectionne une condition de la liste.
     * @param index Numéro de la condition (en base 0).
     */
    private void selectCondition(int index)
    {
        // Modifie le numéro de la condition courante.
        if (index >= conditionList.getConditionCount())
        {
            // Only the upper bound is clamped. Example: with 2 conditions left after deleting
            // index 2, index 2 becomes 1. A negative index is passed through unchanged.
            index = conditionList.getConditionCount() - 1;
        }
        // currentIndex is what every later transferForm call reads and writes, so it must be set
        // before the next redraw.
        currentIndex = index;
        // Met à jour l'interface utilisateur.
        conditionList.selectIndex(currentIndex);
    }
    
    /**
     * Supprime la condition à laquelle appartient la cote courante.
     */
    final void removeCurrentCondition()
    {
        // At least one condition always remains, because the form needs
        // conditions.get(currentIndex).
        if (conditions.size() > 1)
        {
            transferForm(true);
            // The view entry is removed before the model entry at the same index, so both lists
            // shift the same way.
            conditionList.removeCondition(currentIndex);
            conditions.remove(currentIndex);
            // Reselecting the same index shows the condition that slid into its place. If the last
            // one was removed, the index is clamped to the new last one.
            selectCondition(currentIndex);
            transferForm(false);
        }
    }
    
    /**
     * Supprime la condition si elle n'a pas de match.
     */
    final void removeEmptyCondition()
    {
    	// Does not save the form first. Callers run transferForm(true) beforehand so the checked
    	// count reflects the screen.
    	OddsFilter condition = conditions.get(currentIndex);
    	if (condition.getSelectedCount() == 0 && conditions.size() > 1)
        {
            JOptionPane.showMessageDialog(
                    this, 
                    Messages.get(PfepMessageKey.WARNING_NO_MATCH,
                            conditions.get(currentIndex).getName()),
                    Messages.get(MessageKey.INFORMATION),
                    JOptionPane.INFORMATION_MESSAGE);
            // After the warning, the empty condition is removed from view and model. The next one,
            // or the new last one, becomes current.
            conditionList.removeCondition(currentIndex);
            conditions.remove(currentIndex);
            selectCondition(currentIndex);
           
        }
    }
    
    /**
     * Exporte les cotes des matchs cochés dans un fichier.
     */
    private void exportOdds()
    {
        // Saving first makes the file match the screen, including check boxes ticked but not yet
        // stored.
        transferForm(true);
        Messages.get(PfepMessageKey.PFEP_CONDITION_ODDS);
        // A null or empty name, for example after a cancelled chooser, skips writing.
        String filename = IoUtils.chooseSaveFile(this, "txt",
                Messages.get(PfepMessageKey.PFEP_CONDITION_ODDS_NAME), "");
        if (filename != null && filename.length() > 0)
        {
            OutputStreamWriter writer = null;
            File file = new File(filename);
            try
            {
                // The output is written as ASCII. Each checked match becomes "n;v0;v1;v2;" with n
                // 1-based. For example, row 0 with 1.5, 3.6 and 6.0 is written as
                // "1;1.50;3.60;6.00;", or with decimal commas in a locale that uses them.
                writer = new OutputStreamWriter(new FileOutputStream(file), "ASCII");
                for(int i = 0; i < ConditionItem.getGridSize(); i++)
                {
                    OddsFilter condition = conditions.get(currentIndex);
                    if (condition.isSelected(i))
                    {
                        float pourcen1 = (float)condition.getOdds(i, 0);
                        float pourcenN = (float)condition.getOdds(i, 1);
                        float pourcen2 = (float)condition.getOdds(i, 2);
                        // Values are narrowed to float and formatted to two decimals, so precision
                        // beyond hundredths is not written.
                        IoUtils.write(writer, String.format("%d;%.2f;%.2f;%.2f;", i+1, pourcen1, pourcenN, pourcen2));
                    }
                }
            }
            catch(Exception e)
            {
                // A write failure is logged and shown, but the file may already contain the
                // entries written before it.
                Utils.logError(e);
                String title = Messages.get(MessageKey.ERROR);
                JOptionPane.showMessageDialog(this, e.getMessage(), title, JOptionPane.ERROR_MESSAGE); 
            }
            finally
            {
                // Closing the writer also flushes it, so entries buffered by the
                // OutputStreamWriter reach the file only here.
                if (writer != null) 
                {
                    try
                    {
                        writer.close();
                    }
                    catch (IOException e)
                    {
                        Utils.logError(e);
                    }
                }
            }
        }
    }

    /**
     * Ajoute une copie de la condition courante et la sélectionne.
     */
    void duplicateCondition()
    {
        // Copies the current condition as stored in the model, then renames the copy with the new
        // count. Form edits not yet saved by transferForm(true) are not copied.
        int newIndex = conditions.addNew();
        OddsFilter newCondition = conditions.get(newIndex);
        // copyFrom runs before setName, so the copy does not keep the source's name.
        newCondition.copyFrom(conditions.get(currentIndex));
        int count = conditions.size();
        newCondition.setName(Messages.get(PfepMessageKey.PREFERENCE_ODDS_NUMBER,
                Integer.valueOf(count)));
        addConditionView(newCondition);
        selectCondition(newIndex);
    }

    /**
     * Inverse l'état actif de la condition courante si c'est elle qui est
     * désignée dans la liste.
     */
    void toggleCurrentConditionActive()
    {
        // Acts only when the clicked entry is the one on screen. Any other click leaves every
        // condition unchanged.
        int clickedIndex = conditionList.getClickedIndex();
        if (clickedIndex == currentIndex)
        {
            OddsFilter condition = conditions.get(currentIndex);
            // The model flag is flipped directly and the form redrawn, so the disable check box
            // follows the new state.
            condition.setActive(!condition.isActive());
            transferForm(false);
        }
    }

    /**
     * Active les actions du menu contextuel selon la sélection de la liste.
     */
    void updatePopupActions()
    {
        // The actions' enabled state comes from how many entries are selected in the list: none,
        // one or several.
        int[] indices = conditionList.getSelectionIndices();
        if (indices.length == 0)
        {
            // With nothing selected, only creating a new condition is offered.
            newAction.setEnabled(true);
            duplicateAction.setEnabled(false);
            editAction.setEnabled(false);
            disableAction.setEnabled(false);
            enableAction.setEnabled(false);
        }
        else if (indices.length == 1)
        {
            // With one entry selected, edit is on and exactly one of the disable and enable
            // actions is on, chosen by that condition's active flag.
            OddsFilter condition = conditionList.getCondition(indices[0]);
            newAction.setEnabled(true);
            // Duplicate is offered only while not every entry is selected. For example, with one
            // selected out of one it is disabled.
            duplicateAction.setEnabled(indices.length < conditionList.getConditionCount());
            editAction.setEnabled(true);
            disableAction.setEnabled(!condition.isActive());
            enableAction.setEnabled(condition.isActive());
        }
        else
        {
            // With several entries selected, edit is off and both disable and enable are on, since
            // the selection may mix states.
            newAction.setEnabled(true);
            duplicateAction.setEnabled(indices.length < conditionList.getConditionCount());
            editAction.setEnabled(false);
            disableAction.setEnabled(true);
            enableAction.setEnabled(true);
        }
    }

    /**
     * Affiche la condition désignée dans la liste si elle n'est pas déjà
     * la condition courante.
     */
    void selectClickedCondition()
    {
        // Reacts only to a real entry, meaning a non-negative index, that differs from the one on
        // screen.
        int clickedIndex = conditionList.getClickedIndex();
        if (clickedIndex >= 0 && clickedIndex != currentIndex)
        {
            // Saves the form before leaving this condition, so removeEmptyCondition sees its
            // checked count.
            transferForm(true);
            int previousIndex = currentIndex;
            int count = conditions.size();
            // If the condition being left has no checked match, it is removed.
            removeEmptyCondition();
            // When a removal shifted entries after it, the clicked index moves down by one.
            // Example: leaving 1 for 3 after condition 1 is removed selects 2.
            if (conditions.size() < count && clickedIndex > previousIndex)
            {
                clickedIndex--;
            }
            selectCondition(clickedIndex);
            transferForm(false);
        }
    }

    /**
     * Enregistre le formulaire dans la condition puis le réaffiche.
     */
    void refreshForm()
    {
        // Saving and then redrawing applies derived state without changing values, such as field
        // enablement from freshly toggled check boxes and the button states.
        transferForm(true);
        transferForm(false);
    }

}
