package com.qualaza.lib.ui;

import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.util.LogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * This is a singleton object used to get access to resources like localized
 * strings.
 * 
 */
public class ResourceManager {
    /** Cle de la preference contenant la langue par defaut. */
    public static final String DEFAULT_LANGUAGE = "language.default";

    /** Singleton instance. */
    private static ResourceManager instance = null;

    /**
     * This method returns the unique instance of this object.
     * 
     * @return The unique instance of this object.
     */
    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /** Liste contenant les chemins relatifs des bundles. */
    private List<String> bundleNames = new ArrayList<String>();
    /** Liste contenant les resources bundles. */
    private List<ResourceBundle> bundles = new ArrayList<ResourceBundle>();

    /** Locale courante. */
    private Locale currentLocale;

    /**
     * Private constructor of this singleton.
     */
    private ResourceManager() {
        try {
            // The locale must be set before any bundle is loaded, because getBundle picks the file
            // suffix from it.
            init();
        } catch (IOException e) {
            LogHelper.log(e);
            currentLocale = Locale.FRENCH;
        }
    }

    /**
     * Ajoute le bundle principal.
     */
    static {
        // This runs at class initialization. getInstance builds the singleton, whose constructor
        // reads the language through init, so this main bundle is loaded in the saved locale.
        // Bundles registered later are searched after this one.
        getInstance().addBundleName("lib/properties/resources");
    }

    /**
     * Initialisation.
     * 
     * @throws IOException
     *             Exception d'IO.
     */
    public void init() throws IOException {
        String language;
        Properties props;

        props = PreferenceManager.getInstance().getPreferences(PreferenceManager.Preference.LANGUAGE);

        // An unset preference means French, and any code other than en or it also falls back to
        // French.
        language = props.getProperty(DEFAULT_LANGUAGE, "fr");
        if ("en".equals(language)) {
            currentLocale = Locale.ENGLISH;
        } else if ("it".equals(language)) {
            currentLocale = Locale.ITALIAN;
        } else {
            currentLocale = Locale.FRENCH;
        }
        // This changes the JVM-wide default locale, which also governs String.format in
        // doGetString, for example the decimal separator.
        Locale.setDefault(currentLocale);
    }

    /**
     * Retourne la locale courante.
     * 
     * @return La locale courante.
     */
    public Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Indique si une langue a ete choisie dans les preferences.
     * 
     * @return <b>true</b> si une langue est enregistree, <b>false</b> sinon.
     */
    public boolean isLanguageChosen() {
        boolean result;

        result = false;

        try {
            String language;
            Properties props;

            props = PreferenceManager.getInstance().getPreferences(PreferenceManager.Preference.LANGUAGE);
            language = props.getProperty(DEFAULT_LANGUAGE);
            // Unlike init, no default is applied here, so only a saved value counts. A failure to
            // read preferences is logged and reported as false.
            result = (language != null);
        } catch (Exception ex) {
            LogHelper.log(ex);
        }

        return result;
    }

    /**
     * Change la locale courante, l'enregistre dans les preferences et recharge
     * les bundles.
     * 
     * @param locale
     *            Nouvelle locale.
     * @throws IOException
     *             Exception d'IO.
     */
    public void setCurrentLocale(Locale locale) throws IOException {
        Properties props;

        props = new Properties();
        // equals needs the exact locale. Locale.ITALY (it_IT) is not Locale.ITALIAN, so it is
        // saved as fr.
        if (locale.equals(Locale.ITALIAN)) {
            props.setProperty(DEFAULT_LANGUAGE, "it");
        } else if (locale.equals(Locale.ENGLISH)) {
            props.setProperty(DEFAULT_LANGUAGE, "en");
        } else {
            props.setProperty(DEFAULT_LANGUAGE, "fr");
        }

        // Preferences are written first, so if this throws, the locale and bundles stay unchanged.
        PreferenceManager.getInstance().setPreferences(PreferenceManager.Preference.LANGUAGE, props);

        // The given locale is kept even when it was saved as fr. For example, a German locale is
        // stored as is and then loads the _fr files.
        this.currentLocale = locale;
        Locale.setDefault(currentLocale);
        this.bundles.clear();
        // Reloading in bundleNames order keeps the lookup priority of the bundles.
        for (String name : this.bundleNames) {
            this.bundles.add(getBundle(name));
        }
    }

    /**
     * Ajoute un bundle de ressource.
     * 
     * @param name
     *            Nom du bundle a ajouter.
     */
    public void addBundleName(String name) {
        ResourceBundle bundle;

        // bundleNames and bundles stay index-aligned. The bundle is loaded in the current locale
        // and reloaded on every locale change.
        this.bundleNames.add(name);
        bundle = getBundle(name);
        this.bundles.add(bundle);
    }

    /**
     * Methode qui retourne le code de la langue courante.
     * 
     * @return Le code de la langue choisie.
     */
    public String getLanguage() {
        String result;

        result = "unknown";
        if (this.currentLocale.equals(Locale.ITALIAN)) {
            result = "it";
        } else if (this.currentLocale.equals(Locale.ENGLISH)) {
            result = "en";
        } else {
            result = "fr";
        }

        return result;
    }

    /**
     * Cette methode retourne la resource bundles.
     * 
     * @param name
     *            Nom du dictionnaire.
     * @return Les localized objects.
     */
    private ResourceBundle getBundle(String name) {
        ResourceBundle result;

        result = null;
        try {
            InputStream iStream;
            if (this.currentLocale.equals(Locale.ITALIAN)) {
                // Resources are read from the classpath as UTF-8. For example,
                // lib/properties/resources becomes lib/properties/resources_it.properties.
                iStream = this.getClass().getClassLoader().getResourceAsStream(name + "_it.properties");
            } else if (this.currentLocale.equals(Locale.ENGLISH)) {
                iStream = getClass().getClassLoader().getResourceAsStream(name + "_en.properties");
            } else {
                iStream = getClass().getClassLoader().getResourceAsStream(name + "_fr.properties");
            }
            try (InputStreamReader reader = new InputStreamReader(iStream, "UTF-8")) {
                result = new PropertyResourceBundle(reader);
            }

        } catch (Exception ex) {
            // A missing file gives a null stream, the reader constructor throws, and null is
            // returned. That null entry is then skipped by the catch in doGetString.
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * This method returns the localized String associated with the given key.
     * The key could be any object (ResourceKey, int, ...) as long as its
     * toString method return a String.
     * 
     * @param key
     *            The key of the String we want to get.
     * @return The localized String associated with the given key, or the string
     *         representation of the given key if there is no localized String
     *         associated to it.
     */
    public static String getString(Object key) {
        return getInstance().doGetString(key);
    }

    /**
     * This method returns the localized String associated with the given key.
     * 
     * @param key
     *            The key of the String we want to get.
     * @return The localized String associated with the given key, or the given
     *         key itself if there is no localized String associated to it.
     */
    public static String getString(String key) {
        return getInstance().doGetString(key);
    }

    /**
     * This method calls <code>String.format(format, args)</code> with the
     * string returned by <code>getString(key)</code>.
     * 
     * @param key
     *            The key of the String we want to get.
     * @param args
     *            The arguments to pass to the format method.
     * @return The localized and formatted String associated with the given key,
     *         or the string representation of the given key if there is no
     *         localized String associated with it.
     */
    public static String getString(Object key, Object... args) {
        return getInstance().doGetString(key, args);
    }

    /**
     * Cette methode permet de recuperer la chaine associee par les resources a
     * un objet clef.
     * 
     * @param key
     *            Objet dont on veut acceder a la chaine localisee.
     * @return La chaine localisee associee a l'objet clef.
     */
    private String doGetString(Object key) {
        // The key must not be null. For a ResourceKey, toString gives the constant name used as
        // the property key.
        return doGetString(key.toString());
    }

    /**
     * Cette methode permet de recuperer la chaine associee par les resources a
     * une clef.
     * 
     * @param key
     *            Clef dont on veut acceder a la chaine localisee.
     * @return La chaine localisee associee a la clef, ou la clef elle-meme si
     *         aucun bundle ne la contient.
     */
    private String doGetString(String key) {
        String result;

        result = null;
        // The first bundle that has the key wins, so earlier-registered bundles override later
        // ones.
        for (int i = 0; result == null && i < this.bundles.size(); i++) {
            ResourceBundle bundle = this.bundles.get(i);
            try {
                // A MissingResourceException, or a null bundle, just moves on to the next bundle.
                result = bundle.getString(key);
            } catch (Throwable e) {
                // do nothing
            }
        }
        // The key text itself becomes the displayed string, so an unknown key never fails.
        if (result == null) {
            result = key;
        }

        return result;
    }

    /**
     * Cette methode permet de recuperer la chaine associee par les resources a
     * un objet clef, formatee avec les arguments donnes.
     * 
     * @param key
     *            Objet dont on veut acceder a la chaine localisee.
     * @param args
     *            Arguments de formatage.
     * @return La chaine localisee et formatee associee a l'objet clef.
     */
    private String doGetString(Object key, Object... args) {
        String result;

        result = doGetString(key);
        // Formatting is applied to the fallback key as well.
        result = String.format(result, args);

        return result;
    }
}
