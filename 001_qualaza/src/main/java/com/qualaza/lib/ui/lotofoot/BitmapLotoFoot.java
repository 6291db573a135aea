/*
 * Draws a football pool coupon from bitmaps. Results picked on up to 32 grids of matches are shown
 * as 1/N/2 crosses, double and treble marks, team names and a coupon number. Callers set
 * selections through SetGridMatchResultSelected. Reset must run first, because it creates the grid
 * array that every accessor indexes. PaintStandardCoupon walks each match and then each grid, and
 * positions every cross from the offset fields, which subclasses fill in layout units. The print
 * option decides whether those crosses are painted as screen images, printer images or vector
 * crosses.
 */
package com.qualaza.lib.ui.lotofoot;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.toolbox.FakeGraphics;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.util.LogHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

public abstract class BitmapLotoFoot extends BitmapExtended {

	/**
	 * All offsets are in layout units and pass through layoutInfo.GetRealX/GetRealY before
	 * drawing.
	 */
	protected double teamHomeOffestX, teamHomeOffestY;
	protected double teamAwayOffestX, teamAwayOffestY;
	protected double teamNameWidth;
	protected double numBulletinOffestX, numBulletinOffestY;
	protected double firstCrossOffsetX, firstCrossOffsetY;
	/**
	 * Step between the 1, N and 2 boxes of one match; a zero or negative Y changes the screen
	 * stacking order in PaintStandardCoupon.
	 */
	protected double nextCrossOffsetX, nextCrossOffsetY = 0;
	/**
	 * Horizontal step from one grid's column of crosses to the next, applied once per grid by
	 * GetMatchCrossOffsetX.
	 */
	protected double nextGridCrossOffsetX;
	protected double nextMatchCrossOffsetX = 0;
	/**
	 * Vertical step from one match row to the next, used by both the crosses and the team names.
	 */
	protected double nextMatchCrossOffsetY;
	protected double doubleCrossOffsetX;
	protected double trebleCrossOffsetX;

	/**
	 * One entry per grid of the coupon, created by Reset; it stays null until Reset has run.
	 */
	protected MultipleLotoFootGrid mMultipleLotoFootGrid[];

	/**
	 * Capped by SingleLotoFootGrid.GetNbMatchToShowInGrid() when painting, so a larger value shows
	 * no extra rows.
	 */
	protected int mNbMatchToShow = SingleLotoFootGrid.GetNbMatchToShowInGrid();

	protected TeamName mTeamName = new TeamName();

	public BitmapLotoFoot() {
		super();
		this.setOpaque(true);
		this.setBackground(Color.white);
	}

	public void SetGridMatchResultSelected(int numGrid, int numMatch, int result, boolean selected) {
		mMultipleLotoFootGrid[numGrid].SetMatchResultSelected(numMatch, result, selected);
	}

	public boolean GetGridMatchResultSelected(int numGrid, int numMatch, int result) {
		return mMultipleLotoFootGrid[numGrid].GetMatchResultSelected(numMatch, result);
	}

	/**
	 * True only when exactly two results of the match are selected.
	 */
	public boolean IsGridMatchDouble(int numGrid, int numMatch) {
		if (mMultipleLotoFootGrid[numGrid].GetMatchNbResultAt(numMatch) == 2)
			return true;
		return false;
	}

	/**
	 * True only when all three results of the match are selected.
	 */
	public boolean IsGridMatchTreble(int numGrid, int numMatch) {
		if (mMultipleLotoFootGrid[numGrid].GetMatchNbResultAt(numMatch) == 3)
			return true;
		return false;
	}

	public void SetTeamName(TeamName teamName) {
		mTeamName = teamName;
	}

	public void SetNbMatchToShow(int nbMatchToShow) {
		mNbMatchToShow = nbMatchToShow;
	}

	public int GetNbMatchToShow() {
		return mNbMatchToShow;
	}

	/**
	 * Hook called once per grid and match while crosses are painted, whatever the draw mode, with
	 * the computed cross position; empty here so subclasses can add marks.
	 */
	public void PaintCustomCoupon(Graphics g, int numGrid, int numMatch, double currentCrossOffsetX, double currentCrossOffsetY) {

	}

	public void Invalidate() {
		this.repaint();
	}

	@Override
	public void Reset() {
		// The 32 grids are created only once; later calls just clear them, and the loop assumes
		// GetNbBulletinMaxGrid() is at most 32.
		if (mMultipleLotoFootGrid == null) {
			mMultipleLotoFootGrid = new MultipleLotoFootGrid[32];
			for (int i = 0; i < mMultipleLotoFootGrid.length; i++)
				mMultipleLotoFootGrid[i] = new MultipleLotoFootGrid();
		}

		for (int i = 0; i < GetNbBulletinMaxGrid(); i++) {
			mMultipleLotoFootGrid[i].ResetGrid();
		}
	}

	public void PaintStandardCoupon(Graphics g, String idBitmapBackground, String idB0,
			String idB1, String idBN, String idB2,
			String idB1Checked, String idBNChecked, String idB2Checked,
			String idPrnB0, String idPrnB0Checked) {
		// Passing null for idBDouble tells the full overload to skip every double and treble mark.
		PaintStandardCoupon(g, idBitmapBackground,
				idB0,
				idB1,
				idBN,
				idB2,
				idB1Checked,
				idBNChecked,
				idB2Checked,
				idPrnB0, idPrnB0Checked, null, null, null, null);
	}

	@Override
	public Dimension getPreferredSize() {
		// Fallback size used when measuring fails.
		Dimension res = new Dimension(499, 449);
		try {
			// Measures by painting into a FakeGraphics and reading back the extent it recorded.
			FakeGraphics g = new FakeGraphics(this);
			this.paintComponent(g);
			res = g.getSize();
		} catch (Throwable t) {
			LogHelper.log(t);
		}
		return res;
	}

	public void PaintStandardCoupon(Graphics g, String idBitmapBackground, String idB0,
			String idB1, String idBN, String idB2,
			String idB1Checked, String idBNChecked, String idB2Checked,
			String idPrnB0, String idPrnB0Checked, String idBDouble, String idBTreble, String idBDoubleChecked, String idBTrebleChecked) {

		if (g instanceof Graphics2D) {
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		// Choosing SCREEN selects the 1/N/2 images; any other mode uses only the print images or
		// PaintCross.
		DriverMode printMode = mPrintOption.GetDriverMode();

		boolean printCross = mPrintOption.GetPrintCross();
		boolean printTeamNames = mPrintOption.GetPrintName();
		boolean printNumBulletin = mPrintOption.GetPrintNumber();
		boolean printPrice = mPrintOption.GetPrintPrice();

		try {
			Image bitmap1 = null;
			Image bitmapN = null;
			Image bitmap2 = null;
			Image bitmap1Checked = null;
			Image bitmapNChecked = null;
			Image bitmap2Checked = null;
			Image bitmapDouble = null;
			Image bitmapDoubleChecked = null;
			Image bitmapTreble = null;
			Image bitmapTrebleChecked = null;

			Image btm_1 = null;
			Image btm_2 = null;
			Image btm_N = null;
			Image btmDouble = null;
			Image btmTreble = null;

			// The idB0 and idPrnB0 lookups whose results are not stored leave their images
			// unassigned. Print modes reuse the same two print images for every box.
			if (printMode == DriverMode.SCREEN) {
				ImageUtilities.getImage(idB0);
				bitmap1 = ImageUtilities.getImage(idB1);
				bitmapN = ImageUtilities.getImage(idBN);
				bitmap2 = ImageUtilities.getImage(idB2);
				bitmap1Checked = ImageUtilities.getImage(idB1Checked);
				bitmapNChecked = ImageUtilities.getImage(idBNChecked);
				bitmap2Checked = ImageUtilities.getImage(idB2Checked);

				if (idBDouble != null) {
					bitmapDouble = ImageUtilities.getImage(idBDouble);
					bitmapTreble = ImageUtilities.getImage(idBTreble);
					bitmapDoubleChecked = ImageUtilities.getImage(idBDoubleChecked);
					bitmapTrebleChecked = ImageUtilities.getImage(idBTrebleChecked);
				}
			} else {
				ImageUtilities.getImage(idPrnB0);
				bitmap1 = ImageUtilities.getImage(idPrnB0);
				bitmapN = ImageUtilities.getImage(idPrnB0);
				bitmap2 = ImageUtilities.getImage(idPrnB0);
				bitmap1Checked = ImageUtilities.getImage(idPrnB0Checked);
				bitmapNChecked = ImageUtilities.getImage(idPrnB0Checked);
				bitmap2Checked = ImageUtilities.getImage(idPrnB0Checked);

				if (idBDouble != null) {
					bitmapDouble = ImageUtilities.getImage(idPrnB0);
					bitmapTreble = ImageUtilities.getImage(idPrnB0);
					bitmapDoubleChecked = ImageUtilities.getImage(idPrnB0Checked);
					bitmapTrebleChecked = ImageUtilities.getImage(idPrnB0Checked);
				}
			}

			PaintBackgroundBitmap(g, idBitmapBackground);

			// Rows are capped at the smaller of mNbMatchToShow and the grid's own match count.
			for (int numMatch = 0; numMatch < Math.min(mNbMatchToShow, SingleLotoFootGrid
					.GetNbMatchToShowInGrid()); numMatch++) {

				if (printCross) {

					// Starts one grid step to the left, so the first GetMatchCrossOffsetX call
					// lands grid 0 exactly on firstCrossOffsetX. For example, with first=10 and
					// step=5, grids 0, 1 and 2 land at X 10, 15 and 20.
					double currentCrossOffsetX = firstCrossOffsetX;
					currentCrossOffsetX -= nextGridCrossOffsetX;

					for (int numGrid = 0; numGrid < GetNbBulletinMaxGrid(); numGrid++) {

						currentCrossOffsetX = GetMatchCrossOffsetX(numGrid,
								numMatch,
								currentCrossOffsetX);

						double currentCrossOffsetY = GetMatchCrossOffsetY(numGrid, numMatch);

						// Printing always draws every grid. On screen, the draw mode can limit
						// drawing to one grid or one match line.
						if (GetDrawMode() == DrawMode.DRAW_ALL_GRID
								|| printMode != DriverMode.SCREEN
								|| (GetDrawMode() == DrawMode.DRAW_ONE_GRID && numGrid == GetDrawGrid())
								|| (GetDrawMode() == DrawMode.DRAW_ONE_LINE && numMatch == GetDrawLine())) {
							if (printMode != DriverMode.SCREEN) {

								// The raster printer stamps bitmap1Checked at each selected box.
								// Other printers draw a vector cross there.
								if (printMode == DriverMode.RASTER_PRINTER) {
									for (int numResult = 0; numResult < 3; numResult++) {
										if (GetGridMatchResultSelected(
												numGrid,
												numMatch,
												numResult)) {
											g.drawImage(
													bitmap1Checked,
													layoutInfo.GetRealX(currentCrossOffsetX
															+ nextCrossOffsetX * numResult),
													layoutInfo.GetRealY(currentCrossOffsetY
															+ nextCrossOffsetY * numResult),
													this
													);
										}
									}
									if (idBDouble != null) {
										if (IsGridMatchDouble(numGrid, numMatch)) {
											g.drawImage(
													bitmap1Checked,
													layoutInfo.GetRealX(currentCrossOffsetX + doubleCrossOffsetX),
													layoutInfo.GetRealY(currentCrossOffsetY), this);
										}

										if (IsGridMatchTreble(numGrid, numMatch)) {
											g.drawImage(
													bitmap1Checked,
													layoutInfo.GetRealX(currentCrossOffsetX + trebleCrossOffsetX),
													layoutInfo.GetRealY(currentCrossOffsetY), this);
										}
									}
								} else {
									for (int numResult = 0; numResult < 3; numResult++) {
										if (GetGridMatchResultSelected(
												numGrid,
												numMatch,
												numResult)) {
											PaintCross(
													g,
													currentCrossOffsetX
													+ nextCrossOffsetX
													* numResult,
													currentCrossOffsetY
													+ nextCrossOffsetY
													* numResult);
										}
									}
									if (idBDouble != null) {
										if (IsGridMatchDouble(numGrid, numMatch)) {
											PaintCross(
													g,
													currentCrossOffsetX + doubleCrossOffsetX,
													currentCrossOffsetY);
										}
										if (IsGridMatchTreble(numGrid, numMatch)) {
											PaintCross(
													g,
													currentCrossOffsetX + trebleCrossOffsetX,
													currentCrossOffsetY);
										}
									}
								}
							} else {
								// Affichage normal avec les images

								btm_1 = GetGridMatchResultSelected(numGrid,
										numMatch,
										0) ? bitmap1Checked : bitmap1;
								btm_N = GetGridMatchResultSelected(numGrid,
										numMatch,
										1) ? bitmapNChecked : bitmapN;
								btm_2 = GetGridMatchResultSelected(numGrid,
										numMatch,
										2) ? bitmap2Checked : bitmap2;

								// A positive Y step stacks 1, N, 2 downward. Otherwise Y is
								// reversed: with step -4, result 1 sits at Y+8, N at Y+4 and 2 at
								// Y, and with step 0 all three share Y.
								if (nextCrossOffsetY > 0) {
									g.drawImage(btm_1,
											layoutInfo.GetRealX(currentCrossOffsetX
													+ nextCrossOffsetX * 0),
											layoutInfo.GetRealY(currentCrossOffsetY
													+ nextCrossOffsetY * 0),
											this);
									g.drawImage(btm_N,
											layoutInfo.GetRealX(currentCrossOffsetX
													+ nextCrossOffsetX * 1),
											layoutInfo.GetRealY(currentCrossOffsetY
													+ nextCrossOffsetY * 1),
											this);
									g.drawImage(btm_2,
											layoutInfo.GetRealX(currentCrossOffsetX
													+ nextCrossOffsetX * 2),
											layoutInfo.GetRealY(currentCrossOffsetY
													+ nextCrossOffsetY * 2),
											this);
								} else {
									g.drawImage(btm_1,
											layoutInfo.GetRealX(currentCrossOffsetX
													+ nextCrossOffsetX * 0),
											layoutInfo.GetRealY(currentCrossOffsetY
													- nextCrossOffsetY * 2),
											this);
									g.drawImage(btm_N,
											layoutInfo.GetRealX(currentCrossOffsetX
													+ nextCrossOffsetX * 1),
											layoutInfo.GetRealY(currentCrossOffsetY
													- nextCrossOffsetY * 1),
											this);
									g.drawImage(btm_2,
											layoutInfo.GetRealX(currentCrossOffsetX
													+ nextCrossOffsetX * 2),
											layoutInfo.GetRealY(currentCrossOffsetY
													- nextCrossOffsetY * 0),
											this);
								}

								// On screen the double and treble boxes are always drawn, checked
								// or not. Print modes draw only the marks that are set.
								if (idBDouble != null) {
									btmDouble = IsGridMatchDouble(numGrid, numMatch) ? bitmapDoubleChecked : bitmapDouble;
									btmTreble = IsGridMatchTreble(numGrid, numMatch) ? bitmapTrebleChecked : bitmapTreble;

									g.drawImage(btmDouble,
											layoutInfo.GetRealX(currentCrossOffsetX + doubleCrossOffsetX),
											layoutInfo.GetRealY(currentCrossOffsetY), this);
									g.drawImage(
											btmTreble,
											layoutInfo.GetRealX(currentCrossOffsetX + trebleCrossOffsetX),
											layoutInfo.GetRealY(currentCrossOffsetY),
											this);

								}
							}
						}

						PaintCustomCoupon(g, numGrid, numMatch, currentCrossOffsetX, currentCrossOffsetY);
					}
				}

				if (printTeamNames) {
					PaintTeamName(g, numMatch);
				}
			}

			// Affichage des numéros
			if (printNumBulletin || printPrice) {
				PaintNumCoupon(g);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Adds one grid step to the running X it is given; subclasses may override it for irregular
	 * grid spacing.
	 */
	public double GetMatchCrossOffsetX(int numGrid, int numMatch, double currentCrossOffsetX) {
		currentCrossOffsetX += nextGridCrossOffsetX;
		return currentCrossOffsetX;
	}

	public double GetMatchCrossOffsetY(int numGrid, int numMatch) {
		// Example: firstCrossOffsetY=40 with a step of 12 puts match 3 at 76.
		return firstCrossOffsetY + (numMatch * nextMatchCrossOffsetY);
	}

	public void PaintNumCoupon(Graphics g) {
		String number = "";
		FontMetrics fm = g.getFontMetrics();
		int fontAscent = fm.getAscent();
		// Numbering is one-based: mNumBulletin 0 of 3 coupons gives "1/3", or "1/3 - " plus the
		// extra info when the price is printed as well.
		if (mPrintOption.GetPrintNumber() && mPrintOption.GetPrintPrice())
			number = String.format("%d/%d - %s", mNumBulletin+1, mNbTotalCoupons, mExtraInfoString);
		else if (mPrintOption.GetPrintNumber())
			number = String.format("%d/%d", mNumBulletin+1, mNbTotalCoupons);
		else if (mPrintOption.GetPrintPrice())
			number = String.format("%s", mExtraInfoString);
		// Adding the ascent makes the offset the top of the text rather than its baseline.
		g.drawString(number, layoutInfo.GetRealX(numBulletinOffestX),
				fontAscent + layoutInfo.GetRealY(numBulletinOffestY));
	}

	public void PaintTeamName(Graphics g, int numMatch) {
		FontMetrics fm = g.getFontMetrics();
		int fontAscent = fm.getAscent();

		// Index 0 is the home team and 1 is the away team. Each name is cut to the length that
		// fits teamNameWidth.
		String sDst = mTeamName.GetTeamName(numMatch, 0);
		int length = GetTruncateStringSize(g, sDst, teamNameWidth);
		g.drawString(sDst.substring(0, length), layoutInfo
				.GetRealX(teamHomeOffestX), fontAscent
				+ layoutInfo.GetRealY(teamHomeOffestY
						+ (nextMatchCrossOffsetY * numMatch)));
		sDst = mTeamName.GetTeamName(numMatch, 1);
		length = GetTruncateStringSize(g, sDst, teamNameWidth);
		g.drawString(sDst.substring(0, length), layoutInfo
				.GetRealX(teamAwayOffestX), fontAscent
				+ layoutInfo.GetRealY(teamAwayOffestY
						+ (nextMatchCrossOffsetY * numMatch)));
	}

	@Override
	public void InvalidateAllGrids() {
		for (int numGrid = 0; numGrid < GetNbBulletinMaxGrid(); numGrid++) {
			InvalidateGrid(numGrid);
		}
	}

	/**
	 * Any grid, line or number change repaints the whole component.
	 */
	@Override
	public void InvalidateGrid(int numGrid) {
		this.repaint();
	}

	@Override
	public void InvalidateLine(int numLine) {
		this.repaint();
	}

	@Override
	public void InvalidateNumBulletin() {
		this.repaint();
	}
}
