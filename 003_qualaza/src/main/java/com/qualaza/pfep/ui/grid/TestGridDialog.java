/*
 * Shows a modal dialog where the user builds one grid (the current grid) and checks it against a
 * fixed set of played grids, given either as result items or as bets, to count how many grids
 * reach each rank and what they would win. buildLayout creates and wires the widgets, and every
 * change to the current grid goes through onGridChanged or showAnalysis into recalculate.
 * recalculate asks computeEstimate for per-rank counts, grid indices and highlights, fills the
 * rank, prize and winnings displays, and rebuilds orderedIndices and cumulativeCounts. refreshRows
 * then reads those two fields and the scroll bar position to draw five grids side by side. The
 * export dialog receives the same two fields, so it sees the order from the last recalculation.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.common.Selectable;
import com.qualaza.lib.core.engine.Combinatorics;
import com.qualaza.lib.core.engine.Filter;
import com.qualaza.lib.core.engine.game.Coupon;
import com.qualaza.lib.core.engine.game.PrizeProbabilities;
import com.qualaza.lib.core.engine.game.RankDistribution;
import com.qualaza.lib.core.engine.game.RankValues;
import com.qualaza.lib.core.grid.Combination;
import com.qualaza.lib.core.grid.GuaranteeEntry;
import com.qualaza.lib.core.grid.bet.Bet;
import com.qualaza.lib.core.grid.bet.ConditionBean;
import com.qualaza.lib.core.grid.bet.ConditionItem;
import com.qualaza.lib.core.grid.bet.Guarantee;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.grid.GridEditor;
import com.qualaza.lib.ui.grid.GridWidget;
import com.qualaza.lib.ui.grid.event.GridChangeEvent;
import com.qualaza.lib.ui.grid.event.GridChangeListener;
import com.qualaza.lib.ui.laf.Borders;
import com.qualaza.lib.ui.laf.ButtonPosition;
import com.qualaza.lib.ui.laf.NumberButton;
import com.qualaza.lib.ui.laf.Palette;
import com.qualaza.lib.ui.widget.BaseDialog;
import com.qualaza.lib.ui.widget.Icons;
import com.qualaza.lib.ui.widget.ImageLabel;
import com.qualaza.lib.ui.widget.Orientation;
import com.qualaza.lib.ui.widget.OrientedLayout;
import com.qualaza.lib.ui.widget.SpacedGridLayout;
import com.qualaza.lib.ui.widget.TextButton;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.MessageKey;
import com.qualaza.pfep.ui.estimator.EstimatorDialog;
import com.qualaza.pfep.ui.estimator.EstimatorRow;
import com.qualaza.pfep.ui.estimator.EstimatorTable;
import com.qualaza.pfep.ui.ranking.ConcoursRankPanel;
import com.qualaza.pfep.ui.ranking.RankingData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public final class TestGridDialog extends BaseDialog
    implements GridChangeListener, ActionListener, AdjustmentListener {
   /**
    * Style 0 is Font.PLAIN; this font draws the per-match cells of the five grid columns.
    */
   private Font monoFont = new Font("Monospaced", 0, 11);
   private Font boldFont = new Font("Verdana", Font.BOLD, 11);
   private Font plainFont = new Font("Verdana", Font.PLAIN, 11);
   /**
    * Static, so a grid stored with the memory-plus button stays available to every instance of the
    * dialog, not just this one.
    */
   private static Bet backupGrid = new Bet();
   private Coupon context;
   /**
    * Only one of gridArray and resultGrids is set, depending on the constructor; the other is null
    * and its count is 0.
    */
   private Bet[] gridArray;
   private int gridCount;
   private ConditionItem[] resultGrids;
   private int resultCount;
   /**
    * Number of grids per coupon, used to turn a grid index into a coupon number: with 8 per
    * coupon, grid index 17 shows coupon 17 / 8 + 1 = 3. It must be positive whenever that number
    * is shown, because the division would otherwise throw.
    */
   private int perGroup;
   /**
    * The same object the grid editor edits, so editor changes land here directly; setGrid replaces
    * it and rebinds the editor.
    */
   private Bet currentGrid = new Bet();
   /**
    * Scratch item that the random button uses to hold the results the user already fixed.
    */
   private ConditionItem workGrid = new ConditionItem();
   /**
    * True only when the first five weights add up to zero and the condition is an estimation; it
    * chooses between distribution estimates and the coupon weights for winnings.
    */
   private boolean estimated;
   /**
    * Grid indices ordered from the highest rank down, rebuilt by each recalculate; position n in
    * this list is shown in column n minus the scroll bar value.
    */
   private List orderedIndices = new ArrayList();
   /**
    * Entry r holds how many grids have rank r or higher, so entry 0 is the total number of grids
    * listed in orderedIndices.
    */
   private int[] cumulativeCounts = new int[17];
   /**
    * Five side-by-side columns, each showing one tested grid as a 20-cell list.
    */
   private DefaultListModel[] listModels = new DefaultListModel[5];
   private JList[] lists = new JList[5];
   private JButton[] numberButtons = new JButton[5];
   private GridWidget gridPanel;
   private ConcoursRankPanel resultsTable;
   private EstimatorTable winningsTable;
   private DefaultListModel headerModel;
   private JLabel winningsTitleLabel;
   private JLabel winningsValueLabel;
   private JButton addMemButton;
   private JButton removeMemButton;
   private JButton logicsButton;
   private JButton surprisesButton;
   private JButton randomButton;
   private JButton clearButton;
   private JButton pickOneButton;
   private JButton pickDrawButton;
   private JButton pickTwoButton;
   private JButton estimatorButton;
   private JButton winningsButton;
   private JButton analyzeButton;
   private JButton testGridsButton;
   private JButton exportButton;
   private JButton showCouponsButton;
   private JScrollBar scrollBar;
   private JCheckBox autoTestCheckBox;
   private GridEditor gridEditor;
   private static final Icon gridIcon = Icons.load("main/images/livescore/gridnumber.png");
   private static final Icon bulletinIcon = Icons.load("main/images/new/logo_bulltin.png");
   private static final Icon estimIcon = Icons.load("main/images/livescore/estim.png");
   private static final Icon euroIcon = Icons.load("main/images/livescore/euro.png");
   private static final Icon okIcon = Icons.load("main/images/new/logo_ok.png");
   private static final Icon falseIcon = Icons.load("main/images/new/logo_false.png");
   private static final Icon arrowIcon = Icons.load("main/images/new/logo_fleche.png");
   private static final Icon noneIcon = Icons.load("main/images/livescore/none.png");

   /**
    * Builds the dialog for grids given as result items; resultCount tells how many entries of
    * resultGrids are used.
    */
   public TestGridDialog(Window window, Coupon context, ConditionItem[] resultGrids, int resultCount, int perGroup) {
      super(window, Messages.get(MessageKey.TESTGRID_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
      this.context = context;
      this.resultGrids = resultGrids;
      this.resultCount = resultCount;
      this.gridArray = null;
      this.gridCount = 0;
      this.perGroup = perGroup;
      this.estimated = false;
      this.buildLayout();
   }

   /**
    * Builds the dialog for grids given as bets; estimated is not set here, but buildLayout
    * computes it through updateEstimateFlag before anything reads it.
    */
   public TestGridDialog(Window window, Coupon context, Bet[] gridArray, int gridCount, int perGroup) {
      super(window, Messages.get(MessageKey.TESTGRID_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
      this.context = context;
      this.gridArray = gridArray;
      this.gridCount = gridCount;
      this.resultGrids = null;
      this.resultCount = 0;
      this.perGroup = perGroup;
      this.buildLayout();
   }

   /**
    * Creates every widget, lays out the test panel and the results panel, registers this dialog as
    * the listener for all of them, and fills the lists and tables with blank rows that recalculate
    * and refreshRows later overwrite in place.
    */
   private void buildLayout() {
      this.gridPanel = new GridWidget();
      this.gridPanel.setConditions(this.context.getCondition().getConditions());
      boolean winamax = this.context.getCondition().isWinamax();
      this.gridPanel.setWinamax(winamax);
      this.gridPanel.refresh();
      this.resultsTable = new ConcoursRankPanel();
      this.winningsTable = new EstimatorTable();
      this.headerModel = new DefaultListModel();
      this.winningsTitleLabel = new JLabel();
      this.winningsValueLabel = new JLabel();
      this.winningsValueLabel.setFont(this.boldFont);
      // Alignment 0 is SwingConstants.CENTER.
      this.winningsTitleLabel.setHorizontalAlignment(0);
      this.winningsValueLabel.setHorizontalAlignment(0);
      this.winningsTitleLabel.setOpaque(true);
      this.winningsValueLabel.setOpaque(true);
      this.winningsTitleLabel.setBackground(Palette.background);
      this.winningsValueLabel.setBackground(Palette.background);

      // Each of the five columns gets its own model, renderer, selection listener and a numbered
      // header button; the last button takes the right-edge style.
      for(int i = 0; i < 5; ++i) {
         this.listModels[i] = new DefaultListModel();
         this.lists[i] = new JList(this.listModels[i]);
         this.lists[i].setCellRenderer(new GridCellRenderer(this));
         this.lists[i].setBorder(new LineBorder(Color.lightGray));
         this.lists[i].setFixedCellHeight(23);
         this.lists[i].setFixedCellWidth(60);
         JList list = this.lists[i];
         this.lists[i].getSelectionModel().addListSelectionListener(new RowSelectionListener(this, list));
         ButtonPosition position = ButtonPosition.MIDDLE;
         if (i == 4) {
            position = ButtonPosition.RIGHT;
         }

         this.numberButtons[i] = new NumberButton(Integer.toString(i + 1), position);
      }

      this.addMemButton = new TextButton(Messages.get(MessageKey.BUTTON_MEM_PLUS));
      this.removeMemButton = new TextButton(Messages.get(MessageKey.BUTTON_MEM_MINUS));
      this.logicsButton = new TextButton(Messages.get(MessageKey.BUTTON_LOGICS));
      this.surprisesButton = new TextButton(Messages.get(MessageKey.BUTTON_SURPRISES));
      this.randomButton = new TextButton(Messages.get(MessageKey.BUTTON_RANDOM));
      this.clearButton = new TextButton(Messages.get(MessageKey.BUTTON_RAZ));
      this.pickOneButton = new TextButton("1");
      this.pickDrawButton = new TextButton(ConditionItem.getDrawLabel());
      this.pickTwoButton = new TextButton("2");
      this.estimatorButton = Combinatorics.createButton(Messages.get(MessageKey.BUTTON_TEST_ESTIMATOR));
      this.winningsButton = Combinatorics.createButton(Messages.get(MessageKey.BUTTON_WINNINGS));
      this.analyzeButton = new JButton(Messages.get(MessageKey.BUTTON_ANALYZE_RESULTS), Icons.load("lib/images/new/btn_analyser.png"));
      this.testGridsButton = Combinatorics.createButton(Messages.get(MessageKey.TEST_YOUR_GRIDS), Icons.load("main/images/new/btn_calculer.png"), Icons.load("main/images/new/btn_calculer_greyed.png"));
      this.exportButton = Combinatorics.createButton(Messages.get(MessageKey.BUTTON_EXPORT));
      this.showCouponsButton = Combinatorics.createButton(Messages.get(MessageKey.BUTTON_SHOW_COUPONS));
      // Orientation 0 is horizontal; the bar's value is the position in orderedIndices shown in
      // the first column.
      this.scrollBar = new JScrollBar(0);
      this.gridEditor = GridEditor.create();
      this.gridEditor.setCompact(true);
      // Binds the editor to currentGrid, so the editor and the tests work on one object.
      this.gridEditor.setGrid(this.currentGrid, ConditionItem.getMatchCount());
      this.autoTestCheckBox = new JCheckBox(Messages.get(MessageKey.CHECK_AUTO_TEST));
      JPanel testPanel;
      (testPanel = new JPanel(new BorderLayout(5, 5))).setBorder(Borders.titled(Messages.get(MessageKey.TEST_YOUR_GAME)));
      JPanel gridRow;
      (gridRow = new JPanel(new BorderLayout(0, 0))).add(this.gridPanel, "Center");
      gridRow.add(this.gridEditor, "East");
      JPanel headerPanel;
      (headerPanel = new JPanel(new BorderLayout(5, 5))).add(new GameInfoPanel(this.context.getCondition().getSeason(), Combinatorics.formatTitle(this.context.getCondition().getDate())), "North");
      headerPanel.add(gridRow, "South");
      testPanel.add(headerPanel, "North");
      JPanel actionsPanel = new JPanel(new OrientedLayout(Orientation.VERTICAL, 5));
      JPanel pickPanel;
      (pickPanel = new JPanel(new FlowLayout(2, 1, 5))).add(this.logicsButton);
      pickPanel.add(this.surprisesButton);
      pickPanel.add(this.pickOneButton);
      pickPanel.add(this.pickDrawButton);
      pickPanel.add(this.pickTwoButton);
      pickPanel.add(this.randomButton);
      pickPanel.add(this.clearButton);
      actionsPanel.add(pickPanel);
      JPanel toolsPanel;
      (toolsPanel = new JPanel(new FlowLayout(2, 5, 5))).add(this.estimatorButton);
      toolsPanel.add(this.winningsButton);
      actionsPanel.add(toolsPanel);
      JPanel analyzePanel;
      (analyzePanel = new JPanel(new FlowLayout(2, 5, 5))).add(this.analyzeButton);
      analyzePanel.add(this.testGridsButton);
      actionsPanel.add(analyzePanel);
      this.autoTestCheckBox.setSelected(true);
      actionsPanel.add(this.autoTestCheckBox);
      testPanel.add(actionsPanel, "Center");
      JPanel resultsPanel;
      (resultsPanel = new JPanel(new BorderLayout(5, 5))).setBorder(Borders.titled(Messages.get(MessageKey.RESULTS)));
      JPanel tablesPanel;
      (tablesPanel = new JPanel(new BorderLayout(5, 5))).add(this.resultsTable, "North");
      tablesPanel.add(this.winningsTable, "Center");
      JPanel winningsPanel;
      (winningsPanel = new JPanel(new GridLayout(2, 1, 5, 5))).setBackground(Palette.background);
      winningsPanel.add(this.winningsTitleLabel);
      winningsPanel.add(this.winningsValueLabel);
      JPanel winningsBox;
      (winningsBox = new JPanel(new BorderLayout(5, 5))).setBorder(new LineBorder(Palette.border));
      winningsBox.setBackground(Palette.background);
      winningsBox.add(winningsPanel, "North");
      tablesPanel.add(winningsBox, "South");
      resultsPanel.add(tablesPanel, "Center");
      JPanel rowsPanel;
      (rowsPanel = new JPanel(new SpacedGridLayout(2, 6, 0))).setBorder(new CompoundBorder(new LineBorder(Palette.border), new LineBorder(Palette.background, 2)));
      rowsPanel.setBackground(Palette.background);
      rowsPanel.add(new NumberButton("N", ButtonPosition.LEFT));

      for(int i = 0; i < 5; ++i) {
         rowsPanel.add(this.numberButtons[i]);
      }

      String imagePath = this.context.getCondition().isWinamax() ? "lib/images/num_match_winamax.png" : "lib/images/num_match.png";
      ImageLabel matchImage = ImageLabel.create(imagePath);
      JPanel matchImagePanel;
      (matchImagePanel = new JPanel(new BorderLayout(0, 0))).add(matchImage, "North");
      matchImagePanel.setOpaque(true);
      matchImagePanel.setBackground(Palette.background);
      rowsPanel.add(matchImagePanel);

      for(int i = 0; i < 5; ++i) {
         rowsPanel.add(this.lists[i]);
      }

      JPanel rowsBox = new JPanel();
      // Axis 1 is BoxLayout.Y_AXIS, which stacks the grid columns, the scroll bar and the export
      // row vertically.
      rowsBox.setLayout(new BoxLayout(rowsBox, 1));
      rowsBox.add(rowsPanel);
      rowsBox.add(this.scrollBar);
      JPanel exportPanel = new JPanel(new FlowLayout(0, 5, 5));
      JLabel spacer;
      (spacer = new JLabel()).setPreferredSize(new Dimension(45, 15));
      exportPanel.add(spacer);
      exportPanel.add(this.exportButton);
      // The coupon viewer is offered only outside Winamax mode, matching refreshRows, which fills
      // the coupon-number cell only in that mode.
      if (!winamax) {
         exportPanel.add(this.showCouponsButton);
      }

      rowsBox.add(exportPanel);
      resultsPanel.add(rowsBox, "East");
      Container contentPane = this.getContentPane();
      JPanel mainPanel;
      (mainPanel = new JPanel(new BorderLayout(5, 5))).setBorder(new EmptyBorder(10, 10, 10, 10));
      contentPane.add(new JScrollPane(mainPanel));
      mainPanel.setBackground(Palette.background);
      testPanel.setBackground(Palette.background);
      resultsPanel.setBackground(Palette.background);
      mainPanel.add(testPanel, "Center");
      mainPanel.add(resultsPanel, "East");
      this.addMemButton.addActionListener(this);
      this.removeMemButton.addActionListener(this);
      this.logicsButton.addActionListener(this);
      this.surprisesButton.addActionListener(this);
      this.randomButton.addActionListener(this);
      this.clearButton.addActionListener(this);
      this.pickOneButton.addActionListener(this);
      this.pickDrawButton.addActionListener(this);
      this.pickTwoButton.addActionListener(this);
      this.estimatorButton.addActionListener(this);
      this.winningsButton.addActionListener(this);
      this.analyzeButton.addActionListener(this);
      this.testGridsButton.addActionListener(this);
      this.exportButton.addActionListener(this);
      this.showCouponsButton.addActionListener(this);
      this.scrollBar.addAdjustmentListener(this);
      this.gridEditor.addChangeListener(this);

      // Starts with zero grids, so refreshRows shows empty columns until the first recalculation.
      for(int i = 0; i < 17; ++i) {
         this.cumulativeCounts[i] = 0;
      }

      this.gridEditor.setEditable(false);
      int matchCount = ConditionItem.getMatchCount();
      // Must run before any test, since recalculate and refreshRows read the estimated flag.
      this.updateEstimateFlag();

      // Each column gets 20 cells: one per match at indexes 0 to 15, then score (16), winnings
      // (17), grid number (18) and coupon number (19). This layout, like the 17-entry rank arrays,
      // assumes at most 16 matches.
      for(int row = 0; row < 20; ++row) {
         for(int column = 0; column < 5; ++column) {
            this.listModels[column].addElement(new GridCell(this, "", this.monoFont));
         }

         if (row < matchCount) {
            this.headerModel.addElement(String.format("%02d", row + 1));
         }
      }

      // One ranking row per rank, labelled from matchCount down to 0; recalculate writes rank r
      // into row rankCount - r - 1, so counts for rank r appear on the row labelled r.
      for(int i = 0; i <= matchCount; ++i) {
         this.resultsTable.setRankingData(new RankingData(Integer.toString(matchCount - i), ""));
      }

      ConditionBean condition = this.context.getCondition();
      int rankCount = RankDistribution.countRanks(condition.getRankCount());
      int lastNumber = condition.getLastNumber();
      if (condition.isEstimation()) {
         // One prize row per rank, labelled downward from the last number; with last number 14 and
         // three ranks the labels are 14/14, 13/14 and 12/14.
         for(int i = 0; i < rankCount; ++i) {
            EstimatorRow row = new EstimatorRow(String.format("%d/%d", lastNumber - i, lastNumber), "");
            this.winningsTable.addRow(row);
         }
      } else {
         // Without estimation the prize table only gets a placeholder row, and recalculate never
         // fills it.
         EstimatorRow row = new EstimatorRow("-", "-");
         this.winningsTable.addRow(row);
      }

      String winningsTitle = this.context.getCondition().isEstimation() ? Messages.get(MessageKey.WINNINGS_ESTIMATION) : Messages.get(MessageKey.WINNINGS_OFFICIAL);
      this.winningsTitleLabel.setText(winningsTitle);
      this.winningsValueLabel.setText("");
      this.winningsValueLabel.setIcon(estimIcon);
      // Logics, surprises and the estimator depend on estimation data, so they are turned off
      // without it.
      if (!this.context.getCondition().isEstimation()) {
         this.logicsButton.setEnabled(false);
         this.surprisesButton.setEnabled(false);
         this.estimatorButton.setEnabled(false);
      }

      // Analysis stays off until a test has run; onGridChanged and showAnalysis turn it on.
      this.analyzeButton.setEnabled(false);
      this.pack();
      this.setResizable(false);
      ApiSession.getCurrent().sendPageView("test/", "DialogTestGrid");
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      Object source;
      if ((source = event.getSource()) == this.addMemButton) {
         backupGrid.copyFrom((Selectable) this.currentGrid);
         return;
      }

      if (source == this.removeMemButton) {
         // Restores the memorized grid into the current one and redraws the editor without
         // recalculating the results.
         this.currentGrid.copyFrom((Selectable) backupGrid);
         this.gridEditor.refresh();
         return;
      }

      if (source == this.randomButton) {
         int matchCount = ConditionItem.getMatchCount();
         // keep a copy of the current picks so the fixed results survive the new draw
         if (this.currentGrid.countSelected() > 0) {
            this.workGrid.clear();

            for(int match = 0; match < matchCount; ++match) {
               for(int result = 0; result <= 2; ++result) {
                  if (this.currentGrid.isSelected(match, result)) {
                     this.workGrid.set(match, result);
                  }
               }
            }
         }

         // Clears and regenerates the grid, then re-applies each fixed result: a match whose
         // workGrid result is non-negative has its row cleared and only that result selected, so a
         // pick of result 2 on match 3 survives the new draw unchanged.
         this.currentGrid.clear();
         this.currentGrid.reset();
         this.currentGrid.normalize();

         for(int match = 0; match < matchCount; ++match) {
            int result;
            if ((result = this.workGrid.getResult(match)) >= 0) {
               this.currentGrid.clearRow(match);
               this.currentGrid.setSelected(match, result, true);
            }
         }

         this.gridEditor.refresh();
         this.onGridChanged((GridChangeEvent)null);
         return;
      }

      if (source == this.logicsButton) {
         this.currentGrid.clear();
         new ConditionItem();
         ConditionItem logics = this.context.getCondition().getLogics();
         // Replaces the current grid with the condition's logics item, converted to a bet.
         Combinatorics.instance().copyToBet(logics, this.currentGrid);
         this.gridEditor.refresh();
         this.onGridChanged((GridChangeEvent)null);
         return;
      }

      if (source == this.surprisesButton) {
         this.currentGrid.clear();
         new ConditionItem();
         ConditionItem surprises = this.context.getCondition().getSurprises();
         Combinatorics.instance().copyToBet(surprises, this.currentGrid);
         this.gridEditor.refresh();
         this.onGridChanged((GridChangeEvent)null);
         return;
      }

      if (source == this.clearButton) {
         this.currentGrid.clear();
         this.gridEditor.refresh();
         this.onGridChanged((GridChangeEvent)null);
         return;
      }

      if (source == this.pickOneButton) {
         // Columns 0, 1 and 2 match the buttons labelled 1, draw and 2.
         this.currentGrid.selectColumn(0);
         this.gridEditor.refresh();
         this.onGridChanged((GridChangeEvent)null);
         return;
      }

      if (source == this.pickDrawButton) {
         this.currentGrid.selectColumn(1);
         this.gridEditor.refresh();
         this.onGridChanged((GridChangeEvent)null);
         return;
      }

      if (source == this.pickTwoButton) {
         this.currentGrid.selectColumn(2);
         this.gridEditor.refresh();
         this.onGridChanged((GridChangeEvent)null);
         return;
      }

      if (source == this.estimatorButton) {
         ConditionBean condition = this.context.getCondition();
         ConditionItem item = new ConditionItem();
         // The estimator works on an item copy of the grid, so its dialog does not change
         // currentGrid.
         Combinatorics.instance().copyToItem(this.currentGrid, item);
         Combinatorics.showDialog(new EstimatorDialog(this, condition, item), this);
         return;
      }

      if (source == this.winningsButton) {
         // Opens the payment dialog with the current limit and the per-rank counts from the last
         // recalculation, then stores the amount it reports as the coupon's new limit.
         int limit = this.context.getLimit();
         PaymentDialog paymentDialog;
         Combinatorics.showDialog(paymentDialog = new PaymentDialog(this.context.getWeights(), this.context.getCounts(), limit, this.context.getGuarantee(), this), this);
         int amount = paymentDialog.getAmount();
         this.context.setLimit(amount);
         return;
      }

      if (source == this.analyzeButton) {
         Combinatorics.showDialog(new ResultAnalyzerDialog(this.context, this.currentGrid, this), this);
         return;
      }

      if (source == this.testGridsButton) {
         this.showAnalysis();
         return;
      }

      if (source == this.exportButton) {
         // Export receives the live rank boundaries and ordered indices, so it reflects the last
         // recalculation rather than unsaved edits.
         Combinatorics.showDialog(new ExportTestDialog(this.context, this.currentGrid, this.cumulativeCounts, this.orderedIndices, this), this);
         return;
      }

      if (source == this.showCouponsButton) {
         Guarantee guarantee;
         int entryCount = (guarantee = this.context.getGuarantee()).size();
         // The guarantee is rebuilt only when its last entry does not point at the final grid.
         // With 40 grids, a last index of 39 keeps it as is, while an empty guarantee (index -1)
         // or a last index of 31 clears and refills it. Bets are used when present; otherwise
         // result items are used.
         int lastIndex = -1;
         if (entryCount > 0) {
            GuaranteeEntry lastEntry = guarantee.entry(entryCount - 1);
            lastIndex = lastEntry.getIndex();
         }

         if (this.gridArray != null) {
            if (lastIndex != this.gridCount - 1) {
               guarantee.clear();
               guarantee.fill(this.gridArray, this.gridCount, 8);
            }

            Combinatorics.showDialog(new CouponEditorDialog(this.context, this), this);
            return;
         }

         if (this.resultGrids != null) {
            if (lastIndex != this.resultCount - 1) {
               guarantee.clear();
               guarantee.fill(this.resultGrids, this.resultCount, 8);
            }

            Combinatorics.showDialog(new CouponEditorDialog(this.context, this), this);
         }
      }
   }

   @Override
   public final void onGridChanged(GridChangeEvent event) {
      this.analyzeButton.setEnabled(false);
      if (this.autoTestCheckBox.isSelected()) {
         this.recalculate();
         this.analyzeButton.setEnabled(!this.currentGrid.isEmpty());
      }

      this.testGridsButton.setEnabled(!this.autoTestCheckBox.isSelected());
   }

   @Override
   public final void adjustmentValueChanged(AdjustmentEvent event) {
      // Redraws the columns only once a drag ends, so the five columns stay unchanged while the
      // thumb is moving.
      if (!event.getValueIsAdjusting()) {
         this.refreshRows();
      }

   }

   /**
    * Swaps in another grid and rebinds the editor to it; with analyze set, the test runs
    * immediately whatever the auto-test setting, otherwise the old results stay until the next
    * change.
    */
   public final void setGrid(Bet grid, boolean analyze) {
      this.currentGrid = grid;
      this.gridEditor.setGrid(this.currentGrid, ConditionItem.getMatchCount());
      if (analyze) {
         this.showAnalysis();
      }

   }

   /**
    * Runs a test directly; the test button stays disabled until the next grid change re-enables it
    * in manual mode, and analysis is allowed even for an empty grid.
    */
   private void showAnalysis() {
      this.recalculate();
      this.testGridsButton.setEnabled(false);
      this.analyzeButton.setEnabled(true);
   }

   private void updateEstimateFlag() {
      // Only the first five weights count: with all five at zero and an estimation condition the
      // flag is set, and any non-zero sum clears it.
      double weightSum = 0.0D;

      for(int i = 0; i < 5; ++i) {
         weightSum += this.context.getWeights()[i];
      }

      ConditionBean condition = this.context.getCondition();
      this.estimated = weightSum == 0.0D && condition.isEstimation();
   }

   private void recalculate() {
      this.updateEstimateFlag();
      // Fresh 17-entry arrays, one slot per possible rank, are filled by computeEstimate; they
      // must have at least 17 entries because it clears exactly that many.
      int[] counts = new int[17];
      boolean[] highlights = new boolean[17];
      List[] indices = new List[17];

      for(int i = 0; i < 17; ++i) {
         indices[i] = new ArrayList();
      }

      Bet gridCopy;
      (gridCopy = new Bet()).copyFrom((Selectable) this.currentGrid);
      boolean estimated = this.estimated;
      double winnings = computeEstimate(this.context, gridCopy, estimated, counts, indices, highlights);
      int rankCount = ConditionItem.getMatchCount() + 1;

      for(int rank = 0; rank < rankCount; ++rank) {
         String value;
         if (counts[rank] > 0) {
            value = Integer.toString(counts[rank]);
         } else {
            value = "-";
         }

         this.resultsTable.getRowAt(rankCount - rank - 1).setValue(value);
         this.resultsTable.getRowAt(rankCount - rank - 1).setHighlighted(highlights[rank]);
         // Also stores the counts in the coupon in reverse order, top rank first, which is where
         // the payment dialog reads them.
         this.context.getCounts()[rankCount - rank - 1] = counts[rank];
      }

      this.resultsTable.repaint();
      ConditionBean condition;
      if ((condition = this.context.getCondition()).isEstimation()) {
         RankDistribution distribution = condition.getDistribution();
         ConditionItem item = new ConditionItem();
         Combinatorics.instance().copyToItem(this.currentGrid, item);
         // Prize probabilities come from the distribution for the current grid and fill one prize
         // row per rank.
         PrizeProbabilities probabilities = distribution.probabilitiesOf(item);
         int prizeRanks = RankDistribution.countRanks(condition.getRankCount());
         condition.getLastNumber();

         for(int i = 0; i < prizeRanks; ++i) {
            EstimatorRow row;
            (row = this.winningsTable.rowAt(i)).setAmount(probabilities.probabilityAt(i));
         }

         this.winningsTable.repaint();
      }

      if (this.estimated) {
         this.winningsTitleLabel.setText(Messages.get(MessageKey.WINNINGS_ESTIMATION));
         this.winningsValueLabel.setIcon(estimIcon);
      } else {
         this.winningsTitleLabel.setText(Messages.get(MessageKey.WINNINGS_OFFICIAL));
         this.winningsValueLabel.setIcon(euroIcon);
      }

      // One decimal place in the default locale, so 1234.56 shows as 1234.6.
      String winningsText = String.format("%.1f", winnings);
      this.winningsValueLabel.setText(winningsText);
      int total = 0;
      this.orderedIndices.clear();

      // Walks from the top rank down, appending each rank's grids to orderedIndices and recording
      // the running total. For example, one grid at rank 14, two at rank 13 and five lower give
      // entries 1 for rank 14, 3 for rank 13 and 8 for rank 0.
      for(int rank = rankCount - 1; rank >= 0; --rank) {
         int size = indices[rank].size();

         for(int i = 0; i < size; ++i) {
            this.orderedIndices.add(indices[rank].get(i));
            ++total;
         }

         this.cumulativeCounts[rank] = total;
      }

      // JScrollBar starts with its extent equal to its block increment, so adding the increment
      // makes the highest reachable value total - 1, which lets the last grid scroll into the
      // first column.
      this.scrollBar.setMaximum(total - 1 + this.scrollBar.getBlockIncrement());
      this.refreshRows();
   }

   /**
    * Draws the five columns from position firstRow in orderedIndices; a column past the last grid
    * is blanked and its header button disabled. For every shown grid it marks each match the
    * current grid fixes (state 1) as correct or wrong, counts the errors, and fills the four
    * summary cells.
    */
   private void refreshRows() {
      int matchCount = ConditionItem.getMatchCount();
      int rowCount = this.cumulativeCounts[0];
      int firstRow = this.scrollBar.getValue();
      int cellCount = ConditionItem.getMatchCount();
      RankDistribution distribution = this.context.getCondition().getDistribution();
      boolean winamax = this.context.getCondition().isWinamax();

      for(int column = 0; column < 5; ++column) {
         int gridIndex = -1;
         int row;
         if ((row = column + firstRow) < rowCount) {
            gridIndex = (Integer)this.orderedIndices.get(row);
            String rowNumber = Integer.toString(row + 1);
            this.numberButtons[column].setText(rowNumber);
            this.numberButtons[column].setEnabled(true);
         } else {
            this.numberButtons[column].setText("");
            this.numberButtons[column].setEnabled(false);
         }

         int errors = 0;

         for(int match = 0; match < cellCount; ++match) {
            // 0: not checked, 1: correct, 2: wrong
            int state = 0;
            String text;
            if (gridIndex == -1) {
               text = "";
               state = 0;
            } else if (this.resultCount != 0) {
               text = this.resultGrids[gridIndex].formatResult(match, null);
               if (this.currentGrid.getState(match) == 1) {
                  int value = this.currentGrid.valueAt(match, 0);
                  // A result item must hold exactly the chosen value, while a bet only needs to
                  // include it among its selections.
                  if (this.resultGrids[gridIndex].getResult(match) != value) {
                     state = 2;
                     ++errors;
                  } else {
                     state = 1;
                  }
               }
            } else {
               text = this.gridArray[gridIndex].formatCell(match);
               if (this.currentGrid.getState(match) == 1) {
                  int value = this.currentGrid.valueAt(match, 0);
                  if (!this.gridArray[gridIndex].isSelected(match, value)) {
                     state = 2;
                     ++errors;
                  } else {
                     state = 1;
                  }
               }
            }

            Icon icon = noneIcon;
            if (state == 1) {
               icon = okIcon;
            } else if (state == 2) {
               icon = falseIcon;
            }

            this.listModels[column].setElementAt(new GridCell(this, text, icon, this.monoFont), match);
         }

         if (gridIndex != -1) {
            double winnings;
            // Result items without estimation use the weight indexed by the error count, so zero
            // errors read weights[0]; bets without estimation are priced by Combinatorics from the
            // weights.
            if (this.gridArray == null) {
               if (this.estimated) {
                  winnings = distribution.estimateFor(this.currentGrid, this.resultGrids[gridIndex], null);
               } else {
                  winnings = this.context.getWeights()[errors];
               }
            } else if (this.estimated) {
               winnings = distribution.estimateFor(this.currentGrid, this.gridArray[gridIndex], null);
            } else {
               winnings = Combinatorics.instance().estimate(this.gridArray[gridIndex], this.currentGrid, this.context.getWeights());
            }

            // Two-digit format from ten matches up: 14 matches with 2 errors shows 12/14, and 7
            // matches with 1 error shows 6/7.
            String score = String.format(matchCount < 10 ? "%01d/%01d" : "%02d/%02d", matchCount - errors, matchCount);
            this.listModels[column].setElementAt(new GridCell(this, score, arrowIcon, this.plainFont), 16);
            String amount = String.format("%.0f", winnings);
            if (this.estimated) {
               this.listModels[column].setElementAt(new GridCell(this, amount, estimIcon, this.boldFont), 17);
            } else {
               this.listModels[column].setElementAt(new GridCell(this, amount, euroIcon, this.boldFont), 17);
            }

            String gridNumber = String.format("%d", gridIndex + 1);
            this.listModels[column].setElementAt(new GridCell(this, gridNumber, gridIcon, this.plainFont), 18);
            if (!winamax) {
               // One-based coupon number derived from the grid's position and perGroup; this cell
               // stays blank in Winamax mode.
               String couponNumber = String.format("%d", gridIndex / this.perGroup + 1);
               this.listModels[column].setElementAt(new GridCell(this, couponNumber, bulletinIcon, this.plainFont), 19);
            }
         } else {
            this.listModels[column].setElementAt(new GridCell(this, "", this.plainFont), 16);
            this.listModels[column].setElementAt(new GridCell(this, "", this.plainFont), 17);
            this.listModels[column].setElementAt(new GridCell(this, "", this.plainFont), 18);
            this.listModels[column].setElementAt(new GridCell(this, "", this.plainFont), 19);
         }
      }

   }

   // Counts the played grids per number of correct results and returns the resulting winnings.
   public static double computeEstimate(Coupon context, Bet grid, boolean estimated, int[] counts, List[] indices, boolean[] highlights) {
      // Counts each tested grid under rank offset plus matchCount minus grid.indexOf of that grid.
      // With offset 0, 14 matches and indexOf returning 2, the rank is 12.
      int matchCount = ConditionItem.getMatchCount();
      int rankCount = ConditionItem.getMatchCount() + 1;

      // Clears the caller's arrays in place, so each must have at least 17 entries and indices
      // must hold 17 non-null lists.
      for(int i = 0; i < 17; ++i) {
         counts[i] = 0;
         highlights[i] = false;
         indices[i].clear();
      }

      RankDistribution distribution = context.getCondition().getDistribution();
      double[] prizes = new double[5];
      // When estimating, prize values per rank come from the distribution for this grid; otherwise
      // prizes stays at zero and the coupon weights are used instead.
      if (estimated) {
         ConditionItem item = new ConditionItem();
         Combinatorics.instance().copyToItem(grid, item);
         RankValues values = distribution.valuesOf(item);
         prizes[0] = values.first;
         prizes[1] = values.second;
         prizes[2] = values.third;
         prizes[3] = values.fourth;
         prizes[4] = values.fifth;
      }

      ConditionItem[] items = context.getItems();
      int itemCount = context.getItemCount();
      Bet[] bets = context.getBets();
      int betCount;
      // Bets take precedence: if there are any, the result items are ignored for this run.
      if ((betCount = context.getBetCount()) > 0) {
         itemCount = 0;
         items = null;
      }

      int offset = grid.getOffset(0);
      int total = Math.max(itemCount, betCount);

      for(int index = 0; index < total; ++index) {
         if (itemCount > 0) {
            int rank = offset + (matchCount - grid.indexOf((Combination) items[index]));
            ++counts[rank];
            indices[rank].add(index);
         } else {
            // A bet's index is listed once under its own rank, but when it expands into
            // combinations each combination is counted at its own rank. A bet expanding into four
            // grids therefore adds four to the counts, so the counts can add up to more than the
            // number of listed indices.
            int rank = offset + (matchCount - grid.indexOf((Combination) bets[index]));
            indices[rank].add(index);
            int combinationCount;
            if ((combinationCount = Combinatorics.instance().countCombinations(bets[index])) > 0) {
               ConditionItem[] combinations = Combinatorics.instance().expandCombinations(bets[index], (Filter)null);

               for(int i = 0; i < combinationCount; ++i) {
                  ++counts[offset + matchCount - grid.indexOf((Combination) combinations[i])];
               }
            } else {
               ++counts[rank];
            }
         }
      }

      double winnings = 0.0D;
      // Nothing is highlighted or paid when there are no grids; otherwise the top two ranks are
      // always highlighted.
      if (total > 0) {
         highlights[rankCount - 1] = true;
         highlights[rankCount - 2] = true;
         if (estimated) {
            // a value of -1 means the prize is bounded by the jackpot
            if (prizes[0] == -1.0D && counts[rankCount - 1] > 0) {
               // Any hit at a jackpot-bounded top rank adds the jackpot once, however many grids
               // reach that rank; the second rank adds half of it under the same rule.
               winnings += distribution.jackpot();
            } else {
               winnings += (double)counts[rankCount - 1] * prizes[0];
            }

            if (prizes[1] == -1.0D && counts[rankCount - 2] > 0) {
               winnings += distribution.jackpot() / 2;
            } else {
               winnings += (double)counts[rankCount - 2] * prizes[1];
            }

            // The third, fourth and fifth prizes count only when positive, and the fourth and
            // fifth only with more than 8 matches.
            if (prizes[2] > 0.0D) {
               highlights[rankCount - 3] = true;
               winnings += (double)counts[rankCount - 3] * prizes[2];
            }

            if (matchCount > 8) {
               if (rankCount - 4 >= 0 && prizes[3] > 0.0D) {
                  highlights[rankCount - 4] = true;
                  winnings += (double)counts[rankCount - 4] * prizes[3];
               }

               if (rankCount - 5 >= 0 && prizes[4] > 0.0D) {
                  highlights[rankCount - 5] = true;
                  winnings += (double)counts[rankCount - 5] * prizes[4];
               }

               // The total is capped at the jackpot only in the more-than-8-matches case; smaller
               // games keep the uncapped sum.
               winnings = Math.min(distribution.jackpot(), winnings);
            }
         } else {
            // Official winnings multiply per-rank counts by weights[0] for the top rank and
            // weights[1] for the next. Weights 2 to 5 count only when positive and their rank
            // exists, so the weights array needs at least six entries.
            winnings += (double)counts[rankCount - 1] * context.getWeights()[0];
            winnings += (double)counts[rankCount - 2] * context.getWeights()[1];
            if (matchCount > 8) {
               // With more than 8 matches the third rank is highlighted even when its weight adds
               // nothing.
               highlights[rankCount - 3] = true;
            }

            if (context.getWeights()[2] > 0.0D) {
               winnings += (double)counts[rankCount - 3] * context.getWeights()[2];
               highlights[rankCount - 3] = true;
            }

            if (context.getWeights()[3] > 0.0D && rankCount - 4 >= 0) {
               winnings += (double)counts[rankCount - 4] * context.getWeights()[3];
               highlights[rankCount - 4] = true;
            }

            if (context.getWeights()[4] > 0.0D && rankCount - 5 >= 0) {
               winnings += (double)counts[rankCount - 5] * context.getWeights()[4];
               highlights[rankCount - 5] = true;
            }

            if (context.getWeights()[5] > 0.0D && rankCount - 6 >= 0) {
               winnings += (double)counts[rankCount - 6] * context.getWeights()[5];
               highlights[rankCount - 6] = true;
            }
         }
      }

      return winnings;
   }
}
