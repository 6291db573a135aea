package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.model.condition.Combination;
import com.qualaza.lib.core.model.condition.ConditionItem;
import com.qualaza.lib.core.swing.UiFactory;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.common.BaseDialog;
import com.qualaza.lib.ui.common.Icons;
import com.qualaza.lib.ui.common.LineLayout;
import com.qualaza.lib.ui.common.Orientation;
import com.qualaza.lib.ui.laf.Borders;
import com.qualaza.lib.ui.laf.Colors;
import com.qualaza.lib.ui.progress.ProgressDialog;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.UiMessageKey;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Dialogue de parametrage d'une condition combi 1/X/2 Il permet de
 * selectionner, ordonner et calculer les combinaisons 1/X/2 a utiliser comme
 * condition de filtrage
 * 
 */
// TODO support escape
// TODO mnemonic pour boutons

public final class ConditionCombi1x2Dialog extends BaseDialog implements ActionListener {

	// panneau qui contient la liste des combinaisons disponibles sous forme de
	// CombiCheckbox
	JPanel combiListPanel;
	// liste des combinaisons selectionnees, la liste est ordonnees
	JList selectedList;
	DefaultListModel selectedModel;
	// boutons d actions
	JButton calculateButton;
	private JButton moveLeftButton, moveRightButton, resetButton, selectAllButton, unselectAllButton;
	private JButton cancelButton, validateButton;
	// label pour afficher le nombre de combinaisons selectionnees
	private JTextField valueField;

	Combination combiSet;
	ConditionItem combis[];
	// index pour connaitre le rapport associe aux combinaisons avant une
	// modification de la liste des combinaisons
	int initialIndex;
	// index stocke dans la condition
	int selectedIndex;

	JPopupMenu popupMenu;

	/**
	 * Creer un dialogie modal permettant de choisir les combinaisons de la
	 * condition
	 * 
	 * @param owner
	 *            Fenetre parente du dialogue
	 * @param comboSet
	 *            Combinaison en cours d'edition
	 * @param combis
	 *            Tableau des combinaisons deja utilisees pour cette grille
	 * @param selectedIndex
	 *            Valeur du rapport sous cette grille dans l'histoire actuelle
	 */
	public ConditionCombi1x2Dialog(Window owner, Combination comboSet, ConditionItem combis[],
			int selectedIndex) {

		super(owner, Messages.get(UiMessageKey.CONDITION1X2_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		// init
		combiSet = comboSet;
		this.combis = combis;
		this.initialIndex = selectedIndex;
		// A value of -1 means no value has been computed yet. While it stays negative,
		// refreshValue shows "..." and keeps the calculate button enabled. The constructor
		// argument is kept in initialIndex so that reset can restore it.
		this.selectedIndex = -1;

		// instancie l'affichage
		combiListPanel = new JPanel();
		selectedModel = new DefaultListModel();
		selectedList = new JList(selectedModel);

		selectedList.setBackground(Colors.LIST_BACKGROUND);

		calculateButton = UiFactory.createIconButton(Messages.get(UiMessageKey.BUTTON_FILTER_GRID_COMBI), Icons.load("main/images/new/btn_calculer.png"),
				Icons.load("main/images/new/btn_calculer_greyed.png"));

		moveLeftButton = new JButton(Messages.get(UiMessageKey.BUTTON_MOVE_LEFT_COMBI_1X2));
		moveRightButton = new JButton(Messages.get(UiMessageKey.BUTTON_MOVE_RIGHT_COMBI_1X2));
		resetButton = new JButton(Messages.get(UiMessageKey.BUTTON_RESET_COMBI_1X2));

		cancelButton = UiFactory.createCancelButton();
		validateButton = UiFactory.createValidateButton();

		// The "..." placeholder is the same text refreshValue shows when no value is held.
		valueField = new JTextField("...", 8);
		valueField.setEditable(false);
		valueField.setHorizontalAlignment(SwingConstants.CENTER);
		valueField.setBackground(Colors.PANEL_BACKGROUND);

		selectAllButton = UiFactory.createButton(Messages.get(MessageKey.SELECT_ALL));
		unselectAllButton = UiFactory.createButton(Messages.get(MessageKey.UNSELECT_ALL));

		/* menu contextuel */
		{
			popupMenu = new JPopupMenu();
			popupMenu.add(new JMenuItem(new SelectAllAction(this)));
		}

		// construction de l'interface
		Container contentPane = getContentPane();
		JPanel mainPanel;
		{
			contentPane.add(new JScrollPane(mainPanel = new JPanel(new BorderLayout(5, 5))));
			mainPanel.setBackground(Colors.PANEL_BACKGROUND);
			mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

			// panneau liste des combinaisons disponibles
			JPanel availableDetailPanel;
			JPanel availableButtonsPanel;
			{
				availableDetailPanel = new JPanel(new BorderLayout(5, 5));

				availableDetailPanel.add(new JLabel(Messages.get(UiMessageKey.AVAILABLE_COMBI)), BorderLayout.NORTH);

				JScrollPane availableScrollpane;
				availableDetailPanel.add(
						availableScrollpane = new JScrollPane(combiListPanel),
						BorderLayout.CENTER);

				availableScrollpane.setPreferredSize(new Dimension(110, 200));
				availableScrollpane.getVerticalScrollBar().setUnitIncrement(20);

				availableDetailPanel.add(availableButtonsPanel = new JPanel(new GridLayout(2, 1, 5, 5)),
						BorderLayout.SOUTH);

				availableButtonsPanel.add(selectAllButton);
				availableButtonsPanel.add(unselectAllButton);
			}

			// panneau liste des combinaisons selectionnees
			JPanel selectedDetailPanel;
			{
				selectedDetailPanel = new JPanel(new BorderLayout(5, 5));

				selectedDetailPanel.add(new JLabel(Messages.get(UiMessageKey.SELECTED_COMBI)),
						BorderLayout.NORTH);

				JScrollPane selectedScrollpane;
				selectedDetailPanel
						.add(selectedScrollpane = new JScrollPane(selectedList), BorderLayout.CENTER);

				selectedScrollpane.getVerticalScrollBar().setUnitIncrement(20);
				selectedScrollpane.setPreferredSize(new Dimension(110, 200));

				// availableButtonsPanel must already be built by the previous block before it is
				// passed here.
				JPanel moveButtonsPanel = new ComboMoveButtons(this, availableButtonsPanel);
				selectedDetailPanel.add(moveButtonsPanel, BorderLayout.SOUTH);
			}

			// panneau bouton calcule et affichage du nombre de combinaisons
			// selectionnees
			JPanel calculPanel;
			{
				calculPanel = new JPanel(new BorderLayout(5, 5));
				{
					JPanel calculateButtonPanel;

					calculPanel
							.add(
									calculateButtonPanel = new JPanel(new LineLayout(Orientation.HORIZONTAL, 5)),
									BorderLayout.EAST);

					calculateButtonPanel.add(calculateButton);
					calculateButtonPanel.add(valueField);
				}
			}

			// panneau contenant les deux listes de combinaisons + le bouton
			// calcule
			{
				{
					JLabel spacer;
					(spacer = new JLabel()).setPreferredSize(new Dimension(30, 50));

					JPanel conditionPanel;
					(conditionPanel = new JPanel(new BorderLayout(5, 10))).setBackground(Colors.PANEL_BACKGROUND);
					conditionPanel.setBorder(Borders.createTitledBorder(Messages.get(UiMessageKey.CONDITION_COMBI_BORDER)));
					conditionPanel.add(UiFactory.createMultilineLabel(Messages.get(UiMessageKey.CONDITION_COMBI_EXPLAIN), 3, 30),
							BorderLayout.NORTH);
					conditionPanel.add(availableDetailPanel, BorderLayout.WEST);
					conditionPanel.add(spacer, BorderLayout.CENTER);
					conditionPanel.add(selectedDetailPanel, BorderLayout.EAST);
					conditionPanel.add(calculPanel, BorderLayout.SOUTH);

					mainPanel.add(conditionPanel, BorderLayout.CENTER);
				}
			}

			// panneau pour les boutons d'action (valide ou sortie)
			JPanel buttonPanel;
			{
				mainPanel.add(buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5)),
						BorderLayout.SOUTH);

				buttonPanel.setBackground(Colors.PANEL_BACKGROUND);

				buttonPanel.add(validateButton);
				buttonPanel.add(cancelButton);
			}
		}

		// Both list scroll panes have fixed preferred sizes of 110x200. Packing before the
		// checkboxes are added therefore gives the same dialog size whatever the number of
		// combinations.
		this.pack();

		// interactions
		cancelButton.addActionListener(this);
		validateButton.addActionListener(this);
		calculateButton.addActionListener(this);
		moveLeftButton.addActionListener(this);
		moveRightButton.addActionListener(this);
		resetButton.addActionListener(this);
		selectAllButton.addActionListener(this);
		unselectAllButton.addActionListener(this);

		selectedList.addMouseListener(new SelectedListMouseAdapter(this));

		// remplissage de la liste des combinaisons libres
		int nbComboAvailable = comboSet.getCount();
		// Uses one grid row per combination in a single column, so each checkbox gets its own
		// line. A count of 0 gives GridLayout(0, 1), which GridLayout accepts.
		combiListPanel.setLayout(new GridLayout(nbComboAvailable, 1, 0, 0));

		for (int i = 0; i < nbComboAvailable; ++i) {

			// ajoute toutes les combi disponibles dans la partie gauche
			boolean sel = comboSet.isSelected(i);
			// The index i ties each checkbox to its position in comboSet. The initial checked
			// state comes from comboSet.
			CombiCheckBox cmbox = new CombiCheckBox(this, comboSet.get(i).getLabel(), sel, i);
			combiListPanel.add(cmbox);
		}

		refreshValue(false);

		// tracker
		ApiSession.getCurrent().sendPageView("condition/combi1x2/", "DialogConditionCombi1X2");
	}

	/**
	 * Gestion des evenements des differer bouton du dialog
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

		Object source = event.getSource();

		if (source == cancelButton) {

			dispose();

		} else if (source == validateButton) {

			confirm();

		} else if (source == calculateButton) {

			// With true, refreshValue changes nothing on screen. The display is updated only after
			// the progress dialog returns.
			refreshValue(true);

			ProgressDialog calculDialog;
			CalculateWorker calculatingWorker = new CalculateWorker(this, calculDialog = new ProgressDialog(this));

			// The worker is started before the progress dialog is shown. It runs while that dialog
			// is up, and refreshValue(false) then redisplays selectedIndex and the calculate
			// button state.
			calculatingWorker.start();
			UiFactory.showModal(calculDialog, this);

			refreshValue(false);

		} else if (source == resetButton) {

			combiSet.reset();
			// Reset goes back to the value passed to the constructor rather than to -1. If that
			// value is 0 or more, it is displayed and calculate stays disabled.
			this.selectedIndex = this.initialIndex;
			setAllSelected(false);
			refreshValue(false);

		} else if (source == selectAllButton) {

			setAllSelected(true);

		} else if (source == unselectAllButton) {

			setAllSelected(false);
		}
	}

	/**
	 * Selectionne ou deselectionne toutes les combinaisons disponibles
	 */
	private void setAllSelected(boolean selected) {

		// The cast assumes every child of combiListPanel is a CombiCheckBox, as added by the
		// constructor.
		for (int i = 0; i < this.combiListPanel.getComponentCount(); ++i) {

			CombiCheckBox combi = (CombiCheckBox)this.combiListPanel.getComponent(i);
			combi.setSelected(selected);
		}
	}

	/**
	 * Affichage du nombre de combinaison selectionne
	 */
	private void refreshValue(boolean calculating) {

		if (!calculating) {
			if (this.selectedIndex >= 0) {
				this.valueField.setText(Integer.toString(this.selectedIndex));

			} else {
				this.valueField.setText("...");
			}

			// Calculation is offered only while no value is held (selectedIndex < 0).
			this.calculateButton.setEnabled(this.selectedIndex < 0);
		}
	}

	/**
	 * Deselectionne les combinaisons disponibles dont le libelle correspond a
	 * un element selectionne dans la liste des combinaisons choisies
	 */
	void unselectSelectedCombis() {

		Object[] selectedValues = this.selectedList.getSelectedValues();

		for (int i = 0; i < selectedValues.length; ++i) {

			Object value = selectedValues[i];
			boolean found = false;

			// Matching is by label text, so selected list values must equal the checkbox labels.
			// Only the first checkbox with a matching label is unchecked; later ones with the same
			// label are left as they are.
			for (int j = 0; !found && j < this.combiListPanel.getComponentCount(); ++j) {

				CombiCheckBox combi = (CombiCheckBox)this.combiListPanel.getComponent(j);
				if (combi.getText().equals(value)) {
					found = true;
					combi.setSelected(false);
				}
			}
		}
	}
}
