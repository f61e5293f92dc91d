/*
 * Performs one blocking HTTP request with HttpURLConnection and stores the body, read by
 * CurrentLocation.convertStreamToString, for getResponse to return afterwards.
 */
package com.rensator;

import java.io.InputStream;
import java.io.OutputStream;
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

	/** Requests the URL: 0 with GET, any other value with POST, which sends the URL's query as the form body. */
	public void Execute(int method) {
		// Cleared first, so a failed or non-200 call never leaves an earlier reply behind.
		response = null;
		try {
			// Splits at the first question mark only: "a/b?x=1&y=2" gives "a/b" and "x=1&y=2".
			// POST requests the part before the mark.
			String[] parts = url.split("\\?", 2);
			HttpURLConnection connection = (HttpURLConnection) new URL(method == 0 ? url : parts[0]).openConnection();
			connection.setRequestMethod(method == 0 ? "GET" : "POST");
			if (method != 0 && parts.length > 1) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(parts[1].getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 leaves the response null, the same result an exception
			// gives.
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
