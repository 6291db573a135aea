/*
 * Shows a modal dialog where the user picks how grids are to be imported (auto-detect,
 * single-grid, multiple-grid or PFEP file, or retrieval from the Qualaza.com service) and which
 * file to read. The OK button is enabled only while the remote-retrieval option is selected or the
 * file field is non-empty; checkInput keeps that rule after every key release and every button or
 * radio action. The caller shows the dialog, then reads getImportFileMode and getFileName once it
 * has closed. The folder used by the Browse button is loaded from, and saved back to, the
 * GRID_STORAGE preferences under "CurrentFilePath".
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.util.ImportExportUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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

public class DialogGridEditorImport extends CancellableDialog implements ActionListener
{
    private JRadioButton	 	autoDetectFile;
    private JRadioButton 		simpleGridsFile;
    private JRadioButton 		multipleGridsFile;
    private JRadioButton 		pfepFile;
    private JRadioButton 		retrievePronostics;
    /**
     * Holds whatever Browse returned, unchanged, so it may contain several double-quoted paths;
     * only the first of them is used to remember the folder.
     */
    private JTextField    	fileName;
    private JButton         ok;
    private JButton 		cancel;
    private JButton         browse;
    
    /**
     * getImportFileMode never returns IMPORT_UNKNOWN_FORMAT; it yields auto-detect or one of the
     * four constants tied to a radio button.
     */
    public enum ImportMode
    {
    	IMPORT_UNKNOWN_FORMAT,
    	IMPORT_MODE_AUTO_DETECT,
    	IMPORT_MODE_SINGLE_FILE,
    	IMPORT_MODE_MULTIPLE_FILE,
    	IMPORT_MODE_NOUTEAM_FILE,
    	IMPORT_MODE_PFEP_FILE
    };
    

  /**
   * Start folder for the Browse file chooser; the constructor replaces the empty value with the
   * saved folder or the user's home directory.
   */
  private String						mCurrentPath = "";          // path visité

  public DialogGridEditorImport(Window wnd, GridInfo gridInfo)
  {
    super(wnd,ResourceManager.getString(ResourceKeyApp.GRID_IMPORT_TITLE),Dialog.ModalityType.APPLICATION_MODAL);
    Container cont = getContentPane();

    JPanel mainPanel = new JPanel(new BorderLayout(5,5));
    mainPanel.setBorder(new EmptyBorder(10,10,10,10));
    cont.add(mainPanel);

    autoDetectFile = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_FILE_AUTO_DETECT));
    simpleGridsFile = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_FILE_SINGLE_GRID));
    multipleGridsFile = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_FILE_MULTIPLE_GRID));
    pfepFile = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_FILE_PFEP));
    retrievePronostics = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_FILE_CHALLENGE_NOUTEAM));
    fileName = new JTextField(20);
    browse = new JButton(ResourceManager.getString(ResourceKeyApp.BROWSE));
    ok = ButtonFactory.getOkButton();
    // Starts disabled because the field is empty and auto-detect, not remote retrieval, is
    // preselected.
    ok.setEnabled(false);
    cancel = ButtonFactory.getCancelButton();
    
    ButtonGroup group = new ButtonGroup();
    group.add(autoDetectFile);
    group.add(simpleGridsFile);
    group.add(multipleGridsFile);
    group.add(pfepFile);
    group.add(retrievePronostics);
    // Auto-detect is preselected, matching the default that getImportFileMode falls back to.
    autoDetectFile.setSelected(true);

    JPanel northPanel = new JPanel(new BorderLayout(5,5));
    northPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.GROUP_FILE_TYPE)));
    // Only four rows: the remote-retrieval radio sits in its own panel below, but it shares the
    // ButtonGroup, so choosing it still clears the file-type choice.
    JPanel radios = new JPanel(new GridLayout(4,1,5,5));
    radios.add(autoDetectFile);
    radios.add(simpleGridsFile);
    radios.add(multipleGridsFile);
    radios.add(pfepFile);
    // Four rows aligned with the radio rows; the empty label leaves the auto-detect row without a
    // sample.
    JPanel samples = new JPanel(new GridLayout(4,1,5,5));
    samples.add(new JLabel(""));
    samples.add(new JLabel("(1NN11N12211...)"));
    samples.add(new JLabel("(1N2;1;1;1N;N2;1;1;N;1...)"));
    samples.add(new JLabel(ResourceManager.getString(ResourceKeyApp.FILE_PFEP_SAMPLE)));
    
    JPanel northSouthPanel = new JPanel(new BorderLayout(5,5));
    northSouthPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.GROUP_FILE_SELECTION)));
    northSouthPanel.add(fileName,BorderLayout.CENTER);
    northSouthPanel.add(browse,BorderLayout.EAST);
    northPanel.add(radios,BorderLayout.WEST);
    northPanel.add(samples,BorderLayout.CENTER);
    northPanel.add(northSouthPanel,BorderLayout.SOUTH);

    JPanel centerPanel = new JPanel(new BorderLayout(5,5));
    centerPanel.setBorder(CustomTitledBorder.getMainBorder("Qualaza.com"));
    centerPanel.add(retrievePronostics,BorderLayout.CENTER);

    JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,5,5));
    southPanel.add(cancel);
    southPanel.add(ok);

    mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		southPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		centerPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
    northPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);

    mainPanel.add(northPanel,BorderLayout.NORTH);
    mainPanel.add(centerPanel,BorderLayout.CENTER);
    mainPanel.add(southPanel,BorderLayout.SOUTH);

    pack();
    
    cancel.addActionListener(this);
    ok.addActionListener(this);
    browse.addActionListener(this);
    // Radio buttons are routed to actionPerformed only so that its closing checkInput reruns when
    // the selection changes.
    autoDetectFile.addActionListener(this);
    simpleGridsFile.addActionListener(this);
    multipleGridsFile.addActionListener(this);
    pfepFile.addActionListener(this);
    retrievePronostics.addActionListener(this);

    fileName.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyReleased(KeyEvent e)
      {
        checkInput();
      }
    });

    // Remote retrieval needs a grid that passes IsGridValidForEstimator; with no grid or an
    // invalid one the option stays disabled.
    if(gridInfo == null || !gridInfo.IsGridValidForEstimator()) {
      retrievePronostics.setEnabled(false);
    }

    // Any failure reading the preferences is logged and falls back to the user's home directory,
    // so the dialog still opens.
    try {
      Properties props = PreferenceManager.getInstance().getPreferences(PreferenceManager.Preference.GRID_STORAGE);
      mCurrentPath = props.getProperty("CurrentFilePath", System.getProperty("user.home"));
    } catch (Exception ex) {
      LogHelper.log(ex);
      mCurrentPath = System.getProperty("user.home");
    }
    com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("grideditorimport/", "DialogGridEditorImport");
  }

  private void checkInput()
  {
    // For example, typing "a" gives length 1 and enables OK; clearing the field disables it again
    // unless remote retrieval is selected.
    ok.setEnabled(retrievePronostics.isSelected() || fileName.getText().length() > 0);
  }

  public ImportMode getImportFileMode()
  {
    // The order of the checks does not matter because the ButtonGroup allows at most one selected
    // radio.
    ImportMode result = ImportMode.IMPORT_MODE_AUTO_DETECT;
    if (simpleGridsFile.isSelected())
      result = ImportMode.IMPORT_MODE_SINGLE_FILE;
    else if (pfepFile.isSelected())
      result = ImportMode.IMPORT_MODE_PFEP_FILE;
    else if (multipleGridsFile.isSelected())
      result = ImportMode.IMPORT_MODE_MULTIPLE_FILE;
    else if (retrievePronostics.isSelected())
      result = ImportMode.IMPORT_MODE_NOUTEAM_FILE;
    return result;
  }

  public String getFileName()
  {
    return fileName.getText();
  }

  /**
   * Updates the in-memory folder first, then persists it; exceptions propagate to the Browse
   * handler, which logs them.
   */
  private void storeCurrentFilePath(String path) throws Exception
  {
    mCurrentPath = path;
    Properties props = PreferenceManager.getInstance().getPreferences(PreferenceManager.Preference.GRID_STORAGE);
    props.put("CurrentFilePath", mCurrentPath);
    PreferenceManager.getInstance().setPreferences(PreferenceManager.Preference.GRID_STORAGE, props);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
   	Object source = e.getSource();

    if (source == cancel)
    {
      cancel();
    } 
    else if (source == ok)
    {
      // OK only closes the dialog; the selections stay readable through the getters afterwards.
      dispose();
    }
    else if (source ==  browse)
    {
      String path = ImportExportUtilities.GetLoadName3ext(this, ResourceManager.getString(ResourceKeyApp.GRID_FILES), "csv","txt","pfep",mCurrentPath);
    	// A null result, or one of two characters or fewer, leaves the file field untouched.
    	if(path!=null && path.length()>2)
    	{
    	  try {
          // Splitting on double quotes makes '"a.csv" "b.csv"' yield "a.csv" as its first token,
          // while an unquoted path comes back whole.
          StringTokenizer tokenizer = new StringTokenizer(path,"\"");
          String firstFilePath = tokenizer.nextToken();
          File firstFile = new File(firstFilePath);
          storeCurrentFilePath(firstFile.getParent());
    	  } catch (Exception e1) {
    	    LogHelper.log(e1);
    	  }
    	  fileName.setText(path);
    	  checkInput();
    	}
    }
    // Runs for every event source, including radio clicks, so switching to or from remote
    // retrieval updates OK.
    checkInput();
  }
}
