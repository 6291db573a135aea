/*
 * A Swing panel for editing one multiple loto-foot grid held by a LotoFootStudio, with a row of
 * buttons that apply outcome choices to the match selected in the embedded
 * SingleGridPronosticPanel. Every button press goes through actionPerformed to the grid panel,
 * while price edits go through updatePrice into the static price in SingleLotoFootGrid and out to
 * listeners as PRICE_CHANGED. The download actions fire a vetoable WILL_LOAD event, load new grid
 * data, call Invalidate to resync the view from the studio, then fire LOADED. Invalidate is the
 * single place that rebuilds the view from the studio and decides, through the licence checks,
 * whether the update-grid button is enabled. The match count and price live in SingleLotoFootGrid
 * statics, so they are shared with all other code that reads them.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.TeamNameDownloadHelper;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.SingleGridPronosticPanel;
import com.qualaza.lib.ui.lotofoot.event.GridEvent;
import com.qualaza.lib.ui.lotofoot.event.GridListener;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.FileDropListener;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SmallButton;
import com.qualaza.lib.ui.toolbox.TextUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.event.GridDownloadEvent;
import com.qualaza.pfep.ui.grid.event.GridDownloadListener;
import com.qualaza.pfep.ui.license.LicenceCheckingDialog;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Acts as the one ActionListener for all its buttons and keeps two listener lists of its own,
 * separate from the ones the embedded pronostic panel holds.
 */
public class GeneratorGridPanel extends JPanel implements ActionListener {
	private SingleGridPronosticPanel pronoPanel;

	private LotoFootStudio lotoFootStudio;
	/**
	 * One instance backs both the blue download button and any menu item made by fillEditionMenu,
	 * so state set on the action shows in both.
	 */
	private DonwloadAction download;
	private ArrayList<GridDownloadListener> gridLoadListeners = new ArrayList<GridDownloadListener>();
	/**
	 * Listeners here receive events fired by this panel; addGridListener also registers them on
	 * pronoPanel so they hear that panel's events too.
	 */
	private ArrayList<GridListener> gridListeners = new ArrayList<GridListener>();

	private JButton corr;
	private JButton button1;
	private JButton buttonN;
	private JButton button2;
	private JButton button1N;
	private JButton button12;
	private JButton buttonN2;
	private JButton button1N2;
	private JButton raz;

	/**
	 * Starts disabled and is switched on only by the licence checks in Invalidate,
	 * invalidateUpdateGrid or the download action.
	 */
	private JButton updateGrid;

	private QualazaLotoFootClient qualazaLotoFootClient;
	private JTextField downloadDate;
	private JTextField gridStatus;
	private JTextField gridPrice;
	private GridTitlePanel gridTitlePanel;

	public GeneratorGridPanel(final QualazaLotoFootClient qualazaLotoFootClient, LotoFootStudio lotofootStudio) {
		this.qualazaLotoFootClient = qualazaLotoFootClient;
		lotoFootStudio = lotofootStudio;
		gridPrice = TextUtilities.getDoubleTextField(5);
		gridPrice.setHorizontalAlignment(JTextField.CENTER);
		pronoPanel = new SingleGridPronosticPanel();
		pronoPanel.setMultipleGrid(true);
		pronoPanel.setIncompleteGrid(true);
		// The Winamax flag is read from the studio's current grid info here and read again on
		// every Invalidate and download.
		pronoPanel.setWinamaxNumMatch(lotofootStudio.GetGridInfo().isWinamax());

		download = new DonwloadAction();
		gridStatus = new JTextField(ResourceManager.getString(ResourceKeyApp.MANUAL_GRID), 18);
		gridStatus.setEditable(false);
		gridStatus.setHorizontalAlignment(JTextField.CENTER);
		downloadDate = new JTextField(9);
		downloadDate.setEditable(false);
		downloadDate.setHorizontalAlignment(JTextField.CENTER);

		corr = new SmallButton(ResourceManager.getString(ResourceKeyApp.COR));

		// The draw label is read from SingleLotoFootGrid rather than fixed, and setNullAsCross
		// reads it again so the four buttons that contain it can be relabelled.
		String drawString = SingleLotoFootGrid.GetDrawString();

		button1 = new SmallButton("1");
		buttonN = new SmallButton(drawString);
		button2 = new SmallButton("2");
		button1N = new SmallButton("1" + drawString);
		button12 = new SmallButton("12");
		buttonN2 = new SmallButton(drawString + "2");
		button1N2 = new SmallButton("1" + drawString + "2");
		raz = new SmallButton(ResourceManager.getString(ResourceKeyApp.BUTTON_RESET));

		updateGrid = new JButton(ImageUtilities.getIcon("main/images/new/refresh.png"));
		updateGrid.setRolloverIcon(ImageUtilities.getIcon("main/images/new/refresh_hover.png"));
		updateGrid.setDisabledIcon(ImageUtilities.getIcon("main/images/new/refresh_greyed.png"));
		updateGrid.setEnabled(false);
		updateGrid.setToolTipText(ResourceManager.getString(ResourceKeyApp.BUTTON_UPDATE));

		setLayout(new BorderLayout(5, 5));
		setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.GRIDGENERATOR_PANEL_TITLE)));
		setBackground(LookAndFeelManager.mainPanelBackgroundColor);

		JPanel northPanel = new JPanel(new BorderLayout(2, 2));
		JPanel northNorthPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		northPanel.setOpaque(false);
		northNorthPanel.setOpaque(false);

		JButton btn = ButtonFactory.getBlueButton(download, ImageUtilities.getIcon("main/images/new/btn_telecharger.png"));
		northNorthPanel.add(btn);

		northPanel.add(northNorthPanel, BorderLayout.NORTH);
		// The title panel gets the status field, date field and update button, so later setText
		// and setEnabled calls on them show up inside it.
		gridTitlePanel = new GridTitlePanel(gridStatus, downloadDate, updateGrid, lotofootStudio.GetGridInfo().GetType());
		northPanel.add(gridTitlePanel, BorderLayout.SOUTH);

		JPanel tmp = new JPanel(new BorderLayout(5, 5));
		tmp.add(northPanel, BorderLayout.NORTH);
		tmp.add(pronoPanel, BorderLayout.CENTER);
		add(tmp, BorderLayout.NORTH);

		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		southPanel.setOpaque(false);
		southPanel.add(corr);
		southPanel.add(button1);
		southPanel.add(buttonN);
		southPanel.add(button2);
		southPanel.add(button1N);
		southPanel.add(button12);
		southPanel.add(buttonN2);
		southPanel.add(button1N2);

		southPanel.add(raz);
		add(southPanel, BorderLayout.SOUTH);

		// Every button reports to this panel, and actionPerformed tells them apart by comparing
		// the event source by reference.
		corr.addActionListener(this);
		button1.addActionListener(this);
		buttonN.addActionListener(this);
		button2.addActionListener(this);
		button1N.addActionListener(this);
		button12.addActionListener(this);
		buttonN2.addActionListener(this);
		button1N2.addActionListener(this);
		raz.addActionListener(this);
		updateGrid.addActionListener(this);

		// Each key release re-reads the whole field and fires PRICE_CHANGED, so listeners see
		// every partial value while the user types.
		gridPrice.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				updatePrice(false);
			};
		});

		// Must run last, because Invalidate uses gridPrice, pronoPanel, gridTitlePanel and
		// updateGrid, and all of them have to exist by then.
		Invalidate();
	}

	public void addDropListener(FileDropListener listener) {
		pronoPanel.addDropListener(listener);
	}

	/**
	 * Passes the setting to pronoPanel first and only then re-reads the draw string, so the
	 * relabelled buttons match the new setting; the "1", "2" and "12" buttons hold no draw string
	 * and are left as they are.
	 */
	public void setNullAsCross(boolean nullAsCross) {
		pronoPanel.setNullAsCross(nullAsCross);
		String drawString = SingleLotoFootGrid.GetDrawString();
		buttonN.setText(drawString);
		button1N.setText("1" + drawString);
		buttonN2.setText(drawString + "2");
		button1N2.setText("1" + drawString + "2");
	}

	public Action getDownloadAction() {
		return download;
	}

	public void fillEditionMenu(JMenu menu) {
		JMenuItem item = new JMenuItem(download);
		item.setText(ResourceManager.getString(ResourceKeyApp.PRONO_GRIDS));
		menu.add(item);
	}

	/**
	 * Registers on both lists so the listener gets this panel's own events from notifyGridEvent as
	 * well as the pronostic panel's events.
	 */
	public void addGridListener(GridListener l) {
		gridListeners.add(l);
		pronoPanel.addGridListener(l);
	}

	public void removeGridListener(GridListener l) {
		gridListeners.remove(l);
		pronoPanel.removeGridListener(l);
	}

	public void addGridLoadListener(GridDownloadListener l) {
		gridLoadListeners.add(l);
	}

	public void removeGridLoadListener(GridDownloadListener l) {
		gridLoadListeners.remove(l);
	}

	/**
	 * Walks a clone of the list, so a listener that adds or removes listeners during the callback
	 * does not change the list being iterated.
	 */
	private void notifyGridDownloadEvent(GridDownloadEvent e) {
		@SuppressWarnings("unchecked")
		ArrayList<GridDownloadListener> tmp = (ArrayList<GridDownloadListener>) gridLoadListeners.clone();
		for (GridDownloadListener l : tmp) {
			l.onGridDownloadEvent(e);
		}
	}

	private void notifyGridEvent(GridEvent e) {
		@SuppressWarnings("unchecked")
		ArrayList<GridListener> tmp = (ArrayList<GridListener>) gridListeners.clone();
		for (GridListener l : tmp) {
			l.onMatchChanged(e);
		}
	}

	/**
	 * Fires RESET with its flag set to false to this panel's grid listeners only; pronoPanel's own
	 * listeners are not called from here.
	 */
	public void onGridReset() {
		notifyGridEvent(new GridEvent(this, GridEvent.Type.RESET, false));
	}

	public void resetTeamNames() {
		pronoPanel.resetGrid();
	}

	public boolean isModified() {
		return pronoPanel.getGridPanel().isModified();
	}

	public void setInitialState() {
		pronoPanel.getGridPanel().setInitialState();
	}

	/**
	 * Parses the price field as a float and stores it in the static price shared through
	 * SingleLotoFootGrid; initGrid is true only when the download action calls this, and false for
	 * keystrokes.
	 */
	private void updatePrice(boolean initGrid) {
		float price = TextUtilities.getFloat(gridPrice);
		SingleLotoFootGrid.SetGridPrice(price);
		GridEvent event = new GridEvent(this, GridEvent.Type.PRICE_CHANGED, initGrid);
		notifyGridEvent(event);
	}

	/**
	 * First checks that at least one shown match has no selection at all; without that check the
	 * sampling loop below could never end, so when no such match exists a message is shown and
	 * nothing changes.
	 */
	public void addRandomSimple() {
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		boolean canAdd = false;

		for (int i = 0; !canAdd && i < nbMatch; ++i)
			if (pronoPanel.getGridPanel().getScoreCount(i) == 0)
				canAdd = true;

		if (!canAdd) {
			Window wnd = SwingUtilities.getWindowAncestor(this);

			JOptionPane.showMessageDialog(wnd, ResourceManager.getString(ResourceKeyApp.CANNOT_ADD_RANDOM_SIMPLE),
					ResourceManager.getString(ResourceKeyApp.ADD_RANDOM_ERROR), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Random rand = new Random(System.currentTimeMillis());
		int index = -1;

		// Index starts at -1 to force at least one draw, then draws again until it finds an empty
		// match; for example, with 7 matches a draw of 20 gives 20 % 7 = 6.
		while (index == -1 || pronoPanel.getGridPanel().getScoreCount(index) != 0)
			index = rand.nextInt(31) % nbMatch;

		// Gives 0, 1 or 2 (for example 17 % 3 = 2, the third outcome), which setSimpleValue turns
		// into a single selection on the chosen match.
		int val = rand.nextInt(31) % 3;

		pronoPanel.getGridPanel().setSelectedIndex(index);
		setSimpleValue(val);
	}

	/**
	 * Same scheme as addRandomSimple, but a match qualifies when it has fewer than two selections,
	 * and the drawn value picks one of the three outcome pairs.
	 */
	public void addRandomDouble() {
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		boolean canAdd = false;

		for (int i = 0; !canAdd && i < nbMatch; ++i)
			if (pronoPanel.getGridPanel().getScoreCount(i) < 2)
				canAdd = true;

		if (!canAdd) {
			Window wnd = SwingUtilities.getWindowAncestor(this);

			JOptionPane.showMessageDialog(wnd, ResourceManager.getString(ResourceKeyApp.CANNOT_ADD_RANDOM_DOUBLE),
					ResourceManager.getString(ResourceKeyApp.ADD_RANDOM_ERROR), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Random rand = new Random(System.currentTimeMillis());
		int index = -1;

		while (index == -1 || pronoPanel.getGridPanel().getScoreCount(index) >= 2)
			index = rand.nextInt(31) % nbMatch;

		int val = rand.nextInt(31) % 3;

		pronoPanel.getGridPanel().setSelectedIndex(index);
		setDoubleValue(val);
	}

	/**
	 * A match qualifies when it has fewer than three selections; the loop rejects only full
	 * matches, and the chosen one gets all three outcomes.
	 */
	public void addRandomTreble() {
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		boolean canAdd = false;

		for (int i = 0; !canAdd && i < nbMatch; ++i)
			if (pronoPanel.getGridPanel().getScoreCount(i) < 3)
				canAdd = true;

		if (!canAdd) {
			Window wnd = SwingUtilities.getWindowAncestor(this);

			JOptionPane.showMessageDialog(wnd, ResourceManager.getString(ResourceKeyApp.CANNOT_ADD_RANDOM_TREBLE),
					ResourceManager.getString(ResourceKeyApp.ADD_RANDOM_ERROR), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Random rand = new Random(System.currentTimeMillis());
		int index = -1;

		while (index == -1 || pronoPanel.getGridPanel().getScoreCount(index) == 3)
			index = rand.nextInt(31) % nbMatch;

		pronoPanel.getGridPanel().setSelectedIndex(index);
		pronoPanel.getGridPanel().select(true, true, true);
	}

	/**
	 * Clears the grid, then makes one random single selection per shown match without setting an
	 * index in between, so which match each value lands on depends on how select moves the grid
	 * panel's selection.
	 */
	public void fillRandomSimples() {
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		pronoPanel.getGridPanel().raz();

		Random rand = new Random(System.currentTimeMillis());

		for (int i = 0; i < nbMatch; ++i) {
			int val = rand.nextInt(31) % 3;
			setSimpleValue(val);
		}
	}

	/**
	 * Maps 0, 1 and 2 to the first, second and third outcome; any other value leaves the grid
	 * unchanged.
	 */
	private void setSimpleValue(int val) {
		switch (val) {
		case 0:
			pronoPanel.getGridPanel().select(true, false, false);
			break;

		case 1:
			pronoPanel.getGridPanel().select(false, true, false);
			break;

		case 2:
			pronoPanel.getGridPanel().select(false, false, true);
			break;
		}
	}

	/**
	 * Maps 0 to the first two outcomes, 1 to the last two, and 2 to the first and third; other
	 * values do nothing.
	 */
	private void setDoubleValue(int val) {
		switch (val) {
		case 0:
			pronoPanel.getGridPanel().select(true, true, false);
			break;

		case 1:
			pronoPanel.getGridPanel().select(false, true, true);
			break;

		case 2:
			pronoPanel.getGridPanel().select(true, false, true);
			break;
		}
	}

	/**
	 * Each selection button applies its fixed pattern of three outcome flags to the currently
	 * selected match through the grid panel.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == corr)
			pronoPanel.getGridPanel().correct();
		else if (source == button1)
			pronoPanel.getGridPanel().select(true, false, false);
		else if (source == buttonN)
			pronoPanel.getGridPanel().select(false, true, false);
		else if (source == button2)
			pronoPanel.getGridPanel().select(false, false, true);
		else if (source == button1N)
			pronoPanel.getGridPanel().select(true, true, false);
		else if (source == button12)
			pronoPanel.getGridPanel().select(true, false, true);
		else if (source == buttonN2)
			pronoPanel.getGridPanel().select(false, true, true);
		else if (source == button1N2)
			pronoPanel.getGridPanel().select(true, true, true);
		else if (source == raz)
			pronoPanel.getGridPanel().raz();
		else if (source == updateGrid)
			OnButtonUpdateGrid();
	}

	public void notifyGridUpdated() {
		notifyGridEvent(new GridEvent(this, GridEvent.Type.UPDATED_GRID, false));
	}

	/**
	 * Copies the live grid info before asking the client to update it, because the result is
	 * judged by comparing the copy against the same object after the call.
	 */
	public void OnButtonUpdateGrid() {
		Window wnd = SwingUtilities.getWindowAncestor(this);
		GridInfo gridInfo = lotoFootStudio.GetGridInfo();
		GridInfo oldGridInfo = new GridInfo();
		oldGridInfo.Copy(gridInfo);

		boolean result = false;
		try {
			// An exception is logged and leaves result false, so it ends in the same error dialog
			// as a plain failed update.
			result = qualazaLotoFootClient.UpdateGridInfo(gridInfo);
		} catch (Exception e1) {
			LogHelper.log(e1);
		}

		if (!result) {
			JOptionPane.showMessageDialog(wnd, ResourceManager.getString(ResourceKeyApp.ERROR_UPDATING_GRID),
					ResourceManager.getString(ResourceKey.ERROR), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// When estimation filters are in use the user is asked first, and FILTER_CHANGED fires
		// only on Yes; otherwise a success message is shown and the event fires only if the filter
		// update reports a change.
		if (oldGridInfo.NeedsUpdate(gridInfo)) {
			if (lotoFootStudio.EstimationFiltersUsed()) {
				int option = JOptionPane.showConfirmDialog(wnd,
						ResourceManager.getString(ResourceKeyApp.MESSAGE_UPDATE_GRID_SYNCHRONIZE_FILTERS),
						ResourceManager.getString(ResourceKey.QUESTION), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);

				if (option == JOptionPane.YES_OPTION) {
					lotoFootStudio.UpdateFiltersFromGridInfo();
					notifyGridEvent(new GridEvent(this, GridEvent.Type.FILTER_CHANGED, false));
				}
			} else {
				JOptionPane.showMessageDialog(wnd, ResourceManager.getString(ResourceKeyApp.MESSAGE_UPDATE_GRID_SUCCESS),
						ResourceManager.getString(ResourceKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
				if (lotoFootStudio.UpdateFiltersFromGridInfo()) {
					notifyGridEvent(new GridEvent(this, GridEvent.Type.FILTER_CHANGED, false));
				}
			}

			// The status is refreshed only when the grid changed; the no-change branch leaves it
			// alone.
			gridStatus.setText(gridInfo.GetName() + " (" + gridInfo.GetDownloadDate() + ")");
		} else {
			JOptionPane.showMessageDialog(wnd, ResourceManager.getString(ResourceKeyApp.MESSAGE_UPDATE_GRID_NO_CHANGE),
					ResourceManager.getString(ResourceKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Rebuilds the view from the studio: price text from the static price, team names, Winamax
	 * flag and grid, then a status of "name (date)", or just the name when the date is empty.
	 */
	public void Invalidate() {
		gridPrice.setText(Float.toString(SingleLotoFootGrid.GetGridPrice()));

		pronoPanel.setTeamName(lotoFootStudio.GetTeamName());
		pronoPanel.setWinamaxNumMatch(lotoFootStudio.GetGridInfo().isWinamax());
		pronoPanel.SetMultipleLotoFootGrid(lotoFootStudio);
		String gridString = lotoFootStudio.GetGridInfo().GetName();
		String dateString = lotoFootStudio.GetGridInfo().GetDownloadDate();

		if (!"".equals(dateString)) {
			gridString += " (" + dateString + ")";
		}

		gridTitlePanel.setGridType(lotoFootStudio.GetGridInfo().GetType());
		gridStatus.setText(gridString);

		boolean validForEstimation = lotoFootStudio.GetGridInfo().IsGridValidForEstimator();
		// The button is switched off at once if any local check fails; when all pass, the final
		// state is set by the runnable given to the checking dialog, which reads that dialog's
		// result.
		boolean enabled = qualazaLotoFootClient.IsLicensed() && qualazaLotoFootClient.IsServerLicenseValid(lotoFootStudio.GetGridInfo()) && validForEstimation;
		if (enabled == false) {
			updateGrid.setEnabled(false);
		} else {
			final Window wnd = SwingUtilities.getWindowAncestor(this);
			final LicenceCheckingDialog checkingDialog = new LicenceCheckingDialog(wnd, qualazaLotoFootClient, lotoFootStudio.GetGridInfo());
			Runnable successCheckAction = new Runnable() {
				public void run() {
					invalidateUpdateGrid(checkingDialog.isServerLicenceValid(), checkingDialog.isCheckingError());
				}
			};
			checkingDialog.check(successCheckAction);
		}
	}

	/**
	 * A checking error shows a message and disables the button whatever value enabled holds;
	 * otherwise the button takes the server licence result as given.
	 */
	private void invalidateUpdateGrid(boolean enabled, boolean isCheckingError) {
		Window wnd = SwingUtilities.getWindowAncestor(this);

		if (isCheckingError == true) {
			JOptionPane.showMessageDialog(wnd, ResourceManager.getString(ResourceKeyApp.ERROR_CHECKING_SERVER_LICENCE), ResourceManager
					.getString(ResourceKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
			updateGrid.setEnabled(false);
		} else {
			updateGrid.setEnabled(enabled);
		}
	}

	/**
	 * The download event is fired with the action itself as source, and any listener can veto it
	 * before the dialog opens.
	 */
	public class DonwloadAction extends AbstractAction {
		public DonwloadAction() {
			super(ResourceManager.getString(ResourceKeyApp.DOWNLOAD));
		}

		public void actionPerformed(ActionEvent e) {
			GridDownloadEvent event = new GridDownloadEvent(this, GridDownloadEvent.Type.WILL_LOAD);
			notifyGridDownloadEvent(event);

			if (event.isVetoed() == false) {
				Window wnd = SwingUtilities.getWindowAncestor(GeneratorGridPanel.this);
				DialogDownloadCenter dialog = new DialogDownloadCenter(qualazaLotoFootClient, wnd);
				DialogUtilities.centerWindow(dialog, wnd);

				// A cancelled dialog counts as no selection, so nothing after this point runs.
				GridInfo gridInfo = dialog.isCancelled() ? null : dialog.getSelectedGridInfo();

				if (gridInfo != null) {
					SingleLotoFootGrid.SetNbMatchToShowInGrid(gridInfo.GetNbMatch());
					// The field is filled before updatePrice because updatePrice reads the price
					// back from it; for example, a price of 2.0 becomes "2.0" and then 2.0f in the
					// static price.
					gridPrice.setText(Double.toString(gridInfo.GetPrice()));
					updatePrice(true);
					gridStatus.setText(gridInfo.GetName() + " (" + gridInfo.GetDownloadDate() + ")");
					gridTitlePanel.setGridType(gridInfo.GetType());
					boolean validForEstimation = gridInfo.IsGridValidForEstimator();
					updateGrid.setEnabled(qualazaLotoFootClient.IsLicensed() && qualazaLotoFootClient.IsServerLicenseValid(gridInfo) && validForEstimation);
					// this change the teamname
					lotoFootStudio.SetGridInfo(gridInfo, true);
					pronoPanel.setWinamaxNumMatch(gridInfo.isWinamax());
					Invalidate();
					event = new GridDownloadEvent(this, GridDownloadEvent.Type.LOADED);
					// LOADED fires only after the studio and view have been updated, so listeners
					// see the new grid.
					notifyGridDownloadEvent(event);
					gridTitlePanel.validate();
				}
			}
		}
	}

	/**
	 * Holds the site address, expected match count and parser number that are passed unchanged to
	 * TeamNameDownloadHelper.
	 */
	public class DonwloadFDJAction extends AbstractAction {
		private String siteURL;
		private int parserNumber;
		private int nbMatches;

		public DonwloadFDJAction(String name, String siteURL, int nbMatches, int parserNumber) {
			super(name);
			this.siteURL = siteURL;
			this.nbMatches = nbMatches;
			this.parserNumber = parserNumber;
		}

		public void actionPerformed(ActionEvent e) {
			GridDownloadEvent event = new GridDownloadEvent(this, GridDownloadEvent.Type.WILL_LOAD);
			notifyGridDownloadEvent(event);

			if (event.isVetoed() == false) {
				TeamName teamName = lotoFootStudio.GetGridInfo().GetTeamName();
				// Copies the currently shown match count into the studio's grid info before team
				// names are downloaded into that grid info's TeamName.
				lotoFootStudio.GetGridInfo().SetNbMatch(SingleLotoFootGrid.GetNbMatchToShowInGrid());
				// Only a successful download triggers the resync and the LOADED event; on failure
				// the view is left as it was.
				if (TeamNameDownloadHelper.downloadTeamNames(GeneratorGridPanel.this, teamName, siteURL, nbMatches, parserNumber)) {
					Invalidate();
					event = new GridDownloadEvent(this, GridDownloadEvent.Type.LOADED);
					notifyGridDownloadEvent(event);
				}
			}
		}
	}
}
