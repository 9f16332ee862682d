/*
 * Builds a dialog anchored to the bottom of the screen whose rows are added one by one; each row
 * dismisses the dialog and reports its number to a listener. Calls must go in order: builder
 * first, then any setters and addSheetItem calls, then show. Every method after builder uses the
 * dialog and content fields that builder creates.
 */
package com.beltevik.sdk.usercenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

/** A sheet of actions at the bottom of the screen, with a cancel row. */
public class ActionSheetDialog {

	private final Activity activity;
	/**
	 * Null until builder runs.
	 */
	private Dialog dialog;
	private LinearLayout content;

	public ActionSheetDialog(Activity activity) {
		this.activity = activity;
	}

	public ActionSheetDialog builder() {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_view_actionsheet, null);
		content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// Anchors the window to the bottom edge, stretches it to full width and sizes its height
		// to the rows.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Row numbers start at 1 and follow insertion order, so the third added row reports 3. The
		// number counts the content layout's children, so any view the layout already holds shifts
		// the numbering.
		final int which = content.getChildCount() + 1;
		TextView item = new TextView(activity);
		item.setText(text);
		item.setTextColor(Color.parseColor(color.getName()));
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		// Converts 14 dp of padding to pixels; at density 2.0 this gives 28 px.
		int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
		item.setPadding(padding, padding, padding, padding);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the dialog first, then calls the listener with this row's number.
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public interface OnSheetItemClickListener {

		void onClick(int which);
	}

	public enum SheetItemColor {
		/**
		 * Colour text in #RRGGBB form, parsed by Color.parseColor when a row is added.
		 */
		Red("#FD4A2E");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
