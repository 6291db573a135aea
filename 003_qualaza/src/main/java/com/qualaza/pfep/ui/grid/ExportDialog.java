/*
 * Shows a modal dialog that uploads the grids of a Coupon to the online customer area through an
 * ApiSession. The constructor builds a game-info panel and a login panel; when the session user id
 * is not above 1, the login panel is replaced by a licence hint and a link button. Button,
 * checkbox and combo events go to actionPerformed and itemStateChanged, which store preferences in
 * ApiSession's static settings and save them. exportGrids validates the input, builds an XML
 * document into the shared document field and starts at most one UploadThread, and finishUpload
 * clears that thread and restores the cursor.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.common.Utils;
import com.qualaza.lib.core.common.coupon.Coupon;
import com.qualaza.lib.core.game.condition.ConditionBean;
import com.qualaza.lib.core.game.condition.ConditionItem;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LafBorders;
import com.qualaza.lib.ui.laf.LafColors;
import com.qualaza.lib.ui.laf.LafComboBox;
import com.qualaza.lib.ui.widget.BaseDialog;
import com.qualaza.lib.ui.widget.Icons;
import com.qualaza.lib.ui.widget.LineLayout;
import com.qualaza.lib.ui.widget.LineOrientation;
import com.qualaza.pfep.service.ApiSession;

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

public final class ExportDialog extends BaseDialog implements ActionListener, ItemListener {
   /**
    * Source of the grid counts, the condition and the grid text written into the export.
    */
   private Coupon grid;
   /**
    * Package-private so UploadThread can read the base URL and session id from it.
    */
   ApiSession config;
   /**
    * The file name with every ".pfep" removed, used to prefill the name field.
    */
   private String fileName;
   private LafComboBox accessCombo;
   private JTextField loginField;
   private JTextField pseudoField;
   private JPasswordField passwordField;
   /**
    * Package-private because UploadThread reads it to decide whether to open the returned game
    * URL.
    */
   JCheckBox openGameCheck;
   private JCheckBox savePasswordCheck;
   /**
    * Built by exportGrids and posted by UploadThread; it stays null until a build succeeds.
    */
   Document document = null;
   /**
    * Non-null while an upload runs; exportGrids starts a thread only when this is null, so
    * repeated clicks cannot start a second upload until finishUpload resets it.
    */
   UploadThread uploadThread = null;
   /**
    * Set by UploadThread to the server's reply message and displayed by SuccessTask.
    */
   String message = "";
   /**
    * Copied from the exportGrids argument; when false, UploadThread neither opens the game URL nor
    * shows a success message.
    */
   boolean showResult = true;
   private JButton cancelButton;
   private JButton uploadButton;
   private JButton testButton;
   private JButton licenseButton;

   public ExportDialog(Window owner, Coupon grid, ApiSession config, String fileName) {
      super(owner, Messages.get(com.qualaza.pfep.ui.Messages.DIALOG_EXPORT_ESPACE_CLIENT_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
      this.grid = grid;
      this.config = config;
      // fileName must not be null; for example "coupe.pfep" becomes "coupe".
      this.fileName = fileName.replace(".pfep", "");
      String userName = "";
      String password = "";
      boolean loggedIn = false;
      // A session id of -1 makes the dialog fetch licence info before the login and licence checks
      // below; an IOException is only logged and the dialog still opens.
      if(this.config.getSessionUserId() == -1) {
         try {
            this.config.fetchLicenceInfo();
         } catch (IOException e) {
            Utils.logError(e);
         }
      }

      // The choice order fixes the indexes that itemStateChanged maps to access strings, so new
      // choices must be added in step with that switch.
      this.accessCombo = new AccessLevelCombo(this);
      this.accessCombo.addChoice("Privé");
      this.accessCombo.addChoice("Public");
      this.accessCombo.addChoice("Public Live");
      this.accessCombo.addChoice("Public Rapports");
      // The stored selection is restored before the item listener is attached further down, so
      // opening the dialog does not save settings.
      this.accessCombo.setSelectedChoice(ApiSession.getAccessIndex());
      JPanel accessPanel;
      (accessPanel = new JPanel(new LineLayout(LineOrientation.HORIZONTAL, 2))).setBackground(LafColors.PANEL_BACKGROUND);
      accessPanel.add(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_ACCESSIBILITY) + " : "));
      accessPanel.add(this.accessCombo);
      // Whatever text is here becomes the "name" element of the exported document.
      this.loginField = new JTextField(this.fileName, 16);
      JPanel namePanel;
      (namePanel = new JPanel(new LineLayout(LineOrientation.HORIZONTAL, 2))).setBackground(LafColors.PANEL_BACKGROUND);
      namePanel.add(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_LOGIN_NAME) + " : "));
      namePanel.add(this.loginField);
      JLabel spacerLabel = new JLabel("");
      this.openGameCheck = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.OPEN_GAME_URL_AFTER_UPLOAD));
      this.openGameCheck.setSelected(ApiSession.isOpenGameUrl());
      JPanel gameInfoPanel;
      (gameInfoPanel = new JPanel(new GridLayout(4, 2, 5, 10))).setBorder(LafBorders.createTitled(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_GAME_INFO)));
      gameInfoPanel.add(namePanel);
      gameInfoPanel.add(accessPanel);
      gameInfoPanel.add(spacerLabel);
      gameInfoPanel.add(this.openGameCheck);
      // Only a user id above 1 counts as logged in: the stored name and password prefill the login
      // fields, and the upload button is enabled later.
      if(this.config.getSessionUserId() > 1) {
         userName = this.config.getSessionUserName();
         password = ApiSession.getPassword();
         loggedIn = true;
      }

      this.pseudoField = new JTextField(userName, 12);
      JPanel pseudoPanel;
      (pseudoPanel = new JPanel(new LineLayout(LineOrientation.HORIZONTAL, 2))).setBackground(LafColors.PANEL_BACKGROUND);
      pseudoPanel.add(new JLabel("Votre pseudo : "));
      pseudoPanel.add(this.pseudoField);
      this.passwordField = new JPasswordField(password, 12);
      JPanel passwordPanel;
      (passwordPanel = new JPanel(new LineLayout(LineOrientation.HORIZONTAL, 2))).setBackground(LafColors.PANEL_BACKGROUND);
      passwordPanel.add(new JLabel("Mot de passe : "));
      passwordPanel.add(this.passwordField);
      this.savePasswordCheck = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.SAVE_PASSWORD));
      this.savePasswordCheck.setSelected(ApiSession.isSavePassword());
      String testText = Messages.get(com.qualaza.pfep.ui.Messages.TEST_YOUR_LOGIN);
      Icon testIcon = Icons.load("main/images/new/btn_profil.png");
      String buttonText = testText;
      // Created in every case, but it is only displayed when the full login panel below is kept.
      this.testButton = Utils.createButton(testText, testIcon, null);
      JPanel loginInfoPanel;
      (loginInfoPanel = new JPanel(new GridLayout(4, 2, 5, 10))).setBorder(LafBorders.createTitled(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_LOGIN_INFO)));
      loginInfoPanel.add(pseudoPanel);
      loginInfoPanel.add(passwordPanel);
      loginInfoPanel.add(this.savePasswordCheck);
      loginInfoPanel.add(this.testButton);
      if(!loggedIn) {
         // Without a linked account the login fields are replaced by a hint and a link to the customer area
         (loginInfoPanel = new JPanel(new GridLayout(2, 1, 5, 10))).setBorder(LafBorders.createTitled(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_LOGIN_INFO)));
         JLabel licenceLabel;
         // Without a full licence a licence hint is shown; with a full licence but no logged-in
         // user, the account-not-linked text is shown.
         if(!this.config.isFullLicence()) {
            licenceLabel = new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_ESPACE_CLIENT_LICENSE));
            loginInfoPanel.add(licenceLabel);
         } else {
            licenceLabel = new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_FORUM_ACCOUNT_NOT_LINKED));
            loginInfoPanel.add(licenceLabel);
         }

         JPanel licenseButtonPanel;
         (licenseButtonPanel = new JPanel(new GridBagLayout())).setBackground(Color.WHITE);
         // licenseButton is only assigned in this branch; otherwise it stays null, and the
         // identity check in actionPerformed never matches it.
         this.licenseButton = new JButton(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_ACCESS_TO_ESPACE_CLIENT));
         this.licenseButton.addActionListener(this);
         GridBagConstraints constraints = new GridBagConstraints();
         // Default GridBagConstraints centre the single button inside its white panel.
         licenseButtonPanel.add(this.licenseButton, constraints);
         loginInfoPanel.add(licenseButtonPanel);
      }

      JPanel topPanel;
      (topPanel = new JPanel(new BorderLayout(5, 5))).add(gameInfoPanel, "West");
      topPanel.add(loginInfoPanel, "East");
      this.cancelButton = new JButton(Messages.get(MessageKey.CANCEL), Icons.load("lib/images/new/btn_annuler.png"));
      this.uploadButton = Utils.createButtonWithDisabledIcon(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_ESPACE_CLIENT_UPLOAD), Icons.load("main/images/new/btn_transferer.png"), Icons.load("main/images/new/btn_transferer_greyed.png"));
      // Upload stays disabled until a logged-in session is detected at construction.
      this.uploadButton.setEnabled(loggedIn);
      JPanel buttonBar;
      (buttonBar = new JPanel(new FlowLayout(2, 5, 5))).add(this.cancelButton, "West");
      buttonBar.add(this.uploadButton, "Center");
      Container contentPane = this.getContentPane();
      JPanel mainPanel;
      (mainPanel = new JPanel(new BorderLayout(5, 5))).setBorder(new EmptyBorder(10, 10, 10, 10));
      contentPane.add(mainPanel);
      mainPanel.add(topPanel, "North");
      mainPanel.add(buttonBar, "South");
      this.cancelButton.addActionListener(this);
      this.uploadButton.addActionListener(this);
      this.testButton.addActionListener(this);
      this.openGameCheck.addActionListener(this);
      this.savePasswordCheck.addActionListener(this);
      this.accessCombo.addItemListener(this);
      // With false this call stores nothing.
      this.saveLogin(false);
      // pack sizes the window after every panel is in place, including the replaced login panel.
      this.pack();
      ApiSession.getCurrent().sendPageView("exportflashcode/", "ExportFlashcode");
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // Dispatch compares the event source by identity; only the two checkboxes set
      // settingsChanged, so only they persist settings at the end.
      Object source = event.getSource();
      boolean settingsChanged = false;
      if(source == this.testButton) {
         // Copies the typed password into ApiSession before the credentials are checked.
         this.saveLogin(true);
         ExportDialog dialog = this;
         String pseudo = dialog.pseudoField.getText();
         String password = dialog.passwordField.getText();
         // The pseudo must equal the session user name exactly, case included. An empty password
         // gets an information message, and a login is only attempted after both checks; message
         // types 0 and 1 are ERROR_MESSAGE and INFORMATION_MESSAGE.
         if(!dialog.config.getSessionUserName().equals(pseudo)) {
            JOptionPane.showMessageDialog(dialog, String.format(Messages.get(com.qualaza.pfep.ui.Messages.MESSAGE_CONNEXION_PSEUDO_INVALID), new Object[]{dialog.config.getSessionUserName()}), Messages.get(MessageKey.ERROR), 0);
         } else if(password.equals("")) {
            JOptionPane.showMessageDialog(dialog, Messages.get(com.qualaza.pfep.ui.Messages.MESSAGE_EXPORT_ESPACE_CLIENT_NO_PASSWORD), Messages.get(MessageKey.INFORMATION), 1);
         } else {
            ApiSession session = dialog.config;
            dialog.savePasswordCheck.isSelected();
            // A failed login shows nothing from this method.
            if(session.login(dialog)) {
               String title = Messages.get(MessageKey.INFORMATION);
               JOptionPane.showMessageDialog(dialog, Messages.get(com.qualaza.pfep.ui.Messages.MESSAGE_CONNEXION_SUCCESS), title, 1);
            }
         }
      } else if(source == this.cancelButton) {
         this.close();
      } else {
         URL url;
         // Any failure while opening the page in the system browser is only logged.
         if(source == this.licenseButton) {
            try {
               url = new URL("https://www.vendor.example/fr/pfep/infos-licence/");
               Desktop.getDesktop().browse(url.toURI());
            } catch (Exception e) {
               Utils.logError(e);
            }
         } else if(source == this.uploadButton) {
            // The upload stores the typed password, then exports with the result display turned
            // on.
            this.saveLogin(true);
            ExportDialog dialog = this;
            dialog.exportGrids(true);
         } else if(source == this.openGameCheck) {
            this.saveLogin(true);
            ApiSession.setOpenGameUrl(this.openGameCheck.isSelected());
            settingsChanged = true;
         } else if(source == this.savePasswordCheck) {
            this.saveLogin(true);
            ApiSession.setSavePassword(this.savePasswordCheck.isSelected());
            settingsChanged = true;
         }
      }

      // The in-memory setting is already changed even if saving it fails, which is only logged.
      if(settingsChanged) {
         try {
            ApiSession.saveSettings();
         } catch (Exception e) {
            Utils.logError(e);
         }
      }

   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      // 1 is ItemEvent.SELECTED; the deselect event for the previous choice is ignored, so each
      // change saves once.
      if(event.getStateChange() == 1) {
         event.getItem();
         this.saveLogin(true);
         String access = new String("private");
         int accessIndex;
         // Index 1, 2 and 3 map to public, public_live and public_rapport, and anything else stays
         // private; for example, picking "Public Live" stores index 2 and "public_live", which
         // exportGrids later reads.
         switch(accessIndex = this.accessCombo.getChoiceIndex()) {
         case 1:
            access = new String("public");
            break;
         case 2:
            access = new String("public_live");
            break;
         case 3:
            access = new String("public_rapport");
         }

         ApiSession.setAccessIndex(accessIndex);
         ApiSession.setAccessString(access);

         try {
            ApiSession.saveSettings();
         } catch (Exception e) {
            Utils.logError(e);
         }
      }

   }

   /**
    * Called with true, it copies the typed password into ApiSession; called with false, it changes
    * nothing.
    */
   private void saveLogin(boolean save) {
      if(save) {
         this.pseudoField.getText();
         ApiSession.setPassword(this.passwordField.getText());
      }

   }

   public final void exportGrids(boolean showResult) {
      String password = this.passwordField.getText();
      // The count comes from getGridCount when positive, otherwise from getFullGridCount when
      // positive, otherwise it stays 0; for example, 0 regular and 12 full grids give 12.
      int gridCount = 0;
      this.showResult = showResult;
      if(this.grid.getGridCount() > 0) {
         gridCount = this.grid.getGridCount();
      } else if(this.grid.getFullGridCount() > 0) {
         gridCount = this.grid.getFullGridCount();
      }

      // The checks run in order: empty password, then more grids than getMaxGrids (a maximum of
      // 100 with 120 grids gives a warning), then login, a condition grid id of -1, and the full
      // licence. Each failure shows a message and uploads nothing.
      if(password.equals("")) {
         JOptionPane.showMessageDialog(this, Messages.get(com.qualaza.pfep.ui.Messages.MESSAGE_EXPORT_ESPACE_CLIENT_NO_PASSWORD), Messages.get(MessageKey.INFORMATION), 1);
      } else if(gridCount > this.config.getMaxGrids()) {
         JOptionPane.showMessageDialog(this, String.format(Messages.get(com.qualaza.pfep.ui.Messages.MESSAGE_EXPORT_ESPACE_CLIENT_TOO_MANY_GRIDS, Integer.valueOf(this.config.getMaxGrids()), Integer.valueOf(gridCount))), Messages.get(MessageKey.WARNING), 2);
      } else {
         ApiSession session = this.config;
         this.savePasswordCheck.isSelected();
         if(session.login(this)) {
            int userId = this.config.getSessionUserId();
            ConditionBean condition;
            if((condition = this.grid.getCondition()).getGridId() == -1) {
               JOptionPane.showMessageDialog(this, Messages.get(com.qualaza.pfep.ui.Messages.MESSAGE_EXPORT_ESPACE_CLIENT_CONDITION), Messages.get(MessageKey.INFORMATION), 1);
            } else if(!this.config.isFullLicence()) {
               JOptionPane.showMessageDialog(this, Messages.get(com.qualaza.pfep.ui.Messages.MESSAGE_EXPORT_ESPACE_CLIENT_LICENCE), Messages.get(MessageKey.INFORMATION), 1);
            } else {
               // The type is lowercased, the category is always "perso", the access comes from the
               // stored setting and the match count comes from ConditionItem.
               String type = condition.getType().toLowerCase();
               int gridId = condition.getGridId();
               String category = new String("perso");
               String access = ApiSession.getAccessString();
               String name = this.loginField.getText();
               int matchCount = ConditionItem.getMatchCount();

               try {
                  // Builds the XML payload sent to the customer area, the grids being embedded as text
                  DocumentBuilderFactory factory;
                  DocumentBuilder builder = (factory = DocumentBuilderFactory.newInstance()).newDocumentBuilder();
                  Document exportDocument = builder.newDocument();
                  // The children are added in a fixed order: id (always -1), user_id, type,
                  // grid_id, category, name, access, nb_grids, nb_matchs, grids.
                  Element root = exportDocument.createElement("pfep");
                  exportDocument.appendChild(root);
                  Element element;
                  (element = exportDocument.createElement("id")).appendChild(exportDocument.createTextNode(Integer.toString(-1)));
                  root.appendChild(element);
                  (element = exportDocument.createElement("user_id")).appendChild(exportDocument.createTextNode(Integer.toString(userId)));
                  root.appendChild(element);
                  (element = exportDocument.createElement("type")).appendChild(exportDocument.createTextNode(type));
                  root.appendChild(element);
                  (element = exportDocument.createElement("grid_id")).appendChild(exportDocument.createTextNode(Integer.toString(gridId)));
                  root.appendChild(element);
                  (element = exportDocument.createElement("category")).appendChild(exportDocument.createTextNode(category));
                  root.appendChild(element);
                  (element = exportDocument.createElement("name")).appendChild(exportDocument.createTextNode(name));
                  root.appendChild(element);
                  (element = exportDocument.createElement("access")).appendChild(exportDocument.createTextNode(access));
                  root.appendChild(element);
                  (element = exportDocument.createElement("nb_grids")).appendChild(exportDocument.createTextNode(Integer.toString(gridCount)));
                  root.appendChild(element);
                  (element = exportDocument.createElement("nb_matchs")).appendChild(exportDocument.createTextNode(Integer.toString(matchCount)));
                  root.appendChild(element);
                  ByteArrayOutputStream stream = new ByteArrayOutputStream();
                  // Both the writer and stream.toString use the platform default charset, so the
                  // text decodes as it was written.
                  OutputStreamWriter writer = new OutputStreamWriter(stream);
                  this.grid.writeGrids(writer);
                  // Closing flushes the writer's buffered characters into the stream; without it,
                  // toString could miss the end of the grids.
                  writer.close();
                  (element = exportDocument.createElement("grids")).appendChild(exportDocument.createTextNode(stream.toString()));
                  root.appendChild(element);
                  // The document is assigned before the thread starts, because the thread reads
                  // this field.
                  this.document = exportDocument;
                  ExportDialog dialog = this;
                  if(dialog.uploadThread == null) {
                     dialog.uploadThread = new UploadThread(dialog);
                     dialog.uploadThread.start();
                     // Cursor type 3 is WAIT_CURSOR, which stays until finishUpload resets it.
                     dialog.setCursor(Cursor.getPredefinedCursor(3));
                  }
               } catch (Exception e) {
                  // Any exception from building the XML or writing the grids is shown with its
                  // message, and no thread is started.
                  JOptionPane.showMessageDialog(this, e.getMessage(), Messages.get(MessageKey.ERROR), 0);
               }

            }
         }
      }

   }

   // Resets the dialog once the upload thread has ended
   static void finishUpload(ExportDialog dialog) {
      ExportDialog target = dialog;
      // Clearing the field lets a later exportGrids start a new upload; cursor type 0 is
      // DEFAULT_CURSOR.
      dialog.uploadThread = null;
      target.setCursor(Cursor.getPredefinedCursor(0));
   }

   /**
    * A package-level helper so the task and thread classes can show a JOptionPane parented to the
    * dialog.
    */
   static void showMessage(ExportDialog dialog, String message, String title, int messageType) {
      JOptionPane.showMessageDialog(dialog, message, title, messageType);
   }
}
