/*
 * Backs the profile editing list, where UserCenterModel rows pick one of four layouts by type and
 * are bound through CenterUserInfoItemHolder. After rows are loaded, refreshAllData copies fields
 * of a CenterUserInfoModel into the info text of rows matched by UserInfoFragment id constants.
 * Along the way it turns codes and blank values into readable strings, then redraws every row.
 * Rows with other ids are left unchanged.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterUserInfoItemHolder;
import com.beltevik.sdk.usercenter.fragment.userInfo.UserInfoFragment;
import com.beltevik.sdk.usercenter.model.CenterUserInfoModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.weltazo.tool.Logd;

import java.util.ArrayList;

/**
 * @des 用户个人资料修改界面adapter;
 */
public class CenterUserInfoAdapter extends
        RecyclerView.Adapter<BaseHolder> {

    private ArrayList<Object> datas = new ArrayList<Object>();
    private Context context;

    public CenterUserInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logd.e("viewType=" + viewType);
        int layoutId = 0;
        if (viewType == 3005) {
            layoutId = R.layout.ilong_center_home_item_intervel;
        } else if (viewType == 3004) {
            layoutId = R.layout.ilong_center_userinfo_item_normal;
        } else if (viewType == 3008) {
            layoutId = R.layout.ilong_center_home_item_line;
        } else if (viewType == 3006) {
            layoutId = R.layout.ilong_center_userinfo_item_text_normal;
        }
        // Any type other than 3005, 3004, 3008 and 3006 yields a null holder.
        return layoutId != 0 ? new CenterUserInfoItemHolder(layoutId,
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
            // The cast fails for a non-UserCenterModel before the add, which keeps every stored
            // item castable in getItemViewType.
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

    public void clearData() {
        this.datas.clear();
        this.notifyDataSetChanged();
    }

    public void refreshAllData(CenterUserInfoModel infoModel) {
        try {
            // Rows are visited in list order. If the sex value throws NumberFormatException, the
            // loop stops at that row: earlier rows are updated, later rows keep their old text,
            // and the redraw below still runs.
            for (Object model : datas) {
                switch (((UserCenterModel) model).getId()) {
                    case UserInfoFragment.TYPE_USERNAME:
                        ((UserCenterModel) model).setInfo(infoModel.getUserName());
                        break;
                    case UserInfoFragment.TYPE_NICK:
                        ((UserCenterModel) model).setInfo(infoModel.getNickName());
                        break;
                    case UserInfoFragment.TYPE_UID:
                        ((UserCenterModel) model).setInfo(infoModel.getUid());
                        break;
                    case UserInfoFragment.TYPE_SEX: {
                        String sex = "";
                        // Sex is a numeric string: "1" shows male, "2" female and "0" the secret
                        // text. Any other number, such as "3", leaves sex empty, so the row shows
                        // blank.
                        switch (Integer.parseInt(infoModel.getSex())) {
                            case 0:
                                sex = context.getString(R.string.set_secret);
                                break;
                            case 1:
                                sex = context.getString(R.string.sex_male);
                                break;
                            case 2:
                                sex = context.getString(R.string.sex_female);
                                break;
                        }
                        ((UserCenterModel) model).setInfo(sex);
                        break;
                    }
                    case UserInfoFragment.TYPE_LOCATION:
                        // The single | evaluates both tests. A city that is empty or the literal
                        // text "null" shows the secret text. Otherwise province and city are
                        // joined by a space, so province A and city B give "A B".
                        if (TextUtils.isEmpty(infoModel.getCity())
                                | "null".equals(infoModel.getCity())) {
                            ((UserCenterModel) model).setInfo(context
                                    .getString(R.string.set_secret));
                        } else {
                            ((UserCenterModel) model).setInfo(infoModel
                                    .getProvince()
                                    + " "
                                    + infoModel.getCity());
                        }

                        break;
                    case UserInfoFragment.TYPE_AGE:
                        // The birthday is trimmed before the comparison, so " null " also counts
                        // as unset. The city check above does not trim.
                        if (TextUtils.isEmpty(infoModel.getBirthday())
                                || "null".equals(infoModel.getBirthday()
                                .trim())) {
                            ((UserCenterModel) model).setInfo(context
                                    .getString(R.string.set_secret));
                        } else {
                            ((UserCenterModel) model).setInfo(infoModel
                                    .getBirthday());
                        }

                        break;
                    case UserInfoFragment.TYPE_LEVEL:
                        ((UserCenterModel) model).setInfo(infoModel.getLevel() + "");
                        break;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        this.notifyDataSetChanged();
    }
}
