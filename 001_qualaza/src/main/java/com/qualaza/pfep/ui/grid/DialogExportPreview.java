/*
 * Shows a block of text in an editable monospaced area inside a modal dialog of fixed size, closed
 * by its single OK button. The constructor builds the layout, wires the button and reports a page
 * view to the shared client.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.toolbox.CancellableDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class DialogExportPreview extends CancellableDialog implements ActionListener
{  
  private JButton mButtonOk   = ButtonFactory.getOkButton();
  private JTextArea  mTextArea;

  public DialogExportPreview(Window parent, String title, String text)
  {
    super(parent, title, Dialog.ModalityType.APPLICATION_MODAL);

    mTextArea = new JTextArea(text);
    // A fixed-width font keeps columns of characters aligned.
    Font font = new Font("Monospaced", Font.PLAIN, 13);
    mTextArea.setFont(font);
    
    Container cont = getContentPane();
    JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
    mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    // The main panel is wrapped in its own scroll pane, in addition to the one around the text
    // area.
    cont.add(new JScrollPane(mainPanel));

    mainPanel.add(new JScrollPane(mTextArea), BorderLayout.CENTER);

    JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    toolbar.add(mButtonOk);
    mainPanel.add(toolbar, BorderLayout.SOUTH);

    // A fixed 600 by 600 size is set instead of pack, so long text scrolls inside the area instead
    // of growing the dialog.
    setSize(600,600);

    mButtonOk.addActionListener(this);
    com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("exportpreview/", "DialogExportPreview");
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Only the OK button is registered, so any action closes the dialog.
    dispose();
  }
};
