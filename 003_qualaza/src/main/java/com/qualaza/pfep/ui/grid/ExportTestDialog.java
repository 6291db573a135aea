/*
 * Builds a text report of how a set of grids scored against a tested grid, shows it in a live
 * preview and can save a full copy to a file. The constructor fills the combos, shows a first
 * preview and only then attaches listeners. Each later check box or combo change calls
 * updateSettings twice, first to copy control values into minValue, maxValue and gridSize, then to
 * rebuild the preview and push the values back. buildReport reads gridIndexes as boundaries: grids
 * with n good results are those from gridIndexes[n + 1] up to, but not including, gridIndexes[n],
 * and resultIndexes maps each of these positions to a condition or bet index.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.bet.model.Bet;
import com.qualaza.lib.core.bet.model.ConditionItem;
import com.qualaza.lib.core.bet.model.Percentages;
import com.qualaza.lib.export.CouponExporter;
import com.qualaza.lib.core.export.ExportUtils;
import com.qualaza.lib.core.export.GenerationOptions;
import com.qualaza.lib.core.export.model.Coupon;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.Borders;
import com.qualaza.lib.ui.laf.Colors;
import com.qualaza.lib.ui.laf.NumberCombo;
import com.qualaza.lib.ui.widget.BaseDialog;
import com.qualaza.lib.ui.widget.FormLayout;
import com.qualaza.lib.ui.widget.Icons;
import com.qualaza.lib.util.IoUtils;
import com.qualaza.lib.util.Selectable;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.AppMessageKey;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Boite de dialogue pour tester les paramètres d'export d'une grille-bis
 *
 */
public final class ExportTestDialog extends BaseDialog 
implements ActionListener, ItemListener {

    /**
     * Grille qui sert à l'export
     */
    private Coupon grid;
    
    /**
     * Grille-bis testée
     */
    private Bet testedGridSet;
    
    /**
     * Index des grilles utilisées pour faire le test
     */
    private int[] gridIndexes;
    
    /**
     * Liste des index des résultats utilisés pour faire le test
     */
    private List resultIndexes;
    
    /**
     * Check boxes choose which result groups are listed, whether the distribution is printed and
     * whether the code header and footer wrap the text; the three combos hold the lower bound, the
     * upper bound and the row width.
     */
    private JCheckBox minResultsCheck;
    private JCheckBox maxResultsCheck;
    private JCheckBox repartitionCheck;
    private JCheckBox addBaliseCheck;
    private NumberCombo minCombo;
    private NumberCombo maxCombo;
    private NumberCombo countCombo;
    private JTextArea previewArea;
    private JButton saveButton;
    private JButton closeButton;
    
    /**
     * Working copies of the combo values. buildReport reads these fields and not the combos, so
     * the combos must be copied in first.
     */
    private int minValue;
    private int maxValue;
    private int gridSize;
    
    
    /**
     * Constructeur
     * @param grid: grille d'export
     * @param test: grille-bis testée
     * @param gridIndexes: index des grilles utilisée pour faire le test
     * @param resultIndexes: index des résultats utilisés pour faire le test
     * @param parent
     */
    public ExportTestDialog(Coupon grid, Bet test, int[] gridIndexes, List resultIndexes, Window parent) {
        // The dialog is application modal, so the rest of the application is blocked until it is
        // closed.
        super(parent, Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
        
        /*-- Paramètres --*/
        this.grid = grid;
        this.testedGridSet = test;
        this.gridIndexes = gridIndexes;
        this.resultIndexes = resultIndexes;
        // With n conditions, scores run from 0 to n, so maxValue starts at n and the initial range
        // takes in every score.
        int resultCount = ConditionItem.count(); 
        this.minValue = 0;
        this.maxValue = resultCount;
        // Eight grids per row at first; the count combo then shows 7, because the combo always
        // holds gridSize minus one.
        this.gridSize = 8;
        
        /*-- Initialisation --*/
        this.minResultsCheck = new JCheckBox(Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_MIN_RESULTS));
        this.maxResultsCheck = new JCheckBox(Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_MAX_RESULTS));
        this.repartitionCheck = new JCheckBox(Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_REPARTITION));
        this.addBaliseCheck = new JCheckBox(Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_ADD_BALISE));
        this.minCombo = new NumberCombo();
        this.maxCombo = new NumberCombo();
        this.countCombo = new NumberCombo();
        this.previewArea = new JTextArea();
        // A fixed-width font keeps the report's columns lined up.
        Font fixedFont = new Font("Monospaced", Font.PLAIN, 13);
        this.previewArea.setFont(fixedFont);
        String saveText = Messages.get(AppMessageKey.DIALOG_EXPORT_SAVEAS);
        Icon saveIcon = Icons.load("lib/images/new/btn_enregistrer.png");
        this.saveButton = ExportUtils.createButton(saveText, saveIcon, null);
        this.closeButton = ExportUtils.createCloseButton();
        
        /*-- Disposition --*/
        Container content = getContentPane();
        JPanel panel = new JPanel(new FormLayout(2, 2, 5));
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The whole form sits in a scroll pane, so it stays reachable when the window is smaller
        // than the packed size.
        JScrollPane viewport = new JScrollPane(panel);
        content.add(viewport);
        
        /*-- Contenu --*/
        JPanel panelPanel1 = new JPanel(new BorderLayout(5, 5));
        panelPanel1.setBackground(Colors.PANEL_BACKGROUND);
        this.minCombo.setPreferredSize(new Dimension(50, 20));
        JPanel panelPanel1Left = new JPanel(new GridLayout(4, 1, 5, 5));
        panelPanel1Left.setBackground(Colors.PANEL_BACKGROUND);
        JPanel panelPanel1Right = new JPanel(new GridLayout(4, 1, 5, 5));
        panelPanel1Right.setBackground(Colors.PANEL_BACKGROUND);
        panelPanel1Left.add(this.minResultsCheck);
        panelPanel1Right.add(this.minCombo);
        panelPanel1Left.add(this.maxResultsCheck);
        panelPanel1Right.add(this.maxCombo);
        panelPanel1Left.add(this.repartitionCheck);
        panelPanel1Right.add(this.countCombo);
        panelPanel1Left.add(this.addBaliseCheck);
        panelPanel1.add(panelPanel1Left, BorderLayout.CENTER);
        panelPanel1.add(panelPanel1Right, BorderLayout.EAST);
        JPanel panel1 = new JPanel(new BorderLayout(5, 5));
        panel1.setBorder(Borders.titled(Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_CONTENT)));
        panel1.add(panelPanel1, BorderLayout.NORTH);
        JPanel panel2 = new JPanel(new BorderLayout(5, 5));
        panel2.setBorder(Borders.titled(Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_PREVIEW)));
        JScrollPane scrollView = new JScrollPane(this.previewArea);
        scrollView.setPreferredSize(new Dimension(500, 500));
        panel2.add(scrollView, BorderLayout.CENTER);
        JPanel panelPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panelPanel2.setBackground(Colors.PANEL_BACKGROUND);
        panelPanel2.add(this.saveButton);
        panel2.add(panelPanel2, BorderLayout.SOUTH);
        panel.add(panel1);
        panel.add(panel2);
        panel.add(new JLabel());
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel3.add(this.closeButton);
        panel.add(panel3);
        
        
        /*-- Données --*/
        for (int i = 0; i <= resultCount; ++ i) {
            // Both bound combos offer every possible score from 0 to n.
            this.minCombo.addEntry(Integer.toString(i));
            this.maxCombo.addEntry(Integer.toString(i));
        }
        // The count combo offers 1 to 20; updateSettings adds one to the chosen value and caps the
        // result at 20.
        for (int i = 1; i <= 20; ++ i) {
            this.countCombo.addEntry(Integer.toString(i));
        }
        
        // This runs before any listener is attached, so pushing the initial values into the combos
        // cannot call back into the handlers.
        updateSettings(false);
        
        /*-- Config --*/
        this.minResultsCheck.addActionListener(this);
        this.maxResultsCheck.addActionListener(this);
        this.repartitionCheck.addActionListener(this);
        this.addBaliseCheck.addActionListener(this);
        this.minCombo.addItemListener(this);
        this.maxCombo.addItemListener(this);
        this.countCombo.addItemListener(this);
        this.saveButton.addActionListener(this);
        this.closeButton.addActionListener(this);
        // The dialog is packed only after the content has been filled, so the preview size of 500
        // by 500 is taken into account.
        pack();
        ApiSession.getCurrent().sendPageView("test/export/", "DialogExportTest");
    }
    
    
    /**
     * Gestion des évènements
     * @param ev: évènement
     */
    public final void actionPerformed(ActionEvent ev) {
        // Every settings control takes the same route: read the controls, then rebuild the
        // preview. Reversing the two calls would show the report for the old values.
        Object src = ev.getSource();
        if (src == this.minResultsCheck) {
            updateSettings(true);
            updateSettings(false);
        } else if (src == this.maxResultsCheck) {
            updateSettings(true);
            updateSettings(false);
        } else if (src == this.repartitionCheck) {
            updateSettings(true);
            updateSettings(false);
        } else if (src == this.addBaliseCheck) {
            updateSettings(true);
            updateSettings(false);
        } else if (src == this.saveButton) {
            // A null or empty path means the user cancelled, and nothing is written.
            String inputFile = IoUtils.chooseSaveFile(this, "txt", "grilles_test.txt", "");
            if ((inputFile != null) && (inputFile.length() > 0)) {
                FileWriter writer = null;
                try {
                    // The report is built with forFile true, so the file gets every grid with no
                    // 1000 cap and no warning line.
                    String test = buildReport(true);
                    writer = new FileWriter(new File(inputFile));
                    IoUtils.writeText(writer, test);
                } catch (Exception e) {
                    String errorTitle = com.qualaza.lib.ui.Messages.get(MessageKey.ERROR);
                    JOptionPane.showMessageDialog(this, e.getMessage(), 
                        errorTitle, JOptionPane.ERROR_MESSAGE);
                    
                } finally {
                    // The writer is closed in finally so the file is released even after a write
                    // error; a failure to close is only logged.
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            ExportUtils.logError(e);
                        }
                    }
                }
            }
        } else if (src == this.closeButton) {
            dispose();
        }
    }
    
    
    /**
     * Gestion des évènements
     * @param ev: évènement
     */
    public final void itemStateChanged(ItemEvent ev) {
        // Combo changes fire one event for deselection and one for selection; acting only on
        // SELECTED rebuilds the report once per change.
        if (ev.getStateChange() == ItemEvent.SELECTED) {
            Object src = ev.getSource();
            if (src == this.minCombo) {
                updateSettings(true);
                updateSettings(false);
            } else if (src == this.maxCombo) {
                updateSettings(true);
                updateSettings(false);
            } else if (src == this.countCombo) {
                updateSettings(true);
                updateSettings(false);
            }
        }
    }
    
    
    /**
     * Mise à jour des paramètres
     * @param fromCtrls: mise à jour depuis les contrôles ?
     */
    private void updateSettings(boolean fromCtrls) {
        if (fromCtrls) {
            // The bound combos are read even when their check boxes are off; buildReport ignores
            // these values unless the matching box is ticked.
            this.minValue = this.minCombo.getValue();
            this.maxValue = this.maxCombo.getValue();
            // The combo holds gridSize minus one, so combo 7 gives 8. Combo 20 would give 21,
            // which is capped below to 20.
            this.gridSize = this.countCombo.getValue() + 1;
            if (this.gridSize <= 0) {
                this.gridSize = 1;
            }
            // The cap matters because buildReport makes only 20 display grids per row.
            if (this.gridSize > 20) {
                this.gridSize = 20;
            }
        } else {
            String test = buildReport(false);
            // The preview is rebuilt from the fields first; the combos are then set back to the
            // same values, and a bound combo can be used only while its check box is ticked.
            this.previewArea.setText(test);
            this.minCombo.setValue(this.minValue);
            this.maxCombo.setValue(this.maxValue);
            this.countCombo.setValue(this.gridSize - 1);
            this.minCombo.setEnabled(this.minResultsCheck.isSelected());
            this.maxCombo.setEnabled(this.maxResultsCheck.isSelected());
        }
    }
    
    
    /**
     * Génération du rapport
     * @param forFile: génération complète pour le fichier ?
     * @return texte du rapport
     */
    private String buildReport(boolean forFile) {
        StringBuffer buffer = new StringBuffer();
        
        /*-- Balises --*/
        if (this.addBaliseCheck.isSelected()) {
            // With the markers option on, the report is wrapped in the exporter's code header and,
            // at the end, its footer.
            buffer.append(CouponExporter.codeHeader());
        }
        
        /*-- Initialisation --*/
        ConditionItem[] conditions = this.grid.getConditions();
        // When the coupon has no bets, the listing works from conditions; otherwise it works from
        // the bets, and in both cases resultIndexes picks the element by index.
        Bet[] columns = this.grid.getBets();
        // resultCount is one more than the number of conditions, so the loops start at x = n + 1,
        // which stands for a score of n; gridIndexes must therefore hold at least n + 2 entries.
        int resultCount = ConditionItem.count() + 1;
        
        /*-- Grille isolée --*/
        Bet[] oneGrid = ExportUtils.betFactory().generate(1);
        // The tested grid is copied into a fresh bet and printed on its own before the summary.
        oneGrid[0].setFrom((Selectable) this.testedGridSet);
        buffer.append(CouponExporter.formatGridBlock(
            this.grid.getStructure(), 0, 0, 0, null, oneGrid, 
            Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_GRID_TESTED)));
        buffer.append(CouponExporter.lineSeparator);
        
        /*-- Synthèse --*/
        buffer.append(Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_SYNTHESIS));
        buffer.append(CouponExporter.lineSeparator);
        buffer.append("----------------------");
        buffer.append(CouponExporter.lineSeparator);
        for (int x = resultCount; x > 0; -- x) {
            // For each score x - 1, the grid count is the gap between two neighbouring boundaries;
            // for example gridIndexes[3] = 0 and gridIndexes[2] = 5 give 5 grids with 2 good
            // results. The plural message is used only when the count is above 1.
            int iidx = this.gridIndexes[x];
            int nidx = this.gridIndexes[x - 1];
            int gnum = nidx - iidx;
            if (gnum > 1) {
                buffer.append(Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_GRIDS, x - 1, gnum));
            } else {
                buffer.append(Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_GRID, x - 1, gnum));
            }
            buffer.append(CouponExporter.lineSeparator);
        }
        buffer.append(CouponExporter.lineSeparator);
        
        /*-- Listing des grilles --*/
        int start = resultCount;
        // With maximum results ticked, listing starts at x = maxValue + 1, so the first group
        // shown has exactly maxValue good results.
        if (this.maxResultsCheck.isSelected()) {
            start = this.maxValue + 1;
        }
        int stop = 0;
        if (this.minResultsCheck.isSelected()) {
            // The loop stops while x > minValue, so the last group shown has minValue good
            // results. Together with the line above, both bounds are inclusive; for example min 3
            // and max 5 list scores 5, 4 and 3.
            stop = this.minValue;
        }
        // printed counts grids over all groups, so the 1000-grid preview cap applies to the whole
        // report, not to each group.
        int printed = 0;
        for (int x = start; x > stop; -- x) {
            /*-- Initialisation du résumé de la répartition --*/
            Percentages percentages = new Percentages();
            int count = ConditionItem.count();
            int total = 0;
            
            // Each group starts a new, empty distribution and total, so the percentages printed
            // for a group reflect only that group's grids.
            int iidx = this.gridIndexes[x];
            int nidx = this.gridIndexes[x - 1];
            int gcount = nidx - iidx;
            if (gcount > 0) {
                /*-- Grilles d'affichage --*/
                Bet[] dispGrids = ExportUtils.betFactory().generate(20);
                
                /*-- Labels --*/
                String columnLabel = "";
                // The singular label is used for scores of 0 and 1, and the plural from 2 upward.
                if ((x - 1) > 1) {
                    columnLabel = Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_GOOD_RESULTS, x - 1);
                } else {
                    columnLabel = Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_GOOD_RESULT, x - 1);
                }
                /*-- Libellé des numéros aligné à droite sur 31 caractères --*/
                String numbersLabel = Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_NUM_GRID);
                // The label is padded on the left to 31 characters, the width of the separator
                // below, so the grid numbers start in the same column as each grid's dash segment.
                while (numbersLabel.length() < 31) {
                    numbersLabel = " " + numbersLabel;
                }
                String separator = "-------------------------------";
                // Grids are laid out in rows of gridSize; for example 10 grids with a row width of
                // 8 give one row of 8 and one row of 2.
                for (int i = 0; i < gcount; i += this.gridSize) {
                    StringBuffer gridRes = new StringBuffer(separator);
                    StringBuffer gridNumbersLabel = new StringBuffer(numbersLabel);
                    
                    /*-- Grilles --*/
                    for (int j = 0; j < this.gridSize; ++ j) {
                        // gidx < nidx stops the last, shorter row at the group boundary; the other
                        // display slots are left as they are and are not printed, since only
                        // subGridSize grids are passed below.
                        int gidx = iidx + i + j;
                        if (gidx < nidx) {
                            // In the preview, grids after the first 1000 are neither shown nor
                            // counted in the distribution; the file copy has no such cap.
                            if ((printed < 1000) || forFile) {
                                /**
                                 * Ajout de la grille à l'affichage et cumul de sa répartition.
                                 */
                                int index = ((Integer) this.resultIndexes.get(gidx)).intValue();
                                // Each grid adds four characters to both lines, such as "  5-" for
                                // index 4, so the numbers stay under their dashes.
                                gridNumbersLabel.append(String.format("%3d-", index + 1));
                                gridRes.append("----");
                                
                                dispGrids[j].clear();
                                // Without bets, each grid is a single condition, and its values
                                // are added once; with bets, each bet is expanded and the values
                                // of its sub-conditions are added, increasing total by their
                                // number.
                                if (columns == null) {
                                    /*-- Construction du résultat --*/
                                    ExportUtils.betFactory().fill(conditions[index], dispGrids[j]);
                                    for (int s = 0; s < count; ++ s) {
                                        percentages.add(s, conditions[index].getValue(s));
                                    }
                                    ++ total;
                                    
                                } else {
                                    dispGrids[j].setFrom((Selectable) columns[index]);
                                    
                                    ConditionItem[] subConditions = ExportUtils.betFactory().expand(
                                            columns[index], (GenerationOptions) null);
                                    // subCount is the number of expanded conditions that take
                                    // part, one less than the length of the returned array, and it
                                    // adds to total as well.
                                    int subCount = subConditions.length - 1;
                                    for (int k = 0; k < subCount; ++ k) {
                                        for (int s = 0; s < count; ++ s) {
                                            percentages.add(s, subConditions[k].getValue(s));
                                        }
                                    }
                                    total += subCount;
                                }
                                ++ printed;
                            }
                        }
                    }
                    
                    /**
                     * Vu qu'on a limité l'affichage à 1000 résultats il se peut qu'il ne reste plus
                     * de résultat à afficher sur la ligne ce qui provoquerait des lignes vides.
                     */
                    int subGridSize = (gridRes.length() - separator.length()) / 4;
                    // subGridSize is the number of grids placed on this row, found from the added
                    // dashes: 32 extra characters divided by 4 give 8. A row left empty by the
                    // 1000 cap is skipped entirely.
                    if (subGridSize > 0) {
                        // The row is printed as a block of grids, then the dash line and the
                        // numbers line under it.
                        buffer.append(CouponExporter.formatGridBlock(
                            this.grid.getStructure(), 0, 0, subGridSize - 1, null, dispGrids, columnLabel));
                        buffer.append(gridRes);
                        buffer.append(CouponExporter.lineSeparator);
                        buffer.append(gridNumbersLabel);
                        buffer.append(CouponExporter.lineSeparator);
                        buffer.append(CouponExporter.lineSeparator);
                    }
                }
                
                /**
                 * On convertit le nbre d'apparitions en pourcentage pour affichage.
                 */
                for (int i = 0; i < count; ++ i) {
                    for (int j = 0; j < 3; ++ j) {
                        // Each count becomes a share of the group's total; for example 3 out of 12
                        // becomes 25.0. Three values are converted for each condition.
                        percentages.set(i, j, 100.0 * percentages.get(i, j) / total);
                    }
                }
                
                /**
                 * Affichage de l'équilibre
                 */
                if (this.repartitionCheck.isSelected() && (total > 0)) {
                    // The distribution is printed only when asked for and when at least one grid
                    // was counted in this group.
                    buffer.append(Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_REPARTITION_GRID));
                    buffer.append(columnLabel);
                    buffer.append(CouponExporter.lineSeparator);
                    buffer.append("-------------------------------------------");
                    buffer.append(CouponExporter.lineSeparator);
                    
                    /*-- Construction de la répartition --*/
                    buffer.append(CouponExporter.formatPercentages(
                        this.grid.getStructure(), percentages));
                    
                }
            }
        }
        
        /**
         * Si l'utilisateur a demandé plus de 1000 résultats avec son export,
         * on va aussi lui suggérer d'affiner son test.
         */
        if ((printed >= 1000) && (!forFile)) {
            // The warning is added only to a preview that hit the cap, to suggest narrowing the
            // range.
            buffer.append(CouponExporter.lineSeparator);
            buffer.append(Messages.get(AppMessageKey.DIALOG_EXPORT_TEST_WARNING));
        }
        
        /*-- Fin balises --*/
        if (this.addBaliseCheck.isSelected()) {
            buffer.append(CouponExporter.codeFooter());
        }
        
        return buffer.toString();
    }
}
