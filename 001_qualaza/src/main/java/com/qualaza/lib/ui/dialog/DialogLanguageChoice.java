/*
 * Lets the user pick English, French or Italian from three flags above three grouped radio
 * buttons, in a modal, fixed-size dialog. The constructor preselects the button that matches the
 * ResourceManager's current locale. Any locale other than English or Italian preselects French.
 * Pressing OK writes the chosen locale back to the ResourceManager and closes the dialog.
 */
package com.qualaza.lib.ui.dialog;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.ImagePanel;
import com.qualaza.lib.util.LogHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class DialogLanguageChoice extends CancellableDialog implements ActionListener {
	
	private JRadioButton englishButton; 
	private JRadioButton frenchButton;
	private JRadioButton italianButton;
	private JButton ok;
	
	public DialogLanguageChoice(Window parent, String title){
		super(parent, title, Dialog.ModalityType.APPLICATION_MODAL);
		
		setTitle(title);
		
		Container cont = getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5,5));
		mainPanel.setBorder(new EmptyBorder(20, 20, 20, 20));
		cont.add(mainPanel);
		
		// The group makes the three buttons mutually exclusive, so after the preselection below
		// exactly one is selected.
		ButtonGroup group = new ButtonGroup();
		englishButton = new JRadioButton();
		frenchButton = new JRadioButton();
		italianButton = new JRadioButton();
		
		group.add(englishButton);
		group.add(frenchButton);
		group.add(italianButton);
		
		ok = ButtonFactory.getOkButton();

		// The flag columns run France, England, Italy, and the radio columns in centerPanel must
		// keep that same order so each button sits under its flag.
		JPanel northPanel = new JPanel(new GridLayout (1, 3, 5, 5));
		northPanel.add(new CenteredPanel(ImagePanel.getImagePanel("lib/images/flag_france.png")));
		northPanel.add(new CenteredPanel(ImagePanel.getImagePanel("lib/images/flag_england.png")));
		northPanel.add(new CenteredPanel(ImagePanel.getImagePanel("lib/images/flag_italia.png")));
		
		JPanel centerPanel = new JPanel(new GridLayout (1, 3, 5, 5));
		centerPanel.add(new CenteredPanel(frenchButton));
		centerPanel.add(new CenteredPanel(englishButton));
		centerPanel.add(new CenteredPanel(italianButton));

		JPanel centeredPanel = new CenteredPanel(ok);

		//add panel
		mainPanel.add(northPanel, BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(centeredPanel, BorderLayout.SOUTH);
		
		// select current locale
        if(ResourceManager.getInstance().getCurrentLocale().equals(Locale.ENGLISH))
        	englishButton.setSelected(true);
        else if (ResourceManager.getInstance().getCurrentLocale().equals(Locale.ITALIAN))
        	italianButton.setSelected(true);
        else 
        	frenchButton.setSelected(true);
        
        // Only the OK button applies the choice.
        ok.addActionListener(this);
		
		// A fixed size is used instead of pack, and resizing is disabled to keep the layout as
		// set.
		setSize(320, 180);
		
		setResizable(false);
	 }
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try
		{
			// Locale.equals compares language, country and variant, so a current locale such as
			// en_US does not match Locale.ENGLISH in the constructor and French gets preselected.
			// The checks here follow the same order, with French as the fallback.
			if(englishButton.isSelected())
				ResourceManager.getInstance().setCurrentLocale(Locale.ENGLISH);
			else if (italianButton.isSelected())
				ResourceManager.getInstance().setCurrentLocale(Locale.ITALIAN);
			else
				ResourceManager.getInstance().setCurrentLocale(Locale.FRENCH);
		}
		catch (Exception ex)
		{
			// A failure while switching locale is only logged, and the dialog still closes below.
			LogHelper.log(ex);
		}
		
		dispose();
	}
	
}
