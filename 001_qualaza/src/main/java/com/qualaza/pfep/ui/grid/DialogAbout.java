/*
 * Builds an application-modal About dialog with an image on the west side, two stacked label rows
 * (application name and version, then the about text) in the center, and a centered OK button at
 * the bottom that disposes the dialog.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.ImagePanel;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DialogAbout extends CancellableDialog {
	private JButton	mOk;

	public DialogAbout(Window wnd) {
		// Application-modal, so while it is shown it blocks input to every other window of the
		// application.
		super(wnd, ResourceManager.getString(ResourceKeyApp.ABOUT_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		// create buttons
		mOk = ButtonFactory.getOkButton();

		Container cont = getContentPane();

		JPanel mainPanel = new JPanel(new BorderLayout(5,5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add(mainPanel);

		ImagePanel imagePanel = ImagePanel.getImagePanel("main/images/pronofoot.png");
		mainPanel.add(imagePanel, BorderLayout.WEST);

		// content
		JPanel tmp = new JPanel(new GridLayout(2,1,10,5));
		// GridLayout(2,1) stacks these two labels in equal-height rows with 5 pixels of vertical
		// gap.
		tmp.add(new JLabel(ResourceManager.getString(ResourceKeyApp.APP_NAME_VER)));
		tmp.add(new JLabel(ResourceManager.getString(ResourceKeyApp.ABOUT_CONTENT)));

		mainPanel.add(tmp, BorderLayout.CENTER);

		// buttons
		mainPanel.add(new CenteredPanel(mOk), BorderLayout.SOUTH);

		// pack sizes the dialog to the preferred sizes of the panels added above, so it must come
		// after every add call.
		pack();

		mOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DialogAbout.this.dispose();
			}
		});
	}
}
