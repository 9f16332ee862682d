package com.unionpay.tsmservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for UnionPay's TSM service add-on (the phone's UnionPay secure-element service, not
 * available here): bind() answers its listener at once, on the main thread, with "connected",
 * or with "disconnected" when a test has set {@link #connects} to false.
 */
public class UPTsmAddon {

	/** test hook: false makes bind() answer "disconnected" */
	public static boolean connects = true;

	private UPTsmConnectionListener listener;

	public UPTsmAddon(Context context) {
	}

	public void addConnectionListener(UPTsmConnectionListener listener) {
		this.listener = listener;
	}

	public boolean bind() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (connects) {
					listener.onTsmConnected();
				} else {
					listener.onTsmDisconnected();
				}
			}
		});
		return true;
	}

	public interface UPTsmConnectionListener {

		void onTsmConnected();

		void onTsmDisconnected();
	}
}
