/*
 * Modal dialog that edits a list of grid-set conditions held in a shared ConditionSetList, with
 * the list panel on one side and the fields of the current filter on the other. currentIndex
 * points at the same entry in filterSet and filterList, and both are always changed together so
 * they stay parallel. syncFields(true) writes the widgets into the current filter and
 * syncFields(false) loads them back, so each change of filter runs as save, move, reload. The
 * constructor adds a filter when the set starts empty, and the removals done here stop at one
 * filter. The popup actions and the mouse and key listeners call back into the package-level
 * fields and methods.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.export.Tools;
import com.qualaza.lib.core.export.coupon.Coupon;
import com.qualaza.lib.core.model.gridset.Bet;
import com.qualaza.lib.core.model.gridset.ColumnLabels;
import com.qualaza.lib.core.model.gridset.ConditionItem;
import com.qualaza.lib.core.model.gridset.ConditionSet;
import com.qualaza.lib.core.model.gridset.ConditionSetList;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.chooser.GridSetChooser;
import com.qualaza.lib.ui.components.BaseDialog;
import com.qualaza.lib.ui.components.ButtonPanel;
import com.qualaza.lib.ui.components.Images;
import com.qualaza.lib.ui.components.LineLayout;
import com.qualaza.lib.ui.components.Orientation;
import com.qualaza.lib.ui.components.RowLayout;
import com.qualaza.lib.ui.laf.Borders;
import com.qualaza.lib.ui.laf.LafColors;
import com.qualaza.lib.ui.progress.ProgressDialog;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.grid.viewer.GridDialog;
import com.qualaza.pfep.ui.grid.viewer.GridDialogFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sélection des conditions de set de grilles
 *
 */
public final class ConditionGridSetDialog extends BaseDialog implements ActionListener, ChangeListener {
	
	/**
	 * Used only to read the game type passed to the grid viewer.
	 */
	private Coupon session;
	
	// les sets de grilles
	protected ConditionSetList filterSet;
	
	// les grilles
	protected ConditionItem[] grids;
	
	// Valeur reprise dans le champ résultat lors d'une réinitialisation
	protected int initialIndex;
	
	// Valeur affichée dans le champ résultat (-1 : non calculée)
	protected int selectedIndex;

	// Index actuel de la liste
	protected int currentIndex;

	/**
	 * Built from the export bet and the item count; only its simple grid count is read, when the
	 * grid viewer is opened.
	 */
	private GridSetChooser gridSetChooser;
	
	/**
	 * The two valid-grid spinners start disabled and are enabled only while custom mode (2) is
	 * chosen.
	 */
	private JSpinner maxValidGridsSpinner;
	private JSpinner minValidGridsSpinner;
	private JSpinner maxGoodResultsSpinner;
	private JSpinner minGoodResultsSpinner;
	
	private JButton calculateButton;
	
	private JButton nextButton;
	private JButton previousButton;
	private JButton addButton;
	private JButton removeButton;
	private JButton indexButton;
	private JButton editGridSetButton;
	private JButton resetButton;
	private JButton closeButton;
	private JButton applyButton;
	
	private JRadioButton atLeastOneRadio;
	private JRadioButton allGridsRadio;
	private JRadioButton customRadio;
	
	/**
	 * Package-visible so the popup actions and listeners can read the selection; its items are the
	 * same ConditionSet objects as in filterSet, in the same order.
	 */
	GridListPanel filterList;
	JTextField nameField;
	private JTextField indexField;
	private JCheckBox disableCheckBox;
	private JTextField gridCountField;
	
	/**
	 * Holds the five actions; updatePopupActions sets which of them are enabled.
	 */
	JPopupMenu popupMenu;
	
	AbstractAction removeAction;
	AbstractAction duplicateAction;
	AbstractAction editAction;
	AbstractAction activateAction;
	AbstractAction deactivateAction;
	
	/**
	 * Dernier nom saisi, pour détecter les changements de texte.
	 */
	String lastName = "";
	
	/**
	 * Constructeur
	 */
	public ConditionGridSetDialog(Window owner, Coupon session, ConditionSetList filterSet, ConditionItem[] grids, int initialIndex, ColumnLabels exportBet, Bet resultBet) {
		// Builds every widget, lays them out, sets the spinner bounds and only then registers
		// listeners, so no bound change or initial value fires a handler while the dialog is being
		// built.
		super(owner, Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_GRIDSET_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		this.session = session;
		// crochets passé par référence, pas de clonage
		currentIndex = 0;
		this.filterSet = filterSet;
		this.grids = grids;
		this.initialIndex = initialIndex;
		// -1 marks the result as not yet calculated; syncFields then shows "..." in the index
		// field.
		selectedIndex = -1;
		
		maxValidGridsSpinner = new JSpinner();
		maxValidGridsSpinner.setEnabled(false);
		minValidGridsSpinner = new JSpinner();
		minValidGridsSpinner.setEnabled(false);
		
		maxGoodResultsSpinner = new JSpinner();
		minGoodResultsSpinner = new JSpinner();
		
		calculateButton = Tools.createButton(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_FILTER_GRIDSET_GRID), Images.getIcon("main/images/new/btn_calculer.png"), Images.getIcon("main/images/new/btn_calculer_greyed.png"));
		
		gridSetChooser = new GridSetChooser(exportBet, ConditionItem.getItemCount());
		
		nextButton = new JButton(">>");
		previousButton = new JButton("<<");
		addButton = new JButton(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_ADD_CONDITION), Images.getIcon("main/images/new/btn_finition.png"));
		removeButton = new JButton(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_REMOVE_CONDITION), Images.getIcon("lib/images/new/btn_effacer_small.png"));
		removeButton.setDisabledIcon(Images.getIcon("lib/images/new/btn_effacer_small_greyed.png"));
		editGridSetButton = Tools.createButton(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_EDIT_GRID_SET), Images.getIcon("main/images/new/btn_afficher.png"), Images.getIcon("main/images/new/btn_afficher_greyed.png"));
		resetButton = new JButton(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_RESET_FILTERS), Images.getIcon("lib/images/new/btn_effacer_small.png"));
		resetButton.setDisabledIcon(Images.getIcon("lib/images/new/btn_effacer_small.png"));
		closeButton = Tools.createCloseButton();
		applyButton = Tools.createApplyButton();
		
		indexButton = new JButton(".");
		atLeastOneRadio = new JRadioButton(Messages.get(com.qualaza.pfep.ui.Messages.RADIO_AT_LEAST_ONE));
		allGridsRadio = new JRadioButton(Messages.get(com.qualaza.pfep.ui.Messages.RADIO_ALL));
		customRadio = new JRadioButton(Messages.get(com.qualaza.pfep.ui.Messages.RADIO_CUSTOM));
		// Grouping makes the three valid-grid modes mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(atLeastOneRadio);
		group.add(allGridsRadio);
		group.add(customRadio);
		
		filterList = new GridListPanel();
		
		nameField = new JTextField(35);
		indexField = new JTextField(8);
		indexField.setHorizontalAlignment(JTextField.CENTER);
		indexField.setEditable(false);
		indexField.setBackground(LafColors.PANEL_BACKGROUND);
		disableCheckBox = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.CHECK_DISABLE_FILTRE));
		
		gridCountField = new JTextField();
		gridCountField.setEditable(false);
		gridCountField.setHorizontalAlignment(JTextField.CENTER);
		gridCountField.setBackground(LafColors.PANEL_BACKGROUND);

		// Each action keeps a reference to this dialog and works on its list and filters.
		removeAction = new RemoveAction(this);
		duplicateAction = new DuplicateAction(this);
		editAction = new EditAction(this);
		activateAction = new ActivateAction(this);
		deactivateAction = new DeactivateAction(this);
		
		popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(removeAction));
		popupMenu.add(new JMenuItem(duplicateAction));
		popupMenu.add(new JMenuItem(editAction));
		popupMenu.add(new JMenuItem(activateAction));
		popupMenu.add(new JMenuItem(deactivateAction));
		
		Container contentPane = getContentPane();
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBackground(LafColors.PANEL_BACKGROUND);
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		contentPane.add(panel);
		
		JPanel topPanel, bottomPanel;
		JPanel statPanel, gridsCountPanel, isValidGridsPanel, customPanel;
		
		// nom des filtres + nb de grilles dans le filtre
		topPanel = new JPanel(new BorderLayout(5, 5));
		topPanel.add(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_PREFERENCE_NAME)), BorderLayout.WEST);
		topPanel.add(nameField, BorderLayout.CENTER);
		
		gridsCountPanel = new JPanel(new BorderLayout(5, 5));
		gridsCountPanel.add(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_NB_GRID_IN_FILTER)), BorderLayout.WEST);
		gridsCountPanel.add(gridCountField, BorderLayout.CENTER);
		
		// nombre de grilles gagnantes
		statPanel = new JPanel(new LineLayout(Orientation.HORIZONTAL, 5));
		statPanel.setBorder(Borders.createTitledBorder(Messages.get(com.qualaza.pfep.ui.Messages.GROUP_FILTER_CONDITION)));
		statPanel.add(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_NB_GOOD_RESULTS)));
		JLabel minLabel = new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MIN)); 
		minLabel.setHorizontalAlignment(JLabel.CENTER);
		statPanel.add(minLabel);
		statPanel.add(minGoodResultsSpinner);
		JLabel maxLabel = new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MAX));
		maxLabel.setHorizontalAlignment(JLabel.CENTER);
		statPanel.add(maxLabel);
		statPanel.add(maxGoodResultsSpinner);
		
		// nombre de grilles valides
		isValidGridsPanel = new JPanel(new GridLayout(3, 1, 0, 0));
		isValidGridsPanel.setBorder(Borders.createTitledBorder(Messages.get(com.qualaza.pfep.ui.Messages.GROUP_NB_GRID_OF_FILTER)));
		isValidGridsPanel.add(atLeastOneRadio);
		isValidGridsPanel.add(allGridsRadio);
		customPanel = new JPanel(new LineLayout(Orientation.HORIZONTAL, 5));
		customPanel.setBackground(LafColors.PANEL_BACKGROUND);
		isValidGridsPanel.add(customPanel);
		customPanel.add(customRadio);
		customPanel.add(minValidGridsSpinner);
		JLabel andLabel = new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_AND));
		andLabel.setHorizontalAlignment(JLabel.CENTER);
		customPanel.add(andLabel);
		customPanel.add(maxValidGridsSpinner);
		customPanel.add(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_VALID_GRIDS)));
		
		JPanel criteriaPanel = new JPanel(new RowLayout(5, 1, 15));
		criteriaPanel.add(topPanel);
		criteriaPanel.add(new ButtonPanel(editGridSetButton));
		criteriaPanel.add(gridsCountPanel);
		criteriaPanel.add(statPanel);
		criteriaPanel.add(isValidGridsPanel);
		
		// panneau des critères + disabled
		JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
		rightPanel.setBackground(LafColors.PANEL_BACKGROUND);
		rightPanel.setBorder(Borders.createGroupBorder(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_GROUP_FILTERS)));
		rightPanel.add(criteriaPanel, BorderLayout.NORTH);
		rightPanel.add(disableCheckBox, BorderLayout.SOUTH);
		
		// panneau de la liste des filtres + boutons
		JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
		leftPanel.setBackground(LafColors.PANEL_BACKGROUND);
		leftPanel.setBorder(Borders.createGroupBorder(Messages.get(com.qualaza.pfep.ui.Messages.GROUP_LIST_OF_GRDISET_FILTERS_TO_APPLY)));
		leftPanel.add(filterList, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new GridLayout(2, 1, 0, 25));
		JPanel tmpPanel = new JPanel(new LineLayout(Orientation.HORIZONTAL, 5));
		tmpPanel.add(removeButton);
		tmpPanel.add(previousButton);
		tmpPanel.add(indexButton);
		tmpPanel.add(nextButton);
		tmpPanel.add(addButton);
		buttonPanel.add(tmpPanel);
		tmpPanel = new JPanel(new LineLayout(Orientation.HORIZONTAL, 5));
		tmpPanel.add(resetButton);
		tmpPanel.add(calculateButton);
		tmpPanel.add(indexField);
		buttonPanel.add(tmpPanel);
		leftPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		// grand panneau : 2 panneaux ci-dessus
		JPanel bigPanel = new JPanel(new BorderLayout(5, 5));
		bigPanel.setBackground(LafColors.PANEL_BACKGROUND);
		bigPanel.add(rightPanel, BorderLayout.WEST);
		bigPanel.add(leftPanel, BorderLayout.CENTER);
		
		bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		bottomPanel.setBackground(LafColors.PANEL_BACKGROUND);
		bottomPanel.add(applyButton);
		bottomPanel.add(closeButton);
		
		panel.add(bigPanel, BorderLayout.CENTER);
		panel.add(bottomPanel, BorderLayout.SOUTH);
		
		pack();

		// bornes des spinners
		int nbItems = ConditionItem.getItemCount();
		setSpinnerRange(minGoodResultsSpinner, 0, nbItems);
		setSpinnerRange(maxGoodResultsSpinner, 0, nbItems);
		setSpinnerRange(minValidGridsSpinner, 0, 100*100);
		setSpinnerRange(maxValidGridsSpinner, 0, 100*100);
		
		// listeners
		editGridSetButton.addActionListener(this);
		
		atLeastOneRadio.addActionListener(this);
		allGridsRadio.addActionListener(this);
		customRadio.addActionListener(this);
		disableCheckBox.addActionListener(this);
		
		removeButton.addActionListener(this);
		nextButton.addActionListener(this);
		previousButton.addActionListener(this);
		addButton.addActionListener(this);
		resetButton.addActionListener(this);
		calculateButton.addActionListener(this);
		
		applyButton.addActionListener(this);
		closeButton.addActionListener(this);
		
		minValidGridsSpinner.addChangeListener(this);
		maxValidGridsSpinner.addChangeListener(this);
		minGoodResultsSpinner.addChangeListener(this);
		maxGoodResultsSpinner.addChangeListener(this);
		
		filterList.addMouseListener(new FilterListMouseListener(this));
		nameField.addKeyListener(new NameKeyListener(this));
		
		// Makes sure a filter exists before syncFields(false) reads filterSet.get(currentIndex);
		// otherwise the list is filled from the existing filters with index 0 selected.
		if (this.filterSet.size() == 0) {
			addNewFilter();
		} else {
			rebuildList();
		}
		// Listeners are already attached, so the spinner values set here also pass through
		// stateChanged.
		syncFields(false);
		
		// Reports this page view to the current API session.
		ApiSession.getCurrent().sendPageView("condition/ensembles/", "DialogConditionGridSets");
	}
	
	/**
	 * The cast relies on the SpinnerNumberModel that a JSpinner built with no arguments uses;
	 * changing the bounds leaves the current value as it is.
	 */
	private static void setSpinnerRange(JSpinner spinner, int min, int max) {
        SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
        model.setMinimum(Integer.valueOf(0));
        model.setMaximum(Integer.valueOf(max));
	}

	/**
	 * Clic sur un bouton
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Dispatches on the event source; every branch that moves to another filter saves first,
		// because syncFields(true) writes into whichever filter currentIndex points at.
		Object source = e.getSource();
		// Afficher la grille
		if (source == editGridSetButton) {
			// récupérer la liste des grilles
			Bet[] multipleGrids = filterSet.get(currentIndex).getGrids();
			
			// récupérer le nombre initial de grilles
			int nbMultipleGrids = filterSet.get(currentIndex).getGridCount();
			
			// Opens the grid viewer on the current filter's grids, with their count and the
			// chooser's simple grid count, as a selectable and editable view linked back to this
			// dialog.
			GridDialog dialog = GridDialogFactory.getInstance().createDialog(this, this.session.getGameType(), multipleGrids, nbMultipleGrids, gridSetChooser.getSimpleGridCount());
			
			// transmettre les grilles
			dialog.setGrids(multipleGrids);
			
			// sélectionner les grilles
			dialog.setSelectionEnabled(true);
			
			dialog.setEditable(true);
			
			dialog.setSourceDialog(this);
			
            // afficher la boite
            if (!dialog.showDialog()) {
            	// changement d'échelle ?
            	nbMultipleGrids = dialog.getMultipleGridCount();
            	System.out.println("nbMultipleGrids:" + nbMultipleGrids);
            	
            	// appliquer les grilles
				filterSet.get(currentIndex).setGridCount(nbMultipleGrids);
            	// When showDialog returns false, the edited grids are rebuilt at the count read
            	// back from the viewer, which has just been stored on the filter.
            	Bet[] newGrids = Tools.getInstance().buildMultipleGrids(dialog.getGrids(), nbMultipleGrids);
            	filterSet.get(currentIndex).setGrids(newGrids);
            }
            // Reloading refreshes the grid-count field and the button states for the new grids.
            syncFields(false);
		// bouton : au moins une grille
		} else if (source == atLeastOneRadio) {
			// griser le texte
			minValidGridsSpinner.setEnabled(false);
			maxValidGridsSpinner.setEnabled(false);
			// !!!! ajouter dans le set de grilles
			filterSet.get(currentIndex).setValidGridsMode(0);
		// bouton : toutes les grilles
		} else if (source == allGridsRadio) {
			// griser le texte
			minValidGridsSpinner.setEnabled(false);
			maxValidGridsSpinner.setEnabled(false);
			// !!!! ajouter dans le set de grilles
			filterSet.get(currentIndex).setValidGridsMode(1);
		// bouton : personnalisé
		} else if (source == customRadio) {
			// activer le texte
			minValidGridsSpinner.setEnabled(true);
			// Only mode 2 uses the valid-grid spinners, but syncFields(true) still stores their
			// values in the other modes.
			maxValidGridsSpinner.setEnabled(true);
			// !!!! ajouter dans le set de grilles
			filterSet.get(currentIndex).setValidGridsMode(2);
		// bouton : activé/désactivé
		} else if (source == disableCheckBox) {
			// Save then reload: the checkbox value goes into the filter's enabled flag, and the
			// reload repaints the list with the new state.
			syncFields(true);
			syncFields(false);
		// Supprimer un filtre
		} else if (source == removeButton) {
			// removeCurrent does nothing while only one filter remains.
			removeCurrent();
		// Flèche précédent
		} else if (source == previousButton) {
			syncFields(true);
			// The button states keep the new index between 0 and the last item, and selectIndex
			// also caps it at the last item.
			selectIndex(currentIndex - 1);
			syncFields(false);
		// Flèche suivant
		} else if (source == nextButton) {
			syncFields(true);
			selectIndex(currentIndex + 1);
			syncFields(false);
		// Ajouter un nouveau filtre
		} else if (source == addButton) {
			// Saves the current filter, adds a new one and shows it.
			resetCurrentFilter();
		// Tout remettre à zéro
		} else if (source == resetButton) {
			clearAll();
		// lancer le calcul
		} else if (source == calculateButton) {
			// Save the widgets, then drop the current filter if it has no grids left, before the
			// count thread starts.
			syncFields(true);
			removeIfNoMatch();
			ProgressDialog progress = new ProgressDialog(this);
			GridSetCountThread t = new GridSetCountThread(this, progress);
			t.start();
			Tools.showProgress(progress, this);
			// Reload afterwards so the index field and the other widgets show the filter's current
			// values.
			syncFields(false);
		} else if (source == applyButton) {
			apply();
		} else if (source == closeButton) {
			dispose();
		}
	}
	
	/**
	 * Clic sur un spinner
	 */
	public final void stateChanged(final ChangeEvent e) {
		// Each spinner writes straight into the current filter and then reloads; the reload sets
		// the same values back, and a SpinnerNumberModel fires only when its value changes, so the
		// nested calls stop there.
		Object source = e.getSource();
		// Nombre de grilles min
		if (source == minValidGridsSpinner) {
			ConditionSet filter = filterSet.get(currentIndex);
			filter.setMinValidGrids(((Integer)minValidGridsSpinner.getValue()).intValue());
			syncFields(false);
		// Nombre de grilles max
		} else if (source == maxValidGridsSpinner) {
			ConditionSet filter = filterSet.get(currentIndex);
			filter.setMaxValidGrids(((Integer)maxValidGridsSpinner.getValue()).intValue());
			syncFields(false);
		// Nombre de grilles gagnantes min
		} else if (source == minGoodResultsSpinner) {
			ConditionSet filter = filterSet.get(currentIndex);
			filter.setMinGoodResults(((Integer)minGoodResultsSpinner.getValue()).intValue());
			syncFields(false);
		// Nombre de grilles gagnantes max
		} else if (source == maxGoodResultsSpinner) {
			ConditionSet filter = filterSet.get(currentIndex);
			filter.setMaxGoodResults(((Integer)maxGoodResultsSpinner.getValue()).intValue());
			syncFields(false);
		}
	}
	
	/**
	 * Rafraîchir l'affichage
	 * Remplir les champs texte avec le critère actif
	 * Faire correspondre le bouton radio au critère actif
	 * @param save true pour enregistrer les champs dans le filtre, false pour les remplir depuis le filtre
	 */
	void syncFields(boolean save) {
		// rebuild fields
		if (!save) {
			// Load branch, the reverse of the save branch field by field; currentIndex must
			// already point at the filter to show.
			ConditionSet filter = filterSet.get(currentIndex);
			
			// number of results
			minGoodResultsSpinner.setValue(filter.getMinGoodResults());
			maxGoodResultsSpinner.setValue(filter.getMaxGoodResults());
			
			// valid grids
			minValidGridsSpinner.setValue(filter.getMinValidGrids());
			maxValidGridsSpinner.setValue(filter.getMaxValidGrids());
			
			// name
			nameField.setText(filter.getName());
			filter.setName(nameField.getText());
			
			// disabled checkbox
			disableCheckBox.setSelected(!filter.isEnabled());
			
			// list selection
			filterList.setCurrentIndex(currentIndex);
	
			// radio buttons (0 : au moins une, 1 : toutes, 2 : personnalisé)
			int filterType = filter.getValidGridsMode();
			atLeastOneRadio.setSelected(filterType == 0);
			allGridsRadio.setSelected(filterType == 1);
			customRadio.setSelected(filterType == 2);
			
			// Only custom mode (2) lets the user edit the valid-grid range.
			minValidGridsSpinner.setEnabled(filterType == 2);
			maxValidGridsSpinner.setEnabled(filterType == 2);
			
			filterList.repaint();
			// The position is shown counted from 1, so currentIndex 0 shows 1.
			indexButton.setText(Integer.toString(currentIndex+1));
			if (selectedIndex >= 0) {
				indexField.setText(Integer.toString(selectedIndex));
			} else {
				indexField.setText("...");
			}
			
			gridCountField.setText(Integer.toString(filter.getGridCount()));
			
			// buttons state
			// si pas de grilles, désactiver les boutons
			int nbGrids = filter.getGridCount();
			// A filter with no grids blocks adding and moving away; removal depends only on there
			// being more than one filter. Example: with 3 filters, current index 2 and 5 grids,
			// next is off and previous is on.
			boolean enabled = nbGrids > 0;
			addButton.setEnabled(enabled);
			removeButton.setEnabled(filterSet.size() > 1);
			nextButton.setEnabled(enabled && currentIndex < filterSet.size() - 1);
			previousButton.setEnabled(enabled && currentIndex > 0);
		}
		// write to filter
		else {
			// Save branch: copies every widget into the current filter, including the enabled flag
			// from the inverted checkbox; the radio mode is not written here because the radio
			// handlers store it directly.
			ConditionSet filter = filterSet.get(currentIndex);
			filter.setMinGoodResults(((Integer)minGoodResultsSpinner.getValue()).intValue());
			filter.setMaxGoodResults(((Integer)maxGoodResultsSpinner.getValue()).intValue());
			filter.setMinValidGrids(((Integer)minValidGridsSpinner.getValue()).intValue());
			filter.setMaxValidGrids(((Integer)maxValidGridsSpinner.getValue()).intValue());
			filter.setName(nameField.getText());
			filter.setEnabled(!disableCheckBox.isSelected());
		}
	}
	
	/**
	 * Ajouter un nouveau filtre après avoir sauvegardé les paramètres
	 */
	final void resetCurrentFilter() {
		// Save first, because addNewFilter moves currentIndex and the reload afterwards would
		// overwrite any unsaved widget values.
		syncFields(true);
		
		addNewFilter();
		
		syncFields(false);
	}

	/**
	 * Ajouter un critère
	 */
	private void addNewFilter() {
		// addNew returns the new filter's index, used both to fetch it and to select it.
		int currentFilterIndex = filterSet.addNew();
		ConditionSet filter = filterSet.get(currentFilterIndex);
		
		// default name
		int index = filterSet.size();
		// The default number is the size after adding, so a set of 3 filters gives the new one
		// number 4.
		String name = Messages.get(com.qualaza.pfep.ui.Messages.FILTER_NUMBER, Integer.valueOf(index));
		filter.setName(name);
		
		// The list entry is added at the same time so list and set stay the same length.
		addItemToList(filter);
		
		// sélectionner le nouvel item
		selectIndex(currentFilterIndex);
	}

	/**
	 * Ajouter un filtre à la liste
	 * @param filter
	 */
	private void addItemToList(ConditionSet filter) {
		filterList.addItem(filter);
	}

	/**
	 * Remplir la liste
	 */
	private void rebuildList() {
		// sauver
		int index = currentIndex;

		// vider la liste
		filterList.removeAllItems();
		
		// remplir la liste
		for (int i=0;i<filterSet.size();++i) {
			// Refills the list from filterSet in order, then reselects the saved index, capped at
			// the last item.
			ConditionSet filter = filterSet.get(i);
			addItemToList(filter);
		}
		
		// restaurer
		selectIndex(index);
	}

	/**
	 * Supprimer un critère
	 */
	final void removeCurrent() {
		// au moins un filtre
		if (filterSet.size() > 1) {
			syncFields(true);
			
			// List and set entries are removed at the same index; reselecting that index shows the
			// next filter, or the last one when the removed filter was last. Example: 4 filters,
			// current 3, leaves 3 filters and index 2.
			filterList.removeItem(currentIndex);
			filterSet.remove(currentIndex);
			selectIndex(currentIndex);
			
			syncFields(false);
		}
	}

	/**
	 * Sélectionner l'index demandé
	 * @param index
	 */
	private void selectIndex(int index) {
		// sécurité
		if (index >= filterList.getItemCount()) {
			// Only the upper end is capped: with 2 items, index 5 becomes 1.
			index = filterList.getItemCount() - 1;
		}
		
		currentIndex = index;
		// Only moves the selection; the widgets are loaded by a later syncFields(false).
		filterList.setSelectedIndex(currentIndex);
	}

	/**
	 * Faire une réinitialisation
	 * Remarque : en cas de la fenêtre d'erreur, l'utilisateur peut annuler ou tout perdre
	 */
	private void clearAll() {
		// save first
		syncFields(true);
		
		// demande confirmation à l'utilisateur
		if (JOptionPane.showConfirmDialog(this, Messages.get(com.qualaza.pfep.ui.Messages.MESSAGE_DELETE_CONFIRMATION), Messages.get(MessageKey.QUESTION), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			// supprimer tous les critères sauf un
			while (filterSet.size() > 1) {
				// Removes from the front until one filter remains, keeping list and set in step.
				filterList.removeItem(0);
				filterSet.remove(0);
			}
			selectIndex(0);
			
			// remettre tout à zéro
			syncFields(true);
			// The remaining filter's widgets are saved, then the whole set is reset and reloaded
			// into the widgets.
			filterSet.reset();
			syncFields(false);
			
			// revenir au filtre par défaut
			selectedIndex = initialIndex;
			
			// default name
			int index = filterSet.size();
			// Numbered with the set's current size after the reset.
			String name = Messages.get(com.qualaza.pfep.ui.Messages.FILTER_NUMBER, Integer.valueOf(index));
			filterSet.get(0).setName(name);
			
			// Reload again so the restored result index and the new name appear.
			syncFields(false);
		}
	}

	/**
	 * Vérifier qu'il reste des grilles dans le filtre. Sinon, le supprimer
	 * après avoir prévenu l'utilisateur dans une fenêtre.
	 */
	final void removeIfNoMatch() {
		// Removes only when another filter remains; the warning names the filter before it is
		// removed.
		if ((filterSet.get(currentIndex).getGridCount() == 0) && (filterSet.size() > 1)) {
			JOptionPane.showMessageDialog(this, Messages.get(com.qualaza.pfep.ui.Messages.WARNING_NO_MATCH, filterSet.get(currentIndex).getName()), Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
			
			filterList.removeItem(currentIndex);
			filterSet.remove(currentIndex);
			// Reselecting the same index shows the next filter, or the last one when the removed
			// filter was last.
			selectIndex(currentIndex);
		}
	}

	/**
	 * Ajouter une copie du filtre courant
	 */
	void duplicateCurrent() {
		// The copy takes the current filter's settings and then gets its own default number, so
		// copying with 2 filters yields a third numbered 3.
		int newFilterIndex = filterSet.addNew();
		ConditionSet filter = filterSet.get(newFilterIndex);
		filter.copyFrom(filterSet.get(currentIndex));
		
		// default name
		int index = filterSet.size();
		filter.setName(Messages.get(com.qualaza.pfep.ui.Messages.FILTER_NUMBER, Integer.valueOf(index)));
		
		addItemToList(filter);
		// Selects the copy without reloading the widgets.
		selectIndex(newFilterIndex);
	}

	/**
	 * Activer/désactiver le filtre sélectionné dans la liste s'il est le filtre courant
	 */
	void toggleSelectedFilter() {
		// Toggles only when the list selection matches the current filter; otherwise nothing
		// changes.
		int listIndex = filterList.getSelectedIndex();
		if (listIndex == currentIndex) {
			ConditionSet filter = filterSet.get(currentIndex);
			filter.setEnabled(!filter.isEnabled());
			syncFields(false);
		}
	}

	/**
	 * Mettre à jour l'état des actions du menu contextuel selon la sélection
	 */
	void updatePopupActions() {
		// With nothing selected only remove stays on; with one selected, edit is on and activate
		// or deactivate follows the filter's flag; with several, edit is off and both activate and
		// deactivate are on. Duplicate needs at least one unselected item, so 1 of 3 selected
		// allows it and 3 of 3 does not.
		int[] selectedIndices = filterList.getSelectedIndices();
		if (selectedIndices.length == 0) {
			removeAction.setEnabled(true);
			duplicateAction.setEnabled(false);
			editAction.setEnabled(false);
			activateAction.setEnabled(false);
			deactivateAction.setEnabled(false);
			return;
		}
		if (selectedIndices.length == 1) {
			ConditionSet filter = filterList.getItem(selectedIndices[0]);
			removeAction.setEnabled(true);
			duplicateAction.setEnabled(selectedIndices.length < filterList.getItemCount());
			editAction.setEnabled(true);
			activateAction.setEnabled(!filter.isEnabled());
			deactivateAction.setEnabled(filter.isEnabled());
			return;
		}
		removeAction.setEnabled(true);
		duplicateAction.setEnabled(selectedIndices.length < filterList.getItemCount());
		editAction.setEnabled(false);
		activateAction.setEnabled(true);
		deactivateAction.setEnabled(true);
	}

	/**
	 * Passer au filtre sélectionné dans la liste
	 */
	void selectListFilter() {
		// Switching saves the current filter and may remove it when it has no grids; if the
		// removed entry came before the clicked one, the clicked index shifts down by one.
		// Example: current 1, click 3, filter 1 removed, so index 2 is selected.
		int listIndex = filterList.getSelectedIndex();
		if (listIndex >= 0 && listIndex != currentIndex) {
			syncFields(true);
			int sizeBefore = filterSet.size();
			removeIfNoMatch();
			if (filterSet.size() < sizeBefore && listIndex > currentIndex) {
				listIndex--;
			}
			selectIndex(listIndex);
			syncFields(false);
		}
	}

	/**
	 * Saisie dans le champ nom : enregistrer si le texte a changé
	 */
	void nameTyped() {
		// Runs on every key event; only changed text triggers a save and reload, which stores the
		// new name in the filter.
		String text = nameField.getText();
		int caretPosition = nameField.getCaretPosition();
		if (!text.equals(lastName)) {
			syncFields(true);
			syncFields(false);
			// The reload sets the field text again, which can move the caret, so the saved
			// position is restored.
			nameField.setCaretPosition(caretPosition);
		}
		lastName = text;
	}
}
