/*
 * Lists the lines of an order detail page, binding each stored item through
 * CenterOrderDetailItemHolder with one layout for every row.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterOrderDetailItemHolder;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.weltazo.tool.Logd;

import java.util.ArrayList;

/**
 * @des 用户订单详情页面adapter;
 */
public class CenterOrderDetailAdapter extends RecyclerView.Adapter<BaseHolder> {

	private ArrayList<Object> datas = new ArrayList<Object>();
	private Context context;

	public CenterOrderDetailAdapter(Context context) {
		this.context = context;
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Logd.e("viewType=" + viewType);
		// There is no getItemViewType override here, so viewType comes from the RecyclerView base
		// and does not choose the layout.
		return new CenterOrderDetailItemHolder(R.layout.ilong_center_order_detail_item, parent, viewType);
	}

	@Override
	public void onBindViewHolder(BaseHolder holder, int position) {
		Object data = datas.get(position);
		holder.refreshData(data, position);
	}

	@Override
	public int getItemCount() {
		return this.datas.size();
	}

	public void addData(Object data) {
		if (data != null && this.datas != null) {
			// Items have to be UserCenterModel. The cast throws for any other type before the item
			// is stored.
			UserCenterModel model = (UserCenterModel) data;
			this.datas.add(data);
			this.notifyItemChanged(this.datas.size() - 1);
		}
	}

	public void addDatas(ArrayList<Object> data) {
		if (data != null && this.datas != null && data.size() != 0) {
			// Prepends a non-empty batch, so each later batch appears above the rows already
			// present.
			this.datas.addAll(0, data);
			this.notifyDataSetChanged();
		}
	}

	public void clearData() {
		this.datas.clear();
		this.notifyDataSetChanged();
	}
}
