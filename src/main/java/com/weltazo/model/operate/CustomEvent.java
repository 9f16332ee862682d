package com.weltazo.model.operate;

import com.alibaba.fastjson.JSON;
import com.weltazo.model.EventModel;
import com.weltazo.tool.DeviceUtil;

import java.util.HashMap;

/** A game-defined event: its name and its key/value data. */
public class CustomEvent extends EventModel {

	public String name;
	public HashMap<String, String> data;

	private CustomEvent(String name, HashMap<String, String> data) {
		super("custom", null, DeviceUtil.getOffsetTime());
		this.name = name;
		this.data = data;
	}

	/** the custom event's JSON, or null when it has no name */
	public static String OnEvent(String name, HashMap<String, String> data) {
		return hasText(name) ? JSON.toJSONString(new CustomEvent(name, data)) : null;
	}
}
