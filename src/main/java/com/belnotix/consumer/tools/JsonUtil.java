package com.belnotix.consumer.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON of the protocol and bean classes; only their @Expose fields take part.
 */
public class JsonUtil {
	private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
