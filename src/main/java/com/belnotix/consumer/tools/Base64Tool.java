package com.belnotix.consumer.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The Base64 text the stored preferences are kept in; null stays null.
 */
public class Base64Tool {
	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}
}
