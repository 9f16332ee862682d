/*
 * Shows the wallet screen: the balance and a short list of actions for recharging, setting or
 * changing the pay password, and recovering a forgotten one. onCreateView first builds the views,
 * then fills the list with rows that need no server data, then asks the server for wallet data;
 * when that arrives initData rebuilds the balance and rows from moneyModel. A click on a row is
 * routed by the row's id in clickItem to one of three child screens. The recharge and password
 * screens call back to refetch the data, and the recharge callback also notifies
 * mMyMoneyBackListener. onResume, onHiddenChanged, onDestroyView and the back button switch the
 * host activity's title, back icon and close-button color between this screen's look and the main
 * screen's look.
 */
package com.beltevik.sdk.usercenter.fragment.money;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.util.BaseUtil;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.CenterMoneyAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.model.MyMoneyModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 我的钱包
 */
@SuppressLint("ValidFragment")
public class CenterMyMoneyFragment extends BaseFragment {

    /**
     * Ids given to the action rows in initData and matched in clickItem, so a row's id decides
     * which screen a click opens.
     */
    private final static int TYPE_PAY = 1001;
    private final static int TYPE_MODIFY_PASS = 1002;
    private final static int TYPE_FORGET_PASS = 1003;

    /**
     * Set to the host activity in onCreateView and used to build the layout manager and the
     * adapter.
     */
    private Context context;

    private RecyclerView rvMoneyView;
    private LinearLayoutManager centerViewManager;
    private CenterMoneyAdapter mAdapter;
    /**
     * Rows handed to the adapter; a click position indexes straight into this list, so its order
     * must match what the adapter shows.
     */
    private ArrayList<Object> mLists;
    private ImageView ivBack;
    private TextView tvMoney;

    /**
     * Wallet data from the last response that parsed; null until one arrives, and both the
     * password rows and clickItem branch on it.
     */
    private MyMoneyModel moneyModel;

    /**
     * Called after the user returns from the recharge screen, in addition to the refetch; may be
     * null and is checked before use.
     */
    public OnMyMoneyBackListener mMyMoneyBackListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_user_center_mymoney, container, false);
        context = mActivity;
        // initView must run first because initData writes to tvMoney and mAdapter, and initData
        // runs before getData so rows are shown while the request is pending; initClick comes
        // after mLists exists.
        initView(view);
        initData();
        getData();
        initClick();
        return view;
    }

    @SuppressLint("ValidFragment")
    public CenterMyMoneyFragment(OnMyMoneyBackListener listener) {
        this.mMyMoneyBackListener = listener;
    }

    @Override
    public void onDestroyView() {
        // Reverses what onResume set, so the screen underneath gets its own title, hidden back
        // icon, visible activity title and default close-button color.
        setUserCenterMainTitle();
        setBackIconVisible(false);
        UserCenterActivity activity = (UserCenterActivity) mActivity;
        activity.setTitleVisible(true);
        activity.setChangeCloseBtnColor(false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // While this screen is in front, the activity's title is hidden and the close button
        // switches color; onDestroyView and onHiddenChanged switch both back.
        setBackIconVisible(true);
        UserCenterActivity activity = (UserCenterActivity) mActivity;
        activity.setTitleVisible(false);
        activity.setChangeCloseBtnColor(true);
        super.onResume();
    }

    private void initView(View view) {
        UserCenterActivity activity = (UserCenterActivity) mActivity;
        // Applies the same activity state as onResume already at creation, before the first
        // resume.
        activity.setTitleVisible(false);
        activity.setChangeCloseBtnColor(true);
        rvMoneyView = (RecyclerView) view.findViewById(R.id.center_mymoney_recycleview);
        tvMoney = (TextView) view.findViewById(R.id.center_money_tv);
        ivBack = (ImageView) view.findViewById(R.id.iv_center_home_back);
        centerViewManager = new FullyLinearLayoutManager(context);
        rvMoneyView.setLayoutManager(centerViewManager);
        mAdapter = new CenterMoneyAdapter(context);
        rvMoneyView.setAdapter(mAdapter);
    }

    private void initClick() {
        ItemClickSupport itemClickSupport = ItemClickSupport.addTo(rvMoneyView);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, View view, int position) {
                // Every entry initData adds is a UserCenterModel, so the cast holds; spacer
                // entries, which get no id, also reach clickItem and match a case only if their id
                // does.
                UserCenterModel model = (UserCenterModel) mLists.get(position);
                clickItem(model);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After backPage, the same title, icon and close-button reset that onDestroyView
                // performs is done here directly.
                backPage();
                //回到UserCenterMainFragment要重新设置标题
                setUserCenterMainTitle();
                setBackIconVisible(false);
                UserCenterActivity activity = (UserCenterActivity) mActivity;
                activity.setTitleVisible(true);
                activity.setChangeCloseBtnColor(false);
                Log.e("CenterMyMoneyFragment", "ivBack click");
            }
        });
    }

    private void clickItem(UserCenterModel model) {
        switch (model.getId()) {
            case TYPE_PAY:
                // On return from recharge the wallet is fetched again so the balance shown is
                // current, then the listener is told.
                jumpNextFragment(new CenterMoneyRechargeFragment(new CenterMoneyRechargeFragment.OnRechargeBackListener() {
                    @Override
                    public void OnRechargeBack() {
                        getData();
                        if (mMyMoneyBackListener != null) {
                            mMyMoneyBackListener.OnMyMoneyBack();
                        }
                    }
                }), CenterMoneyRechargeFragment.class.getName());
                break;
            case TYPE_MODIFY_PASS:
                // Without wallet data it is unknown whether a pay password exists, so instead of
                // opening the screen a refetch is started and a network toast is shown.
                if (this.moneyModel != null) {
                    // The pay-password flag is handed over so the next screen knows whether a
                    // password exists; its callback refetches so the row label changes from
                    // setting to modifying after a password is set.
                    jumpNextFragment(new CenterMoneyModifyPayPassFragment(moneyModel.getPayPassword(), new CenterMoneyModifyPayPassFragment.OnSetPayPassListener() {
                        @Override
                        public void OnSetPayPass() {
                            getData();
                        }
                    }), CenterMoneyModifyPayPassFragment.class.getName());
                } else {
                    getData();
                    Toast.makeText(mActivity, TextInfo.Net_Disconnect, Toast.LENGTH_SHORT).show();
                }
                break;
            case TYPE_FORGET_PASS:
                if (this.moneyModel != null) {
                    // A flag of 0 means no pay password yet, so there is nothing to recover and a
                    // toast asks for one instead.
                    if (moneyModel.getPayPassword() == 0) {
                        Toast.makeText(mActivity, R.string.pay_pwd_required, Toast.LENGTH_SHORT).show();
                    } else {
                        jumpNextFragment(new CenterMoneyForgotPayPassFragment(), CenterMoneyForgotPayPassFragment.class.getName());
                    }
                } else {
                    getData();
                    Toast.makeText(mActivity, TextInfo.Net_Disconnect, Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 获取钱包数据
     */
    private void getData() {
        // The dialog is stopped in both callbacks, including after a parse failure in onResponse.
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.getMyMoneyHome(new IHttpCallback() {
            @Override
            public void onResponse(String responseString) {

                try {
                    // Any exception from unwrapping, parsing or initData is printed and swallowed;
                    // moneyModel keeps its old value if parsing fails.
                    String data = NetworkUtils.getReturnData(mActivity, responseString);
                    moneyModel = JSON.parseObject(data, MyMoneyModel.class);
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFail(IOException e) {
                // On failure moneyModel keeps its previous value, null on first load, so the
                // password rows keep their no-data form.
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    /**
     * Rebuilds the balance and every row from moneyModel on each call and works with a null
     * moneyModel; the balance text is left as is when moneyModel or its money is null, and a money
     * value that is not an integer string makes parseInt throw before the rows are rebuilt.
     */
    private void initData() {
        // The server sends the balance in cents, shown in yuan to the cent, e.g. "1250" as 12.50.
        if (moneyModel != null && moneyModel.getMoney() != null) {
            //设置余额(以元为单位)
            tvMoney.setText(BaseUtil.ForceSetDoubleRoundTwo(Integer.parseInt(moneyModel.getMoney()) / 100.0));
        }

        if (mLists == null) {
            mLists = new ArrayList<>();
        }

        // Cleared rather than reallocated, so each rebuild replaces the earlier rows instead of
        // appending to them.
        mLists.clear();

        UserCenterModel emptyModel0 = new UserCenterModel();
        emptyModel0.setType(3005);
        mLists.add(emptyModel0);

        //数据填充
        UserCenterModel pay = new UserCenterModel();
        pay.setId(TYPE_PAY);
        pay.setName(getString(R.string.center_money_item_pay));
        pay.setIconId(R.drawable.ilong_money_item_pay);
        pay.setType(3004);
        mLists.add(pay);

        UserCenterModel emptyModel = new UserCenterModel();
        emptyModel.setType(3008);
        mLists.add(emptyModel);

        UserCenterModel modifyPass = new UserCenterModel();
        modifyPass.setId(TYPE_MODIFY_PASS);
        // Flag 0 gives the "set password" label; any other value, or no data yet, gives the
        // "modify password" label.
        if (moneyModel != null && moneyModel.getPayPassword() == 0) {
            modifyPass.setName(getString(R.string.center_money_item_setting_pass));
        } else {
            modifyPass.setName(getString(R.string.center_money_item_modify_pass));
        }
        modifyPass.setIconId(R.drawable.ilong_money_item_modify_pass);
        modifyPass.setType(3004);
        mLists.add(modifyPass);

        UserCenterModel emptyModel2 = new UserCenterModel();
        emptyModel2.setType(3008);
        mLists.add(emptyModel2);

        //已设置支付密码时才显示忘记密码选项
        if (moneyModel != null && moneyModel.getPayPassword() == 1) {
            // With flag 1 the list holds seven entries (spacer, pay, spacer, password, spacer,
            // forget, spacer); in every other case only the first five.
            UserCenterModel forgetPass = new UserCenterModel();
            forgetPass.setId(TYPE_FORGET_PASS);
            forgetPass.setName(getString(R.string.center_money_item_forget_pass));
            forgetPass.setIconId(R.drawable.ilong_money_item_forget_pass);
            forgetPass.setType(3004);
            mLists.add(forgetPass);

            UserCenterModel emptyModel3 = new UserCenterModel();
            emptyModel3.setType(3008);
            mLists.add(emptyModel3);
        }
        // The adapter is emptied first because initData runs again on every refresh and addDatas
        // would otherwise add a second copy.
        mAdapter.clearData();
        mAdapter.addDatas(mLists);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden hands the activity title and close-button color back to the screen now showing;
        // shown again restores this screen's look, as onResume does.
        if (hidden) {
            UserCenterActivity activity = (UserCenterActivity) mActivity;
            activity.setTitleVisible(true);
            activity.setChangeCloseBtnColor(false);
        } else {
            UserCenterActivity activity = (UserCenterActivity) mActivity;
            activity.setTitleVisible(false);
            activity.setChangeCloseBtnColor(true);
        }
    }

    /**
     * Lets the creator of this screen react when the user comes back from recharging; only the
     * recharge branch of clickItem calls it.
     */
    public interface OnMyMoneyBackListener {
        void OnMyMoneyBack();
    }
}
