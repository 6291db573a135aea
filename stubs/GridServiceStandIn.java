/*
 * Stand-in for the grid service, the outside server the program asks for contest grids, live
 * scores, the season licence, the customer-area sign-in and uploads. It runs on this machine only:
 *
 *     java stubs/GridServiceStandIn.java <port> stubs/data
 *
 * Every reply is built from the files of the data folder (see stubs/data/README.txt), in the
 * shape the program parses. What it receives (uploads, page views) is stored in that folder.
 * The licence address always refuses (license 0): it stands in for a licence server.
 * Requests may name the path alone or, when the stand-in is used as the program's HTTP proxy,
 * the full address ("GET http://host/path"); both are routed by path.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class GridServiceStandIn {
	private static final String API = "/fr/pfep/api/";

	private final File mDataFolder;
	private final int mPort;
	private final Map<String, Properties> mSessions = new ConcurrentHashMap<>();

	public GridServiceStandIn(int port, File dataFolder) {
		mPort = port;
		mDataFolder = dataFolder;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8047;
		File data = new File(args.length > 1 ? args[1] : "stubs/data");
		GridServiceStandIn standIn = new GridServiceStandIn(port, data);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", standIn::handle);
		server.start();
		System.out.println("Grid service stand-in on http://localhost:" + port + " with data in " + data.getAbsolutePath());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = String.valueOf(exchange.getRequestURI().getPath());
		Map<String, String> params = decodeForm(exchange.getRequestURI().getRawQuery());
		byte[] body = exchange.getRequestBody().readAllBytes();
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (!contentType.startsWith("multipart/")) {
			params.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
		}
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		int code = 200;
		String reply;
		try {
			switch (path) {
				case API + "get_all_grids.php": reply = grids(params); break;
				case API + "get_license_info.php": reply = licence(params); break;
				case API + "get_livescore_grid.php": reply = liveScore(params); break;
				case API + "login.php": reply = login(params); break;
				case API + "export_to_espace_client.php": reply = export(params, body, contentType); break;
				case API + "ga_proxy.php": reply = pageView(params); break;
				default:
					if (path.startsWith("/fr/pfep/uploads/") && uploadFile(path).isFile()) {
						reply = Files.readString(uploadFile(path).toPath());
					} else {
						code = 404;
						reply = "<xml><error>unknown address " + escape(path) + "</error></xml>";
					}
			}
		} catch (NoSuchGridException ex) {
			code = 404;
			reply = "<xml><error>" + escape(ex.getMessage()) + "</error></xml>";
		} catch (Exception ex) {
			ex.printStackTrace();
			code = 500;
			reply = "<xml><error>" + escape(String.valueOf(ex)) + "</error></xml>";
		}
		if (!reply.startsWith("<?xml")) {
			reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + reply;
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	// get_all_grids.php: with type and id, that grid alone (refresh); else the grids still open,
	// or the closed grids of the asked year, and the span of the archive years.
	private String grids(Map<String, String> params) throws IOException {
		StringBuilder xml = new StringBuilder("<xml>");
		List<Grid> grids = loadGrids();
		if (params.containsKey("type") && params.containsKey("id")) {
			xml.append(findGrid(grids, params.get("type"), params.get("id")).toXml());
		} else {
			String year = params.get("year");
			int firstYear = Integer.MAX_VALUE;
			int lastYear = Integer.MIN_VALUE;
			for (Grid grid : grids) {
				if (grid.isClosed()) {
					firstYear = Math.min(firstYear, grid.year());
					lastYear = Math.max(lastYear, grid.year());
				}
			}
			if (firstYear <= lastYear) {
				xml.append("<archives>").append(el("first_year", firstYear)).append(el("last_year", lastYear)).append("</archives>");
			}
			xml.append("<games>");
			for (Grid grid : grids) {
				boolean wanted = year == null ? !grid.isClosed() : grid.isClosed() && year.equals(String.valueOf(grid.year()));
				if (wanted) {
					xml.append(grid.toXml());
				}
			}
			xml.append("</games>");
		}
		return xml.append("</xml>").toString();
	}

	// get_license_info.php: a licence server's stand-in, so the season licence is always refused.
	// The customer-area account tied to the licensee name, if any, is still named.
	private String licence(Map<String, String> params) throws IOException {
		String userId = "0";
		String userName = "";
		String maxGrids = "0";
		String name = params.get("name");
		for (Map.Entry<String, Properties> account : loadAccounts().entrySet()) {
			Properties props = account.getValue();
			if (name != null && name.equals(scramble(props.getProperty("licensee", "")))) {
				userId = props.getProperty("user_id");
				userName = account.getKey();
				maxGrids = props.getProperty("max_grids");
			}
		}
		// message.properties: the server message shown at start (type info, warning, error or url).
		String message = "";
		File messageFile = new File(mDataFolder, "message.properties");
		if (messageFile.isFile()) {
			Properties props = load(messageFile);
			message = "<message>" + el("type", props.getProperty("type", "")) + el("title", props.getProperty("title", ""))
					+ el("string", props.getProperty("string", "")) + el("url", props.getProperty("url", "")) + "</message>";
		}
		return "<xml>" + el("license", 0) + el("season", "") + el("option_date_utc", "") + el("user_id", userId)
				+ el("user_name", userName) + el("nb_max_grids", maxGrids) + message + "</xml>";
	}

	// get_livescore_grid.php: the matches of the asked grid with their live state, and the
	// winnings per rank.
	private String liveScore(Map<String, String> params) throws IOException {
		Grid grid = findGrid(loadGrids(), params.get("type"), params.get("id"));
		StringBuilder xml = new StringBuilder("<xml><grid>");
		for (int i = 1; i <= grid.matches.size(); i++) {
			String[] match = grid.matches.get(i - 1);
			// live.N = status [minute [home-away [red cards home-away]]]
			String[] live = grid.props.getProperty("live." + i, "ny").trim().split("\\s+");
			String[] score = (live.length > 2 ? live[2] : "0-0").split("-");
			String[] red = (live.length > 3 ? live[3] : "0-0").split("-");
			int minute = live.length > 1 ? Integer.parseInt(live[1]) : 0;
			xml.append("<match>").append(el("nummatch", i)).append(el("matchstatus", live[0]))
					.append(el("scorehome", score[0])).append(el("scoreaway", score[1]))
					.append(el("redcardhome", red[0])).append(el("redcardaway", red[1]))
					.append(el("chrono", minute * 60))
					.append(el("startdate", match.length > 3 ? match[3].trim() : grid.props.getProperty("date")))
					.append(el("teamhome", match[0].trim())).append(el("teamaway", match[1].trim()))
					.append("</match>");
		}
		for (String key : grid.props.stringPropertyNames()) {
			if (key.startsWith("winnings.")) {
				// winnings.<game> = <estimation|official> <rank 1>;<rank 2>;...
				String[] winnings = grid.props.getProperty(key).trim().split("\\s+", 2);
				xml.append("<winnings>").append(el("game", key.substring("winnings.".length()))).append(el("type", winnings[0]));
				String[] values = winnings[1].split(";");
				for (int rank = 1; rank <= values.length; rank++) {
					xml.append("<rank>").append(el("num", rank)).append(el("value", values[rank - 1].trim())).append("</rank>");
				}
				xml.append("</winnings>");
			}
		}
		return xml.append("</grid></xml>").toString();
	}

	// login.php: checks the user name and password against accounts.properties and opens a session.
	private String login(Map<String, String> params) throws Exception {
		Document request = parseXml(params.getOrDefault("xml", ""));
		String user = text(request, "username");
		Properties account = loadAccounts().get(user);
		if (account == null || !scramble(account.getProperty("password", "")).equals(text(request, "encrypted_password"))) {
			return "<xml>" + el("status", "LOGIN_FAILED") + el("message", "Pseudo ou mot de passe incorrect.") + el("session_id", "") + "</xml>";
		}
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		account.setProperty("user_name", user);
		mSessions.put(sessionId, account);
		return "<xml>" + el("status", "LOGIN_SUCCESS") + el("message", "Bienvenue " + user) + el("session_id", sessionId) + "</xml>";
	}

	// export_to_espace_client.php: stores the uploaded forecast in uploads/ for the signed-in user.
	private String export(Map<String, String> params, byte[] body, String contentType) throws Exception {
		Properties account = mSessions.get(params.getOrDefault("sid", ""));
		if (account == null) {
			return exportReply("error", "Session inconnue : connectez-vous.", -1, "");
		}
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
		String raw = new String(body, StandardCharsets.ISO_8859_1);
		int part = raw.indexOf("name=\"pfepCSV\"");
		if (part < 0) {
			return exportReply("error", "Fichier pfepCSV absent.", -1, "");
		}
		int start = raw.indexOf("\r\n\r\n", part) + 4;
		int end = raw.indexOf("\r\n" + boundary, start);
		byte[] file = raw.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
		Document prono = parseXml(new String(file, StandardCharsets.UTF_8));
		int nbGrids = Integer.parseInt(text(prono, "nb_grids"));
		int maxGrids = Integer.parseInt(account.getProperty("max_grids"));
		if (nbGrids > maxGrids) {
			return exportReply("warning", nbGrids + " grilles : votre compte en accepte " + maxGrids + ".", -1, "");
		}
		File uploads = new File(mDataFolder, "uploads");
		uploads.mkdirs();
		int id = uploads.list().length + 1;
		Files.write(new File(uploads, "prono-" + id + ".xml").toPath(), file);
		return exportReply("ok", "Pronostic \u00ab " + text(prono, "name") + " \u00bb enregistr\u00e9 pour " + account.getProperty("user_name")
				+ " (" + nbGrids + " grilles).", id, "http://localhost:" + mPort + "/fr/pfep/uploads/prono-" + id + ".xml");
	}

	private String exportReply(String status, String message, int id, String url) {
		return "<xml>" + el("status", status) + el("message", message) + el("pfep_user_prono_id", id) + el("prono_url", url) + "</xml>";
	}

	// ga_proxy.php: appends the page view to pageviews.txt and tells how many are stored.
	private String pageView(Map<String, String> params) throws IOException {
		File file = new File(mDataFolder, "pageviews.txt");
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\t" + params + System.lineSeparator();
		Files.writeString(file.toPath(), line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return "<xml>" + el("status", "ok") + el("nb_page_views", Files.readAllLines(file.toPath()).size()) + "</xml>";
	}

	private File uploadFile(String path) {
		return new File(new File(mDataFolder, "uploads"), new File(path).getName());
	}

	/** One contest grid, read from grids/<anything>.properties. */
	private static class Grid {
		final Properties props;
		final long lastModified;
		final List<String[]> matches = new ArrayList<>();

		Grid(File file) throws IOException {
			props = load(file);
			lastModified = file.lastModified();
			// match.N = home team | away team | sign repartition 1;N;2 | kick-off
			for (int i = 1; props.containsKey("match." + i); i++) {
				matches.add(props.getProperty("match." + i).split("\\|"));
			}
		}

		boolean isClosed() {
			return "closed".equals(props.getProperty("status", "open"));
		}

		int year() {
			return Integer.parseInt(props.getProperty("date").substring(0, 4));
		}

		String toXml() {
			StringBuilder repartition = new StringBuilder();
			StringBuilder teams = new StringBuilder();
			for (int i = 1; i <= matches.size(); i++) {
				String[] match = matches.get(i - 1);
				teams.append("<match_" + i + ">").append(el("team_home", match[0].trim())).append(el("team_away", match[1].trim()))
						.append("</match_" + i + ">");
				// The repartition is sent only when every match has one.
				if (repartition != null && match.length > 2 && !match[2].isBlank()) {
					repartition.append(i > 1 ? "-" : "").append(match[2].trim());
				} else {
					repartition = null;
				}
			}
			StringBuilder concours = new StringBuilder("<concours>");
			for (String key : props.stringPropertyNames()) {
				if (key.startsWith("prono.")) {
					// prono.<player id> = player name | signs per match, separated by ;
					String[] prono = props.getProperty(key).split("\\|");
					concours.append("<prono>").append(el("player_id", key.substring("prono.".length())))
							.append(el("player_name", prono[0].trim())).append(el("prono_string", prono[1].trim())).append("</prono>");
				}
			}
			return "<game>" + el("timestamp", lastModified / 1000)
					+ el("download_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastModified)))
					+ el("game_key", props.getProperty("id")) + el("game_type", props.getProperty("type"))
					+ el("price", props.getProperty("price")) + el("max_multiple_price", props.getProperty("max_multiple_price", "0"))
					+ el("name", props.getProperty("name")) + el("category", props.getProperty("category", ""))
					+ el("date", props.getProperty("date")) + el("id715", props.getProperty("id715", "0"))
					+ el("first_rank_amount", props.getProperty("first_rank_amount", "0"))
					+ el("pactole", props.getProperty("pactole", "0")) + el("display_pactole", props.getProperty("display_pactole", "0"))
					+ el("status", props.getProperty("status", "open")) + el("repartition", repartition == null ? "" : repartition)
					+ el("nb_matchs", matches.size()) + teams + concours + "</concours></game>";
		}
	}

	private static class NoSuchGridException extends IOException {
		NoSuchGridException(String message) {
			super(message);
		}
	}

	private List<Grid> loadGrids() throws IOException {
		File[] files = new File(mDataFolder, "grids").listFiles((dir, name) -> name.endsWith(".properties"));
		List<Grid> grids = new ArrayList<>();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				grids.add(new Grid(file));
			}
		}
		return grids;
	}

	private static Grid findGrid(List<Grid> grids, String type, String id) throws NoSuchGridException {
		for (Grid grid : grids) {
			if (grid.props.getProperty("type").equals(type) && grid.props.getProperty("id").equals(id)) {
				return grid;
			}
		}
		throw new NoSuchGridException("no grid " + type + " " + id);
	}

	// accounts.properties: user name = password ; user id ; licensee name ; most grids per upload
	private Map<String, Properties> loadAccounts() throws IOException {
		Properties file = load(new File(mDataFolder, "accounts.properties"));
		Map<String, Properties> accounts = new LinkedHashMap<>();
		for (String user : file.stringPropertyNames()) {
			String[] fields = file.getProperty(user).split(";");
			Properties account = new Properties();
			account.setProperty("password", fields[0].trim());
			account.setProperty("user_id", fields[1].trim());
			account.setProperty("licensee", fields[2].trim());
			account.setProperty("max_grids", fields[3].trim());
			accounts.put(user, account);
		}
		return accounts;
	}

	private static Properties load(File file) throws IOException {
		Properties props = new Properties();
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			props.load(reader);
		}
		return props;
	}

	// The program sends the password and the licensee name in this form (letters mirrored, blocks
	// of four reversed); a stored value is put in the same form to be compared.
	private static String scramble(String value) {
		StringBuilder result = new StringBuilder();
		int length = value.length();
		for (int i = 0; i < length; i++) {
			int pos = i >= (length / 4) * 4 ? length - (i % 4) - 1 : (i / 4 + 1) * 4 - (i % 4) - 1;
			char c = value.charAt(pos);
			if (c >= 'A' && c <= 'Z') {
				c = (char) ('Z' - (c - 'A'));
			} else if (c >= 'a' && c <= 'z') {
				c = (char) ('z' - (c - 'a'));
			}
			result.append(c);
		}
		return result.toString();
	}

	private static Map<String, String> decodeForm(String form) {
		Map<String, String> params = new LinkedHashMap<>();
		if (form != null) {
			for (String pair : form.split("&")) {
				if (!pair.isEmpty()) {
					int eq = pair.indexOf('=');
					String key = eq < 0 ? pair : pair.substring(0, eq);
					String value = eq < 0 ? "" : pair.substring(eq + 1);
					params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static Document parseXml(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(new InputSource(new java.io.StringReader(xml)));
	}

	private static String text(Document doc, String tag) {
		return doc.getElementsByTagName(tag).getLength() > 0 ? doc.getElementsByTagName(tag).item(0).getTextContent() : "";
	}

	private static String el(String name, Object value) {
		return "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
