package com.beltevik.sdk.tools;

import com.alibaba.fastjson.JSON;

public class Json {

	/** the object that the JSON text describes, or null when it is not such JSON */
	public static <T> T StringToObj(String json, Class<T> type) {
		try {
			return JSON.parseObject(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
