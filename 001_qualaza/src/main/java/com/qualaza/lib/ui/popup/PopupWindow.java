package com.qualaza.lib.ui.popup;

import com.qualaza.lib.util.LogHelper;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Popup sent by the server: shows the image at the given address; a click on it opens the link
 * in the browser and closes the popup.
 */
public class PopupWindow extends JDialog {

    public PopupWindow(Frame owner, String title, String image, final String link) {
        super(owner, title, false);
        JLabel label = new JLabel();
        try {
            label.setIcon(new ImageIcon(new URL(image)));
        } catch (Exception ex) {
            LogHelper.log(ex);
        }
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        label.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    Desktop.getDesktop().browse(new URL(link).toURI());
                } catch (Exception ex) {
                    LogHelper.log(ex);
                }
                dispose();
            }
        });
        getContentPane().add(label);
        pack();
    }
}
