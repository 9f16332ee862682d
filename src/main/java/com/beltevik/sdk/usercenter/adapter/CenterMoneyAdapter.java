/*
 * Backs a user center list made only of spacer, normal and divider rows, chosen by each
 * UserCenterModel's type and bound through CenterMoneyItemHolder. addData appends one item,
 * addDatas prepends a batch, and clearData empties the list, each followed by a change notice.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterMoneyItemHolder;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.weltazo.tool.Logd;

import java.util.ArrayList;

public class CenterMoneyAdapter extends RecyclerView.Adapter<BaseHolder> {

	private ArrayList<Object> datas = new ArrayList<Object>();
	private Context context;

	public CenterMoneyAdapter(Context context) {
		this.context = context;
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Logd.e("viewType=" + viewType);
		int layoutId = 0;
		if (viewType == 3005) {
			layoutId = R.layout.ilong_center_home_item_intervel;
		} else if (viewType == 3004) {
			layoutId = R.layout.ilong_center_home_item_normal;
		} else if (viewType == 3008) {
			layoutId = R.layout.ilong_center_home_item_line;
		}
		// Any type other than 3005, 3004 and 3008 gets a null holder.
		return layoutId != 0 ? new CenterMoneyItemHolder(layoutId,
				parent, viewType) : null;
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

	@Override
	public int getItemViewType(int position) {
		UserCenterModel model = (UserCenterModel) this.datas.get(position);
		return model.getType();
	}

	public void addData(Object data) {
		if (data != null && this.datas != null) {
			// The cast throws for a non-UserCenterModel before anything is added, so every stored
			// item stays castable in getItemViewType.
			UserCenterModel model = (UserCenterModel) data;
			this.datas.add(data);
			this.notifyItemChanged(this.datas.size() - 1);
		}
	}

	public void addDatas(ArrayList<Object> data) {
		if (data != null && this.datas != null && data.size() != 0) {
			// A non-empty batch goes in front of the existing rows and keeps its own order.
			this.datas.addAll(0, data);
			this.notifyDataSetChanged();
		}
	}

	public void clearData() {
		this.datas.clear();
		this.notifyDataSetChanged();
	}
}
