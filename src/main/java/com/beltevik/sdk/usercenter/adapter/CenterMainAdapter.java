/*
 * Backs the user center home list, where each row is a UserCenterModel whose type picks one of
 * nine layouts and whose id marks the rows that the update methods rewrite in place. Rows enter
 * through addData (append) or addDatas (prepend a batch), and each bind passes the row to
 * CenterHomeItemHolder.refreshData. The avatar, coin and name updates each scan every row for a
 * fixed id, edit the matching model, then notify one position. refreshIfAllSetData rewrites the
 * security row and redraws the whole list. The click listener has to be set before type 3002
 * holders are created, because it is handed to them only at creation.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.util.BaseUtil;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterHomeItemHolder;
import com.beltevik.sdk.usercenter.model.CenterHomeData;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.weltazo.tool.Logd;

import java.util.ArrayList;

/**
 * @des 用户中心主页面item adapter;
 */
public class CenterMainAdapter extends RecyclerView.Adapter<BaseHolder> {

	/**
	 * Rows in display order. Every entry has to be a UserCenterModel, because getItemViewType and
	 * the update methods cast each one.
	 */
	private ArrayList<Object> datas = new ArrayList<Object>();
	private Context context;
	/**
	 * Handed only to image rows (type 3002), at the moment their holder is created. Setting it
	 * later does not reach holders that already exist.
	 */
	private CenterHomeItemHolder.ItemClickListener clickListener;

	public CenterMainAdapter(Context context) {
		this.context = context;
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Logd.e("viewType=" + viewType);
		int layoutId = 0;
		// Each view type maps to one layout. A type not listed here leaves layoutId at 0, and a null
		// holder is returned.
		if (viewType == 3001) {
			layoutId = R.layout.ilong_center_home_item_tip;
		} else if (viewType == 3002) {
			layoutId = R.layout.ilong_center_home_item_image;
		} else if (viewType == 3003) {
			layoutId = R.layout.ilong_center_home_item_title;
		} else if (viewType == 3005) {
			layoutId = R.layout.ilong_center_home_item_intervel;
		} else if (viewType == 3004) {
			layoutId = R.layout.ilong_center_home_item_normal;
		} else if (viewType == 3008) {
			layoutId = R.layout.ilong_center_home_item_line;
		} else if (viewType == 3006) {
			layoutId = R.layout.ilong_center_home_item_normal_text;
		} else if (viewType == 3007) {
			layoutId = R.layout.ilong_center_home_item_back;
		} else if (viewType == 3009) {
			layoutId = R.layout.ilong_center_home_item_title_tip;
		}
		CenterHomeItemHolder holder = null;
		if (layoutId != 0) {
			holder = new CenterHomeItemHolder(layoutId, parent, viewType);
			if (viewType == 3002) {
				holder.setItemClickListener(clickListener);
			}
		}
		return holder;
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
			this.datas.add(data);
			this.notifyItemChanged(this.datas.size() - 1);
		}
	}

	public void addDatas(ArrayList<Object> data) {
		if (data != null && this.datas != null && data.size() != 0) {
			// The batch goes in front of the existing rows and keeps its own order. A null or
			// empty batch is ignored and causes no redraw.
			this.datas.addAll(0, data);
			this.notifyDataSetChanged();
		}
	}

	public void updateAvatar(String imgurl) {
		// Stays 0 when no row has id 4001, so the first row is refreshed instead. When several
		// rows match, all of them get the new URL, but only the last one is notified.
		int position = 0;
		for (int i = 0; i < this.datas.size(); i++) {
			UserCenterModel model = (UserCenterModel) this.datas.get(i);
			if (model.getId() == 4001) {
				position = i;
				model.setImgUrl(imgurl);
			}
		}
		notifyItemChanged(position);
	}

	/**
	 * 隆元币信息变化监听更新
	 */
	public void updateBelteVikBi(CenterHomeData centerHomeData) {
		// Uses the same search as updateAvatar, for id 4003. If nothing matches, row 0 is
		// notified. A null or empty money value leaves the row's text unchanged, but the row is
		// still notified.
		int position = 0;

		for (int i = 0; i < this.datas.size(); i++) {
			UserCenterModel model = (UserCenterModel) this.datas.get(i);
			if (model.getId() == 4003) {
				position = i;
				if (centerHomeData != null
						&& !TextUtils.isEmpty(centerHomeData.getMoney())) {
					// Money is held in hundredths and shown to the cent, so "12345" shows as
					// 123.45. A non-numeric value throws out of this method.
					model.setInfo(BaseUtil.ForceSetDoubleRoundTwo(Integer.parseInt(centerHomeData.getMoney()) / 100.0)
							+ "  " + TextInfo.Dragonest_Coin);
				}

			}
		}
		notifyItemChanged(position);
	}

	/**
	 * 更新用户信息 昵称
	 */
	public void updateUserName(String userName, String nickName, int times,
			OnUpdateNameBackListener onUpdateNameBackListener) {
		int position = 0;
		for (int i = 0; i < datas.size(); i++) {
			UserCenterModel model = (UserCenterModel) datas.get(i);
			if (model.getId() == 4001) {
				position = i;
				// Both names are required. If either is empty, the row keeps its old text and the
				// listener, which must then be non-null, receives times plus one (for example 2
				// when times is 1). This happens once per matching row, before the notify below.
				if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(nickName)) {
					model.setName(userName);
					model.setInfo(context.getString(R.string.text_nickname)
							+ "：" + nickName);
				} else {
					onUpdateNameBackListener.OnUpdateNameBack(++times);
				}
			}

		}
		notifyItemChanged(position);
	}

	public interface OnUpdateNameBackListener {
		public void OnUpdateNameBack(int time);

	}

	public void refreshIfAllSetData(SafeHomeModel homeModel) {
		try {
			for (Object model : datas) {
				switch (((UserCenterModel) model).getId()) {
				case 4007:
					// The security row shows no hint once any one of question, email or mobile is
					// bound, or once the verify flag is "1". Otherwise it shows the unset text.
					if (homeModel.isBindQuestion() || homeModel.isBindEmail()
							|| homeModel.isBindMobile()
							|| IlongSDK.mUserInfo.getVerify().equals("1")) {
						((UserCenterModel) model).setInfo("");
					} else {
						((UserCenterModel) model)
								.setInfo(context
										.getString(R.string.text_unsetting));
					}
					break;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Only a NumberFormatException is caught. The full redraw runs in that case too, but any
		// other exception leaves the method before reaching it.
		notifyDataSetChanged();
	}

	public void clearData() {
		this.datas.clear();
		this.notifyDataSetChanged();
	}

	public void setItemClickListener(CenterHomeItemHolder.ItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
