/*
 * Paints a coupon from the first grid's selected results for each match. It spreads the first,
 * second and third selection of each match over three internal grids, then draws the background.
 * For each shown match it draws cross images or crosses per internal grid and writes the selected
 * result labels in a right-hand column. Team names and the coupon number are optional, and the
 * print options choose which parts are drawn. All offsets are layout units, set in the
 * constructor, which layoutInfo.GetRealX and GetRealY turn into device coordinates.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.lotofoot.BitmapExtended;
import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;
import com.qualaza.lib.ui.toolbox.ImageUtilities;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

public class BitmapTunisiaPromoSport3 extends BitmapLotoFoot {
    /**
     * Returned by GetNbBulletinMaxGrid, so this coupon reports a single grid.
     */
    public static final int NB_SINGLE_GRID_PER_TUNISIA_MULTIPLE_COUPON = 1;
    
    /**
     * X of the right-hand result column for internal grid 0; each further grid moves it by
     * matchRightPartNextOffestX.
     */
    protected double matchRightPartOffestX;
    protected double matchRightPartNextOffestX;
    
    @Override
    public int GetNbBulletinMaxGrid() {
        return(NB_SINGLE_GRID_PER_TUNISIA_MULTIPLE_COUPON);
    }
    
    public BitmapTunisiaPromoSport3() {
        super();
        
        /* 
            Basic offset values - Multiple coupon
        */
        teamHomeOffestX = 0.0;
        teamHomeOffestY = 0.0;
        teamAwayOffestX = 0.0;
        teamAwayOffestY = 0.0;
        teamNameWidth = 0.0;
        numBulletinOffestX = 139.0;
        numBulletinOffestY = 15.0;
        firstCrossOffsetX = 34.0;
        firstCrossOffsetY = 34.5;
        nextCrossOffsetX = -3.5;
        nextGridCrossOffsetX = -10.8;
        nextMatchCrossOffsetY =	4.46;
        // With a step of -3.75, the result column for internal grids 0, 1 and 2 sits at 120.5,
        // 116.75 and 113.0.
        matchRightPartOffestX = 120.5;
        matchRightPartNextOffestX = -3.75;
        
        // Thirteen match rows are shown, further capped by
        // SingleLotoFootGrid.GetNbMatchToShowInGrid() in the paint loops.
        SetNbMatchToShow(13);
    }
    
    @Override
    public void paintComponent(Graphics g) {
        // Passes a fixed set of image resource paths. In printer modes only the last two are drawn
        // as crosses.
        PaintPromoSport3Coupon(g, "main/images/print/bmp00055.png", "main/images/print/bitmap_f.png", "main/images/print/bmp00022.png", 
                "main/images/print/bmp00045.png","main/images/print/bmp00029.png","main/images/print/bmp00019.png",
                "main/images/print/bmp00021.png","main/images/print/bmp00020.png", "main/images/print/bitmap_f.png", "main/images/print/bmp00018.png");
    }
    
    /**
     * Delegates with the four optional image paths set to null, which skips their null-guarded
     * branch.
     */
    public void PaintPromoSport3Coupon(Graphics g, String idBitmapBackground, String idB0, String idB1, String idBN, String idB2,
            String idB1Checked, String idBNChecked, String idB2Checked, String idPrnB0, String idPrnB0Checked) {
        PaintPromoSport3Coupon(g, idBitmapBackground, idB0, idB1, idBN, idB2, idB1Checked, idBNChecked, idB2Checked, idPrnB0, idPrnB0Checked, null, null, null, null);
    }
    
    public void PaintPromoSport3Coupon(Graphics g, String idBitmapBackground, String idB0, String idB1, String idBN, String idB2,
            String idB1Checked, String idBNChecked, String idB2Checked, String idPrnB0, String idPrnB0Checked,
            String idBDouble, String idBTreble, String idBDoubleChecked, String idBTrebleChecked) {
        Image bitmap_B1;
        Image bitmap_BN;
        Image bitmap_B2;
        Image bitmap_B1Checked;
        Image bitmap_BNChecked;
        Image bitmap_B2Checked;

        BitmapExtended.DriverMode printMode;
        boolean printCross;
        boolean printTeamNames;
        boolean printNumBulletin;
        int i;

        // Only Graphics2D accepts rendering hints, so a plain Graphics is drawn without
        // anti-aliasing.
        if (g instanceof Graphics2D) {
            // Enable anti-aliasing for Graphics2D
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                             RenderingHints.VALUE_ANTIALIAS_ON);
        }

        printMode = mPrintOption.GetDriverMode();
            
        // Get print options
        printCross = mPrintOption.GetPrintCross();
        printTeamNames = mPrintOption.GetPrintName();
        printNumBulletin = mPrintOption.GetPrintNumber();
        mPrintOption.GetPrintBet();

        // Select bitmaps to use for cross
        if (printMode == BitmapExtended.DriverMode.SCREEN) {
            ImageUtilities.getImage(idB0);
            bitmap_B1 = ImageUtilities.getImage(idB1);
            bitmap_BN = ImageUtilities.getImage(idBN);
            bitmap_B2 = ImageUtilities.getImage(idB2);
            bitmap_B1Checked = ImageUtilities.getImage(idB1Checked);
            bitmap_BNChecked = ImageUtilities.getImage(idBNChecked);
            bitmap_B2Checked = ImageUtilities.getImage(idB2Checked);

            if (idBDouble != null) {
				ImageUtilities.getImage(idBDouble);
				ImageUtilities.getImage(idBTreble);
				ImageUtilities.getImage(idBDoubleChecked);
				ImageUtilities.getImage(idBTrebleChecked);
			}
        } else {
            ImageUtilities.getImage(idPrnB0);
            bitmap_B1 = ImageUtilities.getImage(idPrnB0);
            bitmap_BN = ImageUtilities.getImage(idPrnB0);
            bitmap_B2 = ImageUtilities.getImage(idPrnB0);
            bitmap_B1Checked = ImageUtilities.getImage(idPrnB0Checked);
            bitmap_BNChecked = ImageUtilities.getImage(idPrnB0Checked);
            bitmap_B2Checked = ImageUtilities.getImage(idPrnB0Checked);

            if (idBDouble != null) {
				ImageUtilities.getImage(idPrnB0);
				ImageUtilities.getImage(idPrnB0);
				ImageUtilities.getImage(idPrnB0Checked);
				ImageUtilities.getImage(idPrnB0Checked);
			}
        }
        
        // Internal selected member for bets
        MultipleLotoFootGrid[] multipleLotoFootGrid = new MultipleLotoFootGrid[3];
        for (i = 0; i < 3; i++)
            multipleLotoFootGrid[i] = new MultipleLotoFootGrid();
        
        // Split the results selected in the first grid across the internal grids, over the
        // matches the coupon shows (the rows past them hold no result)
        for (i = 0; i < Math.min(mNbMatchToShow, SingleLotoFootGrid.GetNbMatchToShowInGrid()); i++) {
            // Selection index 0 always goes to internal grid 0, even when the match has no result
            // selected.
            int numResult = mMultipleLotoFootGrid[0].GetMatchNumSelectedResult(i, 0);
            multipleLotoFootGrid[0].SetMatchResultSelected(i, numResult, true);

            // A match with two selections puts its second one in grid 1. For example, selections
            // at result indexes 0 and 2 mark index 0 in grid 0 and index 2 in grid 1, and leave
            // grid 2 empty for that row.
            if (mMultipleLotoFootGrid[0].GetMatchNbResultAt(i) >= 2) {
                numResult = mMultipleLotoFootGrid[0].GetMatchNumSelectedResult(i, 1);
                multipleLotoFootGrid[1].SetMatchResultSelected(i, numResult, true);
            }
            
            // Only a match with all three results selected fills grid 2.
            if (mMultipleLotoFootGrid[0].GetMatchNbResultAt(i) == 3) {
                numResult = mMultipleLotoFootGrid[0].GetMatchNumSelectedResult(i, 2);
                multipleLotoFootGrid[2].SetMatchResultSelected(i, numResult, true);
            }
            
        }   
        
        // Draw the background
        PaintBackgroundBitmap(g, idBitmapBackground);
        
        for (i = 0; i < Math.min(mNbMatchToShow, SingleLotoFootGrid.GetNbMatchToShowInGrid()); i++) {
            if (printCross) {
                // Each match row restarts at the first grid's X; the row's Y is added per cross as
                // nextMatchCrossOffsetY * i.
                double currentCrossOffsetX = firstCrossOffsetX;
                double currentCrossOffsetY = firstCrossOffsetY;

                for (int j = 0; j < 3; j++) {
                    // In any printer mode every grid is drawn. On screen, DRAW_ALL_GRID draws
                    // every grid, DRAW_ONE_GRID draws only grid GetDrawGrid(), and DRAW_ONE_LINE
                    // draws only row GetDrawLine().
                    if (GetDrawMode() == BitmapExtended.DrawMode.DRAW_ALL_GRID || printMode != BitmapExtended.DriverMode.SCREEN
                            || (GetDrawMode() == BitmapExtended.DrawMode.DRAW_ONE_GRID && j == GetDrawGrid())
                            || (GetDrawMode() == BitmapExtended.DrawMode.DRAW_ONE_LINE && i == GetDrawLine())) {
                        if (printMode != BitmapExtended.DriverMode.SCREEN) {
                            // Draw cross
                            if (printMode == BitmapExtended.DriverMode.RASTER_PRINTER) {
                                for (int k = 0; k < 3; k++) {
                                    // Draw checked bitmaps
                                    if (multipleLotoFootGrid[j].GetMatchResultSelected(i, k)) {
                                        // For example, with match i = 2, grid j = 1 and k = 1, X =
                                        // 34.0 - 10.8 - 3.5 = 19.7 and Y = 34.5 + 4.46 * 2 = 43.42
                                        // layout units.
                                        g.drawImage(bitmap_B1Checked, layoutInfo.GetRealX(currentCrossOffsetX+nextCrossOffsetX*k),
                                                layoutInfo.GetRealY(currentCrossOffsetY + nextMatchCrossOffsetY * i), this);
                                    }
                                }
                            } else {
                                for (int k = 0; k < 3; k++) {
                                    // Draw normal cross
                                    if (multipleLotoFootGrid[j].GetMatchResultSelected(i, k)) {
                                        PaintCross(g, currentCrossOffsetX+nextCrossOffsetX*k, currentCrossOffsetY + nextMatchCrossOffsetY * i);
                                    }
                                }
                            }
                        } else {
                            // Draw cross
                            Image btm_1 = multipleLotoFootGrid[j].GetMatchResultSelected(i, 0) ? bitmap_B1Checked : bitmap_B1;
                            Image btm_N = multipleLotoFootGrid[j].GetMatchResultSelected(i, 1) ? bitmap_BNChecked : bitmap_BN;
                            Image btm_2 = multipleLotoFootGrid[j].GetMatchResultSelected(i, 2) ? bitmap_B2Checked : bitmap_B2;

                            g.drawImage(btm_1, layoutInfo.GetRealX(currentCrossOffsetX + nextCrossOffsetX * 0), layoutInfo.GetRealY(currentCrossOffsetY+nextMatchCrossOffsetY*i), this);
                            g.drawImage(btm_N, layoutInfo.GetRealX(currentCrossOffsetX + nextCrossOffsetX * 1), layoutInfo.GetRealY(currentCrossOffsetY+nextMatchCrossOffsetY*i), this);
                            g.drawImage(btm_2, layoutInfo.GetRealX(currentCrossOffsetX + nextCrossOffsetX * 2), layoutInfo.GetRealY(currentCrossOffsetY+nextMatchCrossOffsetY*i), this);
                        }
                    }
                    
                    // The labels are written for every internal grid whenever crosses are enabled,
                    // without the draw-mode test above. They appear on screen even for grids whose
                    // crosses are skipped.
                    for (int k = 0; k < 3; k++) {
                        if (multipleLotoFootGrid[j].GetMatchResultSelected(i, k)) {
                            PaintString(g, SingleLotoFootGrid.GetNumResultString(k), matchRightPartOffestX + matchRightPartNextOffestX * j,
                                    currentCrossOffsetY+nextMatchCrossOffsetY*i);
                        }
                    }
                    
                    // The step is negative, so grid 1 starts 10.8 units left of grid 0 and grid 2
                    // starts 21.6 units left of it.
                    currentCrossOffsetX += nextGridCrossOffsetX;
                }
            }

            if (printTeamNames) {
                // Paint team names
                PaintTeamName(g, i);
            }
        }
        
        // Paint coupon number
        if (printNumBulletin) {
			// Drawn once per paint, after all match rows.
			PaintNumCoupon(g);
		}
    }
    
    /**
     * Writes, for one grid and match, the label of each selected result in that grid's right-hand
     * column. For example, numGrid 2 and numMatch 0 put it at X 113.0 and Y 34.5 plus the row
     * offset passed in.
     */
    @Override
    public void PaintCustomCoupon(Graphics g, int numGrid, int numMatch, double currentCrossOffsetX, double currentCrossOffsetY) {
        // Paint results
        for (int k = 0; k < 3; k++) {
            if (GetGridMatchResultSelected(numGrid, numMatch, k)) {
                PaintString(g, SingleLotoFootGrid.GetNumResultString(k), matchRightPartOffestX + matchRightPartNextOffestX * numGrid,
                        currentCrossOffsetY+nextMatchCrossOffsetY*numMatch);
            }
        }
    }
}
