/*
 * Measures how far drawing would reach instead of drawing anything. Each shape, image or string
 * call grows a bottom-right extent to the largest x and y it touches. The extent starts at 0 by 0
 * and only grows, so negative coordinates never shrink it and the origin is always counted as the
 * top-left. Color, font and clip are stored and returned, but only the font affects the result,
 * because it sets the measured size of strings. Translate, clear, copy and mode calls are ignored,
 * and getSize reports the result.
 */
package com.qualaza.lib.ui.toolbox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

import javax.swing.JComponent;

/**
 * Finds the rectangle in which drawing operations will occur.
 */
public final class FakeGraphics extends Graphics {

	/**
	 * Farthest right and bottom coordinates seen so far. Each growing call replaces it with a new
	 * Dimension rather than changing it in place.
	 */
	private Dimension extent;
	/**
	 * Source of FontMetrics for drawString and getFontMetrics. Its font is the starting font.
	 */
	private JComponent component;
	private Shape clip;
	private Color color;
	private Font font;

	public FakeGraphics(JComponent component) {
		extent = new Dimension(0, 0);
		this.component = component;
		font = component.getFont();
	}

	/**
	 * Returns the current extent object, and because updates swap in a new Dimension, a size
	 * fetched earlier is not changed by later drawing here. Example: fillRect(5, 5, 20, 10) gives
	 * 25 by 15, then drawLine(0, 0, 40, 3) gives 40 by 15.
	 */
	public final Dimension getSize() {
		return extent;
	}

	/**
	 * Clearing, clipping and copying leave the extent untouched, so copied areas are not counted.
	 */
	public final void clearRect(int x, int y, int width, int height) {
	}

	public final void clipRect(int x, int y, int width, int height) {
	}

	public final void copyArea(int x, int y, int width, int height, int dx, int dy) {
	}

	public final Graphics create() {
		return null;
	}

	public final void dispose() {
	}

	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// Arcs count their whole bounding box, not just the swept angle.
		extent = new Dimension(Math.max(extent.width, x + width), Math.max(extent.height, y + height));
	}

	public final boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		// Uses the image's own size. Image.getWidth and getHeight return -1 while that size is
		// unknown, so an image not yet loaded reaches one pixel short of x and y; for example, x
		// 10 gives 9.
		extent =
				new Dimension(Math.max(extent.width, x + img.getWidth(observer)), Math.max(extent.height, y
						+ img.getHeight(observer)));
		return true;
	}

	public final boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		extent =
				new Dimension(Math.max(extent.width, x + img.getWidth(observer)), Math.max(extent.height, y
						+ img.getHeight(observer)));
		return true;
	}

	/**
	 * Scaled draws count the requested width and height, not the image's own size.
	 */
	public final boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		extent = new Dimension(Math.max(extent.width, x + width), Math.max(extent.height, y + height));
		return true;
	}

	public final boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		extent = new Dimension(Math.max(extent.width, x + width), Math.max(extent.height, y + height));
		return true;
	}

	public final boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			Color bgcolor, ImageObserver observer) {
		// The far corner of the destination rectangle counts, whichever of its corners is larger.
		extent = new Dimension(Math.max(extent.width, Math.max(dx1, dx2)), Math.max(extent.height, Math.max(dy1, dy2)));
		return true;
	}

	public final boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			ImageObserver observer) {
		// Source coordinates play no part; only where the image lands matters.
		extent = new Dimension(Math.max(extent.width, Math.max(dx1, dx2)), Math.max(extent.height, Math.max(dy1, dy2)));
		return true;
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		// Only the larger endpoint on each axis counts, and line width is not added.
		extent = new Dimension(Math.max(extent.width, Math.max(x1, x2)), Math.max(extent.height, Math.max(y1, y2)));
	}

	public final void drawOval(int x, int y, int width, int height) {
		extent = new Dimension(Math.max(extent.width, x + width), Math.max(extent.height, y + height));
	}

	public final void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		// Only the vertices count, and only the first nPoints of each array. Each array must hold
		// at least nPoints entries, and a zero or negative nPoints leaves the extent unchanged.
		for (int i = 0; i < nPoints; i++)
			extent = new Dimension(Math.max(extent.width, xPoints[i]), Math.max(extent.height, yPoints[i]));
	}

	public final void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		for (int i = 0; i < nPoints; i++)
			extent = new Dimension(Math.max(extent.width, xPoints[i]), Math.max(extent.height, yPoints[i]));
	}

	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		extent = new Dimension(Math.max(extent.width, x + width), Math.max(extent.height, y + height));
	}

	/**
	 * Attributed text is not measured, so it never grows the extent.
	 */
	public final void drawString(AttributedCharacterIterator iterator, int x, int y) {
	}

	public final void drawString(String str, int x, int y) {
		// Measures with the font last passed to setFont, or else the component's font. The width
		// is the string's advance width, and the font's full line height is added to y.
		FontMetrics fm = component.getFontMetrics(font);
		extent =
				new Dimension(Math.max(extent.width, x + fm.stringWidth(str)), Math.max(extent.height, y + fm.getHeight()));
	}

	public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		extent = new Dimension(Math.max(extent.width, x + width), Math.max(extent.height, y + height));
	}

	public final void fillOval(int x, int y, int width, int height) {
		extent = new Dimension(Math.max(extent.width, x + width), Math.max(extent.height, y + height));
	}

	public final void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		for (int i = 0; i < nPoints; i++)
			extent = new Dimension(Math.max(extent.width, xPoints[i]), Math.max(extent.height, yPoints[i]));
	}

	public final void fillRect(int x, int y, int width, int height) {
		extent = new Dimension(Math.max(extent.width, x + width), Math.max(extent.height, y + height));
	}

	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		extent = new Dimension(Math.max(extent.width, x + width), Math.max(extent.height, y + height));
	}

	public final Shape getClip() {
		return clip;
	}

	/**
	 * With no clip set, returns an empty rectangle at the origin rather than null.
	 */
	public final Rectangle getClipBounds() {
		if (clip != null) {
			return clip.getBounds();
		} else {
			return new Rectangle(0, 0, 0, 0);
		}
	}

	public final Color getColor() {
		return color;
	}

	public final Font getFont() {
		return font;
	}

	/**
	 * Metrics come from the component, so the font passed in need not be the current one.
	 */
	public final FontMetrics getFontMetrics(Font f) {
		return component.getFontMetrics(f);
	}

	public final void setClip(int x, int y, int width, int height) {
		clip = new Rectangle(new Point(x, y), new Dimension(width, height));
	}

	public final void setClip(Shape clip) {
		this.clip = clip;
	}

	public final void setColor(Color c) {
		color = c;
	}

	public final void setFont(Font f) {
		font = f;
	}

	public final void setPaintMode() {
	}

	public final void setXORMode(Color c) {
	}

	/**
	 * Translation is ignored, so coordinates are recorded exactly as passed.
	 */
	public final void translate(int x, int y) {
	}
}
