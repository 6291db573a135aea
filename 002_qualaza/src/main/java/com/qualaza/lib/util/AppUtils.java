package com.qualaza.lib.util;

import com.qualaza.lib.a.a.a.ReductionBackend;
import com.qualaza.lib.pronostic.PronosticOperations;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.support.ImageLoader;
import com.qualaza.lib.ui.support.NumericDocument;
import com.qualaza.lib.compression.CompressingOutputStream;
import com.qualaza.lib.compression.DecompressingInputStream;
import com.qualaza.pfep.ui.bulletin.AppState;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Application utilities.
 */
public class AppUtils {
	
	/**
	 * Reduces a value modulo 2^32. Used to compute the checksum.
	 */
	private static long wrap32(long v) {
		
		// The remainder is computed in double arithmetic and keeps the sign of v, so a negative v
		// gives a result between -(2^32 - 1) and 0. Values beyond 2^53 are rounded when converted
		// to double.
		return (long) (v % Math.pow(2, 32));
	}
	
	/**
	 * Computes a four-digit checksum from a seed string and two identifiers.
	 * 
	 * @param seed The seed string
	 * @param idC The first identifier
	 * @param idF The second identifier
	 * @return Checksum between 0 and 9999
	 */
	public static long computeChecksum(String seed, long idC, long idF) {
		
		long idr = 0; // Accumulates the seed's weighted character codes
		int len = seed.length();
		for (int j=0; j<len; j++) {
			// Each character code is shifted by 3 and weighted by its index plus 7, so "A" (65) at
			// index 0 adds 68 * 7 = 476. An empty seed leaves idr at 0; a null seed throws.
			idr += ((seed.charAt(j) + 3) * (j + 7));
		}
		// Example with seed "A", idC = 1 and idF = 1: idr is 476, the terms are wrap32(29 - 476) =
		// -447 and wrap32(31 + 476) = 507, so idr becomes 476 - 447 + 507 = 536 and the checksum
		// is 536.
		idr = wrap32(idr + wrap32(29 * idC - idr) + wrap32(31 * idF + idr));
		long fdl = idr % 10000;
		return fdl;
	}

	/*
	 * Fields
	 */
	public int width;
	public int height;
	/**
	 * Static holders shared by the whole application; each is null until its setter is called, and
	 * each setter replaces the previous value.
	 */
	private static ReductionBackend service;
	private static PronosticOperations settings;
	private static AppState appState;
	
	/**
	 * Constructor of class {@code AppUtils}.
	 *
	 */
	public AppUtils(int width, int height) {

		super();
		this.width = width;
		this.height = height;
	}
	
	/*
	 * Getters and setters.
	 */
	public static ReductionBackend getService() {
		
		return service;
	}
	
	public static void setService(ReductionBackend value) {
		
		service = value;
	}
	
	public static PronosticOperations getSettings() {
		
		return settings;
	}
	
	public static void setSettings(PronosticOperations value) {
		
		settings = value;
	}
	
	/**
	 * Creates styled button.
	 * @param text
	 * @param enabledIcon
	 * @param disabledIcon
	 * @return JButton
	 */
	public static JButton createBlueButton(String text, Icon enabledIcon, Icon disabledIcon) {
		
		JButton btn = new JButton(text, enabledIcon);
		btn.setDisabledIcon(disabledIcon);
		// A client property has no effect by itself; the "blue" tag is there for code that reads
		// "button.type".
		btn.putClientProperty("button.type", "blue");
		btn.setHorizontalAlignment(SwingConstants.LEFT);
		return btn;
	}
	
	/**
	 * Creates styled orange button.
	 * @param text
	 * @param enabledIcon
	 * @param disabledIcon
	 * @return
	 */
	public static JButton createOrangeButton(String text, Icon enabledIcon, Icon disabledIcon) {
		
		JButton btn = new JButton(text, enabledIcon);
		btn.setDisabledIcon(disabledIcon);
		btn.putClientProperty("button.type", "orange");
		btn.setHorizontalAlignment(SwingConstants.LEFT);
		return btn;
	}
	
	/**
	 * Creates OK button
	 * @return JButton
	 */
	public static JButton createOkButton() {
		
		JButton btn = new JButton(Messages.get(MessageKey.OK), ImageLoader.loadIcon("lib/images/new/btn_valider.png"));
		btn.setHorizontalAlignment(SwingConstants.LEFT);
		return btn;
	}
	
	/**
	 * Creates validate button.
	 * @return JButton
	 */
	public static JButton createValidateButton() {
		
		JButton btn = new JButton(Messages.get(MessageKey.VALIDATE), ImageLoader.loadIcon("lib/images/new/btn_valider.png"));
		btn.setHorizontalAlignment(SwingConstants.LEFT);
		return btn;
	}
	
	/**
	 * Creates cancel button.
	 * @return JButton
	 */
	public static JButton createCancelButton() {
		
		JButton btn = new JButton(Messages.get(MessageKey.CANCEL), ImageLoader.loadIcon("lib/images/new/btn_annuler.png"));
		btn.setHorizontalAlignment(SwingConstants.LEFT);
		return btn;
	}
	
	/**
	 * Creates styled JButton.
	 * @param action
	 * @param en
	 * @param dis
	 * @return JButton
	 */
	public static JButton createActionButton(Action action, Icon en, Icon dis) {
		
		JButton btn = new JButton((String) action.getValue(Action.NAME), en);
		// setAction reconfigures text and icon from the Action and clears the icon if the Action
		// has none, so the icon is set again afterwards.
		btn.setAction(action);
		btn.setIcon(en);
		btn.setDisabledIcon(dis);
		btn.putClientProperty("button.type", "blue");
		btn.setHorizontalAlignment(SwingConstants.LEFT);
		return btn;
	}
	
	/**
	 * Creates arrow button.
	 * @param text
	 * @return JButton
	 */
	public static JButton createArrowButton(String text) {
		
		Icon blueArrow = ImageLoader.loadIcon("lib/images/new/btn_fleche.png");
		JButton btn = new JButton(text, blueArrow);
		btn.setHorizontalAlignment(SwingConstants.LEFT);
		btn.setDisabledIcon(ImageLoader.loadIcon("lib/images/new/btn_fleche_greyed.png"));
		return btn;
	}
	
	/**
	 * Creates arrow button with action defined by given {@link Action} object.
	 * @param action
	 * @return JButton
	 */
	public static JButton createArrowActionButton(Action action) {
		
		Icon blueArrow = ImageLoader.loadIcon("lib/images/new/btn_fleche.png");
		JButton btn = new JButton((String) action.getValue(Action.NAME), blueArrow);
		btn.setAction(action);
		// Needed after setAction, which would otherwise replace the arrow with the Action's own
		// icon or with none.
		btn.setIcon(blueArrow);
		btn.setHorizontalAlignment(SwingConstants.LEFT);
		btn.setDisabledIcon(ImageLoader.loadIcon("lib/images/new/btn_fleche_greyed.png"));
		return btn;
	}
	
	/**
	 * Creates JCheckBox.
	 * @param text
	 * @return JCheckBox
	 */
	public static JCheckBox createRadioCheckBox(String text) {
		
		JCheckBox cbExclusive = new JCheckBox(text);
		cbExclusive.putClientProperty("radio.type", "painted");
		return cbExclusive;
	}
	
	/**
	 * Creates JLabel displaying the logo of a championship.
	 * @param championID
	 * @return JLabel
	 */
	public static JLabel createLogoLabel(String championID) {
		
		Icon icon = null;
		if (championID != null) {
			if ("w7".equals(championID) || "w12".equals(championID)) {
				icon = ImageLoader.loadIcon("main/images/new/logo_winamax.png");
			} else if ("lf7".equals(championID) || "lf15".equals(championID)
					|| "lf8".equals(championID) || "lf12".equals(championID)) {
				icon = ImageLoader.loadIcon("main/images/new/logo_foot.png");
			} else if ("lr7".equals(championID) || "lr15".equals(championID)) {
				icon = ImageLoader.loadIcon("main/images/new/logo_rugby.png");
			} else if ("lb7".equals(championID) || "lb15".equals(championID)) {
				icon = ImageLoader.loadIcon("main/images/new/logo_basket.png");
			}
		}
		// Returns null, not an empty label, for a null or unrecognised id; ids are compared
		// case-sensitively.
		return icon != null ? new JLabel(icon) : null;
	}
	
	/**
	 * Centers a window on a component.
	 * @param window
	 * @param component
	 */
	public static void centerOnComponent(Window window, Component component) {
		
		centerOnComponentWithPadding(window, component, new Dimension(0, 0));
	}
	
	/**
	 * Centers a window on a component with a supplied dimension.
	 * @param window
	 * @param component
	 * @param padding
	 */
	public static void centerOnComponentWithPadding(Window window, Component component, Dimension padding) {
		
		// getLocationOnScreen throws unless the component is showing, so a hidden or absent
		// component falls back to centering on the screen.
		if (component == null || (!component.isShowing())) {
			centerOnScreen(window);
			return;
		}
		
		Dimension dimension1 = window.getSize();
		// Padding only enters the position arithmetic; this method sets no size on the window.
		// Example: a 400x300 component at (100, 100) and a 200x100 window give (200, 200); a
		// padding of (20, 10) gives (190, 195).
		dimension1.width += padding.width;
		dimension1.height += padding.height;
		Dimension dimension2 = component.getSize();
		Point ptScreen = component.getLocationOnScreen();
		// A component whose right or bottom edge lies at or before the screen origin is treated as
		// off-screen.
		if ((ptScreen.x + dimension2.width <= 0) || (ptScreen.y + dimension2.height <= 0)) {
			centerOnScreen(window);
			return;
		}
		window.setLocation(new Point(ptScreen.x + (dimension2.width - dimension1.width) / 2,
				ptScreen.y + (dimension2.height - dimension1.height) / 2));
		// Unlike centerOnScreen, visibility is set here without checking isShowing first.
		window.setVisible(true);
	}
	
	/**
	 * Centers a window on the screen.
	 * @param window
	 */
	public static void centerOnScreen(Window window) {
		
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		
		window.setLocation((int) (dimension.getWidth() - window.getWidth()) / 2,
				(int) (dimension.getHeight() - window.getHeight()) / 2);
		if (!window.isShowing()) {
			window.setVisible(true);
		}
	}
	
	/**
	 * Returns the double value of a {@link JTextField}.
	 * @param textField
	 * @return double
	 */
	public static double getDoubleValue(JTextField textField) {
		
		double value = 0d;
		// A decimal comma is accepted by turning it into a point. Empty text yields 0, and other
		// non-numeric text throws NumberFormatException.
		String s = textField.getText().replace(',', '.');
		if (s.length() > 0) {
			value = Double.parseDouble(s);
		}
		return value;
	}
	
	/**
	 * Reyurns the float value of a {@link JTextField}.
	 * @param textField
	 * @return float
	 */
	public static float getFloatValue(JTextField textField) {
		
		float value = 0f;
		String s = textField.getText().replace(',', '.');
		if (s.length() > 0) {
			value = Float.parseFloat(s);
		}
		return value;
	}
	
	/**
	 * Returns the int value of a {@link JTextField}.
	 * @param textField
	 * @return int
	 */
	public static int getIntValue(JTextField textField) {
		
		int value = 0;
		// Unlike the decimal readers, commas are not converted; empty text yields 0.
		String s = textField.getText();
		if (s.length() > 0) {
			value = Integer.parseInt(s);
		}
		return value;
	}
	
	/**
	 * Creates non-editable {@link JTextArea}
	 * @param text
	 * @param rows
	 * @param columns
	 * @return JTextArea
	 */
	public static JTextArea createTextArea(String text, int rows, int columns) {
		
		// Get the font used for labels to use it in text areas
		JTextArea textArea = new JTextArea(text, rows, columns);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		textArea.setFont(new JLabel().getFont());
		// Not opaque so the parent's background shows through, which completes the label look.
		textArea.setOpaque(false);
		
		return textArea;
	}
	
	/**
	 * Creates {@link JTextField} for integers.
	 * @param columns
	 * @return JTextField
	 */
	public static JTextField createIntegerField(int columns) {
		
		JTextField field = new JTextField(columns);
		field.setDocument(new NumericDocument(false, false));
		return field;
	}
	
	/**
	 * Creates {@link JTextField} for decimal numbers.
	 * @param columns
	 * @return JTextField
	 */
	public static JTextField createDecimalField(int columns) {
		
		JTextField field = new JTextField(columns);
		field.setDocument(new NumericDocument(true, false));
		return field;
	}
	
	/**
	 * Compresses {@code data}.
	 * @param data
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] compress(byte[] data) throws IOException {
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		OutputStream out = new CompressingOutputStream(bos, true);
		try {
			out.write(data);
		} finally {
			// The stream is closed before bos is read so that anything still buffered by the
			// compressor reaches bos.
			out.close();
		}
		return bos.toByteArray();
	}
	
	/**
	 * Decompresses data.
	 * @param data
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] decompress(byte[] data) throws IOException {
		
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DecompressingInputStream inputStream = new DecompressingInputStream(bis);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int nbRead;
		// read returns -1 only at the end of the stream; a read of 0 bytes keeps the loop going.
		while ((nbRead = inputStream.read(buffer)) >= 0) {
			bos.write(buffer, 0, nbRead);
		}
		return bos.toByteArray();
	}
	
	/**
	 * Parses an UTC formatted date.
	 * @param utcDate
	 * @return {@link Date}
	 */
	public static Date parseUtcDate(String utcDate) {
		
		// The input must match "yyyy-MM-dd HH:mm:ss" exactly and is read as UTC; anything else
		// throws DateTimeParseException, and null throws NullPointerException.
		LocalDateTime ldtOriginal = LocalDateTime.parse(utcDate,
				DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		ZonedDateTime UTC = ldtOriginal.atZone(ZoneId.of("UTC"));
		ZonedDateTime zdtSystem = UTC.withZoneSameInstant(ZoneId.systemDefault());
		
		return Date.from(zdtSystem.toInstant());
	}
	
	/**
	 * Formats an UTC date to the locale format.
	 * @param utcDate
	 * @return String
	 */
	public static String formatUtcToLocal(String utcDate) {
		
		Date date = parseUtcDate(utcDate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return sdf.format(date);
	}
	
	/**
	 * Returns current UTC time.
	 * @return String
	 */
	public static String currentUtcTimestamp() {
		
		SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		return sdfUtc.format(new Date());
	}
	
	/**
	 * Converts UTC date to local time.
	 * @param date
	 * @return String
	 */
	public static String toLocalTimestamp(String date) {
		
		String format = "";
		if (!"".equals(date)) {
			try {
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yy HH:mm");
				// A time written with "h" between hours and minutes is accepted by turning every
				// "h" into ":"; a string whose only "h" is at index 0 is left alone.
				if (date.indexOf("h") > 0) {
					date = date.replace("h", ":");
				}
				
				// The pattern is chosen by length: 19 for "yyyy-MM-dd HH:mm:ss", 17 for "dd/MM/yy
				// HH:mm:ss", 16 for "yyyy-MM-dd HH:mm"; any other length falls back to "dd/MM/yy
				// HH:mm" (14 characters).
				if (date.length() == 19) {
					formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
				} else if (date.length() == 17) {
					formatter = DateTimeFormatter.ofPattern("dd/MM/yy HH:mm:ss");
				} else if (date.length() == 16) {
					formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
				}
				
				LocalDateTime ldtOriginal = LocalDateTime.parse(date, formatter);
				ZonedDateTime UTC = ldtOriginal.atZone(ZoneId.of("UTC"));
				ZonedDateTime zdtSystem = UTC.withZoneSameInstant(ZoneId.systemDefault());
				Date newDate = Date.from(zdtSystem.toInstant());
				
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				format = sdf1.format(newDate);
			} catch (Throwable e) {
				// On any parse failure, and also for a null date, the error is logged and "" is
				// returned.
				logException(e);
			}
		}
		
		return format;
	}
	
	/**
	 * Formats special format for day and time.
	 * @param utcDate
	 * @return String
	 */
	public static String formatDayAndTime(String utcDate) {
		
		String dt = "";
		
		try {
			Date date = parseUtcDate(utcDate);
			SimpleDateFormat sft = new SimpleDateFormat("HH:mm", Locale.getDefault());
			SimpleDateFormat sfd = new SimpleDateFormat("E", Locale.getDefault());
			
			dt = sfd.format(date) + " " + sft.format(date);
			
			dt = dt.replace(":", "h");
			// Capitalizes the weekday name, whose case depends on the default locale.
			dt = dt.substring(0, 1).toUpperCase() + dt.substring(1);
		} catch (Throwable e) {
			logException(e);
		}
		
		return dt;
	}
	
	/**
	 * Extracts year value from date.
	 * @param utcDate
	 * @return int
	 */
	public static int extractYear(String utcDate) {
		
		int year = 0;
		try {
			Date date = parseUtcDate(utcDate);
			SimpleDateFormat sft = new SimpleDateFormat("yyyy", Locale.getDefault());
			// The year is read in the default time zone, so around the turn of the year it can
			// differ from the year written in the UTC input. It stays 0 when parsing fails.
			year = Integer.parseInt(sft.format(date));
		} catch (Throwable e) {
			logException(e);
		}
		return year;
	}
	
	/**
	 * Formats a date relative to now.
	 * @param utcDate
	 * @return String
	 */
	public static String formatRelativeDate(String utcDate) {
		
		return formatMatchDate(utcDate, true, false);
	}
	
	/**
	 * Formats a special date.
	 * @param utcDate
	 * @param sameYear
	 * @param sameWeek
	 * @return String
	 */
	public static String formatMatchDate(String utcDate, boolean sameYear, boolean sameWeek) {
		
		String dt = "";
		
		// An empty string returns "" without parsing; null and unparsable input are logged and
		// also return "".
		if (!"".equals(utcDate)) {
			try {
				Date date = parseUtcDate(utcDate);
				boolean keepFinal = true;
				if (sameWeek) {
					Date date1 = date;
					boolean dayOfWeek = false;
					Calendar calendar = Calendar.getInstance();
					Date lundi = new Date();
					lundi.setTime(calendar.getTime().getTime());
					
					// The window is taken around the current moment: from one day before to six
					// days after, both ends exclusive.
					Date debut = addDays(lundi, -1);
					Date fin = addDays(lundi, 6);
					if (date1.after(debut) && date1.before(fin)) {
						dayOfWeek = true;
					}
					if (dayOfWeek) {
						SimpleDateFormat sfd = new SimpleDateFormat("EEEE \u00e0 HH:mm", Locale.getDefault());
						dt = sfd.format(date);
						dt = dt.substring(0, 1).toUpperCase() + dt.substring(1);
						keepFinal = false;
					}
				}
				
				if (keepFinal) {
					if (sameYear && extractYear(utcDate) == extractYear(currentUtcTimestamp())) {
						// Format sans l'annee
						SimpleDateFormat sft = new SimpleDateFormat("dd/MM \u00e0 HH:mm", Locale.getDefault());
						dt = sft.format(date);
					} else {
						// Format avec l'annee
						SimpleDateFormat sft = new SimpleDateFormat("dd/MM/yyyy \u00e0 HH:mm", Locale.getDefault());
						dt = sft.format(date);
					}
				}
				
				// Only the time part contains ":", so times come out like 14h05.
				dt = dt.replace(":", "h");
			} catch (Throwable e) {
				logException(e);
			}
		}
		
		return dt;
	}
	
	private static Date addDays(Date date, int i) {
		
		Calendar calendar = Calendar.getInstance();
		Date lundi = new Date();
		calendar.setTime(date);
		// Calendar.DATE adds calendar days in the default time zone, so across a daylight-saving
		// change the wall-clock time is kept rather than a fixed 24 hours. The argument is not
		// modified.
		calendar.add(Calendar.DATE, i);
		lundi.setTime(calendar.getTime().getTime());
		return lundi;
	}
	
	/**
	 * Copies a file
	 * @param src
	 * @param dest
	 * @throws IOException
	 */
	public static void copyFile(File src, File dest) {
		
		try {
			FileInputStream fis = null;
			FileOutputStream fos = null;
			
			try {
				fis = new FileInputStream(src);
				fos = new FileOutputStream(dest);
				
				int nbRead;
				byte[] buf = new byte[2000];
				while ((nbRead = fis.read(buf)) >= 0) {
					fos.write(buf, 0, nbRead);
				}
			} finally {
				// Both streams are closed even if the first close fails; if both fail, the output
				// stream's exception is thrown, and it replaces any exception from the copy loop.
				IOException ex = null;
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					ex = e;
				}
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					ex = e;
				}
				if (ex != null) {
					throw ex;
				}
			}
		} catch (IOException e) {
			// The IOException propagates unchanged although the method declares no throws clause.
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Fetches an XML file over HTTP.
	 * @param urlString
	 * @return {@link Document}
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public static Document fetchXml(String urlString)
			throws IOException, ParserConfigurationException, SAXException {
		
		// Create XML document from url
		URL url = new URL(urlString);
		
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		
		// getInputStream throws IOException for an HTTP error status, so error bodies never reach
		// the parser. The whole body is buffered in memory before parsing.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try (BufferedInputStream in = new BufferedInputStream(conn.getInputStream())) {
			int rByte = in.read();
			while(rByte != -1)
			    {baos.write((byte)rByte);
			    rByte = in.read();
			    }
		} finally {
			conn.disconnect();
		}
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// These features stop the parser from fetching external entities and external DTDs named
		// by the response. setFeature throws ParserConfigurationException if the parser lacks one
		// of them.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder docBuilder = factory.newDocumentBuilder();
		InputSource is = new InputSource();
		// The body is decoded as UTF-8 into a String before parsing, so an encoding named in the
		// XML declaration is not used to read the bytes.
		is.setCharacterStream(new StringReader(baos.toString("UTF-8")));
		Document doc = docBuilder.parse(is);
		
		return doc;
	}
	
	/**
	 * Posts XML document over HTTP.
	 * @param urlString
	 * @param xml
	 * @return Document
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public static Document postXml(String urlString, String xml)
			throws IOException, ParserConfigurationException, SAXException {
		
		// Create XML document from url
		URL url = new URL(urlString);
		// A LinkedHashMap keeps fields in insertion order; with the single "xml" field the body is
		// "xml=" followed by the encoded document.
		Map<String, String> arguments = new LinkedHashMap<>();
		arguments.put("xml", xml);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : arguments.entrySet()) {
			if (sb.length() != 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			sb.append('=');
			sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		// URLEncoder output is plain ASCII, so the byte count equals the character count and
		// matches Content-Length.
		byte[] postData = sb.toString().getBytes("UTF-8");
		
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("Content-Length", String.valueOf(postData.length));
		conn.setDoOutput(true);
		try (OutputStream os = conn.getOutputStream()) {
			os.write(postData);
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try (BufferedInputStream in = new BufferedInputStream(conn.getInputStream())) {
			int rByte = in.read();
			while (rByte != -1) {
				baos.write((byte) rByte);
				rByte = in.read();
			}
		}
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder docBuilder = factory.newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(baos.toString("UTF-8")));
		Document doc = docBuilder.parse(is);

		return doc;
	}
	
	/**
	 * Upload file over HTTP to given URL.
	 * @param urlString
	 * @param document 
	 * @return Document
	 */
	public static Document uploadDocument(String urlString, final Document document) {
		
		String charset = "UTF-8";
		String boundary = Long.toHexString(System.currentTimeMillis()); // Boundary derived from the current time.
		String CRLF = "\r\n"; // Line separator required by multipart/form-data.
		
		// Create XML document from url
		URL url;
		URLConnection connection;
		try {
			url = new URL(urlString);
			// Only http and https URLs work here, since the connection is later cast to
			// HttpURLConnection.
			connection = url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			
			try (OutputStream output = connection.getOutputStream();
					PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, charset), true)) {
			    
			    // Send binary file.
			    String fileName = "prono";
			    writer.append("--" + boundary).append(CRLF);
			    writer.append("Content-Disposition: form-data; name=\"pfepCSV\"; filename=\"" + fileName + "\"").append(CRLF);
			    writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName)).append(CRLF);
			    writer.append("Content-Transfer-Encoding: binary").append(CRLF);
			    // Flushing the writer before the transformer writes straight to output keeps the
			    // part headers ahead of the XML bytes.
			    writer.append(CRLF).flush();
			    TransformerFactory tf = TransformerFactory.newInstance();
			    Transformer transformer = tf.newTransformer();
			    transformer.transform(new DOMSource(document), 
			                          new StreamResult(output));
			    // Flushed before the writer appends the trailing CRLF so the XML bytes come before
			    // the closing boundary.
			    output.flush();
			    writer.append(CRLF).flush(); // CRLF is important! It indicates end of boundary.
				
				// End of multipart/form-data.
				writer.append("--" + boundary + "--").append(CRLF).flush();
			}
			
			// Request is lazily fired whenever you need to obtain information about response.
			((HttpURLConnection) connection).getResponseCode();
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try (BufferedInputStream in = new BufferedInputStream(connection.getInputStream())) {
				int rByte = in.read();
				while (rByte != -1) {
					baos.write((byte) rByte);
					rByte = in.read();
				}
			} finally {
				((HttpURLConnection) connection).disconnect();
			}
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(baos.toString("UTF-8")));
			return docBuilder.parse(is);
		} catch (Throwable e) {
			// Any failure, checked or not, is rethrown unchanged although the method declares no
			// exceptions.
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Writes a log.
	 * @param s
	 */
	public static void writeLog(String s) {
		
		// Ouverture du fichier de log en mode append
		File log = new File(System.getProperty("user.home") + File.separator + ".qualaza");
		if (!log.exists()) {
			// The result of mkdir is ignored; if it fails, opening the file below fails and is
			// only printed.
			log.mkdir();
		}
		log = new File(log, "log.txt");
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(log, true);
			// getBytes uses the platform default charset. Write errors are printed, never thrown.
			fos.write((s + "\r\n").getBytes());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Logs an exception.
	 * @param e
	 */
	public static void logException(Throwable e) {
		
		e.printStackTrace();
		
		StringBuffer sb = new StringBuffer();
		for (StackTraceElement ste : e.getStackTrace()) {
			// StackTraceElement gives a negative line number when it is unknown or the method is
			// native. Only this throwable's own frames are written, not its message or causes.
			sb.append(ste.getLineNumber());
			sb.append(": ");
			sb.append(ste.getMethodName());
			sb.append(", ");
			sb.append(ste.getClassName());
			sb.append("\r\n");
		}
		
		writeLog(sb.toString());
		File log = new File(
				System.getProperty("user.home") + File.separator + ".qualaza" + File.separator + "log.txt");
		
		// Every logged exception copies the whole log.txt to the first unused log~N.txt, counting
		// from 1, so one archive accumulates per call.
		int idx = 1;
		File archive = new File(
				System.getProperty("user.home") + File.separator + ".qualaza" + File.separator + "log~" + idx + ".txt");
		while (archive.exists()) {
			archive = new File(
					System.getProperty("user.home") + File.separator + ".qualaza" + File.separator + "log~" + (++idx) + ".txt");
		}
		
		try {
			copyFile(log, archive);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Writes a double to a string.
	 */
	public static String toPlainString(double d) {
		
		// BigDecimal.valueOf uses the shortest decimal that reads back as d, so 0.1 becomes "0.1";
		// trailing zeros are dropped and no E notation is used.
		BigDecimal bd = BigDecimal.valueOf(d);
		return bd.stripTrailingZeros().toPlainString();
	}
	
	public static double parseDoubleOrZero(String s) {
		
		// "-" stands for no value and yields 0; null, "" or other text throws.
		return "-".equals(s) ? 0d : Double.parseDouble(s);
	}
	
	/*
	 * Getters and setters.
	 */

	public static AppState getAppState() {
		
		return appState;
	}
	
	public static void setAppState(AppState value) {
		
		appState = value;
	}
	
	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		
		// The cast to T is unchecked and erased, so the original throwable leaves here unchanged.
		// Callers infer T as RuntimeException, which lets checked exceptions escape without a
		// throws clause. Callers write "throw sneakyThrow(e)" only so the compiler sees that path
		// end.
		throw (T) thrown;
	}
}
