/*
 * Holds a licence account (a name, three numeric keys and a uid) and reads and writes it as a
 * properties file named licence.dat. load looks in the working directory, then in the user home,
 * and fills an instance from the file. When the stored uid is missing or zero, load assigns one
 * from LicenseChecker and saves the file. save always tries the working directory first and falls
 * back to the user home if writing there throws.
 */
package com.qualaza.pfep.licence;

import com.qualaza.lib.util.AppUtils;
import com.qualaza.pfep.ext.ui.license.LicenseChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class AccountSettings {

    private String name = "";
    private long key1 = 0L;
    private long key2 = 0L;
    private long key3 = 0L;
    private int uid = 0;

    public AccountSettings() {
        this.uid = LicenseChecker.nextUid();
    }

    public static AccountSettings load() throws IOException {
        AccountSettings settings = new AccountSettings();

        // The user home is tried only when the working-directory file does not exist; if neither
        // exists, the returned settings keep empty fields and the uid from the constructor.
        File file = new File(System.getProperty("user.dir") + File.separator + "licence.dat");
        if (!file.exists()) {
            AppUtils.writeLog("file " + file.getAbsolutePath() + " does not exist");
            // try in user home
            file = new File(System.getProperty("user.home") + File.separator + "licence.dat");
        }
        boolean mustSave = false;
        FileInputStream in = null;
        try {
            if (file.exists()) {
                AppUtils.writeLog("reading licence file from " + file.getAbsolutePath());
                Properties properties = new Properties();
                in = new FileInputStream(file);
                properties.load(in);

                settings.name = properties.getProperty("name", "");
                settings.key1 = parseKey(properties.getProperty("key1"));
                settings.key2 = parseKey(properties.getProperty("key2"));
                settings.key3 = parseKey(properties.getProperty("key3"));
                String uid = properties.getProperty("uid");
                // A non-numeric uid makes Integer.parseInt throw NumberFormatException out of
                // load, while an absent one counts as 0 and triggers a new uid.
                settings.uid = uid == null ? 0 : Integer.parseInt(uid);
                if (settings.uid == 0) {
                    // generate a new one
                    settings.uid = LicenseChecker.nextUid();
                    mustSave = true;
                }
            } else {
                AppUtils.writeLog("no licence file in user home nor user dir");
            }
        } finally {
            if (in != null) {
                in.close();
                // Saving happens only after the input stream is closed, and only when a file was
                // read and a uid generated; save may write to a different location than the file
                // that was read.
                if (mustSave) {
                    // in save, try in user.dir then try in user.home
                    save(settings);
                }
            }
        }
        return settings;
    }

    private static long parseKey(String value) {
        long key = 0;
        // Null or empty text gives 0; otherwise Long.parseLong throws on non-numeric text.
        if (value != null && value.length()>0) {
            key = Long.parseLong(value);
        }
        if (key < 0){
            // A negative value keeps only its low 32 bits, so -1 becomes 4294967295 and
            // -4294967296 becomes 0.
            key = 0xFFFFFFFFL & key;
        }
        return key;
    }

    public static void save(AccountSettings settings) throws IOException {
        Properties properties = new Properties();
        properties.setProperty("name", settings.name);
        properties.setProperty("key1", Long.toString(settings.key1));
        properties.setProperty("key2", Long.toString(settings.key2));
        properties.setProperty("key3", Long.toString(settings.key3));
        // The int uid goes through Long.toString, which gives the same decimal text.
        properties.setProperty("uid", Long.toString(settings.uid));

        File file = new File(System.getProperty("user.dir") + File.separator + "licence.dat");
        FileOutputStream out = null;
        try {
            try {
                AppUtils.writeLog("trying write licence in user dir");
                // A failure to open or write in the working directory is logged, and the whole
                // write is retried in the user home; a failure there propagates to the caller.
                out = new FileOutputStream(file);
                properties.store(out, "");
                out.flush();
            } catch (IOException e) {
                AppUtils.logException(e);
                AppUtils.writeLog("trying write licence in user home");
                file = new File(System.getProperty("user.home") + File.separator + "licence.dat");
                out = new FileOutputStream(file);
                properties.store(out, "");
                out.flush();
            }
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final long getKey1() {
        return this.key1;
    }

    public final void setKey1(long key1) {
        this.key1 = key1;
    }

    public final long getKey2() {
        return this.key2;
    }

    public final void setKey2(long key2) {
        this.key2 = key2;
    }

    public final long getKey3() {
        return this.key3;
    }

    public final void setKey3(long key3) {
        this.key3 = key3;
    }

    public final int getUid() {
        return this.uid;
    }

}
