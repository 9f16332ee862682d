/*
 * Renders one CenterOrderModel as an order list row showing the game icon, game name, product
 * name, payment status and amount. The constructor resolves every view once, and refreshData fills
 * them on each bind. The icon is loaded through GlideUtils, the status text and color are chosen
 * from the status code, and the amount is scaled and formatted before display.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.helper.GlideUtils;
import com.beltevik.sdk.usercenter.model.CenterOrderModel;
import com.beltevik.util.BaseUtil;

public class CenterOrderItemHolder extends BaseHolder<CenterOrderModel>{
    private Context mContext;
    private ImageView ivImg;
    private TextView tvName,tvInfo,tvPlatform,tvStatus,tvMoney;
    private ImageView ivLine;

    public CenterOrderItemHolder(int layoutId, ViewGroup parent, int viewType) {
        super(layoutId, parent, viewType);
        mContext = itemView.getContext();
        ivImg = (ImageView) itemView.findViewById(R.id.center_item_order_img);
        tvName = (TextView) itemView.findViewById(R.id.center_item_order_name);
        tvInfo = (TextView) itemView.findViewById(R.id.center_item_order_game_tool);
        tvPlatform = (TextView) itemView.findViewById(R.id.center_item_order_platform);
        tvStatus = (TextView) itemView.findViewById(R.id.center_item_order_status);
        tvMoney = (TextView) itemView.findViewById(R.id.center_item_order_money);
        ivLine = (ImageView) itemView.findViewById(R.id.center_item_order_line);
    }

    @Override
    public void refreshData(CenterOrderModel data, int position) {
        super.refreshData(data, position);

        GlideUtils.LoadDefaultOpinionCircleCornerImage(mContext, data.getGameIcon(), ivImg);
        tvName.setText(data.getGameName());
        tvInfo.setText(data.getProductName());
        // Only status 200 gets the success text and color; every other value is shown with the
        // in-payment text and the fail color.
        if(data.getStatus() == 200){
            tvStatus.setText(R.string.payment_success);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.center_order_pay_success));
        }else{
            tvStatus.setText(R.string.order_in_payment);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.center_order_pay_fail));
        }
        // The amount is divided by 100.0 before formatting, so a stored 1999 becomes 19.99. That
        // value goes through BaseUtil.ForceSetDoubleRoundTwo and is prefixed with ¥.
        tvMoney.setText("¥"+ BaseUtil.ForceSetDoubleRoundTwo(data.getAmount()/100.0));
    }

}
