/*
 * Binds a UserCenterModel into a settings row showing a name, an info text and an icon drawable.
 * The three views are found once in the constructor regardless of viewType, and refreshData fills
 * all of them on every bind.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class CenterSafeSettingItemHolder extends BaseHolder<UserCenterModel> {
    private Context mContext;
    private TextView tvName, tvInfo;
    private ImageView ivImg;

    public CenterSafeSettingItemHolder(int layoutId, ViewGroup parent, int viewType) {
        super(layoutId, parent, viewType);
        mContext = itemView.getContext();
        tvName = (TextView) itemView.findViewById(R.id.center_item_name);
        tvInfo = (TextView) itemView.findViewById(R.id.center_item_info);
        ivImg = (ImageView) itemView.findViewById(R.id.center_item_img);

    }

    @Override
    public void refreshData(UserCenterModel data, int position) {
        super.refreshData(data, position);
        // Null name and info are replaced on the model with empty strings, so displaying the row
        // also alters the model.
        if (data.getInfo() == null) {
            data.setInfo("");
        }
        if (data.getName() == null) {
            data.setName("");
        }
        tvName.setText(data.getName());
        tvInfo.setText(data.getInfo());
        ivImg.setImageResource(data.getIconId());
    }
}
