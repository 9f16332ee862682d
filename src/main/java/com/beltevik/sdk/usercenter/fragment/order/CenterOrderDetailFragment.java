/*
 * Shows the details of one order, whose id comes through the constructor. When the view is created
 * it requests that order's details; a response with code 200 is turned by setData into eight
 * label-and-value rows for the list, while any other outcome leaves the list empty. The help
 * button opens customer service, and the activity title switches to the detail title on creation
 * and resume and back to the order-list title when the view is destroyed.
 */
package com.beltevik.sdk.usercenter.fragment.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.CenterOrderDetailAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.OrderDetailModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.beltevik.util.BaseUtil;
import com.lyservice.CSSDK;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 订单详情界面
 */
@SuppressLint("ValidFragment")
public class CenterOrderDetailFragment extends BaseFragment{

	private Context context;

	private RecyclerView rvOrderDetail;
	private LinearLayoutManager centerViewManager;
	private CenterOrderDetailAdapter mAdapter;
	private ArrayList<Object> mLists;

	private TextView tvHelp;
	/**
	 * Id of the order to show, sent as text to getOrderDetail.
	 */
	private int mId;

	@SuppressLint("ValidFragment")
	public CenterOrderDetailFragment(int id){
		mId = id;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.ilong_user_center_order_detail,container,false);
		context = mActivity;
		initView(view);
		initData();
		initClick();
		return view;
	}

	@Override
	public void onDestroyView() {
		//回到CenterMyOrderFragment要重新设置标题
		UserCenterActivity activity = (UserCenterActivity) mActivity;
		// The order-list title is restored here because the list screen underneath is shown again
		// without being created anew.
		activity.setHomeTitle(R.string.center_item_order);
		super.onDestroyView();
	}


	@Override
	public void onResume() {
		// Shows the back icon and detail title each time this screen comes to the front.
		setBackIconVisible(true);
		UserCenterActivity activity = (UserCenterActivity) mActivity;
		activity.setHomeTitle(R.string.center_order_detail_title);
		super.onResume();
	}

	private void initView(View view) {
		UserCenterActivity activity = (UserCenterActivity) mActivity;
		activity.setHomeTitle(R.string.center_order_detail_title);
		tvHelp = (TextView) view.findViewById(R.id.center_order_detail_help_btn);
		rvOrderDetail = (RecyclerView) view.findViewById(R.id.rv_center_home);
		centerViewManager = new FullyLinearLayoutManager(context);
		rvOrderDetail.setLayoutManager(centerViewManager);
		mAdapter = new CenterOrderDetailAdapter(context);
		rvOrderDetail.setAdapter(mAdapter);
	}

	private void initClick() {
		tvHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CSSDK.getInstance().getDevice(mActivity);//打开客服
			}
		});
	}

	/**
	 * 第一次调接口初始化数据
	 */
	private void initData() {
		// The dialog is stopped in both callbacks, even when parsing throws.
		LoadingDialogHelper.startProgressDialog(mActivity);
		LySdkUserApi.getOrderDetail(mId + "", new IHttpCallback() {

			@Override
			public void onResponse(String responseString) {
				try {
					OrderDetailModel orderDetailModel = JSON.parseObject(responseString, OrderDetailModel.class);
					// Only code 200 fills the list; any other code leaves it empty without a
					// message.
					if (orderDetailModel.getCode() == 200) {
						setData(orderDetailModel);
					}
				} catch (Exception e) {
					// Errors from parsing or from setData, such as a missing data object, end up
					// here and leave the list partly or wholly empty.
					e.printStackTrace();
				}
				LoadingDialogHelper.stopProgressDialog();
			}

			@Override
			public void onFail(IOException e) {
				// A network failure only shows a toast; the list stays empty.
				ToastTool.showShortToast(mActivity,R.string.center_tip_net_error);
				LoadingDialogHelper.stopProgressDialog();
			}
		});
	}


	/**
	 * 查询成功后设置数据
     */
	private void setData(OrderDetailModel orderDetailModel) {
		// Read without a null check; a null data object throws on the first getter, which the
		// caller's catch absorbs.
		OrderDetailModel.DataBean data = orderDetailModel.getData();
		// A new list on every call; the adapter receives it by appending.
		mLists = new ArrayList<>();

		UserCenterModel money = new UserCenterModel();
		// Cast to double before dividing so the cents survive: an amount of 1999 gives 19.99 and
		// shows as "¥19.99", where integer division would give 19.
		money.setInfo("¥" + BaseUtil.ForceSetDoubleRoundTwo((double)data.getAmount() / 100));
		money.setName(getString(R.string.center_order_detail_money));
		mLists.add(money);

		UserCenterModel goodsName = new UserCenterModel();
		goodsName.setInfo(data.getProductName());
		goodsName.setName(getString(R.string.center_order_detail_goods_name));
		mLists.add(goodsName);

		UserCenterModel gameName = new UserCenterModel();
		gameName.setInfo(data.getGameName());
		gameName.setName(getString(R.string.center_order_detail_game_name));
		mLists.add(gameName);

		UserCenterModel payStatus = new UserCenterModel();
		// Status 200 shows the payment-success text; every other status shows the alternative
		// string.
		if(data.getStatus() == 200){
			payStatus.setInfo(getString(R.string.payment_success));
		}else{
			payStatus.setInfo(getString(R.string.frag_order_detail_2));
		}
		payStatus.setName(getString(R.string.center_order_detail_pay_status));
		mLists.add(payStatus);

		UserCenterModel createTime = new UserCenterModel();
		// The numeric timestamp is passed to formatDateTime as a string.
		createTime.setInfo(BaseUtil.formatDateTime(data.getCreateTime() + ""));
		createTime.setName(getString(R.string.center_order_detail_create_time));
		mLists.add(createTime);

		UserCenterModel finishTime = new UserCenterModel();
		// A finish time is formatted only for status 200; other orders show a placeholder string
		// instead.
		if(data.getStatus() == 200) {
			finishTime.setInfo(BaseUtil.formatDateTime(data.getFinishTime() + ""));
		}else{
			finishTime.setInfo(getString(R.string.frag_order_detail_3));
		}
		finishTime.setName(getString(R.string.center_order_detail_finish_time));
		mLists.add(finishTime);

		UserCenterModel payStyleLayout = new UserCenterModel();
		// A null or empty pay method becomes empty text, so the row never receives null.
		if(!TextUtils.isEmpty(data.getPayMethod())){
			payStyleLayout.setInfo(data.getPayMethod());
		}else{
			payStyleLayout.setInfo("");
		}
		payStyleLayout.setName(getString(R.string.center_order_detail_pay_style));
		mLists.add(payStyleLayout);

		UserCenterModel orderNumberLayout = new UserCenterModel();
		orderNumberLayout.setInfo(data.getOutTradeNo());
		orderNumberLayout.setName(getString(R.string.center_order_detail_order_number));
		mLists.add(orderNumberLayout);

		//购买来源
		UserCenterModel orderFromLayout = new UserCenterModel();
		orderFromLayout.setInfo(data.getOrderType());
		orderFromLayout.setName(getString(R.string.center_order_detail_order_from));
		mLists.add(orderFromLayout);

		// The eight rows appear in the order they were added above: amount, product, game, status,
		// creation time, finish time, pay method, order number, source.
		mAdapter.addDatas(mLists);
	}
}
