/*
 * Displays the given text in a bold font inside a scrolling area of a modal dialog. Its single OK
 * button closes the dialog, and nothing is handed back to the caller.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.TextUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * montre le rendu d'un texte mis en forme
 */
public class DialogTextPreview extends CancellableDialog
{
	
	private JTextArea mTextArea;
	private JButton mOk;
	
	
	public DialogTextPreview(Window wnd, String title, String text)
	{
		super(wnd, title, Dialog.ModalityType.APPLICATION_MODAL);
		
		mTextArea = TextUtilities.getStaticText(text, 50, 80);
		// Uses the default label font in bold, so the text matches the label styling.
		mTextArea.setFont(new JLabel().getFont().deriveFont(Font.BOLD));
		
		mOk = ButtonFactory.getOkButton();
		
		Container cont = getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5,5));
		mainPanel.setBorder(new EmptyBorder(10,10,10,10));
		cont.add(mainPanel);
		
		JScrollPane scroll = new JScrollPane(mTextArea);
		// Fixes the viewport at 500 by 500 pixels, so long text scrolls instead of enlarging the
		// dialog.
		scroll.setPreferredSize(new Dimension(500,500));
		
		mainPanel.add(scroll, BorderLayout.CENTER);
		
		JPanel tmp = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5,5));
		tmp.add(mOk);
		
		mainPanel.add(tmp, BorderLayout.SOUTH);
		
		mOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// OK only disposes the dialog; no state is kept.
				dispose();
			}
		});
	}
}
