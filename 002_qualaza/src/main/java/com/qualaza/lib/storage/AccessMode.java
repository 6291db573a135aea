package com.qualaza.lib.storage;

/**
 * Archive - mode d'accès
 */
public enum AccessMode {

    /**
     * WRITE allows only write calls, READ only read and skip.
     */
    WRITE,
    READ

}
