/*
 * Backs each entry of the available list with a check box that keeps the dialog in step: every
 * selection change, by click or by setSelected, inserts or removes the label in the dialog's
 * selected list and sets the matching flag on the condition. It also re-enables the calculate
 * button, so an earlier count is no longer treated as current.
 */
package com.qualaza.pfep.ui.condition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.qualaza.lib.ui.laf.LookAndFeelDefaults;

/**
 * custom check box
 * 
 *
 */
public final class ComboCheckBox extends JCheckBox implements ActionListener {
    private int index;
    private ConditionCombiDialog dialog;

    /**
     * The index must equal this box's position in the dialog's available panel, because the
     * ordering loop below reads the panel's components by position.
     */
    public ComboCheckBox(final ConditionCombiDialog dialog, final String text, final boolean s, final int index) {
        super(text);
        this.dialog = dialog;
        this.index = index;
        setSelected(s);
        setOpaque(true);
        setBackground(LookAndFeelDefaults.whiteColor);
        
        addActionListener(this);
    }

    @Override
    public final void setSelected(final boolean b) {
        super.setSelected(b);
        updateSelection();
    }

    private void updateSelection() {
        dialog.calculateButton.setEnabled(true);
        String str = getText();

        if (isSelected()) {
            if (dialog.selectedModel.indexOf(str) < 0) {
                // keep the selected list in the same order as the available check boxes
                int pos = 0;
                for (int i = 0; i < index; i++) {
                    ComboCheckBox cb = (ComboCheckBox) dialog.availablePanel.getComponent(i);

                    if (cb.isSelected()) {
                        pos++;
                    }
                }
                dialog.selectedModel.add(pos, str);
            }
            dialog.condition.setFlagByCombo(str, true);
        } else {
            // Removal is by label, so two entries with the same label would share one row.
            dialog.selectedModel.removeElement(getText());
            dialog.condition.setFlagByCombo(str, false);
        }
    }

    // ActionListener methods
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The click has already toggled the state; this syncs the list and flag with it.
        updateSelection();
    }
}
