/*
 * Shows the user's order list: when the view is created it requests the orders once, puts the
 * returned orders in the list, and shows a load-failure layout instead when the list is empty or
 * the response can't be read. Clicking an order opens the detail screen for that order's id. The
 * activity title is set to the order title on creation and on each resume, and handed back to the
 * main screen when the view is destroyed.
 */
package com.beltevik.sdk.usercenter.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.CenterOrderAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.CenterOrderModel;
import com.beltevik.sdk.usercenter.model.OrderListModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 我的订单界面
 */
public class CenterMyOrderFragment extends BaseFragment{

	private Context context;

	private RecyclerView rvOrders;
	private LinearLayoutManager centerViewManager;
	private CenterOrderAdapter mAdapter;
	/**
	 * Holds the orders from the response; click positions index into it, so it must match the
	 * adapter's contents.
	 */
	private ArrayList<Object> mLists;
	/**
	 * Load-failure layout, shown for an empty order list or an unreadable response.
	 */
	private LinearLayout mLoadfailure;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.ilong_user_center_myorder,container,false);
		context = mActivity;
		initView(view);
		initData();
		initClick();
		return view;
	}

	private void initView(View view) {
		UserCenterActivity activity = (UserCenterActivity) mActivity;
		activity.setHomeTitle(R.string.center_item_order);
		rvOrders = (RecyclerView) view.findViewById(R.id.rv_center_home);
		mLoadfailure = (LinearLayout) view.findViewById(R.id.ll_order_loadfailure);
		centerViewManager = new FullyLinearLayoutManager(context);
		rvOrders.setLayoutManager(centerViewManager);
		mAdapter = new CenterOrderAdapter(context);
		rvOrders.setAdapter(mAdapter);
	}

	@Override
	public void onDestroyView() {
		//回到UserCenterMainFragment要重新设置标题
		setUserCenterMainTitle();
		// Hides the back icon, which onResume turned on for this screen.
		setBackIconVisible(false);
		super.onDestroyView();
	}


	@Override
	public void onResume() {
		// Set again on every resume so the title is right when returning from a screen stacked
		// above this one.
		setBackIconVisible(true);
		UserCenterActivity activity = (UserCenterActivity) mActivity;
		activity.setHomeTitle(R.string.center_item_order);
		super.onResume();
	}

	private void initClick() {
		ItemClickSupport itemClickSupport = ItemClickSupport.addTo(rvOrders);
		itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, View view, int position) {
				// Position indexes mLists, which holds the same orders in the same order as were
				// handed to the adapter.
				CenterOrderModel model = (CenterOrderModel) mLists.get(position);
				clickItem(model);
			}
		});

	}

	/**
	 * 点击Item
     */
	private void clickItem(CenterOrderModel model) {
		// Only the order id is passed; the detail screen fetches everything else itself.
		jumpNextFragment(new CenterOrderDetailFragment(model.getId()),CenterOrderDetailFragment.class.getName());
	}

	/**
	 * 第一次调接口初始化数据
	 */
	private void initData() {
		// Runs once per view creation; nothing else in this class reloads the list.
		LoadingDialogHelper.startProgressDialog(mActivity);
		// Allocated before the request so a click before the response arrives finds an empty list.
		mLists = new ArrayList<>();
		LySdkUserApi.getOrder(new IHttpCallback() {
			@Override
			public void onResponse(String responseString) {
				try {
					OrderListModel orderListModel = JSON.parseObject(responseString, OrderListModel.class);
					mLists.clear();
					mLists.addAll(orderListModel.getData());
					// The adapter was created new in initView, so this single call fills it
					// without clearing first.
					mAdapter.addDatas(mLists);

					// An empty but readable response shows the load-failure layout instead of an
					// empty list.
					if (mLists.size() > 0) {
						mLoadfailure.setVisibility(View.GONE);
					} else {
						mLoadfailure.setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {
					// A body without an order list shows the load-failure view, and the loading
					// dialog below is still stopped.
					e.printStackTrace();
					mLoadfailure.setVisibility(View.VISIBLE);
				}
				LoadingDialogHelper.stopProgressDialog();
			}

			@Override
			public void onFail(IOException e) {
				// Only a toast is shown here; the list and the load-failure layout are left as
				// they were.
				ToastTool.showShortToast(mActivity,R.string.center_tip_net_error);
				LoadingDialogHelper.stopProgressDialog();
			}
		});

	}

}
