/*
 * Checks whether this process holds permissions by testing each one for the current pid and uid;
 * hadPermission needs both phone state and storage write, hasPhonePermision only phone state.
 */
package com.obrelin.androidm.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class MPerMissionTool {

	/** the phone state and storage permissions that the SDKs ask for are granted */
	public static boolean hadPermission(Context context) {
		return hasPhonePermision(context) && granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public static boolean hasPhonePermision(Context context) {
		return granted(context, Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * Package-private, so PermissionsManager in the same package can test each requested
	 * permission with it.
	 */
	static boolean granted(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}
}
