package com.valravo.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL of the verify service and reads its JSON reply.
 */
public class JsonHttpRequest {
	private static final int TIMEOUT = 10000;

	/** The reply as JSON, or null when the service answers with an empty body. */
	public static JSONObject requestJson(StringBuffer url) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		in.close();
		connection.disconnect();
		String text = body.toString("UTF-8").trim();
		return text.length() == 0 ? null : new JSONObject(text);
	}
}
