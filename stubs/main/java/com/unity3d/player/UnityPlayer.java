package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's player (the game engine is not part of this project): each message the
 * app sends to the game is logged and recorded as "object.method(argument)".
 */
public class UnityPlayer {

	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String gameObject, String method, String argument) {
		String message = gameObject + "." + method + "(" + argument + ")";
		Log.i("Unity", message);
		System.out.println("[unity] " + message);
		messages.add(message);
	}
}
