/*
 * Caps the list's measured height at a fraction of the display height; while no positive ratio is
 * set, it measures like a plain ListView.
 */
package com.beltevik.sdk.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView no taller than the given share of the screen height; longer lists scroll. */
public class MaxListView extends ListView {

	private float heightRatio;

	public MaxListView(Context context) {
		super(context);
	}

	public MaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListViewHeight(float heightRatio) {
		this.heightRatio = heightRatio;
		// Asks for a new measure so the new cap applies at once.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (heightRatio > 0) {
			// A 1920-pixel-high display with ratio 0.5 gives a 960-pixel cap; AT_MOST lets a
			// shorter list stay shorter.
			int max = (int) (getResources().getDisplayMetrics().heightPixels * heightRatio);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
