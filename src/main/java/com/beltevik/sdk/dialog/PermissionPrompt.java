/*
 * Shows a non-cancelable prompt once before permission handling, then hands control to
 * authorityPermission, which subclasses override. show() displays the dialog only when no marker
 * is stored and MPerMissionTool.hadPermission returns false; otherwise it calls
 * authorityPermission at once. The button click dismisses, stores the marker, then calls
 * authorityPermission.
 */
package com.beltevik.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.weltazo.tool.DeviceUtil;
import com.obrelin.androidm.permission.MPerMissionTool;
import com.obrelin.sdk.common.R;

public class PermissionPrompt extends Dialog implements View.OnClickListener {
	private View mainView;
	private Context context;
	private static final String FIRST_SHOWN_KEY = "ISFRIST";
	private Button nextButton;

	public PermissionPrompt(Context context) {
		super(context, R.style.dialogStyle);
		this.context = context;
		initView(context);
		setContentView(mainView);
		nextButton.setOnClickListener(this);
		// With cancel disabled, the back key cannot close the dialog, so the button is the only
		// way out and authorityPermission always follows.
		setCancelable(false);
	}

	private void initView(Context context) {
		mainView = LayoutInflater.from(context).inflate(R.layout.ilong_dialog_permission_prompt, null);
		nextButton = (Button) mainView.findViewById(R.id.ilong_dialog_permission_next);
	}

	@Override
	public void onClick(View view) {
		this.dismiss();
		// Stores the key as its own value, so isFirstShow returns false on every later show().
		DeviceUtil.saveData(getContext(), FIRST_SHOWN_KEY, FIRST_SHOWN_KEY);
		authorityPermission();
	}

	@Override
	public void show() {
		if (isFirstShow() && !MPerMissionTool.hadPermission(context))
			super.show();
		else {
			authorityPermission();
		}
	}

	public boolean isFirstShow() {
		return DeviceUtil.getData(getContext(), FIRST_SHOWN_KEY).equals("");
	}

	// Hook for subclasses; called after the prompt is confirmed or skipped
	public void authorityPermission() {

	}
}
