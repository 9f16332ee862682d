/*
 * Robolectric tests of the user center's wallet page and its pay-password flows: setting a first
 * password, changing it, leaving the page mid-check, and resetting it with an SMS code. wallet()
 * prepares an account with a bound phone, a balance and an optional pay password on the test
 * server, then opens the center and waits for the wallet rows. Passwords are entered by clicking
 * cells of the page's own digit grid, and each flow is judged by the server's stored payPassword,
 * the toast shown and which fragment is still attached.
 */
package com.beltevik.wmzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.fragment.money.CenterMoneyForgotPayPassFragment;
import com.beltevik.sdk.usercenter.fragment.money.CenterMoneyModifyPayPassFragment;
import com.obrelin.sdk.common.R;

import org.junit.Test;

import standin.Account;

/** The wallet (without recharge): setting, changing and resetting the pay password. */
public class WalletTest extends SdkTestBase {

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/**
	 * Pages are looked up by the fragment's class name, which is the tag they are added under;
	 * this throws if that page is not attached.
	 */
	private static View page(UserCenterActivity center, Class<?> fragment) {
		return center.getFragmentManager().findFragmentByTag(fragment.getName()).getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** taps the digits on the page's pay-password keyboard */
	private static void type(View page, String digits) {
		GridView keys = (GridView) page.findViewById(R.id.gv_keybord);
		for (char digit : digits.toCharArray()) {
			// Grid positions: '1' to '9' map to 0 to 8 and '0' maps to 10, so "120" clicks cells
			// 0, 1 and 10.
			shadowOf(keys).performItemClick(digit == '0' ? 10 : digit - '1');
		}
	}

	/** the user center's wallet, for an account with a bound phone and that balance in cents */
	private UserCenterActivity wallet(String name, int money, String payPassword) throws Exception {
		Account account = server.addAccount(name, "secret123");
		account.phone = "13800000001";
		account.money = money;
		account.payPassword = payPassword;
		UserCenterActivity center = userCenter(name);
		// The wallet row is only clicked after the safety model has loaded, since the wallet's
		// rows depend on it.
		waitFor("the safety flags", () -> IlongSDK.mSafeHomeModel != null);
		clickRow(root(center), center.getString(R.string.center_money_title));
		// Without a pay password the wallet offers "set password"; with one it offers "forgot
		// password", and this waits for whichever row matches.
		String row = center.getString(payPassword == null ? R.string.center_money_item_setting_pass : R.string.center_money_item_forget_pass);
		waitFor("the wallet", () -> find(root(center), row) != null);
		return center;
	}

	@Test
	public void theWalletShowsTheBalanceAndAFirstPayPasswordIsTypedTwice() throws Exception {
		UserCenterActivity center = wallet("player01", 1250, null);
		// A balance of 1250 cents is shown as "12.50".
		assertEquals("12.50", text(root(center), R.id.center_money_tv));
		assertNull(find(root(center), center.getString(R.string.center_money_item_forget_pass)));

		clickRow(root(center), center.getString(R.string.center_money_item_setting_pass));
		View keyboard = page(center, CenterMoneyModifyPayPassFragment.class);
		type(keyboard, "123456");
		assertEquals(center.getString(R.string.center_money_pass_modify_confirm), text(keyboard, R.id.tv_modify_old_tip));
		// A confirmation that does not match is refused with a toast, but the first entry is kept,
		// so only the confirmation has to be typed again.
		type(keyboard, "123457");
		assertEquals(center.getString(R.string.center_money_pass_modify_not_same), toast());
		type(keyboard, "123456");

		waitFor("the pay password", () -> "123456".equals(server.account("player01").payPassword));
		// Once saved, the wallet reappears offering "forgot password", which shows that a pay
		// password now exists.
		waitFor("the wallet again", () -> find(root(center), center.getString(R.string.center_money_item_forget_pass)) != null);
		assertEquals(center.getString(R.string.center_tip_set_suc), toast());
	}

	@Test
	public void changingThePayPasswordNeedsTheOldOne() throws Exception {
		UserCenterActivity center = wallet("player01", 0, "111111");

		clickRow(root(center), center.getString(R.string.center_money_item_modify_pass));
		View keyboard = page(center, CenterMoneyModifyPayPassFragment.class);
		TextView tip = (TextView) keyboard.findViewById(R.id.tv_modify_old_tip);
		type(keyboard, "999999");
		// A wrong old password is refused by the server, and the tip stays on the old-password
		// prompt.
		waitFor("the refusal", () -> center.getString(R.string.center_tip_verify_error).equals(toast()));
		assertEquals(center.getString(R.string.center_money_pass_modify_old), tip.getText().toString());
		type(keyboard, "111111");
		waitFor("the old one verified", () -> center.getString(R.string.center_money_pass_modify_new).equals(tip.getText().toString()));
		type(keyboard, "111111");
		// A new password equal to the old one is refused on the spot, before it is typed a second
		// time.
		assertEquals(center.getString(R.string.pwd_set_different_required), toast());
		type(keyboard, "222222");
		type(keyboard, "222222");

		waitFor("the new pay password", () -> "222222".equals(server.account("player01").payPassword));
		waitFor("the wallet again", () -> center.getString(R.string.center_tip_modify_suc).equals(toast()));
		// After a successful change the modify page is removed.
		assertNull(center.getFragmentManager().findFragmentByTag(CenterMoneyModifyPayPassFragment.class.getName()));
	}

	@Test
	public void leavingWhileTheOldPayPasswordIsCheckedKeepsTheWallet() throws Exception {
		UserCenterActivity center = wallet("player01", 0, "111111");

		clickRow(root(center), center.getString(R.string.center_money_item_modify_pass));
		type(page(center, CenterMoneyModifyPayPassFragment.class), "111111");
		// The page is popped while the old-password check is still out with the server.
		center.getFragmentManager().popBackStackImmediate();
		// The sleep and idle let that answer arrive after the page is gone, and the wallet must
		// still show its rows.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(find(root(center), center.getString(R.string.center_money_item_forget_pass)));
	}

	@Test
	public void aForgottenPayPasswordIsResetByAnSmsCode() throws Exception {
		UserCenterActivity center = wallet("player01", 0, "111111");

		clickRow(root(center), center.getString(R.string.center_money_item_forget_pass));
		View forgot = page(center, CenterMoneyForgotPayPassFragment.class);
		// Opening the page sends the code at once, and the send button then counts down with a
		// text ending in " s".
		waitFor("the code", () -> text(forgot, R.id.tv_modify_mobile_send).endsWith(" s"));
		assertEquals("13800000001", text(forgot, R.id.tv_modify_mobile));
		// The typed code is "000000" unless the server's code happens to be "000000", in which
		// case "999999" is typed, so the first attempt is always wrong.
		type(forgot, "000000".equals(server.code("13800000001", "PAY_PASSWORD")) ? "999999" : "000000");
		waitFor("the wrong code refused", () -> TextInfo.Common_Code_Error.equals(toast()));
		type(forgot, server.code("13800000001", "PAY_PASSWORD"));
		// The correct code replaces the forgot page with the modify page, where the new password
		// is typed twice.
		waitFor("the new password page", () -> center.getFragmentManager().findFragmentByTag(CenterMoneyModifyPayPassFragment.class.getName()) != null);
		View keyboard = page(center, CenterMoneyModifyPayPassFragment.class);
		type(keyboard, "333333");
		type(keyboard, "333333");

		waitFor("the new pay password", () -> "333333".equals(server.account("player01").payPassword));
		// Once the reset is saved the forgot page is removed, and the wallet shows again.
		waitFor("the wallet again", () -> center.getFragmentManager().findFragmentByTag(CenterMoneyForgotPayPassFragment.class.getName()) == null);
		assertNotNull(find(root(center), center.getString(R.string.center_money_item_forget_pass)));
	}
}
