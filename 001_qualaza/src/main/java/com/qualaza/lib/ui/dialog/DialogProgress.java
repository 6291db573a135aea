/*
 * Shows a modal progress bar, a text label and a Cancel button, and implements ProgressListener
 * for a worker that may run off the event dispatch thread. Progress value, count and text are kept
 * in volatile fields, and a 100 ms Swing timer copies them to the bar and label on the event
 * dispatch thread. start must run first: it stores the action, sets working and starts the timer,
 * and Cancel does nothing until working is true. Cancel sets the flag the worker polls through
 * isCancelled and asks the action to cancel, or disposes directly when there is no action.
 */
package com.qualaza.lib.ui.dialog;

import com.qualaza.lib.business.logic.CancellableAction;
import com.qualaza.lib.business.logic.ProgressListener;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.toolbox.CenteredPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

public class DialogProgress extends JDialog implements ProgressListener {

	private JProgressBar mainProgress;
	private JLabel infoLabel;
	private JButton close;
	private CancellableAction action;
	/**
	 * The working flag gates onClose, so cancellation runs at most once per start.
	 */
	private volatile boolean working = false;
	private volatile boolean cancelled = false;

	private Window parent;
	private Timer timer;

	private volatile int value = 0;
	private volatile int number = 0;  
	private volatile String text;

	public DialogProgress(Window parent) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		// The window close button is ignored, so Cancel is the only way for the user to interrupt.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		this.parent = parent;
		
		infoLabel = new JLabel("");
		mainProgress = new JProgressBar();
		close = ButtonFactory.getCancelButton();

		// Polling decouples how often the worker reports from how often Swing repaints. With text
		// "Copying" and number 42, the label reads "Copying: 42".
		timer = new javax.swing.Timer(100, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				mainProgress.setValue(value);
				infoLabel.setText (text + ": " + number);
			}
		});

		Container cont = getContentPane();
		cont.setLayout(new GridLayout(1,1));

		JPanel mainPanel = new JPanel (new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		JPanel progressPanel = new JPanel(new GridLayout(1, 1, 5, 5));
		progressPanel.add(mainProgress, 0);

		JPanel buttonPanel = new CenteredPanel(close);

		mainPanel.add(infoLabel, BorderLayout.NORTH);
		mainPanel.add(progressPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		cont.add(mainPanel);

		close.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				onClose();
			}
		});

		setSize(500, 130);
	}

	private void onClose(){
		// Clearing working makes any further Cancel clicks do nothing.
		if (working) {
			working = false;
			cancelled = true;

			// When an action exists, the dialog is not disposed here.
			if (action != null) action.cancel();
			else dispose();
		}
	}

	/**
	 * The timer is stopped first so no tick runs after closing. The actual dispose always runs on
	 * the event dispatch thread, and only while the dialog is showing.
	 */
	public void dispose(){
		timer.stop();

		if (SwingUtilities.isEventDispatchThread()){
			if (isShowing()){
				super.dispose();
			}
		} 
		else {
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					if (isShowing()){
						DialogProgress.super.dispose();
					}
				}
			});
		}
	}

	@Override
	public void start(String title, String text, CancellableAction action){
		this.action = action;

		working = true;

		this.text = text;

		setTitle(title);
		// The label shows the bare text until the first timer tick replaces it with text plus
		// count.
		infoLabel.setText(text);

		timer.start();	
	}

	@Override
	public void setMaxProgress(int maxValue){
		// The maximum is set directly on the event dispatch thread or queued onto it from a worker
		// thread.
		if (SwingUtilities.isEventDispatchThread()){
			mainProgress.setMaximum(maxValue);
		}
		else {
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					mainProgress.setMaximum(maxValue);
				}
			});
		}
	}

	@Override
	public void setProgress(int progress){
		// The value is only stored here, and the bar shows it at the next timer tick.
		this.value = progress;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Marks the action stopped, as a cancel does, without closing the dialog.
	 */
	public void stop() {
		// Unlike onClose, this leaves working true, so a later Cancel click still runs the cancel
		// path.
		cancelled = true;
	}

	@Override
	public void setNumber(int number) {
		this.number = number;
	}


}
