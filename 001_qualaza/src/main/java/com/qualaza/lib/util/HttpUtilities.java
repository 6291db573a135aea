package com.qualaza.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * HTTP requests of the program: XML posts, document uploads and plain page requests.
 */
public class HttpUtilities
{

  /**
   * Posts the xml as the form field "xml" and parses the reply as an XML document.
   */
  public static Document postXML(String url, String xml) throws Exception
  {
    return parse(post(url, Collections.singletonMap("xml", xml)));
  }

  /**
   * Posts the fields as a url-encoded form and returns the reply as text.
   */
  public static String post(String url, Map<String, String> fields) throws IOException
  {
    StringBuilder form = new StringBuilder();
    for (Map.Entry<String, String> field : fields.entrySet())
    {
      if (form.length() > 0)
      {
        form.append('&');
      }
      form.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
    }
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    conn.setRequestMethod("POST");
    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    conn.setDoOutput(true);
    try (OutputStream out = conn.getOutputStream())
    {
      out.write(form.toString().getBytes("UTF-8"));
    }
    return readAll(conn.getInputStream());
  }

  /**
   * Uploads the document as the multipart file "pfepCSV" and parses the reply as an XML document.
   */
  public static Document postDOMDocumentAsFile(String url, Document doc) throws IOException, Exception
  {
    String boundary = Long.toHexString(System.currentTimeMillis());
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    conn.setRequestMethod("POST");
    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    conn.setDoOutput(true);
    try (OutputStream out = conn.getOutputStream())
    {
      out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pfepCSV\"; filename=\"prono\"\r\n"
          + "Content-Type: text/xml\r\n\r\n").getBytes("UTF-8"));
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
      out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
    }
    return parse(readAll(conn.getInputStream()));
  }

  /**
   * Gets the page at url as text, trying up to tries times with the given timeouts in ms.
   */
  public static String request(String url, int connectTimeout, int readTimeout, int tries) throws IOException
  {
    IOException last = null;
    for (int i = 0; i < Math.max(1, tries); i++)
    {
      try
      {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return readAll(conn.getInputStream());
      }
      catch (IOException e)
      {
        last = e;
      }
    }
    throw last;
  }

  private static String readAll(InputStream in) throws IOException
  {
    try (InputStream is = in)
    {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      is.transferTo(bos);
      return bos.toString("UTF-8");
    }
  }

  private static Document parse(String xml) throws Exception
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
  }
}
