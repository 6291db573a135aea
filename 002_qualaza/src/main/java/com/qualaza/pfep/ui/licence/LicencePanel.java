package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.FillPanel;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.pfep.licence.LicenseManager;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.LicenceManager;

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
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Panneau de gestion de la licence PFEP.
 * <p>
 * Ce panneau permet de vérifier et afficher l'état de la licence utilisateur,
 * de consulter les informations du serveur, et de gérer les actions liées à la
 * licence (vérification, réinitialisation, ouverture de l'espace client).
 */
public final class LicencePanel extends FillPanel implements ActionListener {

    /** Gestionnaire de licence contenant les informations de l'utilisateur. */
    LicenseManager licence;
    /** Champ affichant le statut de la licence (évaluation ou enregistrée). */
    private JTextField statusField;
    /** Champ affichant la clé de licence. */
    private JTextField licenceKeyField;
    /** Champ affichant les messages du serveur. */
    private JTextField messageField;
    /** Champ affichant le nom du produit. */
    private JTextField productField;
    /** Bouton de rafraîchissement des informations de licence. */
    private JButton refreshButton;
    /** Bouton d'affichage des informations du serveur. */
    private JButton serverInfoButton;
    /** Bouton de fermeture du panneau. */
    private JButton closeButton;
    /** Bouton de réinitialisation de la licence. */
    private JButton resetButton;
    /** Bouton d'ouverture de l'espace client. */
    private JButton openClientSpaceButton;
    /** Indicateur de vérification en cours. */
    boolean checking = false;
    /** Label pour le nom de l'utilisateur. */
    private JLabel yourNameLabel;
    /** Label pour l'inscription. */
    private JLabel registerLabel;
    /** Label pour le pseudo forum. */
    private JLabel forumPseudoLabel;
    /** Label pour l'option. */
    private JLabel optionLabel;

    /**
     * Constructeur du panneau de licence.
     * <p>
     * Initialise tous les composants de l'interface : champs de texte pour
     * les informations de licence, boutons d'action, et labels. Configure
     * également le layout et les listeners d'événements.
     * 
     * @param licence gestionnaire de licence utilisateur
     * @param showCloseButton true pour afficher le bouton de fermeture
     */
    public LicencePanel(LicenseManager licence, boolean showCloseButton) {
        // Stored before any check can start; LicenceCheckThread reads this package-private field
        // directly, and onShow dereferences it without a null check.
        this.licence = licence;

        // The four display fields share one setup: 15 columns, read-only, centred, on a white
        // background to match the panel.
        statusField = new JTextField(15);
        statusField.setEditable(false);
        statusField.setHorizontalAlignment(JTextField.CENTER);
        statusField.setBackground(LookAndFeelDefaults.whiteColor);

        licenceKeyField = new JTextField(15);
        licenceKeyField.setEditable(false);
        licenceKeyField.setHorizontalAlignment(JTextField.CENTER);
        licenceKeyField.setBackground(LookAndFeelDefaults.whiteColor);

        messageField = new JTextField(15);
        messageField.setEditable(false);
        messageField.setHorizontalAlignment(JTextField.CENTER);
        messageField.setBackground(LookAndFeelDefaults.whiteColor);

        productField = new JTextField(15);
        productField.setEditable(false);
        productField.setHorizontalAlignment(JTextField.CENTER);
        productField.setBackground(LookAndFeelDefaults.whiteColor);

        refreshButton = AppUtils.createBlueButton(Messages.translate(UiText.LICENSE_UPDATE), ImageLoader.loadIcon("main/images/new/refresh.png"), null);

        serverInfoButton = new JButton(Messages.translate(UiText.LICENSE_SERVER_INFO_BUTTON));

        closeButton = AppUtils.createOkButton();

        registerLabel = new JLabel(Messages.translate(UiText.REGISTER_LICENCE));
        yourNameLabel = new JLabel(Messages.translate(UiText.LICENCE_YOURNAME));
        forumPseudoLabel = new JLabel(Messages.translate(UiText.QUALAZA_FORUM_PSEUDO));
        optionLabel = new JLabel(Messages.translate(UiText.LICENCE_OPTION));
        resetButton = AppUtils.createCancelButton();
        // Reuses the cancel-button styling but replaces its text, so the button looks like a
        // cancel action and labels itself as a reset.
        resetButton.setText(Messages.translate(UiText.BUTTON_RESET_COMBI_1X2));
        openClientSpaceButton = new JButton(Messages.translate(UiText.LICENSE_OPEN_ESPACE_CLIENT_BUTTON));

        // Uniformize label sizes so all labels have the same width and height
        Dimension d1 = registerLabel.getPreferredSize();
        Dimension d2 = yourNameLabel.getPreferredSize();
        Dimension d4 = optionLabel.getPreferredSize();

        // Only three labels are measured. For example, widths of 80, 120 and 95 give 120, and all
        // four labels, including forumPseudoLabel, are then set to 120 wide.
        int maxW = Math.max(d1.width, d2.width);
        maxW = Math.max(maxW, d4.width);

        int maxH = Math.max(d1.height, d2.height);
        maxH = Math.max(maxH, d4.height);

        Dimension labelsPref = new Dimension(maxW, maxH);

        // Giving every label the same preferred size keeps the label column a fixed width, so its
        // rows stay aligned with the value rows.
        registerLabel.setPreferredSize(labelsPref);
        yourNameLabel.setPreferredSize(labelsPref);
        forumPseudoLabel.setPreferredSize(labelsPref);
        optionLabel.setPreferredSize(labelsPref);

        // The 12 rows by 60 columns set the preferred size of the text area. With opacity off, the
        // white panel background shows through, and word wrapping avoids splitting words across
        // lines.
        JTextArea body = new JTextArea(12, 60);
        body.setText(Messages.translate(UiText.LICENSE_INFO));
        // Uses the status field's font so the body text matches the value fields.
        body.setFont(statusField.getFont());
        body.setOpaque(false);
        body.setLineWrap(true);
        body.setWrapStyleWord(true);
        body.setBorder(new EmptyBorder(20, 20, 20, 20));

        JPanel buttonsPanel = new JPanel(new SpacingLayout(Orientation.HORIZONTAL));
        buttonsPanel.add(serverInfoButton);
        if (showCloseButton) {
            buttonsPanel.add(closeButton);
        }

        JPanel yourInfoPanel = new JPanel(new BorderLayout(5, 5));
        yourInfoPanel.setBackground(LookAndFeelDefaults.whiteColor);
        yourInfoPanel.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.LICENSE_YOUR_INFO)));

        JPanel yourInfoContentPanel = new JPanel(new BorderLayout(5, 5));
        yourInfoContentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        // The three grids each have three rows and are paired by position only. For example, the
        // forum pseudo label faces licenceKeyField, which updateFields fills with the forum
        // pseudo.
        JPanel labelsPanel = new JPanel(new GridLayout(3, 1, 5, 5));
        labelsPanel.add(yourNameLabel);
        labelsPanel.add(registerLabel);
        labelsPanel.add(forumPseudoLabel);

        JPanel valuesPanel = new JPanel(new GridLayout(3, 1, 5, 5));
        valuesPanel.add(statusField);
        valuesPanel.add(productField);
        valuesPanel.add(licenceKeyField);

        JPanel actionsPanel = new JPanel(new GridLayout(3, 1, 5, 5));
        actionsPanel.add(resetButton);
        // This empty label holds the middle row so the open-client-space button stays on row
        // three, next to the forum pseudo.
        actionsPanel.add(new JLabel(""));
        actionsPanel.add(openClientSpaceButton);

        yourInfoContentPanel.add(labelsPanel, BorderLayout.WEST);
        yourInfoContentPanel.add(valuesPanel, BorderLayout.CENTER);
        yourInfoContentPanel.add(actionsPanel, BorderLayout.EAST);

        // Placed WEST so the content keeps its preferred width instead of stretching across the
        // border.
        yourInfoPanel.add(yourInfoContentPanel, BorderLayout.WEST);

        JPanel licenceServerInfoPanel = new JPanel(new BorderLayout(5, 5));
        licenceServerInfoPanel.setBorder(new CompoundBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.LICENSE_SERVER_INFO_BUTTON)), new EmptyBorder(10, 10, 10, 10)));
        licenceServerInfoPanel.setBackground(LookAndFeelDefaults.whiteColor);

        JPanel serverInfoContentPanel = new JPanel(new BorderLayout(5, 10));

        JPanel optionLabelsPanel = new JPanel(new BorderLayout(5, 5));
        optionLabelsPanel.add(optionLabel, BorderLayout.WEST);
        optionLabelsPanel.add(messageField, BorderLayout.CENTER);
        optionLabelsPanel.add(refreshButton, BorderLayout.EAST);

        serverInfoContentPanel.add(optionLabelsPanel, BorderLayout.NORTH);
        serverInfoContentPanel.add(body, BorderLayout.CENTER);
        serverInfoContentPanel.add(new FillPanel(buttonsPanel), BorderLayout.SOUTH);

        licenceServerInfoPanel.add(serverInfoContentPanel, BorderLayout.WEST);

        // Espace en bas
        JPanel bottomSpace = new JPanel();
        // In the SOUTH slot of a BorderLayout, only the 50 px height counts; the width is
        // stretched to fit.
        bottomSpace.setPreferredSize(new Dimension(100, 50));
        licenceServerInfoPanel.add(bottomSpace, BorderLayout.SOUTH);

        setBackground(LookAndFeelDefaults.whiteColor);
        // The layout must be in place before the NORTH/CENTER add calls below, because those
        // constraints only apply to BorderLayout.
        setLayout(new BorderLayout(5, 5));
        setBorder(new EmptyBorder(10, 10, 10, 10));

        this.add(yourInfoPanel, BorderLayout.NORTH);
        this.add(licenceServerInfoPanel, BorderLayout.CENTER);
        // The close button gets its listener even when it was not added to the panel; in that case
        // it can never fire.
        closeButton.addActionListener(this);
        refreshButton.addActionListener(this);
        serverInfoButton.addActionListener(this);
        resetButton.addActionListener(this);
        openClientSpaceButton.addActionListener(this);
    }

    /**
     * Rafraîchit le contenu du panneau.
     * <p>
     * Si aucun message du serveur n'est connu, lance une vérification
     * de la licence. Sinon, met à jour les champs d'affichage avec les
     * informations existantes.
     */
    @Override
    public final void onShow() {
        // An empty server message means no check has run yet, so the first display starts one. A
        // null message fails this test and goes straight to updateFields.
        if ("".equals(licence.getServerMessage()))
            startLicenceCheck();
        else
            updateFields(false);
    }

    /**
     * Démarre la vérification de la licence en arrière-plan.
     * <p>
     * Vérifie s'il n'y a pas déjà une vérification en cours, puis lance
     * un thread de vérification et change le curseur en mode attente.
     */
    private void startLicenceCheck() {
        // A second request while a check is running is ignored. LicenceCheckThread clears the flag
        // in its finally block.
        if (!checking) {
            checking = true;
            // Clears any earlier server text so it is not shown while the new check runs.
            messageField.setText("");
            // Changer le curseur pour indiquer la vérification en cours (mode attente)
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // The server check runs off the event thread; LicenceUpdateTask restores the cursor
            // when it finishes.
            LicenceCheckThread t = new LicenceCheckThread(this);
            t.start();
        }
    }

    /**
     * Met à jour les champs d'affichage avec les informations de licence.
     * <p>
     * Affiche le statut de la licence (enregistrée ou évaluation), la clé de
     * licence, les messages du serveur (avec gestion des erreurs), et le nom
     * du produit.
     * 
     * @param withErrors true si des erreurs ont été détectées lors de la vérification
     */
    final void updateFields(boolean withErrors) {
        // Only a registered licence fills the key, message and product fields. In evaluation mode
        // those fields keep whatever text they already had.
        if (licence.isRegistered()) {
            // The status field shows the owner name and the key field shows the forum pseudo,
            // matching the labels beside them.
            statusField.setText(licence.getOwnerName());
            licenceKeyField.setText(licence.getForumPseudo());

            // After a failed check, a generic error text replaces the server message.
            if (withErrors)
                messageField.setText(Messages.translate(UiText.LICENSE_CHECK_ERROR));
            else
                messageField.setText(licence.getServerMessage());

            productField.setText(Messages.translate(UiText.APP_NAME));
        } else {
            statusField.setText(Messages.translate(UiText.LICENSE_EVALUATION));
        }
    }

    /**
     * Gère les événements d'action sur les boutons.
     * <p>
     * Traite les clics sur : fermeture du panneau, rafraîchissement de la
     * licence, affichage des informations serveur (ouvre le navigateur),
     * réinitialisation de la licence (avec confirmation), et ouverture de
     * l'espace client (selon le niveau de licence).
     * 
     * @param e l'événement d'action déclenché
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == closeButton) {
            // Closing only works when the panel sits inside a JDialog; in any other window the
            // click does nothing.
            Window window = SwingUtilities.getWindowAncestor(LicencePanel.this);
            if (window instanceof JDialog) {
                JDialog d = (JDialog) window;
                d.dispose();
            }
        }
        else if (source == refreshButton) {
            startLicenceCheck();
        }
        else if (source == serverInfoButton) {
            try {
                // Any failure to build the URL or open the browser, including Desktop being
                // unsupported, is only logged. The user sees no message.
                URL url = new URL("http://www.software-vendor.example/fr/logiciel/acheter.htm?source=pfep&only_options");
                Desktop.getDesktop().browse(url.toURI());
            } catch (Exception ex) {
                AppUtils.logException(ex);
                return;
            }
        }
        else if (source == resetButton) {
            LicencePanel parent = LicencePanel.this;
            int response = JOptionPane.showConfirmDialog(parent, Messages.translate(UiText.CONFIRM_DELETE_LICENCE), Messages.translate(MessageKey.QUESTION), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Only an explicit YES continues. Closing the dialog returns CLOSED_OPTION, which is
            // treated as a no.
            if (response == JOptionPane.YES_OPTION) {
                // Supprimer la licence
                parent.licence.removeLicence();

                // Tenter de supprimer le fichier de licence (à la racine ou dans le profil utilisateur)
                try {
                    // A licence.dat in the working directory is renamed to licence.dat.ignore
                    // rather than deleted. The copy in the home directory is only looked at when
                    // the working directory has none, and it is deleted outright.
                    File destFile = new File(System.getProperty("user.dir") + File.separator + "licence.dat");

                    if (destFile.exists()) {
                        File backFile = new File(System.getProperty("user.dir") + File.separator + "licence.dat.ignore");

                        // Supprimer l'ancienne copie ignorée avant de renommer le fichier de licence
                        if (backFile.exists()) {
                            // The earlier .ignore copy is removed first because File.renameTo onto
                            // an existing file can fail on some platforms.
                            if (!backFile.delete())
                                throw new IOException("cannot delete old license file");
                        }

                        if (destFile.exists()) {
                            if (!destFile.renameTo(backFile))
                                throw new IOException("cannot delete license file");
                        }
                    } else {
                        // Supprimer le fichier dans le répertoire personnel
                        destFile = new File(System.getProperty("user.home") + File.separator + "licence.dat");

                        if (destFile.exists()) {
                            if (!destFile.delete())
                                throw new IOException("cannot delete license file");
                        }
                    }

                    // Effacer les champs
                    parent.statusField.setText("");
                    parent.licenceKeyField.setText("");
                    parent.messageField.setText("");
                    parent.productField.setText("");
                    // The fields are cleared and LicenceManager is reset only when the file step
                    // succeeds; an IOException skips both and shows the error dialog instead.
                    LicenceManager.reset();

                    JOptionPane.showMessageDialog(parent, Messages.translate(UiText.LICENCE_RESTART), Messages.translate(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
                } catch (IOException ex) {
                    AppUtils.logException(ex);
                    JOptionPane.showMessageDialog(parent, Messages.translate(UiText.DELETE_LICENCE_ERROR), Messages.translate(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else if (source == openClientSpaceButton) {
            try {
                // Ouvrir la page adaptée au niveau de licence
                String url_txt;
                // A level above 1 opens the client page; a level of 1 or lower opens the licence
                // information page.
                if (licence.getLicenceLevel() > 1)
                    url_txt = "http://www.software-vendor.example/fr/pfep/";
                else
                    url_txt = "http://www.software-vendor.example/fr/pfep/infos-licence/";

                URL url = new URL(url_txt);
                Desktop.getDesktop().browse(url.toURI());

            } catch (Exception ex) {
                AppUtils.logException(ex);
                return;
            }
        }
    }
}
