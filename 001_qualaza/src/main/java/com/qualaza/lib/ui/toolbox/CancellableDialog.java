package com.qualaza.lib.ui.toolbox;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Une fenetre annulable
 */
public class CancellableDialog extends JDialog implements Cancellable {

	/** Etat d'annulation */
	protected boolean cancelled = false;

	/**
	 * Constructeur
	 * @param owner Owner de la fenetre
	 * @param title Titre de la fenetre
	 * @param modality ModalityType de la fenetre
	 */
	public CancellableDialog(Window owner, String title, Dialog.ModalityType modality) {
		super(owner, title, modality);
		installCancel();
	}

	/**
	 * Constructeur
	 * @param owner Owner de la fenetre
	 * @param modality ModalityType de la fenetre
	 */
	public CancellableDialog(Window owner, Dialog.ModalityType modality) {
		super(owner, modality);
		installCancel();
	}

	/**
	 * Installe le comportement annulable
	 */
	protected void installCancel() {
		// The close button does nothing by itself. The window listener below routes it through
		// closeOnCross, so closing and Escape both mark the dialog cancelled.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		Action escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				CancellableDialog.this.cancel();
			}
		};
	    // Bound on the root pane for the whole focused window, so Escape cancels whichever child
	    // has focus.
	    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
	    getRootPane().getActionMap().put("ESCAPE", escapeAction);
	    addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				CancellableDialog.this.closeOnCross();
			}
		});
	}

	/**
	 * Close on Cross
	 */
	public void closeOnCross() {
		// Override this to react differently to the window's close button. By default it cancels,
		// like Escape.
		cancel();
	}

	/**
	 * Annulation
	 */
	@Override
	public void cancel() {
		// Set before dispose, so code that resumes after a modal setVisible(true) already reads
		// the dialog as cancelled.
		this.cancelled = true;
		dispose();
	}

	/**
	 * Annulation de la fenetre
	 * @return Si la fenetre a ete annulee
	 */
	public final boolean isCancelled() {
		return cancelled;
	}
	
}
