package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.licence.LicenseManager;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Dialogue affiche pendant la verification de la licence
 */
public final class LicenceCheckDialog extends JDialog {

	/** Indique si la license etudiee est bonne */
	static boolean valid = false;

	/** Indique si la licence est en cour de traitement */
	static boolean running = false;

	/** Reference a la fenetre parent */
	Window parent;

	/** Reference a la license */
	LicenseManager license;

	/** Indique si le traitement a echoue */
	boolean failed = false;

	/** Indique si le traitement est termine */
	boolean finished = true;

	/** Thread de verification */
	private Thread checkThread;

	/**
	 * Dialogue de verification de la licence
	 */
	public LicenceCheckDialog(final Window parent, final LicenseManager license, final BetGrid baseGrid) {

		super(parent, Messages.translate(UiText.LICENSE), Dialog.ModalityType.APPLICATION_MODAL);

		this.license = license;
		this.parent = parent;

		Container content = getContentPane();

		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		content.add(mainPanel);
		mainPanel.add(new JLabel(Messages.translate(UiText.CHECKIN_LICENCE)));

		// Reset to the default cursor by CheckEndTask when the check ends.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		pack();
	}

	/**
	 * Lance la verification de la licence de maniere asynchrone, puis execute onDone
	 */
	public final void check(final Runnable onDone) {

		boolean checkNeeded = false;

		// If a check is already running, checkNeeded stays false and onDone runs at once without
		// waiting for that check.
		if (!running) {

			running = true;
			checkNeeded = !valid;

			if (checkNeeded) {

				// Cleared before either thread starts so DelayedShowThread sees the check as still
				// in progress.
				finished = false;

				checkThread = new CheckThread(this, onDone);
				checkThread.start();

				DelayedShowThread showThread = new DelayedShowThread(this);
				showThread.start();
			} else {

				// The license is already valid, so running is released immediately.
				running = false;
			}
		}

		if (!checkNeeded) {

			// Runs on the calling thread; when a check was started, CheckEndTask runs onDone on
			// the event thread instead.
			onDone.run();
		}
	}

	/**
	 * @return TRUE si le traitement a echoue
	 */
	public final boolean isFailed() {

		return failed;
	}

	/**
	 * @return TRUE si la license est valide
	 */
	public static boolean isLicenseValid() {

		return valid;
	}
}
