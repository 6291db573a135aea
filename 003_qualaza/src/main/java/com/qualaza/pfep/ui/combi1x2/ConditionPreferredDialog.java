/*
 * Modal dialog for editing a PreferenceList, in which each preference holds a bet over the contest
 * matches, a name, a min/max count and an active flag. The left side edits the preference at
 * currentIndex: the name field, the grid editor and the bet selector, the quick-filter buttons and
 * the spinners. The right side lists every preference and holds navigation, add, remove, reset and
 * filter buttons. syncPreference(true) stores control values into the current preference and
 * syncPreference(false) redraws the controls, list and button states from it. Handlers that change
 * currentIndex call the first before the change and the second after, so edits are kept with the
 * preference they were made on. Preferences can be added empty, seeded from initialState, built
 * from contest grids through an import dialog, or read from a semicolon-separated text file.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.app.AppUtils;
import com.qualaza.lib.core.app.session.Coupon;
import com.qualaza.lib.core.model.bet.Bet;
import com.qualaza.lib.core.model.bet.ColumnLabels;
import com.qualaza.lib.core.model.bet.ConditionItem;
import com.qualaza.lib.core.model.bet.Grid;
import com.qualaza.lib.core.model.bet.GridList;
import com.qualaza.lib.core.model.bet.Preference;
import com.qualaza.lib.core.model.bet.PreferenceList;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.bet.BetSelector;
import com.qualaza.lib.ui.bet.GridPanel;
import com.qualaza.lib.ui.common.BaseDialog;
import com.qualaza.lib.ui.common.Images;
import com.qualaza.lib.ui.common.Orientation;
import com.qualaza.lib.ui.common.StackLayout;
import com.qualaza.lib.ui.laf.Borders;
import com.qualaza.lib.ui.laf.Palette;
import com.qualaza.lib.ui.progress.ProgressDialog;
import com.qualaza.lib.util.FileUtils;
import com.qualaza.lib.util.Selectable;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.PfepMessages;
import com.qualaza.pfep.ui.grid.GameInfoPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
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
 * Edit multiple conditions
 */
public final class ConditionPreferredDialog extends BaseDialog implements ActionListener, ChangeListener {

	static int instanceCount = 0;
	JPopupMenu popupMenu;
	private Coupon session;
	protected PreferenceList preferenceSet;
	protected ConditionItem preferences[];
	/**
	 * currentIndex is the position of the edited preference in both preferenceSet and the list
	 * panel, which are kept in the same order. selectedIndex is only displayed in indexField,
	 * where -1 shows as "...".
	 */
	int currentIndex, selectedIndex;
	/**
	 * Constructor's index, restored into selectedIndex when filters are reset.
	 */
	int initialIndex;
	ResultListPanel preferenceList;
	private JButton nextButton, previousButton, pageButton;
	private JButton filterButton, resetFiltersButton;
	private JButton addConditionButton, removeConditionButton, importButton;
	private JLabel activeCountLabel, inactiveCountLabel, matchCountLabel;
	JButton erasePreferenceButton, selectDoubleButton, selectTrebleButton,
		selectMultipleButton;
	private JTextField indexField;
	private GridPanel conditionEditor;
	BetSelector valueSelector;
	JTextField nameField;
	JCheckBox disableCheckBox;
	JSpinner minSpinner, maxSpinner;
	private JButton okButton, cancelButton;
	/**
	 * Copied into the first preference of an empty set and on reset, and used as the starting bet
	 * by the double, treble and multiple buttons.
	 */
	private Bet initialState;
	AbstractAction addAction, duplicateAction, editAction, activateAction,
		deactivateAction, moveUpAction, moveDownAction, selectAllAction,
		deleteAction;
	private AbstractAction lockAction;

	/**
	 * Set spinner bounds
	 * 
	 * @param spinner Spinner to be modified
	 * @param low Unused, the minimum is always 0
	 * @param up Maximum value (included)
	 */
	private static void setSpinnerBounds(JSpinner spinner, int low, int up) {
		// The cast holds for a JSpinner built with no model, since its default model is a
		// SpinnerNumberModel.
		SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
		model.setMinimum(0);
		model.setMaximum(up);
	}

	/**
	 * Constructor
	 * 
	 * @param parent Parent window
	 * @param session Session
	 * @param preferenceSet Preferences being edited
	 * @param conditions List of preferences
	 * @param index Initial selection
	 * @param labels Labels to display
	 * @param initialState Bet copied into new first preferences
	 */
	public ConditionPreferredDialog(Window parent, Coupon session,
		PreferenceList preferenceSet, ConditionItem conditions[], int index,
		ColumnLabels labels, Bet initialState) {
		// Application-modal, so the rest of the application stays blocked until dispose is called.
		super(parent, Messages.get(PfepMessages.CONDITION_PREFERED_DIALOG_TITLE),
			Dialog.ModalityType.APPLICATION_MODAL);
		this.session = session;
		this.preferenceSet = preferenceSet;
		this.preferences = conditions;
		this.initialState = initialState;
		initialIndex = index;
		selectedIndex = -1;
		// Spinners start with the default unbounded number model; their range is set once the
		// layout is packed.
		minSpinner = new JSpinner();
		maxSpinner = new JSpinner();
		// Buttons
		okButton = AppUtils.createOkButton();
		cancelButton = AppUtils.createCancelButton();
		filterButton = AppUtils.createButton(
			Messages.get(PfepMessages.BUTTON_FILTER_GRID),
			Images.load("main/images/new/btn_calculer.png"),
			Images.load("main/images/new/btn_calculer_greyed.png"));
		nextButton = new JButton(">>");
		previousButton = new JButton("<<");
		addConditionButton = new JButton(
			Messages.get(PfepMessages.BUTTON_ADD_CONDITION),
			Images.load("main/images/new/btn_finition.png"));
		addConditionButton.setDisabledIcon(Images
			.load("main/images/new/btn_finition_greyed.png"));
		removeConditionButton = new JButton(
			Messages.get(PfepMessages.BUTTON_REMOVE_CONDITION),
			Images.load("lib/images/new/btn_annuler.png"));
		importButton = new JButton(
			Messages.get(PfepMessages.BUTTON_IMPORT_CHALLENGE));
		pageButton = new JButton(".");
		resetFiltersButton = new JButton(
			Messages.get(PfepMessages.BUTTON_RESET_FILTERS),
			Images.load("lib/images/new/btn_annuler.png"));
		erasePreferenceButton = new JButton(
			Messages.get(PfepMessages.BUTTON_ERASE_PREFERENCE),
			Images.load("lib/images/new/btn_annuler.png"));
		selectDoubleButton = AppUtils
			.createPlainButton(Messages.get(PfepMessages.BUTTON_SELECT_DOUBLE));
		selectTrebleButton = AppUtils
			.createPlainButton(Messages.get(PfepMessages.BUTTON_SELECT_TREBLE));
		selectMultipleButton = AppUtils
			.createPlainButton(Messages.get(PfepMessages.BUTTON_SELECT_MULTIPLE));
		// Read-only display of selectedIndex.
		indexField = new JTextField("...", 5);
		indexField.setHorizontalAlignment(JTextField.CENTER);
		indexField.setEditable(false);
		indexField.setBackground(Palette.BACKGROUND);
		// Name and disable
		nameField = new JTextField("", 20);
		disableCheckBox = new JCheckBox(
			Messages.get(PfepMessages.CHECK_DISABLE_PREFERENCE));
		// Selector
		valueSelector = BetSelector.create();
		valueSelector.setEditable(true);
		valueSelector.setMultiSelect(true);
		// Editor
		conditionEditor = new GridPanel();
		conditionEditor.setLabels(labels);
		conditionEditor.setLabels(session.getContest().getMatchLabels());
		conditionEditor.refresh();
		// Rules
		preferenceList = new ResultListPanel();
		// Labels
		activeCountLabel = new JLabel(
			Messages.get(PfepMessages.NB_PREF_ACTIVATED, 0));
		inactiveCountLabel = new JLabel(
			Messages.get(PfepMessages.NB_PREF_DESACTIVATED, 0));
		// Menu actions
		addAction = new AddConditionAction2(this);
		duplicateAction = new DuplicateConditionAction(this);
		editAction = new DuplicateConditionAction2(this);
		activateAction = new ActivateConditionAction(this);
		deactivateAction = new DeactivateConditionAction(this);
		moveUpAction = new MoveUpConditionAction(this);
		moveDownAction = new MoveDownConditionAction(this);
		lockAction = new ImportConditionAction(this);
		selectAllAction = new ImportPreferencesAction(this);
		deleteAction = new ExportPreferencesAction(this);
		// Make menu
		popupMenu = new JPopupMenu();
		// addAction
		popupMenu.add(new JMenuItem(addAction));
		// duplicateAction
		popupMenu.add(new JMenuItem(duplicateAction));
		// editAction
		popupMenu.add(new JMenuItem(editAction));
		// activateAction
		popupMenu.add(new JMenuItem(activateAction));
		// deactivateAction
		popupMenu.add(new JMenuItem(deactivateAction));
		// moveUpAction
		popupMenu.add(new JMenuItem(moveUpAction));
		// moveDownAction
		popupMenu.add(new JMenuItem(moveDownAction));
		// lockAction
		popupMenu.add(new JMenuItem(lockAction));
		// selectAllAction
		popupMenu.add(new JMenuItem(selectAllAction));
		// deleteAction
		popupMenu.add(new JMenuItem(deleteAction));
		// Layout
		Container contentPane = getContentPane();
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// The whole layout sits in a scroll pane, so the dialog can be shown smaller than its
		// preferred size.
		contentPane.add(new JScrollPane(panel));
		// Other labels
		matchCountLabel = new JLabel(Messages.get(
			PfepMessages.STATIC_NB_PREFERENCE_MATCH, 0));
		JLabel goodLabel = new JLabel(
			Messages.get(PfepMessages.STATIC_NB_GOOD_PREFERENCE));
		JLabel nameLabel = new JLabel(
			Messages.get(PfepMessages.STATIC_PREFERENCE_NAME));
		JLabel mLabel = new JLabel(Messages.get(PfepMessages.STATIC_MIN),
			SwingConstants.RIGHT);
		JLabel MLabel = new JLabel(Messages.get(PfepMessages.STATIC_MAX),
			SwingConstants.RIGHT);
		// Panel 1
		JPanel p1 = new JPanel(new BorderLayout(5, 5));
		// Left column: game header, name, grid editor, bet selector and the per-preference
		// controls.
		p1.setBorder(Borders
			.createTitled(Messages.get(PfepMessages.STATIC_GROUP_PREFERENCE)));
		// Panel 2
		JPanel p2 = new JPanel(new BorderLayout(5, 5));
		JPanel p21 = new JPanel(new BorderLayout(5, 5));
		// nameField
		p21.add(nameLabel, BorderLayout.WEST);
		p21.add(nameField, BorderLayout.CENTER);
		p2.add(p21, BorderLayout.NORTH);
		p2.add(conditionEditor, BorderLayout.CENTER);
		p2.add(valueSelector, BorderLayout.EAST);
		// Control panel
		JPanel controlPanel = new JPanel(new StackLayout(Orientation.VERTICAL, 15));
		p2.add(controlPanel, BorderLayout.SOUTH);
		// Panel erase select double/treble/multiple
		JPanel p21b = new JPanel(new BorderLayout(5, 5));
		p21b.add(erasePreferenceButton, BorderLayout.WEST);
		JPanel p211b = new JPanel(new GridLayout(1, 3, 5, 0));
		p21b.add(p211b, BorderLayout.EAST);
		p211b.add(selectDoubleButton);
		p211b.add(selectTrebleButton);
		p211b.add(selectMultipleButton);
		// erasePreferenceButton
		controlPanel.add(p21b);
		// Panel 211
		JPanel p211 = new JPanel(new StackLayout(Orientation.VERTICAL, 5));
		p211.add(matchCountLabel);
		JPanel p2112 = new JPanel(new StackLayout(Orientation.HORIZONTAL, 3));
		p211.add(p2112);
		p2112.add(goodLabel);
		p2112.add(mLabel);
		p2112.add(minSpinner);
		p2112.add(MLabel);
		p2112.add(maxSpinner);
		// matchCountLabel
		controlPanel.add(p211);
		// disableCheckBox
		controlPanel.add(disableCheckBox);
		// Panel P1
		p1.add(new GameInfoPanel(session.getContest().getName(), session.getContest()
			.getDate()), BorderLayout.NORTH);
		p1.add(p2, BorderLayout.CENTER);
		// Panel P12
		JPanel p3 = new JPanel(new BorderLayout(5, 5));
		p3.setBorder(Borders
			.createTitled(Messages.get(PfepMessages.GROUP_LIST_OF_PREFERENCE_TO_APPLY)));
		p3.add(preferenceList, BorderLayout.CENTER);
		// Control panel
		JPanel controlPanel3 = new JPanel(new StackLayout(Orientation.VERTICAL, 15));
		p3.add(controlPanel3, BorderLayout.SOUTH);
		// removeConditionButton
		JPanel p31 = new JPanel(new StackLayout(Orientation.HORIZONTAL, 5));
		p31.add(removeConditionButton);
		// previousButton
		p31.add(previousButton);
		// pageButton
		p31.add(pageButton);
		// nextButton
		p31.add(nextButton);
		// addConditionButton
		p31.add(addConditionButton);
		controlPanel3.add(p31);
		// Panel 313
		JPanel p32 = new JPanel(new GridLayout(2, 1, 5, 5));
		p32.add(activeCountLabel);
		p32.add(inactiveCountLabel);
		controlPanel3.add(p32);
		JPanel p33 = new JPanel(new StackLayout(Orientation.HORIZONTAL, 5));
		controlPanel3.add(p33);
		// resetFiltersButton
		p33.add(resetFiltersButton);
		// filterButton
		p33.add(filterButton);
		// indexField
		p33.add(indexField);
		// Panel P 12
		JPanel pb = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		// Ok button
		pb.add(okButton);
		pb.add(cancelButton);
		panel.add(p1, BorderLayout.WEST);
		panel.add(p3, BorderLayout.CENTER);
		panel.add(pb, BorderLayout.SOUTH);
		// Color
		panel.setBackground(Palette.BACKGROUND);
		p1.setBackground(Palette.BACKGROUND);
		p3.setBackground(Palette.BACKGROUND);
		pb.setBackground(Palette.BACKGROUND);
		// Adjust size
		pack();
		// Adjust bounds
		int c = ConditionItem.getMatchCount();
		setSpinnerBounds(minSpinner, 0, c);
		setSpinnerBounds(maxSpinner, 0, c);
		// Add listeners
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		filterButton.addActionListener(this);
		nextButton.addActionListener(this);
		previousButton.addActionListener(this);
		addConditionButton.addActionListener(this);
		removeConditionButton.addActionListener(this);
		importButton.addActionListener(this);
		pageButton.addActionListener(this);
		resetFiltersButton.addActionListener(this);
		erasePreferenceButton.addActionListener(this);
		selectDoubleButton.addActionListener(this);
		selectTrebleButton.addActionListener(this);
		selectMultipleButton.addActionListener(this);
		disableCheckBox.addActionListener(this);
		minSpinner.addChangeListener(this);
		maxSpinner.addChangeListener(this);
		preferenceList.addMouseListener(new TablePopupListener(this));
		preferenceList.addSelectionListener(new SelectionChangeListener(this));
		nameField.addKeyListener(new KeyReleaseListener(this));
		valueSelector.addBetListener(new ConditionChangeListener(this));
		// Setup initial selection
		if (this.preferenceSet.size() == 0) {
			addPreference();
		} else {
			refreshList();
		}
		// Check permission
		if (!session.getContest().canImport()) {
			// The contest decides whether lockAction may be used; updateMenuActions never enables
			// it again.
			lockAction.setEnabled(false);
		}
		// Make a first selection
		syncPreference(false);
		// Report page view
		ApiSession.getCurrent().sendPageView("condition/prefs/", "DialogConditionPreferred");
	}

	/**
	 * Process action event
	 * 
	 * @param e Action event
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Every button and the check box share this handler; it branches on the event source.
		Object source = e.getSource();
		if (source == okButton) {
			confirm();
		} else if (source == cancelButton) {
			dispose();
		} else if (source == filterButton) {
			// Check impact
			syncPreference(true);
			// The check thread is started before the progress dialog is shown. The last
			// syncPreference(false) redraws the current preference after showDialog returns.
			ProgressDialog p = new ProgressDialog(this);
			ImpactCheckThread thread = new ImpactCheckThread(this, p);
			thread.start();
			AppUtils.showDialog(p, this);
			syncPreference(false);
		} else if (source == nextButton) {
			syncPreference(true);
			// setCurrentIndex only clamps the upper end; the next and previous buttons are
			// disabled at the ends, which keeps the index within the set.
			setCurrentIndex(currentIndex + 1);
			syncPreference(false);
		} else if (source == previousButton) {
			syncPreference(true);
			setCurrentIndex(currentIndex - 1);
			syncPreference(false);
		} else if (source == addConditionButton) {
			duplicateSelected();
		} else if (source == removeConditionButton) {
			removeSelected();
		} else if (source == importButton) {
			addMatchingPreferences();
		} else if (source == resetFiltersButton) {
			syncPreference(true);
			// After confirmation, index 0 is removed until one preference is left, so the last one
			// survives. For example, with 4 preferences three removals at index 0 leave the former
			// fourth, which is then reset and reseeded.
			if (JOptionPane.showConfirmDialog(this, Messages.get(PfepMessages.MESSAGE_DELETE_CONFIRMATION),
				Messages.get(MessageKey.QUESTION), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				// Clear the set
				while (preferenceSet.size() > 1) {
					// The list row and the set entry are removed together so their indices stay
					// aligned.
					preferenceList.removeAt(0);
					preferenceSet.remove(0);
				}
				// Display first data
				setCurrentIndex(0);
				// Reset body
				syncPreference(true);
				preferenceSet.reset();
				valueSelector.refresh();
				syncPreference(false);
				// Modify default preferences data
				Preference p = preferenceSet.get(0);
				Bet b = p.getBet();
				// The surviving preference's bet is overwritten with initialState and the selector
				// redrawn to show it.
				b.copyFrom((Selectable) initialState);
				valueSelector.refresh();
				selectedIndex = initialIndex;
				// Add index to name
				int count = preferenceSet.size();
				String name = Messages.get(PfepMessages.PREFERENCE_NUMBER,
					count);
				p.setName(name);
				// Refresh
				syncPreference(false);
			}
		} else if (source == erasePreferenceButton) {
			// Erase
			Bet b = new Bet();
			b.copyFrom((Selectable) valueSelector.getBet());
			valueSelector.getBet().clear();
			if (!b.sameAs((Selectable) valueSelector.getBet())) {
				valueSelector.refresh();
				syncPreference(false);
			}
		} else if (source == selectDoubleButton) {
			Bet b = new Bet();
			// Starts again from initialState and clears every match whose outcome count is not
			// exactly 2. Columns 0..2 are the three outcomes. For example, a match holding 1 and
			// draw is kept, and a match holding only 2 is cleared.
			b.copyFrom((Selectable) valueSelector.getBet());
			valueSelector.getBet().copyFrom((Selectable) initialState);
			for (int i = 0; i < ConditionItem.getMatchCount(); i++) {
				if (valueSelector.getBet().getCount(i) != 2) {
					for (int j = 0; j < 3; j++) {
						valueSelector.getBet().set(i, j, false);
					}
				}
			}
			if (!b.sameAs((Selectable) valueSelector.getBet())) {
				valueSelector.refresh();
				syncPreference(false);
			}
		} else if (source == selectTrebleButton) {
			Bet b = new Bet();
			// Same as the double filter, but only matches holding all three outcomes are kept.
			b.copyFrom((Selectable) valueSelector.getBet());
			valueSelector.getBet().copyFrom((Selectable) initialState);
			for (int i = 0; i < ConditionItem.getMatchCount(); i++) {
				if (valueSelector.getBet().getCount(i) != 3) {
					for (int j = 0; j < 3; j++) {
						valueSelector.getBet().set(i, j, false);
					}
				}
			}
			if (!b.sameAs((Selectable) valueSelector.getBet())) {
				valueSelector.refresh();
				syncPreference(false);
			}
		} else if (source == selectMultipleButton) {
			Bet b = new Bet();
			// Clears only single-outcome matches; matches with two or three outcomes stay, and
			// empty ones are unchanged.
			b.copyFrom((Selectable) valueSelector.getBet());
			valueSelector.getBet().copyFrom((Selectable) initialState);
			for (int i = 0; i < ConditionItem.getMatchCount(); i++) {
				if (valueSelector.getBet().getCount(i) == 1) {
					for (int j = 0; j < 3; j++) {
						valueSelector.getBet().set(i, j, false);
					}
				}
			}
			if (!b.sameAs((Selectable) valueSelector.getBet())) {
				valueSelector.refresh();
				syncPreference(false);
			}
		} else if (source == disableCheckBox) {
			// The new active flag is stored first, then resetFilter drops the stored result before
			// the controls are redrawn.
			syncPreference(true);
			resetFilter();
			syncPreference(false);
		}
	}

	/**
	 * Refresh labels
	 */
	final void refreshCounts() {
		// Count active and inactive preferences
		int activeCount = preferenceList.getActiveCount();
		int inactiveCount = preferenceList.getInactiveCount();
		// Update labels
		activeCountLabel.setText(Messages.get(
			PfepMessages.NB_PREF_ACTIVATED, activeCount));
		inactiveCountLabel.setText(Messages.get(
			PfepMessages.NB_PREF_DESACTIVATED, inactiveCount));
	}

	/**
	 * Synchronize values
	 * 
	 * @param active Update the model with the values of the interface
	 */
	private void syncPreference(boolean active) {
		// Model-to-controls direction.
		if (!active) {
			// Update controls
			Preference preference = preferenceSet.get(currentIndex);
			int matchCount = preference.getSelectionCount();
			matchCountLabel.setText(Messages.get(
				PfepMessages.STATIC_NB_PREFERENCE_MATCH,
				matchCount));
			// setValue fires stateChanged only when the value differs. That handler writes the
			// same value back and reruns this branch, where the spinner already matches, so the
			// nesting stops after one level per spinner.
			minSpinner.setValue(preference.getMin());
			maxSpinner.setValue(preference.getMax());
			// Caret is saved because setText moves it.
			int caret = nameField.getCaretPosition();
			// [WARNING] This action can set caret to 0
			String name = preference.getName();
			// When the name contains two distinct quote characters, the text between them is
			// replaced by the preference's quoted text. For example, in Pref "old" x the quotes
			// are at 5 and 9, giving Pref " + quoted + " x.
			int p1 = name.indexOf('"');
			if (p1 >= 0) {
				int p2 = name.lastIndexOf('"');
				if (p2 != p1) {
					String email = preference.getQuotedText();
					name = name.substring(0, p1 + 1) + email
						+ name.substring(p2);
				}
			}
			nameField.setText(name);
			// The caret is restored only when it falls strictly inside the new text.
			if (caret >= 0 && caret < nameField.getText().length()) {
				nameField.setCaretPosition(caret);
			}
			// The displayed name, with any quoted substitution, is written back to the model.
			preference.setName(nameField.getText());
			disableCheckBox.setSelected(!preference.isActive());
			// Update list
			preferenceList.showCurrent(currentIndex);
			preferenceList.repaint();
			pageButton.setText(Integer.toString(currentIndex + 1));
			if (selectedIndex >= 0) {
				indexField.setText(Integer.toString(selectedIndex));
			} else {
				indexField.setText("...");
			}
			// Update button states
			boolean valid = preference.getSelectionCount() > 0;
			removeConditionButton.setEnabled(preferenceSet.size() > 1);
			nextButton.setEnabled(valid
				&& currentIndex < preferenceSet.size() - 1);
			previousButton.setEnabled(valid && currentIndex > 0);
			refreshCounts();
		} else {
			// Read selection
			Preference pref = preferenceSet.get(currentIndex);
			pref.setMin(((Integer) minSpinner.getValue()).intValue());
			pref.setMax(((Integer) maxSpinner.getValue()).intValue());
			pref.setName(nameField.getText());
			pref.setActive(!disableCheckBox.isSelected());
		}
	}

	/**
	 * Add a new preference and select it
	 */
	final void duplicateSelected() {
		// Stores the outgoing preference's edits, appends a preference through addPreference and
		// shows it.
		syncPreference(true);
		addPreference();
		syncPreference(false);
	}

	/**
	 * Add a preference
	 */
	private void addPreference() {
		// addNew returns the new index. A return of 0 means the set was empty, so the bet is
		// seeded from initialState. The name uses the size after adding, for example 3 when two
		// preferences already existed.
		int count = preferenceSet.addNew();
		Preference preference = preferenceSet.get(count);
		if (count == 0) {
			preference.getBet().copyFrom((Selectable) initialState);
		}
		int size = preferenceSet.size();
		String name = Messages.get(PfepMessages.PREFERENCE_NUMBER, size);
		preference.setName(name);
		addPreferenceToList(preference);
		setCurrentIndex(count);
		refreshCounts();
	}

	/**
	 * Add a preference to the list
	 * 
	 * @param p Preference to add
	 */
	private void addPreferenceToList(Preference p) {
		preferenceList.add(p);
	}

	/**
	 * Refresh list
	 */
	final void refreshList() {
		// Rebuilds every row from preferenceSet, then reselects the previous index, which
		// setCurrentIndex lowers to the last row if it is now too large.
		int i0 = currentIndex;
		preferenceList.clearRows();
		// Read preferences
		for (int i = 0; i < preferenceSet.size(); i++) {
			Preference preference = preferenceSet.get(i);
			addPreferenceToList(preference);
		}
		setCurrentIndex(i0);
		refreshCounts();
	}

	/**
	 * Remove selected preference
	 */
	final void removeSelected() {
		// Must have at least one element left
		if (preferenceSet.size() > 1) {
			// Edits are stored before rows change. When every row is selected, min becomes 1 so
			// sel[0] is kept. For example, with all 3 selected, sel[2] and sel[1] are removed.
			syncPreference(true);
			int sel[] = preferenceList.getSelection();
			int min = 0;
			if (sel.length == preferenceSet.size()) {
				min = 1;
			}
			// First delete from list
			for (int i = sel.length - 1; i >= min; i--) {
				// List rows and set entries are removed with the same indices in the same order,
				// keeping both sides aligned.
				preferenceList.removeAt(sel[i]);
			}
			// Then delete real data
			for (int i = sel.length - 1; i >= min; i--) {
				preferenceSet.remove(sel[i]);
			}
			// Refresh list and update index
			setCurrentIndex(currentIndex);
			syncPreference(false);
		}
	}

	/**
	 * Set current preference index
	 * 
	 * @param index New preference index
	 */
	final void setCurrentIndex(int index) {
		// Refresh index
		if (index >= preferenceList.getPreferenceCount()) {
			index = preferenceList.getPreferenceCount() - 1;
		}
		currentIndex = index;
		preferenceList.select(currentIndex);
		// Display
		Preference p = preferenceSet.get(currentIndex);
		// The selector is given the current preference's bet and the number of matches to show.
		valueSelector.setBet(p.getBet(), ConditionItem.getMatchCount());
		valueSelector.refresh();
	}

	/**
	 * Reset filter data
	 */
	final void resetFilter() {
		// Clear the result of the current preference
		Preference preference = preferenceSet.get(currentIndex);
		preference.clearResult();
		selectedIndex = -1;
	}

	/**
	 * Process a change event
	 * 
	 * @param e Change event
	 */
	@Override
	public final void stateChanged(ChangeEvent e) {
		// Only the two spinners register this listener, so any other source is the max spinner.
		if (e.getSource() == minSpinner) {
			Preference preference = preferenceSet
				.get(currentIndex);
			preference.setMin(((Integer) minSpinner.getValue())
				.intValue());
			syncPreference(false);
		} else {
			Preference preference = preferenceSet
				.get(currentIndex);
			preference.setMax(((Integer) maxSpinner.getValue())
				.intValue());
			syncPreference(false);
		}
	}

	/**
	 * Select a list of preferences to import
	 */
	protected final void addMatchingPreferences() {
		// Opens the grid import dialog; nothing changes when it is cancelled.
		Window parent = SwingUtilities.getWindowAncestor(ConditionPreferredDialog.this);
		ConditionPreferredImportDialog dlg = new ConditionPreferredImportDialog(
			parent, session.getContest());
		AppUtils.showDialog(dlg, parent);
		// Apply selection
		if (!dlg.isCancelled()) {
			int minGood = dlg.getMinGood();
			int maxGood = dlg.getMaxGood();
			boolean disabled = dlg.isDisabled();
			GridList gridSet = session.getContest().getGrids();
			boolean all = dlg.isAllGrids();
			int gridRuleMin = dlg.getRankMin();
			int gridRuleMax = dlg.getRankMax();
			// Import matching
			for (int i = 0; i < gridSet.size(); i++) {
				// Accept this grid?
				Grid grid = gridSet.get(i);
				int rank = grid.getRank();
				// A grid is taken when its rank is -1 and all grids were asked for, or when its
				// rank lies in [rankMin, rankMax]. For example, with the range 1..3, rank 2 is
				// taken, rank 5 is skipped, and rank -1 is taken only with all.
				if (!((rank == -1 && all)
					|| (rank >= gridRuleMin && rank <= gridRuleMax))) {
					continue;
				}
				// Create a new preference from this grid.
				Bet b = grid.getBet();
				int count = preferenceSet.addNew();
				Preference p = preferenceSet.get(count);
				Bet preferenceBet = p.getBet();
				preferenceBet.copyFrom((Selectable) b);
				// The name uses the new set size and the grid name, with a positive rank appended
				// as " - 2" and so on.
				int index = preferenceSet.size();
				String name = Messages.get(PfepMessages.PREF_NUMBER, index,
					grid.getName());
				if (rank > 0) {
					// Add rank to name
					name += " - " + rank;
				}
				p.setName(name);
				p.setMin(minGood);
				p.setMax(maxGood);
				p.setActive(!disabled);
				// Rows are appended without changing currentIndex, so the editor keeps showing the
				// same preference.
				addPreferenceToList(p);
			}
			// Force update
			refreshCounts();
		}
	}

	/**
	 * Add a copy of the current preference and select it
	 */
	private void duplicateCurrent() {
		// Only the bet is copied from the current preference; min, max and active come from
		// addNew, and the name is numbered from the new size.
		int index = preferenceSet.addNew();
		Preference copy = preferenceSet.get(index);
		Preference source = preferenceSet.get(currentIndex);
		copy.getBet().copyFrom((Selectable) source.getBet());
		int size = preferenceSet.size();
		copy.setName(Messages.get(PfepMessages.PREFERENCE_NUMBER, size));
		addPreferenceToList(copy);
		setCurrentIndex(index);
		refreshCounts();
	}

	/**
	 * Import preferences from a text file, one preference per line:
	 * count;min;max;match=values...;A|D;name
	 */
	private void importPreferences() {
		Messages.get(PfepMessages.PFEP_PREFERENCES);
		// Reads preferences from a text file. For example, 2;0;2;3=12;7=2;D;Test sets outcomes 0
		// and 2 on match 3 and outcome 2 on match 7, with min 0, max 2, inactive, named Test.
		String path = FileUtils.chooseFileToOpen(this, "txt", "");
		if (path != null && !"".equals(path)) {
			InputStreamReader reader = null;
			try {
				File file = new File(path);
				reader = new InputStreamReader(new FileInputStream(file));
				int imported = 0;
				int wrongLines = 0;
				int outOfBounds = 0;
				// Reads until the END_OF_FILE sentinel; the loop ends only through a break at the
				// sentinel or an exception.
				for (String line = FileUtils.readLine(reader);; line = FileUtils.readLine(reader)) {
					if (FileUtils.END_OF_FILE.equals(line)) {
						syncPreference(false);
						String message = "";
						// When nothing was imported, one error is shown instead of the summary.
						if (imported == 0) {
							JOptionPane.showMessageDialog(valueSelector,
								String.format(Messages.get(PfepMessages.MESSAGE_FILE_PREF_WRONG_FORMAT)),
								Messages.get(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
							break;
						}
						MessageKey titleKey = MessageKey.INFORMATION;
						int messageType = JOptionPane.INFORMATION_MESSAGE;
						if (imported > 0) {
							if (imported == 1) {
								message += String.format(Messages.get(PfepMessages.MESSAGE_FILE_PREF_IMPORTED));
							} else {
								message += String.format(Messages.get(PfepMessages.MESSAGE_FILE_PREFS_IMPORTED),
									imported);
							}
						}
						// Any bad or out-of-range line turns the summary into a warning, with one
						// message line per kind of problem.
						if (wrongLines > 0) {
							titleKey = MessageKey.WARNING;
							messageType = JOptionPane.WARNING_MESSAGE;
							if (!"".equals(message)) {
								message += "\n";
							}
							if (wrongLines == 1) {
								message += String.format(Messages.get(PfepMessages.MESSAGE_FILE_PREF_WRONG_LINES));
							} else {
								message += String.format(Messages.get(PfepMessages.MESSAGE_FILE_PREFS_WRONG_LINES),
									wrongLines);
							}
						}
						if (outOfBounds > 0) {
							titleKey = MessageKey.WARNING;
							messageType = JOptionPane.WARNING_MESSAGE;
							if (!"".equals(message)) {
								message += "\n";
							}
							if (outOfBounds == 1) {
								message += String.format(Messages.get(PfepMessages.MESSAGE_FILE_PREF_OUT_OF_BOUNDS));
							} else {
								message += String.format(Messages.get(PfepMessages.MESSAGE_FILE_PREFS_OUT_OF_BOUNDS),
									outOfBounds);
							}
						}
						JOptionPane.showMessageDialog(valueSelector, message, Messages.get(titleKey), messageType);
						break;
					}
					String[] fields = line.split(";");
					// Lines with fewer than three fields are skipped without being counted. A
					// non-numeric count, min, max or match number throws into the catch below and
					// ends the import; preferences already added stay in the set.
					if (fields.length >= 3) {
						int count = Integer.parseInt(fields[0]);
						int min = Integer.parseInt(fields[1]);
						int max = Integer.parseInt(fields[2]);
						// The line must hold at least count items after the three header fields.
						if (fields.length < count + 3) {
							wrongLines++;
							continue;
						}
						Bet bet = new Bet();
						boolean invalid = false;
						for (int n = 0; n < count; n++) {
							String item = fields[n + 3];
							String[] parts = item.split("=");
							if (parts.length != 2) {
								wrongLines++;
								invalid = true;
								break;
							}
							// Match numbers in the file start at 1. For example, 0, or a number
							// above the match count, is counted as out of bounds.
							int match = Integer.parseInt(parts[0]) - 1;
							if (match < 0 || match >= ConditionItem.getMatchCount()) {
								outOfBounds++;
								invalid = true;
								break;
							}
							String values = parts[1];
							// '1' sets column 0, the first character of the draw label sets column
							// 1, and '2' sets column 2. Other characters are ignored, and one
							// value string may set several columns.
							char draw = ConditionItem.getDrawLabel().charAt(0);
							if (values.indexOf('1') >= 0) {
								bet.set(match, 0, true);
							}
							if (values.indexOf(draw) >= 0) {
								bet.set(match, 1, true);
							}
							if (values.indexOf('2') >= 0) {
								bet.set(match, 2, true);
							}
						}
						if (!invalid) {
							boolean active = true;
							// A missing flag means active; any flag other than a or A means
							// inactive.
							if (fields.length > count + 3) {
								String flag = fields[count + 3];
								if (!"a".equals(flag) && !"A".equals(flag)) {
									active = false;
								}
							}
							String name = "";
							// The name is empty when absent. Fields after the name are ignored, so
							// a name containing ';' is cut there.
							if (fields.length > count + 3 + 1) {
								name = fields[count + 3 + 1];
							}
							int index = preferenceSet.addNew();
							Preference preference = preferenceSet.get(index);
							preference.setMin(min);
							preference.setMax(max);
							preference.getBet().copyFrom((Selectable) bet);
							preference.setName(name);
							preference.setActive(active);
							addPreferenceToList(preference);
							selectedIndex = -1;
							imported++;
						}
					}
				}
			} catch (Exception e) {
				AppUtils.logError(e);
				JOptionPane.showMessageDialog(this, e.getMessage(), Messages.get(MessageKey.ERROR),
					JOptionPane.ERROR_MESSAGE);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						AppUtils.logError(e);
					}
				}
			}
		}
	}

	/**
	 * Export the selected preferences to a text file
	 */
	private void exportPreferences() {
		Messages.get(PfepMessages.PFEP_PREFERENCES);
		String path = FileUtils.chooseFileToSave(this, "txt",
			Messages.get(PfepMessages.PFEP_PREFERENCES_FILE_NAME), "");
		if (path != null && !"".equals(path)) {
			OutputStreamWriter writer = null;
			try {
				File file = new File(path);
				writer = new OutputStreamWriter(new FileOutputStream(file));
				// Writes only the selected rows, in selection order, in the same layout the import
				// reads: the selection count, min and max, then one 1-based match=label item per
				// match with at least one outcome, then A or D and the name.
				int[] selection = preferenceList.getSelection();
				for (int i = 0; i < selection.length; i++) {
					Preference preference = preferenceSet.get(selection[i]);
					String line = preference.getSelectionCount() + ";" + preference.getMin() + ";"
						+ preference.getMax();
					Bet bet = preference.getBet();
					for (int match = 0; match < ConditionItem.getMatchCount(); match++) {
						if (bet.getCount(match) > 0) {
							line += String.format(";%d=%s", match + 1, bet.getLabel(match));
						}
					}
					line += ";" + (preference.isActive() ? "A" : "D");
					FileUtils.writeLine(writer, line + ";" + preference.getName());
				}
			} catch (Exception e) {
				AppUtils.logError(e);
				JOptionPane.showMessageDialog(this, e.getMessage(), Messages.get(MessageKey.ERROR),
					JOptionPane.ERROR_MESSAGE);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						AppUtils.logError(e);
					}
				}
			}
		}
	}

	/**
	 * Toggle the active state of the current preference
	 */
	private void toggleActive() {
		// Acts only when the list's current selection is the preference being edited. It clears
		// the preference's result because the active flag changed.
		if (preferenceList.getCurrentSelection() == currentIndex) {
			Preference preference = preferenceSet.get(currentIndex);
			preference.setActive(!preference.isActive());
			resetFilter();
			syncPreference(false);
		}
	}

	/**
	 * Enable the popup menu actions according to the list selection
	 */
	private void updateMenuActions() {
		// With nothing selected, only add and selectAll stay on. With one selection, the enabling
		// follows that preference's state and position. With several, bulk activate, deactivate
		// and delete are on, while edit and move are off.
		int[] selection = preferenceList.getSelection();
		selectAllAction.setEnabled(true);
		if (selection.length == 0) {
			addAction.setEnabled(true);
			duplicateAction.setEnabled(false);
			editAction.setEnabled(false);
			activateAction.setEnabled(false);
			deactivateAction.setEnabled(false);
			moveUpAction.setEnabled(false);
			moveDownAction.setEnabled(false);
			return;
		}
		if (selection.length == 1) {
			Preference preference = preferenceList.getPreference(selection[0]);
			addAction.setEnabled(true);
			// With a single selection this is false only when the list has exactly one row.
			duplicateAction.setEnabled(selection.length < preferenceList.getPreferenceCount());
			editAction.setEnabled(true);
			activateAction.setEnabled(!preference.isActive());
			deactivateAction.setEnabled(preference.isActive());
			moveUpAction.setEnabled(preferenceList.getCurrentSelection() > 0);
			moveDownAction.setEnabled(
				preferenceList.getCurrentSelection() < preferenceList.getPreferenceCount() - 1);
			deleteAction.setEnabled(true);
			return;
		}
		addAction.setEnabled(true);
		duplicateAction.setEnabled(selection.length < preferenceList.getPreferenceCount());
		editAction.setEnabled(false);
		activateAction.setEnabled(true);
		deactivateAction.setEnabled(true);
		deleteAction.setEnabled(true);
		moveUpAction.setEnabled(false);
		moveDownAction.setEnabled(false);
	}

	/**
	 * Follow the list selection; editing is only possible with a single
	 * selected preference
	 */
	private void onSelectionChanged() {
		int[] selection = preferenceList.getSelection();
		boolean single = selection.length == 1;
		// A single selection switches the edited preference, storing the outgoing edits first. The
		// editing controls are enabled only while exactly one row is selected.
		if (single) {
			int index = selection[0];
			if (index >= 0 && index != currentIndex) {
				syncPreference(true);
				setCurrentIndex(index);
				syncPreference(false);
			}
		}
		valueSelector.setEnabled(single);
		maxSpinner.setEnabled(single);
		minSpinner.setEnabled(single);
		erasePreferenceButton.setEnabled(single);
		selectDoubleButton.setEnabled(single);
		selectTrebleButton.setEnabled(single);
		selectMultipleButton.setEnabled(single);
		disableCheckBox.setEnabled(single);
		nameField.setEnabled(single);
	}

	/**
	 * Store the edited values and refresh the display
	 */
	private void resync() {
		// Stores the edited values, then redraws from the model so the quoted-name substitution
		// and the counts are refreshed.
		syncPreference(true);
		syncPreference(false);
	}
}
