package com.qualaza.pfep.ui.concours;

/** UI row for the playerTable in the winner panel. */
public final class PlayerRow {
    private String	name;
    private String	result;

    /**
     * Arguments come in result, name order, the reverse of the fields. The dialog creates rows
     * with an empty result and sets it just afterwards.
     */
    public PlayerRow(String result, String name) {
        this.name = name;
        this.result = result;
    }

    /** Return the value of name. */
    public final String getName() {
        return name;
    }

    /** Return the value of result. */
    public final String getResult() {
        return result;
    }

    /** Set the value of name. */
    public final void setName(String name) {
        this.name = name;
    }

    /** Set the value of result. */
    public final void setResult(String result) {
        this.result = result;
    }
}
