package com.beltevik.sdk.tools;

import android.text.TextPaint;
import android.text.style.URLSpan;

/** A link drawn in the link colour without an underline; a tap opens its URL. */
public class CustomURLSpan extends URLSpan {

	public CustomURLSpan(String url) {
		super(url);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
