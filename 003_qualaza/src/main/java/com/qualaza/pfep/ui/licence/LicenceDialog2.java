/*
 * Builds a panel that shows the user's licence details and offers actions on them. The constructor
 * lays out the read-only fields, labels and buttons and registers this panel as the listener of
 * all five buttons, so actionPerformed dispatches by event source. onShow either starts a
 * background check through LicenceCheckThread, when no key is stored yet, or fills the fields from
 * the ApiSession at once. The checking flag is shared with that thread and keeps a second check
 * from starting while one is running. The reset action clears the session's licence, moves aside
 * or deletes the licence file and empties the fields.
 */
package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.core.util.AppSupport;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.Borders;
import com.qualaza.lib.ui.laf.Palette;
import com.qualaza.lib.ui.widget.ContentPanel;
import com.qualaza.lib.ui.widget.Images;
import com.qualaza.lib.ui.widget.LineLayout;
import com.qualaza.lib.ui.widget.Orientation;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.PfepMessages;
import com.qualaza.pfep.ui.grid.DownloadCenterDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * The Class LicenceDialog2.
 */
public final class LicenceDialog2 extends ContentPanel implements ActionListener {

  /** The licence. */
  ApiSession licence;

  /** The update and buy buttons. */
  private JButton updateButton, buyButton;

  /** The close button. */
  private JButton closeButton;

  /** The reset button. */
  private JButton resetButton;

  /** The client space button. */
  private JButton clientSpaceButton;

  /** The labels. */
  private JLabel nameLabel, registerLabel, forumLabel, optionLabel;

  /** The fields. */
  private JTextField nameField, keyField, messageField, productField;

  /** The checking. */
  boolean checking = false;

  /**
   * Constructeur.
   *
   * @param lic the lic
   * @param doShowClose the show close
   */
  public LicenceDialog2(final ApiSession lic, final boolean doShowClose) {
    // The session is package-visible so that LicenceCheckThread can call checkLicence on it
    // through this panel.
    this.licence = lic;

    // Informations sur l'utilisateur
    this.nameField = new JTextField(15);
    // The four fields are display-only: not editable, centred, and painted with the panel
    // background so they read as values rather than inputs.
    this.nameField.setEditable(false);
    this.nameField.setHorizontalAlignment(SwingConstants.CENTER);
    this.nameField.setBackground(Palette.background);

    this.keyField = new JTextField(15);
    this.keyField.setEditable(false);
    this.keyField.setHorizontalAlignment(SwingConstants.CENTER);
    this.keyField.setBackground(Palette.background);

    this.messageField = new JTextField(15);
    this.messageField.setEditable(false);
    this.messageField.setHorizontalAlignment(SwingConstants.CENTER);
    this.messageField.setBackground(Palette.background);

    this.productField = new JTextField(15);
    this.productField.setEditable(false);
    this.productField.setHorizontalAlignment(SwingConstants.CENTER);
    this.productField.setBackground(Palette.background);

    // Boutons
    this.updateButton = AppSupport.createButton(
        Messages.get(PfepMessages.LICENSE_UPDATE),
        Images.loadIcon("main/images/new/refresh.png"),
        null);
    // The reset button keeps the look from AppSupport.createResetButton, but its text is replaced
    // just below.
    this.buyButton = new JButton(Messages.get(PfepMessages.LICENSE_SERVER_INFO_BUTTON));
    this.closeButton = AppSupport.createCloseButton();
    this.registerLabel = new JLabel(Messages.get(PfepMessages.REGISTER_LICENCE));
    this.nameLabel = new JLabel(Messages.get(PfepMessages.LICENCE_YOURNAME));
    this.forumLabel = new JLabel(Messages.get(PfepMessages.QUALAZA_FORUM_PSEUDO));
    this.optionLabel = new JLabel(Messages.get(PfepMessages.LICENCE_OPTION));
    this.resetButton = AppSupport.createResetButton();
    this.resetButton.setText(Messages.get(PfepMessages.BUTTON_RESET_COMBI_1X2));
    this.clientSpaceButton = new JButton(Messages.get(PfepMessages.LICENSE_OPEN_ESPACE_CLIENT_BUTTON));

    // The shared size takes the largest width and the largest height among the register, name and
    // option labels. For example, widths of 80, 120 and 95 give 120. The forum label is given this
    // size without being measured. Equal label sizes make the field columns line up.
    Dimension d1 = this.registerLabel.getPreferredSize();
    Dimension d2 = this.nameLabel.getPreferredSize();
    Dimension d3 = this.optionLabel.getPreferredSize();
    final int width = Math.max(Math.max(d1.width, d2.width), d3.width);
    final int height = Math.max(Math.max(d1.height, d2.height), d3.height);
    final Dimension d = new Dimension(width, height);
    this.registerLabel.setPreferredSize(d);
    this.nameLabel.setPreferredSize(d);
    this.forumLabel.setPreferredSize(d);
    this.optionLabel.setPreferredSize(d);

    // The info text is shown in a 12-row, 60-column area that borrows the field font, is
    // transparent and wraps on words, so it reads as a block of text rather than an input.
    final JTextArea area = new JTextArea(12, 60);
    area.setText(Messages.get(PfepMessages.LICENSE_INFO));
    area.setFont(this.nameField.getFont());
    area.setOpaque(false);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    area.setBorder(new EmptyBorder(20, 20, 20, 20));
    final JPanel buttonPanel = new JPanel(new LineLayout(Orientation.HORIZONTAL));

    // The close button is added only when doShowClose is true; otherwise the panel offers no close
    // button of its own.
    buttonPanel.add(this.buyButton);
    if (doShowClose) {
      buttonPanel.add(this.closeButton);
    }

    // The top block holds the user details. It is titled and uses the panel background.
    final JPanel infoPanel = new JPanel(new BorderLayout(5, 5));
    infoPanel.setBackground(Palette.background);
    infoPanel.setBorder(Borders.createTitledBorder(Messages.get(PfepMessages.LICENSE_YOUR_INFO)));

    final JPanel tmpPanel = new JPanel(new BorderLayout(5, 5));
    tmpPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

    // Three parallel three-row grids form matching rows. Row one holds the name label, name field
    // and reset button. Row two holds the register label, product field and an empty spacer. Row
    // three holds the forum label, key field (which shows the forum pseudo) and client space
    // button.
    final JPanel regPanel = new JPanel(new GridLayout(3, 1, 5, 5));
    regPanel.add(this.nameLabel);
    regPanel.add(this.registerLabel);
    regPanel.add(this.forumLabel);

    final JPanel inPanel = new JPanel(new GridLayout(3, 1, 5, 5));
    inPanel.add(this.nameField);
    inPanel.add(this.productField);
    inPanel.add(this.keyField);

    final JPanel actionPanel = new JPanel(new GridLayout(3, 1, 5, 5));
    actionPanel.add(this.resetButton);
    // The empty label fills the middle cell so the client space button lands on the third row.
    actionPanel.add(new JLabel(""));
    actionPanel.add(this.clientSpaceButton);

    tmpPanel.add(regPanel, BorderLayout.WEST);
    tmpPanel.add(inPanel, BorderLayout.CENTER);
    tmpPanel.add(actionPanel, BorderLayout.EAST);

    // Placing the block at WEST keeps it at its preferred width instead of stretching it across
    // the panel.
    infoPanel.add(tmpPanel, BorderLayout.WEST);

    // The lower block has a titled border outside and 10-pixel padding inside.
    final JPanel p = new JPanel(new BorderLayout(5, 5));
    p.setBorder(new CompoundBorder(Borders.createTitledBorder(Messages.get(PfepMessages.LICENSE_SERVER_INFO_BUTTON)),
        new EmptyBorder(10, 10, 10, 10)));
    p.setBackground(Palette.background);

    final JPanel p2 = new JPanel(new BorderLayout(5, 10));

    // The last line holds the option label, the message field (which shows the key or the check
    // error) and the update button.
    final JPanel lastLinGauche = new JPanel(new BorderLayout(5, 5));
    lastLinGauche.add(this.optionLabel, BorderLayout.WEST);
    lastLinGauche.add(this.messageField, BorderLayout.CENTER);
    lastLinGauche.add(this.updateButton, BorderLayout.EAST);

    p2.add(lastLinGauche, BorderLayout.NORTH);
    p2.add(area, BorderLayout.CENTER);
    p2.add(new ContentPanel(buttonPanel), BorderLayout.SOUTH);

    p.add(p2, BorderLayout.WEST);
    // This empty 100 by 50 panel only reserves space under the lower block.
    final JPanel d5 = new JPanel();
    d5.setPreferredSize(new Dimension(100, 50));
    p.add(d5, BorderLayout.SOUTH);

    this.setBackground(Palette.background);
    this.setLayout(new BorderLayout(5, 5));
    this.setBorder(new EmptyBorder(10, 10, 10, 10));
    this.add(infoPanel, BorderLayout.NORTH);
    this.add(p, BorderLayout.CENTER);

    // Evenements
    this.closeButton.addActionListener(this);
    // All buttons report to actionPerformed, which tells them apart by object identity.
    this.updateButton.addActionListener(this);
    this.buyButton.addActionListener(this);
    this.resetButton.addActionListener(this);
    this.clientSpaceButton.addActionListener(this);
  }

  /**
   * Starts a licence check when no key is known, else shows the current licence.
   */
  @Override
  public void onShow() {
    // An empty key means none is known yet, so a check fills it in. A null key fails the equals
    // test and goes to updateFields.
    final String key = this.licence.getLicenceKey();
    if ("".equals(key)) {
      // renseigner la clef automatiquement
      this.startCheck();
    }
    else {
      this.updateFields(false);
    }
  }

  /**
   * Start check.
   */
  private void startCheck() {
    if (!this.checking) {
      // The flag is set before the thread starts, so a second click on update while the check runs
      // is ignored. LicenceCheckThread clears the flag in its finally block.
      this.checking = true;
      this.messageField.setText("");
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      final LicenceCheckThread licThread = new LicenceCheckThread(this);
      licThread.start();
    }
  }

  /**
   * Update fields.
   *
   * @param erreur the erreur
   */
  void updateFields(final boolean erreur) {
    // For an unregistered session only the name field changes; the other fields keep their
    // previous text.
    if (this.licence.isRegistered()) {
      this.nameField.setText(this.licence.getUserName());
      this.keyField.setText(this.licence.getForumPseudo());
      // With erreur true, the message field shows the check-error text in place of the licence
      // key.
      if (erreur) {
        this.messageField.setText(Messages.get(PfepMessages.LICENSE_CHECK_ERROR));
      }
      else {
        this.messageField.setText(this.licence.getLicenceKey());
      }
      this.productField.setText(Messages.get(PfepMessages.APP_NAME));
    }
    else {
      this.nameField.setText(Messages.get(PfepMessages.LICENSE_EVALUATION));
    }
  }

  /**
   * Action performed.
   *
   * @param event the event
   */
  @Override
  public void actionPerformed(final ActionEvent event) {
    final Object o = event.getSource();
    if (o == this.closeButton) {
      // Only an enclosing JDialog is disposed; in any other window the close button does nothing.
      final Window w = SwingUtilities.getWindowAncestor(this);
      if (w instanceof JDialog) {
        ((JDialog) w).dispose();
      }
    }
    else if (o == this.updateButton) {
      this.startCheck();
    }
    else if (o == this.buyButton) {
      try {
        // Opens a fixed purchase page in the default browser. Any failure, such as a malformed
        // URL, a desktop that cannot browse or an I/O error, is only logged.
        final String urlS = "http://www.vendor.example/fr/logiciel/acheter.htm?source=pfep&only_options";
        final URL url = new URL(urlS);
        final Desktop desktop = Desktop.getDesktop();
        desktop.browse(url.toURI());
      }
      catch (final Exception e) {
        AppSupport.logError(e);
      }
    }
    else if (o == this.resetButton) {
      // Nothing happens unless the user answers Yes.
      if (JOptionPane.showConfirmDialog(
          this,
          Messages.get(PfepMessages.CONFIRM_DELETE_LICENCE),
          Messages.get(MessageKey.QUESTION),
          JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
        // The session is reset before the file work, so it stays reset even when the file step
        // fails below.
        this.licence.resetLicence();
        try {
          // Two locations are handled. If licence.dat exists in the working directory, it is
          // renamed to licence.dat.ignore and the home directory file is left alone. Otherwise the
          // licence.dat in the home directory is deleted if present.
          File licenceFile = new File(System.getProperty("user.dir") + File.separator + "licence.dat");
          File ignoreFile;
          if (licenceFile.exists()) {
            // the licence file in the working directory is renamed instead of deleted
            ignoreFile = new File(System.getProperty("user.dir") + File.separator + "licence.dat.ignore");
            // An earlier ignore file is deleted first so the rename has a free target name.
            if (ignoreFile.exists()) {
              if (!ignoreFile.delete()) {
                throw new IOException("cannot delete old license file");
              }
            }
            if (licenceFile.exists()) {
              if (!licenceFile.renameTo(ignoreFile)) {
                throw new IOException("cannot delete license file");
              }
            }
          }
          else {
            licenceFile = new File(System.getProperty("user.home") + File.separator + "licence.dat");
            if (licenceFile.exists()) {
              if (!licenceFile.delete()) {
                throw new IOException("cannot delete license file");
              }
            }
          }
          // The fields are cleared only after the file step succeeds; an IOException skips this
          // and the restart message.
          this.nameField.setText("");
          this.keyField.setText("");
          this.messageField.setText("");
          this.productField.setText("");

          // Pending grids are reset and the user is told to restart.
          DownloadCenterDialog.resetPendingGrids();

          JOptionPane.showMessageDialog(
              this,
              Messages.get(PfepMessages.LICENCE_RESTART),
              Messages.get(MessageKey.INFORMATION),
              JOptionPane.INFORMATION_MESSAGE);
        }
        catch (final IOException e) {
          // Only the file step throws IOException here. The error is logged and a message is
          // shown, while the session reset above still holds.
          AppSupport.logError(e);
          JOptionPane.showMessageDialog(
              this,
              Messages.get(PfepMessages.DELETE_LICENCE_ERROR),
              Messages.get(MessageKey.ERROR),
              JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    else if (o == this.clientSpaceButton) {
      try {
        String urlS = "http://www.vendor.example/fr/pfep/infos-licence/";
        // A licence type above 1 selects the second address. For example, type 2 opens the general
        // page, while types 0 and 1 open the licence-info page.
        if (this.licence.getLicenceType() > 1) {
          urlS = "http://www.vendor.example/fr/pfep/";
        }
        final URL url = new URL(urlS);
        final Desktop desktop = Desktop.getDesktop();
        desktop.browse(url.toURI());
      }
      catch (final Exception e) {
        AppSupport.logError(e);
      }
    }
  }
}
