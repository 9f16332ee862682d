/*
 * Adapts a list of strings to a list widget, with one inflated row showing each string.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

import java.util.List;

/** The rows of a bottom sheet: one text each. */
public class BottomDialogAdapterCenter extends BaseAdapter {

	private final Context context;
	private final List<String> items;

	public BottomDialogAdapterCenter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given and a new row is inflated only when none is,
		// so the text has to be set on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bottom_dialog_center, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_item_bottom_dialog)).setText(items.get(position));
		return convertView;
	}
}
