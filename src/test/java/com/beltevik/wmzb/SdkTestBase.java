package com.beltevik.wmzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.ac.SdkLoginActivity;
import com.beltevik.sdk.pay.LyUrlConstant;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.beltevik.util.BaseUtil;
import com.obrelin.sdk.common.R;
import com.unionpay.b.b;
import com.unionpay.tsmservice.UPTsmAddon;
import com.unionpay.uppay.PayActivity;
import com.unity3d.player.UnityPlayer;
import com.weltazo.tool.AnalyticsTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The analytics set-up, plus the account SDK pointed at the stand-in server and reset, and the pay stand-ins unpaid. */
public abstract class SdkTestBase extends AnalyticsTestBase {

	/** points every host of the app at the stand-in server */
	public static void pointAppAt(String url) {
		Constant.httpsHost = url;
		Constant.CenterhttpsHost = url;
		com.weltazo.constant.Constant.HOST = url;
		LyUrlConstant.BASE_URL = url + "/";
	}

	@Before
	public void resetSdk() throws Exception {
		pointAppAt(server.url());
		setStatic(IlongSDK.class, "instance", null);
		IlongSDK.mToken = null;
		IlongSDK.mUserInfo = null;
		IlongSDK.AccountId = null;
		IlongSDK.TYPE_USER = "";
		IlongSDK.packInfoModel = null;
		IlongSDK.mSafeHomeModel = null;
		setStatic(BaseUtil.class, "lastToast", null);
		setStatic(LoadingDialogHelper.class, "dialog", null);
		UnityPlayer.messages.clear();
		PayTask.resultStatus = "6001";
		b.payResult = "cancel";
		UPTsmAddon.connects = true;
	}

	/** MainActivity as the launcher starts it */
	protected MainActivity startMain() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** the next activity that from started (permission requests skipped), created and shown */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent;
		do {
			intent = shadowOf(from).getNextStartedActivity();
			assertNotNull("no activity started", intent);
		} while (intent.getComponent() == null);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Init(payType) as the game calls it, until the login screen opens */
	protected SdkLoginActivity init(MainActivity main, int payType) throws Exception {
		IlongSDK.packInfoModel = null;
		main.Init(payType);
		waitFor("the SDK's init", () -> IlongSDK.packInfoModel != null);
		return next(main, SdkLoginActivity.class);
	}

	/** logs in on the login screen; the token the game gets */
	protected String logIn(SdkLoginActivity login, String name, String password) throws Exception {
		((EditText) login.findViewById(R.id.ilong_username_edittext)).setText(name);
		((EditText) login.findViewById(R.id.ilong_password_edittext)).setText(password);
		login.findViewById(R.id.ilong_go_into_game_btn).performClick();
		waitFor("the login", () -> lastUnityMessage() != null && lastUnityMessage().startsWith("Driver.SendLoginCode("));
		String message = lastUnityMessage();
		return message.substring("Driver.SendLoginCode(".length(), message.length() - 1);
	}

	/** a started game: Init(payType), an account logged in, the token handed to UnitySetToken */
	protected MainActivity playing(int payType, String name) throws Exception {
		if (server.account(name) == null) {
			server.addAccount(name, "secret123");
		}
		MainActivity main = startMain();
		String token = logIn(init(main, payType), name, "secret123");
		main.UnitySetToken(token);
		return main;
	}

	/** the shown view under root whose text is text, or null */
	protected static View find(View root, String text) {
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** taps the list row that shows text */
	protected static void clickRow(View root, String text) {
		View view = find(root, text);
		assertNotNull("no row " + text, view);
		while (!(view.getParent() instanceof RecyclerView)) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** a started game, the account logged in and the game entered */
	protected MainActivity entered(String name) throws Exception {
		grantAll();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		MainActivity main = playing(1, name);
		waitFor("the game", () -> "Driver.EnterGame()".equals(lastUnityMessage()));
		return main;
	}

	/** the user center as the float button opens it, its home loaded, for a logged-in account */
	protected UserCenterActivity userCenter(String name) throws Exception {
		return userCenter(entered(name), name);
	}

	/** the user center as main's float button opens it, its home loaded */
	protected UserCenterActivity userCenter(MainActivity main, String name) throws Exception {
		find(main.getWindow().getDecorView(), "Me").performClick();
		final UserCenterActivity center = next(main, UserCenterActivity.class);
		waitFor("the home", () -> find(center.getWindow().getDecorView(), name) != null);
		return center;
	}

	/** UnionPay's screen, started by from, answers; its result goes back to from as Android delivers it */
	protected void unionPayAnswers(Activity from) throws Exception {
		waitFor("UnionPay's screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		PayActivity unionPay = next(from, PayActivity.class);
		waitFor("UnionPay's answer", unionPay::isFinishing);
		shadowOf(from).receiveResult(unionPay.getIntent(), shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String lastUnityMessage() {
		return UnityPlayer.messages.isEmpty() ? null : UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}
}
