/*
 * Tests the MainActivity methods the game calls (Init, UnitySetToken, UnityLogin) and the
 * permission flow, checking the messages sent to Unity, the SDK's static state, the floating
 * button and the stored events. Replies come from the local server, so most checks wait for a
 * result rather than asserting at once.
 */
package com.beltevik.wmzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.ac.SdkLoginActivity;
import com.obrelin.androidm.permission.PermissionsManager;
import com.obrelin.sdk.common.R;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity as the launcher starts it and the game calls it. */
public class MainActivityTest extends SdkTestBase {

	/**
	 * The floating button is found by its text Me in the window's views; null means it was never
	 * added.
	 */
	private static View floatButton(MainActivity main) {
		return find(main.getWindow().getDecorView(), "Me");
	}

	@Test
	public void theLauncherStartsMainActivity() {
		MainActivity main = startMain();

		assertFalse(main.isFinishing());
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void initOneFetchesThePackInfoAndOpensTheLoginScreen() throws Exception {
		MainActivity main = startMain();

		SdkLoginActivity login = init(main, 1);

		assertNotNull(login);
		assertEquals(0, IlongSDK.getPhoneConfig());
	}

	@Test
	public void initWithTheServerDownToastsAndAsksTheGameToClose() throws Exception {
		// Port 1 on localhost normally refuses connections, so Init's request fails quickly and
		// the failure path runs.
		pointAppAt("http://localhost:1");
		MainActivity main = startMain();

		main.Init(1);

		waitFor("the init failure", () -> UnityPlayer.messages.contains("Driver.WaitForClose()"));
		assertEquals("登录初始化失败，请检查网络连接", toast());
	}

	@Test
	public void initTwoIsRefusedTheLicenceSoTheGameChecksThePayment() throws Exception {
		// With pay type 2 the game is asked to check payment for the account's id instead of
		// entering the game, yet the floating button still appears.
		MainActivity main = playing(2, "player02");

		waitFor("the pay check", () -> lastUnityMessage().startsWith("Driver.CheckUserPayInfo("));
		assertEquals("Driver.CheckUserPayInfo(" + server.account("player02").id + ")", lastUnityMessage());
		assertNotNull(floatButton(main));
	}

	@Test
	public void aTokenLogsTheUserInAndEntersTheGame() throws Exception {
		// Every permission is granted first, so the login path runs without a permission prompt in
		// the way.
		grantAll();
		MainActivity main = playing(1, "player01");

		waitFor("the game to be entered", () -> "Driver.EnterGame()".equals(lastUnityMessage()));
		assertEquals(server.account("player01").uid, IlongSDK.mUserInfo.getUid());
		assertNotNull(floatButton(main));
		assertTrue(storedEvents().contains("login"));
	}

	@Test
	public void anEmptyTokenSendsNothingAndABadOneFails() throws Exception {
		MainActivity main = startMain();
		init(main, 1);
		UnityPlayer.messages.clear();

		// An empty token is dropped and leaves mToken null; the unknown token gets a second to be
		// answered before the looper delivers the result.
		main.UnitySetToken("");
		assertNull(IlongSDK.mToken);
		main.UnitySetToken("no-such-token");
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();

		// The refused token leaves no message for the game, no user info and no floating button.
		assertTrue(UnityPlayer.messages.isEmpty());
		assertNull(IlongSDK.mUserInfo);
		assertNull(floatButton(main));
	}

	@Test
	public void unityLoginOpensTheLoginScreenAgain() throws Exception {
		MainActivity main = startMain();
		init(main, 1);

		main.UnityLogin();

		assertNotNull(next(main, SdkLoginActivity.class));
	}

	@Test
	public void permissionResultsReachTheSdkAndTheAnalytics() throws Exception {
		MainActivity main = startMain();
		init(main, 1);
		// Request 200 is pending first; after its answer and the dialog's next button request 100
		// becomes pending, and after its answer neither is.
		assertTrue(PermissionsManager.getInstance().requestPermissioning(200));

		answerPermissions(main);
		ShadowDialog.getLatestDialog().findViewById(R.id.ilong_dialog_permission_next).performClick();
		assertTrue(PermissionsManager.getInstance().requestPermissioning(100));
		answerPermissions(main);

		assertFalse(PermissionsManager.getInstance().requestPermissioning(200));
		assertFalse(PermissionsManager.getInstance().requestPermissioning(100));
		// Only startUp is stored locally, and the wait ends once the server has received exactly
		// one event.
		assertEquals(Arrays.asList("startUp"), storedEvents());
		waitFor("the start-up event to be sent", () -> server.events.size() == 1);
	}
}
