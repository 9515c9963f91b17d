package com.belnotix.consumer.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.belnotix.consumer.network.PacketRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The app's way to its backend: each request goes as JSON in a POST, on a worker thread.
 */
public class NetUtil {
	private static final int TIMEOUT = 10000;

	public static boolean checkNetWorkStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Sends the request; the handler gets the reply text with msg.what = what, or, on any failure,
	 * msg.what = 300 with a text that says what went wrong and msg.arg1 = what.
	 */
	public static void post(final String url, final PacketRequest request, final Handler handler, final int what) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					HttpURLConnection connection = open(url);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(JsonUtil.toJson(request).getBytes(StandardCharsets.UTF_8));
					out.close();
					msg.obj = read(connection);
					msg.what = what;
				} catch (Exception e) {
					msg.what = 300;
					msg.arg1 = what;
					msg.obj = "网络请求失败，请稍后重试";
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** A blocking GET; the body, or null when the request fails. */
	public static String get(String url) {
		try {
			return read(open(url));
		} catch (Exception e) {
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	private static String read(HttpURLConnection connection) throws IOException {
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
		return body.toString("UTF-8");
	}
}
