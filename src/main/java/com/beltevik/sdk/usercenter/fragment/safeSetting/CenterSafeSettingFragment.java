/*
 * Shows the safety-settings home: a list of four items (phone, mail, security question, ID card)
 * whose bind state is loaded from the server into CenterSafeSettingAdapter. onCreateView runs
 * initView, initData and initClick. initData fills mLists and the adapter, then getData fetches
 * the state and closes the loading dialog that initData opened. Tapping an item opens the matching
 * sub-page and hands it a callback that reloads the home data and notifies the host through
 * OnSettingChangeListener.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.adapter.CenterSafeSettingAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 保护个人信息的安全设置首页
 */
@SuppressLint("ValidFragment")
public class CenterSafeSettingFragment extends BaseFragment {
    /**
     * Item ids stored on each UserCenterModel and matched in clickItem; they only need to differ
     * from each other.
     */
    public static final int TYPE_PHONE = 2001;
    public static final int TYPE_IDCARD = 2002;
    public static final int TYPE_MAIL = 2003;
    public static final int TYPE_QUESTION = 2004;
    private Context context;
    private RecyclerView rvSettings;//列表
    private LinearLayoutManager centerViewManager;
    /**
     * Holds the items in display order, and a clicked adapter position indexes into it, so
     * positions 0 to 3 are phone, mail, question and ID card.
     */
    private ArrayList<Object> mLists;
    private CenterSafeSettingAdapter mAdapter;
    /**
     * Starts as an empty model so that an item tapped before getData returns passes default flags;
     * each successful getData replaces it.
     */
    private SafeHomeModel homeModel = new SafeHomeModel();
    /**
     * Set by the constructor and may be null; each sub-page callback checks it before use.
     */
    private OnSettingChangeListener mSettingChangeListener; //设置刷新变化页面

    @SuppressLint("ValidFragment")
    public CenterSafeSettingFragment(OnSettingChangeListener onSettingChangeListener) {
        mSettingChangeListener = onSettingChangeListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.ilong_user_center_safe_setting, container, false);
        context = mActivity;
        //view的初始化
        initView(rootView);
        //数据初始化
        initData();
        //点击绑定
        initClick();
        return rootView;
    }

    /**
     * view初始化
     *
     * @param view
     */
    private void initView(View view) {
        //设置标题
        setUserCenterTitle(R.string.center_item_safe);
        rvSettings = (RecyclerView) view.findViewById(R.id.rv_center_home);
        centerViewManager = new FullyLinearLayoutManager(context);
        rvSettings.setLayoutManager(centerViewManager);
        mAdapter = new CenterSafeSettingAdapter(context);
        rvSettings.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        // Leaving this page restores the main user-center title and hides the back icon.
        setUserCenterMainTitle();
        setBackIconVisible(false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sub-pages change the shared title bar, so coming back re-shows the back icon and this
        // page's title.
        setBackIconVisible(true);
        setUserCenterTitle(R.string.center_item_safe);
    }

    /**
     * 点击事件
     */
    private void initClick() {
        // item点击事件
        ItemClickSupport clickSupport = ItemClickSupport.addTo(rvSettings);
        clickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, View view, int position) {
                // The cast holds because initData puts only UserCenterModel objects in mLists.
                // Example: position 2 gives the question item, id 2004.
                UserCenterModel model = (UserCenterModel) mLists.get(position);
                clickItem(model);
            }
        });
    }

    /**
     * 点击每个子项的跳转事件
     *
     * @param model
     */
    void clickItem(UserCenterModel model) {
        // Each sub-page gets its own callback that reloads the home data with getData and then
        // notifies mSettingChangeListener if one is set. The ID-card page opens without data; the
        // phone, mail and question pages receive their current bind flag from homeModel.
        switch (model.getId()) {
            case TYPE_PHONE:
                //手机验证
                jumpNextFragmentWithData(new CenterSafePhoneFragment(new OnSafeSettingBackListener() {
                    @Override
                    public void OnSafeSettingBack() {
                        //绑定成功需要刷新界面
                        getData();
                        if (null != mSettingChangeListener) {
                            mSettingChangeListener.OnSettingChange();
                        }
                    }
                }), CenterSafePhoneFragment.class.getName(), homeModel.isBindMobile());
                break;
            case TYPE_IDCARD:
                //身份验证
                jumpNextFragment(new CenterSafeIDCardFragment(new OnSafeSettingBackListener() {
                    @Override
                    public void OnSafeSettingBack() {
                        //绑定成功需要刷新界面
                        getData();
                        if (null != mSettingChangeListener) {
                            mSettingChangeListener.OnSettingChange();
                        }
                    }
                }), CenterSafeIDCardFragment.class.getName());
                break;
            case TYPE_MAIL:
                //邮箱验证
                jumpNextFragmentWithData(new CenterSafeMailFragment(new OnSafeSettingBackListener() {
                    @Override
                    public void OnSafeSettingBack() {
                        //绑定成功需要刷新界面
                        getData();
                        if (null != mSettingChangeListener) {
                            mSettingChangeListener.OnSettingChange();
                        }
                    }
                }), CenterSafeMailFragment.class.getName(), homeModel.isBindEmail());
                break;
            case TYPE_QUESTION:
                //设置密保问题
                jumpNextFragmentWithData(new CenterSafeQuestionFragment(new OnSafeSettingBackListener() {
                    @Override
                    public void OnSafeSettingBack() {
                        // Pops back to the back-stack entry named after this class (flag 0 keeps
                        // that entry itself) before refreshing, which removes any pages the
                        // question flow opened above it.
                        mActivity.getFragmentManager().popBackStackImmediate(CenterSafeSettingFragment.class.getName(), 0);
                        //绑定成功需要刷新界面
                        getData();
                        if (null != mSettingChangeListener) {
                            mSettingChangeListener.OnSettingChange();
                        }
                    }
                }), CenterSafeQuestionFragment.class.getName(), homeModel.isBindQuestion());
                break;
            default:
                break;

        }
    }

    /**
     * 获取安全页面的信息
     */
    private void getData() {
        // Only a non-null result from getReturnData is parsed and pushed to the adapter. The
        // loading dialog is stopped on every outcome, including a network failure, which shows no
        // message.
        LySdkUserApi.getSafeSettingHome(new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                //判断是否为空
                String jsonStr = NetworkUtils.getReturnData(mActivity, response);
                if (jsonStr != null) {
                    homeModel = JSON.parseObject(jsonStr, SafeHomeModel.class);
                    //刷新所有数据
                    mAdapter.refreshAllData(homeModel);
                }
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFail(IOException e) {
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // 加载加载弹窗
        LoadingDialogHelper.startProgressDialog(mActivity);

        // A fresh list replaces any earlier one and the adapter is cleared first, so re-creating
        // the view does not duplicate items.
        mLists = new ArrayList<>();
        mAdapter.clearData();
        UserCenterModel phoneModel = new UserCenterModel();
        //设置ID
        phoneModel.setId(TYPE_PHONE);
        phoneModel.setIconId(R.drawable.ilong_center_safe_phone);
        phoneModel.setName(context.getResources().getString(R.string.center_safe_setting_phone_item));
        //手机图标及文字
        mLists.add(phoneModel);
        UserCenterModel mailModel = new UserCenterModel();
        mailModel.setId(TYPE_MAIL);
        mailModel.setIconId(R.drawable.ilong_center_safe_mail);
        mailModel.setName(context.getResources().getString(R.string.center_safe_setting_mail));
        //邮箱图标及文字
        mLists.add(mailModel);
        UserCenterModel questionModel = new UserCenterModel();
        questionModel.setId(TYPE_QUESTION);
        questionModel.setIconId(R.drawable.ilong_center_safe_question);
        questionModel.setName(context.getResources().getString(R.string.center_safe_setting_question));
        //问题图标及文字
        mLists.add(questionModel);

        UserCenterModel idCardModel = new UserCenterModel();
        idCardModel.setId(TYPE_IDCARD);
        idCardModel.setIconId(R.drawable.ilong_center_safe_idcard);
        idCardModel.setName(context.getResources().getString(R.string.center_safe_setting_idcard));
        //身份证图标及文字
        mLists.add(idCardModel);
        // The same item objects go to the adapter, and getData then fills in their bind state.
        mAdapter.addDatas(mLists);

        getData();
    }

    /**
     * 安全变化回调
     */
    public interface OnSettingChangeListener {
        /**
         * Implemented by the host to learn that a binding on this page has changed.
         */
        public void OnSettingChange();
    }

    /**
     * 回调页面传递数据，通知刷新页面
     */
    public interface OnSafeSettingBackListener {
        /**
         * Passed to each sub-page, which calls it after a successful change.
         */
        public void OnSafeSettingBack();
    }

}
