package com.beltevik.sdk.usercenter.widget;

import android.content.Context;

import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;

/** A linear layout manager whose list takes the full height of its items (this RecyclerView always does). */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}
}
