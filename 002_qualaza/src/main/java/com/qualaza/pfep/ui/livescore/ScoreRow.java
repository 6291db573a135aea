/*
 * Lays out one match line from left to right: flag, a 2-pixel spacer, position and status in one
 * bordered box, home team, score, away team and the goal indicator. The fields are public and
 * GridResultTable writes to them directly on each paint. Home and away use MarkerFields that draw
 * red-card markers on opposite sides, and the indicator is a GoalImageField animated by the
 * table's tick.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.widgets.ImagePanel;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class ScoreRow extends JPanel {
    public JTextField position;
    public JTextField status;
    public MarkerField homeTeam;
    public JTextField score;
    public MarkerField awayTeam;
    public GoalImageField goalIndicator;
    public ImagePanel flag;

    public ScoreRow(GridResultTable owner, int index) {
        JLabel label;

        // The flag file depends on the owner's game type; w7 and w12 use w-prefixed images, and a
        // null dataSource falls back to the plain name.
        String gameFamily = "";
        if (owner.dataSource != null)
            gameFamily = owner.dataSource.getType();
        String fname = "lib/images/new/" + (index+1) + ".png";
        if ("w7".equals (gameFamily) || "w12".equals (gameFamily))
            fname = "lib/images/new/w" + (index+1) + ".png";
        flag = ImagePanel.fromResource(fname);
        position = new JTextField(7);
        position.setHorizontalAlignment(SwingConstants.LEFT);
        position.setBorder(null);
        position.setEditable(false);
        position.setBackground(LookAndFeelDefaults.whiteColor);

        status = new JTextField(3);
        status.setHorizontalAlignment(SwingConstants.RIGHT);
        status.setBorder(null);
        // Status, score and indicator share a bold font one point smaller than the owner's
        // boldFont, which must be set before rows are built.
        status.setFont(owner.boldFont.deriveFont(Font.BOLD, owner.boldFont.getSize() - 1));
        status.setEditable(false);
        status.setBackground(LookAndFeelDefaults.whiteColor);

        // Right-aligned, so the home team's card markers are drawn left of its name and point
        // toward the score.
        homeTeam = new MarkerField(owner, 10, true);
        homeTeam.setHorizontalAlignment(SwingConstants.RIGHT);
        score = new JTextField(5);
        score.setEditable(false);
        score.setBackground(LookAndFeelDefaults.slateGray);
        score.setForeground(LookAndFeelDefaults.ivoryWhite);
        score.setFont(owner.boldFont.deriveFont(Font.BOLD, owner.boldFont.getSize() - 1));
        score.setHorizontalAlignment(SwingConstants.CENTER);

        awayTeam = new MarkerField(owner, 10, false);
        awayTeam.setHorizontalAlignment(SwingConstants.LEFT);

        goalIndicator = new GoalImageField(owner, 2);
        goalIndicator.setFont(owner.boldFont.deriveFont(Font.BOLD, owner.boldFont.getSize() - 1));
        goalIndicator.setHorizontalAlignment(SwingConstants.CENTER);
        goalIndicator.setEditable(false);
        goalIndicator.setBackground(LookAndFeelDefaults.whiteColor);

        setLayout(new SpacingLayout(Orientation.HORIZONTAL, 0));
        JPanel positionStatusCont = new JPanel(new BorderLayout(0, 0));
        positionStatusCont.setBackground(LookAndFeelDefaults.whiteColor);
        // Only used to borrow the default text field border, so the borderless position and status
        // fields look like one field.
        JTextField fieldPrototype = new JTextField();
        positionStatusCont.setBorder(fieldPrototype.getBorder());

        add(flag);
        label = new JLabel();
        // A 2 by 2 empty label acts as a small gap between the flag and the position box.
        label.setPreferredSize(new Dimension(2, 2));
        add(label);
        positionStatusCont.add(position, BorderLayout.WEST);
        positionStatusCont.add(status, BorderLayout.CENTER);
        add(positionStatusCont);
        add(homeTeam);
        add(score);
        add(awayTeam);
        add(goalIndicator);
    }
}
