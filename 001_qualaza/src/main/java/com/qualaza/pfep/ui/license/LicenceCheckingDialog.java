/*
 * Runs the server licence check on a background thread while this modal wait dialog is prepared. A
 * monitor thread shows it only if the call is still running after 500 ms. When the call ends, the
 * cursor is reset, the dialog is disposed if showing, and the callback runs on the event thread.
 * The static flags are shared by all instances, so a valid result is reused by later checks
 * without a server call. Callers read isCheckingError and isServerLicenceValid afterwards.
 */
package com.qualaza.pfep.ui.license;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class LicenceCheckingDialog extends JDialog
{
	private QualazaLotoFootClient qualazaLotoFootClient;
	private GridInfo gridInfo;
	/**
	 * Static, so once a check succeeds every later instance skips the server and runs the callback
	 * directly.
	 */
	private static boolean serverLicenceValid = false;
	private static boolean checking = false;
	private Thread checkerThread;
	private boolean error = false;
	/**
	 * Starts true and is set false just before the worker starts, so the monitor sees a call in
	 * progress.
	 */
	private boolean serverCallFinished = true;
	private Window parent;

	public LicenceCheckingDialog(Window wnd, QualazaLotoFootClient qualazaLotoFootClient, GridInfo gridInfo)
	{
		super(wnd, ResourceManager.getString(ResourceKeyApp.LICENSE), Dialog.ModalityType.APPLICATION_MODAL);
		this.qualazaLotoFootClient = qualazaLotoFootClient;
		this.gridInfo = gridInfo;
		this.parent = wnd;
		Container cont = this.getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add(mainPanel);
		mainPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.CHECKIN_LICENCE)));
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.pack();
	}

	public void check(final Runnable successCheckAction)
	{
		// When another check is already running, the callback runs immediately at the end of this
		// method without waiting for that result.
		if (!checking)
		{
			checking = true;
			if (!serverLicenceValid)
			{
				this.serverCallFinished = false;
				checkerThread = new Thread()
				{
					public void run()
					{
						try
						{
							serverLicenceValid = LicenseHelper.isLicenceServerValid(qualazaLotoFootClient, gridInfo);
						}
						catch (Throwable ex)
						{
							// The finally block still runs the callback after a failure, so the
							// callback must test isCheckingError before trusting the result.
							error = true;
							LogHelper.log(ex);
							return;
						}
						finally
						{
							serverCallFinished = true;
							try
							{
								// invokeAndWait runs dispose and the callback on the event thread,
								// and checking is cleared only after the callback has finished.
								SwingUtilities.invokeAndWait(new Runnable()
								{
									public void run()
									{
										setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
										if (LicenceCheckingDialog.this.isShowing())
										{
											LicenceCheckingDialog.this.dispose();
										}
										if (successCheckAction != null)
										{
											successCheckAction.run();
										}
									}
								});
							}
							catch (Throwable ex)
							{
								LogHelper.log(ex);
							}
							checking = false;
						}
					}
				};

				checkerThread.start();
				this.monitorChecking();
			}
			else
			{
				checking = false;
				successCheckAction.run();
			}
		}
		else
		{
			successCheckAction.run();
		}
	}

	public boolean isCheckingError()
	{
		return error;
	}
	
	public boolean isServerLicenceValid()
	{
		return serverLicenceValid;
	}

	/**
	 * Shows the dialog only when the server call is still running after a short delay
	 */
	private void monitorChecking()
	{
		Thread monitor = new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(500);
				}
				catch (Exception ex)
				{
				}

				// A check that finished or failed within 500 ms never shows the dialog, so fast
				// checks produce no window.
				if (!error && !serverCallFinished)
				{
					DialogUtilities.centerWindow(LicenceCheckingDialog.this, parent);
				}
			}
		};
		monitor.start();
	}
}
