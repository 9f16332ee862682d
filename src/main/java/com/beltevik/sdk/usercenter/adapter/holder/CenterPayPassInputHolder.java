/*
 * Displays one character cell of a password input row, taking a String per position. The secret
 * flag is set at construction and can be changed with setSecret. refreshData uses that flag to
 * decide whether a non-blank value is masked, and uses the position to decide whether the
 * separator image shows.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

public class CenterPayPassInputHolder extends BaseHolder<String> {
    private Context mContext;
    private TextView tvName;
    private ImageView ivIntervel;

    private boolean secret = false;

    public CenterPayPassInputHolder(int layoutId, ViewGroup parent, int viewType, boolean secret) {
        super(layoutId, parent, viewType);
        this.secret = secret;

        mContext = itemView.getContext();
        tvName = (TextView) itemView.findViewById(R.id.ilong_center_tv_pass_input);
        ivIntervel = (ImageView) itemView.findViewById(R.id.ilong_center_tv_pass_intervel);

    }

    public void setSecret(boolean secret){
        this.secret = secret;
    }

    @Override
    public void refreshData(String data, int position) {
        super.refreshData(data, position);
        if(data == null){
            data = "";
        }
        String info = data;
        // Empty or whitespace-only values are shown as they are; anything else becomes a single
        // asterisk when secret is true, so "7" shows as "*".
        if(data.trim().length()>0){
            if(secret){
                info = "*";
            }
        }

        tvName.setText(info);

        // Position -1 hides the separator image, and any other position, including 0, shows it.
        if(position == -1){
            ivIntervel.setVisibility(View.GONE);
        }else{
            ivIntervel.setVisibility(View.VISIBLE);
        }
    }

}
