/*
 * Sends one page-view record for a client session to the site's proxy endpoint, using the path and
 * title captured when the task was built. It runs as a Runnable, and any failure is logged and
 * dropped.
 */
package com.qualaza.pfep.util;

import com.qualaza.lib.util.HttpUtilities;
import com.qualaza.lib.util.LogHelper;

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

			// A LinkedHashMap keeps insertion order, so the fields are posted in the order they
			// are put.
			Map<String, String> data = new LinkedHashMap<String, String>();
			data.put("v", "1");
			data.put("t", "pageview");
			data.put("tid", "UA-XXXXXXX-X");
			data.put("cid", "" + QualazaLotoFootClient.sLicenceUserId);
			data.put("uid", "" + session.GetForumUserId());
			
			// The path gets a prefix based on licence state: "main" is sent as /pfep/full/main
			// when licensed and /pfep/shareware/main otherwise.
			String key = session.IsLicensed() ? "full" : "shareware";
			data.put("dp", "/pfep/" + key + "/" + pagePath);
			data.put("cd", pageTitle);

			HttpUtilities.post(urlString, data);

		} catch (Exception e) {
			LogHelper.log(e);
		}
	}

}
