/*
 * Holds the single language setting and the localized text bundles in a lazily created singleton.
 * The constructor reads the saved language code through SettingsStore and maps it to English,
 * Italian or French. addBundle records a base name and loads the file for the current language,
 * and setLocale saves a new choice and reloads every recorded bundle. translate and
 * translateFormat look up the key's toString in the bundles in the order they were added, falling
 * back to the key itself. Loading the class already registers the library's own bundle.
 */
package com.qualaza.lib.ui;

import com.qualaza.lib.storage.OptionKey;
import com.qualaza.lib.storage.SettingsStore;
import com.qualaza.lib.util.AppUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public final class Messages {
    private static Messages instance = null;
    private Locale            locale;
    private List<ResourceBundle> bundles;
    private List<String> bundleNames;

    static {
        // Static initializers run in source order, so instance is set to null before this block
        // creates it; moving the block above that field would let the null assignment discard the
        // instance and its registered bundle.
        getInstance().addBundle("lib/properties/resources");
    }

    private Messages() {
        bundleNames = new ArrayList<String>();
        bundles = new ArrayList<ResourceBundle>();

        try {
            Properties properties = SettingsStore.getInstance().load(OptionKey.LANGUAGE);
            // A missing entry defaults to "fr", and any code other than "en" or "it" also ends up
            // as French.
            String stringValue = properties.getProperty("language.default", "fr");

            if ("en".equals(stringValue)) {
                locale = Locale.ENGLISH;
            } else if ("it".equals(stringValue)) {
                locale = Locale.ITALIAN;
            } else {
                locale = Locale.FRENCH;
            }

            Locale.setDefault(locale);
        } catch (IOException e) {
            locale = Locale.FRENCH;
            AppUtils.logException(e);
        }
    }

    public static synchronized Messages getInstance() {
        if (instance == null) {
            instance = new Messages();
        }
        return instance;
    }

    public final Locale getLocale() {
        return locale;
    }

    /**
     * Reports whether any language has been saved, whatever its value; a failure while loading
     * counts as not set.
     */
    public static boolean isDefaultLanguageSet() {
        boolean defaultSet = false;

        try {
            Properties properties = SettingsStore.getInstance().load(OptionKey.LANGUAGE);
            String value = properties.getProperty("language.default");

            defaultSet = value != null;
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return defaultSet;
    }

    public final void setLocale(Locale locale2) throws IOException {
        Properties p = new Properties();

        if (locale2.equals(Locale.ITALIAN)) {
            p.setProperty("language.default", "it");
        } else if (locale2.equals(Locale.ENGLISH)) {
            p.setProperty("language.default", "en");
        } else {
            p.setProperty("language.default", "fr");
        }

        // Saving comes first, so an IOException leaves the current locale and the loaded bundles
        // untouched.
        SettingsStore.getInstance().save(OptionKey.LANGUAGE, p);
        locale = locale2;
        Locale.setDefault(locale);

        // Bundles are rebuilt from bundleNames in the same order, which keeps the lookup priority
        // of the earlier additions.
        bundles.clear();
        for (String bundleName : bundleNames) {
            bundles.add(loadBundle(bundleName));
        }
    }

    public final void addBundle(String bundleName) {
        bundleNames.add(bundleName);

        ResourceBundle bundle = loadBundle(bundleName);
        bundles.add(bundle);
    }

    public final String getLanguageCode() {
        String code;
        if (locale.equals(Locale.ITALIAN)) {
            code = "it";
        } else if (locale.equals(Locale.ENGLISH)) {
            code = "en";
        } else {
            code = "fr";
        }

        return code;
    }

    /**
     * Appends a language suffix to the base name, so "lib/properties/resources" becomes
     * "lib/properties/resources_it.properties" for Italian. Any failure, including an absent
     * resource whose stream is null, prints the trace and returns a null entry.
     */
    private ResourceBundle loadBundle(String bundleName) {
        ResourceBundle bundle = null;

        try {
            if (locale.equals(Locale.ITALIAN)) {
                bundle = readBundle(bundleName + "_it.properties");
            } else if (locale.equals(Locale.ENGLISH)) {
                bundle = readBundle(bundleName + "_en.properties");
            } else {
                bundle = readBundle(bundleName + "_fr.properties");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bundle;
    }

    private ResourceBundle readBundle(String resourceName) throws IOException {
        // The UTF-8 reader lets the files hold accented text directly, and try-with-resources
        // closes it on return.
        try (InputStreamReader reader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream(resourceName), "UTF-8")) {
            return new PropertyResourceBundle(reader);
        }
    }

    public static String translate(Object key) {
        return getInstance().translateObject(key);
    }

    public static String translateFormat(Object key, Object ...args) {
        String format = getInstance().translateObject(key);
        // The translated text serves as the format string; for a missing key the key itself
        // becomes the format.
        return String.format(format, args);
    }

    private String translateObject(Object key) {
        return lookupKey(key.toString());
    }

    private String lookupKey(String key) {
        String val = null;
        // The first bundle that holds the key wins; a null entry from a failed load throws here
        // and is skipped by the catch.
        for (int i = 0; val == null && i < bundles.size(); i++) {
            ResourceBundle bundle = bundles.get(i);
            try {
                val = bundle.getString(key);
            } catch (Throwable t) {
                // ignore errors
            }
        }
        // An untranslated key comes back unchanged, so translate("save.title") returns
        // "save.title" when no bundle defines it.
        if (val == null) {
            val = key;
        }
        return val;
    }
}
