/*
 * Robolectric tests of what the SDK does once a player has a token: the real-name dialog, phone
 * binding, the welcome toast and the notice page, all of which finish with entering the game. The
 * remaining tests cover the permission prompt on init and a game event reaching the analytics
 * store. Server switches such as packRealName, phoneConfig and activeNotice are set before
 * playing(...) runs, because the SDK reads the pack settings while it enters. waitFor idles the
 * main looper until the server's answers have been handled.
 */
package com.beltevik.wmzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.ac.ActivityBindPhone;
import com.beltevik.sdk.ac.ActivityGameNoticePage;
import com.beltevik.sdk.dialog.PermissionPrompt;
import com.beltevik.sdk.dialog.UserCardDialog;
import com.beltevik.sdk.event.GameEvent;
import com.obrelin.androidm.permission.PermissionsManager;
import com.obrelin.sdk.common.R;
import com.weltazo.tool.Gamer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What follows a token, the permission prompt, game events. */
public class UserTokenTest extends SdkTestBase {

	@Test
	public void aPackThatAsksForTheRealNameShowsTheIdCardDialogFirst() throws Exception {
		// The pack setting has to be in place before playing runs, since the real-name dialog is
		// chosen while the game is being entered.
		server.packRealName = 1;
		playing(1, "player01");
		waitFor("the real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof UserCardDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.user_id_card_username)).setText("Li Lei");
		((EditText) dialog.findViewById(R.id.user_id_card_number)).setText("110101199003070012");

		// The first number is refused with the dialog_user_id_card_5 toast and the dialog stays
		// open; the corrected number is accepted.
		dialog.findViewById(R.id.user_id_card_authentication_bt).performClick();
		assertEquals(dialog.getContext().getString(R.string.dialog_user_id_card_5), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.user_id_card_number)).setText("110101199003070011");
		dialog.findViewById(R.id.user_id_card_authentication_bt).performClick();

		waitFor("the game to be entered", () -> "Driver.EnterGame()".equals(lastUnityMessage()));
		// An accepted verification closes the dialog, enters the game and sets verify to "1" both
		// on the server and in the SDK's user info.
		assertFalse(dialog.isShowing());
		assertEquals("1", server.account("player01").verify);
		assertEquals("1", IlongSDK.mUserInfo.getVerify());
	}

	@Test
	public void anAccountWithoutAPhoneBindsOneWhenThePackAsks() throws Exception {
		server.phoneConfig = 1;
		MainActivity main = playing(1, "player01");
		// The binding page only opens once the user detail has loaded, so this waits for mUserInfo
		// before looking for the next activity.
		waitFor("the user detail", () -> IlongSDK.mUserInfo != null);
		ActivityBindPhone bind = next(main, ActivityBindPhone.class);
		((EditText) bind.findViewById(R.id.ilong_text_phone)).setText("13800000001");
		bind.findViewById(R.id.ilong_get_verif_button).performClick();
		// The code is read back from the server and typed in, so the binding succeeds without
		// knowing the code in advance.
		waitFor("the SMS code", () -> server.code("13800000001", "BIND_PHONE") != null);
		((EditText) bind.findViewById(R.id.ilong_v_edittext)).setText(server.code("13800000001", "BIND_PHONE"));

		bind.findViewById(R.id.ilong_onkey_bind_phone_finished).performClick();

		waitFor("the game to be entered", () -> "Driver.EnterGame()".equals(lastUnityMessage()));
		assertTrue(bind.isFinishing());
		assertEquals("13800000001", server.account("player01").phone);
		assertEquals("13800000001", IlongSDK.mUserInfo.getPhone());
	}

	@Test
	public void theWelcomeToastShowsTheAccountCutToTwelveCharacters() throws Exception {
		playing(1, "player01");
		waitFor("the game to be entered", () -> "Driver.EnterGame()".equals(lastUnityMessage()));
		String uid = server.account("player01").uid;

		// The toast shows at most 12 characters of the uid, followed by two spaces: a 15-character
		// uid shows its first 12, while a uid of 12 or fewer is shown whole.
		String shown = uid.length() > 12 ? uid.substring(0, 12) : uid;
		assertTrue(ShadowToast.showedCustomToast(shown + "  ", R.id.ly_welcome_toast_username));
	}

	@Test
	public void anActiveNoticeOpensTheNoticePage() throws Exception {
		server.activeNotice = true;
		MainActivity main = playing(1, "player01");
		waitFor("the game to be entered", () -> "Driver.EnterGame()".equals(lastUnityMessage()));

		ActivityGameNoticePage notice = next(main, ActivityGameNoticePage.class);
		notice.findViewById(R.id.ilong_notice_close_bt).performClick();

		assertTrue(notice.isFinishing());
		// The notice URL that the server sends is kept in the pack info after the page is closed.
		assertEquals(server.url() + "/notice", IlongSDK.packInfoModel.getActive().getUrl());
	}

	@Test
	public void thePermissionPromptExplainsOnlyOnTheFirstInit() throws Exception {
		MainActivity main = startMain();
		init(main, 1);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof PermissionPrompt);
		// Before the prompt's "next" button is clicked, request 100 is not yet pending; the click
		// is what starts it.
		assertFalse(PermissionsManager.getInstance().requestPermissioning(100));
		answerPermissions(main);
		prompt.findViewById(R.id.ilong_dialog_permission_next).performClick();
		assertTrue(PermissionsManager.getInstance().requestPermissioning(100));
		answerPermissions(main);

		// A second init shows no new prompt: the latest dialog is still the first one and request
		// 100 still counts as pending.
		init(main, 1);

		assertTrue(ShadowDialog.getLatestDialog() == prompt);
		assertTrue(PermissionsManager.getInstance().requestPermissioning(100));
	}

	@Test
	public void aGameEventIsStoredByTheAnalytics() throws Exception {
		// Permissions are granted before init, so the analytics start without waiting for a
		// permission answer.
		grantAll();
		init(startMain(), 1);
		// Button clicks are only stored once the analytics have started, which this wait ensures
		// by waiting for the first stored row.
		waitFor("the analytics start", () -> !rows().isEmpty());

		GameEvent.buttonClick("shop");

		assertTrue(storedEvents().contains("sdkButtonClick"));
		assertTrue(Gamer.gamerCenter != null);
	}
}
