/*
 * Lays out and paints a coupon that holds a single grid. The constructor fills the inherited
 * offset fields with this coupon's positions. paintComponent reads the print options and picks an
 * image set by driver mode, then paints the background. For each match row it then draws the three
 * result slots, then optionally the team names, and last the bulletin number. InvalidateGrid
 * simply asks Swing to repaint the whole component.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.lotofoot.BitmapExtended;
import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;
import com.qualaza.lib.ui.toolbox.ImageUtilities;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

// -----------------------------------------------------------
// Class BitmapBrazilLoteriaEsportiva
// -----------------------------------------------------------

public class BitmapBrazilLoteriaEsportiva
    extends BitmapLotoFoot
{

    /**
     * There is one grid per coupon, so the grid loop in paintComponent runs once and the step
     * nextGridCrossOffsetX never moves a drawn cross.
     */
    public final static int NB_GRID_PER_LOTERIA_ESPORTIVA = 1;

    // --------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------

    public BitmapBrazilLoteriaEsportiva()
    {
        // Every y offset below is its layout value minus 50, which shifts the whole layout up. The
        // first cross row sits at 74 - 50 = 24 and the bulletin number at 52 - 50 = 2.
        double offsetY = 50;

        teamHomeOffestX = 17.0;
        teamHomeOffestY = 73.5 - offsetY;
        teamAwayOffestX = 43.0;
        teamAwayOffestY = 73.5 - offsetY;
        teamNameWidth = 17.0;

        numBulletinOffestX = 7.0;
        numBulletinOffestY = 52 - offsetY;

        // The three result slots of a match sit nextCrossOffsetX apart, and match rows sit
        // nextMatchCrossOffsetY apart. Match 3, result 2 gives x = 11 + 2 × 25.25 = 61.5 and y =
        // 24 + 3 × 4.5833 ≈ 37.75, which layoutInfo then converts with GetRealX and GetRealY.
        firstCrossOffsetX = 11.00;
        firstCrossOffsetY = 74.00 - offsetY;
        nextCrossOffsetX = 25.25;
        nextGridCrossOffsetX = 80.00;
        nextMatchCrossOffsetY = 4.5833;

        // Asks for 13 matches. The paint loop still stops at the global grid match count when that
        // is lower.
        this.SetNbMatchToShow(13);
    }

    // -------------------------------------------------------------------------
    // GetNbBulletinMaxGrid
    // -------------------------------------------------------------------------

    @Override
    public int GetNbBulletinMaxGrid()
    {
        return NB_GRID_PER_LOTERIA_ESPORTIVA;
    }

    // -------------------------------------------------------------------------
    // paintComponent
    // -------------------------------------------------------------------------

    @Override
	public void paintComponent(Graphics g)
    {
        // bitmap utilisé

        Image bitmap_1;
        Image bitmap_N;
        Image bitmap_2;
        Image bitmap_1_X;
        Image bitmap_N_X;
        Image bitmap_2_X;

        // position des croix dans la grille
        double currentCrossOffsetX;
        double currentCrossOffsetY;

        // Antialiasing can only be requested on a Graphics2D; a plain Graphics is drawn without
        // it.
        if (g instanceof Graphics2D)
        {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        
        // These options decide whether crosses, team names and the bulletin number are drawn. The
        // driver mode chooses the images and the drawing style.
        BitmapExtended.DriverMode printMode = mPrintOption.GetDriverMode();
        boolean printCross = mPrintOption.GetPrintCross();
        boolean printTeamNames = mPrintOption.GetPrintName();
        boolean printNumBulletin = mPrintOption.GetPrintNumber();
        mPrintOption.GetPrintBet();

        // Each slot has an empty image and a selected image. On screen both kinds are drawn;
        // printing uses only bitmap_1_X, and only in RASTER_PRINTER mode.
        if (printMode == BitmapExtended.DriverMode.SCREEN)
        {
            ImageUtilities.getImage("main/images/print/bmp00026.png");
            bitmap_1 = ImageUtilities.getImage("main/images/print/bmp00025.png");
            bitmap_N = ImageUtilities.getImage("main/images/print/bmp00025.png");
            bitmap_2 = ImageUtilities.getImage("main/images/print/bmp00025.png");
            bitmap_1_X = ImageUtilities.getImage("main/images/print/bitmap_b.png");
            bitmap_N_X = ImageUtilities.getImage("main/images/print/bitmap_b.png");
            bitmap_2_X = ImageUtilities.getImage("main/images/print/bitmap_b.png");
        }
        else
        {
            ImageUtilities.getImage("main/images/print/bmp00026.png");
            bitmap_1 = ImageUtilities.getImage("main/images/print/bmp00026.png");
            bitmap_N = ImageUtilities.getImage("main/images/print/bmp00026.png");
            bitmap_2 = ImageUtilities.getImage("main/images/print/bmp00026.png");
            bitmap_1_X = ImageUtilities.getImage("main/images/print/bmp00024.png");
            bitmap_N_X = ImageUtilities.getImage("main/images/print/bmp00024.png");
            bitmap_2_X = ImageUtilities.getImage("main/images/print/bmp00024.png");
        }

        // The background goes first so crosses and text land on top. The loop below draws
        // min(mNbMatchToShow, GetNbMatchToShowInGrid()) rows, for example 7 when the grid shows 7
        // of 13.
        PaintBackgroundBitmap(g, "main/images/print/bmp00023.png");

        // dessin de la grille
        for (int numMatch = 0; numMatch < Math.min(mNbMatchToShow, SingleLotoFootGrid.GetNbMatchToShowInGrid()); numMatch++)
        {
            // Cross positions restart at the first grid for every match row, because
            // currentCrossOffsetX is advanced per grid inside the loop.
            if (printCross)
            {
                // initialise les paramètres des croix
                currentCrossOffsetX = firstCrossOffsetX;
                currentCrossOffsetY = firstCrossOffsetY;

                // dessine les croix de la grille
                for (int numGrille = 0; numGrille < GetNbBulletinMaxGrid(); numGrille++)
                {
                    // verifie qu'il faut afficher la grille demandé
                    if ((GetDrawMode() == BitmapExtended.DrawMode.DRAW_ALL_GRID) || (printMode == BitmapExtended.DriverMode.SCREEN) || ((GetDrawMode() == BitmapExtended.DrawMode.DRAW_ONE_GRID) && (numGrille == GetDrawGrid()))
                        || ((GetDrawMode() == BitmapExtended.DrawMode.DRAW_ONE_LINE) && (numMatch == GetDrawLine())))
                    {
                        // Reaching here means the grid passed the filter above. Screen mode and
                        // DRAW_ALL_GRID draw every grid, DRAW_ONE_GRID only the grid named by
                        // GetDrawGrid(), and DRAW_ONE_LINE only the row named by GetDrawLine().
                        if (printMode != BitmapExtended.DriverMode.SCREEN)
                        {
                            // Raster printers get the selected image drawn at each chosen slot.
                            // Other printer drivers get PaintCross at the same layout position.
                            if (printMode == BitmapExtended.DriverMode.RASTER_PRINTER)
                            {
                                // The slot index 0, 1 or 2 is both the result passed to
                                // GetGridMatchResultSelected and the multiplier of
                                // nextCrossOffsetX.
                                for (int numResult = 0; numResult < 3; numResult++)
                                {
                                    if (GetGridMatchResultSelected(numGrille, numMatch, numResult))
                                    {
                                        g.drawImage(bitmap_1_X, layoutInfo.GetRealX(currentCrossOffsetX + (nextCrossOffsetX * numResult)),
                                        layoutInfo.GetRealY(currentCrossOffsetY + (nextMatchCrossOffsetY * numMatch)), this);
                                    }
                                }
                            }
                            else
                            {
                                for (int numResult = 0; numResult < 3; numResult++)
                                {
                                    if (GetGridMatchResultSelected(numGrille, numMatch, numResult))
                                    {
                                        PaintCross(g, currentCrossOffsetX + (nextCrossOffsetX * numResult), currentCrossOffsetY + (nextMatchCrossOffsetY * numMatch));
                                    }
                                }
                            }
                        }
                        else
                        {
                            // On screen every slot is drawn, whether empty or selected, so the
                            // whole grid stays visible.
                            Image btm_1 = GetGridMatchResultSelected(numGrille, numMatch, 0) ? bitmap_1_X : bitmap_1;
                            Image btm_N = GetGridMatchResultSelected(numGrille, numMatch, 1) ? bitmap_N_X : bitmap_N;
                            Image btm_2 = GetGridMatchResultSelected(numGrille, numMatch, 2) ? bitmap_2_X : bitmap_2;

                            g.drawImage(btm_1, layoutInfo.GetRealX(currentCrossOffsetX + (nextCrossOffsetX * 0)), layoutInfo.GetRealY(currentCrossOffsetY + (nextMatchCrossOffsetY * numMatch)), this);
                            g.drawImage(btm_N, layoutInfo.GetRealX(currentCrossOffsetX + (nextCrossOffsetX * 1)), layoutInfo.GetRealY(currentCrossOffsetY + (nextMatchCrossOffsetY * numMatch)), this);
                            g.drawImage(btm_2, layoutInfo.GetRealX(currentCrossOffsetX + (nextCrossOffsetX * 2)), layoutInfo.GetRealY(currentCrossOffsetY + (nextMatchCrossOffsetY * numMatch)), this);
                        }

                    }

                    // Steps right to the next grid's column after each grid, drawn or skipped, so
                    // a skipped grid still keeps its place.
                    currentCrossOffsetX += nextGridCrossOffsetX;
                }
            }
            if (printTeamNames)
            {
                // drawString places text by its baseline, so adding the ascent puts the top of the
                // name at the layout y offset.
                FontMetrics fm = g.getFontMetrics();
                int fontAscent = fm.getAscent();
                String string;
                int length;

                // gestion de la longueur des intitulés
                string = mTeamName.GetTeamName(numMatch, 0);
                // The name is cut to the prefix length that GetTruncateStringSize reports for
                // teamNameWidth (17).
                length = GetTruncateStringSize(g, string, teamNameWidth);
                g.drawString(string.substring(0, length), layoutInfo.GetRealX(teamHomeOffestX), fontAscent + layoutInfo.GetRealY(teamHomeOffestY + (nextMatchCrossOffsetY * numMatch)));

                string = mTeamName.GetTeamName(numMatch, 1);
                length = GetTruncateStringSize(g, string, teamNameWidth);
                g.drawString(string.substring(0, length), layoutInfo.GetRealX(teamAwayOffestX), fontAscent + layoutInfo.GetRealY(teamAwayOffestY + (nextMatchCrossOffsetY * numMatch)));
            }
        }

        // imprime le numéro du bulletin
        if (printNumBulletin )
        {
            				// Bulletin numbers are shown one-based: an mNumBulletin of 0 prints
            				// "1".
            				String strNumBulletin = String.format("%d", (mNumBulletin + 1));
            				g.drawString( strNumBulletin, layoutInfo.GetRealX(numBulletinOffestX), layoutInfo.GetRealY(numBulletinOffestY));
                        
        }
    }

    /**
     * Repaints the whole component, whatever grid number is given.
     */
    @Override
	public void InvalidateGrid(int numGrid)
    {
        // forcge la repaint du dessin grille
        repaint();
    }
}
