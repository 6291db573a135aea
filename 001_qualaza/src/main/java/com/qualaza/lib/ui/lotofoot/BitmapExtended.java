package com.qualaza.lib.ui.lotofoot;

import com.qualaza.lib.business.model.PrintOption;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.util.CDCLayoutInfo;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

public abstract class BitmapExtended extends JComponent {

	public enum DrawMode {
		DRAW_ALL_GRID,
		DRAW_ONE_GRID,
		DRAW_ONE_LINE
	};

	public enum DriverMode {
		SCREEN,
		RASTER_PRINTER,
		VECTOR_PRINTER
	};

	/** Informations de positionnement des objets. */
	protected CDCLayoutInfo layoutInfo = new CDCLayoutInfo();
	
	/** Le mode d'affichage. */
	private DrawMode mDrawMode;
	/** La ligne dessinée si mode ONE_LINE est utilisé. */
	private int mDrawLine;
	/** La grille dessinée si mode ONE_GRID est utilisé. */
	private int mDrawGrid;
	/** Option d'impression. */
	protected PrintOption mPrintOption;
	/** Option d'impression à l'écran. */
	protected PrintOption mScreenPrintOption;
	/** Numéro de la bulletin actuelle. */
	protected int mNumBulletin;
	/** Nombre de coupons total. */
	protected int mNbTotalCoupons;
	/** Informations complémentaires. */
	protected String mExtraInfoString;
	/** Indique si on doit imprimer le symbole multi-croix */
	private boolean mPaintDoubleCross;
	/** Largeur du bitmap */
	protected int mWidth;
	/** Hauteur du bitmap */
	protected int mHeight;

	/**
	 * Retourne le nombre de bulletin maximum de la grille actuelle.
	 * 
	 * @return Le nombre de bulletin maximum de la grille actuelle.
	 */
	public abstract int GetNbBulletinMaxGrid();

	/**
	 * Retourne le numéro de la bulletins actuels.
	 * 
	 * @return Le numéro de la bulletin.
	 */
	public int GetNumBulletin() {
		return mNumBulletin;
	}
	
	/**
	 * Retourne les infos de positionemment.
	 * 
	 * @return Les infos de positionnement.
	 */
	public CDCLayoutInfo GetLayoutInfo() {
		return layoutInfo;
	}

	/**
	 * Constructeur.
	 */
	public BitmapExtended() {
		this(null);
	}

	/**
	 * Constructeur.
	 * 
	 * @param pPrintOption Les option d'impression.
	 */
	public BitmapExtended(final PrintOption pPrintOption) {
		mScreenPrintOption = new PrintOption();
		mDrawMode = DrawMode.DRAW_ALL_GRID;
		mDrawLine = 0;
		mDrawGrid = 0;
		mNumBulletin = 0;
		// Stays -1 until SetNbTotalCoupons is called.
		mNbTotalCoupons = -1;
		mExtraInfoString = "";
		mPaintDoubleCross = false;
		mWidth = 0;
		mHeight = 0;
		
		mScreenPrintOption.SetDriverMode(DriverMode.SCREEN);
		// With no options given, mPrintOption is the same object as mScreenPrintOption, so
		// changing one changes the other.
		if (pPrintOption == null) {
			mPrintOption = mScreenPrintOption;
		}
		else {
			mPrintOption = pPrintOption;
		}
		// A subclass override of Reset runs here, before that subclass's own field initializers
		// and constructor body.
		Reset();
	}
	
	/**
	 * Applique les options d'impression par défaut.
	 */
	public void SetScreenPrintOption() {
		// Sets the screen options and the screen layout back together so that they match.
		mPrintOption = mScreenPrintOption;
		layoutInfo.SetScreenLayoutInfo();
	}
	
	public void SetPrintOption(final PrintOption pPrintOption) {
		mPrintOption = pPrintOption;
	}
	
	public PrintOption GetPrintOption() {
		return mPrintOption;
	}
	
	public int GetBitmapWidth() {
		return mWidth;
	}
	public int GetBitmapHeight() {
		return mHeight;
	}
	public void SetBitmapWidth(int width) {
		mWidth = width;
	}
	public void SetBitmapHeight(int height) {
		mHeight = height;
	}
	
	/**
	 * Retourne le mode d'affichage.
	 * 
	 * @return Le mode d'affichage.
	 */
	public DrawMode GetDrawMode() {
		return mDrawMode;
	}

	/**
	 * Retourne la ligne affiché si le mode d'affichage est 'ONE_LINE'.
	 * 
	 * @return La ligne affichée.
	 */
	public int GetDrawLine() {
		return mDrawLine;
	}

	/**
	 * Retourne la grille affichée si le mode d'affichage est 'ONE_GRID'.
	 * 
	 * @return La grille affichée.
	 */
	public int GetDrawGrid() {
		return mDrawGrid;
	}

	/**
	 * Défini le nombre de coupons total à imprimer.
	 * 
	 * @param pNbCoupons Le nombre de coupons total à imprimer.
	 */
	public void SetNbTotalCoupons(final int pNbCoupons) {
		mNbTotalCoupons = pNbCoupons;
	}
	
	public void SetExtraInfoString(final String pExtraInfoString) {
		mExtraInfoString = pExtraInfoString;
	}
	
	public void SetPaintDoubleCross(boolean enabled) {
		mPaintDoubleCross = enabled;
	}
	
	public boolean GetPaintDoubleCross() {
		return mPaintDoubleCross;
	}

	/**
	 * Remet à zero les variables interne.
	 */
	public void Reset() {
		// Nothing to do
	}

	/**
	 * Affiche une grille de resource de type bitmap en fond.
	 * 
	 * @param pDC Le contexte d'affichage.
	 * @param pBitmapResourceName Le nom de ressource.
	 */
	public void PaintBackgroundBitmap(final Graphics pDC, final String pBitmapResourceName) {
		// The background image is drawn only in SCREEN mode. Raster and vector printers skip it.
		if (mPrintOption.GetDriverMode() == DriverMode.SCREEN) {
			PaintNoStrechtBitmap(pDC, pBitmapResourceName);
		}
	}
	
	/**
	 * Affiche une bitmap de resource à l'écran
	 * 
	 * @param pDC Le contexte d'affichage.
	 * @param pBitmapResourceName Le nom de ressource.
	 */
	public void PaintNoStrechtBitmap(final Graphics pDC, final String pBitmapResourceName) {
		Image bitmap = ImageUtilities.getImage(pBitmapResourceName);
		// Drawn at the layout origin at the image's natural size, without any stretching.
		pDC.drawImage(bitmap, layoutInfo.GetRealX(0.0), layoutInfo.GetRealY(0.0), this);
	}

	/**
	 * Affiche une croix à la position donnée.
	 * 
	 * @param pDC Le contexte d'affichage.
	 * @param pPosX La position X.
	 * @param pPosY La position Y.
	 */
	public void PaintCross(final Graphics pDC, final double pPosX, final double pPosY) {
		PaintCross(pDC, pPosX, pPosY, true);
	}

	/**
	 * Affiche une croix à la position donnée.
	 * 
	 * @param pDC Le contexte d'affichage.
	 * @param pPosX La position X.
	 * @param pPosY La position Y.
	 * @param pPaintDoubleCross Indique si on doit peindre la double croix si nécessaire
	 */
	public void PaintCross(final Graphics pDC, final double pPosX, final double pPosY, boolean pPaintDoubleCross) {
		if (pDC instanceof Graphics2D) {
	    	((Graphics2D)pDC).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        			RenderingHints.VALUE_ANTIALIAS_ON);
		}
        // The ascent is read from the caller's font before any bold or scaled font is set. The
        // baseline offset below therefore always uses the original font's ascent.
        FontMetrics fm = pDC.getFontMetrics();
		int fontAscent = fm.getAscent();

		// Only the first character of the configured cross string is drawn. An empty string throws
		// StringIndexOutOfBoundsException here.
		String characterToPrint = mPrintOption.GetPrintCrossCharacter().substring(0, 1);
		Font fnt0 = pDC.getFont();
		Font fnt = fnt0;
		boolean fontChanged = false;
		if (mPrintOption.GetPrintCrossBoldFont()) {
			fnt = fnt.deriveFont(Font.BOLD);
			fontChanged = true;
			pDC.setFont(fnt);
			// get new metrics from pDC
			fm = pDC.getFontMetrics();
		}
		// A width or height of zero means no target size on that axis, and that axis keeps a scale
		// of 1. The transform scales the glyphs only; draw positions are unaffected.
		if (mPrintOption.GetPrintCrossCharacterWidth() != 0 ||
			mPrintOption.GetPrintCrossCharacterHeight() != 0) {
			int w = fm.stringWidth(characterToPrint);
			int h = fm.getHeight();
			float sx = 1, sy = 1;
			if (mPrintOption.GetPrintCrossCharacterWidth() != 0) {
				sx = mPrintOption.GetPrintCrossCharacterWidth() / w;
			}
			if (mPrintOption.GetPrintCrossCharacterHeight() != 0) {
				sy = mPrintOption.GetPrintCrossCharacterHeight() / h;
			}
			AffineTransform at = new AffineTransform(sx / 5.0, 0, 0, sy / 5.0, 0, 0);
			pDC.setFont(fnt.deriveFont(at));
			fontChanged = true;
		}
		
		// The double cross is drawn only when both the caller and the mPaintDoubleCross flag allow
		// it. Passing false always gives a single cross.
		if (pPaintDoubleCross) {
			pPaintDoubleCross = mPaintDoubleCross;
		}
		if (pPaintDoubleCross) {
			// Two characters are drawn at and X+1.50 in layout units, around the
			// single-cross position of X+0.50. Adding the ascent makes pPosY the top of the glyph
			// rather than its baseline.
			pDC.drawString(characterToPrint,
					layoutInfo.GetRealX(pPosX - 0.75), fontAscent + layoutInfo.GetRealY(pPosY + 0.0));
			pDC.drawString(characterToPrint,
					layoutInfo.GetRealX(pPosX + 1.50), fontAscent + layoutInfo.GetRealY(pPosY + 0.0));
		}
		else {
			pDC.drawString(characterToPrint,
					layoutInfo.GetRealX(pPosX + 0.50), fontAscent + layoutInfo.GetRealY(pPosY + 0.0));
		}
		
		// Restores the caller's font so that later drawing on the same context is unaffected. The
		// antialiasing hint set above is left in place.
		if (fontChanged) {
			// Restaure la font originale du pDC
			pDC.setFont(fnt0);
		}
	}

	/**
	 * Affiche un nombre en chaîne de caractère à la position donnée.
	 * 
	 * @param pDC Le contexte d'affichage.
	 * @param pNumber Le nombre à afficher.
	 * @param pPosX La position X.
	 * @param pPosY La position Y.
	 */
	public void PaintNumber(final Graphics pDC, final int pNumber, final double pPosX, final double pPosY) {
		String str = Integer.toString(pNumber);
		PaintString(pDC, str, pPosX, pPosY);
	}

	/**
	 * Affiche une chaîne de caratère à la position donnée.
	 * 
	 * @param pDC Le contexte d'affichage.
	 * @param pString La chaine à afficher.
	 * @param pPosX La position X.
	 * @param pPosY La position Y.
	 */
	public void PaintString(final Graphics pDC, final String pString, final double pPosX, final double pPosY) {
		if (pDC instanceof Graphics2D) {
	    	((Graphics2D)pDC).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        			RenderingHints.VALUE_ANTIALIAS_ON);
		}
        FontMetrics fm = pDC.getFontMetrics();
		int fontAscent = fm.getAscent();
		pDC.drawString(pString, layoutInfo.GetRealX(pPosX), fontAscent + layoutInfo.GetRealY(pPosY));
	}

	/**
	 * Tronque une chaine à la taille donnée.
	 * 
	 * @param pDC Le contexte d'affichage.
	 * @param pText La chaîne à tronquée.
	 * @param pRealMaxLength La taille maximum.
	 * @return La taille de la chaîne tronquée.
	 */
	public int GetTruncateStringSize(final Graphics pDC, final String pText, final double pRealMaxLength) {
        FontMetrics fm = pDC.getFontMetrics();

		String pTextOut = pText;
		final int textOutMaxLength = layoutInfo.GetRealLengthX(pRealMaxLength);
		int rlen = pText.length();
		// Removes one character per pass until the text fits. A text that already fits returns its
		// full length, and an empty string stops the loop when the limit is zero or more.
		while (fm.stringWidth(pTextOut) > textOutMaxLength) {
			rlen--;
			pTextOut = pTextOut.substring(0, rlen);
		}
		return rlen;
	}

// Opérations
	
	/**
	 * Défini le mode d'affichage.
	 * 
	 * @param pDrawMode Le mode d'affichage.
	 * @return <b>True</b> s'il y a eu modification, sinon <b>False</b>.
	 */
	public boolean SetDrawMode(final DrawMode pDrawMode) {
		boolean modified = false;
		
		// The old mode is invalidated before the change and the new mode after it, so both the old
		// and new areas get repainted.
		if (pDrawMode != mDrawMode) {
			InvalidateCurrentDrawMode();
			mDrawMode = pDrawMode;
			InvalidateCurrentDrawMode();
			modified = true;
		}
		return modified;
	}

	/**
	 * Défini la ligne affichée dans le cas ou le mode d'affichage est 'ONE_LINE'.
	 * 
	 * @param pDrawLine La ligne affichée.
	 * @return <b>True</b> s'il y a eu modification, sinon <b>False</b>.
	 */
	public boolean SetDrawLine(final int pDrawLine) {
		boolean modified = false;
		
		// Both the previous and the new line are invalidated, so the old highlight is cleared and
		// the new one drawn.
		if (pDrawLine != mDrawLine) {
			InvalidateLine(mDrawLine);
			mDrawLine = pDrawLine;
			InvalidateLine(mDrawLine);
			modified = true;
		}
		return modified;
	}

	/**
	 * Défini la grille affichée dans le cas ou le mode d'affichage est 'ONE_GRID'.
	 * 
	 * @param pDrawGrid La grille affichée.
	 * @return <b>True</b> s'il y a eu modification, sinon <b>False</b>.
	 */
	public boolean SetDrawGrid(final int pDrawGrid) {
		boolean modified = false;
		
		// Both the previous and the new grid are invalidated, as in SetDrawLine.
		if (pDrawGrid != mDrawGrid) {
			InvalidateGrid(mDrawGrid);
			mDrawGrid = pDrawGrid;
			InvalidateGrid(mDrawGrid);
			modified = true;
		}
		return modified;
	}

	/**
	 * Défini le numéro de la bulletin actuelle.
	 * 
	 * @param pNumBulletin Le numéro du bulletin actuelle.
	 */
	public void SetNumBulletin(final int pNumBulletin) {
		// Repaints only when the number changes. The current mode's area is invalidated too.
		if (mNumBulletin != pNumBulletin) {
			mNumBulletin = pNumBulletin;
			InvalidateNumBulletin();
			InvalidateCurrentDrawMode();
		}
	}

// Opérations interne
	
	/**
	 * Invalide la grille.
	 */
	public void InvalidateGrid(int numGrid) {
		// ...à implémenter dans les objets dérivés
	}
	
	/**
	 * Invalide la ligne.
	 */
	public void InvalidateLine(int numLine) {
		// ...à implémenter dans les objets dérivés
	}

	/**
	 * Invalide toutes les grilles.
	 */
	public void InvalidateAllGrids() {
		// ...à implémenter dans les objets dérivés
	}

	/**
	 * Invalide le mode d'affichage actuel.
	 */
	public void InvalidateCurrentDrawMode() {
		switch (GetDrawMode()) {
			case DRAW_ALL_GRID:
				InvalidateAllGrids();
				break;
			case DRAW_ONE_GRID:
				InvalidateGrid(GetDrawGrid());
				break;
			case DRAW_ONE_LINE:
				InvalidateLine(GetDrawLine());
				break;
			// Unreachable with the three current modes. Any mode added later falls back to a full
			// repaint.
			default:
				InvalidateAllGrids();
				break;
		}
	}

	/**
	 * Invalide le numéro de la bulletin.
	 */
	public void InvalidateNumBulletin() {
		// ...à implémenter dans les objets dérivés
	}

}
