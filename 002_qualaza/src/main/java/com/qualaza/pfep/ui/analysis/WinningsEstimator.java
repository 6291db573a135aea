/*
 * Shows a modal dialog where the user builds a tested result grid, then measures a session's grids
 * against it. For each number of correct matches it counts grids and sums winnings, taken either
 * from the session's coefficients or from an outcome calculator's estimates. The grids are shown
 * in five scrollable columns, sorted from most to fewest correct matches. The constructors call
 * getStatus, which builds every widget and model once. Each change to the tested grid flows
 * through onBetEvent into recalculate, which calls the static computeWinnings, fills the header,
 * estimate list and total label, then rebuilds the sortedIndexes and cumulativeCounts fields.
 * refreshColumns reads those two fields and the scroll bar value, so it only shows grids after
 * recalculate has run.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.util.ProgressListener;
import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.a.a.a.OutcomeCalculator;
import com.qualaza.lib.a.a.a.OutcomeResult;
import com.qualaza.lib.core.app.engine.OutcomeValues;
import com.qualaza.lib.core.grid.Grid;
import com.qualaza.lib.core.IndexState;
import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.pronostic.PronosticList;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.bets.NumberMatchPanel;
import com.qualaza.lib.ui.bets.PronoGridPanel;
import com.qualaza.lib.ui.bet.event.BetEvent;
import com.qualaza.lib.ui.bet.event.BetListener;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.laf.SegmentButton;
import com.qualaza.lib.ui.laf.SegmentPosition;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.ImagePanel;
import com.qualaza.lib.ui.widgets.LinkButton;
import com.qualaza.lib.ui.widgets.MatrixLayout;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.lib.util2.Copyable;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.estimator.EstimateEntry;
import com.qualaza.pfep.ui.estimator.EstimateList;
import com.qualaza.pfep.ui.estimator.EstimatorDialog;
import com.qualaza.pfep.ui.livescore.LiveScoreData;
import com.qualaza.pfep.ui.livescore.ScoreCell;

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

/**
 * Receives three kinds of events: bet events from gridWatcher when the tested grid is edited,
 * button actions, and scroll bar adjustments that move the five visible columns.
 */
public final class WinningsEstimator extends
      EscapeClosableDialog implements BetListener, ActionListener, AdjustmentListener
   {
   /**
    * Used for the per-match text in the result columns; boldFont is for winnings amounts and
    * plainFont for the other summary rows.
    */
   private Font monoFont = new Font("Monospaced", Font.PLAIN, 11);
   private Font boldFont = new Font("Verdana", Font.BOLD, 11);
   private Font plainFont = new Font("Verdana", Font.PLAIN, 11);

   // current result session is the document we work with.
   private GridReducer session;
   // original set of result grids to be tested
   private ResultGrid[] grids;
   /**
    * Number of used entries in grids; the show-coupons action compares it with the last offset
    * held in the session stats.
    */
   private int gridCount;
   // original set of simple grids to be tested
   private SimpleGrid[] tickets;
   /**
    * A nonzero value makes refreshColumns read rows from tickets instead of grids.
    */
   private int ticketCount;
   /**
    * Divisor for the bulletin number shown in row 19, computed as index / groupSize + 1; for
    * example, index 7 with groupSize 3 gives bulletin 3.
    */
   private int groupSize;

   // the result grid being tested
   private ResultGrid currentGrid = new ResultGrid();
   // whether winnings are estimated instead of taken from the coefficients
   private boolean estimateMode;

   // indexes of the tested grids, ordered by number of correct matches
   private List sortedIndexes = new ArrayList();
   // cumulative count list for indexing the match list
   private int[] cumulativeCounts = new int[17];

   // cell text matrix of grid results depending on currentGrid 
   private DefaultListModel[] columnModels = new DefaultListModel[5];
   /**
    * Each list holds 20 rows: one per match from row 0, then summary rows 16 to 19 for score,
    * winnings, grid number and bulletin number.
    */
   private JList[] columnLists = new JList[5];
   /**
    * Header buttons above the columns; their text is the 1-based rank of the grid shown below, and
    * they are disabled when the column is empty.
    */
   private JButton[] columnButtons = new JButton[5];

   // cell representation for number header row
   private NumberMatchPanel matchPanel;
   // cell representation for score count header column
   private LiveScoreData headerPanel;
   // ratio %'s shown on right
   private EstimateList winningsPanel;

   /**
    * Match numbers
    */
   private DefaultListModel numberModel;

   // winnings estimation value
   private JLabel winningsTitleLabel;
   /**
    * Shows the total from computeWinnings with one decimal, with the estimate icon in estimate
    * mode and the euro icon otherwise.
    */
   private JLabel winningsValueLabel;

   /**
    * memPlusButton stores a copy of currentGrid in the static blankGrid; memMinusButton copies it
    * back.
    */
   private JButton memPlusButton;
   private JButton memMinusButton;
   /**
    * logicsButton and surprisesButton fill the tested grid from the config's max and min picks;
    * they are disabled when the config is not ready.
    */
   private JButton logicsButton;
   private JButton surprisesButton;
   private JButton randomButton;
   private JButton resetButton;

   /**
    * Set every match of the tested grid to outcome index 0, 1 or 2 without triggering a
    * recalculation.
    */
   private JButton oneButton;
   private JButton drawButton;
   private JButton twoButton;

   private JButton testEstimatorButton;
   private JButton winningsButton;
   private JButton analyzeButton;
   private JButton calculateButton;

   private JButton exportButton;
   private JButton showCouponsButton;

   /**
    * Its value is the rank of the grid shown in the first of the five columns.
    */
   private JScrollBar scrollBar;
   /**
    * When selected, every bet event recalculates at once and the calculate button stays disabled.
    */
   private JCheckBox autoTestCheckBox;

   /**
    * Editor bound to currentGrid; its bet events reach onBetEvent.
    */
   private PronoGridPanel gridWatcher;

   /**
    * Loaded once per class and shared by every dialog instance.
    */
   private static final Icon gridNumberIcon = ImageLoader.loadIcon("main/images/livescore/gridnumber.png");
   private static final Icon bulletinIcon = ImageLoader.loadIcon("main/images/new/logo_bulltin.png");
   private static final Icon estimIcon = ImageLoader.loadIcon("main/images/livescore/estim.png");
   private static final Icon euroIcon = ImageLoader.loadIcon("main/images/livescore/euro.png");
   private static final Icon okIcon = ImageLoader.loadIcon("main/images/new/logo_ok.png");
   private static final Icon falseIcon = ImageLoader.loadIcon("main/images/new/logo_false.png");
   private static final Icon arrowIcon = ImageLoader.loadIcon("main/images/new/logo_fleche.png");
   private static final Icon noneIcon = ImageLoader.loadIcon("main/images/livescore/none.png");

   /**
    * Static, so a grid stored with the memory button is shared by every instance of this dialog.
    */
   private static ResultGrid blankGrid = new ResultGrid();

   /**
    * Variant for SimpleGrid tickets: grids stays null, so refreshColumns and the coupon action
    * take their ticket branches.
    */
   public WinningsEstimator(Window parent, GridReducer session, SimpleGrid[] grids, int gridCount, int size)
      {
      // Application-modal, so other windows of the application are blocked while it is open.
      super(parent, Messages.translate(UiText.TESTGRID_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
      this.session = session;
      this.session = session;
      this.tickets = grids;
      this.ticketCount = gridCount;
      this.grids = null;
      this.gridCount = 0;
      this.groupSize = size;
      this.estimateMode = false;
      // Builds the whole dialog; it must run after the fields above are set, because it reads
      // session and groupSize-related state.
      getStatus();
      }

   /**
    * Variant for ResultGrid grids; a ticketCount of 0 makes refreshColumns read grids.
    */
   public WinningsEstimator(Window parent, GridReducer session, ResultGrid[] grids, int gridCount, int size)
      {
      super(parent, Messages.translate(UiText.TESTGRID_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
      this.session = session;
      this.session = session;
      this.grids = grids;
      this.gridCount = gridCount;
      this.tickets = null;
      this.ticketCount = 0;
      this.groupSize = size;
      // estimateMode is not set here; getStatus sets it through updateEstimateFlag.
      getStatus();
      }

   /**
    * Creates the widgets, lays them out, registers this dialog as their listener, then fills the
    * models with placeholders so later code can use setElementAt on fixed indexes.
    */
   private void getStatus()
      {
      matchPanel = new NumberMatchPanel();
      // The number panel shows the config grid and follows its win-type flag, which also chooses
      // the header image and hides the coupon button further down.
      matchPanel.setModel(session.getConfig().getGrid());
      boolean winMode = session.getConfig().isWinType();
      matchPanel.setWinamaxMode(winMode);
      matchPanel.lockFields();

      headerPanel = new LiveScoreData();

      winningsPanel = new EstimateList();

      numberModel = new DefaultListModel();

      // build winnings title and value
      winningsTitleLabel = new JLabel();
      winningsValueLabel = new JLabel();
      winningsValueLabel.setFont(this.boldFont);
      winningsTitleLabel.setHorizontalAlignment(JLabel.CENTER);
      winningsValueLabel.setHorizontalAlignment(JLabel.CENTER);
      winningsTitleLabel.setOpaque(true);
      winningsValueLabel.setOpaque(true);
      winningsTitleLabel.setBackground(LookAndFeelDefaults.whiteColor);
      winningsValueLabel.setBackground(LookAndFeelDefaults.whiteColor);

      // install all test grids in separate columns.
      for (int i = 0; i < 5; i ++)
         {
         // add all LiveScore's on this column
         columnModels[i] = new DefaultListModel();
         columnLists[i] = new JList(columnModels[i]);
         columnLists[i].setCellRenderer(new IconListCellRenderer(this));
         columnLists[i].setBorder(new LineBorder(Color.lightGray));
         // Fixed cell sizes keep the rows of all five lists aligned with each other and with the
         // number image to their left.
         columnLists[i].setFixedCellHeight(23);
         final JList list = columnLists[i];
         columnLists[i].getSelectionModel().addListSelectionListener(
            new ClearSelectionListener(this, list));
         columnLists[i].setFixedCellWidth(60);

         // add a header button
         SegmentPosition position = SegmentPosition.MIDDLE;
         // Only the last column button gets the RIGHT segment; the "N" button added later takes
         // LEFT, so the header row reads as one segmented strip.
         if (i == 4)
            position = SegmentPosition.RIGHT;
         columnButtons[i] = new SegmentButton(Integer.toString(i + 1), position);
         }

      this.memPlusButton = new LinkButton(Messages.translate(UiText.BUTTON_MEM_PLUS));
      this.memMinusButton = new LinkButton(Messages.translate(UiText.BUTTON_MEM_MINUS));

      logicsButton = new JButton(Messages.translate(UiText.BUTTON_LOGICS));
      surprisesButton = new JButton(Messages.translate(UiText.BUTTON_SURPRISES));
      randomButton = new JButton(Messages.translate(UiText.BUTTON_RANDOM));
      resetButton = new JButton(Messages.translate(UiText.BUTTON_RESET),
         ImageLoader.loadIcon("lib/images/new/btn_annuler.png"));

      oneButton = new LinkButton("1");
      drawButton = new LinkButton("X");
      twoButton = new LinkButton("2");

      testEstimatorButton = AppUtils.createArrowButton(Messages.translate(UiText.BUTTON_TEST_ESTIMATOR));
      this.winningsButton = AppUtils.createArrowButton(Messages.translate(UiText.BUTTON_WINNINGS));
      analyzeButton = new JButton(Messages.translate(UiText.BUTTON_ANALYZE_RESULTS),
         ImageLoader.loadIcon("lib/images/new/btn_analyser.png"));
      calculateButton = AppUtils.createBlueButton(Messages.translate(UiText.TEST_YOUR_GRIDS),
         ImageLoader.loadIcon("main/images/new/btn_calculer.png"),
         ImageLoader.loadIcon("main/images/new/btn_calculer_greyed.png"));
      exportButton = AppUtils.createArrowButton(Messages.translate(UiText.BUTTON_EXPORT));
      showCouponsButton = AppUtils.createArrowButton(Messages.translate(UiText.BUTTON_SHOW_COUPONS));

      scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);

      // The editor works directly on currentGrid, so its edits are what recalculate snapshots.
      gridWatcher = PronoGridPanel.create();
      gridWatcher.setAutoCheck(true);
      gridWatcher.setModel(currentGrid, SimpleGrid.getMatchCount());

      autoTestCheckBox = new JCheckBox(Messages.translate(UiText.CHECK_AUTO_TEST));

      // Build layout

      JPanel inputPanel;

      inputPanel = new JPanel(new BorderLayout(5, 5));
      inputPanel.setBorder(RoundedTitleBorder.createPrimary(
         Messages.translate(UiText.TEST_YOUR_GAME)));

      JPanel controls = new JPanel(new BorderLayout(0, 0));
      controls.add(matchPanel, BorderLayout.CENTER);
      controls.add(gridWatcher, BorderLayout.EAST);
      JPanel panel = new JPanel(new BorderLayout(5, 5));
      // Shows the config's grid title and its download date in relative form above the editor.
      InfoField infoField = new InfoField(session.getConfig().getGridTitle(),
         AppUtils.formatRelativeDate(session.getConfig().getDownloadDate()));
      panel.add(infoField, BorderLayout.NORTH);
      panel.add(controls, BorderLayout.SOUTH);
      inputPanel.add(panel, BorderLayout.NORTH);

      // Three right-aligned rows of buttons (fill tools, estimator and winnings, analyze and
      // calculate) are stacked above the auto-test check box.
      JPanel buttonPanel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 5));
      {
      JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      p.add(logicsButton);
      p.add(surprisesButton);
      p.add(randomButton);
      p.add(resetButton);
      buttonPanel.add(p);
      }
      {
      JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      p.add(testEstimatorButton);
      p.add(winningsButton);
      buttonPanel.add(p);
      }
      {
      JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      p.add(analyzeButton);
      p.add(calculateButton);
      buttonPanel.add(p);
      }

      // auto-calculate on modifications
      autoTestCheckBox.setSelected(true);

      buttonPanel.add(autoTestCheckBox);
      inputPanel.add(buttonPanel, BorderLayout.CENTER);

      {
      {
      // panel is reused here for the results area, which top places east of the input area.
      panel = new JPanel(new BorderLayout(5, 5));
      panel.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.RESULTS)));
      JPanel leftHeader = new JPanel(new BorderLayout(5, 5));
      leftHeader.add(headerPanel, BorderLayout.NORTH);
      leftHeader.add(winningsPanel, BorderLayout.CENTER);
      // This local name shadows the winningsPanel field until the block ends; the field's
      // EstimateList was already added at CENTER just before.
      JPanel winningsPanel;
      {
      JPanel p = new JPanel(new GridLayout(2, 1, 5, 5));
      p.setBackground(LookAndFeelDefaults.whiteColor);
      p.add(winningsTitleLabel);
      p.add(winningsValueLabel);
      winningsPanel = p;
      }
      {
      JPanel p = new JPanel(new BorderLayout(5, 5));
      p.setBorder(new LineBorder(LookAndFeelDefaults.borderLight));
      p.setBackground(LookAndFeelDefaults.whiteColor);
      p.add(winningsPanel, BorderLayout.NORTH);
      leftHeader.add(p, BorderLayout.SOUTH);
      }

      panel.add(leftHeader, BorderLayout.CENTER);
      {
      // Twelve components are added: the "N" button and five column buttons form the first row,
      // then the number image and the five lists form the second.
      JPanel p = new JPanel(new MatrixLayout(2, 6, 0));
      p.setBorder(new CompoundBorder(
         new LineBorder(LookAndFeelDefaults.borderLight),
         new LineBorder(LookAndFeelDefaults.whiteColor, 2)));
      p.setBackground(LookAndFeelDefaults.whiteColor);
      SegmentButton f = new SegmentButton("N", SegmentPosition.LEFT);
      p.add(f);
      for (int i = 0; i < 5; i ++)
         {
         p.add(columnButtons[i]);
         }
      String resName;
      // The number image depends on the same win-type flag as the number panel.
      if (session.getConfig().isWinType())
         resName = "lib/images/num_match_winamax.png";
      else
         resName = "lib/images/num_match.png";
      ImagePanel imagePanel;
      imagePanel = ImagePanel.fromResource(resName);
      JPanel fp = new JPanel(new BorderLayout(0, 0));
      fp.add(imagePanel, BorderLayout.NORTH);
      fp.setOpaque(true);
      fp.setBackground(LookAndFeelDefaults.whiteColor);
      p.add(fp);
      for (int i = 0; i < 5; i ++)
         {
         p.add(columnLists[i]);
         }

      // Stacks the result matrix, the scroll bar and the export row vertically.
      JPanel b = new JPanel();
      b.setLayout(new BoxLayout(b, BoxLayout.Y_AXIS));
      b.add(p);
      b.add(scrollBar);

      JPanel q = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      // Empty label sized 45 by 15 that indents the export buttons.
      JLabel r = new JLabel();
      r.setPreferredSize(new Dimension(45, 15));
      q.add(r);
      q.add(exportButton);
      // The coupon button is only added when the config is not of win type.
      if (!winMode)
         q.add(showCouponsButton);
      b.add(q);

      panel.add(b, BorderLayout.EAST);
      }
      }
      }

      Container pane = getContentPane();
      JPanel top = new JPanel(new BorderLayout(5, 5));
      top.setBorder(new EmptyBorder(10, 10, 10, 10));
      // The content sits in a scroll pane so it stays reachable if the packed size exceeds the
      // screen.
      pane.add(new JScrollPane(top));

      top.setBackground(LookAndFeelDefaults.whiteColor);
      inputPanel.setBackground(LookAndFeelDefaults.whiteColor);
      panel.setBackground(LookAndFeelDefaults.whiteColor);

      top.add(inputPanel, BorderLayout.CENTER);
      top.add(panel, BorderLayout.EAST);

      // add listeners
      memPlusButton.addActionListener(this);
      memMinusButton.addActionListener(this);
      logicsButton.addActionListener(this);
      surprisesButton.addActionListener(this);
      randomButton.addActionListener(this);
      resetButton.addActionListener(this);
      
      oneButton.addActionListener(this);
      drawButton.addActionListener(this);
      twoButton.addActionListener(this);
      
      testEstimatorButton.addActionListener(this);
      winningsButton.addActionListener(this);

      analyzeButton.addActionListener(this);
      calculateButton.addActionListener(this);
      exportButton.addActionListener(this);
      showCouponsButton.addActionListener(this);
      scrollBar.addAdjustmentListener(this);
      gridWatcher.addListener(this);
      int matchCount = SimpleGrid.getMatchCount();
      // Until recalculate runs, cumulativeCounts[0] stays 0, which makes refreshColumns treat
      // every column as empty.
      for (int i = 0; i < 17; i ++)
         cumulativeCounts[i] = 0;
      gridWatcher.setExclusive(false);

      // determine grid winnings type
      updateEstimateFlag();

      // add default text fields in all grids
      for (int j = 0; j < 20; j ++)
         {
         for (int i = 0; i < 5; i ++)
            columnModels[i].addElement(new LabeledIconItem(
               this, "", monoFont));

         // additional number...
         if (j < matchCount)
            this.numberModel.addElement(String.format("%02d", new Object[]
               {j + 1}));
         }
      // Gives the header one ScoreCell per score, from matchCount down to 0 (for 14 matches: "14",
      // "13" … "0"); recalculate reads these rows through getRow with row 0 as the best score.
      for (int i = 0; i <= matchCount; i ++)
         headerPanel.setModel(new ScoreCell(Integer.toString(
            matchCount - i), ""));

      // show available winnings.
      BetGrid grid = session.getConfig();
      // For a ready config, one entry is added per rank counted by pickCount; with 15 rows and 3
      // ranks the labels are "15/15", "14/15" and "13/15". recalculate later fills the values of
      // exactly these entries.
      int typeIndex = OutcomeCalculator.pickCount(grid.getGameType());
      int divisorCount = grid.getRowCount();
      if (grid.isReady())
         {
         for (int k = 0; k < typeIndex; k ++)
            {
            EstimateEntry entry = new EstimateEntry(String.format(
               "%d/%d", new Object[]
               {divisorCount - k, divisorCount}), "");
            winningsPanel.addEntry(entry);
            }
         }
      else
         {
         // A config that is not ready gets a single "-" entry, and recalculate leaves it
         // untouched.
         EstimateEntry entry = new EstimateEntry("-", "-");
         winningsPanel.addEntry(entry);
         }

      // show default winnings
      final String caption;
      if (session.getConfig().isReady())
         caption = Messages.translate(UiText.WINNINGS_ESTIMATION);
      else
         caption = Messages.translate(UiText.WINNINGS_OFFICIAL);
      winningsTitleLabel.setText(caption);

      winningsValueLabel.setText("");
      winningsValueLabel.setIcon(estimIcon);

      // estimation tools need a ready grid
      if (!session.getConfig().isReady())
         {
         logicsButton.setEnabled(false);
         surprisesButton.setEnabled(false);
         this.testEstimatorButton.setEnabled(false);
         }

      // The dialog is sized to its content, then locked at that size.
      pack();

      setResizable(false);
      }

   /**
    * Finds the button by comparing object identity with the fields; each branch handles one source
    * and returns.
    */
   @Override
   public final void actionPerformed(ActionEvent e)
      {
      Object obj = e.getSource();

      if (obj == memPlusButton)
         {
         // Only stores the grid; neither the view nor the results change.
         blankGrid.copyFrom((Copyable)currentGrid);
         return;
         }

      if (obj == memMinusButton)
         {
         // Restores the stored grid into currentGrid and refreshes the editor, but does not call
         // onBetEvent itself.
         currentGrid.copyFrom((Copyable)blankGrid);
         gridWatcher.refresh();
         return;
         }

      if (obj == randomButton)
         {
         // After the grid is changed through onStart and onEnd, onBetEvent(null) applies the
         // auto-test rule the same way a user edit would.
         currentGrid.onStart();
         currentGrid.onEnd();
         gridWatcher.refresh();
         onBetEvent(null);
         return;
         }

      if (obj == logicsButton)
         {
         currentGrid.onStart();

         SimpleGrid simpleGrid = new SimpleGrid();

         // The config's max picks are written into currentGrid through the settings' toResult
         // conversion; surprises uses the min picks the same way.
         SimpleGrid maxPick = session.getConfig().computeMaxPicks();
         AppUtils.getSettings().toResult(maxPick, currentGrid);
         gridWatcher.refresh();
         onBetEvent(null);
         return;
         }

      if (obj == surprisesButton)
         {
         currentGrid.onStart();

         SimpleGrid simpleGrid = new SimpleGrid();

         SimpleGrid minPick = session.getConfig().computeMinPicks();
         AppUtils.getSettings().toResult(minPick, currentGrid);
         gridWatcher.refresh();
         onBetEvent(null);
         return;
         }

      if (obj == resetButton)
         {
         // Changes the grid through onStart only, then refreshes the view and applies the
         // auto-test rule.
         currentGrid.onStart();
         gridWatcher.refresh();
         onBetEvent(null);
         return;
         }

      if (obj == oneButton)
         {
         currentGrid.fillAll(0);
         gridWatcher.refresh();
         return;
         }

      if (obj == drawButton)
         {
         currentGrid.fillAll(1);
         gridWatcher.refresh();
         return;
         }

      if (obj == twoButton)
         {
         currentGrid.fillAll(2);
         gridWatcher.refresh();
         return;
         }

      if (obj == testEstimatorButton)
         {
         final BetGrid config = session.getConfig();
         final SimpleGrid testPick = new SimpleGrid();
         // The estimator works on a SimpleGrid, so the tested ResultGrid is converted first.
         AppUtils.getSettings().toSimple(currentGrid, testPick);

         EstimatorDialog dlg = new EstimatorDialog(this, config, testPick);
         AppUtils.centerOnComponent(dlg, this);
         return;
         }

      if (obj == winningsButton)
         {
         int status = session.getPieceCount();
         // The dialog receives session.getIndices(), which recalculate fills with the counts per
         // score, in header order.
         WinningsDialog dlg = new WinningsDialog(session.getCoefficients(), session.getIndices(), status, session.getStats(), this);
         AppUtils.centerOnComponent(dlg, this);
         // The level read back from the dialog is passed to session.applyLevel.
         int level = dlg.getStatus();
         session.applyLevel(level);
         return;
         }

      if (obj == analyzeButton)
         {
         ResultAnalyzerDialog dlg = new ResultAnalyzerDialog(session, currentGrid, this);
         AppUtils.centerOnComponent(dlg, this);
         return;
         }

      // forces recalculation of current grid results
      if (obj == calculateButton)
         {
         recalculate();
         // disabled until the tested grid changes again
         calculateButton.setEnabled(false);
         return;
         }

      if (obj == exportButton)
         {
         // Passes the cumulativeCounts and sortedIndexes fields themselves, as left by the last
         // recalculate.
         ExportDialog dlg = new ExportDialog(session, currentGrid, cumulativeCounts, sortedIndexes, this);
         AppUtils.centerOnComponent(dlg, this);
         return;
         }

      if (obj == showCouponsButton)
         {
         PronosticList betStats = session.getStats();
         int matchCount = betStats.getCount();
         // maxWinners stays -1 when the stats are empty; the stats are reloaded when their last
         // offset is not count - 1. With 40 grids and a last offset of 39 they are kept. With
         // empty stats and a count of 0, both sides are -1, so nothing is reloaded.
         int maxWinners = -1;
         if (matchCount > 0)
            {
            IndexState state = betStats.getEntry(matchCount - 1);
            maxWinners = state.getOffset();
            }

         // When grids is set it takes precedence; when both arrays are null, no dialog opens.
         if (grids != null)
            {
            // reload the stats when they don't cover the tested grids
            if (maxWinners != gridCount - 1)
               {
               betStats.clear();
               betStats.loadOutcomes(grids, gridCount, 8);
               }

            CouponEditorDialog dlg = new CouponEditorDialog(session, this);
            AppUtils.centerOnComponent(dlg, this);
            return;
            }

         if (tickets != null)
            {
            if (maxWinners != ticketCount - 1)
               {
               betStats.clear();
               betStats.loadMatches(tickets, ticketCount, 8);
               }
            CouponEditorDialog dlg = new CouponEditorDialog(session, this);
            AppUtils.centerOnComponent(dlg, this);
            return;
            }

         return;
         }
      }

   /**
    * Called by gridWatcher and with null from actionPerformed; the event itself is not read.
    */
   @Override
   public final void onBetEvent(BetEvent event)
      {
      if (autoTestCheckBox.isSelected())
         {
         recalculate();
         }
      // can't click on the calculate button when automatic calculate is applying
      calculateButton.setEnabled(!autoTestCheckBox.isSelected());
      }

   @Override
   public final void adjustmentValueChanged(AdjustmentEvent e)
      {
      // Columns are redrawn only once the scroll value settles, not on every intermediate drag
      // value.
      if (!e.getValueIsAdjusting())
         {
         refreshColumns();
         }
      }

   /**
    * Counts, for each number of correct matches, the tested grids of the
    * session against the given result grid, and returns the total winnings.
    * Rows whose winnings are taken into account are flagged in isEstimRow.
    */
   public static double computeWinnings(GridReducer session,
                                        ResultGrid inGrid, boolean estimateMode, int[] counts, List[] sortedIndexes, boolean[] isEstimRow)
      {
      // retrieve at first current grid results
      int matchCount = SimpleGrid.getMatchCount();
      // counts, sortedIndexes and isEstimRow must have at least 17 entries, and every list in
      // sortedIndexes must already exist, because all of them are reset here and indexed by score
      // position.
      double winnings = 0.0;
      int i, j;
      int rowCount = SimpleGrid.getMatchCount() + 1;
      for (int k = 0; k < 17; k ++)
         {
         counts[k] = 0;
         isEstimRow[k] = false;
         sortedIndexes[k].clear();
         }

      // In estimate mode the calculator supplies both the per-rank estimates and the base amount.
      OutcomeCalculator calculator = session.getConfig().getSummary();

      // retrieve winnings in estimate mode
      double[] estimWinnings = new double[5];
      if (estimateMode)
         {
         SimpleGrid bufferGrid = new SimpleGrid();
         AppUtils.getSettings().toSimple(inGrid, bufferGrid);
         // first through fifth are the estimates for the best rank down to the fifth.
         OutcomeResult szEst = calculator.computeResult(bufferGrid);

         estimWinnings[0] = szEst.first;
         estimWinnings[1] = szEst.second;
         estimWinnings[2] = szEst.third;
         estimWinnings[3] = szEst.fourth;
         estimWinnings[4] = szEst.fifth;
         }

      SimpleGrid[] simpleGrids = session.getFinalPieces();
      int simpleGridCount = session.getFinalCount();
      ResultGrid[] resultGrids = session.getOutputGrids();
      int resultGridCount = session.getOutputCount();
      // When the session has output result grids, they are the only source; the final simple
      // pieces are ignored.
      if (resultGridCount > 0)
         {
         simpleGridCount = 0;
         simpleGrids = null;
         }

      // Rows of inGrid counted by countRowsWith(0) are added to every position. With 14 matches, 2
      // such rows and 3 mismatches, the position is 2 + (14 - 3) = 13.
      int emptyCount = inGrid.countRowsWith(0);
      // One of the two counts is zero here, so maxCount is the size of the chosen source.
      int maxCount = Math.max(simpleGridCount, resultGridCount);
      for (i = 0; i < maxCount; i ++)
         {
         int position;
         if (simpleGridCount > 0)
            {
            position = emptyCount + (matchCount - inGrid.mismatchCount((Grid)simpleGrids[i]));
            counts[position] ++;

            // only one index may be selected here
            sortedIndexes[position].add(i);
            }
         else
            {
            position = emptyCount + (matchCount - inGrid.mismatchCount((Grid)resultGrids[i]));
            // The result grid's index is recorded once, at the position of the whole grid, while
            // counts below may get several increments. A grid expanding to 4 simple grids adds 4
            // to counts, possibly at different positions.
            sortedIndexes[position].add(i);

            // a result grid with several outcomes counts once per outcome
            int expandCount = AppUtils.getSettings().countOutcomes(resultGrids[i]);
            if (expandCount > 1)
               {
               SimpleGrid[] expandGrids = AppUtils.getSettings().expand(resultGrids[i], (ProgressListener)null);
               for (j = 0; j < expandCount; j ++)
                  {
                  int winIndex = emptyCount + matchCount -
                     inGrid.mismatchCount((Grid)expandGrids[j]);
                  counts[winIndex] ++;
                  }
               }
            else
               counts[position] ++;
            }
         }

      // rowCount - 1 is the all-correct position and rowCount - 2 the one-miss position; both are
      // always flagged once at least one grid was tested.
      if (maxCount > 0)
         {
         int index;
         // we have finished bet list browse.  Update the final
         // win estimates now
         isEstimRow[rowCount - 1] = true;
         isEstimRow[rowCount - 2] = true;
         if (estimateMode)
            {
            // an estimate of -1 falls back on the base amount
            if (estimWinnings[0] == -1.0 && counts[rowCount - 1] > 0)
               {
               winnings += calculator.getBaseAmount();
               }
            else
               {
               winnings += counts[rowCount - 1] * estimWinnings[0];
               }
            if (estimWinnings[1] == -1.0 && counts[rowCount - 2] > 0)
               {
               winnings += (calculator.getBaseAmount() / 2);
               }
            else
               {
               winnings += counts[rowCount - 2] * estimWinnings[1];
               }
            // The third rank and, above 7 matches, the fourth and fifth ranks count only when
            // their estimate is positive; the index checks keep positions from going below 0.
            if (estimWinnings[2] > 0.0)
               {
               isEstimRow[rowCount - 3] = true;
               winnings += counts[rowCount - 3] * estimWinnings[2];
               }
            if (matchCount > 7)
               {
               if ((index = rowCount - 4) >= 0)
                  {
                  if (estimWinnings[3] > 0.0)
                     {
                     isEstimRow[index] = true;
                     winnings += counts[index] * estimWinnings[3];
                     }
                  }
               if ((index = rowCount - 5) >= 0)
                  {
                  if (estimWinnings[4] > 0.0)
                     {
                     isEstimRow[index] = true;
                     winnings += counts[index] * estimWinnings[4];
                     }
                  }

               // don't retrieve more than in the base amount.
               winnings = Math.min(calculator.getBaseAmount(), winnings);
               }
            }
         else
            {
            // Official mode multiplies each count by the coefficient of its rank, so the
            // coefficients array must have at least six entries. Ranks one and two always count;
            // rank three counts when its coefficient is positive or there are more than 7 matches;
            // ranks four to six count only with a positive coefficient.
            winnings += counts[rowCount - 1] * session.getCoefficients()[0];
            winnings += counts[rowCount - 2] * session.getCoefficients()[1];
            if (session.getCoefficients()[2] > 0.0 || matchCount > 7)
               {
               winnings += counts[rowCount - 3] * session.getCoefficients()[2];
               isEstimRow[rowCount - 3] = true;
               }
            if ((index = rowCount - 4) >= 0)
               {
               if (session.getCoefficients()[3] > 0.0)
                  {
                  winnings += counts[index] * session.getCoefficients()[3];
                  isEstimRow[index] = true;
                  }
               }
            if ((index = rowCount - 5) >= 0)
               {
               if (session.getCoefficients()[4] > 0.0)
                  {
                  winnings += counts[index] * session.getCoefficients()[4];
                  isEstimRow[index] = true;
                  }
               }
            if ((index = rowCount - 6) >= 0)
               {
               if (session.getCoefficients()[5] > 0.0)
                  {
                  winnings += counts[index] * session.getCoefficients()[5];
                  isEstimRow[index] = true;
                  }
               }
            }
         }
      return winnings;
      }

   private void updateEstimateFlag()
      {
      // winnings are estimated when no coefficient is set on a ready grid
      double totalWeight = 0.0;
      // Estimate mode applies only when the first five coefficients sum to exactly zero and the
      // config is ready; any nonzero coefficient selects official amounts.
      for (int i = 0; i < 5; i ++)
         totalWeight += session.getCoefficients()[i];

      BetGrid grid = session.getConfig();
      estimateMode = totalWeight == 0 && grid.isReady();
      }

   /**
    * Tests all grids against the current grid and refreshes the counts,
    * the winnings and the result columns.
    */
   private void recalculate()
      {
      int[] counts = new int[17];
      boolean[] isEstimRow = new boolean[17];
      // Fresh arrays for each run, so computeWinnings never sees counts from an earlier test.
      List[] sortedIndexes = new List[17];
      for (int i = 0; i < 17; i ++)
         {
         sortedIndexes[i] = new ArrayList();
         }
      ResultGrid inGrid = new ResultGrid();
      // A copy of currentGrid is tested, so later edits do not touch the grid being counted.
      inGrid.copyFrom((Copyable)currentGrid);

      updateEstimateFlag();

      double totalWinnings = computeWinnings(session, inGrid, estimateMode, counts, sortedIndexes, isEstimRow);

      int matchCount = SimpleGrid.getMatchCount();
      int rowCount = matchCount + 1;
      // copy list of winnings
      for (int i = 0; i < rowCount; i ++)
         {
         String count;
         count = counts[i] > 0 ? Integer.toString(counts[i]) : "-";
         headerPanel.getRow(rowCount - i - 1).setValue(count);
         headerPanel.getRow(rowCount - i - 1).setHighlighted(isEstimRow[i]);
         session.getIndices()[rowCount - i - 1] = counts[i];
         }
      headerPanel.repaint();

      // load list of winnings depending on percentage win.
      BetGrid grid;
      grid = session.getConfig();
      // Only a ready config has the per-rank entries created in getStatus, so the values are
      // written only then, one per entry.
      if (grid.isReady())
         {
         OutcomeCalculator calculator = grid.getSummary();
         // get a testPick representative of background grid pattern
         SimpleGrid testPick = new SimpleGrid();
         AppUtils.getSettings().toSimple(currentGrid, testPick);

         OutcomeValues values = calculator.computeValues(testPick);

         int sz = OutcomeCalculator.pickCount(grid.getGameType());
         int hr = grid.getRowCount();
         for (int i = 0; i < sz; i ++)
            {
            EstimateEntry entry = winningsPanel.getEntry(i);
            entry.setValue(values.valueAt(i));
            }
         winningsPanel.repaint();
         }

      if (estimateMode)
         {
         winningsTitleLabel.setText(Messages.translate(UiText.WINNINGS_ESTIMATION));
         winningsValueLabel.setIcon(estimIcon);
         }
      else
         {
         winningsTitleLabel.setText(Messages.translate(UiText.WINNINGS_OFFICIAL));
         winningsValueLabel.setIcon(euroIcon);
         }
      // show final amount
      String amount = String.format("%.1f", new Object[]
         {totalWinnings});
      winningsValueLabel.setText(amount);

      // order the list by searching first highest number.
      int num = 0;
      this.sortedIndexes.clear();
      for (int i = rowCount - 1; i >= 0; i --)
         {
         int sz1 = sortedIndexes[i].size();
         for (int j = 0; j < sz1; j ++)
            {
            this.sortedIndexes.add((Integer)sortedIndexes[i].get(j));
            num ++;
            }
         // number of grids with at least this many correct matches
         cumulativeCounts[i] = num;
         }

      // scrollbar will select the range of grid names
      scrollBar.setMaximum(num - 1 + scrollBar.getBlockIncrement());

      refreshColumns();
      }

   /**
    * Fills the five result columns with the grids shown at the current
    * scroll position.
    */
   private void refreshColumns()
      {
      // fm is the total number of sorted grids; column i shows rank offset + i, and any rank at or
      // beyond fm leaves its column blank.
      int fm = cumulativeCounts[0];
      int offset = scrollBar.getValue();

      // update all headers on top of each column with the sorted grid index
      final int rowCount = SimpleGrid.getMatchCount();

      OutcomeCalculator calculator = session.getConfig().getSummary();
      boolean winType = session.getConfig().isWinType();

      // load each column with the winning numbers.
      for (int i = 0; i < 5; i ++)
         {
         // retrieve the global index of the currently selected entry
         final int sortedColIndex;

         int idx = i + offset;
         if (idx < fm)
            {
            // The value is an index into tickets or grids, recorded by computeWinnings from the
            // session's arrays.
            sortedColIndex = (Integer)sortedIndexes.get(idx);

            String txt = Integer.toString(idx + 1);

            // update column label with selected grid name index
            columnButtons[i].setText(txt);
            columnButtons[i].setEnabled(true);
            }
         else
            {
            sortedColIndex = -1;
            columnButtons[i].setText("");
            columnButtons[i].setEnabled(false);
            }

         // winCount counts the rows where the shown grid misses the single outcome chosen in
         // currentGrid.
         int winCount = 0;
         for (int j = 0; j < rowCount; j ++)
            {
            // a 'bet-icon' indicates if the bet result is similar
            // to current win result (by opposition to 'X' as mismatch)
            int matchType = 0;

            String numberText;
            if (sortedColIndex == -1)
               {
               numberText = "";
               matchType = 0;
               }
            else if (ticketCount != 0)
               {
               // load one of multiple bet results
               SimpleGrid pattern = tickets[sortedColIndex];
               SimpleGrid pattern1 = pattern;
               // Rows where currentGrid does not have exactly one selection keep matchType 0 and
               // show noneIcon. These rows count neither as hit nor as miss.
               numberText = pattern1.signAt(j, null);

               // if we have selected winnings, compare bet match to win match
               // (according to the currentGrid content)
               if (currentGrid.selectionCount(j) == 1)
                  {
                  int match1 = currentGrid.indexOfSelection(j, 0);
                  if (tickets[sortedColIndex].getMatchResult(j) != match1)
                     {
                     matchType = 2;
                     winCount ++;
                     }
                  else
                     matchType = 1;
                  }
               }
            else
               {
               // load one of n result grids
               numberText = grids[sortedColIndex].rowString(j);

               // if bet match doesn't correspond to winnings, use X
               if (currentGrid.selectionCount(j) == 1)
                  {
                  int match1 = currentGrid.indexOfSelection(j, 0);
                  // A result grid row counts as a hit when it holds the chosen outcome among its
                  // cells.
                  if (!grids[sortedColIndex].getCell(j, match1))
                     {
                     matchType = 2;
                     winCount ++;
                     }
                  else
                     matchType = 1;
                  }
               }

            // update current column LiveScore with these rows
            Icon icon = noneIcon;
            if (matchType == 1) icon = okIcon;
            else if (matchType == 2) icon = falseIcon;

            columnModels[i].setElementAt(
               new LabeledIconItem(this, numberText, icon, monoFont), j);
            }

         // update summary rows of the column
         if (sortedColIndex != -1)
            {
            double winnings;
            // For tickets in official mode, the miss count indexes the coefficients directly: 0
            // misses reads coefficient [0], the top rank.
            if (grids == null)
               if (estimateMode)
                  winnings = calculator.computeExpected(currentGrid, tickets[sortedColIndex], null);
                  else
                  winnings = session.getCoefficients()[winCount];
            else
               // test winnings against one of n-grid variations
               if (estimateMode)
                  {
                  winnings = calculator.computeExpected(currentGrid, grids[sortedColIndex], null);
                  }
            else
               winnings = AppUtils.getSettings().estimateWinnings(grids[sortedColIndex], currentGrid, session.getCoefficients());

            final String fmtStr;
            // Uses two digits from 10 matches upward: 7 matches with 2 misses gives "5/7", 14
            // matches with 1 miss gives "13/14".
            fmtStr = rowCount < 10 ? "%01d/%01d" : "%02d/%02d";

            String text = String.format(fmtStr, new Object[]
               {rowCount - winCount, rowCount});

            // Summary rows sit at fixed indexes 16 to 19, so the per-match rows above must stay
            // below 16.
            columnModels[i].setElementAt(new LabeledIconItem(
               this, text, arrowIcon, plainFont), 16);

            // The per-grid amount is rounded to a whole number, unlike the one-decimal total.
            String estimStr = String.format("%.0f", new Object[]
               {winnings});
            if (estimateMode)
               {
               columnModels[i].setElementAt(new LabeledIconItem(this,
                  estimStr, estimIcon, boldFont), 17);
               }
            else
               {
               columnModels[i].setElementAt(new LabeledIconItem(this,
                  estimStr, euroIcon, boldFont), 17);
               }

               {
               String idxStr = String.format("%d", new Object[]
                  {sortedColIndex + 1});
               columnModels[i].setElementAt(new LabeledIconItem(this, idxStr,
                  gridNumberIcon, plainFont), 18);

               // The bulletin number is shown only when the config is not of win type, matching
               // the hidden coupon button.
               if (!winType)
                  {
                  String groupIdxStr = String.format("%d",
                     new Object[]
                     {sortedColIndex / groupSize + 1});
                  columnModels[i].setElementAt(new LabeledIconItem(this,
                     groupIdxStr, bulletinIcon, plainFont), 19);
                  }
               }
            }
         else
            {
            // An empty column clears all four summary rows so no figures from a previous scroll
            // position remain.
            columnModels[i].setElementAt(new LabeledIconItem(this,
               "", plainFont), 16);
            columnModels[i].setElementAt(new LabeledIconItem(this,
               "", plainFont), 17);

               {
               columnModels[i].setElementAt(new LabeledIconItem(this,
                  "", plainFont), 18);

               columnModels[i].setElementAt(new LabeledIconItem(this,
                  "", plainFont), 19);
               }
            }
         }
      }

   /**
    * Replaces the tested grid and rebinds the editor to it; nothing is recalculated until the next
    * bet event or calculate action.
    */
   public final void setCurrentGrid(ResultGrid grid)
      {
      this.currentGrid = grid;
      gridWatcher.setModel(this.currentGrid, SimpleGrid.getMatchCount());
      }
   }
