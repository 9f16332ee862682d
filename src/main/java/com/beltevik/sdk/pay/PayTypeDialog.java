/*
 * Builds a full-width bottom-sheet dialog listing payment-type names, with a title and an optional
 * close icon. A caller configures the nested Builder and calls create, and a tapped row's position
 * is passed to the listener before the dialog closes.
 */
package com.beltevik.sdk.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.BottomDialogAdapterCenter;
import com.beltevik.sdk.usercenter.widget.MaxListView;

import java.util.List;

public class PayTypeDialog extends Dialog {
	public PayTypeDialog(Context context) {
		super(context);
	}

	public PayTypeDialog(Context context, int theme) {
		super(context, theme);
	}

	public interface OnBottomDialogItemClickListener {
		void onItemClick(final int position);
	}

	/**
	 * Only the setTitle methods return the builder, so the other setters must be called as
	 * separate statements before create.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private OnBottomDialogItemClickListener listener;
		private boolean isCancelBtn;
		private List<String> itemLists;

		public Builder(Context context) {
			this.context = context;
		}

		public void setItemLists(List<String> itemLists) {
			this.itemLists = itemLists;
		}

		public void setListener(OnBottomDialogItemClickListener listener) {
			this.listener = listener;
		}

		public void isHasCancelBtn(boolean b) {
			this.isCancelBtn = b;

		}

		public Builder setTitle(int titleId) {
			this.title = (String) context.getText(titleId);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * itemLists and listener should be set before create: the list feeds the adapter, and each
		 * row tap calls the listener.
		 */
		public PayTypeDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final PayTypeDialog bottomDialogLy = new PayTypeDialog(context,
					R.style.BottomDialogLy);
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_pay_type_popup, null);
			bottomDialogLy.setContentView(view);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			// Width is set to the full screen width in pixels so the bottom sheet spans the
			// display.
			layoutParams.width = context.getResources()
					.getDisplayMetrics().widthPixels;
			view.setLayoutParams(layoutParams);
			bottomDialogLy.getWindow().setGravity(Gravity.BOTTOM);
			bottomDialogLy.getWindow().setWindowAnimations(
					R.style.BottomDialog_Animation);
			bottomDialogLy.setCanceledOnTouchOutside(true);

			TextView showTitle = (TextView) view
					.findViewById(R.id.dialog_pay_type_popup_tv);
			showTitle.setText(title);
			view.findViewById(R.id.dialog_pay_type_popup_tv).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.dialog_pay_type_popup_close_iv)
					.setVisibility(isCancelBtn ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.dialog_pay_type_popup_close_iv)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bottomDialogLy.dismiss();
						}
					});
			MaxListView lvMaxListView = (MaxListView) view
					.findViewById(R.id.dialog_pay_type_popup_lv);
			// 设置当前listview的高度
			lvMaxListView.setListViewHeight(0.4f);
			BottomDialogAdapterCenter bottomDialogAdapter = new BottomDialogAdapterCenter(
					context, itemLists);

			lvMaxListView.setAdapter(bottomDialogAdapter);
			lvMaxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The listener runs before dismissal, so it receives the position while the
					// dialog is still showing.
					listener.onItemClick(position);
					bottomDialogLy.dismiss();
				}
			});
			return bottomDialogLy;
		}
	}

}
