package com.qualaza.lib.ui.toolbox;

import com.qualaza.lib.util.LogHelper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.JLabel;

/**
 * Cool javaLabel-Variant behaving like a link in a browser. (same color and change of mouse-icon, if hovered).
 */
public class HyperlinkLabel extends JLabel implements MouseListener {
	/**
	 * This must be an absolute URL string. Otherwise openUrl only logs the failure.
	 */
	private String url;

	/**
	 * Constructor
	 * @param text text to show as link
	 * @param url destination of link
	 */
	public HyperlinkLabel(String text, String url) {
		super(text);
		this.url = url;
		addMouseListener( this);
		// Only the colour marks the link. No underline is drawn.
		setForeground( Color.blue);
	}

	/**
	 * (non-PI-Doc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * (non-PI-Doc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		// The hand cursor is shown only while the pointer is over the label.
		setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR));
	}

	/**
	 * (non-PI-Doc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
	}

	/**
	 * (non-PI-Doc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * (non-PI-Doc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased( MouseEvent e) {
		// The link opens on release rather than on click. The label also receives a release after
		// a press on it that ends elsewhere.
		openUrl();
	}

	/**
	 * Invokes the default browser to visit the specified site
	 */
	private void openUrl() {
		try {
			// A malformed URL, or a platform without Desktop browse support, throws here. The
			// exception is logged and nothing opens.
			URL siteUrl = new URL( url);
			Desktop.getDesktop().browse( siteUrl.toURI());
		} catch( Exception ex) {
			LogHelper.log( ex);
		}
	}

}
