package com.belnotix.consumer.tools;

public class StringUtils {
	/** True for null and for the empty text. */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
