/*
 * Holds the local licence record (a name, three numeric keys and a user id) stored as a properties
 * file named licence.dat. The file is looked up in the working directory first and then in the
 * home directory. load fills a fresh object and, when the file has no usable id, generates one and
 * writes the file back through save. With no file at all, load returns defaults plus a generated
 * id.
 */
package com.qualaza.pfep.service;

import com.qualaza.lib.common.util.Utils;
import com.qualaza.pfep.ext.ui.identity.MachineId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class Licence {

	private String userName;

	private long firstKey;

	private long secondKey;

	private long thirdKey;

	private int userId;

	public Licence() {
		userName = "";
		firstKey = 0;
		secondKey = 0;
		thirdKey = 0;
		userId = 0;
		// Overwrites the 0 set just above, so even a licence built without a file gets a generated
		// id.
		userId = MachineId.newId();
	}

	/**
	 * Finding no file is not an error: it only logs and returns the defaults.
	 */
	public static Licence load() throws IOException {
		Licence licence = new Licence();
		String fileName = "licence.dat";

		// try to get the licence file in the user dir first
		File file = new File(System.getProperty("user.dir") + File.separator + fileName);
		if (!file.exists()) {
			Utils.log("file " + file.getAbsolutePath() + " does not exist");
			file = new File(System.getProperty("user.home") + File.separator + fileName);
		}

		InputStream input = null;
		boolean needSave = false;
		try {
			if (file.exists()) {
				Utils.log("reading licence file from " + file.getAbsolutePath());
				// load the properties file
				Properties prop = new Properties();
				input = new FileInputStream(file);
				prop.load(input);

				licence.userName = prop.getProperty("name", "");
				licence.firstKey = parseKey(prop.getProperty("key1"));
				licence.secondKey = parseKey(prop.getProperty("key2"));
				licence.thirdKey = parseKey(prop.getProperty("key3"));

				String uid_str = prop.getProperty("uid");
				licence.userId = uid_str == null ? 0 : Integer.parseInt(uid_str);
				// A missing uid or a literal 0 both lead to a new id.
				if (licence.userId == 0) { // user id not found: generates one
											// and save it
					licence.userId = MachineId.newId();
					needSave = true;
				}
			} else {
				Utils.log("no licence file in user home nor user dir");
			}
		} finally {
			// The file is written back only after the input is closed, and only when it was
			// actually opened.
			if (input != null) {
				input.close();
				if (needSave) {
					save(licence);
				}
			}
		}
		return licence;
	}

	/**
	 * Null or empty gives 0, and non-numeric text throws NumberFormatException. A negative value
	 * keeps its low 32 bits, so "-1" becomes 4294967295.
	 */
	private static long parseKey(String key) {
		long value = 0;
		if (key != null && key.length() > 0) {
			value = Long.parseLong(key);
		}

		if (value < 0) {
			value = value & 0x00000000ffffffffl;
		}

		return value;
	}

	/**
	 * Tries the working directory first. On an IOException it logs the error and writes to the
	 * home directory, and a second failure is passed on to the caller.
	 */
	public static void save(Licence licence) throws IOException {
		Properties prop = new Properties();
		String fileName = "licence.dat";

		// set properties values
		prop.setProperty("name", licence.userName);
		prop.setProperty("key1", Long.toString(licence.firstKey));
		prop.setProperty("key2", Long.toString(licence.secondKey));
		prop.setProperty("key3", Long.toString(licence.thirdKey));
		prop.setProperty("uid", Long.toString(licence.userId));

		// save properties in the user dir, falling back to the user home
		File file = new File(System.getProperty("user.dir") + File.separator + fileName);

		OutputStream output = null;
		try {
			Utils.log("trying write licence in user dir");
			output = new FileOutputStream(file);
			prop.store(output, "");
			output.flush();
		} catch (IOException io) {
			Utils.logError(io);
			Utils.log("trying write licence in user home");
			file = new File(System.getProperty("user.home") + File.separator + fileName);
			output = new FileOutputStream(file);
			prop.store(output, "");
			output.flush();
		} finally {
			if (output != null) {
				output.close();
			}
		}
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String value) {
		userName = value;
	}

	public final long getFirstKey() {
		return firstKey;
	}

	public final void setFirstKey(long value) {
		firstKey = value;
	}

	public final long getSecondKey() {
		return secondKey;
	}

	public final void setSecondKey(long value) {
		secondKey = value;
	}

	public final long getThirdKey() {
		return thirdKey;
	}

	public final void setThirdKey(long value) {
		thirdKey = value;
	}

	public final int getUserId() {
		return userId;
	}

}
