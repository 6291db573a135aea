/*
 * Modal dialog for editing an amount and a grid count for each of six rank rows. It shows each
 * row's product and a grand total that adds winningsModel.getScore(gridCount). The caller's
 * winnings and ranks arrays are kept by reference and rewritten on every recalculation, which runs
 * on each key release in an editable field. The constructor first fills the fields from the arrays
 * and then recalculates.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.pronostic.PronosticList;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.MatrixLayout;
import com.qualaza.lib.ui.widgets.NumericDocument;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Dialog calculating the winnings per rank
 */
public final class WinningsDialog extends EscapeClosableDialog implements ActionListener {
  /**
   * Parallel arrays indexed by row, from 0 to rankCount - 1.
   */
  private JTextField[] amountFields, rankFields, totalFields;
  private JTextField totalField;
  /**
   * Package-visible because TotalField takes its preferred size from this button.
   */
  JButton resetButton;
  private JButton closeButton;
  /**
   * Shared with the caller and written in place by syncValues(true). Both arrays need at least
   * rankCount entries.
   */
  private int[] ranks;
  private double[] winnings;
  private int gridCount;
  private PronosticList winningsModel;
  /**
   * Static, so every dialog instance uses the same six rows.
   */
  private static int rankCount = 6;

  /**
   * Creates a new instance of WinningsDialog
   */
  public WinningsDialog(double[] winnings, int[] ranks, int gridCount, PronosticList winningsModel,
      Window owner) {
    super(owner, Messages.translate(UiText.DIALOG_WINNINGS_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

    // Gets the models
    this.winningsModel = winningsModel;

    // Keeps the arrays holding the amount and count of each rank
    this.winnings = winnings;
    this.ranks = ranks;
    this.gridCount = gridCount;

    // Creates the parts of the UI
    amountFields = new JTextField[rankCount];
    rankFields = new JTextField[rankCount];
    totalFields = new JTextField[rankCount];
    for (int i = 0; i < rankCount; i++) {
      amountFields[i] = new JTextField(10);
      rankFields[i] = new JTextField(10);
      totalFields[i] = new JTextField(10);
      // Row totals are computed by recalculate, never typed by the user.
      totalFields[i].setEditable(false);
      amountFields[i].setHorizontalAlignment(SwingConstants.RIGHT);
      rankFields[i].setHorizontalAlignment(SwingConstants.RIGHT);
      totalFields[i].setHorizontalAlignment(SwingConstants.RIGHT);
      amountFields[i].setDocument(new NumericDocument(true, false));
      rankFields[i].setDocument(new NumericDocument(false, false));
    }

    resetButton = new JButton(Messages.translate(UiText.DIALOG_WINNINGS_RAZ1));
    closeButton = AppUtils.createOkButton();
    // Must come after resetButton is created, because TotalField.getPreferredSize reads
    // owner.resetButton.
    totalField = new TotalField(this, 10);
    totalField.setHorizontalAlignment(SwingConstants.CENTER);
    totalField.setEditable(false);
    totalField.setBackground(LookAndFeelDefaults.whiteColor);

    // The content panel
    Container contentPane = getContentPane();
    JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
    contentPanel.setBackground(LookAndFeelDefaults.whiteColor);
    contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    // The content is wrapped in a scroll pane, so it stays reachable if the dialog is smaller than
    // its preferred size.
    contentPane.add(new JScrollPane(contentPanel));

    // The panel containing all the amount fields
    JPanel amountPanel = new JPanel(new MatrixLayout(7, 2, 5));
    amountPanel.setBackground(LookAndFeelDefaults.whiteColor);
    for (int i = 0; i < rankCount; i++) {
      // Labels rows by matches right. With 8 matches, row 0 reads "8/8" and row 5 reads "3/8".
      // With only 4 matches, rows 4 and 5 get a SpacerLabel instead.
      if (SimpleGrid.getMatchCount() > i) {
        amountPanel.add(new JLabel((SimpleGrid.getMatchCount() - i) + "/" + SimpleGrid
            .getMatchCount()));
      } else {
        amountPanel.add(new SpacerLabel(this));
      }
      amountPanel.add(amountFields[i]);
    }
    amountPanel.add(new SpacerLabel(this));
    amountPanel.add(new SpacerLabel(this));
    amountPanel.add(new SpacerLabel(this));

    // The panel containing all the rank and winning values
    JPanel rankingPanel = new JPanel(new BorderLayout(5, 5));
    rankingPanel.setBackground(LookAndFeelDefaults.whiteColor);
    // The panel containing all the rank fields
    JPanel rankPanel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 5));
    rankPanel.setBackground(LookAndFeelDefaults.whiteColor);
    for (int i = 0; i < rankCount; i++) {
      rankPanel.add(rankFields[i]);
    }
    // Gives rankPanel seven children, matching totalPanel's six fields plus its total label.
    rankPanel.add(new SpacerLabel(this));
    // The panel containing all the total fields
    JPanel totalPanel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 5));
    totalPanel.setBackground(LookAndFeelDefaults.whiteColor);
    for (int i = 0; i < rankCount; i++) {
      totalPanel.add(totalFields[i]);
    }
    totalPanel.add(new JLabel(Messages.translate(UiText.DIALOG_WINNINGS_TOTAL)));

    // The panel containing the winnings calculations matrix
    JPanel centerPanel = new JPanel(new MatrixLayout(3, 2, 5));
    centerPanel.setBorder(RoundedTitleBorder.createSecondary(Messages
        .translate(UiText.DIALOG_WINNINGS_RANK)));
    centerPanel.add(new JLabel(Messages.translate(UiText.DIALOG_WINNINGS_RANK)));
    centerPanel.add(new JLabel(Messages.translate(UiText.DIALOG_WINNINGS_GRID_RANK)));
    centerPanel.add(amountPanel);
    centerPanel.add(rankPanel);
    centerPanel.add(rankingPanel);
    centerPanel.add(resetButton);

    // The panel with the total for the given grid
    JPanel eastPanel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 5));
    eastPanel.setBorder(RoundedTitleBorder.createSecondary(Messages
        .translate(UiText.COUPON_EDITOR_WINNING)));
    eastPanel.add(new SpacerLabel(this));
    eastPanel.add(totalPanel);
    eastPanel.add(totalField);

    // Part of the window
    JPanel northPanel = new JPanel(new BorderLayout(5, 5));
    northPanel.setBackground(LookAndFeelDefaults.whiteColor);
    northPanel.setBorder(RoundedTitleBorder.createPrimary(Messages
        .translate(UiText.COUPON_EDITOR_WINNING_CALC)));
    northPanel.add(centerPanel, BorderLayout.CENTER);
    northPanel.add(eastPanel, BorderLayout.EAST);

    // Part of the window
    JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    southPanel.setBackground(LookAndFeelDefaults.whiteColor);
    southPanel.add(closeButton);

    // Assembles all items
    contentPanel.add(northPanel, BorderLayout.CENTER);
    contentPanel.add(southPanel, BorderLayout.SOUTH);

    // Adds listener to the buttons
    resetButton.addActionListener(this);
    closeButton.addActionListener(this);
    // Adds listener to the recalculate the winnings when the user enters some
    // values
    RecalcKeyListener keyListener = new RecalcKeyListener(this);
    for (int i = 0; i < rankCount; i++) {
      amountFields[i].addKeyListener(keyListener);
      rankFields[i].addKeyListener(keyListener);
    }

    // Refreshes the amounts of each row
    syncValues(false);
    recalculate();
    pack();
  }

  /**
   * Returns the grid count given to this dialog
   */
  public final int getStatus() {
    return gridCount;
  }

  /**
   * Callback for button clicks
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    Object source = evt.getSource();

    // Zeroing every field and recalculating also writes zeros into the caller's arrays. The grand
    // total then equals the model's score alone.
    if (source == resetButton) {
      for (int i = 0; i < rankCount; i++) {
        rankFields[i].setText("0");
      }
      for (int i = 0; i < rankCount; i++) {
        amountFields[i].setText("0");
      }

      recalculate();
    } else if (source == closeButton) {
      // No write-back is needed here, because every recalculate has already updated the shared
      // arrays.
      dispose();
    }
  }

  /**
   * Recalculates the winnings amounts and sync the model
   */
  final void recalculate() {
    // Reads the typed text into the arrays before computing, so the totals and the arrays agree.
    syncValues(true);

    double winnings = 0.0;
    double localWinnings;

    for (int i = 0; i < rankCount; i++) {
      // The row total is amount times count. For example, 12.5 with 3 grids gives 37.5, shown as
      // "37.5" with one decimal in the default locale.
      localWinnings = AppUtils.getDoubleValue(amountFields[i])
          * AppUtils.getDoubleValue(rankFields[i]);
      winnings += localWinnings;
      totalFields[i].setText(String.format("%1.1f", localWinnings));
    }

    // Example: rows summing to 37.5 and a score of 10 give "47.5".
    double value = winnings + winningsModel.getScore(gridCount);

    totalField.setText(String.format("%1.1f", value));

    // Writes the arrays back so the amounts are shown in the normalized two-decimal form.
    syncValues(false);
  }

  /**
   * Synchronizes values between interface and datamodel
   */
  private void syncValues(boolean fromForm) {
    if (fromForm) {
      for (int i = 0; i < rankCount; i++) {
        winnings[i] = AppUtils.getDoubleValue(amountFields[i]);
        ranks[i] = AppUtils.getIntValue(rankFields[i]);
      }
    } else {
      // Updates the amounts and rank fields
      String s1, s2;
      for (int i = 0; i < rankCount; i++) {
        // Formatting in the default locale can produce a comma, as in "12,50". The replace gives
        // Float.valueOf a parsable "12.50". s1 is overwritten before it is used.
        s1 = s2 = String.format("%1.2f", winnings[i]);
        s2 = s2.replace(',', '.');
        try {
          // The field is rewritten only when the numeric value differs, so "12.5" as typed is not
          // replaced by "12.50" on every keystroke. Empty or unparsable text throws, and the catch
          // then fills in the formatted value.
          if (Float.valueOf(s2).floatValue() != Float.valueOf(amountFields[i].getText())
              .floatValue()) {
            amountFields[i].setText(s2);
          }
        } catch (Exception e) {
          amountFields[i].setText(s2);
        }
        s1 = Integer.toString(ranks[i]);

        // Compares the text so that a field already showing the count is left untouched.
        if (!s1.equals(rankFields[i].getText())) {
          rankFields[i].setText(s1);
        }
      }
    }
  }
}
