/*
 * Supplies table cell content for live score values: a ScoreCell becomes a label chosen by the
 * view mode, plus its highlight state, while any other value gives a blank cell.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.ui.cell.CellContent;
import com.qualaza.lib.ui.cell.CellContentProvider;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;

public final class LabelProvider
implements CellContentProvider {

    /**
     * Fixed at construction; it decides which of the ScoreCell's two strings the label shows.
     */
    private ViewMode mode;


    public LabelProvider(final LiveScoreData data, final ViewMode mode) {
        this.mode = mode;
    }


    @Override
    public final CellContent getContent(final Object value) {

        String label = "";
        boolean highlighted = false;

        // Null or non-ScoreCell values fall through with an empty label and no highlight.
        if (value instanceof ScoreCell) {

            final ScoreCell cell = (ScoreCell) value;

            // RANK shows getText and GRID shows getValue; any other mode leaves the label empty
            // but still copies the cell's highlight flag.
            switch (mode) {

                case RANK:
                    label = cell.getText();
                    break;

                case GRID:
                    label = cell.getValue();
                    break;

                default: // nothing to do
            }

            highlighted = cell.isHighlighted();
        }

        // A highlighted cell gets the paleTeal colour and a true flag; otherwise the colour is
        // null and the flag false.
        return new CellContent(label,
            null, 2, highlighted ? LookAndFeelDefaults.paleTeal : null, highlighted);
    }
}
