/*
 * Modal progress window that other threads drive through ProgressListener calls. Most of these
 * calls only write volatile fields, and a Swing Timer ticking every 100 ms copies progressValue to
 * the bar and taskName plus remaining to the label on the event thread. showMessage starts that
 * timer and dispose stops it. The package helpers CancelListener, DisposeRunnable, MaximumRunnable
 * and ProgressTimerListener reach into the package-private fields here. The close box does
 * nothing, so the cancel button or a call to dispose closes the window.
 */
package com.qualaza.lib.ui.dialog;

import com.qualaza.lib.ui.widgets.FillPanel;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.util.ProgressListener;
import com.qualaza.lib.util.Task;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

public final class ProgressDialog extends JDialog implements ProgressListener {
    JProgressBar  progressBar;
    JLabel        messageLabel;
    private JButton      cancelButton;
    Task          progressInfo;

    /**
     * True from showMessage until the first cancel press; CancelListener ignores presses while it
     * is false.
     */
    volatile boolean active                = false;
    /**
     * Set by the cancel button or by cancel() and never reset in this package, so isCancelled
     * stays true for the rest of this dialog's life.
     */
    volatile boolean cancelled             = false;

    private javax.swing.Timer refreshTimer;
    volatile int      progressValue     = 0;
    volatile int      remaining         = 0;
    volatile String    taskName;

    public ProgressDialog(Window parent) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        messageLabel = new JLabel("");
        progressBar = new JProgressBar();
        cancelButton = AppUtils.createCancelButton();
        refreshTimer = new Timer(100, new ProgressTimerListener(this));

        Container contentPane = getContentPane();
        contentPane.setLayout(new GridLayout(1, 1));

        JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
        centerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        JPanel progressPanel = new JPanel(new GridLayout(1, 1, 5, 5));
        progressPanel.add(progressBar, 0);

        JPanel buttonsPanel = new FillPanel(cancelButton);

        centerPanel.add(messageLabel, BorderLayout.NORTH);
        centerPanel.add(progressPanel, BorderLayout.CENTER);
        centerPanel.add(buttonsPanel, BorderLayout.SOUTH);

        contentPane.add(centerPanel);

        cancelButton.addActionListener(new CancelListener(this));

        super.setSize(500, 130);
    }

    @Override
    public final void dispose() {
        // The timer stops first so that no further tick updates the bar; from another thread the
        // close is queued to the event thread, where DisposeRunnable checks isShowing again.
        refreshTimer.stop();

        if (SwingUtilities.isEventDispatchThread()) {
            // Closing only while showing makes a second dispose call do nothing.
            if (this.isShowing()) {
                super.dispose();
            }
        } else {
            SwingUtilities.invokeLater(new DisposeRunnable(this));
        }
    }

    // Disposes the window directly, without the timer and thread handling of dispose()
    void disposeWindow() {
        super.dispose();
    }

    @Override
    public final void showMessage(String title, String taskName, Task task) {
        // Clearing progressInfo means a later cancel press closes the window right away, and
        // setting active enables that press.
        progressInfo = null;
        active = true;

        this.taskName = taskName;

        setTitle(title);

        messageLabel.setText(taskName);

        refreshTimer.start();
    }

    @Override
    public final void setProgress(int value) {
        // The Swing bar is changed directly only on the event thread; other threads pass the
        // number to MaximumRunnable.
        if (SwingUtilities.isEventDispatchThread()) {
            progressBar.setMaximum(value);
        } else {
            SwingUtilities.invokeLater(new MaximumRunnable(this, value));
        }
    }

    @Override
    public final void setMaximum(int value) {
        progressValue = value;
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void setValue(int value) {
        remaining = value;
    }
}
