/*
 * Builds the six boxes and the hidden input in the constructor and watches the input. The boxes
 * only mirror the input's length; the password itself is read from the input.
 */
package com.beltevik.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

/**
 * The 6-digit pay password: six boxes show the digits typed into a hidden input; the sixth digit
 * hands the password to CheckPassworldResult.onSuccess, closing hands it a cancel to onFail.
 * uid and access_token name the account whose password is asked for.
 */
public class LyPayPassworldDialog extends Dialog {

	/**
	 * The number of digits and of boxes; the boxes array must hold this many views.
	 */
	private static final int LENGTH = 6;
	private final EditText input;

	public LyPayPassworldDialog(final Activity activity, int theme, String uid, String access_token,
			final CheckPassworldResult result) {
		super(activity, theme);
		setContentView(R.layout.ilong_activity_pay_passworld);
		// Keeps the keyboard up while the dialog shows, since the input itself is hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		final TextView[] boxes = { (TextView) findViewById(R.id.ilong_activity_passworld_tv1),
				(TextView) findViewById(R.id.ilong_activity_passworld_tv2),
				(TextView) findViewById(R.id.ilong_activity_passworld_tv3),
				(TextView) findViewById(R.id.ilong_activity_passworld_tv4),
				(TextView) findViewById(R.id.ilong_activity_passworld_tv5),
				(TextView) findViewById(R.id.ilong_activity_passworld_tv6) };
		input = (EditText) findViewById(R.id.passworld_input);
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				for (int i = 0; i < LENGTH; i++) {
					// Box i is masked when i is below the typed length. With 3 digits typed, boxes
					// 0 to 2 show the mark and boxes 3 to 5 are empty.
					boxes[i].setText(i < s.length() ? "\u25CF" : "");
				}
				if (s.length() == LENGTH) {
					// Dismissed before the callback, so the callback may open another dialog on
					// top.
					dismiss();
					result.onSuccess(s.toString());
				}
			}
		});
		findViewById(R.id.ilong_dialog_passworld_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Closing counts as a cancel: onFail receives the payment_cancel text.
				result.onFail(activity.getString(R.string.payment_cancel));
			}
		});
	}

	/** the digits typed */
	public String getPassworld() {
		// Reads the input, which may hold fewer than six digits.
		return input.getText().toString();
	}

	public interface CheckPassworldResult {
		void onSuccess(String passworld);

		void onFail(String errorInfo);
	}
}
