/*
 * Keeps one shared loading dialog in static fields. startProgressDialog builds it on first use and
 * shows it, stopProgressDialog dismisses it and clears the fields so the next start builds a new
 * one, and onWindowFocusChanged starts its three frame animations. setCloseTime dismisses the
 * shared dialog after a delay.
 */
package com.beltevik.sdk.usercenter.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.obrelin.sdk.common.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialogHelper extends Dialog {

    private static LoadingDialogHelper dialog = null;
    private static Context context;

    public LoadingDialogHelper(Context context) {
        super(context, R.style.dialog_loading);
    }

    public LoadingDialogHelper(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Acts on the shared static dialog rather than this instance, and runs on gaining and
        // losing focus alike.
        if (dialog != null) {
            try {
                ImageView iv1 = (ImageView) dialog.findViewById(R.id.iv_dialog_1);
                AnimationDrawable animationDrawable1 = (AnimationDrawable) iv1.getDrawable();
                animationDrawable1.start();
                ImageView iv2 = (ImageView) dialog.findViewById(R.id.iv_dialog_2);
                AnimationDrawable animationDrawable2 = (AnimationDrawable) iv2.getDrawable();
                animationDrawable2.start();
                ImageView iv3 = (ImageView) dialog.findViewById(R.id.iv_dialog_3);
                AnimationDrawable animationDrawable3 = (AnimationDrawable) iv3.getDrawable();
                animationDrawable3.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startProgressDialog(Context mContext) {
        context = mContext;
        try {
            // An existing dialog is reused as is, so a later context only replaces the static
            // field, not the dialog's own context.
            if (dialog == null) {
                dialog = new LoadingDialogHelper(mContext);
                dialog.setContentView(R.layout.ilong_layout_loading);
            }
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void stopProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            context = null;
        }
    }

    public void setCloseTime(int millis) {
        Timer t = new Timer();//millis毫秒后dialog消失
        // The task runs once on the Timer's own thread, then cancel ends that thread. The static
        // field is not cleared, so a later start shows the same dialog again.
        t.schedule(new TimerTask() {
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                t.cancel();
            }
        }, millis);
    }

}
