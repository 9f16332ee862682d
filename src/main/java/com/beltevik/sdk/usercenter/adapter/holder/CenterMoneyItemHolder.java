/*
 * Binds a UserCenterModel into a list row with a name, an info text and an icon, and handles only
 * type code 3004. The constructor looks up the views only when viewType is 3004, and refreshData
 * fills them only when the model's getType is also 3004, so models of any other type leave the row
 * untouched.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class CenterMoneyItemHolder extends BaseHolder<UserCenterModel>{
    private Context mContext;
    private TextView tvName;
    private TextView tvInfo;
    private ImageView ivImg;

    public CenterMoneyItemHolder(int layoutId, ViewGroup parent, int viewType) {
        super(layoutId, parent, viewType);
        mContext = itemView.getContext();
        if(viewType == 3004){
            tvName = (TextView) itemView.findViewById(R.id.center_item_name);
            tvInfo = (TextView) itemView.findViewById(R.id.center_item_info);
            ivImg = (ImageView) itemView.findViewById(R.id.center_item_img);
        }

    }

    @Override
    public void refreshData(UserCenterModel data, int position) {
        super.refreshData(data, position);

        // Missing name or info are written back to the model as empty strings before they are
        // displayed.
        if(data.getInfo() == null){
            data.setInfo("");
        }
        if(data.getName() == null){
            data.setName("");
        }
        if(data.getType() == 3004){
            tvName.setText(data.getName());
            tvInfo.setText(data.getInfo());
            ivImg.setImageResource(data.getIconId());
        }
    }

}
