/*
 * Shows a given text, in a fixed-width font, inside a 600 by 600 modal dialog with a single close
 * button. The constructor builds the whole window, and any action received, which here can only
 * come from the close button, disposes it.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.export.ExportUtils;
import com.qualaza.lib.ui.widget.BaseDialog;
import com.qualaza.pfep.service.ApiSession;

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

/**
 * Custom dialog for preview
 *
 */
public final class PreviewDialog extends BaseDialog implements ActionListener {

    /**
     * Close button
     */
    private JButton closeButton;

    /**
     * Preview text area
     */
    private JTextArea textArea;

    
    /**
     * Constructor
     * @param parent: parent window
     * @param title: dialog title
     * @param text: content text
     */
    public PreviewDialog(Window parent, String title, String text) {
        // Application modality blocks the rest of the application until the preview is closed.
        super(parent, title, Dialog.ModalityType.APPLICATION_MODAL);
        
        /*-- Close button --*/
        this.closeButton = ExportUtils.createCloseButton();
        
        /*-- Text content --*/
        this.textArea = new JTextArea(text);
        // A fixed-width font keeps the columns of export text aligned.
        Font fixedFont = new Font("Monospaced", Font.PLAIN, 13);
        this.textArea.setFont(fixedFont);
        
        Container content = getContentPane();
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The outer scroll pane wraps the whole panel, while the inner one wraps only the text, so
        // long text scrolls inside the area.
        JScrollPane viewport = new JScrollPane(panel);
        content.add(viewport);
        
        /*-- Text zone --*/
        panel.add(new JScrollPane(this.textArea), BorderLayout.CENTER);
        
        /*-- Button --*/
        JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        buttonBar.add(this.closeButton);
        panel.add(buttonBar, BorderLayout.SOUTH);
        
        /*-- Configuration --*/
        setSize(600, 600);
        // The close button is the only source this dialog registers with itself as listener.
        this.closeButton.addActionListener(this);
        ApiSession.getCurrent().sendPageView("exportpreview/", "DialogExportPreview");
    }
    
    
    /**
     * Manage actions
     * @param ev: event
     */
    public final void actionPerformed(ActionEvent ev) {
        // No source check is needed, because the close button is the only registered source.
        dispose();
    }
}
