/*
 * Modal dialog in which the user picks an import mode from five radio buttons in one group and
 * enters a file path, either typed or browsed. After the dialog closes, the caller reads the
 * choice through getImportMode and getFilePath. The OK button only disposes the dialog. The folder
 * of the last browsed file is loaded from GRID_STORAGE under "CurrentFilePath" and saved back
 * there, so the next browse opens in it. OK is enabled only when the no-uteam mode is selected or
 * the path field is not empty. updateOkButton rechecks this after every action event, and a key
 * listener on the path field also receives the dialog.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.export.SwingHelper;
import com.qualaza.lib.core.model.grid.ConditionBean;
import com.qualaza.lib.io.IoUtils;
import com.qualaza.lib.storage.StorageManager;
import com.qualaza.lib.storage.StorageType;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.dialog.BaseDialog;
import com.qualaza.lib.ui.laf.LafColors;
import com.qualaza.lib.ui.laf.PanelBorder;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.MessageKey;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public final class GridImportDialog extends BaseDialog implements ActionListener {
	
	private JRadioButton autoDetectRadio, singleGridRadio, multipleGridRadio, pfepFileRadio, noUteamFileRadio;
	private JTextField pathField;
	private JButton okButton, helpButton, browseButton;
	/**
	 * This is the folder the file chooser opens in. The constructor replaces the empty start value
	 * with the stored folder or with user.home.
	 */
	private String currentFilePath = "";
	
	/** Constructeur */
	public GridImportDialog(Window parent, ConditionBean gridStatsSource) {
		super(parent, Messages.get(MessageKey.GRID_IMPORT_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		Container con = getContentPane();
		JPanel subPanel;

		// init part
		subPanel = new JPanel(new BorderLayout(5, 5));
		subPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		con.add(subPanel);
		
		// radio buttons
		autoDetectRadio = new JRadioButton(Messages.get(MessageKey.RADIO_FILE_AUTO_DETECT));
		singleGridRadio = new JRadioButton(Messages.get(MessageKey.RADIO_FILE_SINGLE_GRID));
		multipleGridRadio = new JRadioButton(Messages.get(MessageKey.RADIO_FILE_MULTIPLE_GRID));
		pfepFileRadio = new JRadioButton(Messages.get(MessageKey.RADIO_FILE_PFEP));
		noUteamFileRadio = new JRadioButton(Messages.get(MessageKey.RADIO_FILE_CHALLENGE_NOUTEAM));
		
		// misc controls
		pathField = new JTextField(20);
		browseButton = new JButton(Messages.get(MessageKey.BROWSE));
		okButton = SwingHelper.createOkButton();
		// OK starts disabled because the path is empty and auto-detect is the default.
		okButton.setEnabled(false);
		helpButton = SwingHelper.createHelpButton();

		// button groups
		ButtonGroup group = new ButtonGroup();
		group.add(autoDetectRadio);
		group.add(singleGridRadio);
		group.add(multipleGridRadio);
		group.add(pfepFileRadio);
		group.add(noUteamFileRadio);
		
		// Auto-detect is preselected, which matches the fallback in getImportMode.
		autoDetectRadio.setSelected(true);
		
		/* layout definition */
		// Radios panel
		JPanel fileTypePanel= new JPanel(new BorderLayout(5, 5));
		fileTypePanel.setBorder(PanelBorder.create(Messages.get(MessageKey.GROUP_FILE_TYPE)));
		// The four rows pair each of the first four radios with the sample label on the same row
		// of bPanel. The empty label lines up with auto-detect, so the order of both panels must
		// match.
		JPanel aPanel = new JPanel(new GridLayout(4, 1, 5, 5));
		aPanel.add(autoDetectRadio);
		aPanel.add(singleGridRadio);
		aPanel.add(multipleGridRadio);
		aPanel.add(pfepFileRadio);
		JPanel bPanel = new JPanel(new GridLayout(4, 1, 5, 5));
		bPanel.add(new JLabel(""));
		bPanel.add(new JLabel("(1NN11N12211...)"));
		bPanel.add(new JLabel("(1N2;1;1;1N;N2;1;1;N;1...)"));
		bPanel.add(new JLabel(Messages.get(MessageKey.FILE_PFEP_SAMPLE)));

		// Files selection panel
		JPanel cPanel = new JPanel(new BorderLayout(5, 5));
		cPanel.setBorder(PanelBorder.createSimple(Messages.get(MessageKey.GROUP_FILE_SELECTION)));
		cPanel.add(pathField, BorderLayout.CENTER);
		cPanel.add(browseButton, BorderLayout.EAST);

		fileTypePanel.add(aPanel, BorderLayout.WEST);
		fileTypePanel.add(bPanel, BorderLayout.CENTER);		
		fileTypePanel.add(cPanel, BorderLayout.SOUTH);		
		
		// Challenge nouteam
		JPanel chNoUteamPanel= new JPanel(new BorderLayout(5, 5));
		// The no-uteam radio sits in its own bordered panel, outside the four-row grid.
		chNoUteamPanel.setBorder(PanelBorder.create("Qualaza.com"));
		chNoUteamPanel.add(noUteamFileRadio, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.add(helpButton);
		buttonPanel.add(okButton);
		
		subPanel.setBackground(LafColors.BACKGROUND);
		buttonPanel.setBackground(LafColors.BACKGROUND);
		chNoUteamPanel.setBackground(LafColors.BACKGROUND);
		fileTypePanel.setBackground(LafColors.BACKGROUND);


		subPanel.add(fileTypePanel, BorderLayout.NORTH);
		subPanel.add(chNoUteamPanel, BorderLayout.CENTER);
		subPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		pack();
		
		// listeners
		helpButton.addActionListener(this);
		okButton.addActionListener(this);
		browseButton.addActionListener(this);
		autoDetectRadio.addActionListener(this);
		singleGridRadio.addActionListener(this);
		multipleGridRadio.addActionListener(this);
		pfepFileRadio.addActionListener(this);
		noUteamFileRadio.addActionListener(this);
				
		// listener on the path field
		pathField.addKeyListener(new ImportPathKeyListener(this));
		
		// the nouteam challenge is only available when the source allows it
		if (gridStatsSource != null) {
			// A null source disables the no-uteam radio in the same way as a source whose
			// challenge is not enabled.
			if (!gridStatsSource.isChallengeEnabled()) {
				noUteamFileRadio.setEnabled(false);
			}
		} else {
			noUteamFileRadio.setEnabled(false);
		}
		
		// Current file path
		try {
			Properties props = StorageManager.getInstance().load(StorageType.GRID_STORAGE);
			// If the key is absent, the default is user.home. If loading fails, the error is
			// logged and user.home is used as well.
			currentFilePath = props.getProperty("CurrentFilePath", System.getProperty("user.home"));
		} catch (Exception e1) {
			SwingHelper.logError(e1);
			currentFilePath = System.getProperty("user.home");
		}
		
		// Reports a page view to the current API session.
		ApiSession.getCurrent().sendPageView("grideditorimport/", "DialogGridEditorImport");
		
	}
	
	final void updateOkButton() {
		// For example, auto-detect with an empty field leaves OK disabled. Selecting no-uteam
		// enables it with no path at all.
		okButton.setEnabled(noUteamFileRadio.isSelected() || pathField.getText().length() > 0);
	}
	
	public final ImportMode getImportMode() {
		// The button group keeps at most one radio selected, so the order of the checks does not
		// change the result. With none matched, the result is auto-detect.
		ImportMode mode = ImportMode.IMPORT_MODE_AUTO_DETECT;
		if (singleGridRadio.isSelected()) mode = ImportMode.IMPORT_MODE_SINGLE_FILE;
		else if (pfepFileRadio.isSelected()) mode = ImportMode.IMPORT_MODE_PFEP_FILE;
		else if (multipleGridRadio.isSelected()) mode = ImportMode.IMPORT_MODE_MULTIPLE_FILE;
		else if (noUteamFileRadio.isSelected()) mode = ImportMode.IMPORT_MODE_NOUTEAM_FILE;
		return mode;
	}
	public final String getFilePath() {
		return pathField.getText();
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		Object o = evt.getSource();
		
		if (o == helpButton) {
			showHelp();
	
		} else if (o == okButton) {
			dispose();
			
		} else if (o == browseButton) {
			Messages.get(MessageKey.GRID_FILES);
			// choose
			String path = IoUtils.chooseFile(this, "csv", "txt", "pfep", this.currentFilePath);
			if (path != null && path.length() > 2) {
				// remember the folder of the first selected file
				try {
					// A choice of several files comes back as quoted names. Splitting on the quote
					// character keeps the first name: "\"C:\d\a.csv\" \"C:\d\b.csv\"" yields
					// C:\d\a.csv, and a plain unquoted path stays a single token.
					StringTokenizer stok = new StringTokenizer(path, "\"");
					String tmpFilePath = stok.nextToken();
					File file = new File(tmpFilePath);
					this.currentFilePath = file.getParent();
					
					// save current file path in the storage Properties 
					Properties props = StorageManager.getInstance().load(StorageType.GRID_STORAGE);
					props.put("CurrentFilePath", this.currentFilePath);
					
					// The whole loaded Properties object is written back, so other keys in
					// GRID_STORAGE are kept.
					StorageManager.getInstance().save(StorageType.GRID_STORAGE, props);
					
				} catch (Exception e1) {
					// A failure to remember the folder is only logged. The chosen path is still
					// put in the field below.
					SwingHelper.logError(e1);
				}
				pathField.setText(path);
				updateOkButton();
			}
		}
		// This runs after every event, including radio changes, so selecting or leaving no-uteam
		// re-evaluates OK at once.
		updateOkButton();
	}
}
