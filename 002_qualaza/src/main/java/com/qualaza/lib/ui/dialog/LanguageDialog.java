/*
 * Modal chooser with three flag images above three radio buttons in matching columns for French,
 * English and Italian. The button for the current Messages locale is preselected. Pressing OK
 * passes the selected locale to Messages.setLocale, which saves it and reloads every registered
 * bundle, and then closes the dialog whether or not saving succeeded.
 */
package com.qualaza.lib.ui.dialog;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.FillPanel;
import com.qualaza.lib.ui.widgets.ImagePanel;
import com.qualaza.lib.util.AppUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public final class LanguageDialog extends EscapeClosableDialog implements ActionListener {
    private JRadioButton              englishButton;
    private JRadioButton              frenchButton;
    private JRadioButton              italianButton;
    private JButton                   okButton;

    public LanguageDialog(Window parent, String title) {
        super(null, title, Dialog.ModalityType.APPLICATION_MODAL);
        this.setTitle(title);

        Container contentPane = getContentPane();

        JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
        centerPanel.setBorder(new EmptyBorder(20, 20, 20, 20));
        contentPane.add(centerPanel);

        // The group makes selecting one language clear the other two.
        ButtonGroup group = new ButtonGroup();

        englishButton = new JRadioButton();
        frenchButton = new JRadioButton();
        italianButton = new JRadioButton();

        group.add(englishButton);
        group.add(frenchButton);
        group.add(italianButton);

        okButton = AppUtils.createOkButton();

        // Both rows are one-by-three grids filled in the same order, so each flag sits above its
        // own button; reordering one row without the other would pair flags with the wrong
        // languages.
        JPanel northPanel = new JPanel(new GridLayout(1, 3, 5, 5));

        northPanel.add(new FillPanel(ImagePanel.fromResource("lib/images/flag_france.png")));
        northPanel.add(new FillPanel(ImagePanel.fromResource("lib/images/flag_england.png")));
        northPanel.add(new FillPanel(ImagePanel.fromResource("lib/images/flag_italia.png")));

        JPanel rawButtonsPanel = new JPanel(new GridLayout(1, 3, 5, 5));

        rawButtonsPanel.add(new FillPanel(frenchButton));
        rawButtonsPanel.add(new FillPanel(englishButton));
        rawButtonsPanel.add(new FillPanel(italianButton));

        JPanel buttonsPanel = new FillPanel(okButton);

        centerPanel.add(northPanel, BorderLayout.NORTH);
        centerPanel.add(rawButtonsPanel, BorderLayout.CENTER);
        centerPanel.add(buttonsPanel, BorderLayout.SOUTH);

        // Anything other than English or Italian, including the French fallback after a failed
        // settings read, preselects French, matching how Messages maps unknown codes.
        if (Messages.getInstance().getLocale().equals(Locale.ENGLISH)) {
            englishButton.setSelected(true);
        } else if (Messages.getInstance().getLocale().equals(Locale.ITALIAN)) {
            italianButton.setSelected(true);
        } else {
            frenchButton.setSelected(true);
        }

        okButton.addActionListener(this);

        setSize(320, 180);
        setResizable(false);

    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // French is chosen whenever neither English nor Italian is selected. A failed save is
        // logged and the dialog still closes, and because Messages saves before switching, the
        // language then stays as it was.
        try {
            if (englishButton.isSelected()) {
                Messages.getInstance().setLocale(Locale.ENGLISH);
            } else if (italianButton.isSelected()) {
                Messages.getInstance().setLocale(Locale.ITALIAN);
            } else {
                Messages.getInstance().setLocale(Locale.FRENCH);
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

        dispose();
    }
}
