/*
 * Runs an application-modal dialog that edits the cross settings in a PrintOption: the cross
 * character, its width and height, and bold. The constructor builds the form and then copies the
 * option's current values into the fields. OK writes the fields back to the same PrintOption
 * object and closes the dialog. Cancel closes it without writing anything. Default only resets the
 * fields on screen, so the reset takes effect only if OK follows.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.business.model.PrintOption;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.MaxCharacterDocument;
import com.qualaza.lib.ui.toolbox.NumericDocument;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class DialogPrintCrossSettings extends CancellableDialog implements ActionListener {
    /**
     * The caller's option object, written in place when OK is pressed.
     */
    private PrintOption mPrintOption;
    
    private JTextField mEditCross;
    private JTextField mCrossWidth;
    private JTextField mCrossHeight;
    private JCheckBox mCheckBold;
    
    private JButton mButtonDefault;
	private JButton mButtonCancel;
	private JButton mButtonOk;

    public DialogPrintCrossSettings(Window pParent, PrintOption printOption) {
        super(pParent, ResourceManager.getString(ResourceKeyApp.PRINT_CROSS_CONFIG_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
        
        mPrintOption = printOption;
        
        mEditCross = new JTextField(1);
        // The cross character field uses a MaxCharacterDocument built with 1.
        mEditCross.setDocument(new MaxCharacterDocument(1, mEditCross));
        mEditCross.setHorizontalAlignment(SwingConstants.RIGHT);

        mCrossWidth = new JTextField(3);
        // Width and height use NumericDocument for their text content.
        mCrossWidth.setDocument(new NumericDocument());
        mCrossWidth.setHorizontalAlignment(SwingConstants.RIGHT);
        mCrossHeight = new JTextField(3);
        mCrossHeight.setDocument(new NumericDocument());
        mCrossHeight.setHorizontalAlignment(SwingConstants.RIGHT);
        mCheckBold = new JCheckBox(ResourceManager.getString(ResourceKeyApp.PRINT_CROSS_BOLD));
        
        mButtonDefault = new JButton(ResourceManager.getString(ResourceKeyApp.PRINT_CROSS_DEFAULT));
        mButtonCancel = ButtonFactory.getCancelButton();
        mButtonOk = ButtonFactory.getOkButton();
        
        Container cont = getContentPane();
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        cont.add(mainPanel);
        
        // Create settings panel
        JPanel paramPanel = new JPanel(new ExtendedGridLayout(4, 2, 5));
		paramPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		paramPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.PRINT_CROSS_CHAR)));
		paramPanel.add(mEditCross);
        paramPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.PRINT_CROSS_WIDTH)));
		paramPanel.add(mCrossWidth);
        paramPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.PRINT_CROSS_HEIGHT)));
		paramPanel.add(mCrossHeight);
		paramPanel.add(mCheckBold);
        
        // Create center panel
        JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
        centerPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.PRINT_CROSS_PARAM)));
        centerPanel.add(paramPanel, BorderLayout.CENTER);
        centerPanel.add(mButtonDefault, BorderLayout.SOUTH);
        
        // Create bottom toolbar
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		toolbar.add(mButtonCancel);
		toolbar.add(mButtonOk);
        
        // Add main components
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(toolbar, BorderLayout.SOUTH);
        
        // Packing happens once all panels are added, so the dialog is sized to its full content.
        pack();
        
        mButtonDefault.addActionListener(this);
        mButtonCancel.addActionListener(this);
        mButtonOk.addActionListener(this);
        
        // Runs last so that the fields show the option's stored values when the dialog opens.
        UpdateData(false);
    }
    
    /**
     * true copies the fields into the PrintOption; false copies the PrintOption into the fields.
     */
    private void UpdateData(boolean bSaveAndValidate) {
        if (bSaveAndValidate) {
            mPrintOption.SetPrintCrossCharacterWidth(getValue(mCrossWidth));
            mPrintOption.SetPrintCrossCharacterHeight(getValue(mCrossHeight));
            mPrintOption.SetPrintCrossCharacter(mEditCross.getText());
            mPrintOption.SetPrintCrossBoldFont(mCheckBold.isSelected());
        } else {
            mCrossWidth.setText(Integer.toString(mPrintOption.GetPrintCrossCharacterWidth()));
            mCrossHeight.setText(Integer.toString(mPrintOption.GetPrintCrossCharacterHeight()));
            mEditCross.setText(mPrintOption.GetPrintCrossCharacter());
            mCheckBold.setSelected(mPrintOption.GetPrintCrossBoldFont());
        }
    }
    
    /**
     * An empty field gives 0. Text that is not a valid int makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    private int getValue(JTextField edit) {
        int result = 0;
        
        String text = edit.getText();
        
        if (text.length() > 0)
            result = Integer.parseInt(text);
        
        return result;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

		if (source == mButtonCancel) {
			dispose();
		} else if (source == mButtonOk) {
            UpdateData(true);
			dispose();
		} else if (source == mButtonDefault) {
            // These defaults only fill the fields; the PrintOption stays unchanged until OK runs
            // UpdateData(true).
            mCrossWidth.setText("0");
            mCrossHeight.setText("0");
            mEditCross.setText("x");
            mCheckBold.setSelected(false);
        }
    }
}
