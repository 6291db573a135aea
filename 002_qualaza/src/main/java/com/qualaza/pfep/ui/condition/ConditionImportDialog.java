/*
 * Application-modal dialog that shows the download date and pronostic count of a BetGrid. It lets
 * the user pick a minimum and a maximum, each bounded from 0 to SimpleGrid.getMatchCount(), plus a
 * disable flag. The constructor builds the layout, packs, registers the dialog itself as listener
 * on both buttons, and only then sets the spinner bounds and fills the read-only fields. The
 * import button simply disposes the dialog. The caller then reads the choices through getStatus
 * (the maximum spinner), getMinValue and isDisableChecked.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.pfep.ui.UiText;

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
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

public final class ConditionImportDialog extends EscapeClosableDialog implements ActionListener {

	private JSpinner maxSpinner;
	private JSpinner minSpinner;
	private JCheckBox disableCheckBox;

	private JButton actionButton;
	private JButton importButton;

	private JTextField downloadDateField;
	private JTextField pronosticCountField;
	/**
	 * Source grid; only its download date and its concours count are read, both in the
	 * constructor.
	 */
	private BetGrid importSource;

	public ConditionImportDialog( Window owner, BetGrid importSource ){
		super( owner,
		       Messages.translate( UiText.CONDITION_PREFERED_IMPORT_DIALOG_TITLE ),
		       Dialog.ModalityType.APPLICATION_MODAL );

		this.importSource = importSource;

		// A plain JSpinner uses a default SpinnerNumberModel holding Integer 0. configureSpinner
		// and the getters rely on that model type.
		this.minSpinner = new JSpinner();
		this.maxSpinner = new JSpinner();

		/* Création des boutons */
		this.actionButton = AppUtils.createCancelButton();

		this.importButton = new JButton( Messages.translate( MessageKey.IMPORT ) );

		// Made non-editable, borderless and centred on white so the value reads like a label; 16
		// columns sets its preferred width.
		this.downloadDateField = new JTextField( 16 );
		this.downloadDateField.setBackground( LookAndFeelDefaults.whiteColor );
		this.downloadDateField.setEditable( false );
		this.downloadDateField.setHorizontalAlignment( JTextField.CENTER );
		this.downloadDateField.setBorder( null );

		this.pronosticCountField = new JTextField( 8 );
		this.pronosticCountField.setBackground( LookAndFeelDefaults.whiteColor );
		this.pronosticCountField.setEditable( false );
		this.pronosticCountField.setHorizontalAlignment( JTextField.CENTER );
		this.pronosticCountField.setBorder( null );

		this.disableCheckBox = new JCheckBox( Messages.translate( UiText.CHECK_DISABLE_PREFERENCE ) );

		/* Mise en place des composants */
		final Container cp = this.getContentPane();

		// The main panel is wrapped in a scroll pane, so the buttons stay reachable if the dialog
		// is made smaller than its packed size.
		final JPanel mainPanel = new JPanel( new BorderLayout( 5, 5 ) );
		mainPanel.setBackground( LookAndFeelDefaults.panelGray );
		mainPanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
		cp.add( new JScrollPane( mainPanel ) );

		final JPanel statPanel = new JPanel( new SpacingLayout( Orientation.HORIZONTAL, 5 ) );
		statPanel.setBorder( RoundedTitleBorder.createSecondary( Messages.translate( UiText.QUALAZA_CONCOURS_PRONOSTIC ) ) );
		statPanel.add( new JLabel( Messages.translate( UiText.DOWNLOAD_DATE ) ) );
		statPanel.add( this.downloadDateField );
		statPanel.add( new JLabel( Messages.translate( UiText.PRONOSTIC_COUNT ) ) );
		statPanel.add( this.pronosticCountField );

		final JPanel importPanel = new JPanel( new BorderLayout( 5, 5 ) );
		importPanel.setBorder( RoundedTitleBorder.createSecondary( Messages.translate( UiText.GROUP_DEFAULT_ATTRIBUTES ) ) );

		final JPanel valuePanel = new JPanel( new SpacingLayout( Orientation.HORIZONTAL, 5 ) );
		valuePanel.setBackground( LookAndFeelDefaults.whiteColor );
		valuePanel.add( new JLabel( Messages.translate( UiText.STATIC_NB_GOOD_PREFERENCE ) ) );
		valuePanel.add( new JLabel( Messages.translate( UiText.STATIC_MIN  ) ) );
		valuePanel.add( this.minSpinner );
		valuePanel.add( new JLabel( Messages.translate( UiText.STATIC_MAX  ) ) );
		valuePanel.add( this.maxSpinner );
		importPanel.add( valuePanel, BorderLayout.CENTER );
		importPanel.add( this.disableCheckBox, BorderLayout.SOUTH );

		final JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 5, 0 ) );
		buttonPanel.add( this.actionButton );
		buttonPanel.add( this.importButton );

		mainPanel.add( statPanel, BorderLayout.NORTH );
		mainPanel.add( importPanel, BorderLayout.CENTER );
		mainPanel.add( buttonPanel, BorderLayout.SOUTH );

		// Packing happens before the fields receive any text, so their widths come from their
		// column counts (16 and 8), not from their contents.
		this.pack();

		/* Association des listeners */
		this.actionButton.addActionListener( this );
		this.importButton.addActionListener( this );

		// Example: if getMatchCount returns 14, both spinners accept 0 to 14, and both start at 0
		// because the default value already lies in range.
		final int matchCount = SimpleGrid.getMatchCount();

		configureSpinner( this.minSpinner, 0, matchCount );
		configureSpinner( this.maxSpinner, 0, matchCount );

		this.downloadDateField.setText( this.importSource.getDownloadDate() );

		this.pronosticCountField.setText( Integer.toString( this.importSource.getConcours().getCount() ) );
	}

	/**
	 * Only the bounds change; the model's current value and step stay as they were.
	 */
	private static void configureSpinner( JSpinner spinner, int min, int max ){
		final SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
		model.setMinimum(min);
		model.setMaximum(max);
	}

	/**
	 * Returns the maximum spinner's value. The Integer cast holds because the model started with
	 * an Integer and its bounds are boxed ints.
	 */
	public final int getStatus(){
		return ((Integer)this.maxSpinner.getValue()).intValue();
	}

	public final int getMinValue(){
		return ((Integer)this.minSpinner.getValue()).intValue();
	}

	/**
	 * Reflects the check box state at the moment of the call; it is read after the dialog closes.
	 */
	public final boolean isDisableChecked(){
		return this.disableCheckBox.isSelected();
	}

	/* (sans Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed( ActionEvent e ){
		// The source is compared by identity with the two buttons registered in the constructor;
		// any other source is ignored.
		final Object source = e.getSource();
		if( source == this.actionButton ){
			// actionButton is the cancel button built by AppUtils, so it goes through the
			// inherited cancel rather than a plain dispose.
			this.cancel();
		} else if( source == this.importButton ){
			this.dispose();
		}
	}
}
