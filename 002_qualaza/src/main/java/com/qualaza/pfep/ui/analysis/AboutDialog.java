/*
 * Builds the application's modal About box: an image from the resource main/images/pronofoot.png
 * on the left, the translated name/version and about text stacked in the centre, and an OK button
 * at the bottom. The button gets its close listener only after pack() has sized the dialog.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.FillPanel;
import com.qualaza.lib.ui.widgets.ImagePanel;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * About dialog of the application
 */
public final class AboutDialog extends EscapeClosableDialog {
  private JButton closeButton = AppUtils.createOkButton();

  /**
   * Creates a new instance of AboutDialog
   */
  public AboutDialog(Window owner) {
    // APPLICATION_MODAL blocks input to every other window of the application while the box is
    // open.
    super(owner, Messages.translate(UiText.ABOUT_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

    // Creates panels
    Container contentPane = getContentPane();

    JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
    contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    contentPane.add(contentPanel);
    contentPanel.add(ImagePanel.fromResource("main/images/pronofoot.png"), BorderLayout.WEST);
    // Two rows in one column, with the name/version label above the about text.
    JPanel textPanel = new JPanel(new GridLayout(2, 1, 10, 5));
    textPanel.add(new JLabel(Messages.translate(UiText.APP_NAME_VER)));
    textPanel.add(new JLabel(Messages.translate(UiText.ABOUT_CONTENT)));
    contentPanel.add(textPanel, BorderLayout.CENTER);
    contentPanel.add(new FillPanel(closeButton), BorderLayout.SOUTH);
    // Sizes the dialog to the preferred sizes of the image, labels and button before it is shown.
    pack();
    closeButton.addActionListener(new DialogCloseListener(this));
  }
}
