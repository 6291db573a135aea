/*
 * Shows a modal dialog where the user picks which sections of a coupon to export, previews the
 * rendered text, and then copies it to the system clipboard or saves it to a file. Every option
 * change goes through syncOptions. Its rendering branch writes the coupon into memory with
 * CouponExporter and shows the result. Its storing branch copies the checkbox states into static
 * fields. Those statics outlive the dialog, so the next instance in the same JVM opens with the
 * last choices, and the save path reuses the grid mode computed by the last render.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.data.export.model.Coupon;
import com.qualaza.lib.export.CouponExporter;
import com.qualaza.lib.data.export.Utils;
import com.qualaza.lib.io.IoUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.widgets.BaseDialog;
import com.qualaza.lib.ui.widgets.Icons;
import com.qualaza.lib.ui.widgets.SpacedGridLayout;
import com.qualaza.lib.ui.widgets.StackLayout;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.ButtonPanel;
import com.qualaza.lib.ui.laf.Borders;
import com.qualaza.lib.ui.laf.Theme;
import com.qualaza.pfep.service.ApiSession;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Fenêtre de boite de dialogue pour l'exportation du coupon.
 */
public final class DialogExport
	extends BaseDialog
	implements ActionListener
{
	/**
	 * Coupon rendered by both the preview and the save path; it is only assigned in the
	 * constructor.
	 */
	private Coupon data;
	/**
	 * Passed to the save-file chooser as the suggested file name.
	 */
	private String defaultFileName;

	/** Case de sélection à cocher pour informations générales. */
	private JCheckBox infoCheck;
	/** Case de sélection à cocher pour les pronostics. */
	private JCheckBox pronoCheck;
	/** Case de sélection à cocher pour les conditions. */
	private JCheckBox conditionsCheck;
	/** Case de sélection à cocher pour la section finale. */
	private JCheckBox finalCheck;
	/** Case de sélection à cocher pour les signatures. */
	private JCheckBox signCheck;
	/** Case de sélection à cocher pour les classements. */
	private JCheckBox ranksCheck;
	/** Case de sélection à cocher pour les grilles. */
	private JCheckBox gridsCheck;
	/** Case de sélection à cocher pour le code BBCode. */
	private JCheckBox phpbbCheck;
	/** Case de sélection à cocher pour le format CSV. */
	private JRadioButton csvRadio;
	/** Case de sélection à cocher pour le format Coupon. */
	private JRadioButton couponRadio;
	/** Bouton pour cocher tout. */
	private JButton checkAllButton;
	/** Bouton pour décocher tout. */
	private JButton uncheckAllButton;
	/** Bouton pour exporter. */
	private JButton saveButton;
	/** Bouton pour fermer. */
	private JButton closeButton;
	/** Bouton pour copier tout le rendu dans le presse-papiers. */
	private JButton selectAllButton;
	/** Zone de texte pour afficher le rendu. */
	JTextArea previewArea;

	/**
	 * Grid argument passed to CouponExporter: 0 while the grids box is unchecked, 1 for the CSV
	 * radio, 2 for the Coupon radio. It is recomputed on each preview render and reused as is when
	 * saving.
	 */
	private int gridMode = 0;

	/**
	 * Remembered choices, static so they are shared by every instance and read back in the
	 * constructor; these initial values are what the first dialog of a run shows. All but
	 * couponSelected are written by the storing branch of syncOptions; couponSelected is written
	 * by its rendering branch.
	 */
	private static boolean conditionsSelected = true;
	private static boolean phpbbSelected = false;
	private static boolean infoSelected = true;
	private static boolean finalSelected = true;
	private static boolean pronoSelected = true;
	private static boolean gridsSelected = false;
	private static boolean signSelected = true;
	private static boolean ranksSelected = true;
	private static boolean couponSelected = true;

	/**
	 * Constructeur de la classe.
	 * @param dialog La fenêtre parente.
	 * @param data L'objet coupon source.
	 * @param defaultFileName Le nom du fichier.
	 */
	public DialogExport(Window dialog, Coupon data, String defaultFileName)
	{
		// Application modality blocks input to the application's other windows until this dialog
		// is disposed.
		super(dialog,
			Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_TITLE),
			ModalityType.APPLICATION_MODAL);
		this.data = data;
		this.defaultFileName = defaultFileName;
		this.infoCheck = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_INFO));
		this.pronoCheck = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_PRONO));
		this.conditionsCheck = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_COND));
		this.finalCheck = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_FINAL));
		this.signCheck = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_SIGN));
		this.ranksCheck = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_RANKS));
		this.gridsCheck = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_GRIDS));
		this.csvRadio = new JRadioButton(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_CSV));
		this.couponRadio = new JRadioButton(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_COUPON));
		this.phpbbCheck = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_PHPBB));
		this.checkAllButton = Utils.createButton(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_CHECK));
		this.selectAllButton = Utils.createButton(Messages.get(MessageKey.SELECT_ALL));
		this.uncheckAllButton = Utils.createButton(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_UNCHECK));
		this.saveButton = Utils.createButton(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_SAVEAS),
			Icons.load("lib/images/new/btn_enregistrer.png"),
			null);
		this.closeButton = Utils.createCloseButton();
		this.previewArea = new JTextArea();
		this.previewArea.setFont(new Font("Monospaced", Font.PLAIN, 13));
		this.popupMenu = new JPopupMenu();

		JPanel p;

		Container c = getContentPane();
		// The root panel sits in a scroll pane so its content stays reachable when the dialog is
		// smaller than its preferred size.
		c.add(new JScrollPane(p = new JPanel(new SpacedGridLayout(2, 2, 5))));
		p.setBorder(new EmptyBorder(10, 10, 10, 10));

		JPanel p1;
		p1 = new JPanel(new StackLayout(Orientation.VERTICAL, 5));
		p1.setBorder(Borders.titledBorder(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_CONTENT)));
		p1.add(this.infoCheck);
		p1.add(this.pronoCheck);
		p1.add(this.conditionsCheck);
		p1.add(this.finalCheck);
		p1.add(this.signCheck);
		p1.add(this.ranksCheck);
		p1.add(this.gridsCheck);
		JPanel p2;
		p2 = new JPanel(new GridLayout(2, 1, 5, 5));
		p2.setBackground(Theme.backgroundColor);
		p2.setBorder(new EmptyBorder(5, 10, 5, 5));
		ButtonGroup b;
		// The group makes the two format radios mutually exclusive; syncOptions enables them only
		// while the grids box is checked.
		b = new ButtonGroup();
		b.add(this.csvRadio);
		b.add(this.couponRadio);
		p2.add(this.csvRadio);
		p2.add(this.couponRadio);
		p1.add(p2);
		p1.add(this.phpbbCheck);
		JPanel p3 = new JPanel(new StackLayout(Orientation.HORIZONTAL, 5));
		p3.setBackground(Theme.backgroundColor);
		p3.add(this.checkAllButton);
		p3.add(this.uncheckAllButton);
		ButtonPanel buttonPanel = new ButtonPanel(p3);
		buttonPanel.setBackground(Theme.backgroundColor);
		p1.add(buttonPanel);

		JPanel p4;
		p4 = new JPanel(new BorderLayout(5, 5));
		p4.setBorder(Borders.titledBorder(Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_PREVIEW)));

		JScrollPane scrollPane;
		scrollPane = new JScrollPane(this.previewArea);
		scrollPane.setPreferredSize(new Dimension(500, 300));
		JPanel p5;
		p5 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		p5.setBackground(Theme.backgroundColor);
		p5.add(this.selectAllButton);
		p4.add(p5, BorderLayout.NORTH);
		p4.add(scrollPane, BorderLayout.CENTER);
		JPanel p6;
		p6 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		p6.setBackground(Theme.backgroundColor);
		p6.add(this.saveButton);
		p4.add(p6, BorderLayout.SOUTH);
		// Four children are added in order: options, preview, an empty label in the cell before
		// the close-button panel, and that panel.
		p.add(p1);
		p.add(p4);
		p.add(new JLabel());
		// p2 is reused here for a new panel holding the close button; the format-radio panel it
		// held before stays attached to p1.
		p.add(p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5)));
		p2.add(this.closeButton);
		this.popupMenu.add(new JMenuItem(new CopyMenuAction(this)));
		this.popupMenu.add(new JMenuItem(new SelectAllMenuAction(this)));

		// Listeners are attached after pack, and the setSelected calls below do not fire
		// ActionEvents, so the first preview comes from the explicit syncOptions(false) call.
		pack();
		this.infoCheck.addActionListener(this);
		this.pronoCheck.addActionListener(this);
		this.conditionsCheck.addActionListener(this);
		this.finalCheck.addActionListener(this);
		this.signCheck.addActionListener(this);
		this.ranksCheck.addActionListener(this);
		this.gridsCheck.addActionListener(this);
		this.phpbbCheck.addActionListener(this);
		this.csvRadio.addActionListener(this);
		this.couponRadio.addActionListener(this);
		this.checkAllButton.addActionListener(this);
		this.uncheckAllButton.addActionListener(this);
		this.saveButton.addActionListener(this);
		this.closeButton.addActionListener(this);
		this.selectAllButton.addActionListener(this);
		this.previewArea.addMouseListener(new PreviewMouseListener(this));

		this.infoCheck.setSelected(infoSelected);
		this.pronoCheck.setSelected(pronoSelected);
		this.conditionsCheck.setSelected(conditionsSelected);
		this.finalCheck.setSelected(finalSelected);
		this.signCheck.setSelected(signSelected);
		this.ranksCheck.setSelected(ranksSelected);
		this.gridsCheck.setSelected(gridsSelected);
		this.phpbbCheck.setSelected(phpbbSelected);
		// Exactly one format radio is set from the remembered flag: true selects Coupon, false
		// selects CSV.
		this.couponRadio.setSelected(couponSelected);
		this.csvRadio.setSelected(!couponSelected);
		// Renders the initial preview; it also reads couponSelected back from the radio just set,
		// which leaves the flag unchanged.
		syncOptions(false);
		ApiSession.getCurrent().sendPageView("export/", "DialogExport");
	}

	final void copyToClipboard()
	{
		// Copies the whole preview text, not the user's selection in the area; the StringSelection
		// serves as both the content and the clipboard owner.
		String text = this.previewArea.getText();
		StringSelection stringSelection = new StringSelection(text);
		Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
		clpbrd.setContents(stringSelection, stringSelection);
	}

	JPopupMenu popupMenu;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Dispatch is by source identity; a source matched by none of the branches below is
		// ignored.
		Object src = e.getSource();
		// Every checkbox and both radios take the same path: reloadPreview stores the new states,
		// then re-renders.
		if (src == this.infoCheck)
		{
			reloadPreview();
			return;
		}
		if (src == this.pronoCheck)
		{
			reloadPreview();
			return;
		}
		if (src == this.conditionsCheck)
		{
			reloadPreview();
			return;
		}
		if (src == this.finalCheck)
		{
			reloadPreview();
			return;
		}
		if (src == this.signCheck)
		{
			reloadPreview();
			return;
		}
		if (src == this.ranksCheck)
		{
			reloadPreview();
			return;
		}
		if (src == this.gridsCheck)
		{
			reloadPreview();
			return;
		}
		if (src == this.phpbbCheck)
		{
			reloadPreview();
			return;
		}
		if (src == this.csvRadio)
		{
			reloadPreview();
			return;
		}
		if (src == this.couponRadio)
		{
			reloadPreview();
			return;
		}
		if (src == this.checkAllButton)
		{
			// Check all leaves the format radios untouched; only their enabled state follows the
			// grids box when the preview renders.
			this.infoCheck.setSelected(true);
			this.pronoCheck.setSelected(true);
			this.conditionsCheck.setSelected(true);
			this.finalCheck.setSelected(true);
			this.signCheck.setSelected(true);
			this.ranksCheck.setSelected(true);
			this.gridsCheck.setSelected(true);
			this.phpbbCheck.setSelected(true);
			// Renders first, then stores; the reverse order in reloadPreview ends the same,
			// because the rendering branch does not read the flags the storing branch writes.
			syncOptions(false);
			syncOptions(true);
			return;
		}
		if (src == this.selectAllButton)
		{
			// Copies the preview as currently rendered, then confirms with an information message.
			copyToClipboard();
			JOptionPane.showMessageDialog(this,
				Messages.get(com.qualaza.pfep.ui.Messages.EXPORT_IN_CLIPBOARD),
				Messages.get(MessageKey.INFORMATION),
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (src == this.uncheckAllButton)
		{
			this.infoCheck.setSelected(false);
			this.pronoCheck.setSelected(false);
			this.conditionsCheck.setSelected(false);
			this.finalCheck.setSelected(false);
			this.signCheck.setSelected(false);
			this.ranksCheck.setSelected(false);
			this.gridsCheck.setSelected(false);
			this.phpbbCheck.setSelected(false);
			syncOptions(false);
			syncOptions(true);
			return;
		}
		if (src == this.saveButton)
		{
			Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_SAVE_TYPE);
			String fileName;
			fileName = IoUtils.chooseSaveFile(this,
    			"txt",
    			Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_NAME_SAMPLE),
    			this.defaultFileName);
			// A null or empty name skips writing; in both cases the dialog stays open.
			if ((fileName != null) && (fileName.length() > 0))
			{
				Writer writer = null;
				try
				{
					File file = new File(fileName);
					// The file is written in Cp1252 whatever the platform charset is, unlike the
					// preview, which uses the default charset; FileOutputStream creates the file
					// or truncates an existing one.
					writer = new OutputStreamWriter(new FileOutputStream(file), "Cp1252");
					// Same options as the preview render, except that the third argument is false
					// here and true there.
					CouponExporter.writeBulletin(writer, this.data,
						false, this.infoCheck.isSelected(),
						this.pronoCheck.isSelected(), this.conditionsCheck.isSelected(),
						this.finalCheck.isSelected(), this.signCheck.isSelected(),
						this.ranksCheck.isSelected(), this.gridMode,
						false, this.phpbbCheck.isSelected());
					// Closing flushes the writer's buffered characters into the file; without it
					// the saved text could be cut short.
					writer.close();
				}
				catch (Exception ex)
				{
					// Any failure, including an unsupported encoding or a path that cannot be
					// opened, is logged. The writer is closed if it was created, and the exception
					// message is shown in an error dialog.
					Utils.logException(ex);
					if (writer != null)
					{
						try
						{
							writer.close();
						}
						catch (IOException closeEx)
						{
							Utils.logException(closeEx);
						}
					}
					String title = Messages.get(MessageKey.ERROR);
					JOptionPane.showMessageDialog(this, ex.getMessage(),
						title, JOptionPane.ERROR_MESSAGE);
				}
			}
			return;
		}
		if (src == this.closeButton)
		{
			// Disposing ends the modal dialog; the choices were already stored as each option
			// changed.
			dispose();
			return;
		}
	}

	/**
	 * With downward true, copies the current checkbox states into the static fields. With false,
	 * renders the preview and also updates couponSelected and gridMode. Example: grids checked
	 * with the CSV radio selected gives gridMode 1; unchecking grids disables both radios and sets
	 * gridMode 0, while the radio selection is kept for later.
	 */
	private void syncOptions(boolean downward)
	{
		if (!downward)
		{
			boolean visible = gridsCheck.isSelected();
			csvRadio.setEnabled(visible);
			couponRadio.setEnabled(visible);
			couponSelected = couponRadio.isSelected();
			gridMode = 0;
			if (gridsCheck.isSelected())
			{
				gridMode = couponSelected ? 2 : 1;
			}
			// Rendered in memory with the platform default charset, which toString below also uses
			// to decode, so the text round-trips unchanged.
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			Writer writer = new OutputStreamWriter(outStream);
			try
			{
				CouponExporter.writeBulletin(writer, data, true, infoCheck.isSelected(),
					pronoCheck.isSelected(), conditionsCheck.isSelected(),
					finalCheck.isSelected(), signCheck.isSelected(),
					ranksCheck.isSelected(), gridMode,
					false, phpbbCheck.isSelected());
			}
			catch (Exception e)
			{
				// A render failure is only logged; whatever was written before it still reaches
				// the preview once the writer is closed.
				Utils.logException(e);
			}
			finally
			{
				try
				{
					// Closing flushes the writer's buffer into outStream; reading the bytes before
					// this could miss the end of the text.
					writer.close();
				}
				catch (IOException e)
				{
					Utils.logException(e);
				}
			}
			previewArea.setText(outStream.toString());
		}
		else
		{
			infoSelected = infoCheck.isSelected();
			pronoSelected = pronoCheck.isSelected();
			conditionsSelected = conditionsCheck.isSelected();
			finalSelected = finalCheck.isSelected();
			signSelected = signCheck.isSelected();
			ranksSelected = ranksCheck.isSelected();
			gridsSelected = gridsCheck.isSelected();
			phpbbSelected = phpbbCheck.isSelected();
		}
	}

	private void reloadPreview()
	{
		// Stores the states first, then renders, so the static flags follow each click before the
		// preview changes.
		syncOptions(true);
		syncOptions(false);
	}
}
