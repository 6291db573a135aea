/*
 * Keeps one shared client session with the site's API. It holds the licence state read from the
 * local licence file, account options stored through the settings manager, and values parsed from
 * the server's XML replies. Callers get the object from getInstance and usually call checkLicence
 * first. That loads the licence file once, then runs fetchLicenceInfo, which fills the season,
 * user, grid limit, message and popup fields and starts a page view. Login and the grid fetches
 * reuse the same base URL and language. The password and licence name go through the reversible
 * decode transform before they are stored or sent.
 */
package com.qualaza.pfep.service;

import com.qualaza.lib.common.util.Utils;
import com.qualaza.lib.model.grid.bean.ConditionBean;
import com.qualaza.lib.settings.SettingsFile;
import com.qualaza.lib.settings.SettingsManager;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.AppKey;

import java.awt.Window;
import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ApiSession {

	/**
	 * Created on the first getInstance call and shared after that.
	 */
	private static ApiSession instance = null;
	private static String appVersion = "1.0";	
	private String licenceKey;
	/**
	 * The third key from the licence file; buildRequestUrl sends 10000 minus this value as the
	 * check parameter.
	 */
	private long keyTime;
	/**
	 * Set to -1 until a licence reply is parsed, then 1 for a full licence and 0 otherwise.
	 */
	private int licenceStatus;
	private String baseUrl;
	/**
	 * Taken from the licence file only when its name is non-empty, and sent as uid on every
	 * request URL.
	 */
	public static int licenceUserId = 0;	
	private boolean licenceLoaded = false;

	/**
	 * Stays -1 until fetchLicenceInfo parses user_id.
	 */
	int userId = -1;
	private String userName = "";
	/**
	 * Held in transformed form: login and saveSettings both pass it through decode before use.
	 */
	private static String password = "";
	private static boolean savePassword = true;
	private static boolean openGameUrl = true;
	private static int accessIndex = 2;
	private static String accessString = "public_live";
	private String sessionId = "";

	/**
	 * Used until a successful licence reply replaces it with nb_max_grids.
	 */
	private int maxGrids = 2000;
	private boolean exportAllowed = false;
	private String season = "";
	private String optionDate = "";

	private String messageType = "";
	private String messageTitle = "";
	private String messageText = "";
	private String messageUrl = "";

	private String popupTitle = "";
	private String popupImage = "";
	private String popupClick = "";

	/**
	 * Set to false only when a URL is built with a licence key, so unlicensed requests keep
	 * sending start=1.
	 */
	private static boolean firstRequest = true;

	/**
	 * Writes the static account options to the client settings file.
	 */
	public static void saveSettings() throws IOException {
		Properties prop = new Properties();
		prop.setProperty("save_password", Boolean.toString(savePassword));
		// The stored value is decode(password). When saving is off, an empty string is stored, so
		// the next load yields an empty password.
		prop.setProperty("password", savePassword ? decode(password) : "");
		prop.setProperty("open_game_url", Boolean.toString(openGameUrl));
		prop.setProperty("access_index", Integer.toString(accessIndex));
		prop.setProperty("access_string", accessString);

		SettingsManager.getInstance().save(SettingsFile.LOTOFOOT_CLIENT, prop);
	}

	/**
	 * Applying decode again restores the in-memory form, because decode undoes itself: block
	 * reversal and letter mirroring are each their own inverse. Missing keys fall back to the same
	 * defaults as the static fields.
	 */
	public static void loadSettings() throws IOException {
		Properties properties = SettingsManager.getInstance().load(SettingsFile.LOTOFOOT_CLIENT);
		password = decode(SettingsManager.getString(properties, "password", ""));
		savePassword = SettingsManager.getBoolean(properties, "save_password", true);
		openGameUrl = SettingsManager.getBoolean(properties, "open_game_url", true);
		accessIndex = SettingsManager.getInt(properties, "access_index", 2);
		accessString = SettingsManager.getString(properties, "access_string", "public_live");
	}

	/**
	 * The base URL is used only when the instance is first created; later arguments are ignored.
	 */
	public static ApiSession getInstance(String baseUrl) {
		if (instance == null) {
			instance = new ApiSession(baseUrl);
		}

		return instance;
	}

	/**
	 * Returns null until getInstance has been called.
	 */
	public static ApiSession getCurrent() {
		return instance;
	}

	private ApiSession(String baseUrl) {
		this.baseUrl = baseUrl;
		this.licenceKey = "";
		this.keyTime = 0;
		this.licenceStatus = -1;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final String getLicenceKey() {
		return licenceKey;
	}

	public final int getSessionUserId() {
		return userId;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final String getSessionUserName() {
		return userName;
	}

	public static boolean isSavePassword() {
		return savePassword;
	}

	public static void setSavePassword(boolean value) {
		savePassword = value;
	}

	public static int getAccessIndex() {
		return accessIndex;
	}

	public static void setAccessIndex(int value) {
		accessIndex = value;
	}

	public static String getAccessString() {
		return accessString;
	}

	public static void setAccessString(String value) {
		accessString = value;
	}

	public static boolean isOpenGameUrl() {
		return openGameUrl;
	}

	public static void setOpenGameUrl(boolean value) {
		openGameUrl = value;
	}

	public static String getPassword() {
		return password;
	}

	public static void setPassword(String value) {
		password = value;
	}

	public final int getMaxGrids() {
		return maxGrids;
	}

	public final String getMessageType() {
		return messageType;
	}

	public final String getMessageTitle() {
		return messageTitle;
	}

	public final String getMessageText() {
		return messageText;
	}

	public final String getMessageUrl() {
		return messageUrl;
	}

	public final String getPopupTitle() {
		return popupTitle;
	}

	public final String getPopupImage() {
		return popupImage;
	}

	public final String getPopupClick() {
		return popupClick;
	}

	/**
	 * Needs a non-empty key and a status other than 0, so a key with status -1 (no reply parsed
	 * yet) counts as full.
	 */
	public final boolean isFullLicence() {
		if (hasLicenceKey()) {
			return licenceStatus != 0;
		}
		return false;
	}

	public final String getSeason() {
		return season;
	}

	public final String getOptionDate() {
		return optionDate;
	}

	public final boolean isLicenceKnown() {
		return licenceStatus != -1;
	}

	public final boolean hasLicenceKey() {
		return !"".equals(licenceKey);
	}

	public final boolean isExportAllowed() {
		return exportAllowed;
	}

	/**
	 * Copies the name and third key from the file into this session. On any exception it logs the
	 * error and returns null, leaving licenceLoaded false, so the next checkLicence tries again.
	 */
	public final Licence loadLicence() {
		Licence licence = null;

		try {
			licence = Licence.load();
			licenceKey = licence.getUserName();
			keyTime = licence.getThirdKey();

			if (!"".equals(licence.getUserName())) {
				licenceUserId = licence.getUserId();
			}

			licenceLoaded = true;
		} catch (Exception e) {
			Utils.logError(e);
		}

		return licence;
	}

	/**
	 * Resets only the licence state, so the next checkLicence reads the file again. User, session
	 * and message fields keep their values.
	 */
	public final void clearSession() {
		licenceLoaded = false;
		licenceKey = "";
		keyTime = 0;
		licenceStatus = -1;
	}

	/**
	 * Reads the licence file at most once until clearSession, then always asks the server again.
	 */
	public final boolean checkLicence() {
		if (!licenceLoaded) {
			loadLicence();
		}

		return fetchLicenceInfo() != "";
	}

	/**
	 * Clears season first, so a failed request returns an empty string.
	 */
	public final String fetchLicenceInfo() {
		season = "";
		String urlString = buildRequestUrl("/fr/pfep/api/get_license_info.php?");

		try {
			// Tags are read in order. A missing required tag throws, which is caught here: fields
			// read before it are updated, later ones keep their old values, and licenceStatus
			// stays unchanged.
			Document doc = Utils.loadXml(urlString);

			String licence = doc.getElementsByTagName("license").item(0).getTextContent();
			season = doc.getElementsByTagName("season").item(0).getTextContent();
			optionDate = doc.getElementsByTagName("option_date_utc").item(0).getTextContent();
			userId = Integer.parseInt(doc.getElementsByTagName("user_id").item(0).getTextContent());
			userName = doc.getElementsByTagName("user_name").item(0).getTextContent();
			maxGrids = Integer.parseInt(doc.getElementsByTagName("nb_max_grids").item(0).getTextContent());
			exportAllowed = doc.getElementsByTagName("export").item(0).getTextContent().equals("on");

			// Any value other than "1" gives status 0.
			licenceStatus = licence.equals("1") ? 1 : 0;

			Element elemMessage = (Element) doc.getElementsByTagName("message").item(0);
			// messageType is reset on every call, but title, text and url keep their previous
			// values when the type is empty. Popup fields likewise keep their values when no popup
			// element is returned.
			messageType = "";
			if (elemMessage != null) {
				messageType = elemMessage.getElementsByTagName("type").item(0).getTextContent();
				if (!"".equals(messageType)) {
					messageTitle = elemMessage.getElementsByTagName("title").item(0).getTextContent();
					messageText = elemMessage.getElementsByTagName("string").item(0).getTextContent();
					messageUrl = elemMessage.getElementsByTagName("url").item(0).getTextContent();
				}
			}

			Element elemPopup = (Element) doc.getElementsByTagName("popup").item(0);
			if (elemPopup != null) {
				popupTitle = elemPopup.getElementsByTagName("title").item(0).getTextContent();
				popupImage = elemPopup.getElementsByTagName("image").item(0).getTextContent();
				popupClick = elemPopup.getElementsByTagName("click").item(0).getTextContent();
			}

		} catch (Exception e) {
			System.out.println("Exception " + urlString);
			Utils.logError(e);
		}

		// Runs whether or not the request succeeded.
		sendPageView("main", "Main");

		return season;
	}

	/**
	 * Does nothing for a form whose id is -1. The year comes from the form date, and buildUrl
	 * appends &lang after the number. Returns true only when a grid of the same type was copied
	 * in.
	 */
	public final boolean fetchGrid(ConditionBean form) {
		boolean loadSuccess = false;
		if (form.getId() != -1) {
			try {
				int year = Utils.getYear(form.getDate());
				String urlString = buildUrl(String.format("%s?id=%d&type=%s&year=%d&number=%d", "/fr/pfep/api/get_grid.php", form.getId(),
						form.getType(), year, form.getNumber()), null);

				Document doc = Utils.loadXml(urlString);
				Element elemGrid = (Element) doc.getElementsByTagName("grid").item(0);
				if (elemGrid != null) {
					ConditionBean fetchedGrid = new ConditionBean();
					fetchedGrid.readXml(elemGrid, false);

					if (fetchedGrid.getType().equals(form.getType())) {
						form.copyFrom(fetchedGrid);
						loadSuccess = true;
					}
				} else {
					// Marking the form -1 makes later calls skip it.
					form.setId(-1);
				}

			} catch (Exception e) {
				Utils.logError(e);
			}
		}
		return loadSuccess;
	}

	/**
	 * Appends to the caller's list and returns how many items were added. After an exception,
	 * anything already added stays in the list and the partial count is returned.
	 */
	public final int fetchGrids(List list, String year) {
		String urlString = buildUrl("/fr/pfep/api/get_grids.php?", year);
		int count = 0;

		try {
			Document doc = Utils.loadXml(urlString);

			Element elemArchives = (Element) doc.getElementsByTagName("archives").item(0);
			if (elemArchives != null) {
				String firstYear = elemArchives.getElementsByTagName("first_year").item(0).getTextContent();
				String lastYear = elemArchives.getElementsByTagName("last_year").item(0).getTextContent();
				ConditionBean.setFirstYear(firstYear);
				ConditionBean.setLastYear(lastYear);
			}

			Element elemTypes = (Element) doc.getElementsByTagName("types").item(0);
			if (elemTypes != null) {
				// Searches the whole document, not just the types element, and registers each key
				// so the isKnownType checks below accept it.
				NodeList entries = doc.getElementsByTagName("type");
				for (int i = 0; i < entries.getLength(); i++) {
					Element elemType = (Element) entries.item(i);
					String key = elemType.getAttribute("key");
					elemType.getTextContent();
					ConditionBean.getTypes().put(key, key);
				}
			}

			NodeList entries = doc.getElementsByTagName("grid");
			for (int i = 0; i < entries.getLength(); i++) {
				Element elemGrid = (Element) entries.item(i);

				ConditionBean g1 = new ConditionBean();
				ConditionBean g2 = new ConditionBean();

				// Each grid element fills two beans; each is kept only if its type is registered.
				ConditionBean.readGrids(elemGrid, g1, g2);

				String gridTypeKey = g1.getType();
				if (ConditionBean.isKnownType(gridTypeKey)) {
					list.add(g1);
					count++;
				}

				gridTypeKey = g2.getType();
				if (ConditionBean.isKnownType(gridTypeKey)) {
					list.add(g2);
					count++;
				}
			}

		} catch (Exception e) {
			Utils.logError(e);
		}

		return count;
	}

	/**
	 * Posts an XML body with a username and a password transformed by decode. The name is whatever
	 * the last licence reply set (empty before one). On LOGIN_SUCCESS it stores session_id and
	 * saves settings; a save failure is only logged and the login still counts.
	 */
	public final boolean login(Window parent) {
		boolean success = false;
		String pseudo = userName;
		String pwd = password;
		String url = baseUrl + "/fr/pfep/api/login.php";

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = factory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("xml");

			doc.appendChild(rootElement);

			Element elem = doc.createElement("username");
			elem.appendChild(doc.createTextNode(pseudo));
			rootElement.appendChild(elem);

			elem = doc.createElement("encrypted_password");
			elem.appendChild(doc.createTextNode(decode(pwd)));
			rootElement.appendChild(elem);

			// serialize the document into a string
			StringWriter writer = new StringWriter();
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(writer);
			transformer.transform(source, result);

			String postData = writer.toString();

			Document responseDoc = Utils.postXml(url, postData);
			String status = responseDoc.getElementsByTagName("status").item(0).getTextContent();
			String message = responseDoc.getElementsByTagName("message").item(0).getTextContent();

			if (status.equals("LOGIN_SUCCESS")) {
				success = true;
				sessionId = responseDoc.getElementsByTagName("session_id").item(0).getTextContent();
				try {
					saveSettings();
				} catch (IOException io) {
					Utils.logError(io);
				}
			} else {
				// The server's message is shown as-is in an error dialog; the catch below shows
				// the exception message instead.
				JOptionPane.showMessageDialog(parent, message, Messages.get(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(parent, e.getMessage(), Messages.get(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
		}

		return success;
	}

	protected String pagePath;
	protected String pageTitle;

	/**
	 * Stores the path and title in the shared fields, then starts a new thread for each call.
	 */
	public final void sendPageView(String path, String title) {
		pagePath = path;
		pageTitle = title;

		Thread thread = new Thread(new AnalyticsTask(this));
		thread.start();
	}

	/**
	 * Mirrors ASCII letters within their case and leaves other characters as they are: 'C' becomes
	 * 'Z' minus 2, which is 'X', and 'b' becomes 'y'.
	 */
	private static char rotateChar(char c) {
		char rotated;
		if (c >= 'A' && c <= 'Z') {
			rotated = (char) ('Z' - (c - 'A'));
		} else if (c >= 'a' && c <= 'z') {
			rotated = (char) ('z' - (c - 'a'));
		} else {
			rotated = c;
		}
		return rotated;
	}

	/**
	 * Reverses each full block of 4 characters, reverses the shorter tail within itself, then
	 * mirrors the letters. For example, "abcdef" is reordered to "dcbafe" and becomes "wxyzuv".
	 */
	public static String decode(String pwd) {
		String parsedPwd = "";
		int len = pwd.length();
		// The largest multiple of 4 not above len: 6 gives 4.
		int end = (len / 4) << 2;

		for (int i = 0; i < len; ++i) {
			int first = (i / 4 + 1) << 2; // end (exclusive) of the current 4-char block

			// In the first block, i=0..3 maps to index 3,2,1,0.
			int index = first - (i % 4) - 1;
			if (i >= end) {
				// For "abcdef", i=4 reads index 5 and i=5 reads index 4.
				index = len - i % 4 - 1;
			}

			char encoded = pwd.charAt(index);
			char decoded = rotateChar(encoded);

			parsedPwd = parsedPwd + decoded;
		}

		return parsedPwd;
	}

	/**
	 * Refreshes the app version and gathers the host name ("Unknown" if it can't be resolved) and
	 * the OS name. After NFD normalisation it strips non-ASCII, so accented letters keep only
	 * their base letter.
	 */
	private String buildRequestUrl(String service) {
		String hostName = null;
		String osName = null;

		appVersion = Messages.get(AppKey.APP_VERSION);

		try {
			InetAddress addr = InetAddress.getLocalHost();
			hostName = addr.getHostName();
		} catch (UnknownHostException ex) {
			hostName = "Unknown";
			System.out.println("Hostname can not be resolved");
		}

		hostName = java.text.Normalizer.normalize(hostName, java.text.Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
		osName = System.getProperty("os.name");
		osName = java.text.Normalizer.normalize(osName, java.text.Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");

		String builtUrl = "";
		String start = firstRequest ? "1" : "0";
		if (licenceKey != null && !"".equals(licenceKey)) {
			// The licensed form adds name=decode(licenceKey), check=10000-keyTime, and code=13
			// plus the sum of the key's mirrored characters. For example, key "ab" mirrors to
			// 'z'(122) and 'y'(121), so code is 256.
			builtUrl = String.format("%s%s&start=%s&v=%s&uid=%d&name=%s&check=%d&code=%d&clientos=%s&hostname=%s", this.baseUrl, service, start,
					appVersion, licenceUserId, decode(licenceKey), 10000 - keyTime, 13 + licenceKey.chars().map(i -> rotateChar((char) i)).sum(),
					osName, hostName);
			firstRequest = false;
		} else {
			builtUrl = String.format("%s%s&start=%s&v=%s&uid=%d&clientos=%s&hostname=%s", this.baseUrl, service, start, appVersion, licenceUserId,
					osName, hostName);
		}

		builtUrl += "&lang=" + Messages.getInstance().getLanguage();
		// Only spaces are escaped; no other characters are URL-encoded.
		builtUrl = builtUrl.replaceAll(" ", "%20");

		return builtUrl;
	}

	/**
	 * service already ends with '?' or a query, so the parameters added here start with '&'. For
	 * example, "/fr/pfep/api/get_grids.php?" gives "...php?&lang=..". The year is appended only
	 * when non-null.
	 */
	private String buildUrl(String service, String year) {
		String builtUrl = String.format("%s%s", this.baseUrl, service);
		builtUrl += "&lang=" + Messages.getInstance().getLanguage();

		if (year != null) {
			builtUrl += "&year=" + year;
		}

		builtUrl = builtUrl.replaceAll(" ", "%20");

		return builtUrl;
	}

}
