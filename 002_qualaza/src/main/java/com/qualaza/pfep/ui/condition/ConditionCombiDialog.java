/*
 * Lets the user pick which entries of a combination table stay flagged and count the grids that
 * pass it. Each entry of the condition becomes a check box in the available panel, and checked
 * entries are mirrored in the selected list. The check boxes, the remove action and the list popup
 * reach into the package-visible fields to keep that list, the condition's flags and the calculate
 * button consistent. Calculating runs a worker thread that stores the count in resultValue, and
 * updateDisplay then shows it. Flags are changed on the condition itself as boxes toggle, not on a
 * copy.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.ComboTable;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.dialog.ProgressDialog;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Dialog for choosing the combinations of a 1X2 combination condition
 * 
 *
 */
public final class ConditionCombiDialog extends EscapeClosableDialog implements ActionListener {
    ComboTable condition;
    SimpleGrid[] items;
    int defaultValue;
    /**
     * Minus one means no count is available yet and shows "..." in the result field.
     */
    int resultValue;
    /**
     * Holds only check boxes, in the same order as the condition's entries, since other classes
     * cast its components by position.
     */
    JPanel availablePanel;
    /**
     * Mirrors the checked boxes' labels in the available panel order.
     */
    DefaultListModel selectedModel;
    JList selectedList;
    /**
     * Shared so that each check box toggle can enable it again.
     */
    JButton calculateButton;
    private JButton moveLeftButton;
    private JButton moveRightButton;
    private JButton resetButton;
    private JButton closeButton;
    private JTextField resultField;
    private JButton selectAllButton;
    private JButton unselectAllButton;
    private JButton cancelButton;

    JPopupMenu popupMenu;

    public ConditionCombiDialog(final Window parent, final ComboTable condition, final SimpleGrid[] items, final int defaultValue) {
        super(parent, Messages.translate(UiText.CONDITION1X2_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

        this.condition = condition;
        this.items = items;
        this.defaultValue = defaultValue;
        // Starts with no result, so the first updateDisplay shows "..." and enables calculate.
        resultValue = -1;

        availablePanel = new JPanel();
        selectedModel = new DefaultListModel();
        selectedList = new JList(selectedModel);
        selectedList.setBackground(LookAndFeelDefaults.toolbarGray);

        // init button bar
        this.calculateButton = AppUtils.createBlueButton(Messages.translate(UiText.BUTTON_FILTER_GRID_COMBI), 
                ImageLoader.loadIcon("main/images/new/btn_calculer.png"),
                ImageLoader.loadIcon("main/images/new/btn_calculer_greyed.png"));
        this.moveLeftButton = new JButton(Messages.translate(UiText.BUTTON_MOVE_LEFT_COMBI_1X2));
        this.moveRightButton = new JButton(Messages.translate(UiText.BUTTON_MOVE_RIGHT_COMBI_1X2));
        this.resetButton = new JButton(Messages.translate(UiText.BUTTON_RESET_COMBI_1X2));
        this.closeButton = AppUtils.createValidateButton();
        this.cancelButton = AppUtils.createCancelButton();
        this.resultField = new JTextField("...", 8);
        resultField.setEditable(false);
        resultField.setHorizontalAlignment(SwingConstants.CENTER);
        resultField.setBackground(LookAndFeelDefaults.whiteColor);

        selectAllButton = AppUtils.createArrowButton(Messages.translate(MessageKey.SELECT_ALL));
        unselectAllButton = AppUtils.createArrowButton(Messages.translate(MessageKey.UNSELECT_ALL));

        popupMenu = new JPopupMenu();
        popupMenu.add(new JMenuItem(new RemoveAction(this)));

        Container contentPane = getContentPane();
        JPanel basePanel = new JPanel(new BorderLayout(5, 5));
        basePanel.setBackground(LookAndFeelDefaults.whiteColor);
        basePanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        contentPane.add(new JScrollPane(basePanel));

        JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
        leftPanel.add(new JLabel(Messages.translate(UiText.AVAILABLE_COMBI)), BorderLayout.NORTH);
        JScrollPane leftScroll = new JScrollPane(availablePanel);
        // The fixed preferred size keeps the packed dialog independent of how many check boxes are
        // added later.
        leftScroll.setPreferredSize(new Dimension(110, 200));
        leftScroll.getVerticalScrollBar().setUnitIncrement(20);
        leftPanel.add(leftScroll, BorderLayout.CENTER);
        JPanel southLeftPanel = new JPanel(new GridLayout(2, 1, 5, 5));
        southLeftPanel.add(selectAllButton);
        southLeftPanel.add(unselectAllButton);
        leftPanel.add(southLeftPanel, BorderLayout.SOUTH);

        JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
        rightPanel.add(new JLabel(Messages.translate(UiText.SELECTED_COMBI)), BorderLayout.NORTH);
        JScrollPane rightScroll = new JScrollPane(selectedList);
        rightScroll.getVerticalScrollBar().setUnitIncrement(20);
        rightScroll.setPreferredSize(new Dimension(110, 200));
        rightPanel.add(rightScroll, BorderLayout.CENTER);
        // Reserves under the selected list the same height as the select and unselect buttons, so
        // both lists get matching heights.
        rightPanel.add(new PreferredSizeProxy(this, southLeftPanel), BorderLayout.SOUTH);

        JPanel southPanel = new JPanel(new BorderLayout(5, 5));
        SpacingLayout sLayout = new SpacingLayout(Orientation.HORIZONTAL, 5);
        JPanel southRightPanel = new JPanel(sLayout);
        southRightPanel.add(calculateButton);
        southRightPanel.add(resultField);
        southPanel.add(southRightPanel, BorderLayout.EAST);

        // An empty label of fixed size that only spaces the two lists apart.
        JLabel moveButtonsPanel = new JLabel();
        moveButtonsPanel.setPreferredSize(new Dimension(30, 50));

        JPanel midPanel = new JPanel(new BorderLayout(5, 10));
        midPanel.setBackground(LookAndFeelDefaults.whiteColor);
        midPanel.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.CONDITION_COMBI_BORDER)));
        midPanel.add(AppUtils.createTextArea(Messages.translate(UiText.CONDITION_COMBI_EXPLAIN), 3, 30),
                BorderLayout.NORTH);
        midPanel.add(leftPanel, BorderLayout.WEST);
        midPanel.add(moveButtonsPanel, BorderLayout.CENTER);
        midPanel.add(rightPanel, BorderLayout.EAST);
        midPanel.add(southPanel, BorderLayout.SOUTH);

        JPanel southButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        southButtonsPanel.setBackground(LookAndFeelDefaults.whiteColor);

        southButtonsPanel.add(cancelButton);
        southButtonsPanel.add(closeButton);
        basePanel.add(midPanel, BorderLayout.CENTER);
        basePanel.add(southButtonsPanel, BorderLayout.SOUTH);
        pack();

        // listeners
        closeButton.addActionListener(this);
        cancelButton.addActionListener(this);
        calculateButton.addActionListener(this);
        moveLeftButton.addActionListener(this);
        moveRightButton.addActionListener(this);
        resetButton.addActionListener(this);
        selectAllButton.addActionListener(this);
        unselectAllButton.addActionListener(this);
        // A right click on the selected list opens the remove popup on the row under the pointer.
        selectedList.addMouseListener(new ListPopupAdapter(this));

        // available panel
        int size = condition.size();
        // One row per entry. Each box starts checked if the condition flags that entry, and
        // checking it in its constructor already adds its label to the selected list.
        availablePanel.setLayout(new GridLayout(size, 1, 0, 0));
        for (int i = 0; i < size; i++) {
            boolean selected = condition.isFlagged(i);

            ComboCheckBox cb = new ComboCheckBox(this, condition.getEntry(i).getLabel(), selected, i);
            availablePanel.add(cb);
        }

        updateDisplay(false);
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        Object source = e.getSource();

        // Closing keeps every flag change already written to the condition.
        if (source == closeButton) {
            dispose();
        } else if (source == cancelButton) {
            cancel();
        } else if (source == calculateButton) {
            // With true, updateDisplay leaves the field and the button as they are.
            ConditionCombiDialog.this.updateDisplay(true);
            ProgressDialog progressDialog = new ProgressDialog(ConditionCombiDialog.this);

            // The worker stores the count in resultValue and disposes the progress dialog when
            // done.
            SolveThread solveThread = new SolveThread(ConditionCombiDialog.this, progressDialog);
            solveThread.start();

            AppUtils.centerOnComponent(progressDialog, ConditionCombiDialog.this);

            // Refreshes the field from whatever resultValue holds at this point, which is still
            // minus one unless the count has been stored by then.
            ConditionCombiDialog.this.updateDisplay(false);
        } else if (source == resetButton) {
            // Resets the flags first. Unchecking the boxes then clears each flag again and
            // re-enables calculate, so updateDisplay must come last. For example, a defaultValue
            // of 120 shows "120" and leaves calculate disabled.
            ConditionCombiDialog.this.condition.resetFlags();
            ConditionCombiDialog.this.resultValue = ConditionCombiDialog.this.defaultValue;
            setAllSelected(false);
            updateDisplay(false);
        } else if (source == selectAllButton) {
            setAllSelected(true);
        } else if (source == unselectAllButton) {
            setAllSelected(false);
        }

    }

    /**
     * Goes through each box's setSelected so that the list and flags follow. Checking in index
     * order appends each label at the end, so the list stays in panel order.
     */
    private void setAllSelected(boolean v) {
        for (int i = 0; i < availablePanel.getComponentCount(); i++) {
            ComboCheckBox cb = (ComboCheckBox) availablePanel.getComponent(i);
            cb.setSelected(v);
        }
    }

    /**
     * Shows the count when resultValue is zero or more, for example 42 shows "42" and disables
     * calculate. Minus one shows "..." and enables it.
     */
    private void updateDisplay(final boolean calculating) {
        if (!calculating) {
            // Update
            if (resultValue >= 0) {
                resultField.setText(Integer.toString(resultValue));
            } else {
                resultField.setText("...");
            }
            calculateButton.setEnabled(resultValue < 0);
        }
    }

}
