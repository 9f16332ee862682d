package com.obrelin.androidm.permission;

public interface PermissionReslutListener {

	/** the permission request has been answered, or nothing needed asking */
	void onFinish();
}
