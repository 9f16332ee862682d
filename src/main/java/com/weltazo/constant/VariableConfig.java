/*
 * Holds shared static settings for the event models: a list of event names matching the strings
 * the models pass to EventModel, plus startUp, and a string replacement map that starts empty.
 */
package com.weltazo.constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Both fields are public, static and not final, so any code can change them for the whole process.
 */
public class VariableConfig {

	/** every event name the models carry */
	public static ArrayList<String> events = new ArrayList<String>(Arrays.asList("startUp", "register", "login",
			"logout", "exit", "heartBeat", "location", "mobileBind", "online", "setAccountType", "setAge",
			"setGameServer", "setGender", "setLevel", "buyGift", "buyVirtualCurrency", "buyVirtualItemsByRC",
			"buyVirtualItemsByVC", "consumeVirtualItem", "exchangeVCbyVC", "exchangeVCbyVI", "exchangeVIbyVI",
			"openGift", "sysGiveVC", "sysGiveVI", "error", "levelsBegin", "levelsComplete", "levelsFail",
			"activityLife", "activityTime", "custom", "otherEvent", "sdkButtonClick"));

	/** replacements applied to the JSON before it is encrypted */
	public static Map<String, String> encodeMap = new HashMap<String, String>();
}
