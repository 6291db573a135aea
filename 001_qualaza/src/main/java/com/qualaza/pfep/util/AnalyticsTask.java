package com.qualaza.pfep.service;

import com.qualaza.lib.common.util.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

final class AnalyticsTask implements Runnable {

	private ApiSession session;
	
	AnalyticsTask(ApiSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		String urlString = "https://www.sportsapp.example/fr/pfep/api/ga_proxy.php";

		try {

			Map<String, String> data = new LinkedHashMap<String, String>();
			data.put("v", "1");
			data.put("t", "pageview");
			data.put("tid", "UA-XXXXXXX-X");
			data.put("cid", "" + ApiSession.licenceUserId);
			data.put("uid", "" + session.userId);
			
			String key = session.hasLicenceKey() ? "full" : "shareware";
			data.put("dp", "/pfep/" + key + "/" + session.pagePath);
			data.put("cd", session.pageTitle);

			Utils.post(urlString, data);

		} catch (Exception e) {
			Utils.logError(e);
		}
	}

}
