/*
 * Tests the paid-game flow with pay type 2: the game sends pay info, and the SDK either enters the
 * game or opens LyPayActivity, where the chosen channel's answer leads to entering, a toast, or
 * the login screen again. Each test starts from checking, which logs player01 in and waits until
 * the game is asked about payment. Static fields such as PayTask.resultStatus and
 * UPTsmAddon.connects are set to choose a channel's answer, and the server's orders show what was
 * created.
 */
package com.beltevik.wmzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.ac.SdkLoginActivity;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.pay.LyPayActivity;
import com.obrelin.sdk.common.R;
import com.unionpay.b.b;
import com.unionpay.tsmservice.UPTsmAddon;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;

import standin.Order;

/** The game's purchase (UnityGetUserPayInfo, IlongSDK.pay), the pay screen, its channels. */
public class PurchaseTest extends SdkTestBase {

	/** the game's pay info for one product */
	private static String payInfo(String isPay) {
		// One product under key 0 with amount 19.99; the tests show isPay 0 leads to the pay
		// screen and 1 straight into the game.
		return "{\"uid\":\"u10001\",\"user_name\":\"player01\",\"notify_uri\":\"http://game.example/notify\",\"products\":{\"0\":"
				+ "{\"is_pay\":\"" + isPay + "\",\"product_name\":\"Full game\",\"order_id\":\"G1001\",\"amount\":\"19.99\"}}}";
	}

	/** a game that checks the payment, its account logged in and asked about */
	private MainActivity checking() throws Exception {
		// Permissions are granted first; the method returns only after the CheckUserPayInfo
		// message, so later pay calls start from that point.
		grantAll();
		MainActivity main = playing(2, "player01");
		waitFor("the pay check", () -> lastUnityMessage().startsWith("Driver.CheckUserPayInfo("));
		return main;
	}

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	@Test
	public void anUnpaidPlayerGetsThePayScreenAndClosingItOpensTheLoginAgain() throws Exception {
		MainActivity main = checking();

		main.UnityGetUserPayInfo(payInfo("0"));
		LyPayActivity pay = next(main, LyPayActivity.class);
		assertNotNull(find(root(pay), "Product: Full game"));
		assertNotNull(find(root(pay), "Amount: ¥19.99"));
		// Choosing the Alipay row; its answer in this test is a cancel, which is toasted while the
		// pay screen stays open.
		clickRow(root(pay), pay.getString(R.string.payment_alipay) + TextInfo.Text_Payment);
		pay.findViewById(R.id.ilong_activity_pay_goto).performClick();

		waitFor("Alipay's answer", () -> pay.getString(R.string.payment_cancel).equals(toast()));
		assertFalse(pay.isFinishing());
		// Leaving an unpaid pay screen finishes it and sends the player back to the login screen.
		pay.findViewById(R.id.ilong_activity_pay_back).performClick();
		assertTrue(pay.isFinishing());
		assertNotNull(next(main, SdkLoginActivity.class));
	}

	@Test
	public void aPaidPlayerEntersAndMalformedPayInfoIsIgnored() throws Exception {
		MainActivity main = checking();
		UnityPlayer.messages.clear();

		// Truncated JSON and an empty products object are both ignored: no message to the game, no
		// activity started.
		main.UnityGetUserPayInfo("{\"uid\":\"u10001\"");
		main.UnityGetUserPayInfo("{\"uid\":\"u10001\",\"products\":{}}");
		assertTrue(UnityPlayer.messages.isEmpty());
		assertNull(shadowOf(main).getNextStartedActivity());
		// is_pay 1 enters the game directly and creates no order on the server.
		main.UnityGetUserPayInfo(payInfo("1"));

		assertEquals("Driver.EnterGame()", lastUnityMessage());
		assertTrue(server.orders("player01").isEmpty());
	}

	@Test
	public void aPaidOrderOfTheChosenChannelEntersTheGame() throws Exception {
		checking();
		// With status 9000 the Alipay answer is treated as paid, which the success toast and
		// EnterGame below confirm.
		PayTask.resultStatus = "9000";
		Bundle bundle = new Bundle();
		bundle.putString("amount", "19.99");
		bundle.putString("app_order_id", "G1001");
		bundle.putString("app_uid", "u10001");
		bundle.putString("notify_uri", "http://game.example/notify");
		bundle.putString("product_name", "Full game");
		bundle.putString("product_id", "0");
		bundle.putString("app_username", "player01");

		// pay copies mToken into the bundle as access_token and opens LyPayActivity from the SDK's
		// activity rather than from MainActivity.
		IlongSDK.getInstance().pay(bundle);
		assertEquals(IlongSDK.mToken, bundle.getString("access_token"));
		LyPayActivity pay = next(IlongSDK.getActivity(), LyPayActivity.class);
		pay.findViewById(R.id.ilong_activity_pay_goto).performClick();

		waitFor("the game", () -> "Driver.EnterGame()".equals(lastUnityMessage()));
		assertEquals(pay.getString(R.string.user_center_pay_success), toast());
		assertTrue(pay.isFinishing());
		Order order = server.orders("player01").get(0);
		assertEquals("alipayquick", order.channel);
		// The order keeps the amount in hundredths, so 19.99 becomes 1999, along with the bundle's
		// order id and product name.
		assertEquals(1999, order.amount);
		assertEquals("G1001", order.appOrderId);
		assertEquals("Full game", order.productName);
	}

	@Test
	public void aRefusedOrderFailsAndOpensTheLoginAgain() throws Exception {
		MainActivity main = checking();
		server.refuseOrders = true;
		main.UnityGetUserPayInfo(payInfo("0"));
		LyPayActivity pay = next(main, LyPayActivity.class);

		pay.findViewById(R.id.ilong_activity_pay_goto).performClick();

		waitFor("the refusal", () -> pay.getString(R.string.payment_order_create_error).equals(toast()));
		assertNotNull(next(main, SdkLoginActivity.class));
		assertTrue(server.orders("player01").isEmpty());
	}

	@Test
	public void unionPayAnswersThroughItsServiceAndHandler() throws Exception {
		MainActivity main = checking();
		main.UnityGetUserPayInfo(payInfo("0"));
		LyPayActivity pay = next(main, LyPayActivity.class);
		clickRow(root(pay), pay.getString(R.string.payment_union) + TextInfo.Text_Payment);

		// First attempt: with connects false the answer is payment_failed and the screen stays;
		// the second attempt, with connects true and payResult set to success, ends with the
		// success toast, a finished screen and EnterGame.
		UPTsmAddon.connects = false;
		pay.findViewById(R.id.ilong_activity_pay_goto).performClick();
		unionPayAnswers(pay);
		assertEquals(pay.getString(R.string.payment_failed), toast());
		assertFalse(pay.isFinishing());

		UPTsmAddon.connects = true;
		b.payResult = "success";
		pay.findViewById(R.id.ilong_activity_pay_goto).performClick();
		unionPayAnswers(pay);

		assertEquals(pay.getString(R.string.user_center_pay_success), toast());
		assertTrue(pay.isFinishing());
		assertEquals("Driver.EnterGame()", lastUnityMessage());
		List<Order> orders = server.orders("player01");
		// After the two attempts the second order, at index 1, is the successful one: channel
		// upmp, with payInfo equal to its out-trade number.
		assertEquals("upmp", orders.get(1).channel);
		assertEquals(orders.get(1).outTradeNo, orders.get(1).payInfo);
	}
}
