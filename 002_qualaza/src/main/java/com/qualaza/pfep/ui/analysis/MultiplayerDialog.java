/*
 * A modal dialog that splits a set of grids among ten player rows. Each row edits one Selection of
 * a BetSlip: First is the player's amount, and Second and Third are the player's 1-based range of
 * assigned grids. The constructor prepares the grids and counts totalGrids, the sum that the
 * amounts must reach. The distribute button reads the fields back, checks that sum, cuts the
 * expanded grids into consecutive slices per player, and shows the result again. Callers read the
 * outcome through getStatus, getGridCount and getDistribution.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.pronostic.BetSlip;
import com.qualaza.lib.pronostic.MatchGrid;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.Selection;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.MatrixLayout;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/** The modal dialog to split grids between players
 *
 */
public final class MultiplayerDialog extends EscapeClosableDialog implements ActionListener
{
    /**
     * This is the working distribution the dialog edits. Second and Third are 0 when a player has
     * no assigned range.
     */
    BetSlip distribution;
    /**
     * The total from countSimpleGrids over the used entries, fixed in the constructor. Both
     * assignGrids and distribute compare the players' amounts against it.
     */
    int totalGrids;
    MatchGrid gameInfo;
    ResultGrid selectedGrids[];
    /**
     * Counts the used entries of selectedGrids. When the constructor gets a count that is not
     * positive, it replaces it with initialCount, and only if initialGrids is non-null.
     */
    private int gridCount;
    /**
     * These are the fallback source when no positive gridCount is given. assignGrids also uses
     * initialCount to seed the first player.
     */
    private SimpleGrid initialGrids[];
    private int initialCount;

    /**
     * Each widget array has one entry per Selection index from 0 to 9, so the array position
     * matches the Selection it shows.
     */
    private JTextField labelFields[] = new JTextField[10];
    private JTextField countFields[] = new JTextField[10];
    private JTextField cumulativeFields[] = new JTextField[10];
    private JTextField firstNumberFields[] = new JTextField[10];
    private JTextField lastNumberFields[] = new JTextField[10];
    private GridViewAction viewButtons[] = new GridViewAction[10];
    private JButton distributeButton, okButton, cancelButton;
    private JCheckBox multipleGridCheckBox;
    private JLabel recapLabel;

    /** The constructor which initializes the dialog with a copy of the saved distribution details,
     * which contains player labels, and with the grids to split */
    public MultiplayerDialog(BetSlip distribution, MatchGrid gameInfo, SimpleGrid[] initialGrids, int initialCount, ResultGrid selectedGrids[], int gridCount, Window window)
    {
        super(window, Messages.translate(UiText.MULTIPLAYER_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

        // The dialog edits the object returned by distribution.copy(), not the caller's argument.
        this.distribution = (BetSlip) distribution.copy();
        this.gameInfo = gameInfo;
        this.initialGrids = initialGrids;
        this.initialCount = initialCount;
        this.gridCount = gridCount;
        // Without a positive gridCount, the initial grids are converted and their count is used;
        // otherwise the given ResultGrids go through copyResultGrids. If the chosen source is
        // null, selectedGrids stays null.
        if (gridCount <= 0)
        {
            if (this.initialGrids != null)
            {
                this.selectedGrids = AppUtils.getSettings().toResultGrids(initialGrids, initialCount);
                this.gridCount = initialCount;
            }
        }
        else if (selectedGrids != null)
            this.selectedGrids = AppUtils.getSettings().copyResultGrids(selectedGrids, gridCount);
        totalGrids = AppUtils.getSettings().countSimpleGrids(this.selectedGrids, this.gridCount);

        // Only the label and amount fields can be edited. The running total and the first and last
        // grid numbers are read-only and filled in by syncFields.
        for (int i = 0; i < 10; i++)
        {
            labelFields[i] = new JTextField(10);
            countFields[i] = AppUtils.createDecimalField(4);
            countFields[i].setHorizontalAlignment(JTextField.RIGHT);
            cumulativeFields[i] = AppUtils.createDecimalField(4);
            cumulativeFields[i].setHorizontalAlignment(JTextField.RIGHT);
            cumulativeFields[i].setEditable(false);
            firstNumberFields[i] = AppUtils.createIntegerField(4);
            firstNumberFields[i].setHorizontalAlignment(JTextField.RIGHT);
            firstNumberFields[i].setEditable(false);
            lastNumberFields[i] = AppUtils.createIntegerField(4);
            lastNumberFields[i].setHorizontalAlignment(JTextField.RIGHT);
            lastNumberFields[i].setEditable(false);
            viewButtons[i] = new GridViewAction(this, i);
        }

        distributeButton = new JButton(Messages.translate(UiText.BUTTON_DISTRIBUTE_GRID));
        okButton = AppUtils.createCancelButton();
        cancelButton = AppUtils.createValidateButton();
        multipleGridCheckBox = new JCheckBox(Messages.translate(UiText.CHECK_MULTIPLE_GRID));

        Container container = getContentPane();
        JPanel panel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 15));
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        container.add(new JScrollPane(panel));

        // recap
        JPanel recapPanel = new JPanel(new BorderLayout(5, 5));
        recapPanel.setBorder(RoundedTitleBorder.createSecondary(Messages.translate(UiText.MULTIPLAYER_RECAP)));
        recapPanel.add(new JLabel(ImageLoader.loadIcon("main/images/player.png")), "West");
        recapLabel = new JLabel(Messages.translateFormat(UiText.STATIC_NB_GRID_IN_GAME, totalGrids));
        recapPanel.add(recapLabel, "Center");

        // The header adds seven cells, and each of the ten player rows adds seven more, which
        // fills the 11 rows of 7.
        JPanel matPanel = new JPanel(new MatrixLayout(11, 7, 5));
        matPanel.add(new JLabel());
        matPanel.add(new JLabel(Messages.translate(UiText.STATIC_PLAYER_NAME)));
        matPanel.add(new JLabel(Messages.translate(UiText.STATIC_AMOUNT)));
        matPanel.add(new JLabel(Messages.translate(UiText.STATIC_TOTAL)));
        matPanel.add(new JLabel(Messages.translate(UiText.STATIC_GRIDS_TO_PLAY)));
        matPanel.add(new JLabel());
        matPanel.add(new JLabel());
        for (int i = 0; i < 10; i++)
        {
            matPanel.add(new JLabel(Integer.toString(i + 1) + "."));
            matPanel.add(labelFields[i]);
            matPanel.add(countFields[i]);
            matPanel.add(cumulativeFields[i]);
            matPanel.add(firstNumberFields[i]);
            matPanel.add(lastNumberFields[i]);
            matPanel.add(new JButton(viewButtons[i]));
        }

        JPanel distriPanel = new JPanel(new BorderLayout(5, 5));
        distriPanel.setBorder(RoundedTitleBorder.createSecondary(Messages.translate(UiText.GROUP_SPLIT)));
        distriPanel.add(multipleGridCheckBox, "West");
        distriPanel.add(distributeButton, "Center");

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        panel.add(recapPanel);
        panel.add(matPanel);
        panel.add(distriPanel);
        panel.add(buttonPanel);
        pack();

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        distributeButton.addActionListener(this);

        // refresh
        assignGrids();
        syncFields(false);
    }

    public ResultGrid[] getStatus()
    {
        return selectedGrids;
    }

    public int getGridCount()
    {
        return gridCount;
    }

    public BetSlip getDistribution()
    {
        return distribution;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == okButton)
            cancel();
        else if (source == cancelButton)
            dispose();
        else if (source == distributeButton)
        {
            MultiplayerDialog dialog = this;

            // The typed labels and amounts are pulled into the Selections first, because the sum
            // check and the slicing below read only the Selections.
            dialog.syncFields(true);
            MultiplayerDialog current = dialog;
            int sum;
            // Distribution goes ahead only when the amounts sum exactly to totalGrids. For
            // example, amounts 3, 2 and 0 against a total of 5 proceed, while 3 and 3 show an
            // error quoting 6 and 5.
            if ((sum = current.distribution.sumFirst()) == current.totalGrids)
            {
                // begin distribution
                SimpleGrid[] assignedGrids = AppUtils.getSettings().expandToSimpleGrids(current.selectedGrids, current.gridCount);
                // offset walks through the expanded grids in player order. gridCount is reset so
                // that it counts the entries written back into selectedGrids.
                int offset = 0;
                current.gridCount = 0;
                int last = assignedGrids.length - 1;
                current.selectedGrids = new ResultGrid[last + 1];

                for (int k = 0; k < current.distribution.getSelectionCount(); k++)
                {
                    Selection selection = current.distribution.getSelection(k);
                    int amount;
                    // Players with a positive amount get a slice starting at offset. The others
                    // have their range cleared to 0, which disables their view button on the next
                    // syncFields.
                    if ((amount = selection.getFirst()) > 0)
                    {
                        ResultGrid resultGrids[];
                        int added;

                        // With the checkbox ticked, the slice goes to reduceGrids, and one entry
                        // fewer than the returned length is kept. Otherwise toResultGrids is
                        // applied and exactly amount entries are kept.
                        if (current.multipleGridCheckBox.isSelected())
                        {
                            // reduction options, depending on the number of matches
                            int options = 768;
                            // options is 27 when SimpleGrid reports seven matches and 768
                            // otherwise; it is passed unchanged to reduceGrids.
                            if (SimpleGrid.getMatchCount() == 7)
                                options = 27;
                            // The slice holds last - offset grids starting at offset. For example,
                            // with 10 expanded grids and offset 3, it covers indices 3 to 8.
                            SimpleGrid[] subgrids = new SimpleGrid[last - offset];
                            System.arraycopy(assignedGrids, offset, subgrids, 0, subgrids.length);
                            resultGrids = AppUtils.getSettings().reduceGrids(subgrids, amount, null, options);
                            added = resultGrids.length - 1;
                        }
                        else
                        {
                            SimpleGrid[] subgrids = new SimpleGrid[last - offset];
                            System.arraycopy(assignedGrids, offset, subgrids, 0, subgrids.length);
                            resultGrids = AppUtils.getSettings().toResultGrids(subgrids, amount);
                            added = amount;
                        }

                        // Second records the 1-based number of the player's first output grid,
                        // taken before gridCount advances.
                        selection.setSecond(current.gridCount + 1);
                        for (int n = 0; n < added; n++)
                            current.selectedGrids[current.gridCount + n] = (ResultGrid) resultGrids[n].copy();
                        // offset always advances by the amount, while gridCount advances by the
                        // entries actually kept. Without reduction, amounts 3 and 2 give the
                        // ranges 1-3 and 4-5.
                        offset += amount;
                        current.gridCount += added;
                        selection.setThird(current.gridCount);
                        // The null just past the last kept entry is overwritten by the next
                        // player's copy, so after the loop it marks the end of the assigned grids.
                        current.selectedGrids[current.gridCount] = null;
                    }
                    else
                    { // 0 amount, clear grid id info
                        selection.setSecond(0);
                        selection.setThird(0);
                    }
                }
                // end distribution
            }
            else
                JOptionPane.showMessageDialog(current, Messages.translateFormat(UiText.ERROR_TOTAL_GRID, sum, current.totalGrids), Messages
    .translate(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
            // The fields are refreshed whether or not the distribution ran, so after an error the
            // screen still shows the values held in the Selections.
            dialog.syncFields(false);
        }
    }

    /**
     * Checks the distribution against the grids. If every amount is zero, it puts all grids on the
     * first player. If the sum is wrong, it reports an error. Otherwise it walks the players in
     * order, checks that each range still holds the stated amount, and stops at the first
     * mismatch. It is called from the constructor and from every grid view button.
     */
    final void assignGrids()
    {
        int i, sum;
        if ((sum = distribution.sumFirst()) == 0)
        {
            // if we have no values, put all on the first line
            Selection selection = distribution.getSelection(0);
            selection.setSecond(1);
            // Without a positive gridCount, initialCount serves as both the amount and the last
            // grid number. Otherwise the amount is the countSimpleGrids total and the last number
            // is gridCount.
            if (gridCount <= 0)
            {
                selection.setFirst(initialCount);
                selection.setThird(initialCount);
            }
            else
            {
                selection.setFirst(AppUtils.getSettings().countSimpleGrids(selectedGrids, gridCount));
                selection.setThird(gridCount);
            }
        }
        else if (sum != totalGrids)
            JOptionPane.showMessageDialog(this, Messages.translateFormat(UiText.ERROR_TOTAL_GRID, sum, totalGrids), Messages
        .translate(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
        else
        {
            // curOffset is the 0-based start of the current player's range in selectedGrids.
            int curOffset = 0;
            for (i = 0; i < 10; i++)
            {
                Selection selection = distribution.getSelection(i);
                int amount = selection.getFirst();
                // The range length comes from inclusive 1-based bounds, so Second 4 and Third 6
                // give 3.
                int count = selection.getThird() - selection.getSecond() + 1;
                if (amount > 0)
                {
                    // check that the assigned range still holds the expected amount
                    ResultGrid[] choosenGrids = new ResultGrid[selectedGrids.length - curOffset];
                    System.arraycopy(selectedGrids, curOffset, choosenGrids, 0, choosenGrids.length);
                    int detected;
                    // The first count entries from curOffset are counted. A mismatch with the
                    // amount shows both numbers and ends the check.
                    if ((detected = AppUtils.getSettings().countSimpleGrids(choosenGrids, count)) != amount)
                    {
                        JOptionPane.showMessageDialog(this, Messages.translateFormat(UiText.ERROR_SPLIT_GRID, detected, amount), Messages.translate
    (MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // Only players with a positive amount move curOffset, which matches how
                    // distribute gives zero-amount players no grids.
                    curOffset += count;
                }
            }
        }
    }

    /**
     * Copies data between the Selections and the row fields. With false, it writes each label,
     * amount, range and running total to the screen and enables a view button only when Second is
     * nonzero. With true, it reads back only the labels and amounts.
     */
    private void syncFields(boolean toData)
    {
        if (!toData)
        {
            recapLabel.setText(Messages.translateFormat(UiText.STATIC_NB_GRID_IN_GAME, totalGrids));
            for (int i = 0; i < 10; i++)
            {
                Selection selection = distribution.getSelection(i);
                labelFields[i].setText(selection.getLabel());
                countFields[i].setText(Integer.toString(selection.getFirst()));
                // Row 0 shows the amount as an integer string. Later rows show Double.toString of
                // the previous row's value plus this amount, so a running total of 5 appears as
                // 5.0.
                if (i == 0) // Cumulative
                    cumulativeFields[i].setText(countFields[i].getText());
                else
                    cumulativeFields[i].setText(Double.toString(AppUtils.getDoubleValue(cumulativeFields[i - 1])
                                                                + selection.getFirst()));
                firstNumberFields[i].setText(Integer.toString(selection.getSecond()));
                lastNumberFields[i].setText(Integer.toString(selection.getThird()));
                viewButtons[i].setEnabled(selection.getSecond() != 0);
            }
        }
        else
        {
            for (int i = 0; i < 10; i++)
            {
                Selection selection = distribution.getSelection(i);
                selection.setLabel(labelFields[i].getText());
                // These parsed amounts are the values that distribute sums against totalGrids.
                selection.setFirst(AppUtils.getIntValue(countFields[i]));
            }
        }
    }
}
