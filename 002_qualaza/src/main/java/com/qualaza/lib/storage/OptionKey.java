package com.qualaza.lib.storage;

/**
 * Valeurs de propriété GUI sauvés dans le properties de l'utilisateur
 */
public enum OptionKey {

    /**
     * Each name is a SettingsStore file name. Renaming a constant leaves its saved file unread.
     */
    PRINT_OPTION,
    DOWNLOAD_OPTION,
    GRID_STORAGE,
    LANGUAGE,
    SIMPLE_LOTOFOOT_GRID,
    LOTOFOOT_STUDIO,
    LOTOFOOT_CLIENT,
    REDUCTOR_CORE_ENGINE,
    CDC_LAYOUT,
    SOUND_GOAL,
    UNCHECKED_MATCHES_ESTIMATOR

}
