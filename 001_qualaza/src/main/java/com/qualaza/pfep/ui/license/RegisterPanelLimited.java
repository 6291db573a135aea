/*
 * Builds a registration form with a name field, a key entered in two parts, a licence logo, a
 * warning text and a button toolbar, stacked vertically and centred. Clicks are routed through
 * actionPerformed by source: cancel closes the enclosing dialog, and the info button opens
 * licenceUrl in the system browser. The showInDialog flag fixed at construction decides whether
 * the cancel button is shown at all.
 */
package com.qualaza.pfep.ui.license;

import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.ActivablePanel;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.ImagePanel;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.ui.toolbox.TextUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Panel d'enregistrement de licence.
 */
public class RegisterPanelLimited extends ActivablePanel implements ActionListener
{
	private JTextField  name ; 
	private JTextField  key1 ; 
	private JTextField  key2 ; 
	private JButton cancel; 
	private JButton licenceInfo; 
	private JButton validate; 

	/**
	 * Page opened by the info button; a malformed value only produces a logged exception when
	 * clicked.
	 */
	private String licenceUrl;
	
	private boolean showInDialog;
	
	/**
	 * 
	 * @param licenceUrl Url d'information sur la licence.
	 */
	public RegisterPanelLimited(String licenceUrl)
	{
		// Delegates with showInDialog false, so the toolbar has no cancel button.
		this(licenceUrl, false);
	}
	
	
	/**
	 * Constructeur.
	 * 
	 * @param licenceUrl Url d'information sur la licence.
	 */
	public RegisterPanelLimited(String licenceUrl, boolean showInDialog)
	{
		this.licenceUrl 					= licenceUrl;
		this.showInDialog 					= showInDialog;
		
		// Column counts set preferred widths: 24 for the name, 11 for each half of the key.
		this.name 							= new JTextField(24) ;
		this.key1 							= new JTextField(11) ;
		this.key2 							= new JTextField(11) ;
		this.cancel 						= ButtonFactory.getCancelButton() ;
		this.licenceInfo 					= new JButton(ResourceManager.getString(ResourceKeyApp.REGISTER_INFO_LICENCE)) ;
		this.validate 						= new JButton(ResourceManager.getString(ResourceKey.OK)) ;

		setLayout(new BorderLayout(5, 5));
		setBorder(new EmptyBorder(10, 10, 10, 10));
		setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.REGISTER_PANEL_TITLE)));
		
		//
		// Panel des informations de licence
		//
		JPanel licencePanel	= new JPanel(new BorderLayout(5, 5));
		// Label column; its two rows match the two rows of saisiePanel, name first, then key.
		JPanel textPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		textPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.LICENCE_YOURNAME)));
		textPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.REGISTER_LICENCE)));
		
		JPanel saisiePanel = new JPanel(new GridLayout(2, 1, 5, 5));
		
		// Key row: the two key fields separated by a centred dash, laid out horizontally.
		JPanel tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL));
		tmp.add(key1) ;
		tmp.add(new JLabel(" - ", SwingConstants.CENTER)) ;
		tmp.add(key2, BorderLayout.EAST);
		saisiePanel.add(name);
		saisiePanel.add(tmp);
		
		licencePanel.add(textPanel, BorderLayout.WEST);
		licencePanel.add(saisiePanel, BorderLayout.CENTER);
		
		ImagePanel licenceImage = ImagePanel.getImagePanel("lib/images/new/logo_licence.png");
		licencePanel.add(new CenteredPanel(licenceImage), BorderLayout.EAST);
		
		// Warning text, laid out as 3 rows by 50 columns.
		JTextArea textArea = TextUtilities.getStaticText(ResourceManager.getString(ResourceKeyApp.REGISTER_WARNING1), 3, 50);

		
		// 
		// Toolbar
		// 
		JPanel toolbar	= new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		
		// Cancel appears only in dialog mode, since its handler only disposes an enclosing
		// JDialog.
		if (showInDialog)
			toolbar.add(cancel) ; 
		
		toolbar.add(licenceInfo) ; 
		toolbar.add(validate) ; 
		
		
		// Empty 100 x 150 filler added last, keeping space below the toolbar.
		JPanel tmp2 = new JPanel() ;
		Dimension dim2 = new Dimension(100, 150) ;
		tmp2.setPreferredSize(dim2) ; 

		//
		// Panel principal
		//
		JPanel mainPanel	= new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 5));
		{
			// Top-to-bottom order: entry fields with logo, warning, toolbar, filler.
			mainPanel.add(licencePanel);
			mainPanel.add(textArea);
			mainPanel.add(toolbar);
			mainPanel.add(tmp2) ;
		}
		// Wrapped in a CenteredPanel so the form keeps its preferred size in the middle of the
		// panel.
		add(new CenteredPanel(mainPanel), BorderLayout.CENTER);
		
		
		//
		// Evenements
		//
		cancel.addActionListener(this) ; 
		licenceInfo.addActionListener(this) ; 
		validate.addActionListener(this) ;
	}
	
	
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == cancel)
		{
			// Has no effect when the panel is not inside a JDialog.
			Window wnd = SwingUtilities.getWindowAncestor(this);
			if (wnd instanceof JDialog)
				((JDialog) wnd).dispose();
		}
		else if (source == licenceInfo)
		{
			try
			{
				// Any failure, such as a bad URL or a platform without Desktop support, is logged
				// and nothing else happens.
				URL url = new URL(licenceUrl);
				Desktop.getDesktop().browse(url.toURI());
			}
			catch (Exception ex)
			{
				LogHelper.log(ex);
			}
		}
		else if (source == validate)
		{
			String message = ResourceManager.getString(ResourceKeyApp.LICENSE_WRONG); 
			String error = ResourceManager.getString(ResourceKey.ERROR); 
			JOptionPane.showMessageDialog(this, message, error, JOptionPane.ERROR_MESSAGE) ;
		}
	}
}
