/*
 * Shows the image of packInfoModel's active notice, opens its link on a tap and closes on the
 * close button.
 */
package com.beltevik.sdk.ac;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.modle.Notice;
import com.bumptech.glide.Glide;
import com.obrelin.sdk.common.R;

/** The pack's active notice: its image; a tap opens its page; close returns to the game. */
public class ActivityGameNoticePage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ilong_game_notice_page);
		// packInfoModel and its active notice are read unchecked, so this screen needs a
		// successful init and a notice.
		final Notice notice = IlongSDK.packInfoModel.getActive();
		ImageView image = (ImageView) findViewById(R.id.ilong_notice_page_iv);
		// Glide loads the image in the background and ties the request to this activity's
		// lifecycle.
		Glide.with(this).load(notice.getImgUrl()).into(image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW hands the URL to whichever app handles it, usually a browser.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notice.getUrl())));
			}
		});
		findViewById(R.id.ilong_notice_close_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
