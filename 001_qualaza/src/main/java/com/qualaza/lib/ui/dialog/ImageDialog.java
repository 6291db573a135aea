/*
 * Modal, fixed-size dialog that reads an image from the URL string it is given and shows it in a
 * ClickableImagePanel. The panel receives a UrlFinder that always returns urlSource, and releasing
 * the mouse over the image closes the dialog through DismissListener.
 */
package com.qualaza.lib.ui.dialog;

import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.ClickableImagePanel;
import com.qualaza.lib.ui.toolbox.UrlFinder;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

public final class ImageDialog extends CancellableDialog implements ActionListener {
    private ClickableImagePanel imagePanel;

    public ImageDialog(Window parent, String title, String imageLocator, final String urlSource) {
        super(parent, title, Dialog.ModalityType.APPLICATION_MODAL);
        this.setTitle(title);

        Container contentPane = getContentPane();

        // Any failure, from a malformed locator to a read error, ends this block with nothing
        // added, so the content pane stays empty and imagePanel stays null.
        try {
            URL url = new URL(imageLocator);
            BufferedImage originalImage = ImageIO.read(url);
            imagePanel = new ClickableImagePanel(originalImage, null, new UrlFinder() {
                public String getUrl() {
                    return urlSource;
                }
            });

            contentPane.add(imagePanel, BorderLayout.CENTER);
        } catch (Exception e) {
        }

        // Packing after the panel is added sizes the window to fit the image; with no panel it
        // packs around an empty content pane.
        super.pack();
        setResizable(false);

        // The panel is missing when the image could not be loaded
        if (imagePanel != null) {
            imagePanel.addMouseListener(new DismissListener(this));
        }

    }

    @Override
    public final void actionPerformed(ActionEvent e) {
    }
}
