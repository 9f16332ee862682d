/*
 * Tests the wallet's top-up page in the user centre: choosing a preset or typed amount, picking a
 * method from the sheet, and the balance and toasts after the channel answers. walletOwner seeds
 * an account with a phone and 1250 hundredths, topUpPage navigates to the page once the safety
 * flags and balance have loaded, and pickMethod taps a row of the sheet; the server's orders show
 * the channel and amount sent.
 */
package com.beltevik.wmzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.fragment.money.CenterMoneyRechargeFragment;
import com.beltevik.sdk.usercenter.fragment.money.CenterMyMoneyFragment;
import com.obrelin.sdk.common.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.Account;
import standin.Order;

/** The wallet's top-up page, its pay-method sheet and the channels' results. */
public class RechargeTest extends SdkTestBase {

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/**
	 * The wallet fragment is found by its class name used as tag, so it must already be shown when
	 * this is called.
	 */
	private static TextView balance(UserCenterActivity center) {
		return (TextView) center.getFragmentManager().findFragmentByTag(CenterMyMoneyFragment.class.getName()).getView()
				.findViewById(R.id.center_money_tv);
	}

	/** the top-up page, opened from the wallet's pay row, of an account with a phone and 12.50 yuan */
	private View topUpPage(UserCenterActivity center) throws Exception {
		// Waits for mSafeHomeModel before navigating; the next wait confirms the seeded 1250 reads
		// as 12.50, so the wallet has loaded.
		waitFor("the safety flags", () -> IlongSDK.mSafeHomeModel != null);
		clickRow(root(center), center.getString(R.string.center_money_title));
		waitFor("the balance", () -> "12.50".equals(balance(center).getText().toString()));
		clickRow(root(center), center.getString(R.string.center_money_item_pay));
		return center.getFragmentManager().findFragmentByTag(CenterMoneyRechargeFragment.class.getName()).getView();
	}

	private UserCenterActivity walletOwner() throws Exception {
		Account account = server.addAccount("player01", "secret123");
		account.phone = "13800000001";
		account.money = 1250;
		return userCenter("player01");
	}

	/** taps "top up" and picks the sheet's method at position; the sheet's methods */
	private static ListView pickMethod(View page, int position) {
		// The top-up button opens the method sheet as the latest dialog; position 0 is Alipay and
		// 1 UnionPay, as the first test checks.
		page.findViewById(R.id.center_money_recharge_btn).performClick();
		ListView methods = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_type_popup_lv);
		shadowOf(methods).performItemClick(position);
		return methods;
	}

	@Test
	public void aUnionPayTopUpIsCancelledAndTheUserCenterTellsIt() throws Exception {
		UserCenterActivity center = walletOwner();
		View page = topUpPage(center);
		// The second preset amount, which the order later records as 2500, that is 25.00.
		page.findViewById(R.id.ilong_center_recharge_selectmoney2).performClick();

		ListView methods = pickMethod(page, 1);
		// The UnionPay answer here is a cancel; the user centre stays on the top-up title.
		unionPayAnswers(center);

		assertEquals(2, methods.getCount());
		assertEquals(center.getString(R.string.payment_alipay), methods.getItemAtPosition(0));
		assertEquals(center.getString(R.string.payment_union), methods.getItemAtPosition(1));
		assertEquals(center.getString(R.string.payment_cancel), toast());
		assertEquals(center.getString(R.string.center_recharge_title),
				((TextView) center.findViewById(R.id.tv_center_home_title)).getText().toString());
		Order order = server.orders("player01").get(0);
		assertEquals("upmp", order.channel);
		assertEquals(2500, order.amount);
	}

	@Test
	public void aPaidTopUpOfATypedAmountRefreshesTheBalance() throws Exception {
		UserCenterActivity center = walletOwner();
		View page = topUpPage(center);
		EditText own = (EditText) page.findViewById(R.id.ilong_center_recharge_input_money);
		// A typed 0 is refused with the empty-amount tip and no order is created.
		own.setText("0");
		page.findViewById(R.id.center_money_recharge_btn).performClick();
		assertEquals(center.getString(R.string.center_money_item_empty_amount_tip), toast());
		assertTrue(server.orders("player01").isEmpty());

		// 7.5 becomes 750 hundredths in the order; the server balance is raised to 2000 beforehand
		// so the refresh after the paid answer shows 20.00.
		own.setText("7.5");
		PayTask.resultStatus = "9000";
		server.account("player01").money = 2000;
		pickMethod(page, 0);

		waitFor("the new balance", () -> "20.00".equals(balance(center).getText().toString()));
		assertEquals(center.getString(R.string.user_center_pay_success), toast());
		Order order = server.orders("player01").get(0);
		assertEquals("alipayquick", order.channel);
		assertEquals(750, order.amount);
	}
}
