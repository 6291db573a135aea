/*
 * Shows a list of generated loto foot grids as printable coupons (bulletins) in a modal dialog,
 * and prints them. A coupon type picked in the combo box selects a BitmapLotoFoot renderer, which
 * fixes how many grids fit on one coupon and how many matches each grid shows. SetNumbers copies
 * the grids of the current coupon into that renderer and computes costs. The navigation buttons
 * and draw-mode radios change the coupon, grid or line shown and then call UpdateControls, which
 * refreshes labels and enables buttons. The chosen coupon type is kept in a static field, so every
 * dialog opened later in the same session starts with it.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.business.model.PrintOption;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.laf.PfepComboButton;
import com.qualaza.lib.ui.lotofoot.BitmapExtended;
import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.lib.util.NumberSelector;
import com.qualaza.pfep.ui.ResourceKeyApp;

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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Implements NumberSelector, so outside code can jump to a coupon through SetNumber or SetNumbers.
 * It is also the one ActionListener for every button and radio in the dialog.
 */
public class DialogListGrid extends CancellableDialog implements NumberSelector, ActionListener {
    private JButton ok;
    private JButton print;
    private PfepComboButton mComboBoxCouponType;
    private BitmapLotoFoot mBitmapBulletin;
    private JPanel bitmapBulletingPanel;
    private JScrollPane scrollBulletin;

    private JTextField mNbCoupon;
    private JTextField mCurrentCouponCost;
    private JTextField mTotalCost;
    private JRadioButton mRadioDraw1Grid;
    private JRadioButton mRadioDraw6Grid;
    private JRadioButton mRadioDraw1Line;
    private JButton mButtonPlusGrid;
    private JButton mButtonMinusGrid;
    private JButton mButtonPlusLine;
    private JButton mButtonMinusLine;
    private JButton mButtonGrid6;
    private JButton mButtonGrid;
    private JButton mButtonLine;
    private JButton mButtonPlusGrid6;
    private JButton mButtonMinusGrid6;
    private JButton mButtonPlusCoupon10;
    private JButton mButtonMinusCoupon10;

    /**
     * The negation of the isLicensed constructor argument, passed unchanged to the grid printer.
     */
    private boolean mLimitedVersion;
    /**
     * Default coupon type
     */
    private static int sDefaultCouponType = -1;

    /**
     * Zero-based index of the coupon on display, or -1 before any coupon has been set.
     */
    private int mNumBulletin;
    /**
     * Absolute, inclusive indexes into the grid array for the coupon on display, filled by
     * SetNumbers.
     */
    private int mNumStartGrid;
    private int mNumEndGrid;

    private boolean mShowPrintDialogAtStartUp;
    private boolean mDisallowPrintEdition;

    private TeamName mTeamName;

    /**
     * At most one of the two grid sources is filled: a constructor sets one array and clears the
     * other. Every method takes mNbMultipleGrids > 0 to mean the multiple-grid array is the one in
     * use.
     */
    private MultipleLotoFootGrid[] mMultipleLotoFootGrids;
    /**
     * Only the first mNbMultipleGrids entries are read, so the array may be longer than this
     * count.
     */
    private int mNbMultipleGrids;

    private SingleLotoFootGrid[] mSingleLotoFootGrids;
    private int mNbSingleGrids;

    /**
     * Resets only the counters and flags; it does not call init, so no child components or coupon
     * renderer are created.
     */
    public DialogListGrid(Window parent) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
 
        mNumBulletin = -1;
        mNumStartGrid = -1;
        mNumEndGrid = -1;

        mSingleLotoFootGrids = null;
        mNbSingleGrids = 0;

        mMultipleLotoFootGrids = null;
        mNbMultipleGrids = 0;

        mTeamName = null;
        mLimitedVersion = true;

        mShowPrintDialogAtStartUp = false;

        pack();

    }

    /**
     * The grid array and its count must be stored before init runs, because init calls
     * GetTotalCost and, through the coupon-type change, SetNumbers, and both read these fields.
     */
    public DialogListGrid(Window parent, SingleLotoFootGrid singleLotoFootGrids[], int nbGrids, 
            TeamName teamName, boolean isLicensed, boolean showPrintDialogAtStartup) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);

        mSingleLotoFootGrids = singleLotoFootGrids;
        mNbSingleGrids = nbGrids;

        mMultipleLotoFootGrids = null;
        mNbMultipleGrids = 0;

        init(teamName, isLicensed, showPrintDialogAtStartup);
        pack();
    }

    public DialogListGrid(Window parent, MultipleLotoFootGrid multipleLotoFootGrids[], int nbGrids, 
            TeamName teamName, boolean isLicensed, boolean showPrintDialogAtStartup) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);

        mMultipleLotoFootGrids = multipleLotoFootGrids;
        mNbMultipleGrids = nbGrids;

        mSingleLotoFootGrids = null;
        mNbSingleGrids = 0;

        init(teamName, isLicensed, showPrintDialogAtStartup);
        pack();
    }

    /**
     * Builds the whole component tree, wires the listeners, then loads the stored coupon type and
     * shows its first coupon in "all grids" mode. Event wiring and the initial selection are
     * ordered so the combo listener only sees later user changes.
     */
    private void init(TeamName teamName, boolean isLicensed, boolean showPrintDialogAtStartup) {    
        // Field initializers run before the constructor body, so the `false` initializer of
        // printAtStartup does not overwrite this assignment.
        printAtStartup = showPrintDialogAtStartup;

        mNumBulletin = -1;
        mNumStartGrid = -1;
        mNumEndGrid = -1;

        mTeamName = teamName;
        mLimitedVersion = !isLicensed;

        mShowPrintDialogAtStartUp = false;
        mDisallowPrintEdition = false;

        mRadioDraw6Grid = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_DRAW_6_GRID));
        mRadioDraw1Grid = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_DRAW_1_GRID));
        mRadioDraw1Line = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_DRAW_1_LINE));
        mButtonMinusCoupon10 = new JButton("<<");
        mButtonMinusGrid6 = new JButton("<");
        mButtonMinusGrid = new JButton("<<");
        mButtonMinusLine = new JButton("<<");
        // Fixed width of 110 keeps the layout steady when the label text changes length, e.g. from
        // "1 (1-4)" to "12 (45-48)".
        mButtonGrid6 = new JButton("") {
            @Override
            public Dimension getPreferredSize() {
                Dimension res = super.getPreferredSize();
                res.width = 110;
                return res;
            }
        };
        mButtonGrid = new JButton("");
        mButtonLine = new JButton("");
        mButtonPlusCoupon10 = new JButton(">>");
        mButtonPlusGrid6 = new JButton(">");
        mButtonPlusGrid = new JButton(">>");
        mButtonPlusLine = new JButton(">>");
        mNbCoupon = new JTextField();
        mNbCoupon.setEditable(false);
        mNbCoupon.setBorder(null);
        mNbCoupon.setText(ResourceManager.getString(ResourceKeyApp.STATIC_NB_COUPON));
        mNbCoupon.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        mCurrentCouponCost = new JTextField();
        mCurrentCouponCost.setEditable(false);
        mCurrentCouponCost.setBorder(null);
        mCurrentCouponCost.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        // GetTotalCost reads only the grid counts and arrays, which the constructor has already
        // set, so it works before any renderer is chosen.
        mTotalCost = new JTextField(ResourceManager.getString(ResourceKeyApp.STATIC_TOTAL_COST, GetTotalCost()));
        mTotalCost.setEditable(false);
        mTotalCost.setBorder(null);
        mTotalCost.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        // Forces the combo height to 25 while keeping the width the look and feel computes.
        mComboBoxCouponType = new PfepComboButton() {
            @Override
            public Dimension getPreferredSize() {
                Dimension res = super.getPreferredSize();
                res.height = 25;
                return res;
            }
        };
        ok = ButtonFactory.getOkButton();

        ok.setHorizontalAlignment(SwingConstants.CENTER);

        print = ButtonFactory.getBlueButton(
                ResourceManager.getString(ResourceKeyApp.PRINT), 
                ImageUtilities.getIcon("lib/images/new/btn_imprimer.png"));

        // Must exist so that OnSelchangeComboCouponType can remove it from the panel. That call
        // replaces it with the renderer of the chosen coupon type before the dialog is shown.
        mBitmapBulletin = new BitmapSingleLotoFootGrid6();
        mBitmapBulletin.setPreferredSize(new Dimension(700, 500));
        bitmapBulletingPanel = new CenteredPanel(mBitmapBulletin);
        bitmapBulletingPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);

        setTitle(ResourceManager.getString(ResourceKeyApp.DISPLAY_BULLETINS));
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        Container cont = getContentPane();
        cont.add(new JScrollPane(mainPanel));

        JPanel displayParamPanel = new JPanel(new BorderLayout(0, 0));
        displayParamPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.GROUP_DRAW_MODE)));
        JPanel radioPanel = new JPanel(new GridLayout(3, 1, 0, 0));
        radioPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        displayParamPanel.add(radioPanel, BorderLayout.WEST);
        radioPanel.add(mRadioDraw6Grid);
        radioPanel.add(mRadioDraw1Grid);
        radioPanel.add(mRadioDraw1Line);
        // The button group makes the three draw-mode radios mutually exclusive. EnableDrawingMode
        // also sets their state directly to match the renderer's actual mode.
        ButtonGroup group = new ButtonGroup();
        group.add(mRadioDraw1Grid);
        group.add(mRadioDraw6Grid);
        group.add(mRadioDraw1Line);
        JPanel buttonsPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 0));
        displayParamPanel.add(buttonsPanel, BorderLayout.CENTER);
        setSmallBorder(mButtonPlusGrid);
        setSmallBorder(mButtonMinusGrid);
        setSmallBorder(mButtonPlusLine);
        setSmallBorder(mButtonMinusLine);
        setSmallBorder(mButtonGrid6);
        setSmallBorder(mButtonGrid);
        setSmallBorder(mButtonLine);
        setSmallBorder(mButtonPlusGrid6);
        setSmallBorder(mButtonMinusGrid6);
        setSmallBorder(mButtonPlusCoupon10);
        setSmallBorder(mButtonMinusCoupon10);
        // Builds three columns (minus buttons, value labels, plus buttons) with three rows each:
        // coupon navigation (single step and step of 10), grid within the coupon, and line within
        // the grid.
        JPanel tmp1 = new JPanel(new GridLayout(3, 1, 0, 0));
        JPanel tmp2 = new JPanel(new GridLayout(1, 2, 0, 0));
        tmp2.add(mButtonMinusGrid6);
        tmp2.add(mButtonMinusCoupon10);
        tmp1.add(tmp2);
        tmp1.add(mButtonMinusGrid);
        tmp1.add(mButtonMinusLine);
        buttonsPanel.add(tmp1);
        tmp1 = new JPanel(new GridLayout(3, 1, 0, 0));
        tmp1.add(mButtonGrid6);
        tmp1.add(mButtonGrid);
        tmp1.add(mButtonLine);
        buttonsPanel.add(tmp1);
        tmp1 = new JPanel(new GridLayout(3, 1, 0, 0));
        tmp2 = new JPanel(new GridLayout(1, 2, 0, 0));
        tmp2.add(mButtonPlusCoupon10);
        tmp2.add(mButtonPlusGrid6);
        tmp1.add(tmp2);
        tmp1.add(mButtonPlusGrid);
        tmp1.add(mButtonPlusLine);
        buttonsPanel.add(tmp1);

        JPanel recapPanel = new JPanel(new GridLayout(3, 1, 0, 0));
        recapPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.STATIC_REMINDER)));
        recapPanel.add(mNbCoupon);
        recapPanel.add(mTotalCost);
        recapPanel.add(mCurrentCouponCost);

        JPanel printPanel = new JPanel(new BorderLayout(5, 5));
        printPanel.setBorder(new EmptyBorder(10, 4, 4, 4));
        printPanel.add(mComboBoxCouponType, BorderLayout.NORTH);
        printPanel.add(new CenteredPanel(print));

        JPanel controlPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
        controlPanel.add(displayParamPanel);
        controlPanel.add(recapPanel);
        controlPanel.add(printPanel);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        toolbar.add(ok);

        JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
        centerPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        centerPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.PRINT_BULLETIN_DISPLAY)));
        scrollBulletin = new JScrollPane(bitmapBulletingPanel);
        scrollBulletin.getVerticalScrollBar().setUnitIncrement(10);
        scrollBulletin.setPreferredSize(new Dimension(500, 450));
        centerPanel.add(scrollBulletin, BorderLayout.NORTH);
        centerPanel.add(controlPanel, BorderLayout.CENTER);
        centerPanel.add(toolbar, BorderLayout.SOUTH);

        mainPanel.add(centerPanel, BorderLayout.CENTER);

        if (mShowPrintDialogAtStartUp) {
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    DialogListGrid.this.OnButtonPrint();
                }
            });
        }

        // Every button and radio goes to actionPerformed, which tells them apart by identity.
        ok.addActionListener(this); 
        print.addActionListener(this);
        mButtonPlusGrid.addActionListener(this);
        mButtonMinusGrid.addActionListener(this);
        mButtonPlusLine.addActionListener(this);
        mButtonMinusLine.addActionListener(this);
        mButtonGrid6.addActionListener(this);
        mButtonGrid.addActionListener(this);
        mButtonLine.addActionListener(this);
        mButtonPlusGrid6.addActionListener(this);
        mButtonMinusGrid6.addActionListener(this);
        mButtonPlusCoupon10.addActionListener(this);
        mButtonMinusCoupon10.addActionListener(this);
        mRadioDraw1Grid.addActionListener(this);
        mRadioDraw6Grid.addActionListener(this);
        mRadioDraw1Line.addActionListener(this);

        // loadDefaults must run first so that sDefaultCouponType holds a stored or fallback index
        // instead of -1 when the combo and the renderer are set up.
        loadDefaults();
        InitCouponComboBox(sDefaultCouponType);
        OnSelchangeComboCouponType(sDefaultCouponType);
        // Selecting the radio does not fire its action listener, so OnRadioDraw6Grid is called to
        // apply the mode to the renderer and refresh the controls.
        mRadioDraw6Grid.setSelected(true);
        OnRadioDraw6Grid();

        // Registered after the initial setSelectedIndex, so the programmatic first selection does
        // not trigger a second renderer swap or a compatibility warning.
        mComboBoxCouponType.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // deferred until the current event has been handled
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            // The index is read from the combo when the deferred task runs, not
                            // taken from the event. The warning dialog is opened only after the
                            // renderer has been swapped.
                            OnSelchangeComboCouponType(mComboBoxCouponType.getSelectedIndex());
                            checkCompatibility(mComboBoxCouponType.getSelectedIndex());
                        }

                    });

                }
            }

        });

        // On every show, warns about a match-count mismatch for the current coupon type and, if
        // requested, opens the print dialog at once.
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                onComponentShown();
            }

        });

    }

    /**
     * Warns when the coupon shows a different number of matches than the grids contain. The two
     * BitmapLotoFootGrid715 renderer types are exempt. For example, a 7-match coupon with 15-match
     * grids raises the warning.
     */
    private void checkCompatibility(int couponType) {
        int nbMatchInCoupon = mBitmapBulletin.GetNbMatchToShow();
        int nbMatchToShowInGrid =  SingleLotoFootGrid.GetNbMatchToShowInGrid();
        // A new renderer is built here only for the type test; it is never displayed.
        BitmapLotoFoot bitmapLotoFoot = GetBitmapLotoFootFromNumber(couponType);

        if (nbMatchInCoupon != nbMatchToShowInGrid && 
                !(bitmapLotoFoot instanceof BitmapLotoFootGrid715)&&
                !(bitmapLotoFoot instanceof BitmapLotoFootGrid715CDM2006)) {
            String message = ResourceManager.getString(ResourceKeyApp.WARNING_INCOMPATIBLE_NB_MATCH, nbMatchInCoupon, nbMatchToShowInGrid);
            String warning = ResourceManager.getString(ResourceKey.WARNING);
            JOptionPane.showMessageDialog(this, message, warning, JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Runs from the componentShown listener, so the print dialog opens on top of an already
     * visible list dialog.
     */
    private void onComponentShown() {
        checkCompatibility(mComboBoxCouponType.getSelectedIndex());
        if (printAtStartup) {
            OnButtonPrint();
        }
    }

    /**
     * Set from the constructor argument or SetShowPrintDialogAtStartUp; it is read each time the
     * dialog is shown.
     */
    private boolean printAtStartup = false;
    
    public void SetShowPrintDialogAtStartUp(boolean value) {
        printAtStartup = value;
    }

    private void setSmallBorder(JButton button) {
        button.setBorder(new EmptyBorder(6, 6, 6, 6));
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Sources are compared by reference against the fields, so each component must be the same
        // instance that was registered in init.
        Object source = e.getSource();

        if (source == ok) {
            // Closing through OK disposes the dialog without saving anything; print options are
            // saved only in OnButtonPrint.
            dispose();
        } else if (source == print) {
            this.OnButtonPrint();
        } else if (source == mButtonPlusGrid) {
            this.OnButtonPlusGrid();
        } else if (source == mButtonMinusGrid) {
            this.OnButtonMinusGrid();
        } else if (source == mButtonPlusLine) {
            this.OnButtonPlusLine();
        } else if (source == mButtonMinusLine) {
            this.OnButtonMinusLine();
        } else if (source == mButtonPlusGrid6) {
            this.OnButtonPlus();
        } else if (source == mButtonMinusGrid6) {
            this.OnButtonMinus();
        } else if (source == mButtonPlusCoupon10) {
            this.OnButtonPlus10();
        } else if (source == mButtonMinusCoupon10) {
            this.OnButtonMinus10();
        } else if (source == mRadioDraw1Grid) {
            this.OnRadioDraw1Grid();
        } else if (source == mRadioDraw6Grid) {
            this.OnRadioDraw6Grid();
        } else if (source == mRadioDraw1Line) {
            this.OnRadioDraw1Line();
        }

    }

    /**
     * Refreshes the navigation labels from the current state, pushes the team names and coupon
     * count into the renderer, then recomputes which buttons are enabled. It must follow any
     * change to the coupon, grid, line or draw mode.
     */
    private void UpdateControls() {       
        // Indexes are zero-based internally and shown one-based. For example, coupon 0 holding
        // grids 0 to 3 reads "1 (1-4)".
        String text = String.format("%d (%d-%d)", mNumBulletin + 1, 
                mNumStartGrid + 1, mNumEndGrid + 1);
        mButtonGrid6.setText(text);

        text = String.format("%d", mBitmapBulletin.GetDrawGrid() + 1);
        mButtonGrid.setText(text);
        text = String.format("%d", mBitmapBulletin.GetDrawLine() + 1);
        mButtonLine.setText(text);

        mBitmapBulletin.SetTeamName(mTeamName);
        // The renderer receives the coupon total, which depends on its own grids-per-coupon value.
        mBitmapBulletin.SetNbTotalCoupons(GetNbBulletin());

        EnableDrawingMode();

        repaint();
    }

    /**
     * Has no bound check of its own: EnableDrawingMode disables this button on the last coupon.
     * Moving to a new coupon always returns to its first grid and first line.
     */
    private void OnButtonPlus() {
        SetNumber(mNumBulletin + 1);
        mBitmapBulletin.SetDrawGrid(0);
        mBitmapBulletin.SetDrawLine(0);
        UpdateControls();
    }

    private void OnButtonMinus() {
        SetNumber(mNumBulletin - 1);
        mBitmapBulletin.SetDrawGrid(0);
        mBitmapBulletin.SetDrawLine(0);
        UpdateControls();
    }

    /**
     * Clamped at coupon 0. For example, from coupon 4 this goes to coupon 0, not -6.
     */
    private void OnButtonMinus10() {
        SetNumber(Math.max(0, mNumBulletin - 10));
        mBitmapBulletin.SetDrawGrid(0);
        mBitmapBulletin.SetDrawLine(0);
        UpdateControls();
    }

    /**
     * Clamped at the last coupon. For example, with 3 coupons and index 1, min(2, 11) gives coupon
     * 2.
     */
    private void OnButtonPlus10() {
        SetNumber(Math.min(GetNbBulletin() - 1, mNumBulletin + 10));
        mBitmapBulletin.SetDrawGrid(0);
        mBitmapBulletin.SetDrawLine(0);
        UpdateControls();
    }

    /**
     * Controls are refreshed only when the renderer accepts the new mode, as reported by
     * SetDrawMode's return value.
     */
    private void OnRadioDraw1Grid() {
        if (mBitmapBulletin.SetDrawMode(BitmapExtended.DrawMode.DRAW_ONE_GRID)) {
            UpdateControls();
        }
    }

    private void OnRadioDraw1Line() {
        if (mBitmapBulletin.SetDrawMode(BitmapExtended.DrawMode.DRAW_ONE_LINE)) {
            UpdateControls();
        }
    }

    private void OnRadioDraw6Grid() {
        if (mBitmapBulletin.SetDrawMode(BitmapExtended.DrawMode.DRAW_ALL_GRID)) {
            UpdateControls();
        }
    }

    /**
     * Steps back one grid inside the current coupon. It stops at grid 0 and also relies on
     * SetDrawGrid accepting the value.
     */
    private void OnButtonMinusGrid() {
        int currentGrid = mBitmapBulletin.GetDrawGrid();
        if (currentGrid > 0 && mBitmapBulletin.SetDrawGrid(currentGrid - 1)) {
            UpdateControls();
        }
    }

    /**
     * Steps forward one grid. Whether the move happens also depends on SetDrawGrid's return value.
     * The button itself is kept disabled past the last real grid by EnableDrawingMode.
     */
    private void OnButtonPlusGrid() {
        int currentGrid = mBitmapBulletin.GetDrawGrid();
        if (currentGrid < mBitmapBulletin.GetNbBulletinMaxGrid() && 
                mBitmapBulletin.SetDrawGrid(currentGrid + 1)) {
            UpdateControls();
        }
    }

    private void OnButtonMinusLine() {
        int currentLine = mBitmapBulletin.GetDrawLine();
        if (currentLine > 0 && mBitmapBulletin.SetDrawLine(currentLine - 1)) {
            UpdateControls();
        }
    }

    private void OnButtonPlusLine() {
        int currentLine = mBitmapBulletin.GetDrawLine();
        if (currentLine < mBitmapBulletin.GetNbMatchToShow() - 1 && 
                mBitmapBulletin.SetDrawLine(currentLine + 1)) {
            UpdateControls();
        }
    }

    /**
     * Enables buttons from the coupon index, the draw mode and the grid and line positions. It
     * also sets each radio to the renderer's actual mode, so the radios stay correct even if a
     * mode change was refused.
     */
    private void EnableDrawingMode() {
        mButtonPlusGrid6.setEnabled(mNumBulletin < GetNbBulletin() - 1);
        mButtonMinusGrid6.setEnabled(mNumBulletin > 0);
        mButtonPlusCoupon10.setEnabled(mNumBulletin < GetNbBulletin() - 1);
        mButtonMinusCoupon10.setEnabled(mNumBulletin > 0);
        
        // The total grid count comes from whichever grid source is in use.
        int nbGrids = (mNbMultipleGrids > 0) ?mNbMultipleGrids : mNbSingleGrids;

        if (mBitmapBulletin.GetDrawMode() == BitmapExtended.DrawMode.DRAW_ONE_GRID) {
            int currentGrid = mBitmapBulletin.GetDrawGrid();
            // Both limits apply: the coupon's capacity and the real number of grids. For example,
            // on the last coupon with grids 8 to 9 and currentGrid 1, 1 + 8 < 9 is false, so the
            // button is disabled.
            mButtonPlusGrid.setEnabled(currentGrid < (mBitmapBulletin.GetNbBulletinMaxGrid() - 1) && 
                    currentGrid + mNumStartGrid < nbGrids - 1);
            mButtonMinusGrid.setEnabled(currentGrid > 0);

            // Grid stepping is only possible in single-grid mode; in the other modes both grid
            // buttons are disabled.
            mRadioDraw1Grid.setSelected(true);
        } else {
            mButtonPlusGrid.setEnabled(false);
            mButtonMinusGrid.setEnabled(false);
            mRadioDraw1Grid.setSelected(false);
        }

        if (mBitmapBulletin.GetDrawMode() == BitmapExtended.DrawMode.DRAW_ONE_LINE) {
            int currentLine = mBitmapBulletin.GetDrawLine();
            mButtonPlusLine.setEnabled(currentLine < mBitmapBulletin.GetNbMatchToShow() - 1);
            mButtonMinusLine.setEnabled(currentLine > 0);

            mRadioDraw1Line.setSelected(true);
        } else {
            mButtonPlusLine.setEnabled(false);
            mButtonMinusLine.setEnabled(false);
            mRadioDraw1Line.setSelected(false);
        }

        if (mBitmapBulletin.GetDrawMode() == BitmapExtended.DrawMode.DRAW_ALL_GRID) {
            mRadioDraw6Grid.setSelected(true);
        } else {
            mRadioDraw6Grid.setSelected(false);
        }

    }

    /**
     * Loads the saved print options, sets them to cover every coupon and every grid, and records
     * the current coupon and coupon type. It then asks DialogPrint for the user's settings and,
     * unless cancelled, prints the grids through the current renderer.
     */
    private void OnButtonPrint() {

        try {
            // Initialize all the print options
            PrintOption printOption = new PrintOption();
            printOption.LoadFromPreferences();
            // The current coupon index is passed on, so DialogPrint can offer printing just the
            // coupon on display.
            printOption.SetCurrentBulletin(mNumBulletin);
            printOption.SetCustomStart(0);
            printOption.SetCustomEnd(GetNbBulletin() - 1);
            printOption.SetNbTotalBulletin(GetNbBulletin());
            printOption.SetCustomStartGrid(0);
            printOption.SetCustomEndGrid(GetNbGrid() - 1);
            printOption.SetNbGridPerCoupon(mBitmapBulletin.GetNbBulletinMaxGrid());
            printOption.SetNbTotalGrid(GetNbGrid());	
            printOption.SetCouponType(mComboBoxCouponType.getSelectedIndex());

            DialogPrint dialogPrint = new DialogPrint(this, printOption);
            dialogPrint.SetDisallowPrintEdition(mDisallowPrintEdition);

            DialogUtilities.centerWindow(dialogPrint, this);

            // The options are saved back only after a print that was not cancelled, so cancelling
            // keeps the previous preferences.
            if (!dialogPrint.isCancelled()) {
                LotoFootGridPrinterHelper.getLotoFootGridPrinter()
                .Print(printOption,
                        mBitmapBulletin,
                        this,
                        "PronoFoot Expert Plus",
                        mLimitedVersion);
                printOption.SaveToPreferences();
                repaint();
            }
        } catch (Exception ex) {
            LogHelper.log(ex);
            String error = ResourceManager.getString(ResourceKey.ERROR);
            JOptionPane.showMessageDialog(this, ex.getMessage(), error, JOptionPane.ERROR_MESSAGE);
        }

    }

    @Override
    public boolean SetNumber(int num) {
        return SetNumbers(num, -1, -1);
    }

    @Override
    public boolean SetNumbers(int num, int start, int end) {
        int nbGrids = (mNbMultipleGrids > 0) ? mNbMultipleGrids : mNbSingleGrids;
        mNumBulletin = num;
        // Derived range, for example with 4 grids per coupon and 10 grids: coupon 2 gives start 8,
        // end 11, clamped to 9.
        if (start == -1) {
            mNumStartGrid = mNumBulletin * mBitmapBulletin.GetNbBulletinMaxGrid();
            mNumEndGrid = (mNumBulletin + 1) * mBitmapBulletin.GetNbBulletinMaxGrid() - 1;
            if (mNumEndGrid >= nbGrids) {
                mNumEndGrid = nbGrids - 1; 
            }
        } else {
            // Here start is an offset inside the coupon, while end is used as an absolute grid
            // index without clamping.
            mNumStartGrid = start + mNumBulletin * mBitmapBulletin.GetNbBulletinMaxGrid();
            mNumEndGrid = end;
        }

        // Clears the previous coupon's marks before the new grids are copied in.
        mBitmapBulletin.Reset();
        float couponCost = 0.0f;

        for (int curGrid = 0; curGrid < mBitmapBulletin.GetNbBulletinMaxGrid(); curGrid++) {
            int numGrid = mNumStartGrid + curGrid;
            // Copies only as many matches as both the coupon and the grid show, e.g. min(7, 15) =
            // 7 for a 7-match coupon.
            int max = Math.min(mBitmapBulletin.GetNbMatchToShow(), 
                    SingleLotoFootGrid.GetNbMatchToShowInGrid());
            for (int i = 0; i < max; i++) {
                // Slots beyond mNumEndGrid stay empty. For example, on a last coupon holding grids
                // 8 and 9, slots 2 and 3 get no marks.
                if (numGrid <= mNumEndGrid) {
                    if (mNbMultipleGrids > 0) {
                        // A multiple grid can mark several results per match, so each of the three
                        // result columns (indexes 0 to 2) is copied separately.
                        mBitmapBulletin.SetGridMatchResultSelected(curGrid, i, 0,
                                mMultipleLotoFootGrids[numGrid].GetMatchResultSelected(i, 0));
                        mBitmapBulletin.SetGridMatchResultSelected(curGrid, i, 1,
                                mMultipleLotoFootGrids[numGrid].GetMatchResultSelected(i, 1));
                        mBitmapBulletin.SetGridMatchResultSelected(curGrid, i, 2,
                                mMultipleLotoFootGrids[numGrid].GetMatchResultSelected(i, 2));
                    } else {
                        // A single grid holds one result per match, given as a result index and
                        // marked as selected.
                        mBitmapBulletin.SetGridMatchResultSelected(curGrid, i, 
                                mSingleLotoFootGrids[numGrid].GetMatchNumResultAt(i), true);
                    }
                }
            }
            // Explicitly unmarks every match the coupon does not show, up to the full grid size.
            for (int i = mBitmapBulletin.GetNbMatchToShow(); i < SingleLotoFootGrid.GetNbMatchInGrid(); i++) {
                mBitmapBulletin.SetGridMatchResultSelected(curGrid, i, 0, false);
                mBitmapBulletin.SetGridMatchResultSelected(curGrid, i, 1, false);
                mBitmapBulletin.SetGridMatchResultSelected(curGrid, i, 2, false);
            }

            // Cost calculation
            if (numGrid <= mNumEndGrid) {
                couponCost += GetGridsCost(numGrid, numGrid);
            }
        }

        // Cost details are shown only for the standard coupon ranges, not for an explicit
        // start/end range.
        if (start == -1) {
            // Update the costs
            int currentCost = (int) GetCurrentCost(mNumBulletin);
            int totalCost = (int) GetTotalCost();
            int intCouponCost = (int) couponCost;

            // Reads as cumulative cost up to and including this coupon, the total for all grids,
            // then this coupon alone in brackets, e.g. "6e/20e (2e)".
            String extraInfo = String.format("%de/%de (%de)", currentCost, totalCost, intCouponCost);
            mBitmapBulletin.SetExtraInfoString(extraInfo);
        } else {
            mBitmapBulletin.SetExtraInfoString("");
        }

        mBitmapBulletin.SetNumBulletin(mNumBulletin);

        // Unlike the bitmap string, this label keeps the float value and is updated for explicit
        // ranges too.
        mCurrentCouponCost.setText(ResourceManager.getString(ResourceKeyApp.STATIC_CURRENT_COUPON_COST, couponCost));
        return true;
    }

    /**
     * Sums the cost of grids start to end inclusive. A single grid costs the fixed grid price. A
     * multiple grid costs the price times the number of single grids it expands to, e.g. 2 double
     * matches give 4 times the price.
     */
    private float GetGridsCost(int start, int end) {
        float couponCost = 0.0f;

        for (int i = start; i <= end; i++) {
            if (mNbMultipleGrids > 0) {
                int nbSingleGrid = LotoFootGridFactoryHelper.getLotoFootGridFactory()
                .ComputeNbSingleGrids(mMultipleLotoFootGrids[i]);
                couponCost += nbSingleGrid * SingleLotoFootGrid.GetGridPrice();
            } else {
                couponCost += SingleLotoFootGrid.GetGridPrice();
            }
        }
        return couponCost;
    }

    /**
     * Uses the same range rule as SetNumbers without changing any state. For example, with 4 grids
     * per coupon and 10 grids, coupon 2 covers grids 8 to 9.
     */
    private float GetCouponCost(int num) {
        int nbGrids = (mNbMultipleGrids > 0) ? mNbMultipleGrids : mNbSingleGrids;
        int start = num * mBitmapBulletin.GetNbBulletinMaxGrid();
        int end  = (num + 1) * mBitmapBulletin.GetNbBulletinMaxGrid() - 1;
        if (end >= nbGrids) {
            end = nbGrids - 1;
        }
        return GetGridsCost(start, end);
    }

    /**
     * Running total from coupon 0 through num inclusive, found by summing each coupon's cost.
     */
    private float GetCurrentCost(int num) {
        float currentCost = 0.0f;
        for (int i = 0; i <= num; i++) {
            currentCost += this.GetCouponCost(i);
        }
        return currentCost;
    }

    /**
     * Covers every grid, so it does not depend on the coupon type. Multiple grids are expanded in
     * one factory call over the first mNbMultipleGrids entries.
     */
    private float GetTotalCost() {
        int nbSingleGrid;
        float totalCost = 0.0f;
        if (mNbMultipleGrids > 0) { 
            nbSingleGrid = LotoFootGridFactoryHelper.getLotoFootGridFactory()
            .ComputeNbSingleGrids(mMultipleLotoFootGrids, mNbMultipleGrids);
            totalCost += nbSingleGrid * SingleLotoFootGrid.GetGridPrice();
        } else {
            totalCost += mNbSingleGrids * SingleLotoFootGrid.GetGridPrice();
        }
        return totalCost;
    }

    /**
     * Return the number of grids
     * @return
     */
    public int GetNbGrid() {
        // Returns the count of whichever grid source is in use, not an array length.
        if (mNbMultipleGrids > 0) return(mNbMultipleGrids);
        return(mNbSingleGrids);
    }

    public void SetDisallowPrintEdition(boolean disallowPrintEdition)
    {
        mDisallowPrintEdition = disallowPrintEdition;
    }

    /**
     * Item order defines the coupon type index: position i must match case i in
     * GetBitmapLotoFootFromNumber, and that index is what gets saved in preferences.
     */
    private void InitCouponComboBox(int defaultsGridIndex)
    {
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.BRAZIL_COUPON_1));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.FINLAND_COUPON_1));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.FRANCE_COUPON_1));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.FRANCE_COUPON_2));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.SWITZ_COUPON_1));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.SWITZ_COUPON_2));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.SWITZ_COUPON_3));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.POLAND_COUPON_1));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.PORTUGAL_COUPON_1));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.CROATIA_COUPON_1));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.ITALY_COUPON_1));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.ITALY_COUPON_2));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.ITALY_COUPON_3));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.SPAIN_COUPON_1));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.GERMANY_COUPON_1));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.GERMANY_COUPON_2));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.GERMANY_COUPON_WETTE_1));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.GERMANY_COUPON_WETTE_2));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.GERMANY_COUPON_13_WETTE));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.GERMANY_COUPON_13_WETTE_SYSTEM));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.GERMANY_COUPON_13_WETTE_SAARLAND));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.GERMANY_COUPON_13_ERGENISWETTE));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.TUNISIA_COUPON_1));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.TUNISIA_COUPON_2));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.HUNGARY_COUPON_1));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.HUNGARY_COUPON_2));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.MORROCO_COUPON_1_PORTRAIT));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.FRANCE_CDM2006));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.ISRAEL_16));
        mComboBoxCouponType.addItem(ResourceManager.getString(ResourceKeyApp.ISRAEL_14));
        
        // The index comes from loadDefaults, either the saved coupon type or the fallback.
        mComboBoxCouponType.setSelectedIndex(defaultsGridIndex);  
    }

    /**
     * Builds a new renderer for a combo index. The index must be 0 to 29, in the same order as
     * InitCouponComboBox. Each call returns a fresh instance with a 700x500 preferred size.
     */
    public static BitmapLotoFoot GetBitmapLotoFootFromNumber(int i)
    {
        BitmapLotoFoot result = null;

        switch (i) {
        case 0:
            result = new BitmapBrazilLoteriaEsportiva();
            break;
        case 1:
            result =  new BitmapFinVV10();
            break;
        case 2: 
            result = new BitmapLotoFootGrid715();
            break;
        // Same renderer class as index 2, limited to 7 shown matches.
        case 3:
            result = new BitmapLotoFootGrid715();
            result.SetNbMatchToShow(7);
            break;
        // Indexes 4 to 6 build the same renderer class with identical settings.
        case 4:
            result = new BitmapSwissGrid12();
            break;
        case 5:
            result = new BitmapSwissGrid12();
            break;
        case 6:
            result = new BitmapSwissGrid12();
            break;
        case 7:
            result = new BitmapPolishTotoLiga8();
            break;
        case 8:
            result = new BitmapPortugalTotobola14Grid10();
            break;
        case 9:
            result = new BitmapHrvatskaToto13Grid8();
            break;
        case 10:
            result = new BitmapItalyTotocalcio13Grid4();
            break;
        case 11:
            result = new BitmapItalyTotocalcio13_9Grid4();
            break;
        case 12:
            result = new BitmapItalyTotocalcio13Grid8();
            break;
        case 13:
            result = new BitmapSpainGrid8();
            break;
        case 14:
            result = new BitmapGermanyGrid8();
            break;
        case 15:
            result = new BitmapGermanyGrid4();
            break;
        case 16:
            result = new BitmapGermanyGridWetteNormal12();
            break;
        case 17:
            result = new BitmapGermanyGridWetteNormalRhPl12();
            break;
        case 18:
            result = new BitmapGermanyGrid13erWetteNormal12();
            break;
        case 19:
            result = new BitmapGermanyGrid13erWetteSystemGrid6();
            break;
        case 20:
            result = new BitmapGermanyGrid13SaarlandNormal12();
            break;
        case 21:
            result = new BitmapGermanyGrid13erErgebniswette12();
            break;
        case 22:
            result = new BitmapTunisiaPromoSport4();
            break;
        case 23:
            result = new BitmapTunisiaPromoSport1();
            break;
        case 24:
            result = new BitmapHungaryNormal5();
            break;
        case 25:
            result = new BitmapHungaryCombi();
            break;
        case 26:
            result = new BitmapMorrocoTotoFoot12Portrait();
            break;
        case 27:
            result = new BitmapLotoFootGrid715CDM2006();
            break;
        case 28:
            result = new BitmapIsrael16();
            break;
        case 29:
            result = new BitmapIsrael14();
            break;
        }

        // Every renderer gets the size the scroll pane was laid out for.
        result.setPreferredSize(new Dimension(700, 500));

        return result;
    }

    /**
     * Load the defaults from the preferences file 
     * Only loaded once
     */
    private static void loadDefaults() {
        // Only loaded once
        if (sDefaultCouponType == -1) {
            // Runs at most once per session, while sDefaultCouponType is still -1. Each combo
            // change overwrites the static value afterwards, so later dialogs reuse the session's
            // last choice rather than the stored one.
            try {
                PrintOption printOption = new PrintOption();
                printOption.LoadFromPreferences();
                sDefaultCouponType = printOption.GetCouponType();
            } catch (Exception ex) {
                sDefaultCouponType = 2; // first France coupon
                LogHelper.log(ex);
            }
        }
    }

    /**
     * Return the number of grids in the selected coupon
     * @return
     */
    public static int GetNbGridPerCoupon() {
        // Works without a dialog instance: it loads the default if needed, then asks a temporary
        // renderer of that type for its capacity.
        loadDefaults();
        BitmapLotoFoot bitmapLotoFoot = DialogListGrid.GetBitmapLotoFootFromNumber(sDefaultCouponType);
        return bitmapLotoFoot.GetNbBulletinMaxGrid();
    }

    /**
     * Coupon type changed event
     * @param index
     */
    public void OnSelchangeComboCouponType(int index) {

        // Save the last value for all the session
        sDefaultCouponType = index;
        // The static write happens before the swap, so GetNbGridPerCoupon and new dialogs see the
        // new type at once.
        BitmapLotoFoot bitmapLotoFoot = GetBitmapLotoFootFromNumber(index);

        bitmapLotoFoot.SetTeamName(mTeamName);

        // The old renderer is removed and the new one added to the centered panel, then the scroll
        // pane is revalidated so the new size takes effect.
        bitmapBulletingPanel.remove(mBitmapBulletin);
        mBitmapBulletin = bitmapLotoFoot;
        bitmapBulletingPanel.add(mBitmapBulletin, new GridBagConstraints());
        mBitmapBulletin.invalidate();
        scrollBulletin.validate();

        // Update the reminders and the bitmap
        mNumBulletin = -1;
        // Each coupon type change restarts at coupon 0, since the grids-per-coupon value, and with
        // it every grid range, may have changed.
        SetNumber(0);

        int nbCoupon = GetNbBulletin();
        // The coupon count is recomputed here because it depends on the new renderer's capacity.
        mNbCoupon.setText(ResourceManager.getString(ResourceKeyApp.STATIC_NB_COUPON, nbCoupon));

        EnableDrawingMode();
        UpdateControls();
        // Paints synchronously instead of waiting for the queued repaint from UpdateControls.
        mBitmapBulletin.paintImmediately(mBitmapBulletin.getBounds());
    }

    /**
     * Return the number of generated bulletins
     * @return
     */
    public int GetNbBulletin() {
        // Ceiling division of grids by grids per coupon: 10 grids at 4 per coupon gives (9 / 4) +
        // 1 = 3. With 0 grids, Java integer division gives -1 / 4 = 0, so the result is 1.
        if (mNbMultipleGrids > 0) {
            return ((mNbMultipleGrids - 1) / mBitmapBulletin.GetNbBulletinMaxGrid() + 1);
        } else {
            return ((mNbSingleGrids - 1) / mBitmapBulletin.GetNbBulletinMaxGrid() + 1);
        }
    }
}
