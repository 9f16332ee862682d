/*
 * Shows a twelve-key numeric pad in a grid and keeps the labels entered so far in a list. A digit
 * tap appends its label, the key at position 11 removes the last entry and the one at 9 changes
 * nothing; after any tap the listener gets the whole current list. Callers can also read, clear or
 * append to that same list, without the listener being told. In landscape the grid and each key
 * are made shorter.
 */
package com.beltevik.sdk.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.weltazo.tool.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class PassKeyBoardView extends RelativeLayout {

    /**
     * keyboardLists holds key labels by grid position; numLists holds entered labels in tap order.
     */
    private List keyboardLists;
    private List numLists = new ArrayList<>();
    private Context mContext;
    private GridView gridView;
    private OnClickPasskeyBoardListener mListener;

    /**
     * This constructor inflates nothing and leaves grid, labels and context null, so the view
     * stays empty; only the attribute constructor builds the keypad.
     */
    public PassKeyBoardView(Context context) {
        super(context);
    }

    public PassKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View view = View.inflate(context, R.layout.ilong_center_pass_keyboard, null);
        numLists = new ArrayList<>();
        keyboardLists = new ArrayList<>();
        gridView = (GridView) view.findViewById(R.id.gv_keybord);
        initView();
        // Added after initView so labels and adapter are in place first.
        addView(view);
    }

    private void initView() {
        // i runs 1 to 12, giving positions 0 to 8 the labels "1" to "9", position 9 "", position
        // 10 "0" and position 11 "".
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                keyboardLists.add(i + "");
            } else if (i == 10) {
                keyboardLists.add("");
            } else if (i == 11) {
                keyboardLists.add("0");
            } else if (i == 12) {
                keyboardLists.add("");
            }
        }

        // gridAdapter is a field initializer, which has already run when the constructor body
        // calls initView.
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a tap changes nothing, not even numLists.
                if (mListener != null) {
                    // Position 9 leaves the list unchanged but still notifies; position 11 on an
                    // empty list leaves it empty.
                    if (position == 9 || position == 11) {
                        if (position == 11) {
                            if (numLists.size()>0) {
                                numLists.remove(numLists.size()-1);
                            }

                        }
                    } else {
                        // Example: a tap at position 10 appends "0".
                        numLists.add(keyboardLists.get(position));
                    }
                    // The listener gets numLists itself, so changes it makes show up in getList
                    // and later taps.
                    mListener.onClick(numLists);
                }

            }
        });
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) gridView.getLayoutParams();
        // In landscape the grid fills the width and is 120dp tall.
        if (!DeviceUtil.isScreenOrientationPortrait(mContext)) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DeviceUtil.dip2px(mContext, 120);
            gridView.setLayoutParams(layoutParams);
        }

    }
    /**
     *@Description 清空已输入的内容
     **/
    public void clearInputLists() {
        numLists.clear();
    }
/**
 *@Description 外部设置
 *@para
 **/
    public void AddInput(String so) {
        // Appends without notifying the listener.
        numLists.add(so);
    }

    public List getList() {
        return numLists;
    }


    BaseAdapter gridAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return keyboardLists.size();
        }

        @Override
        public Object getItem(int position) {
            return keyboardLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_pass_keyboard, null);
                viewHolder = new ViewHolder();
                viewHolder.tvKey = (TextView) convertView.findViewById(R.id.item_pass_keyboard_tv);
                viewHolder.ivKey = (ImageView) convertView.findViewById(R.id.item_pass_keyboard_iv);
                viewHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.item_pass_keyboard_rl);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvKey.setText((String) keyboardLists.get(position));

            RelativeLayout.LayoutParams layoutParams = (LayoutParams) viewHolder.rlItem.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsChild = (LayoutParams) viewHolder.tvKey.getLayoutParams();
            // In landscape each key is 30dp tall, its label filling it at size 20.
            if (!DeviceUtil.isScreenOrientationPortrait(mContext)) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = DeviceUtil.dip2px(mContext, 30);
                viewHolder.rlItem.setLayoutParams(layoutParams);

                layoutParamsChild.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParamsChild.height = ViewGroup.LayoutParams.MATCH_PARENT;
                viewHolder.tvKey.setLayoutParams(layoutParamsChild);
                viewHolder.tvKey.setTextSize(20);

            }
            // Position 11 shows the keyboard_close icon over the tinted background.
            if (position == 11) {
                viewHolder.tvKey.setBackgroundColor(mContext.getResources().getColor(R.color.ilong_center_money_keyboard));
                viewHolder.ivKey.setVisibility(View.VISIBLE);
                viewHolder.ivKey.setImageResource(R.drawable.keyboard_close);

            } else if (position == 9) {
                viewHolder.tvKey.setBackgroundColor(mContext.getResources().getColor(R.color.ilong_center_money_keyboard));
                // Position 9 is disabled and shows no icon.
                viewHolder.tvKey.setEnabled(false);
                viewHolder.ivKey.setVisibility(View.GONE);
            } else {
                viewHolder.ivKey.setVisibility(View.GONE);
                viewHolder.tvKey.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ilong_pass_keyboard_num_bg));
            }
            return convertView;
        }
    };

    /**
     * Cached in the cell's tag so recycled cells skip findViewById.
     */
    public final class ViewHolder {
        public TextView tvKey;
        public ImageView ivKey;
        public RelativeLayout rlItem;
    }
    public void setOnClickPasskeyBoardListener(OnClickPasskeyBoardListener listener) {
        this.mListener = listener;
    }

    public interface OnClickPasskeyBoardListener {
        /**
         * Called after every handled tap with the current list of entered labels.
         */
        void onClick(List list);
    }


}
