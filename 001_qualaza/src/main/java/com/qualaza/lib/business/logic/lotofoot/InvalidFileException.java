/*
 * Checked exception that only passes its message string to Exception.
 */
package com.qualaza.lib.business.logic.lotofoot;

public class InvalidFileException extends Exception {
    public InvalidFileException(String cause) {
        super(cause);
    }
}
