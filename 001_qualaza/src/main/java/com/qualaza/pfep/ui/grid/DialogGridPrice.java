/*
 * Shows a modal dialog that edits the grid price held statically by SingleLotoFootGrid. The field
 * is prefilled with the current price, and the value is written back only when OK is pressed;
 * Cancel leaves the price unchanged.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.ui.toolbox.TextUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class DialogGridPrice extends CancellableDialog implements ActionListener
{
  private JTextField 			priceEdit;
  private JButton         mCancel;
  private JButton         mOk;
 
  public DialogGridPrice(Window wnd)
  {
    super(wnd,ResourceManager.getString(ResourceKeyApp.DIALOG_GRID_PRICE),Dialog.ModalityType.APPLICATION_MODAL);
    Container cont = getContentPane();
   
    // The text field is built by TextUtilities.getDoubleTextField and is five columns wide.
    priceEdit = TextUtilities.getDoubleTextField(5);
    mCancel = ButtonFactory.getCancelButton();
    mOk = ButtonFactory.getOkButton();
    
    JPanel mainPanel = new JPanel(new BorderLayout(5,5));
    mainPanel.setBorder(new EmptyBorder(10,10,10,10));
    cont.add(mainPanel);
  
    JPanel centerPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL,5));
    centerPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.PRICE1)));
    centerPanel.add(priceEdit);
    // The euro sign is a fixed unit label shown after the field.
    centerPanel.add(new JLabel("\u20ac"));
    
    JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,5,5));
    southPanel.add(mCancel);
    southPanel.add(mOk);
    
   
    mainPanel.add(centerPanel,BorderLayout.CENTER);
    mainPanel.add(southPanel,BorderLayout.SOUTH);

    pack();
    mCancel.addActionListener(this);
    mOk.addActionListener(this);
    
  		
  	// Filled after pack, so the layout is sized from the empty five-column field; Float.toString
  	// turns 1.5f into "1.5".
  	priceEdit.setText(Float.toString(SingleLotoFootGrid.GetGridPrice()));
  }
  
  

  @Override
  public void actionPerformed(ActionEvent e)
  {
    	Object source = e.getSource();
    
    if (source == mCancel)
    {
      cancel();
    } 
    else if (source == mOk)
    {
    	// TextUtilities.getFloat turns the field text into a float, which replaces the static
    	// price through SetGridPrice before the dialog closes.
    	float price = TextUtilities.getFloat(priceEdit);
    	SingleLotoFootGrid.SetGridPrice(price);
      dispose();
    }
  }
}
