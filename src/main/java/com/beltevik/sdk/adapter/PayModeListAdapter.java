/*
 * Lists payment modes in a RecyclerView. Each row shows the mode's name, icon and check image. A
 * row click passes the row's position to the listener given to the constructor. Every row's
 * pre-draw callback writes its measured height into one shared field, which callers read through
 * getItemHeight. selectedIndex decides only whether the first row is drawn selected.
 */
package com.beltevik.sdk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.modle.PayModeInfo;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.util.ArrayList;

public class PayModeListAdapter extends RecyclerView.Adapter<PayModeListAdapter.PayModeHolder> {

    /**
     * The constructor keeps the caller's list itself, so the item count and the rows follow that
     * list.
     */
    private ArrayList<PayModeInfo> payModeInfos;

    private Context context;

    private OnItemclickListener itemListener;

    private boolean isLand = true;

    public StateChange stateChange;

    /**
     * Stays 0 until a row reaches its first pre-draw pass. After that it holds the height of
     * whichever row drew last.
     */
    private int itemHeight;

    /**
     * With the default of 0, row 0 starts selected. Setting it to -1 clears that highlight on the
     * next binding.
     */
    private int selectedIndex =0;

    public PayModeListAdapter(ArrayList<PayModeInfo> payModeInfos,Context context,boolean isLand,OnItemclickListener onItemOnclickListener) {
        this.payModeInfos = payModeInfos;
        this.context =context;
        itemListener=onItemOnclickListener;
        this.isLand = isLand;
    }

    @Override
    public int getItemCount() {
        return payModeInfos.size();
    }

    @Override
    public void onBindViewHolder(PayModeHolder viewHolder, int postion) {
        Log.e("Tag","index: "+postion);
        viewHolder.modeName.setText(payModeInfos.get(postion).getPayModeName());
        viewHolder.payModeIcon.setBackgroundResource(payModeInfos.get(postion).getPayModeIcon());
        viewHolder.paySelectedIv.setBackgroundResource(R.drawable.ic_pay_check_status);
        // Only position 0 is ever marked selected, and only while selectedIndex is not -1; every
        // other binding clears it. Other index values do not move the highlight.
        viewHolder.itemView.setSelected(postion==0&&selectedIndex!=-1);

    }

    @Override
    public PayModeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout_ attributes in the XML are not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.ilong_pay_type_item_new,null);
        PayModeHolder payModeHolder = new PayModeHolder(itemView);
        return payModeHolder;
    }

    public int getItemHeight() {
        return itemHeight;
    }



    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The new value shows only when rows are bound again, and only row 0 reacts to it.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
 class PayModeHolder extends RecyclerView.ViewHolder{

     private ImageView payModeIcon;
     private TextView modeName;
     private ImageView paySelectedIv;

     public PayModeHolder(View itemView) {
         super(itemView);
         this.payModeIcon = (ImageView) itemView.findViewById(R.id.pay_type_item_icon_iv);
         this.modeName = (TextView) itemView.findViewById(R.id.pay_type_item_name_tv);
         this.paySelectedIv = (ImageView) itemView.findViewById(R.id.pay_type_item_selected_iv);
         itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // getPosition is read at click time, so the reported position reflects where the
                 // row sits then, not where it was bound.
                 itemListener.onItemClick(getPosition());
             }
         });
         // onPreDraw runs before every draw of the row, not just once.
         itemView.getViewTreeObserver().addOnPreDrawListener(
                 new ViewTreeObserver.OnPreDrawListener() {
                     @Override
                     public boolean onPreDraw() {
                         itemHeight = itemView.getMeasuredHeight();
                         // Returning true lets the draw go ahead.
                         return true;
                     }
                 });
     }
 }

    public interface OnItemclickListener{
        public void onItemClick(int position);
    };

    public interface StateChange{
        void onStateChange();
    }
}
