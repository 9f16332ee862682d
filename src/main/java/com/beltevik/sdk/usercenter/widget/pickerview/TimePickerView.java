/*
 * Builds six wheels for year, month, day, hour, minute and second in FIELDS order, hiding those
 * the type flags turn off. One listener shared by the year and month wheels keeps the day wheel's
 * range to the length of the chosen month. Starting values come from the builder's date or the
 * current time. On submit the wheels are read into a Calendar, pulled back to the range's start or
 * end when outside it, and passed to the listener as a Date.
 */
package com.beltevik.sdk.usercenter.widget.pickerview;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/** Picks a date (and, by type, a time) between the range's ends. */
public class TimePickerView extends BasePickerView {

	/**
	 * Index i of pickers, type and labels refers to FIELDS[i]; the code relies on 0 being year, 1
	 * month and 2 day.
	 */
	private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
			Calendar.MINUTE, Calendar.SECOND };
	private final Builder builder;
	private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

	private TimePickerView(Builder builder) {
		super(builder);
		this.builder = builder;
		Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
		for (int i = 0; i < FIELDS.length; i++) {
			pickers[i] = wheel(false);
			// A hidden wheel still holds a value, and submit still reads it.
			pickers[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
			// A label is added only for a shown wheel with non-empty text, and it goes right after
			// that wheel in the row.
			if (builder.labels[i] != null && !builder.labels[i].isEmpty() && builder.type[i]) {
				TextView label = new TextView(builder.activity);
				label.setText(builder.labels[i]);
				wheels.addView(label);
			}
		}
		// The year range comes from start and end when given, otherwise 1900 to 2100.
		pickers[0].setMinValue(builder.start != null ? builder.start.get(Calendar.YEAR) : 1900);
		pickers[0].setMaxValue(builder.end != null ? builder.end.get(Calendar.YEAR) : 2100);
		// Months are shown 1 to 12, one more than Calendar's zero-based MONTH.
		pickers[1].setMinValue(1);
		pickers[1].setMaxValue(12);
		// Hour, minute and second keep NumberPicker's default minimum of 0.
		pickers[3].setMaxValue(23);
		pickers[4].setMaxValue(59);
		pickers[5].setMaxValue(59);
		NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar month = Calendar.getInstance();
				month.clear();
				// Day 1 of the chosen month on a cleared Calendar; February 2024 then gives 29
				// days and February 2023 gives 28.
				month.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
				pickers[2].setMinValue(1);
				pickers[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		pickers[0].setOnValueChangedListener(monthLength);
		pickers[1].setOnValueChangedListener(monthLength);
		pickers[0].setValue(date.get(Calendar.YEAR));
		pickers[1].setValue(date.get(Calendar.MONTH) + 1);
		// Called once directly, since setValue does not fire the listener, so the day range fits
		// the starting month before the day is set.
		monthLength.onValueChange(pickers[1], 0, 0);
		// These are set only after the day range is fixed, so a starting day such as 31 is not
		// clamped by the default range.
		for (int i = 2; i < FIELDS.length; i++) {
			pickers[i].setValue(date.get(FIELDS[i]));
		}
	}

	@Override
	protected void onSubmit(View submit) {
		Calendar picked = Calendar.getInstance();
		// Clearing first leaves no stray milliseconds from the current time in the result.
		picked.clear();
		picked.set(pickers[0].getValue(), pickers[1].getValue() - 1, pickers[2].getValue(), pickers[3].getValue(),
				pickers[4].getValue(), pickers[5].getValue());
		// An out-of-range pick is replaced by the builder's own start or end Calendar: picking
		// 2030 with an end of 2025-12-31 reports that end.
		if (builder.start != null && picked.before(builder.start)) {
			picked = builder.start;
		} else if (builder.end != null && picked.after(builder.end)) {
			picked = builder.end;
		}
		builder.listener.onTimeSelect(picked.getTime(), submit);
	}

	public interface OnTimeSelectListener {

		void onTimeSelect(Date date, View v);
	}

	public static class Builder extends BasePickerView.Builder<Builder> {

		private final OnTimeSelectListener listener;
		/**
		 * Needs six entries, one per FIELDS index, because the constructor reads each of them; the
		 * default shows every wheel.
		 */
		private boolean[] type = { true, true, true, true, true, true };
		/**
		 * A null entry means that wheel gets no label.
		 */
		private String[] labels = new String[6];
		private boolean centerLabel = true;
		/**
		 * Kept by reference, not copied, so later changes to these Calendars reach the picker.
		 */
		private Calendar date, start, end;

		public Builder(Activity activity, OnTimeSelectListener listener) {
			super(activity);
			this.listener = listener;
		}

		/** which of year, month, day, hour, minute, second are shown */
		public Builder setType(boolean[] type) {
			this.type = type;
			return this;
		}

		public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
			labels = new String[] { year, month, day, hours, mins, seconds };
			return this;
		}

		public Builder isCenterLabel(boolean centerLabel) {
			this.centerLabel = centerLabel;
			return this;
		}

		public Builder setDate(Calendar date) {
			this.date = date;
			return this;
		}

		public Builder setRangDate(Calendar start, Calendar end) {
			this.start = start;
			this.end = end;
			return this;
		}

		public Builder setContentSize(int contentSize) {
			this.contentSize = contentSize;
			return this;
		}

		public TimePickerView build() {
			return new TimePickerView(this);
		}
	}
}
