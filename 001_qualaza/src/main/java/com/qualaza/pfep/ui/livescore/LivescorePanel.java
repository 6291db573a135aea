/*
 * Shows live football scores and estimated or official winnings for the grid held by the
 * LotoFootStudio. Each time the panel is shown, the licence is checked locally and then on the
 * server. The server check's callback, activateFeature, starts a Swing Timer that ticks every
 * second and counts down to the next fetch. Each fetch runs LiveScore.update on a worker thread
 * and then applies the result on the event thread. The result updates the winnings-per-rank array,
 * the result list and the two bitmaps. The goal-sound checkbox is persisted through
 * PreferenceManager.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LiveScore;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.data.PreferenceManager.Preference;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.HeaderLabel;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.ActivablePanel;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.lib.util.WavePlayer;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.DialogTestGrid;
import com.qualaza.pfep.ui.grid.GridUpdater;
import com.qualaza.pfep.ui.grid.concours.DialogConcours;
import com.qualaza.pfep.ui.grid.estimator.DialogEstimator;
import com.qualaza.pfep.ui.grid.print.DialogListGrid;
import com.qualaza.pfep.ui.license.LicenceCheckingDialog;
import com.qualaza.pfep.ui.license.LicenseHelper;
import com.qualaza.pfep.util.LicenseInfo;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class LivescorePanel extends ActivablePanel implements ActionListener {
	/**
	 * Read by OnButtonTest to decide whether to refetch after the test dialog; cleared there and
	 * when the server reports a zero refresh time.
	 */
	private boolean mLoop = false;
	/**
	 * Stops a second fetch thread from starting while one runs; set on the event thread and
	 * cleared in the worker's finally block.
	 */
	private boolean mFetching = false;

	/**
	 * True after a reset. The next successful update then treats existing goals as new and may
	 * show the software-upgrade notice. It is cleared after that update.
	 */
	private boolean updateAll = true;
	/**
	 * Makes a second manual refresh click a no-op until fetchAndUpdateLivescoreInfo begins the
	 * next fetch.
	 */
	private boolean canRefresh = true;
	private boolean mGridUpdatedOnce = false;
	/**
	 * Seconds until the next fetch. Starting at 1 makes the first timer tick fetch at once.
	 */
	private int mSecondsLeft = 1;
	Timer timer;

	LotoFootStudio mLotoFootStudio;
	private LiveScore mLiveScore;
	private ListResult mListResult;
	private BitmapLivescore mLivescoreBitmap;
	private BitmapRapports mRapportBitmap;

	private JCheckBox mCheckGoalSound;

	private Action mButtonLivescoreEstimator;
	private Action mButtonLivescoreConcours;
	private Action mButtonGridRepartition;
	private Action mButtonTest;
	private JButton mButtonRefresh;

	private JLabel mWinningTypeLabel;
	private JTextField mWinnings;
	private QualazaLotoFootClient qualazaLotoFootClient;

	private static final Icon ICON_ESTIM = ImageUtilities.getIcon("main/images/livescore/estim.png");
	private static final Icon ICON_EURO = ImageUtilities.getIcon("main/images/livescore/euro.png");
	/**
	 * Goal total from the previous successful update; the goal sound plays when the new total is
	 * higher.
	 */
	private int nbLastTotalGoal = 0;
	/**
	 * Whether the previous fetch succeeded, so a run of failures shows the error dialog only once.
	 */
	private boolean fetchLast = true;

	/**
	 * Builds the layout with every action and the refresh button disabled. updateActions enables
	 * the actions after activation, and a successful update with a nonzero refresh time enables
	 * refresh.
	 */
	public LivescorePanel(LotoFootStudio lotoFootStudio, QualazaLotoFootClient qualazaLotoFootClient, boolean limited) {
		mLotoFootStudio = lotoFootStudio;
		mLiveScore = new LiveScore();
		this.qualazaLotoFootClient = qualazaLotoFootClient;

		int gridId = mLotoFootStudio.GetGridInfo().GetId();
		String gridType = mLotoFootStudio.GetGridInfo().GetType();
		mLiveScore.SetGridTypeAndId(gridType, gridId, mLotoFootStudio.GetGridInfo().GetId715());

		mCheckGoalSound = new JCheckBox(ResourceManager.getString(ResourceKeyApp.LIVESCORE_ACTIVATE_SOUND));
		mButtonLivescoreEstimator = new EstimatorAction();
		mButtonLivescoreConcours = new ContestAction();
		mButtonGridRepartition = new GridRepartitionAction(this);
		mButtonTest = new TestAction();
		mButtonRefresh = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.LIVESCORE_REFRESH), ImageUtilities
				.getIcon("main/images/new/btn_actualiser_btn_bleu.png"), ImageUtilities.getIcon("main/images/new/btn_actualiser_btn_bleu_greyed.png"));

		mListResult = new ListResult();
		mWinnings = new JTextField();
		mWinnings.setFont(mWinnings.getFont().deriveFont(Font.BOLD));
		mWinnings.setEditable(false);
		mWinnings.setHorizontalAlignment(SwingConstants.CENTER);
		mWinnings.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mLivescoreBitmap = new BitmapLivescore(mLiveScore, lotoFootStudio.GetGridInfo());
		mRapportBitmap = new BitmapRapports(mLiveScore);

		mWinningTypeLabel = new JLabel(ResourceManager.getString(ResourceKeyApp.LIVESCORE_OFFICIAL_WINNINGS));
		mWinningTypeLabel.setFont(mWinningTypeLabel.getFont().deriveFont(Font.BOLD));
		mWinningTypeLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// Created but not started; only activateFeature and the dialog handlers start it.
		timer = new Timer(1000, this);

		JPanel mainPanel2 = new JPanel(new BorderLayout(5, 5));
		JPanel centerPanel = new JPanel(new BorderLayout(5, 10));
		JPanel eastPanel = new JPanel(new BorderLayout(5, 5));
		JPanel eastCenterPanel = new JPanel(new BorderLayout(5, 10));
		JPanel eastEastPanel = new JPanel(new BorderLayout(5, 10));

		eastPanel.add(eastCenterPanel, BorderLayout.CENTER);
		eastPanel.add(eastEastPanel, BorderLayout.EAST);
		mainPanel2.add(eastPanel, BorderLayout.EAST);
		centerPanel.add(mLivescoreBitmap, BorderLayout.CENTER);

		JPanel tmp = new JPanel(new BorderLayout(5, 5));
		tmp.add(new HeaderLabel(ResourceManager.getString(ResourceKeyApp.RANK_ESTIMATION)), BorderLayout.NORTH);
		tmp.add(mRapportBitmap, BorderLayout.CENTER);
		eastCenterPanel.add(tmp, BorderLayout.CENTER);

		tmp = new JPanel(new BorderLayout(5, 5));
		tmp.add(mListResult, BorderLayout.CENTER);

		JPanel southPanel = new JPanel(new BorderLayout(5, 5));
		southPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		southPanel.setBorder(new CompoundBorder(new LineBorder(LookAndFeelManager.titleBorderLine), new EmptyBorder(2, 5, 2, 5)));
		southPanel.add(mWinningTypeLabel, BorderLayout.NORTH);
		southPanel.add(mWinnings, BorderLayout.SOUTH);

		tmp.add(southPanel, BorderLayout.SOUTH);
		eastEastPanel.add(tmp, BorderLayout.CENTER);

		tmp = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 0));
		tmp.add(ButtonFactory.getArrowIconButton(mButtonLivescoreEstimator));
		tmp.add(ButtonFactory.getArrowIconButton(mButtonLivescoreConcours));
		centerPanel.add(tmp, BorderLayout.SOUTH);
		eastCenterPanel.add(mButtonRefresh, BorderLayout.SOUTH);
		eastEastPanel.add(
				ButtonFactory.getBlueButton(mButtonTest, ImageUtilities.getIcon("main/images/new/btn_calculer.png"), ImageUtilities.getIcon("main/images/new/btn_calculer_greyed.png"))
				, BorderLayout.SOUTH);

		setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.LIVE_SCORE)));
		setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		setLayout(new BorderLayout(5, 5));
		add(new CenteredPanel(mCheckGoalSound), BorderLayout.NORTH);
		mainPanel2.add(centerPanel, BorderLayout.CENTER);
		mainPanel2.add(eastPanel, BorderLayout.EAST);
		add(mainPanel2, BorderLayout.CENTER);

		mButtonRefresh.addActionListener(this);
		mCheckGoalSound.addActionListener(this);

		mButtonLivescoreEstimator.setEnabled(false);
		mButtonLivescoreConcours.setEnabled(false);
		mButtonGridRepartition.setEnabled(false);
		mButtonTest.setEnabled(false);

		// Default state, which LoadFromRegistry below replaces with the stored preference.
		mCheckGoalSound.setSelected(true);
		mButtonRefresh.setEnabled(false);
		LoadFromRegistry();
	}

	public void setGridUpdated(boolean gridUpdatedOnce) {
		mGridUpdatedOnce = gridUpdatedOnce;
	}

	@Override
	public void onFeatureHidden() {
		// Stops polling and resets the live state, so the next activation fetches on the first
		// tick and plays existing goals again.
		mLivescoreBitmap.stop();
		timer.stop();
		mLiveScore.reset();
		mSecondsLeft = 1;
		updateAll = true;
		mRapportBitmap.Invalidate();
		mLivescoreBitmap.Invalidate();
	}

	/**
	 * Resets live data only when the grid id or type changed, so returning to the same grid keeps
	 * what was fetched.
	 */
	public void onFeatureShown(final GridUpdater gridUpdater) {
		int gridId = mLotoFootStudio.GetGridInfo().GetId();
		String gridType = mLotoFootStudio.GetGridInfo().GetType();
		if (mLiveScore.GetGridId() != gridId || !(mLiveScore.GetType().equals(gridType))) {
			mLiveScore.reset();
			updateAll = true;
			mSecondsLeft = 1;
			mLiveScore.SetGridTypeAndId(gridType, gridId, mLotoFootStudio.GetGridInfo().GetId715());
			mRapportBitmap.Invalidate();
		}

		// Rebuilds nbMatch+1 rows labelled from nbMatch down to 0; for 7 matches the rows read
		// "7", "6", … "0".
		mListResult.clear();
		for (int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid(), numMatch = 0; numMatch <= nbMatchToShowInGrid; ++numMatch) {
			mListResult.addResultInfo(new ResultInfo(Integer.toString(nbMatchToShowInGrid - numMatch), ""));
		}

		Window wnd = SwingUtilities.getWindowAncestor(this);

		// When the local licence passes, the licence data goes to LiveScore and the server check
		// runs. Its endAction passes the outcome to activateFeature. When it fails, polling stops
		// and the feature is shown as disabled.
		if (LicenseHelper.getLicenceChecker().CheckLicense(wnd)) {
			LicenseInfo license = qualazaLotoFootClient.loadKeys();

			mLiveScore.SetLicenseInformation(QualazaLotoFootClient.EncryptString(license.getName()), license.getNumLeft(), license.getNumRight(), 10000L
					- license.getCheckSum(), QualazaLotoFootClient.GetStringCode(license.getName()), 10);

			final LicenceCheckingDialog checkingDialog = new LicenceCheckingDialog(wnd, qualazaLotoFootClient, mLotoFootStudio.GetGridInfo());
			Runnable endAction = new Runnable() {
				@Override
				public void run() {
					activateFeature(gridUpdater, checkingDialog.isServerLicenceValid(), checkingDialog.isCheckingError());
				}
			};
			checkingDialog.check(endAction);

		} else {
			timer.stop();
			mButtonRefresh.setEnabled(false);
			mLiveScore.SetLicenseInformation("", 0, 0, 0, 0, 180);
			mLiveScore.SetInfoString(ResourceManager.getString(ResourceKeyApp.LIVESCORE_DISABLED));

			String message = ResourceManager.getString(ResourceKeyApp.LIVESCORE_DISABLED_WARNING);
			String warning = ResourceManager.getString(ResourceKey.WARNING);
			JOptionPane.showMessageDialog(this, message, warning, JOptionPane.WARNING_MESSAGE);

			mRapportBitmap.SetInfoString(ResourceManager.getString(ResourceKeyApp.LIVESCORE_DISABLED));
		}
	}

	/**
	 * Handles three outcomes. On a checking error or an expired server licence the timer is not
	 * started. On a valid licence, the first activation starts polling even for a grid unfit for
	 * the estimator (after a warning). Later activations start it only for a valid grid.
	 * mGridUpdatedOnce becomes true only with a valid grid and a non-null gridUpdater.
	 * updateActions runs in every case.
	 */
	private void activateFeature(final GridUpdater gridUpdater, boolean serverLicenceValid, boolean errorCheckingLicence) {
		Window wnd = SwingUtilities.getWindowAncestor(this);
		if (errorCheckingLicence) {
			String error = ResourceManager.getString(ResourceKey.INFORMATION);
			String message = ResourceManager.getString(ResourceKeyApp.ERROR_CHECKING_SERVER_LICENCE);
			JOptionPane.showMessageDialog(wnd, message, error, JOptionPane.INFORMATION_MESSAGE);
			mRapportBitmap.Invalidate();
			mLivescoreBitmap.Invalidate();
		} else if (!serverLicenceValid) {
			String error = ResourceManager.getString(ResourceKey.INFORMATION);
			String message = ResourceManager.getString(ResourceKeyApp.SERVER_LICENCE_EXPIRED);
			JOptionPane.showMessageDialog(wnd, message, error, JOptionPane.INFORMATION_MESSAGE);

			mLiveScore.SetInfoString(ResourceManager.getString(ResourceKeyApp.LIVESCORE_DISABLED));
			mRapportBitmap.SetInfoString(ResourceManager.getString(ResourceKeyApp.LIVESCORE_DISABLED));
			mRapportBitmap.Invalidate();
			mLivescoreBitmap.Invalidate();
		} else {

			if (!mGridUpdatedOnce) {
				if (mLotoFootStudio.GetGridInfo().IsGridValidForEstimator()) {
					if (gridUpdater != null) {
						mGridUpdatedOnce = true;
					}
				} else {
					String message = ResourceManager.getString(ResourceKeyApp.WARNING_NOT_VALID_LIVESCORE_GRID);
					String warning = ResourceManager.getString(ResourceKey.WARNING);
					JOptionPane.showMessageDialog(this, message, warning, JOptionPane.WARNING_MESSAGE);
				}

				mRapportBitmap.Invalidate();
				mLivescoreBitmap.Invalidate();
				timer.start();
				mLivescoreBitmap.start(mLotoFootStudio.GetGridInfo());
			} else {
				if (mLotoFootStudio.GetGridInfo().IsGridValidForEstimator()) {
					mRapportBitmap.Invalidate();
					mLivescoreBitmap.Invalidate();
					timer.start();
					mLivescoreBitmap.start(mLotoFootStudio.GetGridInfo());
				}
			}

		}
		updateActions();
	}

	/**
	 * Test needs at least one reduced single grid; the other three actions need a grid valid for
	 * the estimator.
	 */
	public void updateActions() {
		int nbSingleGrids = mLotoFootStudio.GetNbReducedSingleGrids();
		mButtonTest.setEnabled(nbSingleGrids > 0);
		mButtonLivescoreEstimator.setEnabled(mLotoFootStudio.GetGridInfo().IsGridValidForEstimator());
		mButtonLivescoreConcours.setEnabled(mLotoFootStudio.GetGridInfo().IsGridValidForEstimator());
		mButtonGridRepartition.setEnabled(mLotoFootStudio.GetGridInfo().IsGridValidForEstimator());
	}

	/**
	 * Returns the same Action objects this panel enables and disables, so other components showing
	 * them follow updateActions. The test action is not included.
	 */
	public Action[] getLivescoreActions() {
		return new Action[] { mButtonLivescoreEstimator, mButtonLivescoreConcours, mButtonGridRepartition };
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// A refresh click while canRefresh is false matches no branch and is ignored.
		if (source == mButtonRefresh && canRefresh) {
			// A manual refresh brings the next update 50 seconds closer
			canRefresh = false;
			// For example, 58 seconds left becomes 8. With 30 left the fetch starts now and the
			// countdown stays at 0. The next tick then reaches -1, calls fetch again (skipped if
			// the first is still running) and resets to 60.
			if (mSecondsLeft > 50) {
				mSecondsLeft -= 50;
			} else {
				mSecondsLeft = 0;
				fetchAndUpdateLivescoreInfo();
			}
		} else if (source == timer) {
			// Fetches when the countdown reaches zero and restarts it at 60 immediately, since the
			// fetch is asynchronous; otherwise only the displayed seconds change.
			--mSecondsLeft;
			if (mSecondsLeft <= 0) {
				fetchAndUpdateLivescoreInfo();
				mSecondsLeft = 60;
			} else {
				mLiveScore.SetInfoString(ResourceManager.getString(ResourceKeyApp.LIVESCORE_SECONDS, Integer.valueOf(mSecondsLeft)));
				mRapportBitmap.repaint();
			}
		} else if (source == mCheckGoalSound) {
			SaveToRegistry();
		}
	}

	/**
	 * Re-arms manual refresh even when a fetch is already running. invokeAndWait keeps the worker
	 * blocked until the event thread has applied the result, so mFetching stays true through the
	 * UI update. Any Throwable is logged rather than propagated.
	 */
	void fetchAndUpdateLivescoreInfo() {
		canRefresh = true;
		if (!mFetching) {
			mFetching = true;
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						final boolean updateStatus = mLiveScore.update();
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								updateLivescoreInfo(updateStatus);
							}
						});
					} catch (Throwable ex) {
						LogHelper.log(ex);
					} finally {
						mFetching = false;
					}
				}
			};
			thread.start();
		}
	}

	private void updateLivescoreInfo(boolean updateStatus) {
		Window wnd = SwingUtilities.getWindowAncestor(this);
		String lastMessageToDisplay = mLiveScore.GetMessageToDisplay();
		mLiveScore.SetInfoString(ResourceManager.getString(ResourceKeyApp.LIVESCORE_UPDATING));
		// Three failures in a row show one error dialog; the next success re-arms it.
		if (!updateStatus) {
			if (fetchLast) {
				String message = ResourceManager.getString(ResourceKeyApp.LIVESCORE_ERROR);
				String error = ResourceManager.getString(ResourceKey.ERROR);
				JOptionPane.showMessageDialog(wnd, message, error, JOptionPane.ERROR_MESSAGE);
			}
			fetchLast = false;
		} else {
			fetchLast = true;
			// The upgrade notice can appear only on the first successful update after a reset.
			if (updateAll && mLiveScore.SoftwareUpdateNeeded()) {
				String message = ResourceManager.getString(ResourceKeyApp.LIVESCORE_UPGRADE);
				String error = ResourceManager.getString(ResourceKey.INFORMATION);
				JOptionPane.showMessageDialog(wnd, message, error, JOptionPane.INFORMATION_MESSAGE);
			}

			String messageToDisplay = mLiveScore.GetMessageToDisplay();
			// Shown only when non-empty and different from the value read at the start of this
			// method.
			if (messageToDisplay != null && !messageToDisplay.isEmpty() && !messageToDisplay.equals(lastMessageToDisplay)) {
				String error = ResourceManager.getString(ResourceKey.INFORMATION);
				JOptionPane.showMessageDialog(wnd, messageToDisplay, error, JOptionPane.INFORMATION_MESSAGE);
			}

			int nbTotalGoal = mLiveScore.GetNbTotalGoal();
			// && binds before ||, so the sound plays when goals increased, or on the first update
			// after a reset with any goals. For example, joining at 2-1 plays it once.
			if (mCheckGoalSound.isSelected() && (nbTotalGoal > nbLastTotalGoal || updateAll && nbTotalGoal > 0)) {
				WavePlayer goalSoundPlayer = new WavePlayer("main/sounds/goal.wav");
				goalSoundPlayer.start();
			}
			nbLastTotalGoal = nbTotalGoal;
			updateAll = false;

			int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
			// Official winnings are written straight into the array returned by
			// GetWinningsPerRank.
			double[] winningsPerRank = mLotoFootStudio.GetWinningsPerRank();

			boolean officialWinnings = false;

			// A 7-match grid takes the official amounts for 7 and 6 correct and zeroes ranks 2 to
			// 5.
			if (nbMatchToShowInGrid == 7) {
				if (mLiveScore.IsOfficialWinningsLF7()) {
					winningsPerRank[0] = mLiveScore.GetFDJWinnings(7);
					winningsPerRank[1] = mLiveScore.GetFDJWinnings(6);
					winningsPerRank[2] = 0;
					winningsPerRank[3] = 0;
					winningsPerRank[4] = 0;
					winningsPerRank[5] = 0;
					officialWinnings = true;
				}
			} else {
				int nbMatchInLiveScore = mLiveScore.GetGridNbMatch();
				if (mLiveScore.IsOfficialWinningsLF15()) {
					// Rank i gets the amount for nbMatchInLiveScore-i correct, e.g. 15, 14 … 10
					// for a 15-match grid; negative amounts are clamped to 0.
					for (int i = 0; i < 6; ++i) {
						winningsPerRank[i] = Math.max(0.0, mLiveScore.GetFDJWinnings(nbMatchInLiveScore - i));
					}
					officialWinnings = true;
				}
			}

			if (officialWinnings) {
				mWinningTypeLabel.setText(ResourceManager.getString(ResourceKeyApp.LIVESCORE_OFFICIAL_WINNINGS));
			} else {
				mWinningTypeLabel.setText(ResourceManager.getString(ResourceKeyApp.LIVESCORE_ESTIMATED_WINNINGS));
			}

			// The grid test runs only for grids valid for the estimator, so other grids keep their
			// previous list and winnings text.
			if (mLotoFootStudio.GetGridInfo().IsGridValidForEstimator()) {
				TestWinningGrid();
			}
			mLivescoreBitmap.repaint();
			mRapportBitmap.repaint();
		}

		// A zero refresh time from the server disables manual refresh and shows the disabled text;
		// any other value re-enables the button and shows the countdown.
		if (mLiveScore.GetRefreshTime() == 0) {
			mLoop = false;
			mLiveScore.SetInfoString(ResourceManager.getString(ResourceKeyApp.LIVESCORE_DISABLED));
			mButtonRefresh.setEnabled(false);
		} else {
			mButtonRefresh.setEnabled(true);
			mLiveScore.SetInfoString(ResourceManager.getString(ResourceKeyApp.LIVESCORE_SECONDS, Integer.valueOf(mSecondsLeft)));
		}

		mRapportBitmap.repaint();
	}

	/**
	 * Scores the played grids against the live winning grid and fills the result list, the
	 * studio's per-rank grid counts and the winnings field.
	 */
	private void TestWinningGrid() {
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		double computedWinnings = 0;

		// Fixed size 17, filled by DialogTestGrid.TestGridResultsAndWinnings, which also returns
		// the winnings total.
		int[] tabResult = new int[17];
		boolean[] tabIsWinningRank = new boolean[17];
		List[] gridResults = new List[17];
		for (int i = 0; i < gridResults.length; ++i) {
			gridResults[i] = new ArrayList<Integer>();
		}
		MultipleLotoFootGrid winningGrid = new MultipleLotoFootGrid();
		winningGrid.Copy(mLiveScore.GetWinningGrid());

		// The estimator is used only when official winnings are not yet published for this grid
		// size.
		boolean useEstimator = true;
		if (nbMatch == 7 && mLiveScore.IsOfficialWinningsLF7()) {
			useEstimator = false;
		} else if (nbMatch != 7 && mLiveScore.IsOfficialWinningsLF15()) {
			useEstimator = false;
		}
		computedWinnings = DialogTestGrid.TestGridResultsAndWinnings(mLotoFootStudio, winningGrid, useEstimator, computedWinnings, tabResult, gridResults, tabIsWinningRank);
		int nbResult = SingleLotoFootGrid.GetNbMatchToShowInGrid() + 1;
		// Index i is written to row nbResult-i-1, which onFeatureShown labelled "i". With 7
		// matches, tabResult[7] lands on row 0, labelled "7". Zero counts show as "-".
		for (int i = 0; i < nbResult; ++i) {
			String number;
			if (tabResult[i] > 0) {
				number = Integer.toString(tabResult[i]);
			} else {
				number = "-";
			}
			mListResult.getResultInfo(nbResult - i - 1).setGrid(number);
			mListResult.getResultInfo(nbResult - i - 1).setIsWinningRank(tabIsWinningRank[i]);

			mLotoFootStudio.GetNbGridPerRank()[nbResult - i - 1] = tabResult[i];
		}
		mListResult.repaint();

		// One decimal with a euro sign, e.g. 12.5 gives "12.5 €"; the decimal separator follows
		// the default locale.
		mWinnings.setText(String.format("%.1f \u20ac", computedWinnings));
	}

	/**
	 * Tests the recomposed multiple grids when any exist, otherwise the reduced single grids.
	 */
	private void OnButtonTest() {
		Window wnd = SwingUtilities.getWindowAncestor(this);
		// Captured before clearing, so a fetch is retriggered only if the flag was set on entry.
		boolean activateLivescore = mLoop;
		mLoop = false;

		SingleLotoFootGrid[] singleGrids = mLotoFootStudio.GetReducedSingleGrids();
		int nbSingleGrids = mLotoFootStudio.GetNbReducedSingleGrids();

		MultipleLotoFootGrid[] multipleGrids = mLotoFootStudio.GetRecomposedMultipleGrids();
		int nbMultipleGrids = mLotoFootStudio.GetNbRecomposedMultipleGrids();

		DialogTestGrid dialogTestGrid = null;
		int nbGridPerCoupon = DialogListGrid.GetNbGridPerCoupon();

		if (nbMultipleGrids > 0) {
			dialogTestGrid = new DialogTestGrid(wnd, mLotoFootStudio, multipleGrids, nbMultipleGrids, nbGridPerCoupon);
		} else {
			dialogTestGrid = new DialogTestGrid(wnd, mLotoFootStudio, singleGrids, nbSingleGrids, nbGridPerCoupon);
		}
		// Copies the live winning grid into the studio's own grid before giving it to the dialog.
		mLotoFootStudio.GetWinningGrid().Copy(mLiveScore.GetWinningGrid());
		dialogTestGrid.SetWinningGrid(mLotoFootStudio.GetWinningGrid());

		DialogUtilities.centerWindow(dialogTestGrid, wnd);

		if (activateLivescore) {
			// Cleared so the refetch does not replay the goal sound or the upgrade notice for data
			// already seen.
			updateAll = false;
			fetchAndUpdateLivescoreInfo();
		}
	}

	/**
	 * Stores "true" or "false" under sound.goal.enabled; failures are logged and not thrown.
	 */
	public void SaveToRegistry() {
		try {
			Properties props = PreferenceManager.getInstance().getPreferences(Preference.SOUND_GOAL);
			props.setProperty("sound.goal.enabled", mCheckGoalSound.isSelected() ? "true" : "false");
			PreferenceManager.getInstance().setPreferences(Preference.SOUND_GOAL, props);
		} catch (Exception ex) {
			LogHelper.log(ex);
		}
	}

	private void LoadFromRegistry() {
		try {
			Properties props = PreferenceManager.getInstance().getPreferences(Preference.SOUND_GOAL);
			// A missing key defaults to selected; only the exact string "true" selects the box.
			mCheckGoalSound.setSelected("true".equals(props.getProperty("sound.goal.enabled", "true")));
		} catch (Exception ex) {
			LogHelper.log(ex);
		}
	}

	private void OnButtonLivescoreEstimator() {
		// Pauses polling while the dialog is set up. Only if the timer was running does it fetch
		// at once and restart, keeping the current countdown value.
		boolean running = timer.isRunning();
		timer.stop();
		GridInfo gridInfo = mLotoFootStudio.GetGridInfo();
		MultipleLotoFootGrid winningGrid = mLotoFootStudio.GetWinningGrid();
		Window wnd = SwingUtilities.getWindowAncestor(this);
		DialogEstimator dialogEstimator = new DialogEstimator(wnd, gridInfo, winningGrid);
		DialogUtilities.centerWindow(dialogEstimator, wnd, new Dimension(400, 0));
		if (running) {
			fetchAndUpdateLivescoreInfo();
			timer.start();
		}
	}

	private void OnButtonLivescoreConcours() {
		// Same pause and resume as the estimator handler, around the contest dialog.
		boolean running = timer.isRunning();
		timer.stop();
		GridInfo gridInfo = mLotoFootStudio.GetGridInfo();
		MultipleLotoFootGrid winningGrid = mLotoFootStudio.GetWinningGrid();
		Window wnd = SwingUtilities.getWindowAncestor(this);
		DialogConcours dialogConcours = new DialogConcours(wnd, gridInfo, winningGrid);
		DialogUtilities.centerWindow(dialogConcours, wnd);
		if (running) {
			fetchAndUpdateLivescoreInfo();
			timer.start();
		}
	}

	/**
	 * Label comes from resources; the action delegates to the panel's estimator handler.
	 */
	public class EstimatorAction extends AbstractAction {
		public EstimatorAction() {
			super(ResourceManager.getString(ResourceKeyApp.LIVESCORE_ESTIMATOR));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			OnButtonLivescoreEstimator();
		}
	}

	public class ContestAction extends AbstractAction {
		public ContestAction() {
			super(ResourceManager.getString(ResourceKeyApp.LIVESCORE_CONTEST_RESULTS));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			OnButtonLivescoreConcours();
		}
	}

	/**
	 * Enabled only when at least one reduced single grid exists, per updateActions.
	 */
	public class TestAction extends AbstractAction {
		public TestAction() {
			super(ResourceManager.getString(ResourceKeyApp.LIVESCORE_TEST));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			OnButtonTest();
		}
	}
}
