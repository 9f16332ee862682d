/*
 * Tests the login activity against the local server: logging in, wrong passwords, closing,
 * registering, activation codes, input rules and the request each kind of login builds. Most tests
 * reach the screen through loginScreen, type into its fields and click a button, then wait,
 * because replies come over the network and their callbacks run only when the main looper is
 * idled.
 */
package com.beltevik.wmzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.ac.SdkLoginActivity;
import com.beltevik.sdk.ac.login.Login;
import com.beltevik.sdk.dialog.ActivationDialog;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.tools.http.Constant;
import com.obrelin.sdk.common.R;
import com.unity3d.player.UnityPlayer;
import com.weltazo.tool.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The login screen and its rules. */
public class LoginTest extends SdkTestBase {

	/**
	 * init with pay type 1 on a fresh MainActivity is what yields the login activity here.
	 */
	private SdkLoginActivity loginScreen() throws Exception {
		return init(startMain(), 1);
	}

	/**
	 * Gives a network reply time to arrive, then runs the main-thread work queued meanwhile,
	 * including work posted from background threads.
	 */
	private void settle() throws Exception {
		Thread.sleep(800);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLoginHandsTheTokenToTheGameAndSavesTheRecord() throws Exception {
		server.addAccount("player01", "secret123");
		SdkLoginActivity login = loginScreen();

		// The token handed back must match the server's; the finished screen and the saved
		// USERNAME show the login completed and the record persisted.
		String token = logIn(login, "player01", "secret123");

		assertEquals(server.token("player01"), token);
		assertEquals("USER_NORMAL", IlongSDK.TYPE_USER);
		assertTrue(login.isFinishing());
		assertEquals("player01", DeviceUtil.readUserFromFiles(login).get("USERNAME"));
	}

	@Test
	public void aWrongPasswordShowsTheErrorAndSendsNothing() throws Exception {
		server.addAccount("player01", "secret123");
		SdkLoginActivity login = loginScreen();
		((EditText) login.findViewById(R.id.ilong_username_edittext)).setText("player01");
		((EditText) login.findViewById(R.id.ilong_password_edittext)).setText("wrong-one");

		// settle delivers the reply first; waitFor then polls until a toast has appeared.
		login.findViewById(R.id.ilong_go_into_game_btn).performClick();
		settle();
		waitFor("the refusal", () -> toast() != null);

		assertEquals(login.getString(R.string.common_login_user_pwd), toast());
		// An empty message list means no login code reached the game, and the screen stays open
		// for another try.
		assertTrue(UnityPlayer.messages.isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void closingTheLoginScreenFinishesTheGameActivity() throws Exception {
		MainActivity main = startMain();
		SdkLoginActivity login = init(main, 1);

		login.findViewById(R.id.ilong_close).performClick();

		assertTrue(login.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aRegisteredNameIsLoggedIn() throws Exception {
		SdkLoginActivity login = loginScreen();
		// The fast-registration link brings up the registration fields, which are filled before
		// submitting.
		login.findViewById(R.id.fast_reg_text).performClick();
		((EditText) login.findViewById(R.id.ilong_regist_username)).setText("newbie_01");
		((EditText) login.findViewById(R.id.ilong_reg_pwd)).setText("secret123");

		login.findViewById(R.id.ilong_onkey_regist_finished).performClick();

		// Registration logs straight in: the game receives SendLoginCode with the new account's
		// token, and the server keeps the chosen password.
		waitFor("the login", () -> lastUnityMessage() != null);
		assertEquals("Driver.SendLoginCode(" + server.token("newbie_01") + ")", lastUnityMessage());
		assertEquals("secret123", server.account("newbie_01").password);
	}

	@Test
	public void anUnactivatedAccountOpensTheActivationDialogWhichRefusesCodes() throws Exception {
		// The account is marked unactivated, so the login leads to the activation dialog instead
		// of a token.
		server.addAccount("player01", "secret123").activated = false;
		SdkLoginActivity login = loginScreen();
		((EditText) login.findViewById(R.id.ilong_username_edittext)).setText("player01");
		((EditText) login.findViewById(R.id.ilong_password_edittext)).setText("secret123");
		login.findViewById(R.id.ilong_go_into_game_btn).performClick();
		waitFor("the activation dialog", () -> ShadowDialog.getLatestDialog() instanceof ActivationDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView notice = (TextView) dialog.findViewById(R.id.activation_notice_tv);
		// The notice must name the account; its text doubles as the assertion message, so a
		// failure shows what was displayed.
		assertTrue(notice.getText().toString(), notice.getText().toString().contains("player01"));

		// An empty code is refused at once, without waiting for the server, with comm_code_error.
		dialog.findViewById(R.id.activation_code_sure_tv).performClick();
		assertEquals(login.getString(R.string.comm_code_error), toast());

		((EditText) dialog.findViewById(R.id.activation_code_input_et)).setText("ABC-123");
		dialog.findViewById(R.id.activation_code_sure_tv).performClick();
		// A non-empty code goes to the server, whose refusal text is toasted as sent; the dialog
		// stays open and the game receives nothing.
		waitFor("the refusal", () -> "activation code error".equals(toast()));
		assertTrue(dialog.isShowing());
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void anActivationNoticeWithoutAnAddressIsShownWithoutALink() throws Exception {
		server.addAccount("player01", "secret123").activated = false;
		// With no address in the server's notice, the dialog shows the server's sentence followed
		// by TextInfo.Code_Active as plain text.
		server.noticeWithoutAddress = true;
		SdkLoginActivity login = loginScreen();
		((EditText) login.findViewById(R.id.ilong_username_edittext)).setText("player01");
		((EditText) login.findViewById(R.id.ilong_password_edittext)).setText("secret123");
		login.findViewById(R.id.ilong_go_into_game_btn).performClick();
		waitFor("the activation dialog", () -> ShadowDialog.getLatestDialog() instanceof ActivationDialog);
		TextView notice = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.activation_notice_tv);
		assertEquals("The account player01 needs an activation code." + TextInfo.Code_Active, notice.getText().toString());
	}

	@Test
	public void registrationRulesRefuseBadNamesPasswordsAndPhones() throws Exception {
		SdkLoginActivity context = loginScreen();

		// Each refused case changes one thing from the accepted player_01 with secret123: a
		// three-letter name, a leading digit, a hyphen, or a five-character password.
		assertFalse(Login.verifyRegParamUserName(context, "abc", "secret123"));
		assertFalse(Login.verifyRegParamUserName(context, "1player", "secret123"));
		assertFalse(Login.verifyRegParamUserName(context, "player-01", "secret123"));
		assertFalse(Login.verifyRegParamUserName(context, "player01", "12345"));
		assertTrue(Login.verifyRegParamUserName(context, "player_01", "secret123"));

		// Phone rules, again one change each from the accepted case: a number starting with 2, a
		// three-digit code, a five-character password; that last failing check leaves
		// pwd_length_tips as the latest toast.
		assertFalse(Login.verifyRegparamPhone(context, "secret123", "23800000000", "1234"));
		assertFalse(Login.verifyRegparamPhone(context, "secret123", "13800000000", "123"));
		assertFalse(Login.verifyRegparamPhone(context, "12345", "13800000000", "1234"));
		assertEquals(context.getString(R.string.pwd_length_tips), toast());
		assertTrue(Login.verifyRegparamPhone(context, "secret123", "13800000000", "1234"));
	}

	@Test
	public void anEmailLogsInToASessionAndANameByQuickLoginWithTheSign() throws Exception {
		SdkLoginActivity context = loginScreen();
		HashMap<String, String> record = new HashMap<String, String>();
		record.put("USERNAME", "me@example.com");
		record.put("PWD", "secret123");

		// The same record yields two requests: with an address containing @ it targets the session
		// endpoint and carries an email field; CONTENT is added only before the second call, whose
		// plain name goes to quickLogin.
		Map<String, Object> email = Login.loginUrl(context, record);
		record.put("USERNAME", "player01");
		record.put("CONTENT", DeviceUtil.encodeData("{\"username\":\"player01\",\"password\":\"secret123\"}"));
		Map<String, Object> quick = Login.loginUrl(context, record);

		assertEquals(Constant.httpsHost + "/account/user/session", email.get("url"));
		assertEquals("me@example.com", email.get("email"));
		assertEquals(Constant.httpsHost + "/Api/Oauth/quickLogin", quick.get("url"));
		// The sign decodes from Base64 back to exactly the JSON that was encoded into CONTENT.
		assertEquals("{\"username\":\"player01\",\"password\":\"secret123\"}",
				new String(Base64.decode((String) quick.get("sign"), Base64.DEFAULT), "UTF-8"));
	}
}
