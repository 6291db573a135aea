/*
 * A Swing panel that lets the user add grids, edit seven kinds of grid filter and run the filter
 * count, all against one shared GridReducer model. The package-private static helpers take the
 * panel as an argument and follow one pattern: most check FilterGuard or the licence, give a
 * dialog a duplicate of the model's filter, copy it back when confirmed, invalidate the stored
 * result and notify the registered GridChangeListeners. setActionsEnabled caches whether filtering
 * is possible in hasFilters, and setFilterActionsEnabled reads that cache, so the first must run
 * before the second gives a meaningful answer. calculate runs FilterComputationThread behind a
 * ProgressDialog and shows the count it produces in resultField.
 */
package com.qualaza.pfep.ui.dialogs.filter;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.core.model.grid.CombiFilter;
import com.qualaza.lib.core.model.grid.ConcoursFilter;
import com.qualaza.lib.core.model.grid.EstimatorFilter;
import com.qualaza.lib.core.model.grid.GridEntry;
import com.qualaza.lib.core.model.grid.GridRow;
import com.qualaza.lib.core.model.grid.GroupFilter;
import com.qualaza.lib.core.model.grid.PreferencesFilter;
import com.qualaza.lib.core.model.grid.ProbaFilter;
import com.qualaza.lib.core.model.grid.SignFilter;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.core.util.ProgressTracker;
import com.qualaza.lib.core.util.ReportWriter;
import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.dialog.ProgressDialog;
import com.qualaza.lib.ui.event.change.GridChangeEvent;
import com.qualaza.lib.ui.event.change.GridChangeListener;
import com.qualaza.lib.ui.event.change.GridChangeType;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.util.ImageLoader;
import com.qualaza.lib.ui.util.PanelDecorator;
import com.qualaza.pfep.core.LicenseManager;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.control.FilterGuard;
import com.qualaza.pfep.ui.dialogs.TextPreviewDialog;
import com.qualaza.pfep.ui.dialogs.grid.SimpleGridDialog;
import com.qualaza.pfep.ui.dialogs.grid.SimpleGridDialogFactory;
import com.qualaza.pfep.ui.dialogs.percentage.PercentageGridDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Each Action is built with this panel, and the static helpers below reach the package-private
 * fields calculateAction, resultField, filterModel and licenceChecker directly.
 */
public final class FilterActionsPanel extends JPanel {
	private Action simpleGridAction;
	private Action importAction;
	private Action percentageAction;
	private Action signAction;
	private Action combiAction;
	private Action preferencesAction;
	private Action probaAction;
	private Action groupAction;
	private Action estimatorAction;
	private Action concoursAction;
	private Action resetAction;
	/**
	 * Package-private so calculate can disable it after a run; setActionsEnabled turns it on only
	 * while the model's third count is negative.
	 */
	Action calculateAction;
	/**
	 * Read-only display of the latest count, or "..." while no count is known.
	 */
	JTextField resultField;
	/**
	 * The one model read and written by every helper; the filter editors change its filter objects
	 * in place through copyFrom.
	 */
	GridReducer filterModel;
	
	/**
	 * Raw list of GridChangeListener; there is no removal, and a listener added twice is notified
	 * twice.
	 */
	private ArrayList listeners = new ArrayList();
	/**
	 * Cached by setActionsEnabled: true only when actions were enabled and the model held at least
	 * one grid.
	 */
	private boolean hasFilters = false;	
	/**
	 * When true, checkLicence never offers the server check and relies on hasLicence alone.
	 */
	private boolean skipLicenceCheck;
	LicenseManager licenceChecker;
	
	/**
	 * panelHost decorates both button columns; the layout is a grid-entry box on top and a filter
	 * box filling the rest.
	 */
	public FilterActionsPanel(PanelDecorator panelHost, LicenseManager licenceChecker, GridReducer filterModel, boolean skipLicenceCheck) {
		super();
		
		this.skipLicenceCheck = skipLicenceCheck;
		setLayout(new BorderLayout(5, 5));
		setBackground(LookAndFeelDefaults.whiteColor);
		
		this.filterModel = filterModel;		
		this.licenceChecker = licenceChecker;
		
		// Actions
		simpleGridAction = new SimpleGridAction(this);
		
		// percentageAction and resetAction get no button here; they are only reachable through
		// getGridActions and getFilterActions.
		percentageAction = new PercentageAction(this);
		importAction = new ImportAction(this);		
		calculateAction = new CalculateAction(this);
		signAction = new SignFilterAction(this);
		combiAction = new CombiFilterAction(this);
		preferencesAction = new PreferencesFilterAction(this);
		probaAction = new ProbaFilterAction(this);
		groupAction = new GroupFilterAction(this);
		estimatorAction = new EstimatorFilterAction(this);
		concoursAction = new ConcoursFilterAction(this);
		resetAction = new ResetFiltersAction(this);
		
		// field
		resultField = new JTextField("...");
		// Starts as "...", the same text refreshCount uses for an unknown count.
		resultField.setEditable(false);
		resultField.setHorizontalAlignment(JTextField.CENTER);
		resultField.setOpaque(true);
		resultField.setBackground(LookAndFeelDefaults.whiteColor);
		
		// Panel grille
		JPanel addGridPanel = new JPanel(new BorderLayout(5, 5));
		addGridPanel.setBackground(LookAndFeelDefaults.menuBackground);
		addGridPanel.setBorder(RoundedTitleBorder.createPrimary(Messages.get(UiText.ADD_SIMPLE_GRID_TITLE)));
		addGridPanel.setBackground(LookAndFeelDefaults.whiteColor);
			// Labels and buttons both use a 2x1 GridLayout with equal gaps, so row i of the labels
			// lines up beside row i of the buttons.
			JPanel labels = new JPanel(new GridLayout(2,1,3,3));
			labels.setBackground(LookAndFeelDefaults.menuBackground);
			labels.add(new JLabel(Messages.get(UiText.ADD_GRID_PERCENTAGE)));
			labels.add(new JLabel(Messages.get(UiText.ADD_GRID_SIMPLE_AND_IMPORT)));
			JPanel buttons = new JPanel(new GridLayout(2,1,3,3));
			buttons.setBackground(LookAndFeelDefaults.menuBackground);
			panelHost.decorate(buttons);
			buttons.add(AppUtils.createArrowActionButton(simpleGridAction));				
			buttons.add(AppUtils.createArrowActionButton(importAction));
		addGridPanel.add(labels, BorderLayout.CENTER);
		addGridPanel.add(buttons, BorderLayout.EAST);
		
		// Panel filtre
		JPanel filtersPanel = new JPanel(new BorderLayout(5, 5));
		filtersPanel.setBackground(LookAndFeelDefaults.menuBackground);
		filtersPanel.setBorder(RoundedTitleBorder.createPrimary(Messages.get(UiText.GRID_FILTER_TITLE)));
		filtersPanel.setBackground(LookAndFeelDefaults.whiteColor);
			// Eight rows: seven filter labels plus the calculate button row. This matches
			// filterButtons below, so the calculate button sits level with resultField.
			JPanel filterLabels = new JPanel(new GridLayout(8,1,3,3));
			filterLabels.setBackground(LookAndFeelDefaults.menuBackground);
			filterLabels.add(new JLabel(Messages.get(UiText.ADD_FILTER_SIGN)));
			filterLabels.add(new JLabel(Messages.get(UiText.ADD_FILTER_COMBI)));
			filterLabels.add(new JLabel(Messages.get(UiText.ADD_FILTER_PREFERENCES)));
			filterLabels.add(new JLabel(Messages.get(UiText.ADD_FILTER_PROBA)));
			filterLabels.add(new JLabel(Messages.get(UiText.ADD_FILTER_GROUP)));
			filterLabels.add(new JLabel(Messages.get(UiText.ADD_FILTER_ESTIMATOR)));
			filterLabels.add(new JLabel(Messages.get(UiText.ADD_FILTER_CONCOURS)));
			
			// Two icons are passed, one normal and one greyed, for the button backed by
			// calculateAction.
			JButton calculateButton = AppUtils.createImageActionButton(this.calculateAction, ImageLoader.loadIcon("main/images/new/btn_calculer.png"), ImageLoader.loadIcon("main/images/new/btn_calculer_greyed.png"));			
				
			JPanel total = new JPanel(new BorderLayout(0, 0));
			total.add(calculateButton, BorderLayout.EAST);
			filterLabels.add(total);
			
			// The eighth row holds resultField instead of an arrow button, keeping it beside the
			// calculate button.
			JPanel filterButtons = new JPanel(new GridLayout(8,1,3,3));
			filterButtons.setBackground(LookAndFeelDefaults.menuBackground);
			panelHost.decorate(filterButtons);
			filterButtons.add(AppUtils.createArrowActionButton(signAction));				
			filterButtons.add(AppUtils.createArrowActionButton(combiAction));
			filterButtons.add(AppUtils.createArrowActionButton(preferencesAction));
			filterButtons.add(AppUtils.createArrowActionButton(probaAction));
			filterButtons.add(AppUtils.createArrowActionButton(groupAction));
			filterButtons.add(AppUtils.createArrowActionButton(estimatorAction));
			filterButtons.add(AppUtils.createArrowActionButton(concoursAction));
			
			filterButtons.add(resultField);
		filtersPanel.add(filterLabels, BorderLayout.CENTER);
		filtersPanel.add(filterButtons, BorderLayout.EAST);
		
		// final
		add(addGridPanel, BorderLayout.NORTH);
		add(filtersPanel, BorderLayout.CENTER);
		
	}
		
	/**
	 * A new array on each call, in the order simple grid, percentage, import.
	 */
	public final Action[] getGridActions() {
		return new Action[] { simpleGridAction, percentageAction, importAction };
	}

	/**
	 * The last entry is resetAction, which has no button in this panel.
	 */
	public final Action[] getFilterActions() {
		return new Action[] { signAction, combiAction, preferencesAction, probaAction, groupAction, estimatorAction, concoursAction, resetAction };
	}
	
	public final void addListener(GridChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Iterates a clone, so a listener that calls addListener during notification causes no
	 * ConcurrentModificationException; a listener added that way is first notified on the next
	 * event.
	 */
	private void fireChange(GridChangeEvent evt) {
		ArrayList localListeners = (ArrayList) listeners.clone();
		for (Iterator ite=localListeners.iterator(); ite.hasNext();) {
			((GridChangeListener) ite.next()).gridChanged(evt);
		}
	}

	public final void setActionsEnabled(boolean enable) {
		int gridsCount = filterModel.countAll();
		// Filters need at least one grid. For example, enable=true with countAll()=0 turns grid
		// entry on and leaves every filter action off.
		boolean applyfilters = enable && gridsCount > 0;
		
		simpleGridAction.setEnabled(enable);
		importAction.setEnabled(enable);
		// Must be stored here, because setFilterActionsEnabled uses this value without recounting
		// grids.
		hasFilters = applyfilters;

		percentageAction.setEnabled(enable);
		// refreshCount treats -1 as "no count yet", so calculate is offered only while the result
		// is pending.
		calculateAction.setEnabled(applyfilters && filterModel.getThirdCount() < 0);
		signAction.setEnabled(applyfilters);		
		combiAction.setEnabled(applyfilters);		
		preferencesAction.setEnabled(applyfilters);		
		probaAction.setEnabled(applyfilters);
		groupAction.setEnabled(applyfilters);
		estimatorAction.setEnabled(applyfilters);
		concoursAction.setEnabled(applyfilters);
		resetAction.setEnabled(applyfilters);
	}
	
	public final void setFilterActionsEnabled(boolean enable) {		
		// Unlike setActionsEnabled, percentageAction follows the filter state here, and
		// calculateAction is left as it was.
		boolean applyfilters = enable && hasFilters;
		
		simpleGridAction.setEnabled(enable);
		importAction.setEnabled(enable);
		percentageAction.setEnabled(applyfilters);
		
		signAction.setEnabled(applyfilters);		
		combiAction.setEnabled(applyfilters);		
		preferencesAction.setEnabled(applyfilters);		
		probaAction.setEnabled(applyfilters);		
		groupAction.setEnabled(applyfilters);		
		estimatorAction.setEnabled(applyfilters);		
		concoursAction.setEnabled(applyfilters);
		resetAction.setEnabled(applyfilters);
	}

	public final void refreshCount() {
		int count = filterModel.getThirdCount();
		
		// Only -1 shows "..."; any other value, including other negatives, is printed as a number.
		if (count == -1) {
			resultField.setText("...");
		} else {
			resultField.setText(Integer.toString(count));			
		}
	}

	/**
	 * Returns true only when a licence is held and the config passes the contest checks, showing
	 * one dialog for each failure. mandatoryContest also demands config.hasConcours().
	 */
	final boolean checkLicence(boolean mandatoryContest) {
		boolean filterable = false;
		BetGrid config = filterModel.getConfig();		
		String msg = null;
		Window mainframe = SwingUtilities.getWindowAncestor(FilterActionsPanel.this);

		boolean licence = licenceChecker.isLicenceVerified();
		// An unverified licence with checks not skipped asks the user first; otherwise the cached
		// hasLicence answer decides.
		if (!licence && !skipLicenceCheck) {
			msg = Messages.get(UiText.MESSAGE_CHECK_SERVER_LICENCE);
			// showConfirmDialog returns 0 for YES_OPTION; answering No leaves filterable false and
			// shows nothing more.
			if (JOptionPane.showConfirmDialog(mainframe, msg, Messages.get(MessageKey.INFORMATION), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == 0) {
				try {
					// A true return means the server check completed; hasLicence then tells
					// whether a licence was granted.
					if (licenceChecker.checkServerLicence()) {
						licence = licenceChecker.hasLicence();
						if (!licence) {
							msg = Messages.get(UiText.MESSAGE_NO_SERVER_LICENCE);
							JOptionPane.showMessageDialog(mainframe, msg, Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
						} else {
							filterable = true;
							msg = Messages.get(UiText.MESSAGE_FILTER_LICENSE_OK);
							JOptionPane.showMessageDialog(mainframe, msg, Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
						}

					} else {
						msg = Messages.get(UiText.MESSAGE_SERVER_LICENCE_NOT_CHECKED);
						JOptionPane.showMessageDialog(mainframe, msg, Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);						
					}

				} catch (Exception e) {
					// Any exception from the check is logged and shown with msg as last assigned,
					// and filterable stays false.
					AppUtils.logException(e);
					JOptionPane.showMessageDialog(mainframe, msg, Messages.get(MessageKey.INFORMATION), JOptionPane.ERROR_MESSAGE);
				}
			}
			
		} else {
			licence = licenceChecker.hasLicence();
			if (!licence) {
				msg = Messages.get(UiText.MESSAGE_NO_SERVER_LICENCE);
				JOptionPane.showMessageDialog(mainframe, msg, Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
			} else {
				filterable = true;
			}
		}

		// The checks run in order and the first failure picks the message. A contest id of -1
		// gives the usage-condition message even when the config is also not ready.
		if (filterable) {
			msg = "";
			if (config.getContestId() == -1) {
				msg = Messages.get(UiText.MESSAGE_FILTER_USAGE_CONDITION);
				filterable = false;
			} else if (!config.isReady()) {
				msg = Messages.get(UiText.MESSAGE_FILTER_ONLY_LOTOFOOT);
				filterable = false;
			} else if (mandatoryContest && !config.hasConcours()) {
				msg = Messages.get(UiText.MESSAGE_FILTER_NO_CONCOURS);
				filterable = false;
			} 
			if (!filterable) {
				JOptionPane.showMessageDialog(mainframe, msg, Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
			}
		}

		return filterable;
	}

	/**
	 * Appends rows from PercentageGridDialog to the model's current rows. refreshGrids runs first
	 * so the rows read are up to date before merging.
	 */
	static void addPercentageGrid(FilterActionsPanel panel) {
		panel.filterModel.refreshGrids();
		GridRow[] rows = panel.filterModel.getGridRows();
		int rowCount = panel.filterModel.getGridRowCount();
		Window window = SwingUtilities.getWindowAncestor(panel);
		PercentageGridDialog dialog = new PercentageGridDialog(window, panel.filterModel.getConfig(), panel.licenceChecker);
		AppUtils.showDialog(dialog, window);
		if (!dialog.isCancelled()) {
			GridRow[] addedRows = dialog.getRows();
			int addedCount = dialog.getRowCount();
			GridRow[] mergedRows = AppUtils.getGridEngine().mergeRows(rows, rowCount, addedRows, addedCount);
			// With 10 merged rows, lastIndex is 9, and that value is the second argument to both
			// toEntries and setEntries.
			int lastIndex = mergedRows.length - 1;
			GridEntry[] entries = AppUtils.getGridEngine().toEntries(mergedRows, lastIndex);
			panel.filterModel.setEntries(entries, lastIndex);
			// Fires only after a confirmed dialog; cancelling leaves the model untouched.
			panel.fireChange(new GridChangeEvent(panel, GridChangeType.FILTER_CHANGED, false));
		}
	}

	/**
	 * importMode switches the same dialog between manual entry and import. Confirmed entries are
	 * prepared by the grid engine and given to setEntries with their full length as the count.
	 */
	static void addSimpleGrid(FilterActionsPanel panel, boolean importMode) {
		Window window = SwingUtilities.getWindowAncestor(panel);
		SimpleGridDialog dialog = SimpleGridDialogFactory.getInstance().createDialog(window, panel.filterModel.getConfig(),
				panel.filterModel.getPrimaryData(), panel.filterModel.getSecondaryData(), panel.filterModel.getStatistics());
		dialog.setImportMode(importMode);
		dialog.showDialog(window);
		if (!dialog.isCancelled()) {
			GridEntry[] entries = dialog.getEntries();
			int count = entries.length;
			GridEntry[] preparedEntries = AppUtils.getGridEngine().prepareEntries(entries, count);
			panel.filterModel.setEntries(preparedEntries, count);
			panel.fireChange(new GridChangeEvent(panel, GridChangeType.FILTER_CHANGED, false));
		}
	}

	/**
	 * The worker thread starts before the progress dialog is shown, and results and warnings are
	 * read only after showDialog returns.
	 */
	static void calculate(FilterActionsPanel panel) {
		Window window = SwingUtilities.getWindowAncestor(panel);
		if (FilterGuard.getInstance().canFilter(window, panel.filterModel)) {
			List results = new ArrayList<>();
			ProgressDialog progress = new ProgressDialog(window);
			List warnings = new ArrayList<>();
			FilterComputationThread thread = new FilterComputationThread(panel, progress, results, warnings);
			thread.start();
			AppUtils.showDialog(progress, window);
			if (!progress.isCancelled()) {
				// the thread stores the resulting count as first element
				int count = results.size() > 0 ? ((Integer) results.get(0)).intValue() : 0;
				panel.fireChange(new GridChangeEvent(panel, GridChangeType.FILTER_CHANGED, false));
				panel.resultField.setText(Integer.toString(count));
				// Stays disabled until setActionsEnabled finds the third count negative again.
				panel.calculateAction.setEnabled(false);
				// A zero count returns early, so no warning about missing crosses is shown with
				// it.
				if (count == 0) {
					JOptionPane.showMessageDialog(window, Messages.get(UiText.WARNING_FILTER_ZERO),
							Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				if (warnings.size() > 0) {
					String msg = Messages.get(UiText.WARNING_FILTER_MISSING_CROSSES);
					// Only the first collected warning is shown, even if several were gathered.
					JOptionPane.showMessageDialog(window, msg + "\n" + (String) warnings.get(0),
							Messages.get(MessageKey.WARNING), JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	}

	/**
	 * The dialog edits a duplicate, so cancelling discards its changes. Rows come from
	 * getFilteredRows with no progress tracker, and the row count is read just after.
	 */
	static void editSignFilter(FilterActionsPanel panel) {
		Window window = SwingUtilities.getWindowAncestor(panel);
		if (FilterGuard.getInstance().canFilter(window, panel.filterModel)) {
			GridRow[] rows = panel.filterModel.getFilteredRows((ProgressTracker) null);
			int rowCount = panel.filterModel.getFilteredRowCount();
			SignFilter filter = (SignFilter) panel.filterModel.getSignFilter().duplicate();
			// The duplicate gets the config's match count before the dialog opens.
			filter.setMatchCount(panel.filterModel.getConfig().getMatchCount());
			SignFilterDialog dialog = new SignFilterDialog(window, filter, rows, rowCount);
			AppUtils.showDialog(dialog, window);
			// A confirmed but unchanged filter is a no-op: no copy, no invalidation, no event.
			if (!dialog.isCancelled() && !filter.isSameAs(panel.filterModel.getSignFilter())) {
				panel.filterModel.getSignFilter().copyFrom(filter);
				panel.filterModel.invalidateResult();
				panel.fireChange(new GridChangeEvent(panel, GridChangeType.FILTER_CHANGED, false));
			}
		}
	}

	/**
	 * Same flow as editSignFilter, without the match-count step.
	 */
	static void editCombiFilter(FilterActionsPanel panel) {
		Window window = SwingUtilities.getWindowAncestor(panel);
		if (FilterGuard.getInstance().canFilter(window, panel.filterModel)) {
			GridRow[] rows = panel.filterModel.getFilteredRows((ProgressTracker) null);
			int rowCount = panel.filterModel.getFilteredRowCount();
			CombiFilter filter = (CombiFilter) panel.filterModel.getCombiFilter().duplicate();
			CombiFilterDialog dialog = new CombiFilterDialog(window, filter, rows, rowCount);
			AppUtils.showDialog(dialog, window);
			if (!dialog.isCancelled() && !filter.isSameAs(panel.filterModel.getCombiFilter())) {
				panel.filterModel.getCombiFilter().copyFrom(filter);
				panel.filterModel.invalidateResult();
				panel.fireChange(new GridChangeEvent(panel, GridChangeType.FILTER_CHANGED, false));
			}
		}
	}

	/**
	 * The dialog also receives the model itself, its statistics and its reference data.
	 */
	static void editPreferencesFilter(FilterActionsPanel panel) {
		Window window = SwingUtilities.getWindowAncestor(panel);
		if (FilterGuard.getInstance().canFilter(window, panel.filterModel)) {
			GridRow[] rows = panel.filterModel.getFilteredRows((ProgressTracker) null);
			int rowCount = panel.filterModel.getFilteredRowCount();
			PreferencesFilter filter = (PreferencesFilter) panel.filterModel.getPreferencesFilter().duplicate();
			PreferencesFilterDialog dialog = new PreferencesFilterDialog(window, panel.filterModel, filter, rows, rowCount,
					panel.filterModel.getStatistics(), panel.filterModel.getReferenceData());
			AppUtils.showDialog(dialog, window);
			if (!dialog.isCancelled()) {
				if (!filter.isSameAs(panel.filterModel.getPreferencesFilter())) {
					panel.filterModel.getPreferencesFilter().copyFrom(filter);
					panel.filterModel.invalidateResult();
					panel.fireChange(new GridChangeEvent(panel, GridChangeType.FILTER_CHANGED, false));
					return;
				}
				// When isSameAs reports no change, the duplicate is still copied back, but the
				// result is not invalidated and no event fires.
				panel.filterModel.getPreferencesFilter().copyFrom(filter);
			}
		}
	}

	/**
	 * The dialog gets the config and licenceChecker in addition to the rows.
	 */
	static void editProbaFilter(FilterActionsPanel panel) {
		Window window = SwingUtilities.getWindowAncestor(panel);
		if (FilterGuard.getInstance().canFilter(window, panel.filterModel)) {
			GridRow[] rows = panel.filterModel.getFilteredRows((ProgressTracker) null);
			int rowCount = panel.filterModel.getFilteredRowCount();
			ProbaFilter filter = (ProbaFilter) panel.filterModel.getProbaFilter().duplicate();
			ProbaFilterDialog dialog = new ProbaFilterDialog(window, filter, rows, rowCount, panel.filterModel.getConfig(),
					panel.licenceChecker);
			AppUtils.showDialog(dialog, window);
			if (!dialog.isCancelled()) {
				if (!filter.isSameAs(panel.filterModel.getProbaFilter())) {
					panel.filterModel.getProbaFilter().copyFrom(filter);
					panel.filterModel.invalidateResult();
					panel.fireChange(new GridChangeEvent(panel, GridChangeType.FILTER_CHANGED, false));
					return;
				}
				panel.filterModel.getProbaFilter().copyFrom(filter);
			}
		}
	}

	/**
	 * Same flow as editPreferencesFilter, including the copy-back on an unchanged filter.
	 */
	static void editGroupFilter(FilterActionsPanel panel) {
		Window window = SwingUtilities.getWindowAncestor(panel);
		if (FilterGuard.getInstance().canFilter(window, panel.filterModel)) {
			GridRow[] rows = panel.filterModel.getFilteredRows((ProgressTracker) null);
			int rowCount = panel.filterModel.getFilteredRowCount();
			GroupFilter filter = (GroupFilter) panel.filterModel.getGroupFilter().duplicate();
			GroupFilterDialog dialog = new GroupFilterDialog(window, panel.filterModel, filter, rows, rowCount,
					panel.filterModel.getStatistics(), panel.filterModel.getReferenceData());
			AppUtils.showDialog(dialog, window);
			if (!dialog.isCancelled()) {
				if (!filter.isSameAs(panel.filterModel.getGroupFilter())) {
					panel.filterModel.getGroupFilter().copyFrom(filter);
					panel.filterModel.invalidateResult();
					panel.fireChange(new GridChangeEvent(panel, GridChangeType.FILTER_CHANGED, false));
					return;
				}
				panel.filterModel.getGroupFilter().copyFrom(filter);
			}
		}
	}

	/**
	 * No FilterGuard check here. checkLicence(false) may show dialogs, and its result goes to the
	 * dialog, which opens whether or not a licence is held.
	 */
	static void editEstimatorFilter(FilterActionsPanel panel) {
		Window window = SwingUtilities.getWindowAncestor(panel);
		BetGrid config = panel.filterModel.getConfig();
		boolean licenced = panel.checkLicence(false);
		GridRow[] rows = panel.filterModel.getFilteredRows((ProgressTracker) null);
		int rowCount = panel.filterModel.getFilteredRowCount();
		EstimatorFilter filter = (EstimatorFilter) panel.filterModel.getEstimatorFilter().duplicate();
		// The config's changed flag is cleared just before the dialog, which receives the same
		// config.
		config.setChanged(false);
		EstimatorFilterDialog dialog = new EstimatorFilterDialog(window, panel.licenceChecker, filter, rows, rowCount,
				panel.filterModel.getConfig(), licenced);
		AppUtils.showDialog(dialog, window);
		if (!dialog.isCancelled()) {
			if (!filter.isSameAs(panel.filterModel.getEstimatorFilter())) {
				panel.filterModel.getEstimatorFilter().copyFrom(filter);
				panel.filterModel.invalidateResult();
			} else {
				panel.filterModel.getEstimatorFilter().copyFrom(filter);
			}
			// Every confirmed edit fires an event, but the result is invalidated only when the
			// filter changed.
			panel.fireChange(new GridChangeEvent(panel, GridChangeType.FILTER_CHANGED, false));
		}
	}

	/**
	 * Rows are fetched before the licence check, and checkLicence(true) also requires the config
	 * to have a concours.
	 */
	static void editConcoursFilter(FilterActionsPanel panel) {
		Window window = SwingUtilities.getWindowAncestor(panel);
		GridRow[] rows = panel.filterModel.getFilteredRows((ProgressTracker) null);
		int rowCount = panel.filterModel.getFilteredRowCount();
		boolean licenced = panel.checkLicence(true);
		ConcoursFilter filter = (ConcoursFilter) panel.filterModel.getConcoursFilter().duplicate();
		ConcoursFilterDialog dialog = new ConcoursFilterDialog(window, panel.licenceChecker, filter, rows, rowCount,
				panel.filterModel.getConfig(), licenced);
		AppUtils.showDialog(dialog, window);
		if (!dialog.isCancelled()) {
			// Every confirmed edit is copied, invalidates the result and fires an event, with no
			// isSameAs comparison.
			panel.filterModel.getConcoursFilter().copyFrom(filter);
			panel.filterModel.invalidateResult();
			panel.fireChange(new GridChangeEvent(panel, GridChangeType.FILTER_CHANGED, false));
		}
	}

	/**
	 * Writes the filter report into memory and shows it as text. Writer and string use the
	 * platform default charset, so bytes and text agree.
	 */
	static void showFilterPreview(FilterActionsPanel panel) {
		Window window = SwingUtilities.getWindowAncestor(panel);
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			OutputStreamWriter writer = new OutputStreamWriter(stream);
			ReportWriter.write(writer, panel.filterModel, false, false, false, true, false,
					false, false, 0, false, false);
			// close flushes the writer; without it, buffered characters could be missing from the
			// stream.
			writer.close();
			String text = stream.toString();
			// An empty report means nothing was written, so a no-filter warning is shown instead.
			if (text.length() == 0) {
				text = Messages.get(UiText.WARNING_NO_FILTER_DEFINED);
			}
			TextPreviewDialog dialog = new TextPreviewDialog(window,
					Messages.get(UiText.DIALOG_TITLE_FILTER_PREVIEW), text);
			AppUtils.showDialog(dialog, window);
		} catch (Exception e) {
			AppUtils.logException(e);
			String title = Messages.get(MessageKey.INFORMATION);
			JOptionPane.showMessageDialog(window, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Disposes the progress dialog before showing the out-of-memory error, with the panel as the
	 * message's parent.
	 */
	static void showOutOfMemoryError(FilterActionsPanel panel, ProgressDialog progress) {
		progress.dispose();
		String title = Messages.get(MessageKey.ERROR);
		JOptionPane.showMessageDialog(panel, Messages.get(UiText.ERROR_OUT_OF_MEMORY), title, JOptionPane.ERROR_MESSAGE);
	}
}
