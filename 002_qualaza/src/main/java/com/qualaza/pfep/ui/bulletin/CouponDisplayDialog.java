/*
 * Shows bet grids or coupons on a chosen bulletin layout, one page of grids at a time, and hands
 * the current layout to printing. Each constructor stores one data source, simple grids or result
 * coupons, and leaves the other empty; every counter then uses the coupons when their count is
 * above zero and the grids otherwise. The layout is a BetDrawer that createDrawer builds from a
 * mode index kept in a static field, so the last choice carries over to later dialogs and to
 * getGridWidth. selectPage copies the page's cells into the drawer and computes costs,
 * refreshDisplay updates the labels and buttons from the drawer, and setDrawMode swaps the drawer
 * and restarts at page 0.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.core.PrintSettings;
import com.qualaza.lib.pronostic.MatchGrid;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.navigation.PageNavigator;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.bets.BetDrawer;
import com.qualaza.lib.ui.bets.DrawMode;
import com.qualaza.lib.ui.components.Axis;
import com.qualaza.lib.ui.components.AxisLayout;
import com.qualaza.lib.ui.components.BaseDialog;
import com.qualaza.lib.ui.components.ComponentPanel;
import com.qualaza.lib.ui.components.ImageLoader;
import com.qualaza.lib.ui.laf.ListPopupButton;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Dialog displaying coupons on a selectable bulletin layout and printing them.
 */
public final class CouponDisplayDialog extends BaseDialog implements PageNavigator, ActionListener {
    private JButton closeButton;
    private JButton printButton;
    private JPanel drawPanel;
    private JScrollPane drawScroll;
    private BetDrawer drawer;
    private JTextField couponCountField;
    private JTextField currentCostField;
    private JTextField totalCostField;
    private JRadioButton oneGridRadio;
    private JRadioButton allGridRadio;
    private JRadioButton oneLineRadio;
    private JButton nextGridButton;
    private JButton prevGridButton;
    private JButton nextLineButton;
    private JButton prevLineButton;
    private JButton gridRangeButton;
    private JButton gridNumberButton;
    private JButton lineNumberButton;
    private JButton nextPageButton;
    private JButton prevPageButton;
    private JButton skipNextButton;
    private JButton skipPrevButton;
    /**
     * Zero-based page shown; -1 until the first selectPage call, which setDrawMode makes during
     * initialize.
     */
    private int pageIndex;
    /**
     * Index into the coupon or grid array of the first entry drawn on the current page; -1 before
     * any page is selected.
     */
    private int firstIndex;
    /**
     * Inclusive index of the last entry drawn on the current page, clamped to the data size when
     * pages are computed automatically.
     */
    private int lastIndex;
    private MatchGrid settings;
    /**
     * Coupon source; only read when couponArrayLength is above zero, otherwise gridArray is used.
     */
    private ResultGrid[] couponArray;
    private int couponArrayLength;
    private SimpleGrid[] gridArray;
    private int gridCount;
    /**
     * Package-visible so couponTypeChanged can read it and print as soon as the coupon type
     * changes.
     */
    boolean autoPrint = false;
    private boolean refreshing;
    private boolean ready;
    /**
     * Set to the inverse of the useThinLines constructor flag and passed unchanged to printPage.
     */
    private boolean readOnly;
    /**
     * Layout index shared by every instance of the dialog and by getGridWidth; -1 means it has not
     * yet been read from the saved print settings.
     */
    private static int selectedMode = -1;
    ListPopupButton couponList;

    /* constructeur  */
    public CouponDisplayDialog(Window parent, SimpleGrid[] grids, int count, MatchGrid settings, boolean useThinLines, boolean autoPrint) {
        // The grid constructor; it clears the coupon fields so that the checks of
        // couponArrayLength > 0 fall through to gridArray and gridCount.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        gridArray = grids;
        gridCount = count;
        couponArray = null;
        couponArrayLength = 0;
        // The data fields must be set before initialize, because it builds the total cost label
        // and selects page 0 from them.
        initialize(settings, useThinLines, autoPrint);
        pack();
    }

    public CouponDisplayDialog(Window parent, ResultGrid[] coupons, int count, MatchGrid settings, boolean useThinLines, boolean autoPrint) {
        // The coupon constructor; it clears the grid fields so that coupons drive every count and
        // cost. A count of 0 here makes the dialog fall back to gridCount, which is also 0.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        couponArray = coupons;
        couponArrayLength = count;
        gridArray = null;
        gridCount = 0;
        initialize(settings, useThinLines, autoPrint);
        pack();
    }

    private void initialize(MatchGrid settings, boolean useThinLines, boolean autoPrint) {
        // The page indices start at -1 and ready stays false until the drawer and page are set up
        // later in this method.
        this.autoPrint = autoPrint;
        pageIndex = -1;
        firstIndex = -1;
        lastIndex = -1;
        this.settings = settings;
        this.readOnly = !useThinLines;
        refreshing = false;
        ready = false;

        allGridRadio = new JRadioButton(Messages.get(UiText.RADIO_DRAW_6_GRID));
        oneGridRadio = new JRadioButton(Messages.get(UiText.RADIO_DRAW_1_GRID));
        oneLineRadio = new JRadioButton(Messages.get(UiText.RADIO_DRAW_1_LINE));

        skipPrevButton = new JButton("<<");
        prevPageButton = new JButton("<");
        prevGridButton = new JButton("<<");
        prevLineButton = new JButton("<<");
        gridRangeButton = new RangeButton(this, "");
        gridNumberButton = new JButton("");
        lineNumberButton = new JButton("");
        skipNextButton = new JButton(">>");
        nextPageButton = new JButton(">");
        nextGridButton = new JButton(">>");
        nextLineButton = new JButton(">>");

        couponCountField = new JTextField();
        couponCountField.setEditable(false);
        couponCountField.setBorder(null);
        couponCountField.setText(Messages.get(UiText.STATIC_NB_COUPON));
        couponCountField.setBackground(LookAndFeelDefaults.BACKGROUND);
        currentCostField = new JTextField();
        currentCostField.setEditable(false);
        currentCostField.setBorder(null);
        currentCostField.setBackground(LookAndFeelDefaults.BACKGROUND);
        // The total is computed once here, from the data fields set by the constructor; it is not
        // recomputed when the page or layout changes.
        totalCostField = new JTextField(Messages.get(UiText.STATIC_TOTAL_COST, totalCost()));
        totalCostField.setEditable(false);
        totalCostField.setBorder(null);
        totalCostField.setBackground(LookAndFeelDefaults.BACKGROUND);
        couponList = new CouponTypeList(this);
        closeButton = AppUtils.createCloseButton();
        closeButton.setHorizontalAlignment(SwingConstants.CENTER);
        String text;
        Icon icon;
        printButton = AppUtils.createButton(text = Messages.get(UiText.PRINT), icon = ImageLoader.loadIcon("lib/images/new/btn_imprimer.png"),
                null);
        // A placeholder drawer so that drawPanel has something to hold; setDrawMode replaces it
        // near the end of this method.
        drawer = new SheetLayoutEmpty();
        drawer.setPreferredSize(new Dimension(700, 500));
        drawPanel = new ComponentPanel(drawer);
        drawPanel.setBackground(LookAndFeelDefaults.BACKGROUND);
        setTitle(Messages.get(UiText.DISPLAY_BULLETINS));
        final JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        contentPanel.setBackground(LookAndFeelDefaults.BACKGROUND);
        final Container containerPanel = getContentPane();
        containerPanel.add(new JScrollPane(contentPanel));
        final JPanel drawModePanel = new JPanel(new BorderLayout(0, 0));
        drawModePanel.setBorder(RoundedTitleBorder.createSecondary(Messages.get(UiText.GROUP_DRAW_MODE)));
        final JPanel modeButtonsPanel = new JPanel(new GridLayout(3, 1, 0, 0));
        modeButtonsPanel.setBackground(LookAndFeelDefaults.BACKGROUND);
        drawModePanel.add(modeButtonsPanel, BorderLayout.WEST);
        modeButtonsPanel.add(allGridRadio);
        modeButtonsPanel.add(oneGridRadio);
        modeButtonsPanel.add(oneLineRadio);
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(oneGridRadio);
        modeGroup.add(allGridRadio);
        modeGroup.add(oneLineRadio);
        // Holds three columns of navigation buttons, previous, current value and next, whose rows
        // are page, grid and line in that order.
        final JPanel buttonPanel = new JPanel(new AxisLayout(Axis.HORIZONTAL, 0));

        drawModePanel.add(buttonPanel, BorderLayout.CENTER);

        /* styles des boutons */
        styleButton(nextGridButton);
        styleButton(prevGridButton);
        styleButton(nextLineButton);
        styleButton(prevLineButton);
        styleButton(gridRangeButton);
        styleButton(gridNumberButton);
        styleButton(lineNumberButton);
        styleButton(nextPageButton);
        styleButton(prevPageButton);
        styleButton(skipNextButton);
        styleButton(skipPrevButton);

        /* groupe de boutons pour le saut de page */
        final JPanel buttonPanelLeft = new JPanel(new GridLayout(3, 1, 0, 0));
        final JPanel topPanelLeft = new JPanel(new GridLayout(1, 2, 0, 0));
        topPanelLeft.add(prevPageButton);
        topPanelLeft.add(skipPrevButton);
        buttonPanelLeft.add(topPanelLeft);
        buttonPanelLeft.add(prevGridButton);
        buttonPanelLeft.add(prevLineButton);
        buttonPanel.add(buttonPanelLeft);

        /* groupe de boutons au milieu */
        final JPanel buttonPanelCenter = new JPanel(new GridLayout(3, 1, 0, 0));
        buttonPanelCenter.add(gridRangeButton);
        buttonPanelCenter.add(gridNumberButton);
        buttonPanelCenter.add(lineNumberButton);
        buttonPanel.add(buttonPanelCenter);

        /* groupe de boutons de droite */
        final JPanel buttonPanelRight = new JPanel(new GridLayout(3, 1, 0, 0));
        final JPanel topPanelCenter = new JPanel(new GridLayout(1, 2, 0, 0));
        topPanelCenter.add(skipNextButton);
        topPanelCenter.add(nextPageButton);
        buttonPanelRight.add(topPanelCenter);
        buttonPanelRight.add(nextGridButton);
        buttonPanelRight.add(nextLineButton);
        buttonPanel.add(buttonPanelRight);
        JPanel buttonsPanel = new JPanel(new GridLayout(3, 1, 0, 0));
        buttonsPanel.setBorder(RoundedTitleBorder.createSecondary(Messages.get(UiText.STATIC_REMINDER)));
        buttonsPanel.add(couponCountField);
        buttonsPanel.add(totalCostField);
        buttonsPanel.add(currentCostField);
        final JPanel printPanel = new JPanel(new BorderLayout(5, 5));
        printPanel.setBorder(new EmptyBorder(10, 4, 4, 4));
        printPanel.add(couponList, BorderLayout.NORTH);
        printPanel.add(new ComponentPanel(printButton));
        // The draw mode controls, the summary fields and the coupon type with the print button sit
        // side by side under the drawing area.
        final JPanel centerPanel = new JPanel(new AxisLayout(Axis.HORIZONTAL, 5));
        centerPanel.add(drawModePanel);
        centerPanel.add(buttonsPanel);
        centerPanel.add(printPanel);
        final JPanel buttonPanelBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanelBottom.add(closeButton);
        final JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBackground(LookAndFeelDefaults.BACKGROUND);
        mainPanel.setBorder(RoundedTitleBorder.createPrimary(Messages.get(UiText.PRINT_BULLETIN_DISPLAY)));
        drawScroll = new JScrollPane(drawPanel);
        drawScroll.getVerticalScrollBar().setUnitIncrement(10);
        drawScroll.setPreferredSize(new Dimension(500, 450));
        mainPanel.add(drawScroll, BorderLayout.NORTH);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanelBottom, BorderLayout.SOUTH);
        contentPanel.add(mainPanel, BorderLayout.CENTER);
        /* add listeners */
        closeButton.addActionListener(this);
        printButton.addActionListener(this);
        nextGridButton.addActionListener(this);
        prevGridButton.addActionListener(this);
        nextLineButton.addActionListener(this);
        prevLineButton.addActionListener(this);
        gridRangeButton.addActionListener(this);
        gridNumberButton.addActionListener(this);
        lineNumberButton.addActionListener(this);
        nextPageButton.addActionListener(this);
        prevPageButton.addActionListener(this);
        skipNextButton.addActionListener(this);
        skipPrevButton.addActionListener(this);
        oneGridRadio.addActionListener(this);
        allGridRadio.addActionListener(this);
        oneLineRadio.addActionListener(this);


        /* DEFAULT VALUES SECTION */

        ensureModeLoaded();
        int drawMode = selectedMode;
        this.couponList.addItem(Messages.get(UiText.BRAZIL_COUPON_1));
        this.couponList.addItem(Messages.get(UiText.FINLAND_COUPON_1));
        this.couponList.addItem(Messages.get(UiText.FRANCE_COUPON_1));
        this.couponList.addItem(Messages.get(UiText.FRANCE_COUPON_2));
        this.couponList.addItem(Messages.get(UiText.SWITZ_COUPON_1));
        this.couponList.addItem(Messages.get(UiText.SWITZ_COUPON_2));
        this.couponList.addItem(Messages.get(UiText.SWITZ_COUPON_3));
        this.couponList.addItem(Messages.get(UiText.POLAND_COUPON_1));
        this.couponList.addItem(Messages.get(UiText.PORTUGAL_COUPON_1));
        this.couponList.addItem(Messages.get(UiText.CROATIA_COUPON_1));
        this.couponList.addItem(Messages.get(UiText.ITALY_COUPON_1));
        this.couponList.addItem(Messages.get(UiText.ITALY_COUPON_2));
        this.couponList.addItem(Messages.get(UiText.ITALY_COUPON_3));
        this.couponList.addItem(Messages.get(UiText.SPAIN_COUPON_1));
        this.couponList.addItem(Messages.get(UiText.GERMANY_COUPON_1));
        this.couponList.addItem(Messages.get(UiText.GERMANY_COUPON_2));
        this.couponList.addItem(Messages.get(UiText.GERMANY_COUPON_WETTE_1));
        this.couponList.addItem(Messages.get(UiText.GERMANY_COUPON_WETTE_2));
        this.couponList.addItem(Messages.get(UiText.GERMANY_COUPON_13_WETTE));
        this.couponList.addItem(Messages.get(UiText.GERMANY_COUPON_13_WETTE_SYSTEM));
        this.couponList.addItem(Messages.get(UiText.GERMANY_COUPON_13_WETTE_SAARLAND));
        this.couponList.addItem(Messages.get(UiText.GERMANY_COUPON_13_ERGENISWETTE));
        this.couponList.addItem(Messages.get(UiText.TUNISIA_COUPON_1));
        this.couponList.addItem(Messages.get(UiText.TUNISIA_COUPON_2));
        this.couponList.addItem(Messages.get(UiText.HUNGARY_COUPON_1));
        this.couponList.addItem(Messages.get(UiText.HUNGARY_COUPON_2));
        this.couponList.addItem(Messages.get(UiText.MORROCO_COUPON_1_PORTRAIT));
        this.couponList.addItem(Messages.get(UiText.ISRAEL_16));
        this.couponList.addItem(Messages.get(UiText.ISRAEL_14));

        // The list position is used directly as the layout index given to createDrawer, so the
        // items must stay in the same order as its cases.
        couponList.setSelectedIndex(drawMode);
        // Builds the real drawer and shows page 0; this needs the panels, the buttons and the list
        // to exist already.
        setDrawMode(selectedMode);
        allGridRadio.setSelected(true);
        selectAllGrid();
        // Added only after the initial selection so that setting the saved index above does not
        // reach this listener.
        couponList.addItemListener(new CouponTypeListener(this));
        this.addComponentListener(new ResizeListener(this));

    }

    /**
     * Shows a warning when the current drawer's line count differs from the global match count.
     * The check is skipped when the layout for drawMode is an eight-row or seven-row card, modes
     * 2, 3 and 27 in createDrawer. Building a throwaway drawer is how the layout type for the
     * index is found.
     */
    final void warnIncompatibleMatch(int drawMode) {
        final int lineCount = drawer.getLineCount();
        final int matchCount = SimpleGrid.getMatchCount();
        final BetDrawer tempDrawer = createDrawer(drawMode);
        if (lineCount != matchCount && !(tempDrawer instanceof CardLayoutEight) && !(tempDrawer instanceof CardLayoutSeven)) {
            final String message = Messages.get(UiText.WARNING_INCOMPATIBLE_NB_MATCH, lineCount, matchCount);
            final String caption = Messages.get(MessageKey.WARNING);
            JOptionPane.showMessageDialog(this, message, caption, JOptionPane.WARNING_MESSAGE);
        }
    }

    private static void styleButton(JButton button) {
        button.setBorder(new EmptyBorder(6, 6, 6, 6));
    }


    /* listener */
    @Override
    public final void actionPerformed(ActionEvent action) {
        final Object source = action.getSource();

        if (source == closeButton) {
            dispose();
        } else if (source == printButton) {
            printCoupon();
        } else if (source == nextGridButton) {
            int index = drawer.getGridIndex();
            // Grid and line moves stay within the current page; the enabled state set by
            // updateButtonStates keeps these buttons off at the edges.
            if (index < drawer.getGridCount() && drawer.selectGrid(index + 1)) {
                refreshDisplay();
            }
        } else if (source == prevGridButton) {
            int index = drawer.getGridIndex();
            if (index > 0 && drawer.selectGrid(index - 1)) {
                refreshDisplay();
            }
        } else if (source == nextLineButton) {
            int index = drawer.getLineIndex();
            if (index < drawer.getLineCount() - 1 && drawer.selectLine(index + 1)) {
                refreshDisplay();
            }
        } else if (source == prevLineButton) {
            int index = drawer.getLineIndex();
            if (index > 0 && drawer.selectLine(index - 1)) {
                refreshDisplay();
            }
        } else if (source == nextPageButton) {
            // Page moves recompute the index range, then reset the drawer to its first grid and
            // first line so that the selection never points past a shorter last page.
            selectPage(pageIndex + 1, -1, -1);
            drawer.selectGrid(0);
            drawer.selectLine(0);
            refreshDisplay();
        } else if (source == prevPageButton) {
            selectPage(pageIndex - 1, -1, -1);
            drawer.selectGrid(0);
            drawer.selectLine(0);
            refreshDisplay();
        } else if (source == skipNextButton) {
            // Jumps ten pages, clamped to the last page; for example with 8 pages at pageIndex 3
            // it goes to min(7, 13) = 7.
            selectPage(Math.min(pageCount() - 1, pageIndex + 10), -1, -1);
            drawer.selectGrid(0);
            drawer.selectLine(0);
            refreshDisplay();
        } else if (source == skipPrevButton) {
            // Jumps back ten pages, clamped to the first page; from pageIndex 4 it goes to max(0,
            // -6) = 0.
            selectPage(Math.max(0, pageIndex - 10), -1, -1);
            drawer.selectGrid(0);
            drawer.selectLine(0);
            refreshDisplay();
        } else if (source == oneGridRadio) {
            // Selecting a mode goes through the drawer, which may refuse it; updateButtonStates
            // then sets the radios back to match the drawer's actual mode.
            if (drawer.selectMode(DrawMode.DRAW_ONE_GRID)) {
                refreshDisplay();
            }
        } else if (source == allGridRadio) {
            selectAllGrid();
        } else if (source == oneLineRadio) {
            if (drawer.selectMode(DrawMode.DRAW_ONE_LINE)) {
                refreshDisplay();
            }
        }
    }

    private void refreshDisplay() {
        // Labels are one-based for display; on page 0 with entries 0 to 5 the range button reads
        // "1 (1-6)".
        final String range = String.format("%d (%d-%d)", pageIndex + 1, firstIndex + 1, lastIndex + 1);
        gridRangeButton.setText(range);
        final String grid = String.format("%d", drawer.getGridIndex() + 1);
        gridNumberButton.setText(grid);
        final String line = String.format("%d", drawer.getLineIndex() + 1);
        lineNumberButton.setText(line);
        // The match settings and page count are pushed again on every refresh so that the drawer
        // paints with current values.
        drawer.setMatchGrid(settings);
        drawer.setPageCount(pageCount());
        updateButtonStates();
        repaint();
    }

    private void selectAllGrid() {
        if (drawer.selectMode(DrawMode.DRAW_ALL_GRID)) {
            refreshDisplay();
        }
    }

    /**
     * Enables navigation from the current page and drawer mode, and keeps the radio buttons in
     * step with the drawer's mode even when a click was refused.
     */
    private void updateButtonStates() {
        nextPageButton.setEnabled(pageIndex < pageCount() - 1);
        prevPageButton.setEnabled(pageIndex > 0);
        skipNextButton.setEnabled(pageIndex < pageCount() - 1);
        skipPrevButton.setEnabled(pageIndex > 0);
        final int couponNumber = couponArrayLength > 0 ? couponArrayLength : gridCount;
        if (drawer.getMode() == DrawMode.DRAW_ONE_GRID) {
            final int grid = drawer.getGridIndex();
            // Next grid needs both another slot on the page and a real entry behind it. With 10
            // coupons, 6 per page and page 1 (firstIndex 6), grid 3 maps to entry 9, the last one,
            // so 3 + 6 < 9 is false and the button is disabled.
            nextGridButton.setEnabled(grid < drawer.getGridCount() - 1 && grid + firstIndex < couponNumber - 1);
            prevGridButton.setEnabled(grid > 0);
            oneGridRadio.setSelected(true);
        } else {
            nextGridButton.setEnabled(false);
            prevGridButton.setEnabled(false);
            oneGridRadio.setSelected(false);
        }
        if (drawer.getMode() == DrawMode.DRAW_ONE_LINE) {
            final int line = drawer.getLineIndex();
            nextLineButton.setEnabled(line < drawer.getLineCount() - 1);
            prevLineButton.setEnabled(line > 0);
            oneLineRadio.setSelected(true);
        } else {
            nextLineButton.setEnabled(false);
            prevLineButton.setEnabled(false);
            oneLineRadio.setSelected(false);
        }
        if (drawer.getMode() == DrawMode.DRAW_ALL_GRID) {
            allGridRadio.setSelected(true);
        } else {
            allGridRadio.setSelected(false);
        }
    }

    /**
     * Loads the saved print settings, fills them with the current page state and shows the print
     * dialog; printing and saving the settings happen only when that dialog is not cancelled, and
     * any exception is logged and shown as an error box.
     */
    final void printCoupon() {
        try {
            final PrintSettings parameters = new PrintSettings();
            parameters.load();

            // These setters carry, in order, the current page, the last page index, the page
            // count, the last entry index, the grids per page, the total entry count and the
            // selected coupon type into the print settings.
            parameters.setPaddingRight(pageIndex);
            parameters.setPaddingLeft(0);
            parameters.setPaddingTop(pageCount() - 1);
            parameters.setIndex(pageCount());
            parameters.setPaddingBottom(0);
            parameters.setLineWidth(totalCouponCount() - 1);
            parameters.setLineSpacing(drawer.getGridCount());
            parameters.setFontSize(totalCouponCount());
            parameters.setCouponType(couponList.getSelectedIndex());

            PrintDialog dialog = new PrintDialog(this, parameters);
            // The dialog is made non-cancelable, and isCancelled is still checked afterwards
            // before printing.
            dialog.setCancelable(false);
            AppUtils.centerOnComponent(dialog, this);
            if (dialog.isCancelled()) {
                return;
            }
            // The settings are saved only after printPage returns, so a failed print leaves the
            // stored settings unchanged.
            AppUtils.getAppState().printPage(parameters, drawer, this, readOnly);
            parameters.save();
            repaint();
        } catch (Exception ex) {
            AppUtils.logException(ex);
            String caption = Messages.get(MessageKey.ERROR);
            String message = ex.getMessage();
            JOptionPane.showMessageDialog(this, message, caption, JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    public final boolean selectPage(int pageNumber) {
        return selectPage(pageNumber, -1, -1);
    }

    @Override
    public final boolean selectPage(int pageNumber, int beginIndex, int endIndex) {
        final int size = couponArrayLength > 0 ? couponArrayLength : gridCount;
        pageIndex = pageNumber;
        if (beginIndex == -1) {
            // With 10 entries and 6 grids per page, page 1 gives firstIndex 6 and lastIndex 11,
            // which is clamped to 9, so four slots are filled.
            firstIndex = pageIndex * drawer.getGridCount();
            lastIndex = (pageIndex + 1) * drawer.getGridCount() - 1;
            lastIndex = lastIndex >= size ? size - 1 : lastIndex;
        } else {
            firstIndex = beginIndex + pageIndex * drawer.getGridCount();
            lastIndex = endIndex;
        }
        // Clears the previous page first; slots past lastIndex on a short last page are skipped
        // below and keep this cleared state.
        drawer.clearSelection();
        float currentPrice = 0.0f;
        for (int grid = 0; grid < drawer.getGridCount(); ++grid) {
            final int index = firstIndex + grid;
            // Only as many matches as both the layout and the global match count allow are copied,
            // so a layout with fewer lines drops the extra matches.
            final int matchCount = Math.min(drawer.getLineCount(), SimpleGrid.getMatchCount());
            for (int match = 0; match < matchCount; ++match) {
                if (index <= lastIndex) {
                    if (couponArrayLength > 0) {
                        // A coupon copies all three outcome columns per match, while a simple grid
                        // marks only the one column returned by getMatchResult.
                        drawer.setCell(grid, match, 0, couponArray[index].getCell(match, 0));
                        drawer.setCell(grid, match, 1, couponArray[index].getCell(match, 1));
                        drawer.setCell(grid, match, 2, couponArray[index].getCell(match, 2));
                    } else {
                        drawer.setCell(grid, match, gridArray[index].getMatchResult(match), true);
                    }
                }
            }
            // Rows from the layout's line count up to 16 are forced off, so a layout with fewer
            // lines never shows leftover marks in those rows.
            for (int match = drawer.getLineCount(); match < 16; ++match) {
                drawer.setCell(grid, match, 0, false);
                drawer.setCell(grid, match, 1, false);
                drawer.setCell(grid, match, 2, false);
            }
            if (index <= lastIndex) {
                // The current page price adds the cost of each filled slot one entry at a time.
                currentPrice += sumCost(index, index);
            }
        }
        // The cumulative cost up to this page is rebuilt by summing each earlier page's block with
        // the same clamping as above. With 10 simple grids, 6 per page and a grid price of 1, page
        // 1 sums 6 + 4 = 10.
        if (beginIndex == -1) {
            final int lastIdx = pageIndex;
            float totalCostTemp = 0.0f;
            for (int i = 0; i <= lastIdx; ++i) {
                final int size2 = couponArrayLength > 0 ? couponArrayLength : gridCount;
                final int firstIndex2 = i * drawer.getGridCount();
                int i2 = (i + 1) * drawer.getGridCount() - 1;
                int lastIndex2 = i2 >= size2 ? size2 - 1 : i2;
                totalCostTemp += sumCost(firstIndex2, lastIndex2);
            }
            // The summary truncates the floats to whole numbers: the cost up to this page, the
            // total, then this page. The example above gives "10e/10e (4e)".
            int i = (int) totalCostTemp;
            int i1 = (int) totalCost();
            int i2 = (int) currentPrice;
            final String summary = String.format("%de/%de (%de)", i, i1, i2);
            drawer.setSummary(summary);
        } else {
            // A custom range has no summary, because the cumulative sum assumes whole page blocks.
            drawer.setSummary("");
        }
        drawer.setCurrentIndex(pageIndex);
        currentCostField.setText(Messages.get(UiText.STATIC_CURRENT_COUPON_COST, currentPrice));
        return true;
    }


    /**
     * Sums an inclusive index range. A coupon costs its settings price times the grid price, and a
     * simple grid costs one grid price. When beginIndex is greater than endIndex the loop does not
     * run and the result is 0.
     */
    private float sumCost(int beginIndex, int endIndex) {
        float result = 0.0f;
        for (int index = beginIndex; index <= endIndex; index++) {
            if (couponArrayLength > 0) {
                result += AppUtils.getSettings().priceOf(couponArray[index]) * SimpleGrid.getGridPrice();
            } else {
                result += SimpleGrid.getGridPrice();
            }
        }
        return result;
    }

    /**
     * Prices all coupons through a single call on the array and count, or multiplies the grid
     * count by the grid price.
     */
    private float totalCost() {
        float result = 0.0f;
        if (couponArrayLength > 0) {
            result += AppUtils.getSettings().priceOf(couponArray, couponArrayLength) * SimpleGrid.getGridPrice();
        } else {
            result += gridCount * SimpleGrid.getGridPrice();
        }
        return result;
    }

    private int totalCouponCount() {
        if (couponArrayLength > 0) {
            return couponArrayLength;
        } else {
            return gridCount;
        }
    }


    /**
     * Rounds up by integer division: 10 entries with 6 per page gives 9 / 6 + 1 = 2 pages. With no
     * entries, -1 / 6 truncates to 0, so the result is still 1 page.
     */
    private int pageCount() {
        return couponArrayLength > 0 ? (couponArrayLength - 1) / drawer.getGridCount() + 1 : (gridCount - 1) / drawer.getGridCount() + 1;
    }

    /**
     * Maps a coupon type index to a new layout. Several indices share a class: 4 to 6 all use the
     * triple card, and 3 is the eight-row card set to 7 rows. Every layout gets the same preferred
     * size.
     */
    private static BetDrawer createDrawer(int drawMode) {
        BetDrawer result = null;
        switch (drawMode) {
            case 0:
                result = new SheetLayoutPlain();
                break;
            case 1:
                result = new SheetLayoutBold();
                break;
            case 2:
                result = new CardLayoutEight();
                break;
            case 3:
                result = new CardLayoutEight();
                result.setRowCount(7);
                break;
            case 4:
                result = new CardLayoutTriple();
                break;
            case 5:
                result = new CardLayoutTriple();
                break;
            case 6:
                result = new CardLayoutTriple();
                break;
            case 7:
                result = new SheetLayoutStandard2();
                break;
            case 8:
                result = new SheetLayoutWide();
                break;
            case 9:
                result = new SheetLayoutSmallIcons();
                break;
            case 10:
                result = new PageLayoutQuarterFour();
                break;
            case 11:
                result = new PageLayoutGridFour();
                break;
            case 12:
                result = new PageLayoutQuarterEight();
                break;
            case 13:
                result = new PageLayoutNarrow();
                break;
            case 14:
                result = new SheetLayoutOddWide();
                break;
            case 15:
                result = new SheetLayoutExtendedFour();
                break;
            case 16:
                result = new SheetLayoutOddRowsNarrow();
                break;
            case 17:
                result = new SheetLayoutOddRowsShifted();
                break;
            case 18:
                result = new SheetLayoutSixthGap();
                break;
            case 19:
                result = new SheetLayoutExtendedFive();
                break;
            case 20:
                result = new SheetLayoutStandard();
                break;
            case 21:
                result = new SheetLayoutAlternating();
                break;
            case 22:
                result = new CardLayoutNine();
                break;
            case 23:
                result = new CardLayoutTen();
                break;
            case 24:
                result = new PageLayoutSecondSection();
                break;
            case 25:
                result = new PageLayoutFirstSection();
                break;
            case 26:
                result = new CardLayoutTwelve();
                break;
            case 27:
                result = new CardLayoutSeven();
                break;
            case 28:
                result = new PageLayoutBlankSixteen();
                break;
            case 29:
                result = new PageLayoutBlankTen();
                break;
        }
        result.setPreferredSize(new Dimension(700, 500));
        return result;
    }

    /**
     * Loads the saved coupon type once; falls back to 2 when the settings cannot be read.
     */
    private static void ensureModeLoaded() {
        if (selectedMode == -1) {
            try {
                final PrintSettings parameters = new PrintSettings();
                parameters.load();
                selectedMode = parameters.getCouponType();
            } catch (Exception ex) {
                selectedMode = 2;
                AppUtils.logException(ex);
            }
        }
    }

    /**
     * Reports the grids per page for the saved layout without needing a dialog, by building a
     * throwaway drawer for it.
     */
    public static int getGridWidth() {
        ensureModeLoaded();
        final BetDrawer drawer = createDrawer(selectedMode);
        return drawer.getGridCount();
    }

    /**
     * Stores the index as the shared default and swaps the drawer inside the panel. The new drawer
     * must be in place before selectPage(0), since page bounds and costs read its grid and line
     * counts. The count field shows pageCount() from the new layout, and the final
     * paintImmediately repaints the drawer at once instead of waiting for the repaint queue.
     */
    public final void setDrawMode(final int i) {
        selectedMode = i;
        final BetDrawer newDrawer = createDrawer(selectedMode);
        newDrawer.setMatchGrid(settings);
        drawPanel.remove(drawer);
        drawer = newDrawer;
        drawPanel.add(drawer, new GridBagConstraints());
        drawer.invalidate();
        drawScroll.validate();
        // Reset so that the page state is rebuilt from scratch for the new layout.
        pageIndex = -1;
        selectPage(0);
        final int pageCount = pageCount();
        couponCountField.setText(Messages.get(UiText.STATIC_NB_COUPON, pageCount));
        updateButtonStates();
        refreshDisplay();
        drawer.paintImmediately(drawer.getBounds());
    }

    /* warns about the selected coupon type and prints right away when auto-print is on */
    static void couponTypeChanged(CouponDisplayDialog dialog) {
        // Warns using the newly selected index, then prints straight away when autoPrint is set,
        // without waiting for the print button.
        dialog.warnIncompatibleMatch(dialog.couponList.getSelectedIndex());
        if (dialog.autoPrint) {
            dialog.printCoupon();
        }
    }
}
