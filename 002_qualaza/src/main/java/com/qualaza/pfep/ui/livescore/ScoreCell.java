/*
 * Holds one row of the live results grid: a fixed label, a text value that updateResultsGrid
 * replaces after each fetch, and a highlight flag.
 */
package com.qualaza.pfep.ui.livescore;

public final class ScoreCell {
    private String text;
    private String value;
    private boolean highlighted;

    /**
     * Every cell starts unhighlighted; only setHighlighted changes the flag.
     */
    private ScoreCell(String text, String value, boolean highlighted) {
        this.text = text;
        this.value = value;
        this.highlighted = false;
    }

    public ScoreCell(String text, String value) {
        this(text, value, false);
    }

    /**
     * @return text
     */
    public final String getText() {
        return this.text;
    }

    /**
     * @return value
     */
    public final String getValue() {
        return this.value;
    }

    public final void setValue(String newValue) {
        this.value = newValue;
    }

    /**
     * @return texthighlight
     */
    public final boolean isHighlighted() {
        return this.highlighted;
    }

    public final void setHighlighted(boolean highlighted_) {
        this.highlighted = highlighted_;
    }
}
