/*
 * Tests the user centre's order list and order detail against orders seeded on the local server.
 * Each test opens the user centre for an account, taps the orders row and waits for the fragment's
 * views to fill, because the list is loaded over the network.
 */
package com.beltevik.wmzb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.fragment.order.CenterMyOrderFragment;
import com.beltevik.sdk.usercenter.fragment.order.CenterOrderDetailFragment;
import com.lyservice.CSSDK;
import com.obrelin.sdk.common.R;

import org.junit.Test;

import standin.Order;

/** The orders of the account, and the detail of one. */
public class OrdersTest extends SdkTestBase {

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	@Test
	public void theListShowsPaidAndUnpaidOrdersAndATapShowsTheDetail() throws Exception {
		server.addAccount("player01", "secret123");
		// One paid and one unpaid order; the unpaid one is kept so its out-trade number can be
		// looked for in the detail.
		server.addOrder("player01", "60 Gems", 600, true);
		Order unpaid = server.addOrder("player01", "Gold Pack", 1999, false);
		UserCenterActivity center = userCenter("player01");

		clickRow(root(center), center.getString(R.string.center_item_order));
		waitFor("the orders", () -> find(root(center), "Gold Pack") != null);
		assertNotNull(find(root(center), "60 Gems"));
		// Amounts are stored in hundredths of a yuan: 1999 is shown as ¥19.99.
		assertNotNull(find(root(center), "¥19.99"));
		assertNotNull(find(root(center), center.getString(R.string.payment_success)));
		assertNotNull(find(root(center), center.getString(R.string.order_in_payment)));

		clickRow(root(center), "Gold Pack");
		// The detail fragment is found by its class name used as tag; its view is fetched once and
		// then polled until the order number appears.
		View detail = center.getFragmentManager().findFragmentByTag(CenterOrderDetailFragment.class.getName()).getView();
		waitFor("the detail", () -> find(detail, unpaid.outTradeNo) != null);
		assertNotNull(find(detail, "¥19.99"));
		assertNotNull(find(detail, center.getString(R.string.frag_order_detail_2)));
		assertNotNull(find(detail, center.getString(R.string.frag_order_detail_3)));
		assertNotNull(find(detail, "alipayquick"));
		detail.findViewById(R.id.center_order_detail_help_btn).performClick();
		// The help button hands the user centre activity itself to CSSDK.
		assertSame(center, CSSDK.opened);
	}

	@Test
	public void noOrdersShowTheLoadFailureView() throws Exception {
		// With no orders seeded, the list shows its load-failure view instead of rows.
		UserCenterActivity center = userCenter("player01");

		clickRow(root(center), center.getString(R.string.center_item_order));
		View list = center.getFragmentManager().findFragmentByTag(CenterMyOrderFragment.class.getName()).getView();
		View failure = list.findViewById(R.id.ll_order_loadfailure);
		waitFor("the load-failure view", () -> failure.getVisibility() == View.VISIBLE);
	}
}
