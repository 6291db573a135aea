/*
 * Import formats; GridImportDialog.getStatus maps its radio buttons to every value except
 * IMPORT_UNKNOWN_FORMAT.
 */
package com.qualaza.pfep.ui.analysis;

/**
 * Mode de l'import
 */
public enum GridImportMode
{
    IMPORT_UNKNOWN_FORMAT,
    IMPORT_MODE_AUTO_DETECT,
    IMPORT_MODE_SINGLE_FILE,
    IMPORT_MODE_MULTIPLE_FILE,
    IMPORT_MODE_NOUTEAM_FILE,
    IMPORT_MODE_PFEP_FILE
}
