/*
 * Robolectric tests that drive the SDK's user center through its real screens against the test
 * server, checking both what each screen shows and what the server ends up storing. Each test
 * opens the center for an account with the base class's helpers, clicks rows by their visible text
 * and then polls with waitFor. Polling is needed because server answers are delivered on the main
 * looper, so they only show up after it is idled. Fragment pages are found by their class name,
 * which is the tag they are added under, and dialogs are reached through
 * ShadowDialog.getLatestDialog.
 */
package com.beltevik.wmzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.ac.SdkLoginActivity;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.UserCenterFragment;
import com.beltevik.sdk.usercenter.fragment.money.CenterMoneyModifyPayPassFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafePhoneFragment;
import com.beltevik.sdk.usercenter.fragment.userInfo.CenterInfoChangeNickFragment;
import com.beltevik.sdk.usercenter.fragment.userInfo.CenterInfoChangeUserNameFragment;
import com.obrelin.sdk.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Account;

/** The user center that the float button opens, its home and the profile. */
public class UserCenterTest extends SdkTestBase {

	/**
	 * Searching the decor view covers the activity's whole window, including any fragment page
	 * currently attached to it.
	 */
	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	@Test
	public void theFloatButtonOpensTheUserCenterHome() throws Exception {
		// Nothing here adds player01 to the server, so the account must already exist when the
		// base class sets up.
		UserCenterActivity center = userCenter("player01");

		// The home row joins the nickname label, a full-width colon and the nickname itself, so
		// the exact text checked is label + "：player01".
		assertNotNull(find(root(center), center.getString(R.string.text_nickname) + "：player01"));
	}

	@Test
	public void theHomeShowsTheBalanceAndTheSafetyFlags() throws Exception {
		Account account = server.addAccount("player02", "secret123");
		// The balance is kept in cents: 1250 is shown as "12.50", followed by two spaces and the
		// coin label.
		account.money = 1250;
		UserCenterActivity center = userCenter("player02");

		waitFor("the balance", () -> find(root(center), "12.50  " + center.getString(R.string.payment_dragonest_coin)) != null);
		// The safety flags come from a separate answer, so this waits for the "unset" label on its
		// own rather than assuming it arrived with the balance.
		waitFor("the safety flags", () -> find(root(center), center.getString(R.string.text_unsetting)) != null);
	}

	@Test
	public void switchingAccountLogsOutThenTheNextAccountEntersTheGame() throws Exception {
		server.addAccount("player02", "secret123");
		MainActivity main = entered("player01");
		UserCenterActivity center = userCenter(main, "player01");

		// The back row asks for confirmation in a dialog, and the dialog's positive button is what
		// actually switches the account.
		clickRow(root(center), center.getString(R.string.center_item_back));
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.positiveButton).performClick();

		// Logging out clears the static token, finishes the center and stores a "logout" analytics
		// event, and the game's "Me" text disappears until another account enters.
		assertNull(IlongSDK.mToken);
		assertTrue(center.isFinishing());
		assertTrue(storedEvents().contains("logout"));
		assertNull(find(root(main), "Me"));
		// The second login goes through the game's UnitySetToken, the same path a real token
		// takes, so entering the game has to produce the "Driver.EnterGame()" message again.
		main.UnitySetToken(logIn(next(main, SdkLoginActivity.class), "player02", "secret123"));
		waitFor("the game", () -> "Driver.EnterGame()".equals(lastUnityMessage()));
		assertEquals(server.account("player02").id, IlongSDK.mUserInfo.getId());
		assertNotNull(find(root(main), "Me"));
	}

	@Test
	public void aNewNicknameIsSavedAndABlankOneRefused() throws Exception {
		UserCenterActivity center = userCenter("player01");
		// The home row that shows the account name is what opens the profile page.
		clickRow(root(center), "player01");
		waitFor("the profile", () -> find(root(center), center.getString(R.string.center_userinfo_uid)) != null);
		waitFor("the nickname row", () -> find(root(center), "player01") != null);
		clickRow(root(center), center.getString(R.string.text_nickname));
		View nick = center.getFragmentManager().findFragmentByTag(CenterInfoChangeNickFragment.class.getName()).getView();
		EditText field = (EditText) nick.findViewById(R.id.change_usernick_et);

		// A text made only of spaces counts as empty and is refused with a toast before anything
		// is sent to the server.
		field.setText("  ");
		nick.findViewById(R.id.change_usernick_save_btn).performClick();
		assertEquals(center.getString(R.string.center_tip_input_nickname_empty), toast());
		field.setText("Dragon Rider");
		nick.findViewById(R.id.change_usernick_save_btn).performClick();

		// The server's copy changes first; only after that does the center return to the profile,
		// which then has to show the new nickname.
		waitFor("the new nickname", () -> "Dragon Rider".equals(server.account("player01").nickname));
		waitFor("the profile again", () -> find(root(center), center.getString(R.string.center_userinfo_uid)) != null);
		assertNotNull(find(root(center), "Dragon Rider"));
	}

	@Test
	public void aGeneratedUserNameIsRenamedOnce() throws Exception {
		// The account name is written in the form that the center treats as changeable.
		server.addAccount("lyabcdef1234567", "secret123");
		UserCenterActivity center = userCenter("lyabcdef1234567");
		clickRow(root(center), "lyabcdef1234567");
		waitFor("the profile", () -> find(root(center), center.getString(R.string.center_userinfo_uid)) != null);
		waitFor("the name row", () -> find(root(center), center.getString(R.string.center_userinfo_username)) != null);

		clickRow(root(center), center.getString(R.string.center_userinfo_username));
		View rename = center.getFragmentManager().findFragmentByTag(CenterInfoChangeUserNameFragment.class.getName()).getView();
		((EditText) rename.findViewById(R.id.center_changename_et)).setText("dragon_01");
		rename.findViewById(R.id.center_changename_save_btn).performClick();

		// After the rename the account is looked up under its new name, and the lookup returns
		// null until the server has stored it.
		waitFor("the new name", () -> "dragon_01".equals(server.account("dragon_01") == null ? null : server.account("dragon_01").username));
		// The server marks the account as named with "1", and that mark is what keeps a second
		// rename from opening.
		assertEquals("1", server.account("dragon_01").isNamed);
		waitFor("the profile again", () -> find(root(center), "dragon_01") != null
				&& find(root(center), center.getString(R.string.center_userinfo_username)) != null);
		clickRow(root(center), center.getString(R.string.center_userinfo_username));
		// Clicking the name row again opens no rename page.
		assertNull(center.getFragmentManager().findFragmentByTag(CenterInfoChangeUserNameFragment.class.getName()));
	}

	@Test
	public void sexBirthdayAndAddressComeFromTheirPickers() throws Exception {
		UserCenterActivity center = userCenter("player01");
		clickRow(root(center), "player01");
		waitFor("the profile", () -> find(root(center), center.getString(R.string.center_userinfo_sex)) != null);

		clickRow(root(center), center.getString(R.string.center_userinfo_sex));
		ListView sexes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_bottom_normal_dialog_listview);
		// Picking list position 1 is stored on the server as sex "2".
		shadowOf(sexes).performItemClick(1);
		waitFor("the sex", () -> "2".equals(server.account("player01").sex));

		clickRow(root(center), center.getString(R.string.center_userinfo_age));
		// Confirming the date picker without moving it gives today's date.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), center.getString(R.string.text_confirm)).performClick();
		// The expected birthday is today formatted with the pattern held in the frag_user_4
		// string, the same format the server receives.
		String today = new SimpleDateFormat(center.getString(R.string.frag_user_4)).format(new Date());
		waitFor("the birthday", () -> today.equals(server.account("player01").birthday));

		clickRow(root(center), center.getString(R.string.center_userinfo_location));
		// Confirming the address picker without moving it stores Beijing as both the province and
		// the city.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), center.getString(R.string.text_confirm)).performClick();
		waitFor("the address", () -> "Beijing".equals(server.account("player01").city));
		assertEquals("Beijing", server.account("player01").province);
	}

	/** picks a picture from the album for the avatar */
	private void pickAvatar(UserCenterActivity center) throws Exception {
		// A real 64x64 PNG is written to the cache directory, so the picked URI points at a file
		// that can actually be decoded.
		File picture = new File(center.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		root(center).findViewById(R.id.center_item_img).performClick();
		ListView sources = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_bottom_normal_dialog_listview);
		// Source position 0 is the album, and choosing it must start an ACTION_GET_CONTENT intent.
		shadowOf(sources).performItemClick(0);
		Intent album = shadowOf(center).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// The album's result is handed straight back to the center, as if the user had chosen that
		// file.
		shadowOf(center).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	@Test
	public void anAvatarFromTheAlbumIsUploadedAndARefusedOneIsNotKept() throws Exception {
		UserCenterActivity center = userCenter("player01");
		// While the server refuses avatars, the refused upload must leave
		// UserCenterFragment.mAvatarPath equal to the path the server already holds.
		server.refuseAvatars = true;
		pickAvatar(center);
		waitFor("the refusal", () -> "param error".equals(toast()));
		assertEquals(server.account("player01").avatarPath, UserCenterFragment.mAvatarPath);

		server.refuseAvatars = false;
		pickAvatar(center);
		waitFor("the upload", () -> center.getString(R.string.center_tip_set_suc).equals(toast()));
		assertNotNull(server.account("player01").avatar);
	}

	@Test
	public void jumpTypesOpenThePayPasswordAndBindPhonePages() throws Exception {
		entered("player01");
		// jumpType 1001 opens the center directly on the pay-password page, and 1002 opens it on
		// the phone-binding page.
		UserCenterActivity payPassword = Robolectric.buildActivity(UserCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("jumpType", 1001)).setup().get();
		UserCenterActivity bindPhone = Robolectric.buildActivity(UserCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("jumpType", 1002)).setup().get();

		assertNotNull(payPassword.getFragmentManager().findFragmentByTag(CenterMoneyModifyPayPassFragment.class.getName()));
		View page = bindPhone.getFragmentManager().findFragmentByTag(CenterSafePhoneFragment.class.getName()).getView();
		((EditText) page.findViewById(R.id.center_phone_number_et)).setText("13800000002");
		page.findViewById(R.id.center_phone_code_send_btn).performClick();
		// Sending a code from the binding page makes the server issue a BIND_PHONE code for that
		// number.
		waitFor("the bind code", () -> server.code("13800000002", "BIND_PHONE") != null);
	}
}
