package com.beltevik.sdk.tools;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;

/** Resources of the SDK's theme and views. */
public class AttrRes {

	/** the resource id that the activity's theme gives the attribute */
	public static int attrId(Activity activity, int attr) {
		TypedValue value = new TypedValue();
		activity.getTheme().resolveAttribute(attr, value, true);
		return value.resourceId;
	}

	/** the view's background: the drawable res */
	public static void setBg(Activity activity, TextView view, int res) {
		view.setBackgroundResource(res);
	}
}
