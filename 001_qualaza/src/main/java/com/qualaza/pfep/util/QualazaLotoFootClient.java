/*
 * Client for the grid web service: it builds query URLs that carry the licensee's mirrored name
 * and checksum, posts them through HttpUtilities and reads the XML replies into its fields.
 * Licence data comes from LicenseInfo through loadKeys, which must run before URLs carry licensee
 * parameters. GetLicenseInfo then fills the server status, forum user, grid limit, message and
 * popup fields, and ConnectToForum sends the forum user name it sets. The forum password and its
 * save flag are static and shared by all instances, and are persisted through PreferenceManager
 * with the password in mirrored form. Each constructor call replaces the shared current instance.
 */
package com.qualaza.pfep.util;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.util.HttpUtilities;
import com.qualaza.lib.util.LogHelper;

import java.awt.Window;
import java.io.IOException;
import java.io.StringWriter;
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

public class QualazaLotoFootClient {
    /**
     * Relative paths ending in '?': BuildLicenseeURL puts mSiteURL before them and '&' parameters
     * after them.
     */
    public static final String DOWNLOAD_CENTER_URL =
            "/fr/pfep/api/get_all_grids.php?";

    public static final String PS_LICENSE_URL =
            "/fr/pfep/api/get_license_info.php?";

    public static final String ESPACE_CLIENT_URL =
            "http://www.grid-service.example/fr/pfep/infos-licence/";

    public static final String QUALAZA_SAVE_PASSWORD_OPTION
            = "save_password";

    public static final String QUALAZA_PASSWORD
            = "password";

    /**
     * Never assigned in this class, so the v parameter of every built URL is 0.
     */
    private static int mClientVersion = 0;
    private String mLicenseeName;
    private long mLicenseChecksum;
    private long mLicenseLeftValue;
    private long mLicenseRightValue;
    /**
     * -1 means not yet asked (set by the constructor and by reset); 0 means the server answered
     * anything but "1"; 1 means it answered "1".
     */
    private int mServerLicenseValid;
    protected String mSiteURL;
    private boolean mKeysLoaded = false;
    private int mForumUserId = -1;
    private String mForumUserName = "";
    /**
     * Held in plain form in memory; only the stored preference holds the mirrored form.
     */
    private static String sForumPassword = "";
    private static boolean sSavePassword = true;
    private String mSessionId = "";
    /**
     * Limit used until GetLicenseInfo reads nb_max_grids from the server.
     */
    private int mNbMaxGrids = 2000;
    private String mOptionDate = "";
    private String mMessageType = "";
    private String mMessageTitle = "";
    private String mMessageText = "";
    private String mMessageUrl = "";
    private String mPopupTitle = "";
    private String mPopupImage = "";
    private String mPopupClick = "";
    private static QualazaLotoFootClient sCurrent = null;

    /**
     * Machine id sent with the page views; part 001 keeps none, so it stays 0.
     */
    public static int sLicenceUserId = 0;


    /**
     * Also sets the shared save flag. When saving is off, the stored password is replaced by an
     * empty string, so a later LoadFromPreferences yields an empty password.
     */
    public static void SaveToPreferences(boolean savePassword) throws IOException {
         sSavePassword = savePassword;
         Properties props = new Properties();
         props.setProperty(QUALAZA_SAVE_PASSWORD_OPTION, Boolean.toString(sSavePassword));
         props.setProperty(QUALAZA_PASSWORD, savePassword ? QualazaLotoFootClient.EncryptString(sForumPassword) : "");
         PreferenceManager.getInstance().setPreferences(PreferenceManager.Preference.LOTOFOOT_CLIENT, props);
    }
     
    public static void LoadFromPreferences() throws IOException {
        Properties props = PreferenceManager.getInstance().getPreferences(PreferenceManager.Preference.LOTOFOOT_CLIENT);
        // The stored value is the mirrored form written by SaveToPreferences, and mirroring it
        // again gives back the plain password. An absent key gives an empty password, and the save
        // flag defaults to true.
        sForumPassword = QualazaLotoFootClient.EncryptString(PreferenceManager.readString(props, QUALAZA_PASSWORD, ""));
        sSavePassword = PreferenceManager.readBoolean(props, QUALAZA_SAVE_PASSWORD_OPTION, true);
    }

    /**
     * Every instance registers itself as the shared current client, replacing any earlier one, and
     * starts with no licence and an unchecked server status.
     */
    public QualazaLotoFootClient(String siteURL) {
        mSiteURL = siteURL;
        mLicenseeName = "";
        mLicenseLeftValue = 0;
        mLicenseRightValue = 0;
        mLicenseChecksum = 0;
        mServerLicenseValid = -1;
        sCurrent = this;
    }

    /**
     * The client built last (the program's start builds one), or a new one on URL_QUALAZA when
     * none is built yet; dialogs send their page views through it.
     */
    public static QualazaLotoFootClient getCurrent() {
        if (sCurrent == null) {
            // The new object needs no assignment because the constructor stores it in sCurrent.
            new QualazaLotoFootClient(ResourceManager.getString(ResourceKey.URL_QUALAZA));
        }
        return sCurrent;
    }

    public String GetLicenseeName() {
        return mLicenseeName;

    }

    public int GetForumUserId() {
        return mForumUserId;

    }

    public String GetSessionId() {
        return mSessionId;
    }

    public String GetForumUserName() {
        return mForumUserName;

    }

    public static boolean GetSavePassword() {
        return sSavePassword;

    }

    public static String GetForumPassword() {
        return sForumPassword;

    }

    public static void SetForumPassword(String password) {
        sForumPassword = password;

    }

    public int GetNbMaxGrids() {
        return mNbMaxGrids;
    }

    public String GetOptionDate() {
        return mOptionDate;
    }

    public String GetMessageType() {
        return mMessageType;
    }

    public String GetMessageTitle() {
        return mMessageTitle;
    }

    public String GetMessageText() {
        return mMessageText;
    }

    public String GetMessageUrl() {
        return mMessageUrl;
    }

    public String GetPopupTitle() {
        return mPopupTitle;
    }

    public String GetPopupImage() {
        return mPopupImage;
    }

    public String GetPopupClick() {
        return mPopupClick;
    }

    /**
     * True only for a non-empty licensee name whose server status isn't 0, so a licensee not yet
     * checked (-1) also counts as valid.
     */
    public boolean IsServerLicenseValid() {
        if (IsLicensed()) {
            if (mServerLicenseValid != 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean IsServerLicenseChecked() {
        if (mServerLicenseValid != -1) {
            return true;
        }
        return false;
    }

    public boolean IsLicensed() {
        // An empty name means unlicensed; it is the default after the constructor, after reset,
        // and when no licence file is found.
        return !"".equals(mLicenseeName);
    }

    /**
     * Falls back to the grid's own key: a grid tagged with this licensee's mirrored name passes
     * even when the server status is invalid.
     */
    public boolean IsServerLicenseValid(GridInfo gridInfo) {
        boolean licenseValid = IsServerLicenseValid();

        if (!licenseValid) {
            if (GetLicenseKey().equals(gridInfo.GetLicenseKey())) {
                licenseValid = true;
            }
        }
        return licenseValid;
    }

    public void SetLicenseInformation(String licenseeName,
            long leftValue,
            long rightValue,
            long licenseChecksum) {
        mLicenseeName = licenseeName;
        mLicenseLeftValue = leftValue;
        mLicenseRightValue = rightValue;
        mLicenseChecksum = licenseChecksum;
    }

    /**
     * Returns null and leaves mKeysLoaded false when reading throws, so UpdateLicenseInfo tries
     * again on its next call. A missing file still counts as loaded, with an empty name.
     */
    public LicenseInfo loadKeys() {
        LicenseInfo licenseInfo = null;
        try {
            licenseInfo = LicenseInfo.readLicense();
            SetLicenseInformation(licenseInfo.getName(),
                    licenseInfo.getNumLeft(),
                    licenseInfo.getNumRight(),
                    licenseInfo.getCheckSum());
            mKeysLoaded = true;
        }
        catch (Exception ex) {
            LogHelper.log(ex);
        }
        return licenseInfo;
    }

    /**
     * Clears only licence state: the forum user, session, grid limit and message fields keep their
     * values, and the next UpdateLicenseInfo reads the licence file again.
     */
    public void reset() {
        mKeysLoaded = false;
        mLicenseeName = "";
        mLicenseLeftValue = 0;
        mLicenseRightValue = 0;
        mLicenseChecksum = 0;
        mServerLicenseValid = -1;
    }

    /**
     * Mirrors ASCII letters within their case, A to Z and b to y, and leaves every other character
     * as is; applying it twice restores the character.
     */
    public static char EncryptChar(char c) {
        char encryptedChar = c;
        if (c >= 'A' && c <= 'Z') {
            encryptedChar = (char) (((int) 'Z') - (c - (int) 'A'));
        }
        else if (c >= 'a' && c <= 'z') {
            encryptedChar = (char) (((int) 'z') - (c - (int) 'a'));
        }
        return encryptedChar;
    }

    // Mirrors letters and reverses each block of four characters (and the
    // remaining tail); applying it twice gives back the original string.
    public static String EncryptString(String stringToEncrypt) {
        // Example "abcdef": the first block "abcd" is read back to front as d, c, b, a and
        // mirrored to "wxyz". The tail starts at positionLimit 4 and reads f, e, giving "uv", so
        // the result is "wxyzuv". An empty string gives an empty result, and a null string throws
        // NullPointerException on length().
        String encryptedString = "";
        int length = stringToEncrypt.length();
        int positionLimit = (length / 4) * 4;
        for (int i = 0; i < length; i++) {
            int currentSegment = (i / 4 + 1) * 4;
            int charPos = currentSegment - (i % 4) - 1;
            if (i >= positionLimit) {
                // Past the last full block, the segment end is the string length, so a tail of one
                // to three characters is reversed in place.
                charPos = length - (i % 4) - 1;
            }
            char c = stringToEncrypt.charAt(charPos);
            c = EncryptChar(c);
            encryptedString += c;
        }
        return encryptedString;
    }

    public static int GetStringCode(String stringToEncrypt) {
        // Sums the mirrored character codes on top of 13. Example: "ab" mirrors to 'z' (122) and
        // 'y' (121), giving 256. Order doesn't matter, so any permutation of the name gives the
        // same code.
        int code = 13;
        int length = stringToEncrypt.length();
        for (int i = 0; i < length; i++) {
            char c = stringToEncrypt.charAt(i);
            c = EncryptChar(c);
            code += c;
        }
        return code;
    }

    /**
     * With a licensee name, the result is site + path + "&v=0&name=<mirrored name>&check=<10000 -
     * checksum>&code=<GetStringCode>"; for example, a checksum of 1234 gives check=8766. Without a
     * name, only the version is added. Language and the optional year follow, and only spaces are
     * escaped, as %20.
     */
    public String BuildLicenseeURL(String originalURL, String archiveYear) {
        String url = originalURL;
        if (mLicenseeName != null && !"".equals(mLicenseeName)) {
            url = String.format("%s%s&v=%d&name=%s&check=%d&code=%d",
                    mSiteURL,
                    originalURL,
                    mClientVersion,
                    EncryptString(mLicenseeName),
                    10000 - mLicenseChecksum,
                    GetStringCode(mLicenseeName)
                    );
        }
        else {
            url = String.format("%s%s&v=%d",
                    mSiteURL,
                    originalURL,
                    mClientVersion
                    );
        }
        url += "&lang=" + ResourceManager.getInstance().getLanguage();
        if (archiveYear != null) {
            url += "&year=" + archiveYear;
        }
        url = url.replaceAll(" ", "%20");
        return url;
    }

    public boolean UpdateLicenseInfo() throws IOException {
        // Loads the licence file once per instance, until reset, before asking the server. True
        // means the season element was read, even if a later field of the reply failed.
        if (!mKeysLoaded) {
            loadKeys();
        }
        if (GetLicenseInfo() != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the season text, or null when the request fails or the license or season element is
     * missing. Any exception is logged, and fields read before it keep their new values. A page
     * view of "main" is sent after every call, whether or not the request worked.
     */
    public String GetLicenseInfo() throws IOException {
        String expirationString = null;
        String url = BuildLicenseeURL(PS_LICENSE_URL, null);
 System.out.println(url);
        try {
            Document domResponse = HttpUtilities.postXML(url, "");


            String license = domResponse.getElementsByTagName("license").item(0).getTextContent();
            expirationString = domResponse.getElementsByTagName("season").item(0).getTextContent();
            mForumUserId = Integer.parseInt(domResponse.getElementsByTagName("user_id").item(0).getTextContent());
            mForumUserName = domResponse.getElementsByTagName("user_name").item(0).getTextContent();
            mNbMaxGrids = Integer.parseInt(domResponse.getElementsByTagName("nb_max_grids").item(0).getTextContent());
            // Any license text other than exactly "1" sets the server status to invalid (0).
            mServerLicenseValid = (license.equals("1")) ? 1 : 0;

            mOptionDate = domResponse.getElementsByTagName("option_date_utc").item(0).getTextContent();

            Element messageElement = (Element) domResponse.getElementsByTagName("message").item(0);
            // The type is cleared on every reply, but title, text and URL are replaced only when a
            // message with a non-empty type arrives, so older values remain readable when the type
            // is empty.
            mMessageType = "";
            if (messageElement != null) {
                mMessageType = messageElement.getElementsByTagName("type").item(0).getTextContent();
                if (!"".equals(mMessageType)) {
                    mMessageTitle = messageElement.getElementsByTagName("title").item(0).getTextContent();
                    mMessageText = messageElement.getElementsByTagName("string").item(0).getTextContent();
                    mMessageUrl = messageElement.getElementsByTagName("url").item(0).getTextContent();
                }
            }

            Element popupElement = (Element) domResponse.getElementsByTagName("popup").item(0);
            // Popup fields are left unchanged when the reply has no popup element.
            if (popupElement != null) {
                mPopupTitle = popupElement.getElementsByTagName("title").item(0).getTextContent();
                mPopupImage = popupElement.getElementsByTagName("image").item(0).getTextContent();
                mPopupClick = popupElement.getElementsByTagName("click").item(0).getTextContent();
            }
        }
        catch (Exception ex) {
            System.out.println("Exception " + url);
            LogHelper.log(ex);
        }

        sendPageView("main", "Main");

        return expirationString;
    }

    public boolean UpdateGridInfo(GridInfo gridInfo) throws IOException {
        boolean success = false;

        // -1 marks a grid with no server id; it is reported as not updated, and no request is
        // sent.
        if (gridInfo.GetId() != -1) {
            try {
                // The query part is built first and then passed through BuildLicenseeURL, giving
                // site + DOWNLOAD_CENTER_URL + "&type=lf7&id=5&timestamp=…" followed by the
                // licensee parameters.
                String url = String.format("%s&type=%s&id=%d&timestamp=%d",
                        DOWNLOAD_CENTER_URL,
                        gridInfo.GetType(),
                        gridInfo.GetId(),
                        gridInfo.GetTimestamp()
                        );
                url = BuildLicenseeURL(url, null);
                Document domResponse = HttpUtilities.postXML(url, "");
                Element gridElement = (Element) domResponse.getElementsByTagName(
                                "game").item(0);
                GridInfo updatedGrid = new GridInfo();
                updatedGrid.ParseGridInfoFromDOM(gridElement);
                // Only the first game element is used, and it is copied into the caller's grid
                // only when its id and type match the request. A mismatch returns false with the
                // grid untouched; any exception is logged and returns false.
                if ((updatedGrid.GetId() == gridInfo.GetId()) &&
                        (updatedGrid.GetType().equals(gridInfo.GetType()))) {
                    gridInfo.Copy(updatedGrid);
                    success = true;
                }
            }
            catch (Exception ex) {
                LogHelper.log(ex);
            }
        }
        return success;
    }

    /**
     * Appends to the caller's list without clearing it and returns how many grids this call added.
     * On an exception, the count and the list hold the grids added before it.
     */
    public int GetGridInfo(List<GridInfo> gridInfo, String archiveYear) throws IOException {
        String url = BuildLicenseeURL(DOWNLOAD_CENTER_URL, archiveYear);
        System.out.println(url);
        int nbFilledGrid = 0;
        try {
            Document domResponse = HttpUtilities.postXML(url, "");
            Element archiveElement = (Element) domResponse.getElementsByTagName(
                            "archives").item(0);
            if (archiveElement != null) {
                String firstYear = archiveElement.getElementsByTagName(
                                "first_year").item(0).getTextContent();
                String lastYear = archiveElement.getElementsByTagName(
                                "last_year").item(0).getTextContent();
                // Archive years are stored statically on GridInfo and shared by all grids.
                GridInfo.setFirstYear(firstYear);
                GridInfo.setLastYear(lastYear);
            }
            NodeList gridList = domResponse.getElementsByTagName("game");
            for (int i = 0; i < gridList.getLength(); i++) {
                Element gridElement = (Element) gridList.item(i);
                GridInfo newGrid = new GridInfo();
                newGrid.ParseGridInfoFromDOM(gridElement);
                String type = newGrid.GetType();
                // Only the types lf7, lf15, w7 and w12 are kept; other game elements are parsed
                // and dropped.
                if ("lf7".equals(type) || "lf15".equals(type) || "w7".equals(type) || "w12".equals(type)) {
                    gridInfo.add(newGrid);
                    nbFilledGrid++;
                }
            }

            return nbFilledGrid;
        }
        catch (Exception ex) {
            LogHelper.log(ex);
        }
        return nbFilledGrid;
    }

    /**
     * Posts a page view of the given path and title to the grid service, on its own thread.
     */
    public void sendPageView(String path, String title) {
        // Each call starts a new thread that is neither joined nor reused, so the request may
        // still be running when this method returns.
        Thread thread = new Thread(new AnalyticsTask(this, path, title));
        thread.start();
    }

    public String GetLicenseKey() {
        // The key is the mirrored licensee name, so a grid tagged here matches in
        // IsServerLicenseValid(GridInfo) while the same name is loaded.
        return EncryptString(mLicenseeName);
    }

    public void UpdateLicenseKey(GridInfo gridInfo) {
        gridInfo.SetLicenseKey(GetLicenseKey());
    }

    /**
     * Sends the forum user name from the last GetLicenseInfo reply and the shared password, as
     * they stand; an empty name or password is sent as is.
     */
    public boolean ConnectToForum(Window wnd, boolean savePassword) {
        boolean success = false;
        String pseudo = mForumUserName;
        String password = sForumPassword;
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.
                    newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();

            // The request body is
            // <xml><username>…</username><encrypted_password>…</encrypted_password></xml>, with
            // the password mirrored by EncryptString.
            Element rootElement = doc.createElement("xml");
            doc.appendChild(rootElement);

            Element elementUsername = doc.createElement("username");
            elementUsername.appendChild(doc.createTextNode(pseudo));
            rootElement.appendChild(elementUsername);

            Element elementPassword = doc.createElement("encrypted_password");
            elementPassword.appendChild(doc.createTextNode(
                    EncryptString(password)));
            rootElement.appendChild(elementPassword);

            StringWriter writer = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().
                    newTransformer();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            String xml = writer.toString();

            Document domResponse = HttpUtilities.postXML(
                    "http://www.grid-service.example/fr/pfep/api/login.php", xml);
            String status = domResponse.getElementsByTagName("status").item(0).
                    getTextContent();
            String message = domResponse.getElementsByTagName("message").item(0).
                    getTextContent();

            // Only the exact status LOGIN_SUCCESS stores the session id and saves preferences; a
            // failure to save is logged, and the login still succeeds. Any other status shows the
            // server's message in an error dialog.
            if (status.equals("LOGIN_SUCCESS")) {
                success = true;
                mSessionId = domResponse.getElementsByTagName("session_id").
                        item(0).getTextContent();
                try {
                    SaveToPreferences(savePassword);
                }
                catch (IOException e) {
                    LogHelper.log(e);
                }
            }
            else {
                String info = ResourceManager.getString(ResourceKey.ERROR);
                JOptionPane.showMessageDialog(wnd,
                        message,
                        info,
                        JOptionPane.ERROR_MESSAGE);

            }
        }
        catch (Exception ex) {
            // Network errors, XML errors and missing elements also end in an error dialog that
            // shows the exception message, and the method returns false.
            String message = ex.getMessage();
            String info = ResourceManager.getString(ResourceKey.ERROR);
            JOptionPane.showMessageDialog(wnd,
                    message,
                    info,
                    JOptionPane.ERROR_MESSAGE);

        }
        return success;
    }
}
