package com.obrelin.androidm.permission;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the permissions that are not granted yet and tells the listener when the answer
 * arrives; a request whose permissions are all granted finishes at once.
 */
public class PermissionsManager {

	private static PermissionsManager instance;
	private final Map<Integer, PermissionReslutListener> pending = new HashMap<Integer, PermissionReslutListener>();

	public static synchronized PermissionsManager getInstance() {
		if (instance == null) {
			instance = new PermissionsManager();
		}
		return instance;
	}

	public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionReslutListener listener, int requestCode) {
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (!MPerMissionTool.granted(activity, permission)) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			listener.onFinish();
			return;
		}
		pending.put(requestCode, listener);
		activity.requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
	}

	/** a request with this code is waiting for its answer */
	public boolean requestPermissioning(int requestCode) {
		return pending.containsKey(requestCode);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionReslutListener listener = pending.remove(requestCode);
		if (listener != null) {
			listener.onFinish();
		}
	}
}
