/*
 * Builds a modal dialog that lets the user choose which sections of a LotoFootStudio export to
 * include and shows a live text preview of the result. Each checkbox or radio change goes through
 * actionPerformed to update(), which saves the choices into static fields and regenerates the
 * preview through ImportExportGridFactory. The static fields outlive the dialog instance, so the
 * next dialog opened in the same JVM starts with the last choices. The preview can be copied to
 * the system clipboard or written to a .txt file with the same options.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.ImportExportGridFactory;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.util.ImportExportUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.AbstractAction;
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
 * Acts as its own ActionListener for every checkbox, radio and button, so actionPerformed
 * dispatches on the event source.
 */
public class DialogExport extends CancellableDialog implements
		ActionListener {

	/**
	 * Source data for both the preview and the saved file; the dialog reads it and never replaces
	 * it.
	 */
	private LotoFootStudio mLotoFootStudio;
	private String mCurrentPath;

	private JCheckBox mCheckGeneralInfo;
	private JCheckBox mCheckGridGeneratrice;
	private JCheckBox mCheckConditions;
	private JCheckBox mCheckGridFinalized;
	private JCheckBox mCheckSignRepartition;
	private JCheckBox mCheckWinningsDistribution;
	private JCheckBox mCheckGridsToPlay;
	private JCheckBox mCheckForumPhpBB;

	private JRadioButton mRadioCsv;
	private JRadioButton mRadioCoupon;

	private JButton mCheckAll;
	private JButton mUncheckAll;
	private JButton mSaveas;
	private JButton mOk;
	private JButton mSelectAll;

	private JTextArea mTextArea;
	
	private JPopupMenu popup;

	/**
	 * Grids-to-play mode passed to the exporter: 0 when that section is unchecked, 2 for coupon, 1
	 * for CSV; recomputed on every preview refresh and reused by the save.
	 */
	private int mGridsToPlay = 0;
	
	/**
	 * Remembered option states shared by all instances; the constructor copies them into the
	 * widgets and UpdateData writes them back.
	 */
	static boolean sCheckConditions = true;
	static boolean sCheckForumPhpBB = false;
	static boolean sCheckGeneralInfo = true;
	static boolean sCheckGridFinalized = true;
	static boolean sCheckGridGeneratrice = true;
	static boolean sCheckGridsToPlay = false;
	static boolean sCheckSignRepartition = true;
	static boolean sCheckWinningsDistribution = true;
	static boolean sRadioCoupons = true;
	
	
	/**
	 * currentPath is passed only to the save-name chooser as its starting location.
	 */
	public DialogExport(Window wnd, LotoFootStudio lotoFootStudio, String currentPath) {
		super(wnd, ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_TITLE),
				Dialog.ModalityType.APPLICATION_MODAL);

		mLotoFootStudio = lotoFootStudio;
		mCurrentPath = currentPath;
		
		mCheckGeneralInfo = new JCheckBox(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_INFO));
		mCheckGridGeneratrice = new JCheckBox(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_PRONO));
		mCheckConditions = new JCheckBox(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_COND));
		mCheckGridFinalized = new JCheckBox(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_FINAL));
		mCheckSignRepartition = new JCheckBox(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_SIGN));
		mCheckWinningsDistribution = new JCheckBox(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_RANKS));
		mCheckGridsToPlay = new JCheckBox(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_GRIDS));
		mRadioCsv = new JRadioButton(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_CSV));
		mRadioCoupon = new JRadioButton(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_COUPON));
		mCheckForumPhpBB = new JCheckBox(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_PHPBB));
		
		mCheckAll = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_CHECK));
		mSelectAll = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKey.SELECT_ALL));
		mUncheckAll = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_UNCHECK));
		mSaveas = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_SAVEAS),
				ImageUtilities.getIcon("lib/images/new/btn_enregistrer.png"));
		mOk = ButtonFactory.getOkButton();
		
		mTextArea = new JTextArea();
		Font font = new Font("Monospaced", Font.PLAIN, 13);
		mTextArea.setFont(font);
		
		popup = new JPopupMenu();		
		
		JPanel tmp;
		
		Container cont = getContentPane();
		
		JPanel mainPanel = new JPanel(new ExtendedGridLayout(2, 2, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		cont.add(new JScrollPane(mainPanel));
		
		JPanel leftPanel = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 5));
		leftPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_CONTENT)));
		leftPanel.add(mCheckGeneralInfo);
		leftPanel.add(mCheckGridGeneratrice);
		leftPanel.add(mCheckConditions);
		leftPanel.add(mCheckGridFinalized);
		leftPanel.add(mCheckSignRepartition);
		leftPanel.add(mCheckWinningsDistribution);
		leftPanel.add(mCheckGridsToPlay);
		
		tmp = new JPanel(new GridLayout(2, 1, 5, 5));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.setBorder(new EmptyBorder(5, 10, 5, 5));
		
		ButtonGroup group = new ButtonGroup();
		group.add(mRadioCsv);
		group.add(mRadioCoupon);
		
		tmp.add(mRadioCsv);
		tmp.add(mRadioCoupon);
		
		leftPanel.add(tmp);
		
		leftPanel.add(mCheckForumPhpBB);
		
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(mCheckAll);
		tmp.add(mUncheckAll);
		
		CenteredPanel ctp = new CenteredPanel(tmp);
		ctp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		leftPanel.add(ctp);
		
		JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
		rightPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_PREVIEW)));
		
		JScrollPane scroll = new JScrollPane(mTextArea);
		scroll.setPreferredSize(new Dimension(500, 300));
		tmp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(mSelectAll);
		rightPanel.add(tmp, BorderLayout.NORTH);
		rightPanel.add(scroll, BorderLayout.CENTER);
		
		tmp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(mSaveas);
		rightPanel.add(tmp, BorderLayout.SOUTH);
		
		mainPanel.add(leftPanel);
		mainPanel.add(rightPanel);
		mainPanel.add(new JLabel());
		tmp = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		tmp.add(mOk);
		mainPanel.add(tmp);
		
		popup.add(new JMenuItem(new CopyAction()));
		popup.add(new JMenuItem(new CopyAllAction()));
		
		pack();
		
		// Listeners are attached here, but the setSelected calls below do not raise ActionEvents,
		// so restoring the saved state does not trigger update().
		mCheckGeneralInfo.addActionListener(this);
		mCheckGridGeneratrice.addActionListener(this);
		mCheckConditions.addActionListener(this);
		mCheckGridFinalized.addActionListener(this);
		mCheckSignRepartition.addActionListener(this);
		mCheckWinningsDistribution.addActionListener(this);
		mCheckGridsToPlay.addActionListener(this);
		mCheckForumPhpBB.addActionListener(this);
		mRadioCsv.addActionListener(this);
		mRadioCoupon.addActionListener(this);
		mCheckAll.addActionListener(this);
		mUncheckAll.addActionListener(this);
		mSaveas.addActionListener(this);
		mOk.addActionListener(this);
		mSelectAll.addActionListener(this);
		
		// Opens the copy menu on a right-button release inside the preview area.
		mTextArea.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
				if(e.getButton() == MouseEvent.BUTTON3) {
					popup.show(mTextArea, e.getX(), e.getY());
				}
			}
		});
		
		// Restores the remembered choices; exactly one radio ends up selected because
		// sRadioCoupons picks coupon and its negation picks CSV.
		mCheckGeneralInfo.setSelected(sCheckGeneralInfo);
		mCheckGridGeneratrice.setSelected(sCheckGridGeneratrice);
		mCheckConditions.setSelected(sCheckConditions);
		mCheckGridFinalized.setSelected(sCheckGridFinalized);
		mCheckSignRepartition.setSelected(sCheckSignRepartition);
		mCheckWinningsDistribution.setSelected(sCheckWinningsDistribution);
		mCheckGridsToPlay.setSelected(sCheckGridsToPlay);
		mCheckForumPhpBB.setSelected(sCheckForumPhpBB);
		mRadioCoupon.setSelected(sRadioCoupons);
		mRadioCsv.setSelected(! sRadioCoupons);
		
		// Explicit first refresh, needed because the restoring setSelected calls above fire no
		// action events; it also sets the radios' enabled state and builds the initial preview.
		UpdateData(false);
		// Reports a page view for this dialog once it is built.
		com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("export/", "DialogExport");
	}

	/**
	 * Popup action that copies only the highlighted part of the preview.
	 */
	public class CopyAction extends AbstractAction {
		
		public CopyAction() {
			super(ResourceManager.getString(ResourceKey.COPY));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			String selection = mTextArea.getSelectedText();
			StringSelection data = new StringSelection(selection);
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(data, data);
		}
	}
	
	/**
	 * Popup action that copies the whole preview, sharing copyAll with the button handler.
	 */
	public class CopyAllAction extends AbstractAction {
		
		public CopyAllAction() {
			super(ResourceManager.getString(ResourceKey.COPY_ALL));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			copyAll();
		}
	}
	
	/**
	 * Puts the full preview text on the system clipboard, with the StringSelection also acting as
	 * clipboard owner.
	 */
	private void copyAll() {
		String selection = mTextArea.getText();
		StringSelection data = new StringSelection(selection);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(data, data);
	}
	
	/**
	 * Every option control leads to the same update(); the remaining buttons select or clear all
	 * options, copy the preview, save, or close.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		if (source == mCheckGeneralInfo) {
			update();
		} else if (source == mCheckGridGeneratrice) {
			update();
		} else if (source == mCheckConditions) {
			update();
		} else if (source == mCheckGridFinalized) {
			update();
		} else if (source == mCheckSignRepartition) {
			update();
		} else if (source == mCheckWinningsDistribution) {
			update();
		} else if (source == mCheckGridsToPlay) {
			update();
		} else if (source == mCheckForumPhpBB) {
			update();
		} else if (source == mRadioCsv) {
			update();
		} else if (source == mRadioCoupon) {
			update();
		} else if (source == mCheckAll) {
			// Check All
			OnButtonSelectAll();
		} else if (source == mSelectAll) {
			// Copies the entire preview and confirms with an information message.
			copyAll();
			String message = ResourceManager.getString(ResourceKeyApp.EXPORT_IN_CLIPBOARD);
			String info = ResourceManager.getString(ResourceKey.INFORMATION);
			JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
		} else if (source == mUncheckAll) {
			// UncheckAll
			OnButtonUnselectAll();
		} else if (source == mSaveas) {
			OnButtonSave();
		} else if (source == mOk) {
			// Closes without further saving; the option choices are already stored in the static
			// fields by then.
			dispose();
		}
	}

	/**
	 * With update false it refreshes the dependent state and the preview; with true it only copies
	 * the checkbox states into the static fields.
	 */
	private void UpdateData(boolean update) {
		if (! update) {
			// Update
			boolean enabled = mCheckGridsToPlay.isSelected();
			mRadioCsv.setEnabled(enabled);
			mRadioCoupon.setEnabled(enabled);
			
			// The radio choice is remembered here in the refresh branch, not in the store branch
			// below.
			sRadioCoupons = mRadioCoupon.isSelected();
			
			UpdateFilePreview();		
		} else {
			// Retrieve
			sCheckGeneralInfo = mCheckGeneralInfo.isSelected();
			sCheckGridGeneratrice = mCheckGridGeneratrice.isSelected();
			sCheckConditions = mCheckConditions.isSelected();
			sCheckGridFinalized = mCheckGridFinalized.isSelected();
			sCheckSignRepartition = mCheckSignRepartition.isSelected();
			sCheckWinningsDistribution = mCheckWinningsDistribution.isSelected();
			sCheckGridsToPlay = mCheckGridsToPlay.isSelected();
			sCheckForumPhpBB = mCheckForumPhpBB.isSelected();
		}
	}

	/**
	 * Regenerates the preview by running the exporter into an in-memory stream with the current
	 * checkbox values.
	 */
	private void UpdateFilePreview() {
		mGridsToPlay = 0;
		if (mCheckGridsToPlay.isSelected()) {
			// Coupon is 2 and CSV is 1; a checked box with coupon selected therefore passes 2, and
			// an unchecked box passes 0 whichever radio is on.
			mGridsToPlay = sRadioCoupons ? 2 : 1;
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Uses the platform default encoding here, which baos.toString later decodes with the same
		// default; the file save uses Cp1252 instead.
		OutputStreamWriter os = new OutputStreamWriter(baos);
		try {
			// The third argument is true for this preview and false in OnButtonSave; all other
			// options match the save call.
			ImportExportGridFactory.ExportTxtLotoFootStudioOptions(os, mLotoFootStudio, true,
					mCheckGeneralInfo.isSelected(), mCheckGridGeneratrice
							.isSelected(), mCheckConditions.isSelected(),
					mCheckGridFinalized.isSelected(), mCheckSignRepartition
							.isSelected(), mCheckWinningsDistribution
							.isSelected(), mGridsToPlay, false, mCheckForumPhpBB.isSelected());
		} catch (Exception ex) {
			// Failures are only logged, so the preview shows whatever text was written before the
			// exception.
			LogHelper.log(ex);
		}finally {
			try {
				// Closing flushes the writer's buffer into baos; without it the text read below
				// could be empty or cut short.
				os.close();
			} catch (IOException e) {
				LogHelper.log(e);
			}
		}
		
		mTextArea.setText(baos.toString());
	}

	/**
	 * Stores the checkbox states first, then refreshes, so the statics and the preview match the
	 * widgets after any option change.
	 */
	private void update() {
		UpdateData(true);
		UpdateData(false);
	}

	/**
	 * Asks for a .txt target name and writes the export with the options currently shown, reusing
	 * mGridsToPlay from the last refresh.
	 */
	private void OnButtonSave() {
		String name = ImportExportUtilities.GetSaveName(this, ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_SAVE_TYPE), "txt",
				ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_NAME_SAMPLE), mCurrentPath);
		
		// A null or empty name means the chooser returned no file, and nothing is written.
		if (name != null && name.length() > 0) {
			try {
				File file = new File(name);
				// The file is always written as Cp1252, whatever the platform default is.
				OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(file), "Cp1252");
				try {
					ImportExportGridFactory.ExportTxtLotoFootStudioOptions(os, mLotoFootStudio, false,
							mCheckGeneralInfo.isSelected(),
							mCheckGridGeneratrice.isSelected(),
							mCheckConditions.isSelected(),
							mCheckGridFinalized.isSelected(),
							mCheckSignRepartition.isSelected(),
							mCheckWinningsDistribution.isSelected(), mGridsToPlay,
							false, mCheckForumPhpBB.isSelected());
				} finally {
					// Closed in finally so the file handle is released even if the export throws;
					// the outer catch then reports the error.
					os.close();
				}
			} catch (Exception ex) {
				// Any failure while opening, writing or closing is logged and its message shown in
				// an error dialog.
				LogHelper.log(ex);
				String error = ResourceManager.getString(ResourceKey.ERROR);
				JOptionPane.showMessageDialog(this, ex.getMessage(), error, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Checks every content box, then refreshes and stores explicitly, since setSelected fires no
	 * action event; with grids to play now checked the radios become enabled.
	 */
	private void OnButtonSelectAll() {
		mCheckGeneralInfo.setSelected(true);
		mCheckGridGeneratrice.setSelected(true);
		mCheckConditions.setSelected(true);
		mCheckGridFinalized.setSelected(true);
		mCheckSignRepartition.setSelected(true);
		mCheckWinningsDistribution.setSelected(true);
		mCheckGridsToPlay.setSelected(true);
		mCheckForumPhpBB.setSelected(true);

		UpdateData(false);
		UpdateData(true);
	}

	/**
	 * Clears every content box the same way; the radio choice itself is kept, though both radios
	 * become disabled.
	 */
	private void OnButtonUnselectAll() {
		mCheckGeneralInfo.setSelected(false);
		mCheckGridGeneratrice.setSelected(false);
		mCheckConditions.setSelected(false);
		mCheckGridFinalized.setSelected(false);
		mCheckSignRepartition.setSelected(false);
		mCheckWinningsDistribution.setSelected(false);
		mCheckGridsToPlay.setSelected(false);
		mCheckForumPhpBB.setSelected(false);

		UpdateData(false);
		UpdateData(true);
	}
}
