package com.beltevik.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;

public class WelcomeToast extends Toast {
    /*
     * 布局
     */
    private View layout_2;
    /*
     * 布局加载器
     */
    private LayoutInflater inflater;

    public WelcomeToast(Context context,String UserName) {
        super(context);
        // The theme is set on the caller's context before inflating, so the layout takes its
        // attributes from the chosen theme.
        if (IlongSDK.ISLONG) {
            context.setTheme(R.style.Ilong_Theme);
        } else {
            context.setTheme(R.style.HR_Theme);
        }
        inflater = LayoutInflater.from(context);
        layout_2 = inflater.inflate(R.layout.ly_toast_view, null);
        TextView mUserName=(TextView)layout_2.findViewById(R.id.ly_welcome_toast_username);
        mUserName.setText(UserName+"  ");
        this.setView(layout_2);
        // 48 is Gravity.TOP: the toast sits at the top edge with no offset.
        this.setGravity(48,0,0);
        this.setDuration(Toast.LENGTH_LONG);
    }
}
