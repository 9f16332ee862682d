package com.game.plugin;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the game plug-in protocol (a third-party plug-in not available here): logs. */
public class protocol {

	public static void init(Activity activity) {
		Log.i("protocol", "plug-in protocol init (stand-in)");
	}
}
