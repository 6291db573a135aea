package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.core.PrintSettings;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.LengthLimitedDocument;
import com.qualaza.lib.ui.widgets.MatrixLayout;
import com.qualaza.lib.ui.widgets.NumericDocument;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * This dialog lets the user configure the parameters of the printed crosses.
 */
public final class PrintCrossConfigDialog extends EscapeClosableDialog implements ActionListener {

	/**
	 * the app settings
	 */
	private PrintSettings config;

	/**
	 * Field that contains the printing cross char
	 */
	private JTextField charField;
	/**
	 * Field that contains the printing cross width
	 */
	private JTextField widthField;
	/**
	 * Field that contains the printing cross height
	 */
	private JTextField heightField;
	/**
	 * Checkbox for the bold cross font
	 */
	private JCheckBox boldCheck;
	
	/**
	 * Button to restore the default print cross settings
	 */
	private JButton defaultButton;
	
	/**
	 * Cancel operation button
	 */
	private JButton cancelButton;
	/**
	 * Apply changes button
	 */
	private JButton okButton;
	
	
	/**
	 * Constructor
	 * @param owner the parent window
	 * @param settings the app settings
	 */
	public PrintCrossConfigDialog( Window owner, PrintSettings settings ) {
		// Application modal: other windows of the application are blocked until this dialog is
		// disposed.
		super( owner, Messages.translate( UiText.PRINT_CROSS_CONFIG_DIALOG_TITLE ), ModalityType.APPLICATION_MODAL );
		this.config = settings;

		this.charField = new JTextField( 1 );
		// The cross is a single character.
		this.charField.setDocument( new LengthLimitedDocument( 1, charField ));
		this.charField.setHorizontalAlignment( JTextField.RIGHT );

		this.widthField = new JTextField( 3 );
		// Width and height are typed as whole numbers and read back through parseFieldValue.
		this.widthField.setDocument( new NumericDocument());
		this.widthField.setHorizontalAlignment( JTextField.RIGHT );

		this.heightField = new JTextField( 3 );
		this.heightField.setDocument( new NumericDocument());
		this.heightField.setHorizontalAlignment( JTextField.RIGHT );

		this.boldCheck = new JCheckBox( Messages.translate( UiText.PRINT_CROSS_BOLD ));

		this.defaultButton = new JButton( Messages.translate( UiText.PRINT_CROSS_DEFAULT ));
		
		this.cancelButton = AppUtils.createCancelButton();
		this.okButton = AppUtils.createOkButton();
		
		Container content = this.getContentPane();
		JPanel mainPanel = new JPanel( new BorderLayout( 5, 5 ));
		mainPanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ));
		content.add( mainPanel );

		// The bold checkbox is added last, after the three label and field pairs.
		JPanel inputPanel = new JPanel( new MatrixLayout( 4, 2, 5 ));
		inputPanel.setBackground( LookAndFeelDefaults.whiteColor );
		inputPanel.add( new JLabel( Messages.translate( UiText.PRINT_CROSS_CHAR )));
		inputPanel.add( this.charField );

		inputPanel.add( new JLabel( Messages.translate( UiText.PRINT_CROSS_WIDTH )));
		inputPanel.add( this.widthField );

		inputPanel.add( new JLabel( Messages.translate( UiText.PRINT_CROSS_HEIGHT )));
		inputPanel.add( this.heightField );
		
		inputPanel.add( this.boldCheck );

		JPanel centerPanel = new JPanel( new BorderLayout( 5, 5 ));
		centerPanel.setBorder( RoundedTitleBorder.createSecondary( Messages.translate( UiText.PRINT_CROSS_PARAM )));
		centerPanel.add( inputPanel, BorderLayout.CENTER );
		centerPanel.add( this.defaultButton, BorderLayout.SOUTH );

		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 5, 5 ));
		buttonPanel.add( this.cancelButton );
		buttonPanel.add( this.okButton );
				
		mainPanel.add( centerPanel, BorderLayout.CENTER );
		mainPanel.add( buttonPanel, BorderLayout.SOUTH );

		// Packed before the fields are filled, so the layout is sized by the field column counts
		// rather than their content.
		this.pack();

		this.defaultButton.addActionListener( this );
		this.cancelButton.addActionListener( this );
		this.okButton.addActionListener( this );

		// The fields start from the stored settings. The settings are only written back on OK.
		this.transferData(false);
	}
	
	
	/**
	 * Copies the cross settings between the UI fields and the settings object.
	 * @param fromUi whether to store the UI fields into the settings
	 */
	private void transferData(boolean fromUi) {
		// if false read the settings into the UI fields, else the opposite way
		if(!fromUi) {
			this.widthField.setText(Integer.toString(this.config.getCrossCharX()));
			this.heightField.setText(Integer.toString(this.config.getCrossCharY()));
			this.charField.setText(this.config.getCrossChar());
			this.boldCheck.setSelected(this.config.isCrossBoldFont());
		}
		else {
			// An empty width or height field is stored as 0.
			this.config.setCrossCharX(parseFieldValue(this.widthField));
			this.config.setCrossCharY(parseFieldValue(this.heightField));
			this.config.setCrossChar(this.charField.getText());
			this.config.setCrossBoldFont(this.boldCheck.isSelected());
		}
	}
	
	
	/**
	 * Helper function that parses a numeric string from a text-field
	 * @param dataField the field
	 * @return the parsed int-value
	 */
	private static int parseFieldValue(JTextField dataField) {
		// read the input
		String value = dataField.getText();
		// An empty field yields 0. Any other text goes to Integer.parseInt, which throws
		// NumberFormatException if it is not a valid int, for example more than ten digits.
		if(value.length() > 0) {
			int cross = Integer.parseInt(value);
			return cross;
		}
		else {
			return 0;
		}
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent ePtr) {
		Object source = ePtr.getSource();
		
		// Cancel discards all edits, including a prior press on the default button.
		if(source == this.cancelButton)
			this.dispose();
		else if(source == this.okButton) {
			// The settings are written from the fields before disposing, so OK is the only path
			// that changes them.
			this.transferData(true);
			this.dispose();
		}
		else if(source == this.defaultButton) {
			// Only the fields are reset; the settings change only if OK follows.
			this.widthField.setText("0");
			this.heightField.setText("0");
			this.charField.setText("x");
			this.boldCheck.setSelected(false);
		}
	}
}
