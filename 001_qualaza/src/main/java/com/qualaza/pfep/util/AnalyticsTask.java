package com.qualaza.pfep.util;

import com.qualaza.lib.util.LogHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

final class AnalyticsTask implements Runnable {

	private QualazaLotoFootClient session;

	// Kept per task, so a page view sent right after another keeps its own path and title.
	private String pagePath;
	private String pageTitle;
	
	AnalyticsTask(QualazaLotoFootClient session, String pagePath, String pageTitle) {
		this.session = session;
		this.pagePath = pagePath;
		this.pageTitle = pageTitle;
	}

	@Override
	public final void run() {
		String urlString = session.mSiteURL + "/fr/pfep/api/ga_proxy.php";

		try {

			Map<String, String> data = new LinkedHashMap<String, String>();
			data.put("v", "1");
			data.put("t", "pageview");
			data.put("tid", "UA-XXXXXXX-X");
			data.put("cid", "" + QualazaLotoFootClient.sLicenceUserId);
			data.put("uid", "" + session.GetForumUserId());
			
			String key = session.IsLicensed() ? "full" : "shareware";
			data.put("dp", "/pfep/" + key + "/" + pagePath);
			data.put("cd", pageTitle);

			post(urlString, data);

		} catch (Exception e) {
			LogHelper.log(e);
		}
	}

	/**
	 * Posts the data as a url-encoded form; the reply is read and dropped.
	 */
	private static void post(String urlString, Map<String, String> data) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			in.readAllBytes();
		}
	}

}
