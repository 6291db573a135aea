/*
 * Dialog that every close path sends through cancel, which sets a public cancelled flag and then
 * disposes the dialog. After a modal dialog returns, the caller reads isCancelled to tell a
 * dismissal from normal completion.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class EscapeClosableDialog extends JDialog {
	public boolean cancelled = false;

	public EscapeClosableDialog(Window parent, String title,
	        ModalityType modalityType) {
		super(parent, title, modalityType);
		this.getStatus();
	}

	public EscapeClosableDialog(Window parent, ModalityType modalityType) {
		super(parent, modalityType);
		this.getStatus();
	}

	private void getStatus() {
		// DO_NOTHING_ON_CLOSE leaves closing to DialogCloseListener, so the title-bar close also
		// goes through cancel.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
		        0, false);
		EscapeAction escapeAction = new EscapeAction(this);
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
		        .put(escapeKeyStroke, "ESCAPE");
		this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

		this.addWindowListener(new DialogCloseListener(this));
	}

	public void cancel() {
		// The flag is set before dispose, so code that resumes after a modal dialog closes already
		// sees it as true.
		this.cancelled = true;
		this.dispose();
	}

	public final boolean isCancelled() {
		return cancelled;
	}
}
