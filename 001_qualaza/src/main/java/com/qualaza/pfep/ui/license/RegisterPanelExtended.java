/*
 * Shows the current licence holder, licence type and server season in read-only fields, with
 * buttons to refresh from the server, open an information page, delete the licence and, inside a
 * dialog, close. When the panel is shown, onFeatureShown starts a background refresh until one has
 * succeeded, and after that it only refills the fields from the client. The refresh thread calls
 * UpdateLicenseInfo and then GetLicenseInfo on the shared client and stores the result in
 * expirationSeason. It then hands back to the event thread, where updateLicenceInfo fills the
 * fields. The fetchingInfo and checked flags are shared by the event thread and the worker: the
 * first stops overlapping refreshes, the second skips the automatic refresh once a refresh has
 * succeeded.
 */
package com.qualaza.pfep.ui.license;

import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.ActivablePanel;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.DialogDownloadCenter;
import com.qualaza.pfep.util.LicenseInfo;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Panel d'affichage des informations de licence.
 */
public class RegisterPanelExtended extends ActivablePanel implements ActionListener
{
	/**
	 * Page opened in the system browser by OnButtonLicenseInfo; if it fails to parse as a URL or
	 * URI, the click only logs the exception.
	 */
	public static final String URL_QUALAZA_LIVESCORE_LICENSE = "http://www.sportsoft.example/fr/soft/livescore.htm";
	/**
	 * Client
	 */
	private QualazaLotoFootClient mQualazaLotoFootClient;
	
	/**
	 * Nom du titulaire de la licence.
	 */
	private JTextField mLicenseeName;
	
	/**
	 * Expiration de la licence
	 */
	private JTextField mServerSeason;
	
	/**
	 * Type de licence
	 */
	private JTextField mLicenceType;
	
	
	/**
	 * Mise à jour de la licence.
	 */
	private JButton mButtonCheckLicense;
	
	/**
	 * Bouton d'information sur la licence.
	 */
	private JButton mButtonInfo;
	
	/**
	 * Bouton "OK"
	 */
	private JButton mButtonOk;
	
	/**
	 * Bouton "Supprimer la licence"
	 */
	private JButton mButtonDelete;
	
	/**
	 * Flag indiquant si la récupération de la licence est en cours.
	 */
	private boolean fetchingInfo = false;
	
	/**
	 * Flag indiquant si la mise à jour a déjà été faites.
	 */
	private boolean checked = false;
	
	/**
	 * Information de disponibilité récupérée sur le serveur.
	 */
	private String expirationSeason = "";
	
	/**
	 * Row labels for the top and bottom sections; the constructor gives all three the same
	 * preferred size so the value fields line up.
	 */
	private JLabel mName		;
	private JLabel mType		;
	private JLabel mOption		;

	
	/**
	 * Constructeur.
	 * 
	 * @param qualazaLotoFootClient
	 */
	public RegisterPanelExtended(QualazaLotoFootClient qualazaLotoFootClient, boolean showInDialog)
	{
		// The same client serves the refresh and the delete actions, and its IsLicensed answer
		// decides what updateLicenceInfo displays.
		this.mQualazaLotoFootClient = qualazaLotoFootClient;
		
		//
		// Construction des données
		//
		mLicenseeName 	= new JTextField(15);
		// Read-only and painted with the panel background, so the three fields work as display
		// values that only updateLicenceInfo and the delete action fill; 15 is the column count
		// behind the preferred width.
		mLicenseeName.setEditable(false);
		mLicenseeName.setHorizontalAlignment(SwingConstants.CENTER);
		mLicenseeName.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		
		mServerSeason	= new JTextField(15);
		mServerSeason.setEditable(false);
		mServerSeason.setHorizontalAlignment(SwingConstants.CENTER);
		mServerSeason.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		
		
		mLicenceType 	= new JTextField(15);
		mLicenceType.setEditable(false);
		mLicenceType.setHorizontalAlignment(SwingConstants.CENTER);
		mLicenceType.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		
		mButtonCheckLicense	= ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.LICENSE_UPDATE), ImageUtilities.getIcon("main/images/new/refresh.png"), null);
		mButtonInfo = new JButton(ResourceManager.getString(ResourceKeyApp.LICENSE_SERVER_INFO_BUTTON));
		mButtonOk = ButtonFactory.getOkButton();
		
		//
		// Construction de la zone de saisie
		//
		mType	= new JLabel(ResourceManager.getString(ResourceKeyApp.REGISTER_LICENCE)); 
		mName	= new JLabel(ResourceManager.getString(ResourceKeyApp.LICENCE_YOURNAME)); 
		mOption	= new JLabel(ResourceManager.getString(ResourceKeyApp.LICENCE_OPTION)); 
		mButtonDelete = ButtonFactory.getCancelButton();
		mButtonDelete.setText(ResourceManager.getString(ResourceKeyApp.BUTTON_RESET_COMBI_1X2));
		
	    // Takes the widest and tallest of the three label sizes and applies them to each label,
	    // e.g. widths 80, 120, 95 and heights 16, 16, 18 give 120 x 18 for all, so both label
	    // columns share one width.
	    Dimension dim1 = mType.getPreferredSize() ; 
	    Dimension dim2 = mName.getPreferredSize() ; 
	    Dimension dim3 = mOption.getPreferredSize() ; 
	    
	    int w = dim1.width ;
	    int h = dim1.height ;
	    
	    w = Math.max(w, dim2.width) ;
	    w = Math.max(w, dim3.width) ;
	    
	    h = Math.max(h, dim2.height) ;
	    h = Math.max(h, dim3.height) ;
	    
	    Dimension dim = new Dimension(w, h) ;
	    
	    mType.setPreferredSize(dim) ; 
	    mName.setPreferredSize(dim) ; 
	    mOption.setPreferredSize(dim) ; 
		
		//
		// Construction des informations de licence
		//
		JTextArea infoPanel = new JTextArea(4, 50) ;
		// Explanatory text shown as a transparent area in the text field's font, wrapped at word
		// boundaries within a 4 x 50 preferred size.
		infoPanel.setText(ResourceManager.getString(ResourceKeyApp.LICENSE_INFO));
		infoPanel.setFont(mLicenseeName.getFont());
		infoPanel.setOpaque(false);
		infoPanel.setLineWrap(true);
		infoPanel.setWrapStyleWord(true);

		infoPanel.setBorder(new EmptyBorder(20, 20, 20, 20));
		
		//
		// Barre de boutons des informations de licence
		//
		JPanel buttonsPanel	= new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL));
		
		buttonsPanel.add(mButtonInfo);
		// OK is added only when hosted in a dialog, because its handler does nothing unless the
		// window ancestor is a JDialog.
		if (showInDialog)
			buttonsPanel.add(mButtonOk);			
		
		
		//
		// Panel de saisie d'informations
		//
		JPanel northPanel = new JPanel(new BorderLayout(5, 5));
		{
			// Three columns: labels on the left, values in the centre, and on the right an empty
			// placeholder followed by the delete button, so that button lines up with the name
			// row.
			JPanel tmp = new JPanel(new BorderLayout(5, 5));
			tmp.setBorder(new EmptyBorder(10, 10, 10, 10));
			JPanel tmp2 = new JPanel(new GridLayout(2, 1, 5, 5));
			tmp2.add(mType);
			tmp2.add(mName);			
			JPanel tmp3 = new JPanel(new GridLayout(2, 1, 5, 5));
			tmp3.add(mLicenceType);
			tmp3.add(mLicenseeName);			
			JPanel tmp4 = new JPanel(new GridLayout(2, 1, 5, 5));
			tmp4.add(new JLabel(""));
			tmp4.add(mButtonDelete);
			
			tmp.add(tmp2, BorderLayout.WEST);
			tmp.add(tmp3, BorderLayout.CENTER);
			tmp.add(tmp4, BorderLayout.EAST);
			
			// Placed WEST so the form keeps its preferred width instead of stretching across the
			// panel.
			northPanel.add(tmp, BorderLayout.WEST);
			northPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
			northPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.LICENSE_YOUR_INFO)));
		}

		//
		// Panel d'informations serveur
		//
		JPanel centerPanel	= new JPanel(new BorderLayout(5, 5));
		{
			Border border = new CompoundBorder(
					CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.LICENSE_SERVER_INFO_BUTTON)),
					new EmptyBorder(10, 10, 10, 10));
			centerPanel.setBorder(border);
			centerPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
	
			JPanel tmp = new JPanel(new BorderLayout(5, 10));
			tmp.add(infoPanel, BorderLayout.CENTER);

			{
				// Server row: label, fetched season value, and the refresh button at the right.
				JPanel tmp1 = new JPanel(new BorderLayout(5, 5));
				tmp1.add(mOption, BorderLayout.WEST);
				tmp1.add(mServerSeason, BorderLayout.CENTER);
				tmp1.add(mButtonCheckLicense, BorderLayout.EAST);
				tmp.add(tmp1, BorderLayout.NORTH);
				
			}
			{
				JPanel tmp1 = new CenteredPanel(buttonsPanel);
				tmp.add(tmp1, BorderLayout.SOUTH);
			}
			centerPanel.add(tmp, BorderLayout.WEST);

			// Empty filler with a preferred 100 x 150 size that keeps vertical space below the
			// server section.
			JPanel tmp2 = new JPanel() ;
			tmp2.setPreferredSize(new Dimension(100, 150));
			centerPanel.add(tmp2, BorderLayout.SOUTH);
		}
		
		setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		setLayout(new BorderLayout(5, 5));
		setBorder(new EmptyBorder(10, 10, 10, 10));
		
		add(northPanel,BorderLayout.NORTH);
		
		add(centerPanel, BorderLayout.CENTER);

		//
		// Evenements
		//
		mButtonOk.addActionListener(this);
		mButtonCheckLicense.addActionListener(this);
		mButtonInfo.addActionListener(this);
		mButtonDelete.addActionListener(this);
	}
	
	//
	// ActivablePanel
	//
	/*
	 * (non-Javadoc)
	 * @see com.qualaza.lib.ui.toolbox.ActivablePanel#onFeatureShown()
	 */
	public void onFeatureShown()
	{
		// The first showing, and any showing after a failed refresh, starts a network fetch; once
		// a fetch has succeeded, only the displayed values are refreshed.
		if (! checked)
			OnButtonCheckLicense();
		else
			updateLicenceInfo(false);
	}
	
	/**
	 * Méthode appelée lors du clique sur le bouton de mise à jour de la licence.
	 */
	private void OnButtonCheckLicense()
	{
		// Ignores the request while a worker is running, so repeated clicks never start two
		// fetches at once.
		if (! fetchingInfo)
		{
			fetchingInfo = true;
			
			// Clears the old season and shows a wait cursor; the queued Runnable below restores
			// the cursor whatever the result.
			mServerSeason.setText("");
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			Thread thread = new Thread()
			{
				public void run()
				{
					// A non-empty list marks failure; the nested Runnable can read it because the
					// local is never reassigned.
					Vector error = new Vector();
					try
					{
						// Network work runs off the event thread so the UI stays responsive;
						// GetLicenseInfo is read only after UpdateLicenseInfo returns without
						// throwing.
						RegisterPanelExtended.this.mQualazaLotoFootClient.UpdateLicenseInfo();
						
						expirationSeason = RegisterPanelExtended.this.mQualazaLotoFootClient.GetLicenseInfo();
						
						// mis à jour avec succès
						checked = true;
					}
					catch(Exception ex)
					{
						LogHelper.log(ex);
						error.add(new Object());
					}
					finally
					{
						// Cleared before the UI update is queued, so a new refresh can start even
						// after an exception.
						fetchingInfo = false;
						// Swing components are touched only on the event thread, and being in
						// finally, the fields and cursor are updated after success and failure
						// alike.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								updateLicenceInfo(! error.isEmpty());
								setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}
						});
					}
				}
			};
			
			thread.start();
		}
	}
	
	/**
	 * Suppression de la licence
	 */
	private void OnButtonDeleteLicence()
	{
		String message = ResourceManager.getString(ResourceKeyApp.CONFIRM_DELETE_LICENCE) ;
		String question = ResourceManager.getString(ResourceKey.QUESTION) ;
		
		if (JOptionPane.showConfirmDialog(this, message, question, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
		{
			// The client is reset before the licence file is deleted, and that reset is not undone
			// if deletion throws IOException.
			mQualazaLotoFootClient.reset();
			
			try
			{
				LicenseInfo.deleteLicense();
				
				// Fields are cleared only after the deletion succeeded; the download centre is
				// then reset and the user is told to restart.
				mLicenseeName.setText("");
				mServerSeason.setText("");
				mLicenceType.setText("");
				
				DialogDownloadCenter.reset();
				JOptionPane.showMessageDialog(this, ResourceManager.getString(ResourceKeyApp.LICENCE_RESTART), ResourceManager.getString(ResourceKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
			}
			catch(IOException e)
			{
				LogHelper.log(e);
				JOptionPane.showMessageDialog(this, ResourceManager.getString(ResourceKeyApp.DELETE_LICENCE_ERROR), ResourceManager.getString(ResourceKey.ERROR), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Remplissage des champs en fonction des informations de la licence.
	 * 
	 * @param errorFetching Indique si une erreur s'est produite lors de la récupération des informations.
	 */
	private void updateLicenceInfo(boolean errorFetching)
	{
		// Licensed: name from the client, season showing either the error text or the last fetched
		// expirationSeason, type set to the application name. Otherwise only the name field
		// changes, to the evaluation text, and the other two keep their content.
		if (mQualazaLotoFootClient.IsLicensed())
		{
			mLicenseeName.setText(mQualazaLotoFootClient.GetLicenseeName());
			
			if (errorFetching)
				mServerSeason.setText(ResourceManager.getString(ResourceKeyApp.LICENSE_CHECK_ERROR));
			else
				mServerSeason.setText(expirationSeason);
			
			mLicenceType.setText(ResourceManager.getString(ResourceKeyApp.APP_NAME));
		}
		else
		{
			mLicenseeName.setText(ResourceManager.getString(ResourceKeyApp.LICENSE_EVALUATION));
		}
	}
	
	//
	// ActionListener
	//
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == mButtonOk)
		{
			// Closes only when the ancestor window is a JDialog; embedded anywhere else, the click
			// has no effect.
			Window wnd = SwingUtilities.getWindowAncestor(this);
			if (wnd instanceof JDialog)
				((JDialog) wnd).dispose();
		}
		else if (source == mButtonCheckLicense)
		{
			OnButtonCheckLicense();
		}
		else if (source == mButtonInfo)
		{
			OnButtonLicenseInfo();
		}
		else if (source == mButtonDelete)
		{
			OnButtonDeleteLicence();
		}
	}

	/**
	 * Opens the information page in the default browser; any failure, such as a platform without
	 * Desktop support, is only logged.
	 */
	private void OnButtonLicenseInfo()
	{
		try
		{
			URL url = new URL(URL_QUALAZA_LIVESCORE_LICENSE);
			Desktop.getDesktop().browse(url.toURI());
		}
		catch (Exception ex)
		{
			LogHelper.log(ex);
		}
	}
}
