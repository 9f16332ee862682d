/*
 * Builds the dialog's views in code when a subclass is constructed: a vertical root with a bar of
 * cancel and submit buttons above a horizontal row that subclasses fill through wheel. Cancel only
 * dismisses; submit dismisses and then calls the subclass's onSubmit, which reads the wheels.
 * Builder holds the shared options and, through its self type, lets subclass builders chain the
 * shared setters while still returning their own type.
 */
package com.beltevik.sdk.usercenter.widget.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A picker shown as a dialog at the bottom of the screen: a bar with cancel and submit, and a
 * row of NumberPickers. The builders share the styling options.
 */
abstract class BasePickerView {

	protected final Dialog dialog;
	protected final LinearLayout wheels;

	BasePickerView(Builder<?> builder) {
		Activity activity = builder.activity;
		// Construction reads the builder's fields once, so setters called after build do not
		// change this dialog.
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// When true, a tap outside dismisses the dialog without calling onSubmit.
		dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(builder.bgColor);
		LinearLayout bar = new LinearLayout(activity);
		bar.setBackgroundColor(builder.titleBgColor);
		Button cancel = button(activity, builder.cancelText, builder.cancelColor, builder.subCalSize);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Final so the click handler can pass it to onSubmit as the view the listener receives.
		final Button submit = button(activity, builder.submitText, builder.submitColor, builder.subCalSize);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, so the dialog is already gone when onSubmit runs.
				dialog.dismiss();
				onSubmit(submit);
			}
		});
		// Zero width with weight 1 splits the bar evenly between the two buttons.
		bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels = new LinearLayout(activity);
		wheels.setGravity(Gravity.CENTER);
		root.addView(bar);
		root.addView(wheels);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// Anchored to the bottom and as wide as the screen, with the height of its content.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable(builder.bgColor));
		// Only the alpha byte of backgroundId is used, as the dim amount: the default 0x90000000
		// has alpha 0x90 = 144, giving 144 / 255 ≈ 0.56; its colour bytes are ignored.
		window.setDimAmount(((builder.backgroundId >>> 24) & 0xff) / 255f);
	}

	/**
	 * Gives each button a transparent background so the bar's titleBgColor shows behind it.
	 */
	private static Button button(Activity activity, String text, int color, int size) {
		Button button = new Button(activity);
		button.setText(text);
		button.setTextColor(color);
		button.setTextSize(size);
		button.setBackgroundColor(Color.TRANSPARENT);
		return button;
	}

	/** a wheel added to the row, its values set */
	protected NumberPicker wheel(boolean cyclic) {
		// Uses the dialog's context; cyclic decides whether scrolling past the last value wraps to
		// the first.
		NumberPicker wheel = new NumberPicker(dialog.getContext());
		wheel.setWrapSelectorWheel(cyclic);
		// Equal weight shares the row's width among the wheels that are laid out.
		wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	protected static void setValues(NumberPicker wheel, String[] values) {
		// Drops the old labels first, so changing the range never leaves an older, shorter label
		// array indexed past its end.
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		// Values become indexes 0 to length - 1; an empty array still gets the range 0 to 0.
		wheel.setMaxValue(Math.max(0, values.length - 1));
		// With no values, one empty label fills that single slot, so the wheel shows blank and its
		// value is 0.
		wheel.setDisplayedValues(values.length == 0 ? new String[] { "" } : values);
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Called after dismissal with the submit button; subclasses read their wheels here and report
	 * the choice.
	 */
	protected abstract void onSubmit(View submit);

	/**
	 * The unchecked casts return this as B, which holds as long as each subclass names itself as
	 * B, as OptionsPickerView.Builder does with Builder<Builder>.
	 */
	@SuppressWarnings("unchecked")
	abstract static class Builder<B extends Builder<B>> {

		final Activity activity;
		int backgroundId = 0x90000000;
		String submitText = "OK";
		String cancelText = "Cancel";
		int dividerColor;
		int subCalSize = 17;
		int submitColor = 0xff057dff;
		int cancelColor = 0xff057dff;
		int titleBgColor = 0xfff5f5f5;
		int bgColor = Color.WHITE;
		int contentSize = 18;
		boolean outSideCancelable = true;

		Builder(Activity activity) {
			this.activity = activity;
		}

		/** the dim colour around the dialog */
		public B setBackgroundId(int backgroundId) {
			this.backgroundId = backgroundId;
			return (B) this;
		}

		public B setSubmitText(String submitText) {
			this.submitText = submitText;
			return (B) this;
		}

		public B setCancelText(String cancelText) {
			this.cancelText = cancelText;
			return (B) this;
		}

		public B setDividerColor(int dividerColor) {
			this.dividerColor = dividerColor;
			return (B) this;
		}

		/** the text size of the bar's buttons, in sp */
		public B setSubCalSize(int subCalSize) {
			this.subCalSize = subCalSize;
			return (B) this;
		}

		public B setSubmitColor(int submitColor) {
			this.submitColor = submitColor;
			return (B) this;
		}

		public B setCancelColor(int cancelColor) {
			this.cancelColor = cancelColor;
			return (B) this;
		}

		public B setTitleBgColor(int titleBgColor) {
			this.titleBgColor = titleBgColor;
			return (B) this;
		}

		public B setBgColor(int bgColor) {
			this.bgColor = bgColor;
			return (B) this;
		}

		public B setOutSideCancelable(boolean outSideCancelable) {
			this.outSideCancelable = outSideCancelable;
			return (B) this;
		}
	}
}
