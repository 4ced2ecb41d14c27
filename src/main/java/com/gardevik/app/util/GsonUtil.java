package com.gardevik.app.util;

import java.lang.reflect.Type;

import com.google.gson.Gson;

public class GsonUtil {
	private static final Gson GSON = new Gson();

	/**
	 * Turns JSON text into an object of the given type; Gson binds each JSON key to the field of
	 * the same name.
	 */
	public static <T> T fromJson(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
