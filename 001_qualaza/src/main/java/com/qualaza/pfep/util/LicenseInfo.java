/*
 * Keeps a licence as a name and three numbers, and loads, saves and removes it as a properties
 * file named licence.dat, looked for first in the working directory (user.dir) and then in the
 * home directory (user.home). readLicense returns an object whose fields stay at their defaults,
 * an empty name and zeros, when neither file exists. writeLicence saves to the working directory
 * and falls back to the home directory only when that write throws. deleteLicense handles one
 * location per call: it sets the working-directory copy aside as licence.dat.ignore, or else
 * deletes the home copy.
 */
package com.qualaza.pfep.util;

import com.qualaza.lib.util.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class LicenseInfo {
    /**
     * An empty name is the default kept when no licence file is found; the client class treats an
     * empty licensee name as unlicensed.
     */
    private String name = "";

    private long numLeft = 0;

    private long numRight = 0;

    private long checkSum = 0;

    /**
     * Renames the working-directory file rather than deleting it, and removes any earlier
     * licence.dat.ignore first because renameTo onto an existing file can fail. The home copy is
     * only looked at when no working-directory copy exists, so clearing both takes two calls.
     */
    public static void deleteLicense() throws IOException {
        File licenseFile =
                new File(System.getProperty("user.dir") + File.separator
                        + "licence.dat");


        if (licenseFile.exists()) {
            File deletedLicenceFile =
                    new File(System.getProperty("user.dir") + File.separator
                            + "licence.dat.ignore");
            if (deletedLicenceFile.exists()) {
                if (!deletedLicenceFile.delete()) {
                    throw new IOException("cannot delete old license file");
                }
            }
            if (licenseFile.exists()) {
                if (!licenseFile.renameTo(deletedLicenceFile)) {
                    throw new IOException("cannot delete license file");
                }
            }
        }
        else {
            licenseFile =
                    new File(System.getProperty("user.home") + File.separator
                                    + "licence.dat"
                            );
            if (licenseFile.exists()) {
                if (!licenseFile.delete()) {
                    throw new IOException("cannot delete license file");
                }
            }
        }
    }

    /**
     * Reads the working-directory file when it exists, otherwise the home one. The keys key1, key2
     * and key3 fill numLeft, numRight and checkSum, and a missing key reads as 0 through
     * parseLong. A malformed number throws NumberFormatException out of this method, after the
     * stream is closed.
     */
    public static LicenseInfo readLicense() throws IOException {
        LicenseInfo result = new LicenseInfo();
        File licenseFile =
                new File(System.getProperty("user.dir") + File.separator
                        + "licence.dat");
        if (!licenseFile.exists()) {
            LogHelper.log("file "+licenseFile.getAbsolutePath()+" does not exist");
            licenseFile =
                    new File(System.getProperty("user.home") + File.separator
                            + "licence.dat"
                    );
        }
        FileInputStream is = null;
        try {
            if (licenseFile.exists()) {
                LogHelper.log("reading licence file from "+licenseFile.getAbsolutePath());
                Properties props = new Properties();
                is = new FileInputStream(licenseFile);
                props.load(is);
                result.setName(props.getProperty("name", ""));
                result.setNumLeft(parseLong(props.getProperty("key1")));
                result.setNumRight(parseLong(props.getProperty("key2")));
                result.setCheckSum(parseLong(props.getProperty("key3")));
            }
            else {
                LogHelper.log("no licence file in user home nor user dir");
            }
        }
        finally {
            if (is != null) {
                is.close();
            }
        }
        return result;
    }

    /**
     * Null or empty text gives 0, and non-negative values pass through unchanged. Example: "-1"
     * parses to -1, and masking keeps its low 32 bits, giving 4294967295; "-4294967296" masks to
     * 0.
     */
    private static long parseLong(String longValueString) {
        long result = 0;
        if (longValueString != null && longValueString.length() > 0) {
            result = Long.parseLong(longValueString);
        }
        // negative values are reduced to their low 32 bits
        if (result < 0) {
            result = 0xFFFFFFFFL & result;
        }
        return result;
    }

    /**
     * The first attempt writes to the working directory. Any IOException there, such as a
     * directory that can't be written, is logged, and the same properties are written to the home
     * directory instead. A failure of that second write reaches the caller.
     */
    public static void writeLicence(LicenseInfo license) throws IOException {
        Properties props = new Properties();
        props.setProperty("name", license.getName());
        props.setProperty("key1", Long.toString(license.getNumLeft()));
        props.setProperty("key2", Long.toString(license.getNumRight()));
        props.setProperty("key3", Long.toString(license.getCheckSum()));
        File licenceFile =
                new File(System.getProperty("user.dir") + File.separator
                        + "licence.dat"
                );
        FileOutputStream os = null;
        try {
            LogHelper.log("trying write licence in user dir");
            os = new FileOutputStream(licenceFile);
            // Properties.store writes a header line with the current date before the keys, so the
            // file content changes on every save even when the values don't.
            props.store(os, "");
            os.flush();
        }
        catch (IOException ex) {
            LogHelper.log(ex);
            LogHelper.log("trying write licence in user home");
            licenceFile =
                    new File(System.getProperty("user.home") + File.separator
                                    + "licence.dat"
                   );
            os = new FileOutputStream(licenceFile);
            props.store(os, "");
            os.flush();
        }
        finally {
            if (os != null) {
                os.close();
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getNumLeft() {
        return numLeft;
    }

    public void setNumLeft(long numLeft) {
        this.numLeft = numLeft;
    }

    public long getNumRight() {
        return numRight;
    }

    public void setNumRight(long numRight) {
        this.numRight = numRight;
    }

    public long getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(long checkSum) {
        this.checkSum = checkSum;
    }
}
