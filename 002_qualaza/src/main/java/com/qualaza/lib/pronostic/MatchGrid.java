/*
 * Holds a pronostic grid of 16 matches, each with two string choices (team 0 and team 1), an
 * integer result code and one free-text note. A new grid starts from reset(), so every choice is
 * the empty string and every result is -1. copyFrom/copy/sameAs carry only choices and results,
 * and sameAs compares choices alone. serialize() stores choices and the note through an Archive
 * whose mode picks the direction.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.storage.Archive;

import java.io.IOException;

public final class MatchGrid extends Copyable {

    /**
     * Indexed as [team][matchIndex]: team must be 0 or 1 and matchIndex 0 to 15, or the accessors
     * throw ArrayIndexOutOfBoundsException.
     */
    private String[][] choices;
    private int[] results;
    private String note;

    /**
     * The arrays must exist before reset() fills them, so allocation comes first.
     */
    public MatchGrid() {
        choices = new String[2][16];
        results = new int[16];
        reset();
    }

    /**
     * Sets team (0 or 1) choice for the given match
     */
    public final void setChoice(int matchIndex, int team, String choice) {
        choices[team][matchIndex] = choice;
    }

    /**
     * Gets team (0 or 1) choice for the given match
     */
    public final String getChoice(int matchIndex, int team) {
        return choices[team][matchIndex];
    }

    /**
     * Sets the result code for a match
     */
    public final void setResult(int matchIndex, int result) {
        results[matchIndex] = result;
    }

    /**
     * Resets grid state
     */
    public final void reset() {
        for (int i = 0; i < 16; i++) {
            setChoice(i,0,"");
            setChoice(i,1,"");
            setResult(i,-1);
        }
    }

    /**
     * Copies the choices and results of another grid
     */
    @Override
    public final void copyFrom(Copyable that) {
        // Any other Copyable type is ignored and leaves this grid unchanged; the note is not
        // copied.
        if (that instanceof MatchGrid) {
            MatchGrid st = (MatchGrid)that;
            for (int i = 0; i < 16; i++) {
                setChoice(i,0,st.getChoice(i,0));
                setChoice(i,1,st.getChoice(i,1));
                this.setResult(i,st.results[i]);
            }
        }
    }

    @Override
    public final Copyable copy() {
        MatchGrid result = new MatchGrid();
        result.copyFrom(this);
        return result;
    }

    @Override
    public final boolean sameAs(Copyable that) {
        // Results and the note are not compared, so two grids with equal choices but different
        // results count as the same. A null choice set through setChoice would throw
        // NullPointerException here.
        if (that instanceof MatchGrid) {
            MatchGrid st = (MatchGrid)that;
            boolean matches = true;
            for (int i = 0; i < 16; i++) {
                if (!getChoice(i,0).equals(st.getChoice(i,0)))  matches = false;
                if (!getChoice(i,1).equals(st.getChoice(i,1)))  matches = false;
            }
            return matches;
        }
        return false;
    }

    /**
     * compare this grid against another state grid and
     * return a string of differences
     */
    public final String describeDifferences(MatchGrid that) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            // Only differing matches are listed, numbered from 1, e.g. match index 2 changed from
            // "A"-"B" to "A"-"C" gives "Match 3 : A - B => A - C".
            if (!this.getChoice(i,0).equals(that.getChoice(i,0))
            || !this.getChoice(i,1).equals(that.getChoice(i,1))) {
                sb.append("Match " +(i+1) +" : " +getChoice(i,0) +" - " +getChoice(i,1)
                        +" => " +that.getChoice(i,0) +" - " +that.getChoice(i,1) +"\n");
            }
        }
        return sb.toString();
    }

    public final String describeWinner() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            // Result code -9 is the only value this method reports as a winner; -1 from reset()
            // and all other codes are skipped.
            if (results[i] == -9) {
                sb.append("Le match " +(i+1) +" : " +getChoice(i,0) +" - " +getChoice(i,1)
                        +" est considéré comme GAGNANT !\n");
            }
        }
        return sb.toString();
    }

    /**
     * Reading must mirror the write order exactly: 16 pairs of choices, then the note. Results are
     * neither written nor read.
     */
    public final void serialize(Archive archive) throws IOException {
        if (archive.isWriting()) {
            for (int i = 0; i < 16; i++) {
                archive.writeString(getChoice(i,0));
                archive.writeString(getChoice(i,1));
            }
            archive.writeString(note);
        } else {
            for (int i = 0; i < 16; i++) {
                setChoice(i,0,archive.readString());
                setChoice(i,1,archive.readString());
            }
            note = archive.readString();
        }
    }

}
