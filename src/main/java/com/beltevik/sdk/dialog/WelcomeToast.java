/*
 * Builds a long-duration toast at the top of the screen that shows the given user name. The
 * constructor picks one of two themes before inflating the layout.
 */
package com.beltevik.sdk.dialog;

import android.content.Context;
import android.view.Gravity;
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
    private View view;
    /*
     * 布局加载器
     */
    private LayoutInflater inflater;

    public WelcomeToast(Context context,String userName) {
        super(context);
        // The theme is set on the caller's context before inflating, so the layout resolves its
        // styles against it; the context keeps this theme afterwards.
        if (IlongSDK.ISLONG) {
            context.setTheme(R.style.Ilong_Theme);
        } else {
            context.setTheme(R.style.HR_Theme);
        }
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.ly_toast_view, null);
        TextView userNameTv=(TextView)view.findViewById(R.id.ly_welcome_toast_username);
        // Two trailing spaces are appended to the name.
        userNameTv.setText(userName+"  ");
        this.setView(view);
        this.setGravity(Gravity.TOP,0,0);
        this.setDuration(Toast.LENGTH_LONG);
    }
}
