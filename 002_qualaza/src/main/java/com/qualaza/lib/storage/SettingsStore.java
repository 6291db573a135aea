package com.qualaza.lib.storage;

import com.qualaza.lib.core.PrintMode;
import com.qualaza.lib.ui.bets.DisplayMode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Lit/écrit des données persistantes dans le répertoire de l'application
 * du profil utilisateur
 */
public final class SettingsStore {

    /**
     * Created lazily. getInstance is synchronized so only one instance ever exists.
     */
    private static SettingsStore instance = null;
    private File directory;

    private SettingsStore() {
        // ".gridmaster" under the user's home directory. The mkdirs result is ignored, so a
        // failure surfaces only when a file is opened.
        String tmp = System.getProperty("user.home");
        tmp += File.separator +".gridmaster";
        directory = new File(tmp);
        directory.mkdirs();
    }

    /**
     * Retourne le seul stockage d'options de l'application
     */
    public synchronized static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    /**
     * Charge un objet de propriétés du profil utilisateur
     */
    public final Properties load(OptionKey key) throws IOException {
        // The file name is the enum constant name, e.g. LANGUAGE.txt.
        return load(key.toString());
    }

    /**
     * Charge un objet de propriétés du profil utilisateur
     */
    public final Properties load(String key) throws IOException {
        Properties props = new Properties();
        File file = new File(directory, key +".txt");
        // A missing file yields empty Properties, so every getter falls back to its default.
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                is = new BufferedInputStream(is);
                props.load(is);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }
        return props;
    }

    /**
     * Sauve un objet de propriétés dans le profil utilisateur
     */
    public final void save(OptionKey key, Properties props) throws IOException {
        save(key.toString(),props);
    }

    /**
     * Sauve un objet de propriétés dans le profil utilisateur
     */
    public final void save(String key, Properties props) throws IOException {
        File file = new File(directory, key +".txt");
        OutputStream os = null;
        try {
            // Replaces the whole file. Keys not in props are lost.
            os = new FileOutputStream(file);
            os = new BufferedOutputStream(os);
            props.store(os,null);
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Lit une propriété depuis le collecteur
     */
    public static int getInt(Properties props, String key, int defValue) {
        int result = defValue;
        String sval = props.getProperty(key);
        if (sval != null) {
            // A malformed value throws NumberFormatException instead of returning defValue.
            result = Integer.parseInt(sval);
        }
        return result;
    }

    /**
     * Lit une propriété depuis le collecteur
     */
    public static float getFloat(Properties props, String key, float defValue) {
        float result = defValue;
        String sval = props.getProperty(key);
        if (sval != null) {
            result = Float.parseFloat(sval);
        }
        return result;
    }

    /**
     * Lit une propriété depuis le collecteur
     */
    public static double getDouble(Properties props, String key, double defValue) {
        double result = defValue;
        String sval = props.getProperty(key);
        if (sval != null) {
            result = Double.parseDouble(sval);
        }
        return result;
    }

    /**
     * Lit une propriété depuis le collecteur
     */
    public static boolean getBoolean(Properties props, String key, boolean defValue) {
        boolean result = defValue;
        String sval = props.getProperty(key);
        if (sval != null) {
            // Anything but "true", in any case, gives false. This never throws.
            result = Boolean.parseBoolean(sval);
        }
        return result;
    }

    /**
     * Lit une propriété depuis le collecteur
     */
    public static String getString(Properties props, String key, String defValue) {
        String result = defValue;
        String sval = props.getProperty(key);
        if (sval != null) {
            result = sval;
        }
        return result;
    }

    /**
     * Lit une propriété depuis le collecteur
     */
    public static DisplayMode getDisplayMode(Properties props, String key, DisplayMode defMode) {
        DisplayMode result = defMode;
        String sval = props.getProperty(key);
        if (sval != null) {
            // Needs the exact constant name. An unknown name throws IllegalArgumentException.
            result = DisplayMode.valueOf(sval);
        }
        return result;
    }

    /**
     * Lit une propriété depuis un collecteur
     */
    public static PrintMode getStrategy(Properties props, String key, PrintMode defStrategy) {
        PrintMode result = defStrategy;
        String sval = props.getProperty(key);
        if (sval != null) {
            // Needs the exact constant name. An unknown name throws IllegalArgumentException.
            result = PrintMode.valueOf(sval);
        }
        return result;
    }

}
