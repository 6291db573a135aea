/*
 * Background thread that asks the shared Calculator to compute the owning panel's condition id
 * against its source key and stores the result code on the panel. A non-negative code is then
 * written into the panel's condition list. Once the loading dialog is closed, the active
 * conditions are scanned: an impact of 100 always raises a warning, while zero impact or missing
 * cumulated impact warn only while the static ConditionsPanel.impactWarned counter is zero. The
 * thread reads and writes the panel's fields directly, so conditionId, sourceKey and conditionList
 * must be set before it starts.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.conditions.ConditionList;
import com.qualaza.lib.core.conditions.model.Condition;
import com.qualaza.lib.core.engine.Calculator;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.dialogs.LoadingDialog;

import javax.swing.JOptionPane;

/**
 * Thread de rafraichissement de l'impact de conditions
 */
final class ImpactCheckThread extends Thread
{
    /**
     * Panel proprietaire
     */
    private ConditionsPanel owner;

    /**
     * @param owner
     *            Panel proprietaire
     * @param dialog
     *            Fenetre de chargement
     */
    ImpactCheckThread(final ConditionsPanel owner, final LoadingDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Fenetre de chargement
     */
    private final LoadingDialog dialog;

    @Override
    public final void run()
    {
        // The list array carries the panel's list in its first slot and null in its second, with 1
        // passed as the next argument and the loading dialog handed through.
        owner.resultCode = Calculator.getInstance().compute(
                owner.conditionId,
                owner.sourceKey,
                new ConditionList[]
                    {owner.conditionList, null}, 1, dialog);
        // A negative result code skips the list update, yet that code is still left in the panel's
        // resultCode.
        if (owner.resultCode >= 0)
        {
            owner.conditionList.update(owner.conditionId, owner.sourceKey, owner.resultCode, dialog);
        }
        // The dialog is closed whatever the result, and always before any warning box is shown.
        dialog.dispose();

        // Each counter is paired with the index of the first matching active condition; -1 means
        // none found yet, and an index is read only once its count is at least one.
        int countNoImpact = 0;
        int noImpactIndex = -1;
        int count100Impact = 0;
        int i100ImpactIndex = -1;
        int countNoDefaultImpact = 0;
        int noDefaultImpactIndex = -1;
        // Inactive conditions are skipped, and the branches exclude each other, so an impact of 0
        // or 100 is never counted as lacking cumulated impact.
        for (int i = 0; i < owner.conditionList.size(); i++)
        {
            final Condition condition = owner.conditionList.get(i);
            if (condition.isActive())
            {
                if (condition.getImpact() == 0)
                {
                    if (noImpactIndex == -1)
                    {
                        noImpactIndex = i;
                    }
                    countNoImpact++;
                }
                else if (condition.getImpact() == 100)
                {
                    if (i100ImpactIndex == -1)
                    {
                        i100ImpactIndex = i;
                    }
                    count100Impact++;

                }
                else if (!condition.hasCumulatedImpact())
                {
                    if (noDefaultImpactIndex == -1)
                    {
                        noDefaultImpactIndex = i;
                    }
                    countNoDefaultImpact++;
                }
            }
        }
        // Impact 100 wins over the other warnings and ignores impactWarned. Only the first such
        // condition is named: impacts 0, 100, 100 give count100Impact 2 and the name at index 1,
        // and no zero-impact warning that run.
        if (count100Impact > 0)
        {
            final String name = owner.conditionList.get(i100ImpactIndex).getName();
            final String message =
                    String.format(Messages.get(com.qualaza.pfep.ui.Messages.PREF_IMPACT_100), name);
            final String title = Messages.get(MessageKey.WARNING);
            JOptionPane.showMessageDialog(owner.parent, message, title, JOptionPane.WARNING_MESSAGE);
        }
        else if (ConditionsPanel.impactWarned == 0 && (countNoImpact > 0 || countNoDefaultImpact > 0))
        {
            // The counter is static, so it is shared by every panel; raising it here stops this
            // combined warning from appearing again while it stays non-zero.
            ConditionsPanel.impactWarned++;
            String message = "";
            // One match is named and several are counted: two zero-impact conditions give the
            // plural message formatted with 2.
            if (countNoImpact == 1)
            {
                final String name = owner.conditionList.get(noImpactIndex).getName();
                message +=
                        String.format(Messages.get(com.qualaza.pfep.ui.Messages.PREF_NO_IMPACT), name)
                                + "\n";
            }
            else if (countNoImpact > 1)
            {
                message +=
                        String.format(Messages.get(com.qualaza.pfep.ui.Messages.PREFS_NO_IMPACT),
                                countNoImpact) + "\n";
            }
            if (countNoDefaultImpact == 1)
            {
                final String name = owner.conditionList.get(noDefaultImpactIndex).getName();
                message +=
                        String.format(
                                Messages.get(com.qualaza.pfep.ui.Messages.PREF_NO_CUMULATED_IMPACT),
                                name) + "\n";
            }
            else if (countNoDefaultImpact > 1)
            {
                message +=
                        String.format(
                                Messages.get(com.qualaza.pfep.ui.Messages.PREFS_NO_CUMULATED_IMPACT),
                                countNoDefaultImpact) + "\n";
            }
            // This closing line is appended in every case, after whichever of the lines above were
            // added.
            message += Messages.get(com.qualaza.pfep.ui.Messages.PREFS_NO_IMPACT_COLOR);
            final String title = Messages.get(MessageKey.WARNING);
            JOptionPane.showMessageDialog(owner.parent, message, title, JOptionPane.WARNING_MESSAGE);
        }
    }
}
