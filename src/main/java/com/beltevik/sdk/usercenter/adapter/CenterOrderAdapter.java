/*
 * Shows order rows, each a CenterOrderModel bound through CenterOrderItemHolder using one shared
 * layout. addData appends a row, addDatas prepends a batch, and clearData removes all rows, each
 * followed by a redraw notice.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterOrderItemHolder;
import com.beltevik.sdk.usercenter.model.CenterOrderModel;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.weltazo.tool.Logd;

import java.util.ArrayList;

public class CenterOrderAdapter extends RecyclerView.Adapter<BaseHolder> {

	private ArrayList<Object> datas = new ArrayList<Object>();
	private Context context;

	public CenterOrderAdapter(Context context) {
		this.context = context;
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Logd.e("viewType=" + viewType);
		// Every row uses the same order layout. This adapter has no getItemViewType of its own, so
		// viewType plays no part.
		return new CenterOrderItemHolder(R.layout.ilong_center_order_item,
				parent, viewType);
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
			// The cast rejects anything that is not a CenterOrderModel by throwing, before the
			// item reaches the list.
			CenterOrderModel model = (CenterOrderModel) data;
			this.datas.add(data);
			this.notifyItemChanged(this.datas.size() - 1);
		}
	}

	public void addDatas(ArrayList<Object> data) {
		if (data != null && this.datas != null && data.size() != 0) {
			// A new batch goes before the rows already shown, so a later batch appears above an
			// earlier one. Null or empty batches change nothing.
			this.datas.addAll(0, data);
			this.notifyDataSetChanged();
		}
	}

	public void clearData() {
		this.datas.clear();
		this.notifyDataSetChanged();
	}
}
