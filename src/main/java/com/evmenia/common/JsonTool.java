/*
 * Wraps one shared Gson instance to parse JSON into a class or a generic Type, and to write
 * objects back out as JSON.
 */
package com.evmenia.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json 解析工具（Gson）
 */
public class JsonTool {

	private static final Gson gson = new Gson();

	public static <T> T paraseObject(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/**
	 * Use this overload for generic targets such as lists, whose element type a Class object can't
	 * carry.
	 */
	public static <T> T paraseObject(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static String toJSON(Object obj) {
		return gson.toJson(obj);
	}
}
