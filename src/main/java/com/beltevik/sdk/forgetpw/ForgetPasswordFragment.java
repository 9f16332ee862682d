/*
 * Shows the root forgot-password screen: a list of four recovery options (phone, email, security
 * question, customer service) with divider rows between them. A tap looks up the tapped row's
 * model by position and opens the matching fragment through jumpNextFragment, then shows the
 * activity's back icon. While this screen is resumed, its view holds focus and a key listener, so
 * a hardware back key closes the whole activity instead of popping fragments.
 */
package com.beltevik.sdk.forgetpw;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.adapter.CenterMainAdapter;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.util.ArrayList;

public class ForgetPasswordFragment extends BaseFragment  {

    private Context context;
    private RecyclerView forgetRecyclerView;
    private CenterMainAdapter mAdapter;
    private LinearLayoutManager forgetViewManager;
    private ArrayList<Object> mLists;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        context = mActivity;
        View view = inflater.inflate(R.layout.ilong_user_center_home, container, false);

        initView(view);
        initData();
        initClick();
         return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Child fragments switch the back icon on, so it is hidden again whenever the list comes
        // back to the front.
        setBackIconVisible(false);
        // Re-arming in onResume lets the view regain focus after a child fragment was shown over
        // it. getView() is non-null here because onCreateView always returns the inflated view.
        handleBackBtn();
    }

    private void initView(View view) {
        ForgetPasswordActivity forgetActivity = (ForgetPasswordActivity) mActivity;
        forgetActivity.setHomeTitle(R.string.forget_password_title);
        forgetRecyclerView = (RecyclerView) view.findViewById(R.id.rv_center_home);
        forgetViewManager = new FullyLinearLayoutManager(context);
        forgetRecyclerView.setLayoutManager(forgetViewManager);
        mAdapter = new CenterMainAdapter(context);
        forgetRecyclerView.setAdapter(mAdapter);
        setBackIconVisible(false);
    }


    private void initData() {
        // Each call builds a fresh list and clears the adapter first, so a rebuilt view does not
        // duplicate rows.
        mLists = new ArrayList<Object>();
        mAdapter.clearData();
        UserCenterModel phoneModel = new UserCenterModel();
        // This id is what clickItem switches on. 4021 to 4024 map to phone, email, question and
        // service, in that order.
        phoneModel.setId(4021);
        phoneModel.setIconId(R.drawable.forget_password_phone);
        phoneModel.setName(getString(R.string.forget_password_phone));
        phoneModel.setType(3004);
        mLists.add(phoneModel);
        // 分割线
        UserCenterModel lineModel = new UserCenterModel();
        // Divider rows get a type but are never given an id here, so no case in clickItem is
        // written for them.
        lineModel.setType(3008);
        mLists.add(lineModel);
        UserCenterModel mailModel = new UserCenterModel();
        mailModel.setId(4022);
        mailModel.setIconId(R.drawable.forget_password_email);
        mailModel.setName(getString(R.string.forget_password_email));
        mailModel.setType(3004);
        mLists.add(mailModel);
        // 分割线
        UserCenterModel lineTwoModel = new UserCenterModel();
        lineTwoModel.setType(3008);
        mLists.add(lineTwoModel);
        UserCenterModel questionModel = new UserCenterModel();
        questionModel.setId(4023);
        questionModel.setIconId(R.drawable.forget_password_question);
        questionModel.setName(context.getResources().getString(R.string.forget_password_question));
        questionModel.setType(3004);
        mLists.add(questionModel);
        // 分割线
        UserCenterModel lineThreeModel = new UserCenterModel();
        lineThreeModel.setType(3008);
        mLists.add(lineThreeModel);
        UserCenterModel serviceModel = new UserCenterModel();
        serviceModel.setId(4024);
        serviceModel.setIconId(R.drawable.forget_password_service);
        serviceModel.setName(context.getResources().getString(R.string.forget_password_service));
        serviceModel.setType(3004);
        mLists.add(serviceModel);
        // The adapter gets the same list that onItemClicked indexes, so row positions and mLists
        // indexes line up, dividers included.
        mAdapter.addDatas(mLists);

    }

    private void initClick() {
        ItemClickSupport clickSupport = ItemClickSupport.addTo(forgetRecyclerView);
        clickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, View view, int position) {
                // The cast holds for every position because divider rows are UserCenterModel
                // instances too.
                UserCenterModel clickModel = (UserCenterModel) mLists.get(position);
                clickItem(clickModel);
            }
        });
    }

    @Override
    public void setBackIconVisible(boolean isVisible) {
        ForgetPasswordActivity parentActivity = (ForgetPasswordActivity) mActivity;
         parentActivity.setBackIconVisible(isVisible);
    }

    //  进入找回页面
    private void clickItem(UserCenterModel clickModel) {
        int itemId = clickModel.getId();
        switch (itemId) {
            case 4021:
                ForgetPhoneFragment forgetPhoneFragment = new ForgetPhoneFragment();
                jumpNextFragment(forgetPhoneFragment, ForgetPhoneFragment.class.getName());
                // The back icon is shown after the jump, so the parent activity's title bar offers
                // a way back from the chosen page.
                setBackIconVisible(true);
                break;
            case 4022:
                ForgetEMailFragment forgetEMailFragment = new ForgetEMailFragment();
                jumpNextFragment(forgetEMailFragment, ForgetEMailFragment.class.getName());
                setBackIconVisible(true);
                break;
            case 4023:
                ForgetQuestionFragment forgetQuestionFragment = new ForgetQuestionFragment();
                jumpNextFragment(forgetQuestionFragment, ForgetQuestionFragment.class.getName());
                setBackIconVisible(true);
                break;
            case 4024:
                ForgetServiceFragment forgetServiceFragment = new ForgetServiceFragment();
                jumpNextFragment(forgetServiceFragment, ForgetServiceFragment.class.getName());
                setBackIconVisible(true);
                break;
            default:
                break;
        }

    }
    private void handleBackBtn() {
        // A view must be focusable and hold focus before key events reach its OnKeyListener, so
        // both steps come before the listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is consumed. The key-down and all other keys return
                // false and are handled as usual.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }
}
