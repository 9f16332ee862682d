/*
 * Debug output for view trees: capture lays out a root that has no size yet within the display
 * size, draws it into an ARGB_8888 bitmap and writes a PNG into the directory named by the
 * screenshot.dir property, or target/screenshots; dump prints each visible view's class, id name,
 * text and hint, indenting two spaces per level.
 */
package com.beltevik.wmzb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Prints a view tree and renders it into a PNG under target/screenshots. Needs @GraphicsMode(NATIVE). */
public final class Screens {

	/**
	 * Only static helpers, so no instances.
	 */
	private Screens() {
	}

	public static File capture(View root, String name) throws IOException {
		// A view that was never laid out is 0 by 0; AT_MOST lets it take up to the display size,
		// or less if its content is smaller.
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			int width = root.getResources().getDisplayMetrics().widthPixels;
			int height = root.getResources().getDisplayMetrics().heightPixels;
			root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		// Bitmap.createBitmap throws on a zero width or height, so each side is at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	public static void dump(View v, String indent) {
		String id = "";
		if (v.getId() != View.NO_ID) {
			try {
				// Ids created at run time have no entry name and throw; they are printed in hex
				// instead, e.g. id 1 as " #0x1".
				id = " #" + v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				id = " #0x" + Integer.toHexString(v.getId());
			}
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		String hint = v instanceof TextView && ((TextView) v).getHint() != null ? " hint=\"" + ((TextView) v).getHint() + "\"" : "";
		// A view that is INVISIBLE or GONE prints nothing, and its whole subtree is skipped below.
		if (v.getVisibility() == View.VISIBLE) {
			System.out.println("[screen] " + indent + v.getClass().getSimpleName() + id + text + hint);
		}
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent + "  ");
			}
		}
	}
}
