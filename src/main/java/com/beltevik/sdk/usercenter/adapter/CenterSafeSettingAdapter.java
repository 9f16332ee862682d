/*
 * Backs the security settings list, where each UserCenterModel row stands for one bindable item
 * (phone, mail, question or ID card), identified by CenterSafeSettingFragment constants. Rows are
 * loaded with addData or addDatas. refreshAllData then fills each row's info text from a
 * SafeHomeModel and the user info held in IlongSDK, and redraws the whole list. Every row uses the
 * same layout through CenterSafeSettingItemHolder, while getItemViewType still reports each
 * model's type.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterSafeSettingItemHolder;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeSettingFragment;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.weltazo.tool.Logd;

import java.util.ArrayList;

/**
 * @des 用户安全设置界面adapter;
 */
public class CenterSafeSettingAdapter extends
        RecyclerView.Adapter<BaseHolder> {

    private ArrayList<Object> datas = new ArrayList<Object>();
    private Context context;
    private String textSetTitle;

    public CenterSafeSettingAdapter(Context context) {
        this.context = context;
        // Resolved once here and reused as the info text for every row that is not yet bound.
        textSetTitle = context.getString(R.string.text_unsetting);

    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logd.e("viewType=" + viewType);
        return new CenterSafeSettingItemHolder(R.layout.ilong_center_safe_setting_item,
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

    @Override
    public int getItemViewType(int position) {
        UserCenterModel model = (UserCenterModel) this.datas.get(position);
        return model.getType();
    }

    public void addData(Object data) {
        if (data != null && this.datas != null) {
            UserCenterModel model = (UserCenterModel) data;
            this.datas.add(data);
            this.notifyItemChanged(this.datas.size() - 1);
        }
    }

    public void addDatas(ArrayList<Object> data) {
        if (data != null && this.datas != null && data.size() != 0) {
            this.datas.addAll(0, data);
            this.notifyDataSetChanged();
        }
    }

    public void refreshAllData(SafeHomeModel infoModel) {
        try {
            for (Object model : datas) {
                // Rows whose id matches none of these cases keep their current info text.
                switch (((UserCenterModel) model).getId()) {
                    // A bound phone shows the number itself. The mail and question rows show an
                    // empty string when bound.
                    case CenterSafeSettingFragment.TYPE_PHONE:
                        ((UserCenterModel) model)
                                .setInfo(infoModel.isBindMobile() ? IlongSDK
                                        .mUserInfo.getPhone() : textSetTitle);
                        break;
                    case CenterSafeSettingFragment.TYPE_MAIL:
                        ((UserCenterModel) model).setInfo(infoModel
                                .isBindEmail() ? "" : textSetTitle);
                        break;
                    case CenterSafeSettingFragment.TYPE_QUESTION:
                        ((UserCenterModel) model).setInfo(infoModel
                                .isBindQuestion() ? "" : textSetTitle);
                        break;
                    // The ID card row depends on the user's verify flag being exactly "1", not on
                    // the SafeHomeModel.
                    case CenterSafeSettingFragment.TYPE_IDCARD:
                        ((UserCenterModel) model)
                                .setInfo(IlongSDK.mUserInfo.getVerify().equals(
                                        "1") ? "" : textSetTitle);
                        break;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Runs even after a caught NumberFormatException, so rows updated before the exception are
        // still shown.
        this.notifyDataSetChanged();
    }

    public void clearData() {
        this.datas.clear();
        this.notifyDataSetChanged();
    }
}
