/*
 * Builds a dialog anchored to the bottom edge with an optional title, a list of text items and an
 * optional cancel row. The Builder only stores title, items, cancel flag and listener; create()
 * reads them once to inflate the layout, stretch it to the screen width and wire the views, so
 * every setter except setListener must run before create(). Tapping an item reports its position
 * and dismisses the dialog, while the cancel row only dismisses. Only the setTitle overloads
 * return the Builder for chaining.
 */
package com.beltevik.sdk.usercenter.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.BottomDialogAdapterCenter;

import java.util.List;

/**
 * 单个位置的dialog
 */
public class BottomDialogLy extends Dialog {


  public BottomDialogLy(Context context) {
    super(context);
  }

  public BottomDialogLy(Context context, int theme) {
    super(context, theme);
  }

  /**
   * Each create() call builds a new dialog from the values held at that moment.
   */
  public static class Builder {
    private Context context;
    private String title;
    private List<String> itemLists;
    private boolean isCancelBtn;


    public Builder(Context context) {
      this.context = context;
    }

    public void setItemLists(List<String> itemLists) {
      this.itemLists = itemLists;
    }

    public void setListener(OnBottomDialogItemClickListener listener) {
      this.listener = listener;
    }

    private OnBottomDialogItemClickListener listener;

    public void isHasCancelBtn(boolean isCancelBtn) {
      this.isCancelBtn = isCancelBtn;
    }

    public Builder setTitle(int title) {
      this.title = (String) context.getText(title);
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public BottomDialogLy create() {
      final BottomDialogLy bottomDialogLy = new BottomDialogLy(context, R.style.BottomDialogLy);
      View contentView = LayoutInflater.from(context).inflate(
          R.layout.dialog_content_bottom_list_center, null);
      // setContentView must come first: the view only gets layout params once it is attached to
      // the window's content, and getLayoutParams below relies on that.
      bottomDialogLy.setContentView(contentView);
      ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
      // Width is the full screen width in pixels, so the list spans edge to edge.
      layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
      contentView.setLayoutParams(layoutParams);
      bottomDialogLy.getWindow().setGravity(Gravity.BOTTOM);
      bottomDialogLy.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
      bottomDialogLy.setCanceledOnTouchOutside(true);

      // A null title hides the title row instead of showing empty text.
      if (title != null) {
        ((TextView) contentView
            .findViewById(R.id.tv_bottom_normal_dialog_title)).setText(title);
        contentView.findViewById(R.id.tv_bottom_normal_dialog_title).setVisibility(View.VISIBLE);
      } else {
        contentView.findViewById(R.id.tv_bottom_normal_dialog_title).setVisibility(View.GONE);
      }

      if (isCancelBtn) {
        contentView.findViewById(R.id.tv_bottom_normal_dialog_cancel).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.tv_bottom_normal_dialog_cancel)
            .setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Cancel dismisses without calling the listener.
                bottomDialogLy.dismiss();
              }
            });
      } else {
        contentView.findViewById(R.id.tv_bottom_normal_dialog_cancel).setVisibility(View.GONE);
      }
      MaxListView listView = (MaxListView) contentView
          .findViewById(R.id.lv_bottom_normal_dialog_listview);
      listView.setListViewHeight(0.4f);
      BottomDialogAdapterCenter adapter = new BottomDialogAdapterCenter(context, itemLists);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Log.d("TAG", "111111111+" + position);
          // listener is read from the Builder at tap time, so it may be set after create() but
          // must be non-null before an item is tapped.
          listener.onItemClick(position);
          bottomDialogLy.dismiss();
        }
      });

      return bottomDialogLy;
    }


  }

  /**
   * Receives the zero-based index into the list given to setItemLists.
   */
  public interface OnBottomDialogItemClickListener {

    void onItemClick(int position);
  }


}
