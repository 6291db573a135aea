/*
 * Builds a modal dialog that uploads the current grids to an online customer area. The constructor
 * lays out a game-info panel and a login panel from the session state. actionPerformed and
 * itemStateChanged respond to the buttons, checkboxes and access selector, pushing choices into
 * LicenseManager's static settings and saving them. An upload checks the password and grid count
 * and calls session.upload, then builds an XML request into uploadDocument and starts an
 * UploadThread. That thread reads session, openUrlCheckBox, uploadDocument and serverMessage from
 * this dialog, and uploadThread stays non-null until the posted ResetCursorTask clears it.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.core.model.game.GridConfig;
import com.qualaza.lib.core.model.game.MatchList;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.laf.ListPopupButton;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.pfep.licence.LicenseManager;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ExportDialog2
  extends EscapeClosableDialog
  implements ActionListener, ItemListener
{
  /**
   * Supplies the grid counts, the game config and the grid text written into the upload request.
   */
  private GridReducer gridData;
  /**
   * Package-visible because UploadThread reads its base URL and session id to build the request
   * address.
   */
  LicenseManager session;
  /**
   * File name without ".pfep", used as the default game name in loginField.
   */
  private String profileName;
  /**
   * Entry order matters: itemStateChanged maps indexes 0 to 3 to access codes.
   */
  private ListPopupButton accessCombo;
  private JTextField loginField;
  private JTextField pseudoField;
  private JPasswordField passwordField;
  /**
   * Package-visible; UploadThread reads it after an "ok" response to choose between opening the
   * browser and showing the server message.
   */
  JCheckBox openUrlCheckBox;
  private JCheckBox savePasswordCheckBox;
  private JButton cancelButton;
  private JButton uploadButton;
  private JButton testLoginButton;
  private JButton accessButton;
  /**
   * Holds the finished request and is read by UploadThread, so it must be assigned before that
   * thread starts.
   */
  Document uploadDocument = null;
  /**
   * Non-null while an upload runs; only ResetCursorTask sets it back to null, on the event thread.
   */
  UploadThread uploadThread = null;
  /**
   * Written by UploadThread from the response's message element and read by ShowResultTask.
   */
  String serverMessage = "";
  
  public ExportDialog2(Window owner, GridReducer gridData, LicenseManager session, String fileName)
  {
    super(owner, Messages.translate(UiText.DIALOG_EXPORT_ESPACE_CLIENT_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
    
    this.gridData = gridData;
    this.session = session;
    
    // replace removes every occurrence, so "cup.pfep" becomes "cup"; a null fileName would throw
    // NullPointerException here.
    this.profileName = fileName.replace(".pfep", "");
    String pseudo = "";
    String password = "";
    // An id of -1 means no session data is loaded yet, so it is loaded now; a failed load is only
    // logged and construction continues with whatever id remains.
    if (this.session.getUserId() == -1) {
      try
      {
        this.session.load();
      }
      catch (IOException ex)
      {
        AppUtils.logException(ex);
      }
    }
    JPanel accessPanel;
    this.accessCombo = new AccessComboBox();
    // The fifth entry's label comes from LicenseManager and has no case of its own in
    // itemStateChanged.
    this.accessCombo.addItem("Privé");
    this.accessCombo.addItem("Public");
    this.accessCombo.addItem("Public Live");
    this.accessCombo.addItem("Public Rapports");
    this.accessCombo.addItem(LicenseManager.getAccessLabel());
    
    (accessPanel = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 2))).setBackground(LookAndFeelDefaults.whiteColor);
    accessPanel.add(new JLabel(Messages.translate(UiText.STATIC_ACCESSIBILITY) + " : "));
    accessPanel.add(this.accessCombo);
    
    this.loginField = new JTextField(this.profileName, 16);
    
    JPanel loginPanel;
    (loginPanel = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 2))).setBackground(LookAndFeelDefaults.whiteColor);
    loginPanel.add(new JLabel(Messages.translate(UiText.STATIC_LOGIN_NAME) + " : "));
    loginPanel.add(this.loginField);
    
    JLabel emptyLabel = new JLabel("");
    this.openUrlCheckBox = new JCheckBox(Messages.translate(UiText.OPEN_GAME_URL_AFTER_UPLOAD));
    this.openUrlCheckBox.setSelected(LicenseManager.isOpenUrlAfterUpload());
    
    // With a nonzero row count, GridLayout ignores the column count, so four components in four
    // rows stack in a single column.
    JPanel gameInfoPanel;
    (gameInfoPanel = new JPanel(new GridLayout(4, 2, 5, 10))).setBorder(RoundedTitleBorder.createSecondary(Messages.translate(UiText.STATIC_GAME_INFO)));
    gameInfoPanel.add(loginPanel);
    gameInfoPanel.add(accessPanel);
    gameInfoPanel.add(emptyLabel);
    gameInfoPanel.add(this.openUrlCheckBox);
    
    boolean hasAccount = false;
    // Only ids above 1 count as a linked account, so ids 1, 0 and the unloaded -1 leave the pseudo
    // and password fields empty and the upload button disabled.
    if (this.session.getUserId() > 1)
    {
      pseudo = this.session.getPseudo();
      password = LicenseManager.getPassword();
      hasAccount = true;
    }
    this.pseudoField = new JTextField(pseudo, 12);
    
    JPanel pseudoPanel;
    (pseudoPanel = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 2))).setBackground(LookAndFeelDefaults.whiteColor);
    pseudoPanel.add(new JLabel("Votre pseudo : "));
    pseudoPanel.add(this.pseudoField);
    
    this.passwordField = new JPasswordField(password, 12);
    
    JPanel passwordPanel;
    (passwordPanel = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 2))).setBackground(LookAndFeelDefaults.whiteColor);
    passwordPanel.add(new JLabel("Mot de passe : "));
    passwordPanel.add(this.passwordField);
    
    this.savePasswordCheckBox = new JCheckBox(Messages.translate(UiText.SAVE_PASSWORD));
    this.savePasswordCheckBox.setSelected(LicenseManager.isSavePassword());
    
    String testLoginText = Messages.translate(UiText.TEST_YOUR_LOGIN);
    Icon icon = ImageLoader.loadIcon("main/images/new/btn_profil.png");
    this.testLoginButton = AppUtils.createBlueButton(testLoginText, icon, null);
    
    JPanel loginInfoPanel;
    (loginInfoPanel = new JPanel(new GridLayout(4, 2, 5, 10))).setBorder(RoundedTitleBorder.createSecondary(Messages.translate(UiText.STATIC_LOGIN_INFO)));
    loginInfoPanel.add(pseudoPanel);
    loginInfoPanel.add(passwordPanel);
    loginInfoPanel.add(this.savePasswordCheckBox);
    loginInfoPanel.add(this.testLoginButton);
    // Without a linked account the login fields are replaced by a hint and a link to the customer area
    if (!hasAccount)
    {
      (loginInfoPanel = new JPanel(new GridLayout(2, 1, 5, 10))).setBorder(RoundedTitleBorder.createSecondary(Messages.translate(UiText.STATIC_LOGIN_INFO)));
      // Unlicensed sessions get the licence hint; licensed sessions without a linked account get
      // the not-linked hint.
      if (!this.session.isLicensed()) {
        loginInfoPanel.add(new JLabel(Messages.translate(UiText.STATIC_ESPACE_CLIENT_LICENSE)));
      } else {
        loginInfoPanel.add(new JLabel(Messages.translate(UiText.STATIC_FORUM_ACCOUNT_NOT_LINKED)));
      }
      JPanel accessButtonPanel;
      (accessButtonPanel = new JPanel(new GridBagLayout())).setBackground(Color.WHITE);
      this.accessButton = new JButton(Messages.translate(UiText.BUTTON_ACCESS_TO_ESPACE_CLIENT));
      this.accessButton.addActionListener(this);
      
      // Default constraints centre the single button within its panel.
      GridBagConstraints constraints = new GridBagConstraints();
      
      accessButtonPanel.add(this.accessButton, constraints);
      loginInfoPanel.add(accessButtonPanel);
    }
    JPanel topPanel;
    (topPanel = new JPanel(new BorderLayout(5, 5))).add(gameInfoPanel, "West");
    topPanel.add(loginInfoPanel, "East");
    
    this.cancelButton = new JButton(Messages.translate(MessageKey.CANCEL), ImageLoader.loadIcon("lib/images/new/btn_annuler.png"));
    this.uploadButton = AppUtils.createOrangeButton(
      Messages.translate(UiText.BUTTON_ESPACE_CLIENT_UPLOAD), 
      ImageLoader.loadIcon("main/images/new/btn_transferer.png"), 
      ImageLoader.loadIcon("main/images/new/btn_transferer_greyed.png"));
    
    // Without an account, the upload button stays greyed out and the customer-area button is the
    // only action offered.
    this.uploadButton.setEnabled(hasAccount);
    
    JPanel buttonPanel;
    (buttonPanel = new JPanel(new FlowLayout(2, 5, 5))).add(this.cancelButton, "West");
    buttonPanel.add(this.uploadButton, "Center");
    
    Container contentPane = getContentPane();
    JPanel contentPanel;
    (contentPanel = new JPanel(new BorderLayout(5, 5))).setBorder(new EmptyBorder(10, 10, 10, 10));
    contentPane.add(contentPanel);
    
    contentPanel.add(topPanel, "North");
    contentPanel.add(buttonPanel, "South");
    
    // accessButton got its listener when it was created and stays null when an account exists, so
    // its branch in actionPerformed only matches in that case.
    this.cancelButton.addActionListener(this);
    this.uploadButton.addActionListener(this);
    this.testLoginButton.addActionListener(this);
    this.openUrlCheckBox.addActionListener(this);
    this.savePasswordCheckBox.addActionListener(this);
    
    this.accessCombo.addItemListener(this);
    
    // Passing false stores nothing, so the saved password loaded above stays as it is.
    updateStoredPassword(false);
    // Sizes the dialog to its preferred layout, including the 25-pixel height from AccessComboBox.
    pack();
  }
  
  /**
   * Dispatches on the event source; only the two checkbox branches set saveSettings, so only they
   * trigger the LicenseManager.save call at the end.
   */
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    Object object = event.getSource();
    boolean saveSettings = false;
    if (object == this.testLoginButton)
    {
      // Copies the field's current text into LicenseManager before the checks below.
      updateStoredPassword(true);
      
      String pseudo = this.pseudoField.getText();
      String password = this.passwordField.getText();
      // The typed pseudo must match the session's pseudo exactly, case included; on a mismatch the
      // error names the expected pseudo and nothing is sent.
      if (!this.session.getPseudo().equals(pseudo))
      {
        JOptionPane.showMessageDialog(this, 
          String.format(Messages.translate(UiText.MESSAGE_CONNEXION_PSEUDO_INVALID), 
          new Object[] { this.session.getPseudo() }), 
          Messages.translate(MessageKey.ERROR), 0);
      }
      else if (password.equals(""))
      {
        JOptionPane.showMessageDialog(this, Messages.translate(UiText.MESSAGE_EXPORT_ESPACE_CLIENT_NO_PASSWORD), Messages.translate(MessageKey.INFORMATION), 1);
      }
      else
      {
        LicenseManager localSession = this.session;
        this.savePasswordCheckBox.isSelected();
        // Only a true result shows the success box; a false result shows nothing from this method.
        boolean status = localSession.upload(this);
        if (status)
        {
          String title = Messages.translate(MessageKey.INFORMATION);
          JOptionPane.showMessageDialog(this, Messages.translate(UiText.MESSAGE_CONNEXION_SUCCESS), title, 1);
        }
      }
    }
    else if (object == this.cancelButton)
    {
      cancel();
    }
    else if (object == this.accessButton)
    {
      // Opens the licence information page in the default browser; any failure, such as no desktop
      // support, is only logged.
      try
      {
        URL url = new URL("https://www.vendor.example/fr/pfep/infos-licence/");
        Desktop.getDesktop().browse(url.toURI());
      }
      catch (Exception ex)
      {
        AppUtils.logException(ex);
      }
    }
    else if (object == this.uploadButton)
    {
      updateStoredPassword(true);
      
      String password = this.passwordField.getText();
      
      // The output count takes precedence over the final count; for example output 0 and final 12
      // gives 12, and both at 0 leaves 0.
      int gridCount = 0;
      if (this.gridData.getOutputCount() > 0) {
        gridCount = this.gridData.getOutputCount();
      } else if (this.gridData.getFinalCount() > 0) {
        gridCount = this.gridData.getFinalCount();
      }
      if (password.equals(""))
      {
        JOptionPane.showMessageDialog(this, 
          Messages.translate(UiText.MESSAGE_EXPORT_ESPACE_CLIENT_NO_PASSWORD), 
          Messages.translate(MessageKey.INFORMATION), 
          1);
      }
      else if (gridCount > this.session.getMaxGrids())
      {
        String title = Messages.translate(MessageKey.WARNING);
        String message = String.format(
          Messages.translateFormat(UiText.MESSAGE_EXPORT_ESPACE_CLIENT_TOO_MANY_GRIDS, 
          new Object[] { Integer.valueOf(this.session.getMaxGrids()), Integer.valueOf(gridCount) }));
        JOptionPane.showMessageDialog(this, message, title, 2);
      }
      else
      {
        LicenseManager localSession = this.session;
        this.savePasswordCheckBox.isSelected();
        // No request is built unless upload returns true.
        boolean status = localSession.upload(this);
        if (status)
        {
          int userId = this.session.getUserId();
          
          GridConfig gridConfig = this.gridData.getConfig();
          // A contest id of -1 stops the export with the condition message.
          if (gridConfig.getContestId() == -1)
          {
            JOptionPane.showMessageDialog(this, 
              Messages.translate(UiText.MESSAGE_EXPORT_ESPACE_CLIENT_CONDITION), 
              Messages.translate(MessageKey.INFORMATION), 
              1);
          }
          else
          {
            // Unlicensed sessions stop here with the licence message.
            if (!this.session.isLicensed())
            {
              JOptionPane.showMessageDialog(this, 
                Messages.translate(UiText.MESSAGE_EXPORT_ESPACE_CLIENT_LICENCE), 
                Messages.translate(MessageKey.INFORMATION), 
                1);
            }
            else
            {
              // Every request value is read on the event thread before the thread starts, except
              // the grid text written just below.
              String gameType = gridConfig.getGameType().toLowerCase();
              int contestId = gridConfig.getContestId();
              String category = new String("perso");
              String access = LicenseManager.getAccessCode();
              String name = this.loginField.getText();
              int matchCount = MatchList.getMatchCount();
              try
              {
                // Builds the request document sent by the upload thread
                DocumentBuilderFactory factory;
                DocumentBuilder builder = (factory = DocumentBuilderFactory.newInstance()).newDocumentBuilder();
                
                Document document = builder.newDocument();
                // The root is "pfep", and its children are appended in a fixed order: id, user_id,
                // type, grid_id, category, name, access, nb_grids, nb_matchs, grids.
                Element rootElement = document.createElement("pfep");
                document.appendChild(rootElement);
                
                Element gameNode;
                (gameNode = document.createElement("id")).appendChild(
                  document.createTextNode(Integer.toString(-1)));
                rootElement.appendChild(gameNode);
                Element userNode;
                (userNode = document.createElement("user_id")).appendChild(
                  document.createTextNode(Integer.toString(userId)));
                rootElement.appendChild(userNode);
                Element typeNode;
                (typeNode = document.createElement("type")).appendChild(
                  document.createTextNode(gameType));
                rootElement.appendChild(typeNode);
                Element gridIdNode;
                (gridIdNode = document.createElement("grid_id")).appendChild(
                  document.createTextNode(Integer.toString(contestId)));
                rootElement.appendChild(gridIdNode);
                Element categoryNode;
                (categoryNode = document.createElement("category")).appendChild(
                  document.createTextNode(category));
                rootElement.appendChild(categoryNode);
                Element nameNode;
                (nameNode = document.createElement("name")).appendChild(
                  document.createTextNode(name));
                rootElement.appendChild(nameNode);
                Element accessNode;
                (accessNode = document.createElement("access")).appendChild(
                  document.createTextNode(access));
                rootElement.appendChild(accessNode);
                Element countNode;
                (countNode = document.createElement("nb_grids")).appendChild(
                  document.createTextNode(Integer.toString(gridCount)));
                rootElement.appendChild(countNode);
                Element matchNode;
                (matchNode = document.createElement("nb_matchs")).appendChild(
                  document.createTextNode(Integer.toString(matchCount)));
                rootElement.appendChild(matchNode);
                
                // writeOutput writes the grid text into memory; closing the writer flushes its
                // buffer so output.toString sees every character, and both steps use the platform
                // default charset.
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                OutputStreamWriter writer = new OutputStreamWriter(output);
                this.gridData.writeOutput(writer);
                writer.close();
                
                Element gridsNode;
                (gridsNode = document.createElement("grids")).appendChild(
                  document.createTextNode(output.toString()));
                rootElement.appendChild(gridsNode);
                
                // Assigned before the thread is created because UploadThread.run reads this field.
                this.uploadDocument = document;
                
                // A click while uploadThread is set still replaces uploadDocument above but starts
                // no second thread.
                if (this.uploadThread == null)
                {
                  this.uploadThread = new UploadThread(this);
                  this.uploadThread.start();
                  // Cursor type 3 is WAIT_CURSOR; it stays until ResetCursorTask restores the
                  // default.
                  setCursor(Cursor.getPredefinedCursor(3));
                }
              }
              catch (Exception ex)
              {
                JOptionPane.showMessageDialog(this, ex.getMessage(), 
                  Messages.translate(MessageKey.ERROR), 0);
              }
            }
          }
        }
      }
    }
    else if (object == this.openUrlCheckBox)
    {
      updateStoredPassword(true);
      // Stores the preference and flags saveSettings so it is written to disk below.
      LicenseManager.setOpenUrlAfterUpload(this.openUrlCheckBox.isSelected());
      saveSettings = true;
    }
    else if (object == this.savePasswordCheckBox)
    {
      updateStoredPassword(true);
      LicenseManager.setSavePassword(this.savePasswordCheckBox.isSelected());
      saveSettings = true;
    }
    // A failed save is only logged; the in-memory setting keeps its new value.
    if (saveSettings) {
      try
      {
        LicenseManager.save();
      }
      catch (Exception ex)
      {
        AppUtils.logException(ex);
      }
    }
  }
  
  /**
   * Acts only on ItemEvent.SELECTED (1) events; it maps the selected index to an access code,
   * stores both in LicenseManager and saves them immediately.
   */
  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    if (event.getStateChange() == 1)
    {
      event.getItem();
      updateStoredPassword(true);
      // Index 4 (the LicenseManager label) or -1 falls to default and keeps this "private" code,
      // while still storing its own index.
      String accessCode = new String("private");
      int selectedIndex;
      switch (selectedIndex = this.accessCombo.getSelectedIndex())
      {
      case 0: 
        accessCode = new String("private");
        break;
      case 1: 
        accessCode = new String("public");
        break;
      case 2: 
        accessCode = new String("public_live");
        break;
      case 3: 
        accessCode = new String("public_rapport");
        break;
      default: 
        break;
      }
      // The raw index is stored alongside the code, so the two can differ for index 4.
      LicenseManager.setAccessIndex(selectedIndex);
      LicenseManager.setAccessCode(accessCode);
      try
      {
        // A failed save is only logged, and the selection stays applied in memory.
        LicenseManager.save();
      }
      catch (Exception ex)
      {
        AppUtils.logException(ex);
      }
    }
  }
  
  /**
   * When flag is true, copies the password field's text into LicenseManager; every call in
   * actionPerformed and itemStateChanged passes true, so those actions refresh the stored password
   * before acting.
   */
  private void updateStoredPassword(boolean flag)
  {
    if (flag)
    {
      this.pseudoField.getText();
      String str = this.passwordField.getText();
      
      LicenseManager.setPassword(str);
    }
  }
}
