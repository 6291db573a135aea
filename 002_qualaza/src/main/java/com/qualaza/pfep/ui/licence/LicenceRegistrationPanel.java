package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.FillPanel;
import com.qualaza.lib.ui.widgets.ImagePanel;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Panneau d'enregistrement de licence PFEP.
 * <p>
 * Ce panneau permet à l'utilisateur de saisir sa clé de licence pour activer
 * le logiciel. Il affiche des informations sur la licence et propose des
 * boutons d'action pour naviguer vers le site web ou valider la clé.
 */
public final class LicenceRegistrationPanel extends FillPanel implements ActionListener {

    /** Champ de saisie du nom associé à la licence. */
    private JTextField keyNameField;
    /** Champ de saisie du préfixe de la clé de licence. */
    private JTextField keyPrefixField;
    /** Champ de saisie du suffixe de la clé de licence. */
    private JTextField keySuffixField;
    /** Bouton d'annulation et de fermeture du panneau. */
    private JButton closeButton;
    /** Bouton d'ouverture de la page web d'information sur la licence. */
    private JButton infoButton;
    /** Bouton de validation de la clé de licence. */
    private JButton okButton;
    /** URL de la page web d'information sur la licence. */
    private String siteUrl;

    /**
     * Constructeur du panneau d'enregistrement de licence.
     * 
     * @param siteUrl URL de la page web d'information sur la licence
     */
    public LicenceRegistrationPanel(String siteUrl) {
        // Delegates to the two-argument constructor with the cancel button hidden.
        this(siteUrl, false);
    }

    /**
     * Constructeur du panneau d'enregistrement de licence.
     * <p>
     * Initialise tous les composants de l'interface : champs de saisie pour
     * le nom et la clé, boutons d'action, et disposition des éléments.
     * 
     * @param siteUrl URL de la page web d'information sur la licence
     * @param showCloseButton true pour afficher le bouton d'annulation
     */
    public LicenceRegistrationPanel(String siteUrl, boolean showCloseButton) {
        super();
        this.siteUrl = siteUrl;
        // The name field is 24 columns wide and each half of the key is 11 columns wide.
        keyNameField = new JTextField(24);
        keyPrefixField = new JTextField(11);
        keySuffixField = new JTextField(11);
        closeButton = AppUtils.createCancelButton();
        infoButton = new JButton(Messages.translate(UiText.REGISTER_INFO_LICENCE));
        okButton = new JButton(Messages.translate(MessageKey.OK));

        setLayout(new BorderLayout(5, 5));
        setBorder(new EmptyBorder(10, 10, 10, 10));
        setBackground(LookAndFeelDefaults.whiteColor);
        setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.REGISTER_PANEL_TITLE)));

        JPanel licencePanel = new JPanel(new BorderLayout(5, 5));

        // The two rows pair the name label with the name field and the licence label with the
        // split key row.
        JPanel labelsPanel = new JPanel(new GridLayout(2, 1, 5, 5));
        labelsPanel.add(new JLabel(Messages.translate(UiText.LICENCE_YOURNAME)));
        labelsPanel.add(new JLabel(Messages.translate(UiText.REGISTER_LICENCE)));

        JPanel editsPanel = new JPanel(new GridLayout(2, 1, 5, 5));

        JPanel editsSubPanel = new JPanel(new SpacingLayout(Orientation.HORIZONTAL));
        editsSubPanel.add(keyPrefixField);
        // A centred separator sits between the two halves of the key.
        editsSubPanel.add(new JLabel(" - ", JLabel.CENTER));
        editsSubPanel.add(keySuffixField, BorderLayout.EAST);

        editsPanel.add(keyNameField);
        editsPanel.add(editsSubPanel);

        licencePanel.add(labelsPanel, BorderLayout.WEST);
        licencePanel.add(editsPanel, BorderLayout.CENTER);

        ImagePanel logoPanel = ImagePanel.fromResource("lib/images/new/logo_licence.png");
        licencePanel.add(new FillPanel(logoPanel), BorderLayout.EAST);

        JTextArea textArea = AppUtils.createTextArea(Messages.translate(UiText.REGISTER_WARNING1), 3, 50);
        JPanel buttonsPanel = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 5));
        // When shown, the cancel button comes first in the row. Its listener is added either way.
        if (showCloseButton) {
            buttonsPanel.add(closeButton);
        }
        buttonsPanel.add(infoButton);
        buttonsPanel.add(okButton);

        JPanel bottomSpace = new JPanel();
        // Reserves 150 px of height below the buttons in the vertical stack.
        bottomSpace.setPreferredSize(new Dimension(100, 150));

        JPanel northPanel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 5));
        northPanel.add(licencePanel);
        northPanel.add(textArea);
        northPanel.add(buttonsPanel);
        northPanel.add(bottomSpace);

        this.add(new FillPanel(northPanel), BorderLayout.CENTER);

        closeButton.addActionListener(this);
        infoButton.addActionListener(this);
        okButton.addActionListener(this);
    }

    /**
     * Gère les événements d'action sur les boutons.
     * <p>
     * Traite les clics sur : fermeture du panneau, ouverture web de la page
     * d'information sur la licence, et validation de la clé (toujours
     * refusée).
     * 
     * @param e l'événement d'action déclenché
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == closeButton) {
            // Closing only disposes a JDialog ancestor; any other window is left open.
            Window window = SwingUtilities.getWindowAncestor(LicenceRegistrationPanel.this);
            if (window instanceof JDialog) {
                JDialog d = (JDialog) window;
                d.dispose();
            }
        }
        else if (source == infoButton) {
            try {
                // A null or malformed siteUrl makes the URL constructor throw. The exception is
                // logged and nothing is shown to the user.
                URL url = new URL(siteUrl);
                Desktop.getDesktop().browse(url.toURI());

            } catch (Exception ex) {
                AppUtils.logException(ex);
                return;
            }
        }
        else if (source == okButton) {
            JOptionPane.showMessageDialog(LicenceRegistrationPanel.this, Messages.translate(UiText.LICENSE_WRONG), Messages.translate(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
        }

    }

}
