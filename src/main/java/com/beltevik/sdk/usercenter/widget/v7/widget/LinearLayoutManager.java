/*
 * Stores an orientation for the RecyclerView and applies it to the view: setLayoutManager links
 * the view here, after which setOrientation changes the view at once.
 */
package com.beltevik.sdk.usercenter.widget.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** Lays the RecyclerView's items out vertically (default) or horizontally. */
public class LinearLayoutManager {

	public static int HORIZONTAL = 0;
	public static int VERTICAL = 1;

	/**
	 * Set by RecyclerView.setLayoutManager; until then, orientation changes are only stored.
	 */
	RecyclerView recyclerView;
	private int orientation = VERTICAL;

	public LinearLayoutManager(Context context) {
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		if (recyclerView != null) {
			// Any value other than HORIZONTAL counts as vertical.
			recyclerView.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		}
	}
}
