/*
 * Binds a UserCenterModel into a user info row showing a name and an info text for type codes 3004
 * and 3006. The constructor resolves the two text views only for those view types, and refreshData
 * fills them only when the model's type is one of them. It also horizontally centers the title
 * when the row is the screenshot entry.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class CenterUserInfoItemHolder extends BaseHolder<UserCenterModel>{
    private Context mContext;
    private TextView tvName;
    private TextView tvInfo;
    private ImageView ivImg;

    public CenterUserInfoItemHolder(int layoutId, ViewGroup parent, int viewType) {
        super(layoutId, parent, viewType);
        mContext = itemView.getContext();
        // The single | evaluates both comparisons, and either type selects the two text views; no
        // image view is looked up for this row.
        if(viewType == 3006 | viewType == 3004){

            tvName = (TextView) itemView.findViewById(R.id.center_item_name);
            tvInfo = (TextView) itemView.findViewById(R.id.center_item_info);
        }
    }

    @Override
    public void refreshData(UserCenterModel data, int position) {
        super.refreshData(data, position);
        if(data.getInfo() == null){
            data.setInfo("");
        }
        if(data.getName() == null){
            data.setName("");
        }
        if(data.getType() == 3004 | data.getType() == 3006){
            tvName.setText(data.getName());
            tvInfo.setText(data.getInfo());

            // Center the screenshot entry's title horizontally
            if(mContext.getString(R.string.center_userinfo_screenshut).trim().equals(data.getName().trim())){
                // Both strings are trimmed before the comparison. The rule is added to the view's
                // current params and nothing here removes it, so a reused row keeps the centered
                // title on later binds.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tvName.setLayoutParams(lp);
            }
        }
    }

}
