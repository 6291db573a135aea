/*
 * Lets the user pick a grid file and an import format; callers then read the choice from the
 * widgets through getStatus and getFilePath. The radio buttons share one group with auto-detect
 * preselected. The path can be typed or chosen with a file browser, and the confirming button is
 * enabled only while a path is entered or the no-team option is selected. The last browsed
 * directory is read from and written back to the GRID_STORAGE settings under CurrentFilePath, with
 * the user's home directory as the fallback.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.util2.FileDialogs;
import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.storage.OptionKey;
import com.qualaza.lib.storage.SettingsStore;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Import de grilles depuis un fichier
 */
public final class GridImportDialog extends EscapeClosableDialog implements ActionListener
{
    private JRadioButton autoDetectButton;  // Auto
    private JRadioButton singleFileButton;  // Séquence
    private JRadioButton multipleFileButton;// Liste de grilles
    private JRadioButton pfepFileButton;
    private JRadioButton noTeamFileButton;  // Challenge sans Equipe
    private JTextField filePathField;       // chemin du fichier à importer
    /**
     * Built with createOkButton and disabled until updateButtonState finds a path or the no-team
     * choice. Pressing it disposes the dialog.
     */
    private JButton closeButton;
    /**
     * Built with createCancelButton. Pressing it calls cancel().
     */
    private JButton okButton;
    private JButton browseButton;
    /**
     * Starting folder for the file browser. After each browse that returns a usable path, it
     * becomes the chosen file's parent folder.
     */
    private String lastDirectory = "";

    /**
     * Constructeur
     *
     * @param owner fenetre parent
     */
    public GridImportDialog(Window owner, BetGrid grid)
    {
        super(owner, Messages.translate(UiText.GRID_IMPORT_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

        Container mainPane = this.getContentPane();
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        mainPane.add(mainPanel);

        autoDetectButton = new JRadioButton(Messages.translate(UiText.RADIO_FILE_AUTO_DETECT));
        singleFileButton = new JRadioButton(Messages.translate(UiText.RADIO_FILE_SINGLE_GRID));
        multipleFileButton = new JRadioButton(Messages.translate(UiText.RADIO_FILE_MULTIPLE_GRID));
        pfepFileButton = new JRadioButton(Messages.translate(UiText.RADIO_FILE_PFEP));
        noTeamFileButton = new JRadioButton(Messages.translate(UiText.RADIO_FILE_CHALLENGE_NOUTEAM));

        filePathField = new JTextField(20);

        browseButton = new JButton(Messages.translate(UiText.BROWSE));

        closeButton = AppUtils.createOkButton();
        closeButton.setEnabled(false);

        okButton = AppUtils.createCancelButton();

        ButtonGroup group = new ButtonGroup();
        group.add(autoDetectButton);
        group.add(singleFileButton);
        group.add(multipleFileButton);
        group.add(pfepFileButton);
        group.add(noTeamFileButton);

        autoDetectButton.setSelected(true);

        JPanel typePanel = new JPanel(new BorderLayout(5, 5));
        typePanel.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.GROUP_FILE_TYPE)));
        // Four rows for four choices; the no-team button is placed in its own panel further down.
        JPanel panel1 = new JPanel(new GridLayout(4, 1, 5, 5));
        panel1.add(autoDetectButton);
        panel1.add(singleFileButton);
        panel1.add(multipleFileButton);
        panel1.add(pfepFileButton);
    
        // The rows line up with panel1, so each sample format sits beside its radio button. The
        // first row is empty because auto-detect has no sample.
        JPanel typeInfoPanel = new JPanel(new GridLayout(4, 1, 5, 5));
        typeInfoPanel.add(new JLabel(""));
        typeInfoPanel.add(new JLabel("(1NN11N12211...)" ));
        typeInfoPanel.add(new JLabel("(1N2;1;1;1N;N2;1;1;N;1...)" ));
        typeInfoPanel.add(new JLabel(Messages.translate(UiText.FILE_PFEP_SAMPLE)));

        JPanel filePathPanel = new JPanel(new BorderLayout(5, 5));
        filePathPanel.setBorder(RoundedTitleBorder.createSecondary(Messages.translate(UiText.GROUP_FILE_SELECTION)));

        filePathPanel.add(filePathField, BorderLayout.CENTER);
        filePathPanel.add(browseButton, BorderLayout.EAST);

        typePanel.add(panel1, BorderLayout.WEST);
        typePanel.add(typeInfoPanel, BorderLayout.CENTER);
        typePanel.add(filePathPanel, BorderLayout.SOUTH);

        JPanel nouteamPanel = new JPanel(new BorderLayout(5, 5));
        nouteamPanel.setBorder(RoundedTitleBorder.createPrimary("Qualaza.com"));
        nouteamPanel.add(noTeamFileButton, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        buttonPanel.add(okButton);
        buttonPanel.add(closeButton);

        mainPanel.setBackground(LookAndFeelDefaults.whiteColor);
        buttonPanel.setBackground(LookAndFeelDefaults.whiteColor);
        nouteamPanel.setBackground(LookAndFeelDefaults.whiteColor);
        typePanel.setBackground(LookAndFeelDefaults.whiteColor);

        mainPanel.add(typePanel, BorderLayout.NORTH);
        mainPanel.add(nouteamPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        pack();

        okButton.addActionListener(this);
        closeButton.addActionListener(this);
        browseButton.addActionListener(this);

        autoDetectButton.addActionListener(this);
        singleFileButton.addActionListener(this);
        multipleFileButton.addActionListener(this);
        pfepFileButton.addActionListener(this);
        noTeamFileButton.addActionListener(this);

        // Typing changes the path without firing an action event, so a key listener keeps the
        // button state up to date.
        filePathField.addKeyListener(new GridImportKeyListener(this));

        // The no-team option is disabled unless the passed BetGrid exists and is ready.
        if ((grid == null) || !grid.isReady())
        {
            noTeamFileButton.setEnabled(false);
        }

        try
        {
            Properties prop = SettingsStore.getInstance().load(OptionKey.GRID_STORAGE);
            // A missing key falls back to the home directory. Any load failure is logged and also
            // falls back to home.
            lastDirectory = prop.getProperty("CurrentFilePath", System.getProperty("user.home"));
        }
        catch (Exception e)
        {
            AppUtils.logException(e);
            lastDirectory = System.getProperty("user.home");
        }
    }

    /**
     * Mise à jour de l'état des boutons
     */
    final void updateButtonState()
    {
        // Only the length is tested, so a path made only of spaces still enables the button. With
        // an empty path, the button is enabled only when the no-team option is selected.
        closeButton.setEnabled(noTeamFileButton.isSelected() || (filePathField.getText().length() > 0));
    }

    /**
     * Indique le mode d'import sélectionné par l'usager
     *
     * @return mode d'import
     */
    public final GridImportMode getStatus()
    {
        // Auto-detect is returned when no other button is selected; IMPORT_UNKNOWN_FORMAT is never
        // returned here.
        GridImportMode status = GridImportMode.IMPORT_MODE_AUTO_DETECT;

        if (singleFileButton.isSelected())
        {
            status = GridImportMode.IMPORT_MODE_SINGLE_FILE;
        }
        else if (pfepFileButton.isSelected())
        {
            status = GridImportMode.IMPORT_MODE_PFEP_FILE;
        }
        else if (multipleFileButton.isSelected())
        {
            status = GridImportMode.IMPORT_MODE_MULTIPLE_FILE;
        }
        else if (noTeamFileButton.isSelected())
        {
            status = GridImportMode.IMPORT_MODE_NOUTEAM_FILE;
        }

        return status;
    }

    /**
     * Accesseur chemin du fichier
     *
     * @return chemin saisi
     */
    public final String getFilePath()
    {
        return filePathField.getText();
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
        else if (source == closeButton)
        {
            this.dispose();
        }
        else if (source == browseButton)
        {
            Messages.translate(UiText.GRID_FILES);

            String currentDir = lastDirectory;
            String filepath = FileDialogs.loadQuotedFile(this, "csv", "txt", "pfep", currentDir);

            // Only results longer than two characters are used. A null or shorter result leaves
            // the field and the stored directory unchanged.
            if ((filepath != null) && (filepath.length() > 2))
            {
                try
                {
                    // Splitting on double quotes keeps the first path. For /data/a.csv wrapped in
                    // quotes, the first token is /data/a.csv, and its parent /data becomes
                    // lastDirectory.
                    StringTokenizer tok = new StringTokenizer(filepath, "\"");
                    String path = tok.nextToken();

                    File f = new File(path);
                    lastDirectory = f.getParent();

                    // The settings are loaded again before saving, so the other GRID_STORAGE
                    // properties are written back together with the updated CurrentFilePath.
                    Properties prop = SettingsStore.getInstance().load(OptionKey.GRID_STORAGE);
                    prop.put("CurrentFilePath", lastDirectory);
                    SettingsStore.getInstance().save(OptionKey.GRID_STORAGE, prop);
                }
                catch (Exception ex)
                {
                    // A failure here is only logged; the field is still filled with the chosen
                    // path below.
                    AppUtils.logException(ex);
                }

                // The field gets the whole string returned by the browser, quotes included, and
                // getFilePath hands it back unchanged.
                filePathField.setText(filepath);
                updateButtonState();
            }
        }

        // Runs after every action, so switching to or from the no-team option also refreshes the
        // confirming button.
        updateButtonState();
    }
}
