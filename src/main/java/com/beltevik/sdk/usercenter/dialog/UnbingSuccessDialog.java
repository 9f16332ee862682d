/*
 * Builds a dialog from an inflated layout that holds three tappable text views. Each tap closes
 * the dialog if it is showing, then reports index 0, 1 or 2 to the listener passed to builder.
 * builder must run before setCancelable, setFirstBtnText, setSecondBtnText or show, because those
 * use the dialog and views it creates. Every setter returns this so calls can be chained.
 */
package com.beltevik.sdk.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

public class UnbingSuccessDialog {


    private TextView bind_another_phhone;
    private TextView bind_email;
    private TextView set_question;
    /**
     * Set by builder and called from all three click handlers, so it must be non-null before any
     * view is tapped.
     */
    public OnBindClickListener mBindClickListener;

    private Context context;
    private Dialog dialog;

    public UnbingSuccessDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call inflates a fresh layout and creates a new Dialog, replacing the views and dialog
     * held by the fields.
     */
    public UnbingSuccessDialog builder(OnBindClickListener iBindClickListener) {
        mBindClickListener = iBindClickListener;
        // 获取Dialog布局
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's size comes from the LayoutParams given to
        // addContentView below: full width and wrapped height.
        View view = inflater.inflate(R.layout.dialog_unbind_phone, null);

        bind_another_phhone = view.findViewById(R.id.bind_another_phhone);
        bind_email = view.findViewById(R.id.bind_email);
        set_question = view.findViewById(R.id.set_question);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bind_another_phhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a new screen opened by the
                // listener is not left underneath it.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                mBindClickListener.OnBindClick(0);
            }
        });
        bind_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                mBindClickListener.OnBindClick(1);
            }
        });
        set_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                mBindClickListener.OnBindClick(2);
            }
        });
        return this;
    }

    public UnbingSuccessDialog setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }


    /**
     * Any exception from setText is printed and not rethrown, and this is returned either way.
     */
    public UnbingSuccessDialog setFirstBtnText(String str) {
        try {
            bind_another_phhone.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public UnbingSuccessDialog setSecondBtnText(String str) {
        try {
            bind_email.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }


    /**
     * Any exception thrown by dialog.show is printed and not rethrown, so the caller gets no
     * signal that the dialog failed to appear.
     */
    public void show() {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * index is 0 for the first view, 1 for the second and 2 for the third.
     */
    public interface OnBindClickListener {
        void OnBindClick(int index);
    }

}
