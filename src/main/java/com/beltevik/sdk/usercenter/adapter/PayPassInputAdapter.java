/*
 * Holds the cells of a payment password entry row, each bound through CenterPayPassInputHolder,
 * which receives the secret flag given to the constructor. addInputDatas pads the given entries to
 * six cells with empty strings. Binding passes -1 instead of the position for the last cell.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterPayPassInputHolder;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PayPassInputAdapter extends RecyclerView.Adapter<BaseHolder> {

	private ArrayList<Object> datas = new ArrayList<Object>();
	private boolean secret;
	public PayPassInputAdapter(Context context, boolean secret) {
		this.secret = secret;
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Log.e("tag", "create holder...");
		return new CenterPayPassInputHolder(R.layout.ilong_center_pay_pass_item,
				parent, viewType, secret);
	}

	@Override
	public void onBindViewHolder(BaseHolder holder, int position) {
	    // With six cells, positions 0 to 4 are bound as they are, and position 5 is bound as -1.
	    Object data = datas.get(position);
	    // the last item is bound with -1
	    holder.refreshData(data, position == datas.size() - 1 ? -1 : position);
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	public void addDatas(List<Object> data) {
		if (data != null && datas != null && data.size() != 0) {
			datas.addAll(0, data);
			notifyDataSetChanged();
		}
	}
	public void addInputDatas(List<Object> data) {
		if (data != null && datas != null) {
			// pad the input up to 6 items with empty strings
			ArrayList<Object> tempDatas = new ArrayList<Object>();
			tempDatas.addAll(data);
			// For example, 4 entries get 2 empty strings to make 6 cells. An empty list gives 6
			// empty cells. More than 6 entries are kept as they are, with no padding and no
			// trimming.
			if (data.size()<6) {
				for (int i = 0; i < 6-data.size(); i++) {
					tempDatas.add("");
				}
			}
			// The padded cells go before any existing ones, so call clearData first if the list
			// must hold exactly six cells.
			datas.addAll(0, tempDatas);
			notifyDataSetChanged();
		}
	}

	public void clearData() {
		datas.clear();
		notifyDataSetChanged();
	}
}
