package com.beltevik.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseUtil {

	private static String lastToast;
	private static long lastToastTime;

	/** shows the text unless the same text was shown in the last two seconds */
	public static void showToastNotSame(Context context, String text, int duration) {
		long now = System.currentTimeMillis();
		if (text == null || (text.equals(lastToast) && now - lastToastTime < 2000)) {
			return;
		}
		lastToast = text;
		lastToastTime = now;
		Toast.makeText(context, text, duration).show();
	}

	public static boolean emailValidation(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** a login password: 6 to 16 characters, no spaces */
	public static boolean isRightPassword(String password) {
		return password != null && password.matches("^\\S{6,16}$");
	}

	public static boolean isLetterBegin(String text) {
		return text != null && text.length() > 0 && Character.isLetter(text.charAt(0)) && text.charAt(0) < 128;
	}

	/** at most length characters, and no spaces can be typed */
	public static void setInputLenWithNoBlank(EditText editText, int length) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length), new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				return source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
			}
		} });
	}

	public static void setInputLength(EditText editText, int length) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	/** counts down on the view ("59 s" …) and disables it until the time is up */
	public static void startCaptureTimeCount(final Context context, long millis, long interval, final TextView view) {
		final CharSequence text = view.getText();
		view.setEnabled(false);
		new CountDownTimer(millis, interval) {
			@Override
			public void onTick(long millisUntilFinished) {
				view.setText(millisUntilFinished / 1000 + " s");
			}

			@Override
			public void onFinish() {
				view.setText(text);
				view.setEnabled(true);
			}
		}.start();
	}

	/** two decimals, rounded half up: 12.5 → "12.50" */
	public static String ForceSetDoubleRoundTwo(double value) {
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** a time in milliseconds as date and time */
	public static String formatDateTime(String millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
	}
}
