package com.beltevik.util;

import android.view.View;

/** A click listener that ignores a second click within a second of the first. */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	private static final long MIN_CLICK_DELAY = 1000;
	private long lastClickTime;

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		if (now - lastClickTime >= MIN_CLICK_DELAY) {
			lastClickTime = now;
			onNoDoubleClick(v);
		}
	}

	protected abstract void onNoDoubleClick(View v);
}
