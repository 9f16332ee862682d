/*
 * Binds a UserCenterModel to one row of the user center home list, where the views looked up and
 * filled depend on a numeric type code. The constructor resolves only the child views that its
 * viewType uses. refreshData then branches on the model's own getType to fill them, so the model
 * type must match the row's viewType for the needed fields to be non-null. For type 3002 the image
 * is loaded through GlideUtils, and taps on it go to the ItemClickListener, which has to be set
 * with setItemClickListener before such a row is tapped.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.helper.GlideUtils;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class CenterHomeItemHolder extends BaseHolder<UserCenterModel>{
    private Context mContext;
    private TextView tvName;
    private TextView tvInfo;
    private ImageView ivImg;

    public CenterHomeItemHolder(int layoutId, ViewGroup parent, int viewType) {
        super(layoutId, parent, viewType);
        mContext = itemView.getContext();
        // Types 3001, 3003 and 3007 use only the name view, 3009 adds the info text, and 3002,
        // 3004 and 3006 also get the image view; any other viewType leaves all three fields null.
        if(viewType == 3001){
            tvName = (TextView) itemView.findViewById(R.id.center_item_name);
        }else if(viewType == 3002){
            tvName = (TextView) itemView.findViewById(R.id.center_item_name);
            tvInfo = (TextView) itemView.findViewById(R.id.center_item_info);
            ivImg = (ImageView) itemView.findViewById(R.id.center_item_img);
        }else if(viewType == 3003){
            tvName = (TextView) itemView.findViewById(R.id.center_item_name);
        }else if(viewType == 3004){
            tvName = (TextView) itemView.findViewById(R.id.center_item_name);
            tvInfo = (TextView) itemView.findViewById(R.id.center_item_info);
            ivImg = (ImageView) itemView.findViewById(R.id.center_item_img);
        }else if(viewType == 3006){
            tvName = (TextView) itemView.findViewById(R.id.center_item_name);
            tvInfo = (TextView) itemView.findViewById(R.id.center_item_info);
            ivImg = (ImageView) itemView.findViewById(R.id.center_item_img);
        }else if(viewType == 3007){
            tvName = (TextView) itemView.findViewById(R.id.center_item_name);
        }else if(viewType == 3009){
            tvName = (TextView) itemView.findViewById(R.id.center_item_name);
            tvInfo = (TextView) itemView.findViewById(R.id.center_item_info);
        }

    }

    @Override
    public void refreshData(UserCenterModel data, int position) {
        super.refreshData(data, position);

        // Null name or info are replaced with empty strings on the model object itself, so the
        // change persists for later binds of the same instance.
        if(data.getInfo() == null){
            data.setInfo("");
        }
        if(data.getName() == null){
            data.setName("");
        }
        if(data.getType() == 3001){
            tvName.setText(data.getName());
        }else if(data.getType() == 3002){
            tvName.setText(data.getName());
            tvInfo.setText(data.getInfo());
            // URLs starting with "http" go to the remote loader, and anything else, including a
            // null URL, goes to the local variant of the GlideUtils loader.
            if(data.getImgUrl() != null && data.getImgUrl().startsWith("http")){
                GlideUtils.LoadDefaultOpinionCircleCornerImage(mContext, data.getImgUrl(), ivImg);
            }else{
                GlideUtils.LoadDefaultOpinionLocalCircleCornerImage(mContext, data.getImgUrl(), ivImg);
            }

            // A new listener is attached on every bind, and it reads clickListener only when
            // tapped, so a listener set after binding still takes effect.
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.clickAvatar();
                }
            });
        }else if(data.getType() == 3003){
            tvName.setText(data.getName());
        }else if(data.getType() == 3004){
            tvName.setText(data.getName());
            tvInfo.setText(data.getInfo());
            // Types 3004 and 3006 show a drawable resource id taken from the model rather than a
            // URL.
            ivImg.setImageResource(data.getIconId());
        }else if(data.getType() == 3006){
            tvName.setText(data.getName());
            tvInfo.setText(data.getInfo());
            ivImg.setImageResource(data.getIconId());
        }else if(data.getType() == 3007){
            tvName.setText(data.getName());
        }else if(data.getType() == 3009){
            tvName.setText(data.getName());
            tvInfo.setText(data.getInfo());
        }
    }

    /**
     * Receives avatar taps from type 3002 rows and stays null until setItemClickListener is
     * called.
     */
    private ItemClickListener clickListener;
    public interface ItemClickListener {
        void clickAvatar();
    }
    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
