package com.beltevik.wmzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.ac.SdkLoginActivity;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterModifyPassFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterModifyPassFragment2;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeIDCardFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeMailFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafePhoneFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeQuestionFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeQuestionFragment2;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeSettingFragment;
import com.beltevik.sdk.usercenter.fragment.userInfo.CenterInfoChangeUserNameFragment;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.obrelin.sdk.common.R;
import com.weltazo.tool.DeviceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Account;
import standin.StandInServer;

/** The security settings: password, real name, email, phone, security question. */
public class SecurityTest extends SdkTestBase {

	/**
	 * The decor view holds every shown view, so find and clickRow search from it.
	 */
	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static View page(UserCenterActivity center, Class<?> fragment) {
		// Relies on each fragment being added with its class name as tag; if it is absent the
		// lookup returns null and getView throws a NullPointerException.
		return center.getFragmentManager().findFragmentByTag(fragment.getName()).getView();
	}

	/** drags the slider's thumb from its start to its end, as a finger does */
	private static void slide(SeekBar bar) {
		// All four events share this down time and are spaced 10 ms apart.
		long now = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		// The drag starts at x 1, passes the middle and ends 20 pixels past the right edge, so the
		// progress reaches its maximum; y stays at the vertical centre inside the bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, bar.getWidth() + 20f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, bar.getWidth() + 20f, y, 0));
		// Runs whatever the slider's listener posted to the main thread before the caller checks
		// the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** a second passes, as between a player's taps (a button ignores a second tap within one) */
	private static void aSecondLater() throws InterruptedException {
		// A real one-second pause; a shorter gap lets the button drop the next tap.
		Thread.sleep(1000);
	}

	/** taps the page's send-code button: the code the server sent to target for purpose, once the page has the answer (its countdown runs) */
	private String sendCode(View page, String target, String purpose) throws Exception {
		TextView send = (TextView) page.findViewById(R.id.center_phone_code_send_btn);
		send.performClick();
		// The button shows a countdown ending in " s" only after the server answered, so the code
		// is recorded by then.
		waitFor("the code", () -> send.getText().toString().endsWith(" s"));
		return server.code(target, purpose);
	}

	/** the state shown on the row named name of the settings page, or null while the page is not shown */
	private static String state(UserCenterActivity center, String name) {
		// find skips views that are not shown, so this is null while another page covers the
		// settings page.
		View row = find(page(center, CenterSafeSettingFragment.class), name);
		if (row == null) {
			return null;
		}
		// Climbs to the row's root, the RecyclerView's direct child, whose info view holds the
		// state.
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		return ((TextView) row.findViewById(R.id.center_item_info)).getText().toString();
	}

	/** the user center's security settings page, its flags loaded */
	private UserCenterActivity settings(String name) throws Exception {
		UserCenterActivity center = userCenter(name);
		clickRow(root(center), center.getString(R.string.center_item_safe));
		// The flags load after the page opens; the wait needs at least one item still unset to
		// show text_unsetting.
		waitFor("the flags", () -> find(root(center), center.getString(R.string.text_unsetting)) != null);
		return center;
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static void enter(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	@Test
	public void theSettingsPageShowsWhatIsBound() throws Exception {
		Account account = server.addAccount("player01", "secret123");
		account.phone = "13800000001";
		account.questionId = 2;
		account.answer = "Paris";
		UserCenterActivity center = settings("player01");

		String unset = center.getString(R.string.text_unsetting);
		// A bound phone shows its number, a set question shows an empty string, and unbound items
		// show text_unsetting.
		assertEquals("13800000001", state(center, center.getString(R.string.center_safe_setting_phone_item)));
		assertEquals("", state(center, center.getString(R.string.center_safe_setting_question)));
		assertEquals(unset, state(center, center.getString(R.string.center_safe_setting_mail)));
		assertEquals(unset, state(center, center.getString(R.string.center_safe_setting_idcard)));
	}

	/** the old password, the slider and confirm on the first password page, until the second one shows */
	private void toTheNewPasswordPage(UserCenterActivity center, View old) throws Exception {
		// Order matters: the old password, the slide, a pause, then confirm.
		enter(old, R.id.center_modify_pass_et, "secret123");
		slide((SeekBar) old.findViewById(R.id.center_modify_seekbar));
		aSecondLater();
		old.findViewById(R.id.tv_center_modify_confirm).performClick();
		waitFor("the new password page", () -> center.getFragmentManager().findFragmentByTag(CenterModifyPassFragment2.class.getName()) != null);
	}

	@Test
	public void theNewPasswordPageIsRebuiltWithItsActivity() throws Exception {
		UserCenterActivity center = userCenter("player01");
		clickRow(root(center), center.getString(R.string.center_item_password));
		toTheNewPasswordPage(center, page(center, CenterModifyPassFragment.class));

		Bundle state = new Bundle();
		// Saves the activity's state the way Android does before it is destroyed, then builds a
		// fresh activity from the same intent and that bundle, whose fragment manager must restore
		// the second password page.
		new Instrumentation().callActivityOnSaveInstanceState(center, state);
		UserCenterActivity rebuilt = Robolectric.buildActivity(UserCenterActivity.class, center.getIntent()).setup(state).get();
		assertNotNull(rebuilt.getFragmentManager().findFragmentByTag(CenterModifyPassFragment2.class.getName()));
	}

	@Test
	public void thePasswordIsChangedAfterTheOldOneAndTheSliderAndTheNewOneLogsIn() throws Exception {
		UserCenterActivity center = userCenter("player01");

		clickRow(root(center), center.getString(R.string.center_item_password));
		View old = page(center, CenterModifyPassFragment.class);
		SeekBar slider = (SeekBar) old.findViewById(R.id.center_modify_seekbar);
		enter(old, R.id.center_modify_pass_et, "wrong123");
		old.findViewById(R.id.tv_center_modify_confirm).performClick();
		// Confirming before the slide is refused on the client; the toast is checked at once, with
		// no wait.
		assertEquals(center.getString(R.string.center_modify_passwork_slide_tip2), toast());
		slide(slider);
		// A finished slide disables the slider until the server answers.
		assertFalse(slider.isEnabled());
		aSecondLater();
		old.findViewById(R.id.tv_center_modify_confirm).performClick();
		// The slider becomes usable again only when the server refuses the wrong old password,
		// which is what the wait relies on.
		waitFor("the refusal", () -> slider.isEnabled());
		assertEquals(TextInfo.Common_Old_Pwd_Error, toast());
		// After a refusal the second password page must not be added.
		assertNull(center.getFragmentManager().findFragmentByTag(CenterModifyPassFragment2.class.getName()));

		toTheNewPasswordPage(center, old);
		View fresh = page(center, CenterModifyPassFragment2.class);
		enter(fresh, R.id.center_modify_pass_et, "newpass456");
		fresh.findViewById(R.id.tv_center_modify_confirm).performClick();
		waitFor("the new password", () -> center.getString(R.string.center_tip_modify_suc).equals(toast()));
		assertEquals("newpass456", server.account("player01").password);

		// The game's own activity; UnityLogin opens a login screen that must already hold the new
		// password, and logging in with it must succeed.
		MainActivity main = (MainActivity) IlongSDK.getActivity();
		main.UnityLogin();
		SdkLoginActivity login = next(main, SdkLoginActivity.class);
		assertEquals("newpass456", text(login.getWindow().getDecorView(), R.id.ilong_password_edittext));
		login.findViewById(R.id.ilong_go_into_game_btn).performClick();
		waitFor("the login", () -> lastUnityMessage().startsWith("Driver.SendLoginCode("));
	}

	@Test
	public void theRealNameNeedsAValidIdCardAndIsThenShownMasked() throws Exception {
		UserCenterActivity center = settings("player01");
		String row = center.getString(R.string.center_safe_setting_idcard);

		clickRow(root(center), row);
		View card = page(center, CenterSafeIDCardFragment.class);
		enter(card, R.id.center_idcatd_name_et, "LiLei");
		// The two numbers differ only in the last character; this one is refused on the client,
		// the toast checked at once.
		enter(card, R.id.center_idcard_code_et, "110105194912310021");
		card.findViewById(R.id.center_idcard_confirm_tv).performClick();
		assertEquals(center.getString(R.string.card_tips_2), toast());
		enter(card, R.id.center_idcard_code_et, "11010519491231002X");
		card.findViewById(R.id.center_idcard_confirm_tv).performClick();

		// Verification shows first on the server, as verify "1", then as the row's empty state.
		waitFor("the verification", () -> "1".equals(server.account("player01").verify));
		waitFor("the flag", () -> "".equals(state(center, row)));
		assertEquals("11010519491231002X", server.account("player01").idcard);
		clickRow(root(center), row);
		View shown = page(center, CenterSafeIDCardFragment.class);
		// Masking keeps the first character of the name, so "LiLei" becomes L and four stars, and
		// keeps 3 and 4 characters of the 18-character number around 11 stars.
		assertEquals("L****", text(shown, R.id.center_idcatd_name_et));
		assertEquals("110***********002X", text(shown, R.id.center_idcard_code_et));
		// Once verified, the number can no longer be edited.
		assertFalse(shown.findViewById(R.id.center_idcard_code_et).isEnabled());
	}

	@Test
	public void anEmailIsBoundByCodeThenChangedWithTheOldCodeAndTheNewCode() throws Exception {
		UserCenterActivity center = settings("player01");
		String row = center.getString(R.string.center_safe_setting_mail);

		clickRow(root(center), row);
		View mail = page(center, CenterSafeMailFragment.class);
		// The email page reuses the phone page's view ids and enables the address field only after
		// loading, so typing earlier could be lost.
		waitFor("the email page", () -> mail.findViewById(R.id.center_phone_number_et).isEnabled());
		enter(mail, R.id.center_phone_number_et, "first@mail.example");
		enter(mail, R.id.center_phone_code_et, sendCode(mail, "first@mail.example", "BIND_EMAIL"));
		mail.findViewById(R.id.center_phone_sure_btn).performClick();
		// Waits for both the row and the cached safe-home model, so the next visit opens the page
		// in change mode.
		waitFor("the flags", () -> "".equals(state(center, row)) && IlongSDK.mSafeHomeModel.isBindEmail());
		assertEquals("first@mail.example", server.account("player01").email);

		clickRow(root(center), row);
		View change = page(center, CenterSafeMailFragment.class);
		waitFor("the bound email", () -> "first@mail.example".equals(text(change, R.id.center_phone_number_et)));
		assertEquals(center.getString(R.string.email_old), text(change, R.id.center_phone_number_title));
		// Changing starts with a code sent to the old address for purpose EMAIL, not BIND_EMAIL.
		enter(change, R.id.center_phone_code_et, sendCode(change, "first@mail.example", "EMAIL"));
		change.findViewById(R.id.center_phone_sure_btn).performClick();
		// This toast marks the second step, where the same fields take the new address and a
		// BIND_EMAIL code.
		waitFor("the new email step", () -> center.getString(R.string.center_safe_new_mail_tip).equals(toast()));
		enter(change, R.id.center_phone_number_et, "second@mail.example");
		enter(change, R.id.center_phone_code_et, sendCode(change, "second@mail.example", "BIND_EMAIL"));
		change.findViewById(R.id.center_phone_sure_btn).performClick();

		waitFor("the new email", () -> center.getString(R.string.center_tip_bind_new_suc).equals(toast()));
		assertEquals("second@mail.example", server.account("player01").email);
	}

	@Test
	public void aPhoneIsBoundChangedAndUnbound() throws Exception {
		UserCenterActivity center = settings("player01");
		String row = center.getString(R.string.center_safe_setting_phone_item);

		clickRow(root(center), row);
		View bind = page(center, CenterSafePhoneFragment.class);
		waitFor("the phone page", () -> bind.findViewById(R.id.center_phone_number_et).isEnabled());
		enter(bind, R.id.center_phone_number_et, "13900000002");
		enter(bind, R.id.center_phone_code_et, sendCode(bind, "13900000002", "BIND_PHONE"));
		bind.findViewById(R.id.center_phone_sure_btn).performClick();
		// The server is checked first, then the row, which updates when the settings page reloads.
		waitFor("the phone", () -> "13900000002".equals(server.account("player01").phone));
		waitFor("the flag", () -> "13900000002".equals(state(center, row)));

		View change = verifiedPhone(center, row, "13900000002");
		enter(change, R.id.center_phone_number_et, "13900000003");
		enter(change, R.id.center_phone_code_et, sendCode(change, "13900000003", "BIND_PHONE"));
		change.findViewById(R.id.center_phone_sure_btn).performClick();
		waitFor("the new phone", () -> "13900000003".equals(server.account("player01").phone));
		waitFor("the new flag", () -> "13900000003".equals(state(center, row)));

		// Unbinding also needs the old number verified first, then the unlink confirmation.
		unlink(center, verifiedPhone(center, row, "13900000003"));
		waitFor("the unbinding", () -> server.account("player01").phone.isEmpty());
		// The success dialog offers a bind_email button; by then the user file holds LOGOUT "1".
		waitFor("the success dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.bind_email) != null);
		assertEquals("1", DeviceUtil.readUserFromFiles(center).get("LOGOUT"));
		ShadowDialog.getLatestDialog().findViewById(R.id.bind_email).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping bind_email must open the email page.
		assertNotNull(center.getFragmentManager().findFragmentByTag(CenterSafeMailFragment.class.getName()));
	}

	@Test
	public void aGeneratedUserNameIsRenamedAfterAVisitToTheProfileBeforeThePhoneIsUnbound() throws Exception {
		// An account with a bound phone whose name the test calls generated.
		server.addAccount("lyabcdef1234567", "secret123").phone = "13900000004";
		UserCenterActivity center = userCenter("lyabcdef1234567");
		// Opening the profile once and coming back is part of the path the test name describes.
		clickRow(root(center), "lyabcdef1234567");
		waitFor("the profile", () -> find(root(center), center.getString(R.string.center_userinfo_uid)) != null);
		root(center).findViewById(R.id.iv_center_home_back).performClick();
		clickRow(root(center), center.getString(R.string.center_item_safe));
		waitFor("the flags", () -> find(root(center), center.getString(R.string.text_unsetting)) != null);

		unlink(center, verifiedPhone(center, center.getString(R.string.center_safe_setting_phone_item), "13900000004"));
		waitFor("the rename page", () -> center.getFragmentManager().findFragmentByTag(CenterInfoChangeUserNameFragment.class.getName()) != null);
		// Unlinking opens the rename page instead, and the phone stays bound.
		assertEquals("13900000004", server.account("lyabcdef1234567").phone);
		View rename = page(center, CenterInfoChangeUserNameFragment.class);
		enter(rename, R.id.center_changename_et, "dragon_02");
		rename.findViewById(R.id.center_changename_save_btn).performClick();

		waitFor("the success dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.bind_email) != null);
		// After the rename, the account under its new name has its phone cleared and the success
		// dialog shows.
		assertEquals("", server.account("dragon_02").phone);
	}

	/** the phone page of a bound phone, the code to it verified: the page then asks for a new number */
	private View verifiedPhone(UserCenterActivity center, String row, String phone) throws Exception {
		clickRow(root(center), row);
		View page = page(center, CenterSafePhoneFragment.class);
		waitFor("the bound phone", () -> phone.equals(text(page, R.id.center_phone_number_et)));
		// A CHANGE_PHONE code to the bound number; once the server accepts it, the title turns to
		// text_phone_new.
		enter(page, R.id.center_phone_code_et, sendCode(page, phone, "CHANGE_PHONE"));
		page.findViewById(R.id.center_phone_sure_btn).performClick();
		waitFor("the old phone verified", () -> center.getString(R.string.text_phone_new).equals(text(page, R.id.center_phone_number_title)));
		return page;
	}

	/** on the phone page: more options, unlink phone, confirmed */
	private static void unlink(UserCenterActivity center, View page) {
		// More options opens a dialog; its unlink entry opens a second dialog, whose positive
		// button confirms.
		page.findViewById(R.id.center_phone_problem).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), center.getString(R.string.text_phone_unlink)).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void aSecurityQuestionIsSetThenChangedAfterTheOldAnswer() throws Exception {
		UserCenterActivity center = settings("player01");
		String row = center.getString(R.string.center_safe_setting_question);

		clickRow(root(center), row);
		View set = page(center, CenterSafeQuestionFragment.class);
		// Index 1 in the list is stored as questionId 2, as the wait below checks; index 4 later
		// becomes 5.
		pickQuestion(set, 1);
		enter(set, R.id.center_safe_question_answer, "Paris");
		set.findViewById(R.id.center_safe_question_confirm).performClick();
		waitFor("the question", () -> server.account("player01").questionId == 2);
		assertEquals("Paris", server.account("player01").answer);
		waitFor("the flag", () -> "".equals(state(center, row)));

		clickRow(root(center), row);
		View verify = page(center, CenterSafeQuestionFragment.class);
		// The bound question must show before the answer is typed.
		waitFor("the bound question", () -> StandInServer.QUESTIONS.get(1).equals(text(verify, R.id.center_safe_question_question)));
		enter(verify, R.id.center_safe_question_answer, "Rome");
		verify.findViewById(R.id.center_safe_question_confirm).performClick();
		// A wrong old answer is refused and no change page is added.
		waitFor("the refusal", () -> TextInfo.Common_Secret_Answer.equals(toast()));
		assertNull(center.getFragmentManager().findFragmentByTag(CenterSafeQuestionFragment2.class.getName()));
		enter(verify, R.id.center_safe_question_answer, "Paris");
		// The second tap comes right after the first, so a pause is needed.
		aSecondLater();
		verify.findViewById(R.id.center_safe_question_confirm).performClick();
		waitFor("the new question page", () -> center.getFragmentManager().findFragmentByTag(CenterSafeQuestionFragment2.class.getName()) != null);
		View change = page(center, CenterSafeQuestionFragment2.class);
		pickQuestion(change, 4);
		enter(change, R.id.center_safe_question_answer, "Dune");
		change.findViewById(R.id.center_safe_question_confirm).performClick();

		waitFor("the new question", () -> server.account("player01").questionId == 5);
		assertEquals("Dune", server.account("player01").answer);
		// After the change the settings page shows again with the question row.
		waitFor("the settings page", () -> find(root(center), row) != null);
	}

	/** opens the page's question list and picks the one at index */
	private static void pickQuestion(View page, int index) throws Exception {
		page.findViewById(R.id.center_safe_question_question).performClick();
		// Tapping the question field opens a popup whose elv_pop_more list is filled from the
		// server.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.elv_pop_more);
		// The list must have more than index items before the pick, e.g. at least 5 for index 4.
		waitFor("the questions", () -> list.getAdapter().getCount() > index);
		shadowOf(list).performItemClick(index);
	}
}
