/*
 * Shows a modal dialog that previews, and can save as text, a report on grids tested against a
 * result coupon. The report holds the tested coupon, a count of grids per number of good results,
 * and the matching grids laid out as coupons, with optional per-level percentages and forum tags.
 * Every checkbox or combo change goes through UpdateData(true), which reads the controls into the
 * m* fields, then UpdateData(false), which rebuilds the preview from those fields. The preview
 * stops after 1000 grids. Save As builds the full text again without that limit.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.ImportExportGridFactory;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridPercentage;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.laf.PfepComboButton;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.util.ImportExportUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class DialogExportTest extends CancellableDialog implements ActionListener,
		ItemListener
{

	/**
	 * The caller's arrays are kept by reference, not copied. The cumulative array is read at
	 * indices 0 to number of matches + 1, and the sorted list maps report positions to grid
	 * indices.
	 */
	public DialogExportTest(LotoFootStudio lotoFootStudio, MultipleLotoFootGrid winningGrid, int[] nbCumulatedGridResult, List<Integer> gridSortedResults, Window wnd)
	{
		super(wnd, ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		mLotoFootStudio = lotoFootStudio;
		mWinningGrid = winningGrid;
		mNbCumulatedGridResult = nbCumulatedGridResult;
		mGridSortedResults = gridSortedResults;

		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();

		// By default both bounds are open, from 0 to every match.
		mMinGood = 0;
		mMaxGood = nbMatch;
		mNbGridPerLine = 8;

		mCheckMinGood = new JCheckBox(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_MIN_RESULTS));
		mCheckMaxGood = new JCheckBox(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_MAX_RESULTS));
		mCheckRepartition = new JCheckBox(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_REPARTITION));
		mCheckForumPhpBB = new JCheckBox(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_ADD_BALISE));

		mComboMinGood = new PfepComboButton();
		mComboMaxGood = new PfepComboButton();
		mComboNbGridPerLine = new PfepComboButton();

		mEditExportPreview = new JTextArea();
		// A fixed-width font keeps the padded number lines under their coupon columns in the
		// preview.
		final Font font = new Font("Monospaced", Font.PLAIN, 13);
		mEditExportPreview.setFont(font);

		mButtonSaveAs = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_SAVEAS), 
													ImageUtilities.getIcon("lib/images/new/btn_enregistrer.png")); 
		mButtonOk = ButtonFactory.getOkButton();

		final Container cont = getContentPane();
		JPanel p;
		JPanel mainPanel = new JPanel(new ExtendedGridLayout(2, 2, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add( new JScrollPane(mainPanel) );

		JPanel paramPanel = new JPanel( new BorderLayout(5,5) );
		paramPanel.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		mComboMinGood.setPreferredSize( new Dimension(50,20) );

		// On utilise 2 JPanel et 2 GridLayout : une colonne de cases à cocher, une colonne de listes
		JPanel checkBoxesPanel = new JPanel( new GridLayout(4,1,5,5) );
		checkBoxesPanel.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		JPanel comboPanel = new JPanel( new GridLayout(4,1,5,5) );
		comboPanel.setBackground( LookAndFeelManager.mainPanelBackgroundColor );

		// Each checkbox shares a row with the combo it drives. The forum checkbox has no combo, so
		// the fourth row of comboPanel stays empty.
		checkBoxesPanel.add( mCheckMinGood );
		comboPanel.add( mComboMinGood );
		checkBoxesPanel.add( mCheckMaxGood );
		comboPanel.add( mComboMaxGood );
		checkBoxesPanel.add( mCheckRepartition );
		comboPanel.add( mComboNbGridPerLine );
		checkBoxesPanel.add( mCheckForumPhpBB );

		paramPanel.add( checkBoxesPanel, BorderLayout.CENTER );
		paramPanel.add( comboPanel, BorderLayout.EAST );

		JPanel leftPanel = new JPanel(new BorderLayout(5,5));
		leftPanel.setBorder( CustomTitledBorder.getOptionBorder( ResourceManager.getString( ResourceKeyApp.DIALOG_EXPORT_TEST_CONTENT ) ) );
		leftPanel.add(paramPanel, BorderLayout.NORTH);

		JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
		rightPanel.setBorder( CustomTitledBorder.getOptionBorder( ResourceManager.getString( ResourceKeyApp.DIALOG_EXPORT_TEST_PREVIEW) ) );
		JScrollPane textScroll = new JScrollPane(mEditExportPreview);
		textScroll.setPreferredSize(new Dimension(500, 500));
		rightPanel.add(textScroll, BorderLayout.CENTER);
		p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		p.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		p.add(mButtonSaveAs);
		rightPanel.add(p, BorderLayout.SOUTH);

		mainPanel.add(leftPanel);
		mainPanel.add(rightPanel);
		// The empty label takes up the cell under the options, so the OK panel is placed after it
		// in the layout.
		mainPanel.add(new JLabel());
		p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		p.add(mButtonOk);
		mainPanel.add(p);

		// Items run "0" to nbMatch, so a combo's selected index equals its number of good results.
		for (int i = 0; i <= nbMatch; i++)
		{
			mComboMinGood.addItem(Integer.toString(i));
			mComboMaxGood.addItem(Integer.toString(i));
		}

		// Items start at "1", so the per-line value is always the selected index + 1.
		for (int i = 1; i <= NB_MAX_GRID_PER_COUPON; i++)
		{
			mComboNbGridPerLine.addItem(Integer.toString(i));
		}

		// Listeners are attached only after this first fill, so setting the initial combo indices
		// cannot run the handlers.
		UpdateData(false);

		// connections
		mCheckMinGood.addActionListener(this);
		mCheckMaxGood.addActionListener(this);
		mCheckRepartition.addActionListener(this);
		mCheckForumPhpBB.addActionListener(this);

		mComboMinGood.addItemListener(this);
		mComboMaxGood.addItemListener(this);
		mComboNbGridPerLine.addItemListener(this);

		mButtonSaveAs.addActionListener(this);
		mButtonOk.addActionListener(this);

		pack();
		com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("test/export/", "DialogExportTest");
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Each control is matched by identity. OK closes the dialog, and every other source
		// rebuilds the preview or saves the file.
		final Object source = e.getSource();

		if (source == mCheckMinGood)
		{
			OnCheckMinGood();
		}
		else if (source == mCheckMaxGood)
		{
			OnCheckMaxGood();
		}
		else if (source == mCheckRepartition)
		{
			OnCheckRepartition();
		}
		else if (source == mCheckForumPhpBB)
		{
			OnCheckForumPhpbb2();
		}
		else if (source == mButtonSaveAs)
		{
			OnButtonSave();
		}
		else if (source == mButtonOk)
		{
			dispose();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e)
	{
		final int cod = e.getStateChange();
		// Only SELECTED events rebuild the preview. The DESELECTED event for the old item is
		// ignored, so one combo change does not rebuild twice.
		if (cod == ItemEvent.SELECTED) 
		{
			final Object source = e.getSource();

			if (source == mComboMinGood)
			{
				OnSelchangeComboMinGood();
			}
			else if (source == mComboMaxGood)
			{
				OnSelchangeComboMaxGood();
			}
			else if (source == mComboNbGridPerLine)
			{
				OnSelchangeComboNbGridPerLine();
			}
		}
	}

	/**
	 * With false, the method builds the preview from the fields and pushes them back into the
	 * combos. With true, it reads the combos into the fields. The bound combos are enabled only
	 * while their checkbox is ticked.
	 */
	private void UpdateData(boolean update)
	{
		if (!update)
		{
			String text = BuildExportString(false);
			mEditExportPreview.setText(text);
			mComboMinGood.setSelectedIndex(mMinGood);
			mComboMaxGood.setSelectedIndex(mMaxGood);
			// mNbGridPerLine of 8 selects index 7, the item "8".
			mComboNbGridPerLine.setSelectedIndex(mNbGridPerLine - 1);

			mComboMinGood.setEnabled(mCheckMinGood.isSelected());
			mComboMaxGood.setEnabled(mCheckMaxGood.isSelected());
		}
		else
		{
			mMinGood = mComboMinGood.getSelectedIndex();
			mMaxGood = mComboMaxGood.getSelectedIndex();
			mNbGridPerLine = mComboNbGridPerLine.getSelectedIndex() + 1;

			// A selected index of -1 (no selection) would give 0, so the value is forced to 1. It
			// is also capped at the combo's largest item, 20.
			if (mNbGridPerLine < 1)
				mNbGridPerLine = 1;
			if (mNbGridPerLine > NB_MAX_GRID_PER_COUPON)
				mNbGridPerLine = NB_MAX_GRID_PER_COUPON;
		}
	}

	// le paramètre 'file' indique si on génère le fichier complet, sans la limite
	// de 1000 grilles de l'aperçu
	private String BuildExportString(boolean file)
	{
		StringBuffer buffer = new StringBuffer();

		if (mCheckForumPhpBB.isSelected())
		{
			buffer.append(ImportExportGridFactory.GenerateForumHeader());
		}

		// When the recomposed multiple grids are not null they are the source. Otherwise the
		// reduced single grids are indexed directly by grid number.
		SingleLotoFootGrid[] singleGrids = mLotoFootStudio.GetReducedSingleGrids();
		int nbSingleGrids = mLotoFootStudio.GetNbReducedSingleGrids();
		MultipleLotoFootGrid[] multipleGrids = mLotoFootStudio.GetRecomposedMultipleGrids();
		mLotoFootStudio.GetNbRecomposedMultipleGrids();
		int nbResult = SingleLotoFootGrid.GetNbMatchToShowInGrid() + 1;

		// on crée le coupon de résultats qu'on teste
		MultipleLotoFootGrid winningGrid[] = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGrids(1);
		winningGrid[0].Copy(mWinningGrid);
		buffer.append(ImportExportGridFactory.GenerateCouponString(mLotoFootStudio.GetTeamName(), 0, 0, 0, null, winningGrid, 
				ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_GRID_TESTED) ) );
		buffer.append( ImportExportGridFactory.eol );

		buffer.append( ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_SYNTHESIS) );
		buffer.append( ImportExportGridFactory.eol );

		buffer.append("----------------------");
		buffer.append( ImportExportGridFactory.eol );

		// Grids with r - 1 good results fill sorted positions cum[r] up to cum[r-1]. With 14
		// matches, nbResult is 15, and r = 15 counts the 14-good grids. Counts of 0 and 1 both use
		// the singular text.
		for (int r = nbResult; r > 0; r--)
		{
			final int start = mNbCumulatedGridResult[r];
			final int end = mNbCumulatedGridResult[r - 1];
			final int nbGrid = end - start;

			if (nbGrid > 1)
			{
				buffer.append( ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_GRIDS, Integer.valueOf(r - 1), Integer.valueOf(nbGrid) ) );
			}
			else
			{
				buffer.append( ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_GRID, Integer.valueOf(r - 1), Integer.valueOf(nbGrid) ) );
			}
			buffer.append( ImportExportGridFactory.eol );
		}
		buffer.append( ImportExportGridFactory.eol );

		// Both bounds are inclusive. With max 12 and min 10, endResult is 13 and startResult is
		// 10, so r runs 13, 12, 11 and covers 12, 11 and 10 good results.
		final int endResult = mCheckMaxGood.isSelected() ? mMaxGood + 1 : nbResult;
		final int startResult = mCheckMinGood.isSelected() ? mMinGood : 0;

		// nombre de grilles exportées
		int nbExportedGrid = 0;

		for (int r = endResult; r > startResult; r--)
		{
			// The statistics and nbSingleGrids start again for each result level, so each
			// repartition block covers only its own level.
			LotoFootGridPercentage gridStats = new LotoFootGridPercentage();

			final int nbMatchToShow = SingleLotoFootGrid.GetNbMatchToShowInGrid();

			nbSingleGrids = 0;
			final int start = mNbCumulatedGridResult[r];
			final int end = mNbCumulatedGridResult[r - 1];
			final int nbGrid = end - start;
			if (nbGrid > 0)
			{
				int gridIndex, nbCurrentSingleGrids;
				int startGrid, nbGridPerLine;

				// Twenty display slots are enough, because the per-line value is capped at
				// NB_MAX_GRID_PER_COUPON.
				MultipleLotoFootGrid[] displayGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGrids(NB_MAX_GRID_PER_COUPON);

				String couponTitle;
				if (r - 1 > 1)
				{
					couponTitle = ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_GOOD_RESULTS, Integer.valueOf(r - 1) );
				}
				else
				{
					couponTitle = ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_GOOD_RESULT, Integer.valueOf(r - 1) );
				}
				// Ceiling division: 17 grids at 8 per line gives (16 / 8) + 1 = 3 coupons. The
				// nbGrid > 0 guard keeps empty levels from producing a coupon.
				final int nbCoupon = (nbGrid - 1) / mNbGridPerLine + 1;
				String gridNumberHeader = ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_NUM_GRID);

				// The header is padded on the left to 31 characters, the width of the starting
				// separator, so each grid number lines up with its coupon column.
				while (gridNumberHeader.length() < 31)
				{
					gridNumberHeader = " " + gridNumberHeader;
				}

				// on génère chaque "coupon"
				for (int numCoupon=0 ; numCoupon<nbCoupon ; numCoupon++)
				{
					startGrid = numCoupon * mNbGridPerLine;

					// Each grid adds four characters to both lines: "%3d-" for numbers up to 999,
					// and "----" for the separator.
					String gridNumberLine = gridNumberHeader;
					String separatorLine = "-------------------------------";

					int i;
					for (i=0; i<mNbGridPerLine ; i++)
					{
						// The position is counted from the level's first sorted slot, then past
						// the coupons already printed.
						gridIndex = start + startGrid + i;

						// on ne génère pas plus de 1000 grilles au maximum dans l'aperçu
						if (gridIndex >= start + nbGrid || (nbExportedGrid >= 1000 && !file))
						{
							break;
						}

						// on fait un binding entre les numéros triées en fonction du résultat avec
						// les numéros des grilles
						gridIndex = mGridSortedResults.get(gridIndex);

						// on ajoute 1 car les grilles sont numérotées à partir de 1 dans l'export
						String gridNumber = String.format("%3d-", Integer.valueOf(gridIndex + 1) );

						separatorLine += "----";
						gridNumberLine += gridNumber;

						displayGrids[i].ResetGrid();

						if(multipleGrids != null)
						{
							// The display slot shows the multiple grid as it is. The percentages
							// come from its expansion into single grids.
							displayGrids[i].Copy(multipleGrids[gridIndex]);
							
							nbCurrentSingleGrids=0;
							SingleLotoFootGrid currentSingleGrids[] = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrid(multipleGrids[gridIndex], nbCurrentSingleGrids, null);
							// Every element of the expansion except the last is tallied per match
							// and added to nbSingleGrids.
							nbCurrentSingleGrids = currentSingleGrids.length-1;
							for (int j=0 ; j<nbCurrentSingleGrids ; ++j)
							{
								for (int numMatch=0 ; numMatch<nbMatchToShow ; numMatch++)
								{
									int numResult = currentSingleGrids[j].GetMatchNumResultAt(numMatch);
									gridStats.IncNumMatchResultPercentage(numMatch, numResult);
								}
							}
							nbSingleGrids += nbCurrentSingleGrids;
							nbCurrentSingleGrids = -1;
						}
						else
						{
							// A single grid is converted into the display slot, and its one result
							// per match is tallied as one single grid.
							LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertSingleGridToMultipleGrid(singleGrids[gridIndex], displayGrids[i]);

							for (int numMatch=0 ; numMatch<nbMatchToShow ; numMatch++)
							{
								int numResult = singleGrids[gridIndex].GetMatchNumResultAt(numMatch);
								gridStats.IncNumMatchResultPercentage(numMatch, numResult);
							}
							nbSingleGrids++;
						}
						// This counter is not reset between levels, so the 1000-grid preview limit
						// applies to the whole report.
						nbExportedGrid++;
					}
					// The coupon holds the grids added above: 17 grids at 8 per line leave 1 grid on
					// the third coupon.
					nbGridPerLine = i;

					// A coupon is appended only when it holds grids. The 1000-grid preview limit spans
					// all result levels, so in the preview later levels are dropped once it is
					// reached.
					if (nbGridPerLine > 0)
					{
						// The index passed after the two zeros, nbGridPerLine - 1, is that of the
						// last display slot filled for this coupon.
						buffer.append(ImportExportGridFactory.GenerateCouponString(mLotoFootStudio.GetTeamName(), 0, 0, nbGridPerLine - 1, null, displayGrids, couponTitle));
						buffer.append(separatorLine);
						buffer.append(ImportExportGridFactory.eol);
						buffer.append(gridNumberLine);
						buffer.append(ImportExportGridFactory.eol);
						buffer.append(ImportExportGridFactory.eol);
					}
				}
				// The raw counts are turned into percentages of the level's single grids for each
				// of the three outcomes per match. For example, 3 out of 12 gives 25.0.
				for (int numMatch=0 ; numMatch<nbMatchToShow ; numMatch++)
				{
					for (int numResult=0 ; numResult<3 ; numResult++)
					{
						double percentage = gridStats.GetNumMatchResultPercentage(numMatch, numResult);
						percentage = (percentage * 100) / (double)nbSingleGrids;
						gridStats.SetNumMatchResultPercentage(numMatch, numResult, percentage);
					}
				}

				// When no single grid was tallied, the division above has no meaningful result,
				// and this check keeps that block out of the text.
				if (mCheckRepartition.isSelected() && nbSingleGrids > 0)
				{
					buffer.append( ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_REPARTITION_GRID));
					buffer.append(couponTitle);
					buffer.append(ImportExportGridFactory.eol);
					buffer.append("-------------------------------------------");
					buffer.append(ImportExportGridFactory.eol);
					
					buffer.append(ImportExportGridFactory.GeneratePercentageString(mLotoFootStudio.GetTeamName(), gridStats));
				}
			}
		}

		// The warning tells the preview reader that grids were left out. The saved file never gets
		// it, because it is built with file = true.
		if (nbExportedGrid >= 1000 && !file)
		{
			buffer.append( ImportExportGridFactory.eol );
			buffer.append( ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TEST_WARNING) );
		}
		// The footer closes the forum header added at the start when the same checkbox is ticked.
		if (mCheckForumPhpBB.isSelected())
		{
			buffer.append(ImportExportGridFactory.GenerateForumFooter());
		}

		final String result = buffer.toString();
		return result;
	}

	private void OnButtonSave()
	{
		// A null or empty name means the user cancelled, and nothing is written.
		String name = ImportExportUtilities.GetSaveName(this, "PronoFoot Expert Plus (ASCII, Grilles testées)", "txt", "grilles_test.txt", "");
		if ((name != null) && (name.length() > 0))
		{
			OutputStreamWriter os = null;
			try
			{
				// on regénère une chaine, mais cette fois sans la contrainte à 1000 grilles
				final String exportString = BuildExportString(true);
				// FileWriter writes the text in the platform's default character encoding.
				os = new FileWriter(new File(name));
				ImportExportUtilities.WriteString(os, exportString);
			}
			catch (Exception e)
			{
				final String error = ResourceManager.getString( ResourceKey.ERROR );
				JOptionPane.showMessageDialog(this, e.getMessage(), error, JOptionPane.ERROR_MESSAGE);
			}
			finally
			{
				if (os != null)
				{
					try
					{
						os.close();
					}
					catch (IOException e)
					{
						LogHelper.log(e);
					}
				}
			}
		}
	}

	/**
	 * Like every handler below, it first stores the control values and then rebuilds the preview
	 * from them. Reversing the two calls would push the old values back into the combos.
	 */
	private void OnCheckMinGood()
	{
		UpdateData(true);
		UpdateData(false);
	}

	private void OnCheckMaxGood()
	{
		UpdateData(true);
		UpdateData(false);
	}

	private void OnCheckRepartition()
	{
		UpdateData(true);
		UpdateData(false);
	}

	private void OnCheckForumPhpbb2()
	{
		UpdateData(true);
		UpdateData(false);
	}

	private void OnSelchangeComboMaxGood()
	{
		UpdateData(true);
		UpdateData(false);
	}

	private void OnSelchangeComboMinGood()
	{
		UpdateData(true);
		UpdateData(false);
	}

	private void OnSelchangeComboNbGridPerLine()
	{
		UpdateData(true);
		UpdateData(false);
	}
	// Attributs
	private LotoFootStudio mLotoFootStudio;
	private MultipleLotoFootGrid mWinningGrid;
	/**
	 * Cumulative grid counts indexed by good results + 1. The values must not increase with the
	 * index, because each level's count is cum[r-1] - cum[r].
	 */
	private int[] mNbCumulatedGridResult;
	/**
	 * Maps a position in result order to the index of a grid in the studio's arrays. The export
	 * prints it + 1 as the grid number.
	 */
	private List<Integer> mGridSortedResults;
	private JCheckBox mCheckMinGood;
	private JCheckBox mCheckMaxGood;
	private JCheckBox mCheckRepartition;
	private JCheckBox mCheckForumPhpBB;
	private PfepComboButton mComboMinGood;
	private PfepComboButton mComboMaxGood;
	private PfepComboButton mComboNbGridPerLine;
	private JTextArea mEditExportPreview;
	private JButton mButtonSaveAs;
	private JButton mButtonOk;
	/**
	 * Upper bound for grids per coupon line. It sets the combo's item count, the display-slot
	 * array size and the clamp in UpdateData.
	 */
	private static final int NB_MAX_GRID_PER_COUPON = 20;
	/**
	 * This index equals its value. It is used as the inclusive lower bound only while
	 * mCheckMinGood is ticked.
	 */
	private int mMinGood;
	private int mMaxGood;
	/**
	 * Always kept between 1 and NB_MAX_GRID_PER_COUPON by UpdateData, so the coupon division never
	 * divides by zero.
	 */
	private int mNbGridPerLine;
}
