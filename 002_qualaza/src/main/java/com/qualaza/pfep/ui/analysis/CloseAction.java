/*
 * A button listener that closes the ResultAnalyzerDialog it was given by disposing it, which
 * releases the window's resources.
 */
package com.qualaza.pfep.ui.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseAction implements ActionListener
{
    private ResultAnalyzerDialog dialog;

    CloseAction(ResultAnalyzerDialog d)
    {
        dialog = d;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }
}
