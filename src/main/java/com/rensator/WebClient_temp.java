package com.rensator;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests a URL and keeps the reply text; the reply is null when the request fails.
 */
public class WebClient_temp {
	private String url;
	private String response;

	public WebClient_temp(String url) {
		this.url = url;
	}

	/** Requests the URL: 0 with GET, any other value with POST. */
	public void Execute(int method) {
		response = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method == 0 ? "GET" : "POST");
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				response = CurrentLocation.convertStreamToString(in);
			}
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getResponse() {
		return response;
	}
}
