/*
 * Modal dialog for editing a list of conditions, each a Pronostic held in a TallyRuleSet with an
 * outcome grid, a min and max count, a label and an activation flag. The list panel, grid editor,
 * spinners, name field and check box all show the item at currentIndex. syncPreference(true)
 * writes the widget values into that item and syncPreference(false) writes the item back into the
 * widgets, so a navigation or edit follows the order store, change, display. Buttons and the check
 * box reach actionPerformed, spinners reach stateChanged, and the helper listener and action
 * classes call back into the package-level methods. Removal in this class never takes the list
 * below one item.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.Pronostic;
import com.qualaza.lib.pronostic.MatchGrid;
import com.qualaza.lib.pronostic.PlayerEntry;
import com.qualaza.lib.pronostic.PlayerRanking;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.pronostic.TallyRuleSet;
import com.qualaza.lib.util2.Copyable;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.bets.NumberMatchPanel;
import com.qualaza.lib.ui.bets.PronoGridPanel;
import com.qualaza.lib.ui.dialog.ProgressDialog;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.InfoField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One instance serves as both action and change listener, so every button, the check box and both
 * spinners are told apart by comparing the event source with the fields.
 */
public final class ConditionPreferenceDialog extends EscapeClosableDialog implements ActionListener, ChangeListener {

	/** reference data model of main preferences table */
	protected TallyRuleSet preferences;
	protected SimpleGrid[] conditions;

	/** actual index of selected preference in list */
	int currentIndex;

	/** original preference when game opens dialog */
	private ResultGrid referencePreference;

	/** rank given when the dialog opens, restored on reset */
	int initialIndex;

	/** rank displayed in the rank field, -1 when there is none */
	int selectedRank;

	/** calculate possible matches from selected preference */
	private JButton calculateButton;

	/** select previous preference */
	private JButton previousButton;

	/** select next prefrence */
	private JButton nextButton;

	/** add a new empty preference */
	private JButton addButton;

	/** remove the current selected preference */
	private JButton removeButton;

	/** display the position of the current preference */
	private JButton positionButton;

	/** open import preferences dialog */
	private JButton importButton;

	/** remove all preferences but the first one and reset it */
	private JButton resetButton;

	/** close this dialog */
	private JButton validateButton;

	/** dispose this dialog */
	private JButton closeButton;

	/** clear all effectives symbol */
	JButton eraseButton;

	/** select a pair choice */
	JButton selectDoubleButton;

	/** select a three choice */
	JButton selectTrebleButton;

	/** select a multiple choice */
	JButton selectMultipleButton;

	/** display the number of matches of the current preference */
	private JLabel matchCountLabel;

	/**
	 * Rows mirror the items of preferences in the same order; each insertion or removal here is
	 * applied to both at the same index, so row i shows item i.
	 */
	FilterTablePanel preferenceList;
	/**
	 * Its model is the grid passed to the constructor and its fields are locked; it is not
	 * switched when the current item changes.
	 */
	private NumberMatchPanel preferenceEditor;
	/**
	 * Shows the outcome grid of the current item; selectIndex replaces its model each time the
	 * current index moves.
	 */
	PronoGridPanel gridEditor;

	/** display and edit preference name */
	JTextField nameField;

	/** display the rank */
	private JTextField rankField;

	/** box to enable of disable the preference */
	JCheckBox disableCheckBox;
	/**
	 * Bound to getCount of the current item; both spinners accept values from zero up to the match
	 * count of a grid.
	 */
	JSpinner minSpinner;
	/**
	 * Bound to getTotal of the current item.
	 */
	JSpinner maxSpinner;
	/**
	 * Text is rebuilt by refreshCounts from the selected and unselected row counts of the list.
	 */
	private JLabel activatedCountLabel;
	private JLabel deactivatedCountLabel;
	/**
	 * Supplies the configuration used for the game mode, the info field labels, the player ranking
	 * and the refresh at the end of the constructor.
	 */
	private GridReducer context;

	/* filter table context menu */
	JPopupMenu contextMenu;
	/**
	 * Context menu entries; each receives this dialog, and updateContextActions enables them by
	 * the number of selected rows.
	 */
	AbstractAction addAction;
	AbstractAction selectAllAction;
	AbstractAction editAction;
	AbstractAction activateAction;
	AbstractAction deactivateAction;
	AbstractAction importAction;

	
	/**
	 * constructor
	 * 
	 * @param frame
	 *            parent frame
	 * @param context
	 *            reducer context
	 * @param preference
	 *            list of preference
	 * @param conditions
	 *            conditions
	 * @param index
	 *            rank restored on reset
	 * @param initialPreference
	 *            model of the match panel
	 * @param referencePreference
	 *            reference grid
	 */
	public ConditionPreferenceDialog(final Window frame, final GridReducer context,
			final TallyRuleSet preference, final SimpleGrid[] conditions, final int index, final MatchGrid initialPreference,
			final ResultGrid referencePreference) {
		// Application modality blocks input to the other windows of the application while the
		// dialog is open.
		super(frame, Messages.translate(UiText.CONDITION_PREFERED_DIALOG_TITLE), ModalityType.APPLICATION_MODAL);

		this.context = context;
		preferences = preference;
		this.conditions = conditions;
		this.referencePreference = referencePreference;
		initialIndex = index;
		// With -1 the rank field shows "..." until a reset copies initialIndex into it.
		selectedRank = -1;
		minSpinner = new JSpinner();
		maxSpinner = new JSpinner();

		validateButton = AppUtils.createCancelButton();
		closeButton = AppUtils.createValidateButton();
		calculateButton = AppUtils.createBlueButton(Messages.translate(UiText.BUTTON_FILTER_GRID),
				ImageLoader.loadIcon("main/images/new/btn_calculer.png"), ImageLoader.loadIcon("main/images/new/btn_calculer_greyed.png"));
		nextButton = new JButton(">>");
		previousButton = new JButton("<<");

		addButton = new JButton(Messages.translate(UiText.BUTTON_ADD_CONDITION), ImageLoader.loadIcon("main/images/new/btn_finition.png"));
		addButton.setDisabledIcon(ImageLoader.loadIcon("main/images/new/btn_finition_greyed.png"));
		removeButton = new JButton(Messages.translate(UiText.BUTTON_REMOVE_CONDITION), ImageLoader.loadIcon("lib/images/new/btn_annuler.png"));
		importButton = new JButton(Messages.translate(UiText.BUTTON_IMPORT_CHALLENGE));
		positionButton = new JButton(".");
		resetButton = new JButton(Messages.translate(UiText.BUTTON_RESET_FILTERS), ImageLoader.loadIcon("lib/images/new/btn_annuler.png"));
		eraseButton = new JButton(Messages.translate(UiText.BUTTON_ERASE_PREFERENCE), ImageLoader.loadIcon("lib/images/new/btn_annuler.png"));
		selectDoubleButton = AppUtils.createArrowButton(Messages.translate(UiText.BUTTON_SELECT_DOUBLE));
		selectTrebleButton = AppUtils.createArrowButton(Messages.translate(UiText.BUTTON_SELECT_TREBLE));
		selectMultipleButton = AppUtils.createArrowButton(Messages.translate(UiText.BUTTON_SELECT_MULTIPLE));
		rankField = new JTextField("...", 5);
		rankField.setHorizontalAlignment(SwingConstants.CENTER);
		rankField.setEditable(false);
		rankField.setBackground(LookAndFeelDefaults.whiteColor);
		nameField = new JTextField("", 20);
		disableCheckBox = new JCheckBox(Messages.translate(UiText.CHECK_DISABLE_PREFERENCE));
		// Exclusive and auto-check modes are set once here and are kept when selectIndex swaps the
		// model.
		gridEditor = PronoGridPanel.create();
		gridEditor.setExclusive(true);
		gridEditor.setAutoCheck(true);
		preferenceEditor = new NumberMatchPanel();
		preferenceEditor.setModel(initialPreference);
		preferenceEditor.setGameMode(context.getConfig().getModel());
		preferenceEditor.lockFields();
		preferenceList = new FilterTablePanel();
		activatedCountLabel = new JLabel(Messages.translateFormat(UiText.NB_PREF_ACTIVATED, 0));
		deactivatedCountLabel = new JLabel(Messages.translateFormat(UiText.NB_PREF_DESACTIVATED, 0));
		
		addAction = new AddConditionsAction(this);
		selectAllAction = new RemoveConditionsAction(this);
		editAction = new DuplicateConditionsAction(this);
		activateAction = new ActivateConditionsAction2(this);
		deactivateAction = new DeactivateConditionsAction(this);
		importAction = new ImportConditionsAction(this);
		contextMenu = new JPopupMenu();
		contextMenu.add(new JMenuItem(addAction));
		contextMenu.add(new JMenuItem(selectAllAction));
		contextMenu.add(new JMenuItem(editAction));
		contextMenu.add(new JMenuItem(activateAction));
		contextMenu.add(new JMenuItem(deactivateAction));
		contextMenu.add(new JMenuItem(importAction));

		final Container container = getContentPane();
		final JPanel aux = new JPanel(new BorderLayout(5, 5));
		aux.setBorder(new EmptyBorder(10, 10, 10, 10));
		container.add(new JScrollPane(aux));

		matchCountLabel = new JLabel(Messages.translateFormat(UiText.STATIC_NB_PREFERENCE_MATCH, 0));
		final JLabel refField = new JLabel(Messages.translate(UiText.STATIC_NB_GOOD_PREFERENCE));
		final JLabel nameLabel = new JLabel(Messages.translate(UiText.STATIC_PREFERENCE_NAME));

		final JLabel minLabel = new JLabel(Messages.translate(UiText.STATIC_MIN), SwingConstants.RIGHT);
		final JLabel maxLabel = new JLabel(Messages.translate(UiText.STATIC_MAX), SwingConstants.RIGHT);

		// preference editor
		final JPanel center = new JPanel(new BorderLayout(5, 5));
		center.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.STATIC_GROUP_PREFERENCE)));
		final JPanel editPanel = new JPanel(new BorderLayout(5, 5));
		final JPanel nameBox = new JPanel(new BorderLayout(5, 5));
		nameBox.add(nameLabel, BorderLayout.WEST);
		nameBox.add(nameField, BorderLayout.CENTER);
		editPanel.add(nameBox, BorderLayout.NORTH);
		editPanel.add(preferenceEditor, BorderLayout.CENTER);
		editPanel.add(gridEditor, BorderLayout.EAST);

		final JPanel buttonField = new JPanel(new SpacingLayout(Orientation.VERTICAL, 15));
		editPanel.add(buttonField, BorderLayout.SOUTH);

		/* buttons to erase the grid or keep only doubles, trebles or multiples */
		final JPanel groupbox = new JPanel(new BorderLayout(5, 5));
		groupbox.add(eraseButton, BorderLayout.WEST);
		final JPanel upSet = new JPanel(new GridLayout(1, 3, 5, 0));
		groupbox.add(upSet, BorderLayout.EAST);
		upSet.add(selectDoubleButton);
		upSet.add(selectTrebleButton);
		upSet.add(selectMultipleButton);
		buttonField.add(groupbox);

		final JPanel limitPanel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 5));
		limitPanel.add(matchCountLabel);
		final JPanel limitBox = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 3));
		limitBox.add(refField);
		limitBox.add(minLabel);
		limitBox.add(minSpinner);
		limitBox.add(maxLabel);
		limitBox.add(maxSpinner);
		limitPanel.add(limitBox);
		buttonField.add(limitPanel);

		buttonField.add(disableCheckBox);

		center.add(new InfoField(	context.getConfig().getPrimaryLabel(), context.getConfig().getSecondaryLabel()), BorderLayout.NORTH);
		center.add(editPanel, BorderLayout.CENTER);

		// preference list

		final JPanel bottom = new JPanel(new BorderLayout(5, 5));
		bottom.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.GROUP_LIST_OF_PREFERENCE_TO_APPLY)));
		bottom.add(preferenceList, BorderLayout.CENTER);
		final JPanel bottomButtonField = new JPanel(new SpacingLayout(Orientation.VERTICAL, 15));
		bottom.add(bottomButtonField, BorderLayout.SOUTH);

		/* buttons */

		final JPanel preferenceButton = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 5));
		bottomButtonField.add(preferenceButton);
		preferenceButton.add(removeButton);
		preferenceButton.add(previousButton);
		preferenceButton.add(positionButton);
		preferenceButton.add(nextButton);
		preferenceButton.add(addButton);

		// countings
		JPanel countingPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		countingPanel.add(activatedCountLabel);
		countingPanel.add(deactivatedCountLabel);
		bottomButtonField.add(countingPanel);

		final JPanel buttons = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 5));
		bottomButtonField.add(buttons);
		buttons.add(resetButton);
		buttons.add(calculateButton);
		buttons.add(rankField);

		final JPanel closeButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		closeButtons.add(validateButton);
		closeButtons.add(closeButton);

		aux.add(center, BorderLayout.WEST);
		aux.add(bottom, BorderLayout.CENTER);
		aux.add(closeButtons, BorderLayout.SOUTH);

		aux.setBackground(LookAndFeelDefaults.whiteColor);
		center.setBackground(LookAndFeelDefaults.whiteColor);
		bottom.setBackground(LookAndFeelDefaults.whiteColor);
		closeButtons.setBackground(LookAndFeelDefaults.whiteColor);

		pack();

		// boundaries
		int max = SimpleGrid.getMatchCount();
		configureSpinner(minSpinner, 0, max);
		configureSpinner(maxSpinner, 0, max);

		// Listeners are added only after the layout and spinner bounds are set, so those setup
		// changes fire no stateChanged while no item exists yet.
		validateButton.addActionListener(this);
		closeButton.addActionListener(this);
		calculateButton.addActionListener(this);
		nextButton.addActionListener(this);
		previousButton.addActionListener(this);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		importButton.addActionListener(this);
		positionButton.addActionListener(this);
		resetButton.addActionListener(this);
		eraseButton.addActionListener(this);
		selectDoubleButton.addActionListener(this);
		selectTrebleButton.addActionListener(this);
		selectMultipleButton.addActionListener(this);
		disableCheckBox.addActionListener(this);
		minSpinner.addChangeListener(this);
		maxSpinner.addChangeListener(this);
		preferenceList.addMouseListener(new ConditionsTableMouseListener(this));
		preferenceList.addSelectionListener(new ConditionsSelectionListener(this));
		nameField.addKeyListener(new ConditionsTableKeyListener(this));
		gridEditor.addListener(new ConditionsLoadListener(this));

		// An empty list gets a first item seeded with the reference grid; otherwise the rows are
		// rebuilt from the existing items with currentIndex still at its default of 0.
		if (preferences.getCount() == 0) {
			createPreference();
		}
		else {
			refreshList();
		}

		context.getConfig().refresh();
		// Displays the current item so labels, spinners, buttons and counts match it from the
		// start.
		syncPreference(false);
	}

	/**
	 * The cast relies on the default JSpinner model, which is a SpinnerNumberModel.
	 */
	private static void configureSpinner(JSpinner spinner, int min, int max) {
		final SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
		model.setMinimum(0);
		model.setMaximum(max);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final Object source = e.getSource();

		if (source == validateButton) {
			cancel();
		}
		else if (source == closeButton) {
			dispose();
		}
		else if (source == calculateButton) {
			// Widget values are stored first so the thread sees them; warnIfNoMatch may drop the
			// current item, so the final display can show the item that moved into its place.
			syncPreference(true);
			warnIfNoMatch();
			final ProgressDialog progress = new ProgressDialog(this);
			final ConditionsLoadThread thread = new ConditionsLoadThread(this, progress);
			thread.start();
			AppUtils.centerOnComponent(progress, this);
			syncPreference(false);
		}
		else if (source == nextButton) {
			// Storing before the move keeps edits of the item being left; the next button is
			// disabled on the last row by syncPreference, so the index stays in range from this
			// button.
			syncPreference(true);
			selectIndex(currentIndex + 1);
			syncPreference(false);
		}
		else if (source == previousButton) {
			syncPreference(true);
			// The previous button is disabled at index 0, so this step does not go below zero from
			// the button.
			selectIndex(currentIndex - 1);
			syncPreference(false);
		}
		else if (source == addButton) {
			addPreference();
		}
		else if (source == removeButton) {
			removeSelected();
		}
		else if (source == importButton) {
			getStatus();
		}
		else if (source == resetButton) {
			syncPreference(true);
			if (JOptionPane.showConfirmDialog(this, Messages.translate(UiText.MESSAGE_DELETE_CONFIRMATION),
					Messages.translate(MessageKey.QUESTION), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				// Row 0 is removed until one item remains, so the last item survives; e.g. with 4
				// items three removals leave the former fourth item at index 0.
				while (preferences.getCount() > 1) {
					preferenceList.removeRow(0);
					preferences.removeItem(0);
				}
				selectIndex(0);
				// The GUI values are stored into the survivor before preferences.reset(), then the
				// reference outcomes are copied in before the grid and fields are shown again.
				syncPreference(true);
				preferences.reset();
				preferences.getItem(0).getOutcomes().copyFrom((Copyable) referencePreference);
				gridEditor.refresh();
				syncPreference(false);
				// The rank restored is the one given to the constructor, shown by the next
				// display.
				selectedRank = initialIndex;

				// After the loop the count is 1, so the survivor is relabelled with number 1.
				final int match = preferences.getCount();
				String name = Messages.translateFormat(UiText.PREFERENCE_NUMBER, match);
				preferences.getItem(0).setLabel(name);
				syncPreference(false);
			}
		}
		else if (source == eraseButton) {
			// A snapshot is taken before onStart so the grid is repainted and redisplayed only
			// when its content actually changed.
			final ResultGrid saveGrid = new ResultGrid();
			saveGrid.copyFrom((Copyable) gridEditor.getModel());
			gridEditor.getModel().onStart();
			if (!saveGrid.matches((Copyable) gridEditor.getModel())) {
				gridEditor.refresh();
				syncPreference(false);
			}
		}
		else if (source == selectDoubleButton) {
			// The filter starts from the reference grid, not from the grid being edited, then
			// clears each row whose selection count is not exactly two of its three cells.
			final ResultGrid saveGrid = new ResultGrid();
			saveGrid.copyFrom((Copyable) gridEditor.getModel());
			gridEditor.getModel().copyFrom((Copyable) referencePreference);
			int count;
			for (int row = 0; row < SimpleGrid.getMatchCount(); ++row) {
				count = gridEditor.getModel().selectionCount(row);
				if (count != 2) {
					for (int col = 0; col < 3; ++col) {
						gridEditor.getModel().setCell(row, col, false);
					}
				}
			}
			if (!saveGrid.matches((Copyable) gridEditor.getModel())) {
				gridEditor.refresh();
				syncPreference(false);
			}
		}
		else if (source == selectTrebleButton) {
			// Starts from the reference grid and keeps only rows with all three cells selected;
			// every other row is cleared.
			final ResultGrid saveGrid = new ResultGrid();
			saveGrid.copyFrom((Copyable) gridEditor.getModel());
			gridEditor.getModel().copyFrom((Copyable) referencePreference);
			int count;
			for (int row = 0; row < SimpleGrid.getMatchCount(); ++row) {
				count = gridEditor.getModel().selectionCount(row);
				if (count != 3) {
					for (int col = 0; col < 3; ++col) {
						gridEditor.getModel().setCell(row, col, false);
					}
				}
			}
			if (!saveGrid.matches((Copyable) gridEditor.getModel())) {
				gridEditor.refresh();
				syncPreference(false);
			}
		}
		else if (source == selectMultipleButton) {
			// Starts from the reference grid and clears only rows with a single selected cell, so
			// rows with two or three cells remain and empty rows stay empty.
			final ResultGrid saveGrid = new ResultGrid();
			saveGrid.copyFrom((Copyable) gridEditor.getModel());
			gridEditor.getModel().copyFrom((Copyable) referencePreference);

			int count;
			for (int row = 0; row < SimpleGrid.getMatchCount(); ++row) {
				count = gridEditor.getModel().selectionCount(row);
				if (count == 1) {
					for (int col = 0; col < 3; ++col) {
						gridEditor.getModel().setCell(row, col, false);
					}
				}
			}
			if (!saveGrid.matches((Copyable) gridEditor.getModel())) {
				gridEditor.refresh();
				syncPreference(false);
			}
		}
		else if (source == disableCheckBox) {
			// Storing then displaying updates the item's activation and refreshes its row, buttons
			// and counts.
			syncPreference(true);
			syncPreference(false);
		}
	}

	/**
	 * Counts come from the list panel's selected and unselected row counts, not from the items.
	 */
	final void refreshCounts() {
		int activated = preferenceList.countSelected();
		int deactivated = preferenceList.countUnselected();
		activatedCountLabel.setText(Messages.translateFormat(UiText.NB_PREF_ACTIVATED, activated));
		deactivatedCountLabel.setText(Messages.translateFormat(UiText.NB_PREF_DESACTIVATED, deactivated));
	}

	/**
	 * synchronize GUI
	 * 
	 * @param gui true to store the GUI values into the preference, false to display the preference
	 */
	private void syncPreference(final boolean gui) {
		// Display branch: copies the current item into every widget and updates the enabled state
		// of the navigation buttons.
		if (!gui) {
			final Pronostic preference = preferences.getItem(currentIndex);
			// The sum of counts is shown in the match label and also decides below which buttons
			// are usable.
			int count = preference.sumOfCounts();
			matchCountLabel.setText(Messages.translateFormat(UiText.STATIC_NB_PREFERENCE_MATCH, count));
			minSpinner.setValue(preference.getCount());
			maxSpinner.setValue(preference.getTotal());

			/* keep the caret position while the label is rewritten */
			int cursorPosition = nameField.getCaretPosition();

			String name = preference.getLabel();

			/* replace the quoted part of the label with the current selection */
			int i1 = name.indexOf('\"');
			if (i1 >= 0) {
				int i2 = name.lastIndexOf('\"');
				if (i2 != i1) {
					String value = preference.formatSelection();
					name = name.substring(0, i1 + 1) + value + name.substring(i2);
				}
			}
			nameField.setText(name);

			// The saved caret is restored only when it still lies strictly inside the new text.
			if (cursorPosition >= 0 && cursorPosition < nameField.getText().length()) {
				nameField.setCaretPosition(cursorPosition);
			}
			// Written back so the item keeps the label with the substituted selection.
			preference.setLabel(nameField.getText());
			// The check box shows the opposite of isComplete: ticked means the item is not
			// complete.
			disableCheckBox.setSelected(preference.isComplete() == false);
			preferenceList.selectRow(currentIndex);
			preferenceList.repaint();

			// position button
			positionButton.setText(Integer.toString(currentIndex + 1));
			if (selectedRank >= 0) {
				rankField.setText(Integer.toString(selectedRank));
			}
			else {
				rankField.setText("...");
			}

			/* change button enabled according to action context */
			boolean sumMatch = preference.sumOfCounts() > 0;

			addButton.setEnabled(sumMatch);
			removeButton.setEnabled(preferences.getCount() > 1);
			nextButton.setEnabled(sumMatch && currentIndex < preferences.getCount() - 1);
			previousButton.setEnabled(sumMatch && currentIndex > 0);

			refreshCounts();
		}
		else {
			// Store branch: the spinner values are Integer objects from the number model and are
			// unboxed into the item.
			final Pronostic preference = preferences.getItem( currentIndex);

			preference.setCount( (Integer) minSpinner.getValue());
			preference.setTotal( (Integer) maxSpinner.getValue());
			preference.setLabel( nameField.getText());
			preference.setComplete( disableCheckBox.isSelected() == false);
		}
	}

	/**
	 * add new item
	 */
	final void addPreference() {
		// The current item is stored before the new one becomes current, so its edits are kept.
		syncPreference(true);
		createPreference();
		syncPreference(false);
	}

	/**
	 * Only the first item is seeded with the reference grid; later items keep the outcomes addItem
	 * gives them. The default name uses the new count, e.g. the third item is given number 3.
	 */
	private void createPreference() {
		final int index = preferences.addItem();
		final Pronostic preference = preferences.getItem(index);

		if (index == 0) {
			preference.getOutcomes().copyFrom((Copyable) referencePreference);
		}
		// set default name
		final int match = preferences.getCount();
		String name = Messages.translateFormat(UiText.PREFERENCE_NUMBER, match);
		preference.setLabel(name);

		addRow(preference);
		selectIndex(index);
		refreshCounts();
	}

	/**
	 * add a new item to table preference
	 */
	private void addRow(Pronostic preference) {
		preferenceList.addRow(preference);
	}

	/**
	 * refresh display
	 */
	private void refreshList() {
		// Rows are rebuilt in item order, then the previous index is selected again and clamped to
		// the last row.
		final int pos = currentIndex;
		preferenceList.reset();
		for (int p = 0; p < preferences.getCount(); p++) {
			addRow(preferences.getItem(p));
		}
		selectIndex(pos);
		refreshCounts();
	}

	/**
	 * remove selected preferences
	 */
	final void removeSelected() {
		// With a single item nothing happens, so the list keeps at least one item.
		if (preferences.getCount() > 1) {
			syncPreference(true);
			int[] selected = preferenceList.getSelectedRows();
			// item has to be decreasing to keep integrity of indexes
			for (int p = selected.length - 1; p >= 0 && preferences.getCount() > 1; --p) {
				// The loop also stops as soon as one item is left; e.g. with rows 0, 1 and 2 all
				// selected it removes 2 and 1 and keeps row 0.
				preferenceList.removeRow(selected[p]);
				preferences.removeItem(selected[p]);
			}
			// Clamps the current index when it now lies past the last row, e.g. index 2 becomes 0
			// after dropping to one row.
			selectIndex(currentIndex);
			syncPreference(false);
		}
	}

	/**
	 * make the given row the current preference, limited to the last row
	 */
	private void selectIndex(final int row) {
		// Only an index past the end is clamped, e.g. row 5 with 3 rows becomes 2; a negative row
		// is not adjusted.
		int index = row;
		if (index >= preferenceList.getRowCount()) {
			index = preferenceList.getRowCount() - 1;
		}
		currentIndex = index;
		preferenceList.scrollToRow(currentIndex);
		// The editor is given the current item's outcome grid with the match count as its row
		// count.
		gridEditor.setModel(preferences.getItem(currentIndex).getOutcomes(), SimpleGrid.getMatchCount());
		gridEditor.refresh();
	}

	/**
	 * display a warning if there is no match for the current preference and remove it
	 */
	final void warnIfNoMatch() {
		// A current item with a zero sum of counts is removed only when other items exist;
		// selecting the same index afterwards moves to the following item, or to the new last one
		// if it was at the end.
		if (preferences.getItem(currentIndex).sumOfCounts() == 0 && preferences.getCount() > 1) {
			String message = Messages.translateFormat(UiText.WARNING_NO_MATCH, preferences.getItem(currentIndex).getLabel());
			JOptionPane.showMessageDialog(this, message, Messages.translate(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);

			preferenceList.removeRow(currentIndex);
			preferences.removeItem(currentIndex);
			selectIndex(currentIndex);
		}
	}

	/**
	 * handle the internal change on spinner (min and max)
	 */
	@Override
	public final void stateChanged(final ChangeEvent e) {
		// Any source other than the min spinner is treated as the max spinner. The redisplay sets
		// the spinners to the same values, and a SpinnerNumberModel fires no change for an equal
		// value, so this does not loop.
		if (e.getSource() == minSpinner) {
			preferences.getItem(currentIndex).setCount(((Integer) minSpinner.getValue()).intValue());
			syncPreference(false);
		}
		else {
			preferences.getItem(currentIndex).setTotal(((Integer) maxSpinner.getValue()).intValue());
			syncPreference(false);
		}
	}

	/**
	 * add the grids of the players of the ranking as new preferences
	 */
	protected final void getStatus() {
		// When the import dialog is not cancelled, its min value becomes the count and its status
		// the total of every new item. Each player in the ranking is appended as an item with a
		// copy of the player's grid, labelled with the new count and the player's name. The
		// current index is not moved, and an empty ranking adds nothing.
		final Window frame = SwingUtilities.getWindowAncestor(this);
		final ConditionImportDialog dialog = new ConditionImportDialog(frame, context.getConfig());
		AppUtils.centerOnComponent(dialog, frame);
		if (!dialog.isCancelled()) {
			final int players = dialog.getMinValue();
			final int corrects = dialog.getStatus();
			final boolean enabled = dialog.isDisableChecked();

			/* add the player and results */
			final PlayerRanking ranking = context.getConfig().getRanking();
			final int count = ranking.getCount();
			for (int p = 0; p < count; ++p) {
				final PlayerEntry player = ranking.getPlayer(p);
				final ResultGrid playerGrid = player.getGrid();
				/*
				 * add a preference for the player
				 */
				final int index = preferences.addItem();
				final Pronostic preference = preferences.getItem(index);
				final ResultGrid pairs = preference.getOutcomes();
				pairs.copyFrom((Copyable) playerGrid);
				final int value = preferences.getCount();
				String name = Messages.translateFormat(UiText.PREF_NUMBER, value, player.getName());
				preference.setLabel(name);
				preference.setCount(players);
				preference.setTotal(corrects);
				preference.setComplete(enabled == false);
				addRow(preference);
			}
			refreshCounts();
		}
	}

	/**
	 * add a copy of the current preference
	 */
	final void duplicatePreference() {
		// Only the outcome grid is copied; count, total and activation keep the values addItem
		// gives, and the label takes the next number. The copy then becomes the current item.
		final int index = preferences.addItem();
		final Pronostic preference = preferences.getItem(index);
		final Pronostic current = preferences.getItem(currentIndex);
		preference.getOutcomes().copyFrom((Copyable) current.getOutcomes());
		final int match = preferences.getCount();
		preference.setLabel(Messages.translateFormat(UiText.PREFERENCE_NUMBER, match));
		addRow(preference);
		selectIndex(index);
		refreshCounts();
	}

	/**
	 * switch the activation of the current preference when its row was clicked
	 */
	final void toggleClickedPreference() {
		// Acts only when the clicked row is the current one, so a click on another row just
		// changes the selection.
		if (preferenceList.getClickedRow() == currentIndex) {
			final Pronostic preference = preferences.getItem(currentIndex);
			preference.setComplete(!preference.isComplete());
			syncPreference(false);
		}
	}

	/**
	 * enable the context menu actions according to the selected rows
	 */
	final void updateContextActions() {
		// No selection allows only adding and importing. One row allows editing and either
		// activate or deactivate depending on its state. Several rows allow both activate and
		// deactivate but not editing.
		final int[] selected = preferenceList.getSelectedRows();
		if (selected.length == 0) {
			addAction.setEnabled(true);
			selectAllAction.setEnabled(false);
			editAction.setEnabled(false);
			activateAction.setEnabled(false);
			deactivateAction.setEnabled(false);
			importAction.setEnabled(true);
		}
		else if (selected.length == 1) {
			final Pronostic preference = preferenceList.getPreference(selected[0]);
			addAction.setEnabled(true);
			// Disabled when every row is already selected, e.g. 3 of 3 rows.
			selectAllAction.setEnabled(selected.length < preferenceList.getRowCount());
			editAction.setEnabled(true);
			activateAction.setEnabled(!preference.isComplete());
			deactivateAction.setEnabled(preference.isComplete());
			importAction.setEnabled(true);
		}
		else {
			addAction.setEnabled(true);
			selectAllAction.setEnabled(selected.length < preferenceList.getRowCount());
			editAction.setEnabled(false);
			activateAction.setEnabled(true);
			deactivateAction.setEnabled(true);
			importAction.setEnabled(true);
		}
	}

	/**
	 * show the selected preference and enable the editor only for a single selection
	 */
	final void onSelectionChanged() {
		final int[] selected = preferenceList.getSelectedRows();
		final boolean single = selected.length == 1;
		// Switches items only for a single selection of a different row.
		if (single && selected[0] >= 0 && selected[0] != currentIndex) {
			final int row = selected[0];
			final int count = preferences.getCount();
			syncPreference(true);
			warnIfNoMatch();
			// If warnIfNoMatch removed the item being left and the clicked row lay after it, the
			// row moved up by one; e.g. leaving row 1 for row 3 selects row 2.
			selectIndex(preferences.getCount() < count && row > currentIndex ? row - 1 : row);
			syncPreference(false);
		}
		// Editing widgets are usable only with exactly one row selected, since they show one item.
		gridEditor.setEnabled(single);
		maxSpinner.setEnabled(single);
		minSpinner.setEnabled(single);
		eraseButton.setEnabled(single);
		selectDoubleButton.setEnabled(single);
		selectTrebleButton.setEnabled(single);
		selectMultipleButton.setEnabled(single);
		disableCheckBox.setEnabled(single);
		nameField.setEnabled(single);
	}

	/**
	 * store the GUI values and display the current preference again
	 */
	final void refreshPreference() {
		syncPreference(true);
		syncPreference(false);
	}
}
