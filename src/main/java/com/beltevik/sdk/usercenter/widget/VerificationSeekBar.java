package com.beltevik.sdk.usercenter.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** The "slide to verify" bar: only a drag that starts on the thumb moves it. */
public class VerificationSeekBar extends SeekBar {

	public VerificationSeekBar(Context context) {
		super(context);
	}

	public VerificationSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && getThumb() != null) {
			Rect thumb = getThumb().getBounds();
			if (event.getX() > thumb.right + getPaddingLeft()) {
				return false;
			}
		}
		return super.onTouchEvent(event);
	}
}
