/*
 * Shows one name and info pair from a UserCenterModel in an order detail row. All three views are
 * looked up once in the constructor, whatever the viewType. refreshData then copies the model's
 * name and info straight into the text views, with no empty-string substitution for null values as
 * the other holders here do.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class CenterOrderDetailItemHolder extends BaseHolder<UserCenterModel>{
    private Context mContext;
    private TextView tvName;
    private TextView tvInfo;
    private ImageView ivLine;

    public CenterOrderDetailItemHolder(int layoutId, ViewGroup parent, int viewType) {
        super(layoutId, parent, viewType);
        mContext = itemView.getContext();
        tvName = (TextView) itemView.findViewById(R.id.center_item_name);
        tvInfo = (TextView) itemView.findViewById(R.id.center_item_info);
        ivLine = (ImageView) itemView.findViewById(R.id.center_item_line);
    }

    @Override
    public void refreshData(UserCenterModel data, int position) {
        super.refreshData(data, position);

        tvName.setText(data.getName());
        tvInfo.setText(data.getInfo());
    }

}
