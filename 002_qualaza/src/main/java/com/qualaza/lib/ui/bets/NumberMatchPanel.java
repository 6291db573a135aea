/*
 * Editing panel for team names: an image on the left and a 16 by 2 grid of NumberFields, one pair
 * per match. One shared FieldKeyListener writes each released key's field text back into the
 * DocumentMatchGrid held in model. setModel copies the model's names into the fields and
 * clearFields empties both the fields and the model. Rows at or past SimpleGrid.getMatchCount()
 * are made read-only by the constructor, setModel and clearFields, while lockFields makes every
 * row read-only.
 */
package com.qualaza.lib.ui.bets;

import com.qualaza.lib.core.model.pronostic.DocumentMatchGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.widgets.ComponentGroup;
import com.qualaza.lib.ui.widgets.DropCallback;
import com.qualaza.lib.ui.widgets.ImagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

/*
 * panneau de saisie des noms d'equipes:
 * 16 lignes de deux champs.
 */
public final class NumberMatchPanel extends JPanel {
    private ImagePanel matchImage;
    /**
     * Indexed [row][0 or 1], matching the column index FieldKeyListener writes to the model.
     */
    private NumberField[][] fields = new NumberField[16][2];
    private Dimension panelSize;
    private JPanel fieldsPanel;
    /**
     * Package-private so FieldKeyListener can reach it; while null, key releases update nothing.
     */
    DocumentMatchGrid model;
    private boolean winamaxMode = false;

    public NumberMatchPanel() {
        super();

        setLayout(new BorderLayout(5, 5));
        matchImage = ImagePanel.fromResource("lib/images/num_match.png");
        // Width fixed at 275, height taken from the image loaded here; getPreferredSize returns
        // this value unchanged.
        panelSize = new Dimension(275, matchImage.getPreferredSize().height);

        add(matchImage, BorderLayout.WEST);
        setBackground(LookAndFeelDefaults.menuBackground);

        // Fields are added row by row, first then second, so each GridLayout row holds one match.
        fieldsPanel = new JPanel(new GridLayout(16, 2, 5, 3));
        fieldsPanel.setBackground(LookAndFeelDefaults.menuBackground);

        final FieldKeyListener keyListener = new FieldKeyListener(this);

        for (int i = 0; i < 16; ++i) {
            final NumberField field1 = new NumberField(this, true, i);
            fieldsPanel.add(field1);
            field1.addKeyListener(keyListener);
            final NumberField field2 = new NumberField(this, false, i);
            fieldsPanel.add(field2);
            field2.addKeyListener(keyListener);

            if (i >= SimpleGrid.getMatchCount()) {
                field1.setEditable(false);
                field2.setEditable(false);
            }
            fields[i][0] = field1;
            fields[i][1] = field2;
        }
        add(fieldsPanel, BorderLayout.CENTER);
    }


    // installer le gestionnaire dans chaque element.
    public final void applyStyle(final DropCallback handler) {
        // Installs the same handler on every field, the fields panel and the panel itself, so a
        // drop anywhere on it reaches the handler.
        for (int i=0; i < 16; ++i) {
            ComponentGroup.installDropHandler(fields[i][0], handler);
            ComponentGroup.installDropHandler(fields[i][1], handler);
        }
        ComponentGroup.installDropHandler(fieldsPanel, handler);
        ComponentGroup.installDropHandler(this, handler);
    }

    @Override
    public final Dimension getPreferredSize() {
        return panelSize;
    }

    public final void setWinamaxMode(final boolean newMode) {
        // The image is swapped only on a real change, keeping it in the WEST slot.
        if (winamaxMode != newMode) {
            remove(matchImage);
            matchImage = ImagePanel.fromResource(newMode ? "lib/images/num_match_winamax.png" : "lib/images/num_match.png");
            add(matchImage, BorderLayout.WEST);
            winamaxMode = newMode;
        }
    }

    public final void setModel(final DocumentMatchGrid globalData) {
        model = globalData;

        final int matchCount = SimpleGrid.getMatchCount();

        for (int i = 0; i < 16; ++i) {
            fields[i][0].setEditable(i < matchCount);
            fields[i][1].setEditable(i < matchCount);
            // Requires a non-null model; each field takes the name of its row and side.
            fields[i][0].setText(model.getChoice(i, 0));
            fields[i][1].setText(model.getChoice(i, 1));
            // Caret at 0 so long names show their beginning.
            fields[i][0].setCaretPosition(0);
            fields[i][1].setCaretPosition(0);
        }
    }

    public final void lockFields() {
        final int matchCount = SimpleGrid.getMatchCount();

        for (int i = 0; i < 16; ++i) {
            fields[i][0].setEditable(false);
            fields[i][1].setEditable(false);
            // Only playable rows get the white background; the others keep their own.
            if (i < matchCount) {
                fields[i][0].setBackground(LookAndFeelDefaults.whiteColor);
                fields[i][1].setBackground(LookAndFeelDefaults.whiteColor);
            }
        }
    }

    public final void clearFields() {
        for (int i = 0; i < 16; ++i) {
            fields[i][0].setEditable(i < SimpleGrid.getMatchCount());
            fields[i][1].setEditable(i < SimpleGrid.getMatchCount());
            fields[i][0].setText("");
            fields[i][1].setText("");
            // The model is cleared too when present, so the drawn names match the empty fields.
            if (model != null) {
                model.setChoice(i, 0, "");
                model.setChoice(i, 1, "");
            }
        }
    }
}
