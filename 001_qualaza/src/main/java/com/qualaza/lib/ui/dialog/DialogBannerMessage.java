/*
 * Shows a bordered dialog with an ad line, a clickable logo and a link button on top, three
 * centered text lines in the middle, and an OK button at the bottom. The static factory builds it
 * without an owner, fills every text through the setters and centers it on screen. When auto-hide
 * is requested, it also starts a one-shot Swing timer that disposes the dialog. A single listener
 * serves both buttons: the link button opens its own text in the desktop browser, and OK disposes
 * the dialog.
 */
package com.qualaza.lib.ui.dialog;

import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.ClickableImagePanel;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.util.LogHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

public class DialogBannerMessage extends CancellableDialog implements ActionListener {
	
	private JLabel addText;
	private ClickableImagePanel logoPanel;
	private JButton linkButton; 
	//text lines
	private JLabel line1;
	private JLabel line2;
	private JLabel line3;
	private JButton okButton;
	
	public DialogBannerMessage(Window parent, boolean modal, String title){
		// A true modal flag blocks every window of the application; false gives a modeless dialog.
		super(parent, title, modal?Dialog.ModalityType.APPLICATION_MODAL:Dialog.ModalityType.MODELESS);
		
		Container cont = getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5,5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add(mainPanel);
		
		//ad
		addText = new JLabel("ad text", JLabel.CENTER);
		// The logo panel gets its own target string, so later calls to SetTextAdLink change only
		// the link button, not the logo.
		logoPanel = new ClickableImagePanel("lib/images/qualaza.png", "http://www.vendor-site.example");
		linkButton = new JButton("http://www.vendor-site.example");
		
		JPanel northPanel = new JPanel(new BorderLayout(5,5));
		northPanel.add(addText, BorderLayout.NORTH);
		northPanel.add(logoPanel, BorderLayout.CENTER);
		northPanel.add(linkButton, BorderLayout.SOUTH);
		
		line1 = new JLabel("line1", JLabel.CENTER);
		line2 = new JLabel("line2", JLabel.CENTER);
		line3 = new JLabel("line3", JLabel.CENTER);
		okButton = new JButton(ResourceManager.getString(ResourceKey.OK));
		
		JPanel centerPanel = new JPanel(new GridLayout(3, 1));
		centerPanel.add(line1,0);
		centerPanel.add(line2,1);
		centerPanel.add(line3,2);
		
		JPanel southPanel = new JPanel(new BorderLayout(5,5));
		JPanel centeredPanel = new CenteredPanel(okButton);
		southPanel.add(centeredPanel, BorderLayout.CENTER);
		
		mainPanel.add(northPanel, BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(southPanel, BorderLayout.SOUTH);
		
		// The dialog listens to both buttons, and actionPerformed tells them apart by event
		// source.
		linkButton.addActionListener(this);
		okButton.addActionListener(this);
		
		// The size is computed from the placeholder texts, and none of the setters calls pack
		// again.
		pack();
	 }
	
	/**
	 * 
	 * @param modal true if user must take action before exiting the dialog 
	 * @param title label of the window's header
	 * 
	 * @param duration the number of milliseconds for which the dialog should exist
	 * @param autoHide true if the window should automatically be closed after the duration expires- no user interaction required
	 * @return the created dialog
	 */
	 public static DialogBannerMessage showBannerDialog ( boolean modal, String title, 
				String adText, String link,
				String line1, String line2, String line3,
				int duration, boolean autoHide){
		 // A null parent leaves the dialog without an owner window.
		 final DialogBannerMessage dialog = new DialogBannerMessage(null, modal, title);
		 dialog.SetTextAd(adText);
		 dialog.SetTextAdLink(link);
		 dialog.SetTextLine1(line1);
		 dialog.SetTextLine2(line2);
		 dialog.SetTextLine3(line3);

		 // When autoHide is false, duration is never read.
		 if (autoHide) {
			 // The timer is started here, before the caller shows the dialog, so the delay counts
			 // from creation. For example, 5000 disposes the dialog about five seconds after this
			 // call.
			 Timer timer = new Timer (duration, new ActionListener(){
				 public void actionPerformed(java.awt.event.ActionEvent e) {
					 dialog.dispose();
				 }
			 });

			 timer.setRepeats(false);//only execute once
			 timer.start();
		 }

		 //make sure the window is seen
		 DialogUtilities.centerOnScreen(dialog);

		 return dialog;
	 }
	
	public void SetTextAd (String text){
		addText.setText(text);
	}
	
	/**
	 * The button text is also the address that openLink parses, so this call sets both the visible
	 * label and the browse target.
	 */
	public void SetTextAdLink (String htmlLink){
		linkButton.setText(htmlLink);
	}
	
	public void SetTextLine1 (String text){
		line1.setText(text);
	}
	
	public void SetTextLine2 (String text){
		line2.setText(text);
	}
	
	public void SetTextLine3 (String text){
		line3.setText(text);
	}
	
	public void SetWindowTitle (String text){
		this.setTitle(text);
	}
	
	public void actionPerformed (ActionEvent e){
		Object source = e.getSource();
		if (source == linkButton){
			openLink();
		}
		else if(source == okButton){
			dispose();
		}
	}

	/**
	 * The button text must be an absolute URL. A malformed one, or a desktop without browse
	 * support, throws an exception that is only logged, and the dialog stays open.
	 */
	private void openLink() {
		try {
			String link = linkButton.getText();
			URL url = new URL(link);
			Desktop.getDesktop().browse(url.toURI());
		}
		catch (Exception ex)
		{
			LogHelper.log(ex);
		}
	}
}
