/*
 * Shows two wheels: the first lists the top-level items by their picker text, the second the
 * sub-items of whichever top-level index is selected. setPicker fills both; after that, each
 * change of the first wheel refills the second and moves it back to index 0. On submit the
 * listener gets both indexes and always 0 as the third.
 */
package com.beltevik.sdk.usercenter.widget.pickerview;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.beltevik.sdk.modle.AddressPickBean;

import java.util.ArrayList;

/** Picks an option and one of its sub-options (a province and one of its cities). */
public class OptionsPickerView extends BasePickerView {

	private final Builder builder;
	private final NumberPicker options1;
	private final NumberPicker options2;
	/**
	 * Indexed like the first wheel: entry i holds the sub-items of top-level item i.
	 */
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();

	private OptionsPickerView(Builder builder) {
		super(builder);
		this.builder = builder;
		options1 = wheel(builder.cyclic1);
		options2 = wheel(builder.cyclic2);
		options1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				showOptions2(newVal, 0);
			}
		});
	}

	public void setPicker(ArrayList<AddressPickBean> options1Items, ArrayList<ArrayList<String>> options2Items) {
		this.options2Items = options2Items;
		String[] names = new String[options1Items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = options1Items.get(i).getPickerViewText();
		}
		setValues(options1, names);
		// The saved selection is clamped to the last item: option1 = 5 with 3 items selects index
		// 2.
		options1.setValue(Math.min(builder.option1, options1.getMaxValue()));
		// Fills the second wheel for the selected top-level item, restoring option2 with the same
		// clamp.
		showOptions2(options1.getValue(), builder.option2);
	}

	private void showOptions2(int option1, int selected) {
		// A top-level index with no sub-list, as when options2Items is shorter than the first
		// list, gives an empty second wheel.
		ArrayList<String> items = option1 < options2Items.size() ? options2Items.get(option1) : new ArrayList<String>();
		setValues(options2, items.toArray(new String[items.size()]));
		// With an empty sub-list the maximum is 0, so the selection falls to 0.
		options2.setValue(Math.min(selected, options2.getMaxValue()));
	}

	@Override
	protected void onSubmit(View submit) {
		// Both values are indexes into the given lists, not labels.
		builder.listener.onOptionsSelect(options1.getValue(), options2.getValue(), 0, submit);
	}

	public interface OnOptionsSelectListener {

		void onOptionsSelect(int options1, int options2, int options3, View v);
	}

	public static class Builder extends BasePickerView.Builder<Builder> {

		private final OnOptionsSelectListener listener;
		private boolean cyclic1, cyclic2;
		/**
		 * Starting indexes, applied when setPicker runs, not at build.
		 */
		private int option1, option2;

		public Builder(Activity activity, OnOptionsSelectListener listener) {
			super(activity);
			this.listener = listener;
		}

		public Builder setContentTextSize(int contentTextSize) {
			contentSize = contentTextSize;
			return this;
		}

		public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
			this.cyclic1 = cyclic1;
			this.cyclic2 = cyclic2;
			return this;
		}

		public Builder setSelectOptions(int option1, int option2, int option3) {
			this.option1 = option1;
			this.option2 = option2;
			return this;
		}

		public OptionsPickerView build() {
			return new OptionsPickerView(this);
		}
	}
}
