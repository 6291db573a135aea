/*
 * Modal dialog in which the user fills a result grid and sees, for each rank, an estimate text
 * from the grid info's LotoFootEstimator. The grid's starting content comes from one of the two
 * constructors, and both then call init. init builds the panels, attaches the listeners, adds one
 * row per rank and restores the saved checkbox state before the first estimate. Every grid change
 * ends in UpdateWinningsEstimation: filling from logic, surprises or random, erasing, an edit
 * event or toggling the checkbox. That method converts mWinningGrid to a single grid and rewrites
 * each rank's estimate. The checkbox also drives a static estimator flag and is saved to
 * preferences.
 */
package com.qualaza.pfep.ui.grid.estimator;

import com.qualaza.lib.business.logic.lotofoot.LotoFootEstimator;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.BitmapTeamPercentagePanel;
import com.qualaza.lib.ui.lotofoot.EditableTeamNamePanel;
import com.qualaza.lib.ui.lotofoot.GridEditorPanel;
import com.qualaza.lib.ui.lotofoot.event.GridEvent;
import com.qualaza.lib.ui.lotofoot.event.GridListener;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.ImagePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.ui.toolbox.TableHeaderPanel;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.GridTitlePanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class DialogEstimator extends CancellableDialog implements ActionListener, GridListener
{
	private JButton mButtonLogique;
	private JButton mButtonSurprise;
	private JButton mButtonRandom;
	private JButton mButtonErase;
	/**
	 * When selected, matches not yet started count as winning for the estimate; its state is
	 * copied into the static LotoFootEstimator flag and persisted under unchecked.matches.winning.
	 */
	private JCheckBox mCheckUnsetMatch;

	private EditableTeamNamePanel mBitmapTeamName;
	private GridEditorPanel mBitmapMultipleLotoFootGrid;
	private com.qualaza.pfep.ui.grid.estimator.ListWinnings mListWinnings;
	private BitmapTeamPercentagePanel mListRepartition;
	private JButton mButtonOk;

	/**
	 * Grid the estimate is computed from; it starts empty unless a constructor supplies content,
	 * and init hands it to the editor panel.
	 */
	private MultipleLotoFootGrid mWinningGrid = new MultipleLotoFootGrid();
	private GridInfo mGridInfo;
	private JButton mButtonShowRepartition;
	/**
	 * Repartition panel, hidden at start and toggled by mButtonShowRepartition; the dialog is
	 * repacked on each toggle so its size follows.
	 */
	private JPanel mRightPanel;

	/**
	 * A non-null single grid is converted into the already-created empty mWinningGrid; with null
	 * the dialog starts from an empty grid.
	 */
	public DialogEstimator(final Window wnd, GridInfo gridInfo,
					SingleLotoFootGrid initGrid)
	{
		super(wnd, ResourceManager.getString(ResourceKeyApp.ESTIMATOR_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		if (initGrid != null)
		{
			LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertSingleGridToMultipleGrid(initGrid, mWinningGrid);
		}
		init(gridInfo);
	}

	/**
	 * A non-null grid replaces the default mWinningGrid object itself rather than being copied
	 * into it.
	 */
	public DialogEstimator(final Window wnd, GridInfo gridInfo,
					MultipleLotoFootGrid initGrid)
	{
		super(wnd, ResourceManager.getString(ResourceKeyApp.ESTIMATOR_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		if (initGrid != null)
		{
			mWinningGrid = initGrid;
		}
		init(gridInfo);
	}

	/**
	 * Must run after mWinningGrid is settled, because it passes that grid to the editor panel;
	 * mGridInfo is stored first since the title panel and every estimate read it.
	 */
	private void init(GridInfo gridInfo)
	{
		mGridInfo = gridInfo;

		mButtonLogique = new JButton(ResourceManager.getString(ResourceKeyApp.ESTIMATOR_LOGIC));
		mButtonSurprise = new JButton(ResourceManager.getString(ResourceKeyApp.ESTIMATOR_SURPRISES));
		mButtonRandom = new JButton(ResourceManager.getString(ResourceKeyApp.ESTIMATOR_RANDOM));
		mButtonErase = new JButton(ResourceManager.getString(ResourceKeyApp.ESTIMATOR_CLEAR), ImageUtilities.getIcon("lib/images/new/btn_annuler.png"));
		mButtonOk = ButtonFactory.getOkButton();
		mCheckUnsetMatch = new JCheckBox(ResourceManager.getString(ResourceKeyApp.ESTIMATOR_CONSIDER_UNSELECTED_WINNING));

		mBitmapTeamName = new EditableTeamNamePanel();
		mBitmapTeamName.setTeamName(gridInfo.GetTeamName());
		mBitmapTeamName.setWinamaxNumMatch(gridInfo.isWinamax());
		mBitmapMultipleLotoFootGrid = GridEditorPanel.getDefaultGridEditorPanel();
		mBitmapMultipleLotoFootGrid.SetMultipleLotoFootGrid(mWinningGrid, SingleLotoFootGrid.GetNbMatchToShowInGrid());
		mBitmapMultipleLotoFootGrid.SetIncompleteGrid(true);

		mListWinnings = new ListWinnings();
		mListWinnings.setPreferredSize(new Dimension(190, 110));
		// The repartition panel is sized to the grid info's match count and gets the percentages
		// for that many matches.
		mListRepartition = new BitmapTeamPercentagePanel(
				gridInfo.GetRepartitionPercentage(gridInfo.GetNbMatch()),
				gridInfo.GetNbMatch());
		mButtonShowRepartition = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.SHOW_REPARTITIONS),
						ImageUtilities.getIcon("main/images/new/btn_repartition.png"),
						ImageUtilities.getIcon("main/images/new/btn_repartition.png"));
		mRightPanel = new JPanel(new BorderLayout(5, 5));

		mRightPanel.setVisible(false);
		mRightPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);

		Container cont = getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// All content sits in a scroll pane so every panel can still be reached if the window is
		// smaller than its packed size.
		cont.add(new JScrollPane(mainPanel));

		JPanel northLeftPanel = new JPanel(new BorderLayout(2, 2));
		JTextField gridStatus = new JTextField(ResourceManager.getString(ResourceKeyApp.MANUAL_GRID));
		gridStatus.setEditable(false);
		gridStatus.setHorizontalAlignment(JTextField.CENTER);
		JTextField downloadDate = new JTextField(10);
		downloadDate.setEditable(false);
		downloadDate.setHorizontalAlignment(JTextField.CENTER);
		northLeftPanel.add(
				new GridTitlePanel(gridStatus, downloadDate, null, mGridInfo.GetType()),
				BorderLayout.SOUTH);
		// The title fields are created with placeholder text, placed in GridTitlePanel, then
		// filled with the grid's name and download date.
		gridStatus.setText(gridInfo.GetName());
		downloadDate.setText(gridInfo.GetDownloadDate());

		JPanel bitmapPanel = new JPanel(new BorderLayout(5, 5));
		bitmapPanel.add(mBitmapTeamName, BorderLayout.WEST);
		bitmapPanel.add(mBitmapMultipleLotoFootGrid, BorderLayout.CENTER);

		// The left column stacks, top to bottom, the title, the team names beside the grid, the
		// fill buttons and the checkbox.
		JPanel leftPanel = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 5));
		leftPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		leftPanel.setBorder(
				CustomTitledBorder
						.getMainBorder(ResourceManager.getString(ResourceKeyApp.ESTIMATOR_GRID)));
		JPanel buttonPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		buttonPanel.add(mButtonLogique);
		buttonPanel.add(mButtonSurprise);
		buttonPanel.add(mButtonRandom);
		buttonPanel.add(mButtonErase);
		leftPanel.add(northLeftPanel);
		leftPanel.add(bitmapPanel);
		leftPanel.add(buttonPanel);
		leftPanel.add(mCheckUnsetMatch);

		JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
		centerPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		centerPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.RANK_ESTIMATION)));
		centerPanel.add(mListWinnings, BorderLayout.CENTER);
		centerPanel.add(mButtonShowRepartition, BorderLayout.SOUTH);

		JPanel tmp = new JPanel(new BorderLayout(5, 5));
		// Headers for the three outcome columns 1, N and 2, shown above the repartition
		// percentages.
		TableHeaderPanel tableHeader = new TableHeaderPanel(new String[]
		{
				"1", "N", "2"
		});
		tableHeader.setPreferredSize(new Dimension(100, 20));
		tmp.setBorder(new CompoundBorder(new LineBorder(LookAndFeelManager.titleBorderLine), new EmptyBorder(2, 2, 2, 2)));
		tmp.add(tableHeader, BorderLayout.NORTH);
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		// The match-number image is chosen by the same gridInfo flag that set the team-name
		// panel's numbering above, so both agree.
		String numMatchPath = gridInfo.isWinamax() ? "lib/images/num_match_winamax.png" : "lib/images/num_match.png";
		tmp.add(ImagePanel.getImagePanel(numMatchPath), BorderLayout.WEST);
		tmp.add(mListRepartition, BorderLayout.CENTER);

		mListRepartition.setPreferredSize(new Dimension(200, 368));
		mRightPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.GRID_STAT_ESTIMATOR_CONCOURS)));
		mRightPanel.add(tmp, BorderLayout.NORTH);

		JPanel toolbar = new JPanel(new BorderLayout(0, 0));
		toolbar.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		toolbar.add(mButtonOk, BorderLayout.EAST);

		mainPanel.add(leftPanel, BorderLayout.WEST);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(mRightPanel, BorderLayout.EAST);
		mainPanel.add(toolbar, BorderLayout.SOUTH);

		// Packed before the rank rows exist; the winnings list's fixed preferred size of 190 by
		// 110 keeps the layout independent of how many rows are added later.
		pack();

		mButtonOk.addActionListener(this);
		mButtonLogique.addActionListener(this);
		mButtonSurprise.addActionListener(this);
		mButtonRandom.addActionListener(this);
		mButtonErase.addActionListener(this);
		mCheckUnsetMatch.addActionListener(this);
		// Through this listener, each edit in the editor panel calls onMatchChanged and refreshes
		// the estimate.
		mBitmapMultipleLotoFootGrid.addGridListener(this);
		mButtonShowRepartition.addActionListener(this);

		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		mBitmapMultipleLotoFootGrid.SetMultipleGrid(false);

		// One row per rank, from the best down: with nbMatch = 14, rank 0 is labelled "14 sur 14"
		// and rank 1 "13 sur 14". Estimates start empty and UpdateWinningsEstimation fills them by
		// the same index.
		int nbRank = LotoFootEstimator.GetNbWinningsRank();
		for (int rank = 0; rank < nbRank; rank++)
		{
			WinningInfo info = new WinningInfo(String.format("%d sur %d", (nbMatch - rank), nbMatch), "");
			mListWinnings.addRankInfo(info);
		}
		// Load from registry parameters to update dialog
		LoadFromRegistry();

		// Runs after LoadFromRegistry so the first estimate already uses the restored flag.
		UpdateWinningsEstimation();
		// Called once for each dialog built, after the first estimate.
		com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("estimator/", "DialogEstimator");
	}

	/**
	 * Compares the event source by identity with each listened component; OK only disposes the
	 * dialog and computes nothing on close.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == mButtonOk)
		{
			dispose();
		}
		else if (source == mButtonLogique)
		{
			OnButtonLogique();
		}
		else if (source == mButtonSurprise)
		{
			OnButtonSurprise();
		}
		else if (source == mButtonRandom)
		{
			OnButtonRandom();
		}
		else if (source == mButtonErase)
		{
			OnButtonErase();
		}
		else if (source == mCheckUnsetMatch)
		{
			OnCheckUnsetMacth();
		}
		else if (source == mButtonShowRepartition)
		{
			// Flips the panel's visibility and the button caption together, then repacks so the
			// dialog grows or shrinks with the panel.
			if (mRightPanel.isVisible())
			{
				mRightPanel.setVisible(false);
				mButtonShowRepartition.setText(ResourceManager.getString(ResourceKeyApp.SHOW_REPARTITIONS));
			}
			else
			{
				mRightPanel.setVisible(true);
				mButtonShowRepartition.setText(ResourceManager.getString(ResourceKeyApp.HIDE_REPARTITIONS));
			}
			pack();
		}
	}

	/**
	 * Invoked by the editor panel for each grid edit, keeping the estimate in step with the grid.
	 */
	public void onMatchChanged(GridEvent e)
	{
		UpdateWinningsEstimation();
	}

	/**
	 * Converts mWinningGrid into a fresh single grid, asks the grid info's estimator for one text
	 * per rank, and writes each into the existing row of the same index. It relies on init having
	 * added nbRank rows first, since getWinningInfo looks rows up by rank.
	 */
	private void UpdateWinningsEstimation()
	{
		mGridInfo.GetRepartitionPercentage(false);
		mGridInfo.GetFirstRankAmount();


		SingleLotoFootGrid singleGrid = new SingleLotoFootGrid();

		LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertMultipleGridToSingleGrid(mWinningGrid, singleGrid);

		LotoFootEstimator estimator = mGridInfo.GetLotoFootEstimator();

		LotoFootEstimator.RankTexts ranksText = estimator.GetGridEstimationText(singleGrid);

		int nbRank = LotoFootEstimator.GetNbWinningsRank();
		for (int rank = 0; rank < nbRank; rank++)
		{
			WinningInfo info = mListWinnings.getWinningInfo(rank);
			info.setEstimation(ranksText.getRank(rank));
		}
		// Only the rows' contents change, so the list is repainted to show the new texts.
		mListWinnings.repaint();
	}

	/**
	 * Loads the grid info's logic grid into the editor. The editor's own grid object is cleared,
	 * so the conversion starts from an empty grid, and then filled in place, so the panel keeps
	 * the same object. Invalidate redraws it before the estimate is refreshed.
	 */
	private void OnButtonLogique()
	{
		SingleLotoFootGrid singleGrid = new SingleLotoFootGrid();
		singleGrid = mGridInfo.GetGridLogics();

		MultipleLotoFootGrid multipleGrid = new MultipleLotoFootGrid();
		multipleGrid = mBitmapMultipleLotoFootGrid.GetMultipleLotoFootGrid();
		multipleGrid.ResetGrid();
		LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertSingleGridToMultipleGrid(singleGrid, multipleGrid);
		mBitmapMultipleLotoFootGrid.Invalidate();

		UpdateWinningsEstimation();
	}

	/**
	 * Same steps as OnButtonLogique, with the grid info's surprise grid as the source.
	 */
	private void OnButtonSurprise()
	{
		SingleLotoFootGrid singleGrid = new SingleLotoFootGrid();
		singleGrid = mGridInfo.GetGridSurprises();
		MultipleLotoFootGrid multipleGrid = new MultipleLotoFootGrid();
		multipleGrid = mBitmapMultipleLotoFootGrid.GetMultipleLotoFootGrid();
		multipleGrid.ResetGrid();
		LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertSingleGridToMultipleGrid(singleGrid, multipleGrid);
		mBitmapMultipleLotoFootGrid.Invalidate();

		UpdateWinningsEstimation();
	}

	/**
	 * Same steps with a newly randomised single grid as the source.
	 */
	private void OnButtonRandom()
	{
		SingleLotoFootGrid singleGrid = new SingleLotoFootGrid();
		singleGrid.Random();

		MultipleLotoFootGrid multipleGrid = new MultipleLotoFootGrid();
		multipleGrid = mBitmapMultipleLotoFootGrid.GetMultipleLotoFootGrid();
		multipleGrid.ResetGrid();
		LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertSingleGridToMultipleGrid(singleGrid, multipleGrid);
		mBitmapMultipleLotoFootGrid.Invalidate();

		UpdateWinningsEstimation();
	}

	/**
	 * Clears the grid through the editor panel, then refreshes the estimate.
	 */
	private void OnButtonErase()
	{
		mBitmapMultipleLotoFootGrid.ResetGrid();
		UpdateWinningsEstimation();
	}

	/**
	 * The flag is set before recomputing so the new estimate reflects the checkbox. Being static,
	 * the flag affects every user of LotoFootEstimator in the process, not only this dialog. The
	 * choice is saved last.
	 */
	private void OnCheckUnsetMacth()
	{
		LotoFootEstimator.sConsiderNotStartedMatchAsWinning = mCheckUnsetMatch.isSelected();
		UpdateWinningsEstimation();

		SaveToRegistry();
	}

	/**
	 * Reads the preference set, updates only the unchecked.matches.winning key to "true" or
	 * "false", and writes the set back, so the other keys it read are kept. Any failure is logged
	 * and the dialog carries on with the choice unsaved.
	 */
	public void SaveToRegistry()
	{
		try
		{
			Properties props = PreferenceManager.getInstance()
					.getPreferences(PreferenceManager.Preference.UNCHECKED_MATCHES_ESTIMATOR);
			props.setProperty("unchecked.matches.winning", mCheckUnsetMatch.isSelected() ? "true" : "false");
			PreferenceManager.getInstance()
					.setPreferences(PreferenceManager.Preference.UNCHECKED_MATCHES_ESTIMATOR, props);
		}
		catch (Exception ex)
		{
			LogHelper.log(ex);
		}
	}

	/**
	 * A missing key counts as "true", and any value other than exactly "true" unchecks the box, so
	 * "TRUE" or "yes" both give false. If reading fails, the exception is logged, the box stays
	 * unchecked as constructed and the static flag keeps its earlier value.
	 */
	private void LoadFromRegistry()
	{
		try
		{
			Properties props = PreferenceManager.getInstance()
					.getPreferences(PreferenceManager.Preference.UNCHECKED_MATCHES_ESTIMATOR);
			mCheckUnsetMatch.setSelected("true".equals(props.getProperty("unchecked.matches.winning", "true"))); // Checked by default
			// setSelected fires no ActionEvent, so OnCheckUnsetMacth is not called here and the
			// static flag has to be copied from the box directly.
			LotoFootEstimator.sConsiderNotStartedMatchAsWinning = mCheckUnsetMatch.isSelected();
		}
		catch (Exception ex)
		{
			LogHelper.log(ex);
		}
	}
}
