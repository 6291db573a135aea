/*
 * Swing panel that shows the Coupon controller's grid in a GridView, with buttons that set the
 * selected match's choices, add random choices and refresh the grid from the server. The
 * constructor builds the widgets and ends with loadGrid, which copies price, options, size, name
 * and game info from the controller and starts a licence check that governs the refresh button.
 * saveGrid sends the grid to the ApiSession and compares it with a snapshot taken beforehand to
 * report changes. Update and grid listeners are notified on copies of their lists.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.common.CommonUtils;
import com.qualaza.lib.core.common.coupon.Coupon;
import com.qualaza.lib.core.data.grid.ConditionBean;
import com.qualaza.lib.core.data.grid.ConditionItem;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.grid.GridView;
import com.qualaza.lib.ui.grid.event.UpdateEvent;
import com.qualaza.lib.ui.grid.event.UpdateEventType;
import com.qualaza.lib.ui.grid.event.UpdateListener;
import com.qualaza.lib.ui.laf.Borders;
import com.qualaza.lib.ui.laf.LafColors;
import com.qualaza.lib.ui.widget.GridFilter;
import com.qualaza.lib.ui.widget.IconLoader;
import com.qualaza.lib.ui.widget.TextButton;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.PfepMessageKey;
import com.qualaza.pfep.ui.grid.event.GridEvent;
import com.qualaza.pfep.ui.grid.event.GridListener;
import com.qualaza.pfep.ui.licence.LicenceDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panneau gérant la grille principale
 */
public final class GridGeneratorPanel
	extends JPanel
	implements ActionListener
{
	/**
	 * The table of matches; its model holds the selected match and its choices, which every choice
	 * button and random method edits.
	 */
	GridView gridView;
	Coupon controller;
	private DownloadAction downloadAction;
	
	/**
	 * Raw list of GridListener objects, fed by addGridListener and walked by fireGridEvent.
	 */
	ArrayList gridListeners = new ArrayList();
	/**
	 * Raw list of UpdateListener objects, which receive the events this panel raises itself
	 * (price, reset, update, filter).
	 */
	private ArrayList updateListeners = new ArrayList();
	private JButton corButton;
	private JButton homeButton;
	private JButton drawButton;
	private JButton awayButton;
	private JButton homeOrDrawButton;
	private JButton homeOrAwayButton;
	private JButton drawOrAwayButton;
	private JButton allButton;
	private JButton resetButton;
	/**
	 * Package-private so DownloadAction can turn refresh on or off; it starts disabled and only
	 * loadGrid's licence check, DownloadAction or licenceChecked enable it.
	 */
	JButton refreshButton;
	/**
	 * Session used to push grid updates and to ask whether this is the full version and whether
	 * the licence can be checked.
	 */
	ApiSession gridServer;
	private JTextField emptyField;
	JTextField gridNameField;
	JTextField priceField;
	GameInfoPanel detailsPanel;
	
	public GridGeneratorPanel(ApiSession gridServer, Coupon controller)
	{
		super();
		
		this.gridServer = gridServer;
		this.controller = controller;
		this.priceField = CommonUtils.createTextField(5);
		this.priceField.setHorizontalAlignment(SwingConstants.CENTER);
	
		gridView = new GridView();
		gridView.setSelectable(true);
		gridView.setSortable(true);
		// The view is sized from the controller's current grid, so controller.getGrid() must not
		// be null when the panel is built.
		gridView.setGridSize(controller.getGrid().getGridSize());
		
		this.downloadAction = new DownloadAction(this);
		
		gridNameField = new JTextField(Messages.get(PfepMessageKey.MANUAL_GRID), 18);
		gridNameField.setEditable(false);
		gridNameField.setHorizontalAlignment(SwingConstants.CENTER);
		
		emptyField = new JTextField(9);
		emptyField.setEditable(false);
		emptyField.setHorizontalAlignment(SwingConstants.CENTER);
		
		corButton = new TextButton(Messages.get(PfepMessageKey.COR));
		// The draw sign is read once here; refreshLabels rebuilds the button texts if it changes
		// later.
		String sign = ConditionItem.getDrawSign();
		homeButton = new TextButton("1");
		drawButton = new TextButton(sign);
		awayButton = new TextButton("2");
		
		homeOrDrawButton = new TextButton("1" + sign);
		homeOrAwayButton = new TextButton("12");
		drawOrAwayButton = new TextButton(sign + "2");
		
		allButton = new TextButton("1" + sign + "2");
		resetButton = new TextButton(Messages.get(PfepMessageKey.BUTTON_RESET));
		
		refreshButton = new JButton(IconLoader.load("main/images/new/refresh.png"));
		refreshButton.setRolloverIcon(IconLoader.load("main/images/new/refresh_hover.png"));
		refreshButton.setDisabledIcon(IconLoader.load("main/images/new/refresh_greyed.png"));
		// Disabled until loadGrid's licence check, or a download, allows refresh.
		refreshButton.setEnabled(false);
		refreshButton.setToolTipText(Messages.get(PfepMessageKey.BUTTON_UPDATE));
		
		setLayout(new BorderLayout(5, 5));
		setBorder(Borders.createTitled(Messages.get(PfepMessageKey.GRIDGENERATOR_PANEL_TITLE)));
		setBackground(LafColors.PANEL_BACKGROUND);
		
		JPanel northPanel = new JPanel(new BorderLayout(2, 2));
		JPanel commandPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		
		northPanel.setOpaque(false);
		commandPanel.setOpaque(false);
		
		commandPanel.add(CommonUtils.createButton(downloadAction, IconLoader.load("main/images/new/btn_telecharger.png"), null));
		northPanel.add(commandPanel, BorderLayout.NORTH);
		
		detailsPanel = new GameInfoPanel(gridNameField, emptyField, refreshButton,
										 controller.getGrid().getGameInfo());
		northPanel.add(detailsPanel, BorderLayout.SOUTH);
	
		JPanel griddedPanel = new JPanel(new BorderLayout(5, 5));
		griddedPanel.add(northPanel, BorderLayout.NORTH);
		griddedPanel.add(gridView, BorderLayout.CENTER);
		add(griddedPanel, BorderLayout.NORTH);
		
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		southPanel.setOpaque(false);
		southPanel.add(corButton);
		southPanel.add(homeButton);
		southPanel.add(drawButton);
		southPanel.add(awayButton);
		southPanel.add(homeOrDrawButton);
		southPanel.add(homeOrAwayButton);
		southPanel.add(drawOrAwayButton);
		southPanel.add(allButton);
		southPanel.add(resetButton);
		
		add(southPanel, BorderLayout.SOUTH);
		
		corButton.addActionListener(this);
		homeButton.addActionListener(this);
		drawButton.addActionListener(this);
		awayButton.addActionListener(this);
		homeOrDrawButton.addActionListener(this);
		homeOrAwayButton.addActionListener(this);
		drawOrAwayButton.addActionListener(this);
		allButton.addActionListener(this);
		resetButton.addActionListener(this);
		refreshButton.addActionListener(this);
	
		priceField.addKeyListener(new PriceKeyListener(this));
        // Called last because it uses priceField, gridView, detailsPanel, gridNameField and
        // refreshButton, which all must exist by now.
        loadGrid();
	}
	
	
	/**
	 * Impose un filtre sur la grille.
	 * Filtre les matches.
	 *
	 * @param filter Le filtre
	 */
	public final void setFilter(GridFilter filter)
	{
		gridView.setFilter(filter);
	}
	
	/**
	 * Redraws the view and rebuilds every button label that contains the draw sign, so they follow
	 * a changed sign.
	 */
	public final void refreshLabels(boolean refreshFavorites)
	{ 
		gridView.refresh(refreshFavorites);
		String sign = ConditionItem.getDrawSign();
		drawButton.setText(sign);
		homeOrDrawButton.setText("1" + sign);
		drawOrAwayButton.setText(sign + "2");
		allButton.setText("1" + sign + "2");
	}
	
	/**
	 * The menu item shares downloadAction with the toolbar button, so both open the same download
	 * flow; only the item's text differs.
	 */
	public final void addToMenu(JMenu menu)
	{
		JMenuItem downloadMenuItem;
		(downloadMenuItem = new JMenuItem(downloadAction)).setText(Messages.get(PfepMessageKey.PRONO_GRIDS));
		menu.add(downloadMenuItem);
	}
	
	/**
	 * The listener is registered both here and on the view, so it gets the panel's own events and
	 * the view's events.
	 */
	public final void addUpdateListener(UpdateListener listener)
	{
		updateListeners.add(listener);
		gridView.addUpdateListener(listener);
	}
	
	public final void addGridListener(GridListener listener)
	{
		gridListeners.add(listener);
	}
	
	private void notifyUpdateListeners(UpdateEvent event)
	{
		// Iterating a clone lets a listener add or remove listeners during onUpdate without a
		// ConcurrentModificationException.
		for (Iterator iterator = ((ArrayList)updateListeners.clone()).iterator();
			 iterator.hasNext();) {
		   ((UpdateListener)iterator.next()).onUpdate(event);
		}
	}
	
	public final void resetGrid()
	{
		notifyUpdateListeners(new UpdateEvent(this, UpdateEventType.RESET, false));
	}
	
	public final void clear()
	{
		gridView.clear();
	}
	
	public final void clearSelection()
	{
		gridView.getModel().clearSelection();
	}
	
	/**
	 * Picks a random match with no choice yet, selects it and sets one random single outcome on
	 * it; if every match already has a choice, a message is shown instead.
	 */
	public final void addRandomSimple()
	{
		int nbMatches = ConditionItem.getMatchCount();
		int menuAllowedSimple = -1;
		boolean dealAllowedSimple = false;
		
		// Stops at the first match whose choice count is zero; finding one is what allows the
		// random search below to end.
		for (int i = 0; !dealAllowedSimple && i < nbMatches; i++) {
			if (gridView.getModel().getChoiceCount(i) == 0) {
				dealAllowedSimple = true;
				break;
			}
		}
		
		if (dealAllowedSimple) {
			Random random = new Random(System.currentTimeMillis());
			
			// The index starts at -1 so the condition fails at once and a first random index is
			// drawn; draws repeat until they hit a match with zero choices. nextInt(31) gives 0 to
			// 30 and the modulo folds it into the match range, e.g. 20 % 14 = 6.
			for (menuAllowedSimple = -1; menuAllowedSimple == -1 ||
				 gridView.getModel().getChoiceCount(menuAllowedSimple) != 0;
				 menuAllowedSimple = random.nextInt(31) % nbMatches) {
			}
			
			int outcomeIndex;
			// 0, 1 or 2, mapped by applyOutcome to home, draw or away.
			outcomeIndex = random.nextInt(31) % 3;
			gridView.getModel().selectMatch(menuAllowedSimple);
			applyOutcome(outcomeIndex);
		} else {
			Window parentWindow = SwingUtilities.getWindowAncestor(this);
			JOptionPane.showMessageDialog(parentWindow,
										  Messages.get(PfepMessageKey.CANNOT_ADD_RANDOM_SIMPLE),
										  Messages.get(PfepMessageKey.ADD_RANDOM_ERROR),
										  JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Like addRandomSimple, but it targets a match with fewer than two choices and sets a random
	 * pair of outcomes on it.
	 */
	public final void addRandomDouble()
	{
		int nbMatches = ConditionItem.getMatchCount();
		int menuAllowedDouble = -1;
		boolean dealAllowedDouble = false;
		
		for (int i = 0; !dealAllowedDouble && i < nbMatches; i++) {
			if (gridView.getModel().getChoiceCount(i) < 2) {
				dealAllowedDouble = true;
				break;
			}
		}
		
		if (dealAllowedDouble) {
			Random random = new Random(System.currentTimeMillis());
			
			for (menuAllowedDouble = -1; menuAllowedDouble == -1 ||
				 gridView.getModel().getChoiceCount(menuAllowedDouble) >= 2;
				 menuAllowedDouble = random.nextInt(31) % nbMatches) {
			}
			
			int outcomeIndex;
			outcomeIndex = random.nextInt(31) % 3;
			gridView.getModel().selectMatch(menuAllowedDouble);
			// 0 sets home and draw, 1 sets draw and away, 2 sets home and away; the same pairs the
			// homeOrDraw, drawOrAway and homeOrAway buttons set.
			switch(outcomeIndex) {
			case 0: gridView.getModel().setChoices(true, true, false); break;
			case 1: gridView.getModel().setChoices(false, true, true); break;
			case 2: gridView.getModel().setChoices(true, false, true); break;
			}
		} else {
			Window parentWindow = SwingUtilities.getWindowAncestor(this);
			JOptionPane.showMessageDialog(parentWindow,
										  Messages.get(PfepMessageKey.CANNOT_ADD_RANDOM_DOUBLE),
										  Messages.get(PfepMessageKey.ADD_RANDOM_ERROR),
										  JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Targets a match with fewer than three choices and sets all three outcomes on it; the message
	 * is shown only when every match already has all three.
	 */
	public final void addRandomTreble()
	{
		int nbMatches = ConditionItem.getMatchCount();
		int menuAllowedTreble = -1;
		boolean dealAllowedTreble = false;
		
		for (int i = 0; !dealAllowedTreble && i < nbMatches; i++) {
			if (gridView.getModel().getChoiceCount(i) < 3) {
				dealAllowedTreble = true;
				break;
			}
		}
		
		if (dealAllowedTreble) {
			Random random = new Random(System.currentTimeMillis());
			
			for (menuAllowedTreble = -1; menuAllowedTreble == -1 ||
				 gridView.getModel().getChoiceCount(menuAllowedTreble) == 3;
				 menuAllowedTreble = random.nextInt(31) % nbMatches) {
			}
			
			gridView.getModel().selectMatch(menuAllowedTreble);
			gridView.getModel().setChoices(true, true, true);
		} else {
			Window parentWindow = SwingUtilities.getWindowAncestor(this);
			JOptionPane.showMessageDialog(parentWindow,
										  Messages.get(PfepMessageKey.CANNOT_ADD_RANDOM_TREBLE),
										  Messages.get(PfepMessageKey.ADD_RANDOM_ERROR),
										  JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Clears the model, then calls applyOutcome once per match with a random outcome index from 0
	 * to 2.
	 */
	public final void fillRandom()
	{
		int nbMatches = ConditionItem.getMatchCount();
		gridView.getModel().reset();
		Random random = new Random(System.currentTimeMillis());
		
		for (int i = 0; i < nbMatches; i++) {
			int randomInt = random.nextInt(31) % 3;
			applyOutcome(randomInt);
		}
	}
	
	/**
	 * Sets exactly one of the three outcomes; an index other than 0, 1 or 2 changes nothing.
	 */
	private void applyOutcome(int index)
	{
		switch(index) {
		case 0: gridView.getModel().setChoices(true, false, false); break;
		case 1: gridView.getModel().setChoices(false, true, false); break;
		case 2: gridView.getModel().setChoices(false, false, true); break;
		}
	}


	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// The buttons are told apart by reference, so each branch matches one button created in
		// the constructor.
		Object source = event.getSource();
		
		if (source == corButton) {
			gridView.getModel().applyCorrection();
		} else if (source == homeButton) {
			gridView.getModel().setChoices(true, false, false);
		} else if (source == drawButton) {
			gridView.getModel().setChoices(false, true, false);
		} else if (source == awayButton) {
			gridView.getModel().setChoices(false, false, true);
		} else if (source == homeOrDrawButton) {
			gridView.getModel().setChoices(true, true, false);
		} else if (source == homeOrAwayButton) {
			gridView.getModel().setChoices(true, false, true);
		} else if (source == drawOrAwayButton) {
			gridView.getModel().setChoices(false, true, true);
		} else if (source == allButton) {
			gridView.getModel().setChoices(true, true, true);
		} else if (source == resetButton) {
			gridView.getModel().reset();
		} else if (source == refreshButton) {
			// A manual refresh passes true so that, if nothing changed, the user is told so.
			saveGrid(true);
		}
	}
	
	public final void notifyGridUpdated()
	{
		notifyUpdateListeners(new UpdateEvent(this, UpdateEventType.UPDATED_GRID, false));
	}
	
	/**
	 * Sends the controller's grid to the server and, on success, reports a new id, changed team
	 * names, a new notice and a needed filter sync. The grid name field is refreshed only on
	 * success.
	 */
	public final void saveGrid(boolean displayNoChangeMsg)
	{
		boolean changeDone = false;
		boolean shouldDisplayMsg = true;
		Window parentWindow = SwingUtilities.getWindowAncestor(this);
		ConditionBean updatedGrid = controller.getGrid();
		ConditionBean originalGrid;
		originalGrid = new ConditionBean();
		// The copy is taken before updateGrid so the grid afterwards can be compared with its
		// earlier id, match list and notice.
		originalGrid.copyFrom(updatedGrid);
		boolean updateGridSuccess = false;
		
		try {
			updateGridSuccess = gridServer.updateGrid(updatedGrid);
		} catch (Exception e) {
			// An exception is logged and handled as a failed update, since updateGridSuccess stays
			// false.
			CommonUtils.logError(e);
		}
		
		if (!updateGridSuccess) {
			String errorMsg = Messages.get(PfepMessageKey.ERROR_UPDATING_GRID);
			
			// An id of -1 selects the message that the grid does not exist instead of the general
			// update error.
			if (updatedGrid.getId() == -1) {
				errorMsg = Messages.get(PfepMessageKey.ERROR_UPDATING_GRID_NOT_EXIST);
			}
			
			JOptionPane.showMessageDialog(parentWindow, errorMsg, Messages.get(
										  MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
			// Skips the name field update at the end, so the old name and date stay after a
			// failure.
			shouldDisplayMsg = false;
		} else {
			if (originalGrid.getId() != updatedGrid.getId()) {
				JOptionPane.showMessageDialog(parentWindow,
											  String.format(
								Messages.get(PfepMessageKey.MESSAGE_UPDATE_GRID_ID),
								Integer.valueOf(originalGrid.getId()),
								Integer.valueOf(updatedGrid.getId())),
								Messages.get(MessageKey.INFORMATION),
								JOptionPane.INFORMATION_MESSAGE);
				changeDone = true;
			}
			
			// An empty string from diffTeamNames means no team name changed; otherwise the view
			// takes the new match list and the names are listed in the warning.
			String changedNames = originalGrid.getMatchList().diffTeamNames(updatedGrid.getMatchList());
			
			if (!"".equals(changedNames)) {
				gridView.setMatchList(updatedGrid.getMatchList());
				String warnMsg = Messages.get(PfepMessageKey.MESSAGE_GRID_TEAM_NAMES_CHANGED);
				
				// The extra explanation is added only when the grid has not expired.
				if (updatedGrid.isExpired() == false) {
					warnMsg = warnMsg + "\n" + changedNames + "\n" +
							  Messages.get(PfepMessageKey.MESSAGE_GRID_TEAM_NAMES_CHANGED_2);
				}
				
				JOptionPane.showMessageDialog(parentWindow, warnMsg,
											  Messages.get(MessageKey.WARNING),
											  JOptionPane.WARNING_MESSAGE);
				changeDone = true;
			}
			
			String prevCode = originalGrid.getMatchList().getNotice();
			String currCode = updatedGrid.getMatchList().getNotice();
			
			// A notice is shown only when it is non-empty and differs from the one before the
			// update.
			if (!"".equals(currCode) && !currCode.equals(prevCode)) {
				String warnMsg = currCode;
				
				if (updatedGrid.isExpired() == false) {
					warnMsg = warnMsg + "\n" +
							  Messages.get(PfepMessageKey.MESSAGE_GRID_TEAM_NAMES_CHANGED_2);
				}
				
				JOptionPane.showMessageDialog(parentWindow, warnMsg,
											  Messages.get(MessageKey.WARNING),
											  JOptionPane.WARNING_MESSAGE);
				changeDone = true;
			}
			
			// Filters are synchronized only for grids that still run; an expired grid skips this
			// step.
			if (originalGrid.requiresFilterSync(updatedGrid) && updatedGrid.isExpired() == false) {
				if (controller.hasFilters()) {
					int result = JOptionPane.showConfirmDialog(parentWindow,
					  Messages.get(PfepMessageKey.MESSAGE_UPDATE_GRID_SYNCHRONIZE_FILTERS),
					  Messages.get(MessageKey.QUESTION),
					  JOptionPane.YES_NO_OPTION,
					  JOptionPane.QUESTION_MESSAGE);
					
					// 0 is JOptionPane.YES_OPTION; on NO the filters stay as they are, but
					// changeDone is still set.
					if (result == 0) {
						controller.synchronizeFilters();
						notifyUpdateListeners(new UpdateEvent(this, UpdateEventType.FILTER_CHANGED, false));
					}
					
					changeDone = true;
				} else {
					JOptionPane.showMessageDialog(parentWindow,
				Messages.get(PfepMessageKey.MESSAGE_UPDATE_GRID_SUCCESS),
				Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
					changeDone = true;
					
					// Without filters the sync runs without asking, and listeners hear
					// FILTER_CHANGED only when synchronizeFilters returns true.
					if (controller.synchronizeFilters()) {
						notifyUpdateListeners(new UpdateEvent(this, UpdateEventType.FILTER_CHANGED, false));
					}
				}
			}
			
			// Each message above sets changeDone, so this note appears only when nothing was
			// reported and the caller asked for it.
			if (!changeDone && displayNoChangeMsg) {
				String msg = Messages.get(PfepMessageKey.MESSAGE_UPDATE_GRID_NO_CHANGE);
				
				if (updatedGrid.isExpired() == true) {
					msg = Messages.get(PfepMessageKey.MESSAGE_UPDATE_GRID_EXPIRED);
				}
				
				JOptionPane.showMessageDialog(parentWindow, msg,
											  Messages.get(MessageKey.INFORMATION),
											  JOptionPane.INFORMATION_MESSAGE);
			}
		}
		
		if (shouldDisplayMsg) {
			gridNameField.setText(updatedGrid.getName() + " (MAJ " + CommonUtils.formatDate(
								  updatedGrid.getUpdateDate().toLowerCase()) + ")");
		}
	}
	
	/**
	 * Copies the controller's state into the widgets and decides whether refresh may be offered.
	 */
	public final void loadGrid()
	{
		priceField.setText(Float.toString(ConditionItem.getPrice()));
		gridView.setOptions(controller.getOptions());
		gridView.setGridSize(controller.getGrid().getGridSize());
		gridView.setCoupon(controller);
		String gridName = controller.getGrid().getName();
		String updateDate = controller.getGrid().getUpdateDate();
		
		// The date suffix is added only for a non-empty update date; a grid without one shows its
		// bare name.
		if (!"".equals(updateDate)) {
			gridName = gridName + " (MAJ " + CommonUtils.formatDate(updateDate).toLowerCase() + ")";
		}
		
		detailsPanel.setGameInfo(controller.getGrid().getGameInfo());
		gridNameField.setText(gridName);
		boolean displayRefresh = controller.getGrid().isUpdatable();
		// The licence is checked only for an updatable grid, in the full version, when the session
		// can check it; in any other case refresh is disabled at once.
		displayRefresh = gridServer.canCheckLicence() && gridServer.isFullVersion() && displayRefresh;
		
		if (displayRefresh) {
			Window parentWindow = SwingUtilities.getWindowAncestor(this);
			final LicenceDialog dialog = new LicenceDialog(
										parentWindow, gridServer, controller.getGrid());
			// In this branch the refresh button is not changed here; the result goes to a
			// LicenceCheckListener built on this panel and the dialog.
			dialog.checkLicence(new LicenceCheckListener(this, dialog));
		} else {
			refreshButton.setEnabled(false);
		}
	}
	
	void fireGridEvent(GridEvent event)
	{
		// Iterates a clone so listeners may register or leave while the event is being delivered.
		for (Iterator iterator = ((ArrayList)gridListeners.clone()).iterator();
			 iterator.hasNext();) {
			((GridListener)iterator.next()).gridChanged(event);
		}
	}
	
	/**
	 * Reads the price typed in the price field and notifies the update listeners.
	 */
	void priceChanged(boolean gridLoaded)
	{
		// The parsed amount becomes the shared ConditionItem price, so every user of that price
		// sees the new value.
		float amount = CommonUtils.parseFloat(priceField);
		ConditionItem.setPrice(amount);
		// gridLoaded tells listeners whether the change came from loading a grid (DownloadAction
		// passes true) rather than from typing.
		notifyUpdateListeners(new UpdateEvent(this, UpdateEventType.PRICE_CHANGED, gridLoaded));
	}
	
	void licenceChecked(boolean refreshAllowed, boolean checkFailed)
	{
		Window parentWindow = SwingUtilities.getWindowAncestor(this);
		
		// A failed check shows a message and disables refresh, whatever refreshAllowed says.
		if (checkFailed) {
			String titleMsg = Messages.get(MessageKey.INFORMATION);
			JOptionPane.showMessageDialog(parentWindow,
										  Messages.get(PfepMessageKey.ERROR_CHECKING_SERVER_LICENCE),
										  titleMsg,
										  JOptionPane.INFORMATION_MESSAGE);
			refreshButton.setEnabled(false);
			return;
		}
		
		refreshButton.setEnabled(refreshAllowed);
	}
}
