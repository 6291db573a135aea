/*
 * Edits the single grid price stored statically on SimpleGrid. The field is filled with the
 * current price when the dialog opens. Confirming stores the parsed field value and closes the
 * dialog, while the other button cancels without storing anything.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Prix d'une grille
 */
public final class GridPriceDialog extends EscapeClosableDialog implements ActionListener {
    private JTextField priceField = AppUtils.createDecimalField(5);
    /**
     * Built with createCancelButton. Pressing it calls cancel() and leaves the price unchanged.
     */
    private JButton okButton = AppUtils.createCancelButton();
    /**
     * Built with createOkButton. Pressing it saves the price and disposes the dialog.
     */
    private JButton cancelButton = AppUtils.createOkButton();

    /**
     * Constructeur
     *
     * @param owner fenetre parent
     */
    public GridPriceDialog(Window owner) {
        super(owner, Messages.translate(UiText.DIALOG_GRID_PRICE), Dialog.ModalityType.APPLICATION_MODAL);
        Container mainPane = this.getContentPane();
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        mainPane.add(mainPanel);

        JPanel card1 = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 5));
        card1.add(new JLabel(Messages.translate(UiText.PRICE1)));
        card1.add(priceField);
        card1.add(new JLabel("\u20ac"));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        mainPanel.add(card1, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        pack();

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Set after pack, so the field's width comes from its five columns and not from the text.
        // For example, a price of 1.5 appears as 1.5.
        priceField.setText(Float.toString(SimpleGrid.getGridPrice()));
    }

    /**
     * Gestionnaire d'événement source
     *
     * @param e transmis par le widget
     */
    public final void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if (source == okButton)
        {
            this.cancel();
        }
        else if (source == cancelButton)
        {
            float price = AppUtils.getFloatValue(priceField);
            // setGridPrice is static, so every later SimpleGrid.getGridPrice call sees the new
            // value, including the next time this dialog opens.
            SimpleGrid.setGridPrice(price);

            this.dispose();
        }
    }
}
