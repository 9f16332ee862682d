/*
 * Tests ErrorMsg.parseError and MsgUserCenter.parse, which turn a server code plus message into
 * the text to show. The @Before step loads the texts and installs a login callback whose only
 * effect is to record onLogout, so each test can check whether a code logged the user out.
 */
package com.beltevik.wmzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.language.ErrorMsg;
import com.beltevik.sdk.language.MsgUserCenter;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.i.IlongLoginCallBack;
import com.obrelin.sdk.common.R;

import org.junit.Before;
import org.junit.Test;

/** Server codes and messages become the texts shown; session codes log out. */
public class LanguageTest extends SdkTestBase {

	private boolean loggedOut;

	@Before
	public void initTexts() {
		TextInfo.init(activity);
		IlongSDK.getInstance().mActivity = activity;
		IlongSDK.getInstance().callbackLogin = new IlongLoginCallBack() {
			public void onSuccess(String token) {
			}

			public void onFailed(String message) {
			}

			public void onLogout() {
				loggedOut = true;
			}

			public void onCancel() {
			}

			public void onSwitchAccount(String from) {
			}
		};
	}

	@Test
	public void parseErrorTranslatesMessagesFirstThenCodesAndToastsIt() {
		// Code 301 with two different messages gives two different texts, so the message is looked
		// up before the code; the toast checked next holds the latest text.
		assertEquals(activity.getString(R.string.common_code_3), ErrorMsg.parseError(301, "mobile exists"));
		assertEquals(activity.getString(R.string.common_login_user_pwd), ErrorMsg.parseError(301, "password error"));
		assertEquals(activity.getString(R.string.common_login_user_pwd), toast());
		// An unknown code with an unknown message falls back to the raw message, which is toasted
		// as well.
		assertEquals("something new", ErrorMsg.parseError(999, "something new"));
		assertEquals("something new", toast());
		assertTrue(!loggedOut);
	}

	@Test
	public void sessionCodesLogTheUserOut() {
		// A token is set first so the test can see that code 309 clears it.
		IlongSDK.mToken = "token";

		assertEquals(activity.getString(R.string.common_user_logout), ErrorMsg.parseError(309, "token error"));

		assertTrue(loggedOut);
		assertNull(IlongSDK.mToken);
	}

	@Test
	public void userCenterCodesOverrideTheMessage() {
		// Here the code decides: codes 0, 104 and 311 map to their own texts (311 with mobile
		// exists gives common_code_4, unlike parseError's 301), while code 1 with an unknown
		// message returns the message unchanged.
		assertEquals(activity.getString(R.string.common_code_5), MsgUserCenter.parse("no this user", 0));
		assertEquals(activity.getString(R.string.ilong_pwd_old_error), MsgUserCenter.parse("verification password error", 104));
		assertEquals(activity.getString(R.string.common_code_4), MsgUserCenter.parse("mobile exists", 311));
		assertEquals("unheard of", MsgUserCenter.parse("unheard of", 1));
	}
}
