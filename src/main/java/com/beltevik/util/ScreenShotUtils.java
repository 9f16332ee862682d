/*
 * Draws the window's decor view into a bitmap of the same size, writes it as a PNG named after the
 * current time in milliseconds, and then shows the file path in a toast.
 */
package com.beltevik.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.obrelin.sdk.common.R;
import com.weltazo.tool.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves what the activity shows as a PNG under the SDK's storage path. */
public class ScreenShotUtils {

	public static void shotScreen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// The view must already be laid out: zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(DeviceUtil.getSecurityPath(activity, "screenshot"), "Img_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			Toast.makeText(activity, activity.getString(R.string.center_userinfo_screenshut) + ": " + file.getAbsolutePath(),
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			// After a write error no toast is shown; try-with-resources still closes the stream.
			e.printStackTrace();
		}
	}
}
