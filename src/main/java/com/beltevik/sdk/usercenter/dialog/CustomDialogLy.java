/*
 * Builds a dialog from a fixed layout. Builder collects a message, a cancelable flag and up to two
 * buttons, each given as a string resource id with a listener; create then inflates the layout and
 * wires them up. A button whose text id is 0, the default, is hidden, so a dialog without a
 * setPositiveButton call shows no positive button.
 */
package com.beltevik.sdk.usercenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

/** A confirmation dialog: a message and up to two buttons, made by its Builder. */
public class CustomDialogLy extends Dialog {

	private CustomDialogLy(Activity activity) {
		super(activity, R.style.CustomDialogLy);
	}

	public static class Builder {

		private final Activity activity;
		/**
		 * String resource id that create passes to setText, so it must be set to a valid id before
		 * create is called.
		 */
		private int message;
		private boolean cancel = true;
		private int positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public void setMessage(int message) {
			this.message = message;
		}

		public void setCancel(boolean cancel) {
			this.cancel = cancel;
		}

		public void setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
		}

		public void setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
		}

		public CustomDialogLy create() {
			final CustomDialogLy dialog = new CustomDialogLy(activity);
			dialog.setContentView(R.layout.dialog_custom_layout_center);
			dialog.setCancelable(cancel);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			button(dialog, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			button(dialog, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * Hides the button when text is 0. Otherwise a tap dismisses the dialog and then, if a
		 * listener was given, calls it with this button's BUTTON_POSITIVE or BUTTON_NEGATIVE code.
		 */
		private static void button(final CustomDialogLy dialog, int id, int text, final DialogInterface.OnClickListener listener,
				final int which) {
			TextView button = (TextView) dialog.findViewById(id);
			if (text == 0) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
