package com.beltevik.sdk.usercenter.adapter.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

/** An item of the user center's lists: its layout, inflated for the parent, and the data it shows. */
public class BaseHolder<T> extends RecyclerView.ViewHolder {

	public BaseHolder(int layoutId, ViewGroup parent, int viewType) {
		super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
	}

	/** shows data, the item at position */
	public void refreshData(T data, int position) {
	}
}
