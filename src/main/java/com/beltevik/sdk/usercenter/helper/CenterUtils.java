package com.beltevik.sdk.usercenter.helper;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obrelin.sdk.common.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CenterUtils {

	/** the avatar sources: the album first, then the camera */
	public static List<String> getSelectPhotoList(Activity activity) {
		List<String> list = new ArrayList<String>();
		list.add(activity.getString(R.string.data_select_photo_list1));
		list.add(activity.getString(R.string.data_select_photo_list2));
		return list;
	}

	/** the file path of a picked image: the uri's own path, or the media store's data column */
	public static String getPath(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public static String getNowformatImgDate() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
	}
}
