package com.beltevik.wmzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.beltevik.sdk.ac.SdkLoginActivity;
import com.beltevik.sdk.forgetpw.ForgetPasswordActivity;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.tools.http.Constant;
import com.lyservice.CSSDK;
import com.obrelin.sdk.common.R;

import org.junit.Test;

import standin.StandInServer;

/** Password recovery from the login screen's "forgot password" link. */
public class RecoveryTest extends SdkTestBase {

	/**
	 * Set by recovery and read by newPasswordLogsIn, so recovery must run first in each test; the
	 * login activity stays alive behind the recovery screen and is reused for the final login.
	 */
	private SdkLoginActivity login;

	/** the login screen's link followed, then the chooser's row that shows row */
	private ForgetPasswordActivity recovery(int row) throws Exception {
		// init waits for the SDK's pack info and returns the login activity that MainActivity
		// started.
		login = init(startMain(), 1);
		login.findViewById(R.id.forget_password).performClick();
		ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
		// row is a string resource id; resolving it gives the label clickRow searches for before
		// it climbs to the RecyclerView child and taps it.
		clickRow(forget.getWindow().getDecorView(), forget.getString(row));
		return forget;
	}

	private static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	/** the new password typed twice on the last page; the activity closes and it logs in */
	private void newPasswordLogsIn(ForgetPasswordActivity forget, String name) throws Exception {
		// The new-password page appears only after the server accepts the previous step, so it is
		// polled for.
		waitFor("the new-password page", () -> forget.findViewById(R.id.forget_set_new_pw_et) != null);
		type(forget, R.id.forget_set_new_pw_et, "newpass77");
		// The confirmation differs by one character, so the first tap must be refused.
		type(forget, R.id.forget_confirm_pw_et, "newpass78");
		forget.findViewById(R.id.forget_set_new_sure_tv).performClick();
		// Asserted right after the click, with no wait: the mismatch is caught before any request
		// is sent.
		assertEquals(forget.getString(R.string.forget_set_new_pw_hint3), toast());
		type(forget, R.id.forget_confirm_pw_et, "newpass77");
		forget.findViewById(R.id.forget_set_new_sure_tv).performClick();

		// The activity finishes once the server stored the password; only then are the server and
		// the login checked.
		waitFor("the activity to close", forget::isFinishing);
		assertEquals("newpass77", server.account(name).password);
		String token = logIn(login, name, "newpass77");
		// The token the game receives after logging in with the new password must be the one the
		// server issued for that name.
		assertEquals(server.token(name), token);
	}

	@Test
	public void aBoundPhoneGetsACodeAndANewPasswordAnUnboundOneIsRefused() throws Exception {
		server.addAccount("player01", "secret123").phone = "13800000001";
		ForgetPasswordActivity forget = recovery(R.string.forget_password_phone);

		type(forget, R.id.forget_phone_number_et, "13900000009");
		forget.findViewById(R.id.forget_phone_send_code_tv).performClick();
		// This number is bound to no account, so the server refuses to send a code.
		waitFor("the refusal", () -> TextInfo.Error_Phone_Not_Exist.equals(toast()));
		type(forget, R.id.forget_phone_number_et, "13800000001");
		forget.findViewById(R.id.forget_phone_send_code_tv).performClick();
		// Codes are looked up by target and purpose; RESET_PWD is the purpose for a phone reset.
		waitFor("the SMS", () -> server.code("13800000001", "RESET_PWD") != null);
		type(forget, R.id.forget_phone_code_et, server.code("13800000001", "RESET_PWD"));
		forget.findViewById(R.id.forget_phone_next_tv).performClick();

		newPasswordLogsIn(forget, "player01");
	}

	@Test
	public void anEmailCodeResetsThePasswordAndAFailedCheckSaysSo() throws Exception {
		server.addAccount("player02", "secret123").email = "p2@example.com";
		ForgetPasswordActivity forget = recovery(R.string.forget_password_email);

		type(forget, R.id.forget_email_address_et, "p2@example.com");
		forget.findViewById(R.id.forget_email_send_code_tv).performClick();
		waitFor("the mail", () -> server.code("p2@example.com", "RESET_PWD_EMAIL") != null);
		type(forget, R.id.forget_email_code_et, server.code("p2@example.com", "RESET_PWD_EMAIL"));
		String host = Constant.httpsHost;
		// Port 1 on localhost accepts no connection, so the code check fails and the page shows
		// its verify-fail toast.
		Constant.httpsHost = "http://localhost:1";
		forget.findViewById(R.id.forget_email_next_tv).performClick();
		waitFor("the failure", () -> forget.getString(R.string.center_tip_verify_fail).equals(toast()));
		// Restored before the retry; resetSdk also repoints every host before the next test, even
		// if this one fails earlier.
		Constant.httpsHost = host;
		forget.findViewById(R.id.forget_email_next_tv).performClick();

		newPasswordLogsIn(forget, "player02");
	}

	@Test
	public void theRightAnswerToTheAccountsQuestionResetsThePasswordAWrongOneIsRefused() throws Exception {
		server.addAccount("player03", "secret123").questionId = 2;
		server.account("player03").answer = "Harbin";
		ForgetPasswordActivity forget = recovery(R.string.forget_password_question);

		type(forget, R.id.forget_question_username_et, "player03");
		forget.findViewById(R.id.forget_question_verify_next_tv).performClick();
		waitFor("the question", () -> forget.findViewById(R.id.forget_question_get_tv) != null);
		// questionId 2 pairs with QUESTIONS.get(1), one less; the title and the question are
		// joined by a full-width colon.
		assertEquals(forget.getString(R.string.center_safe_question_title1) + "：" + StandInServer.QUESTIONS.get(1),
				((TextView) forget.findViewById(R.id.forget_question_get_tv)).getText().toString());
		type(forget, R.id.forget_question_answer_et, "Paris");
		forget.findViewById(R.id.forget_question_verify_tv).performClick();
		waitFor("the refusal", () -> TextInfo.Common_Question_Answer_Error.equals(toast()));
		// A wrong answer must leave the stored password untouched.
		assertEquals("secret123", server.account("player03").password);
		type(forget, R.id.forget_question_answer_et, "Harbin");
		forget.findViewById(R.id.forget_question_verify_tv).performClick();

		newPasswordLogsIn(forget, "player03");
	}

	@Test
	public void customerServiceOpensTheServiceSdk() throws Exception {
		ForgetPasswordActivity forget = recovery(R.string.forget_password_service);

		forget.findViewById(R.id.forget_service_server_tv).performClick();

		// The very recovery activity instance must be the one handed to the service SDK.
		assertSame(forget, CSSDK.opened);
	}
}
