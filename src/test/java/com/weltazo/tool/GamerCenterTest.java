/*
 * Robolectric tests of the analytics GamerCenter: events are stored with their fields and device
 * data, events that fail their checks are not stored, and events raised before the permission
 * result are dropped. startedCenter grants permissions, initialises the SDK and waits until the
 * first stored row, the start-up event, has been sent. The tests then read the stored rows through
 * rows() and storedEvents(), and watch server.events to see what has been sent.
 */
package com.weltazo.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltazo.constant.server.ServerType;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.PaymentType;
import com.weltazo.em.SendType;
import com.weltazo.em.TypeVirtualCurrency;
import com.weltazo.model.PostDateModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/** Game events are stored with the device fields; refused and early events are not. */
public class GamerCenterTest extends AnalyticsTestBase {

	private GamerCenter startedCenter() throws Exception {
		grantAll();
		GamerCenter center = Gamer.init(activity, "app1", "channel1", ServerType.RELEASE);
		// The first stored row is the start-up event, and the tests only begin once it is marked
		// as sent.
		waitFor("the start-up event to be sent", () -> rows().get(0).sendType == SendType.SUCCESSS);
		return center;
	}

	/**
	 * Returns the first stored event with that name, and fails listing every stored event name if
	 * there is none.
	 */
	private JSONObject event(String name) {
		for (PostDateTable row : rows()) {
			JSONObject event = JSON.parseObject(row.getData());
			if (name.equals(event.getString("event"))) {
				return event;
			}
		}
		throw new AssertionError("no " + name + " event in " + storedEvents());
	}

	@Test
	public void gameEventsAreStoredWithTheirNamesAndTheDeviceFields() throws Exception {
		GamerCenter center = startedCenter();
		HashMap<String, String> shop = new HashMap<String, String>();
		shop.put("tab", "weapons");

		center.Login("player7");
		center.buyVirtualCurrency("gold", 100, TypeVirtualCurrency.CNY, 600, "tx-1", PaymentType.ALIPAY);
		center.gameBegin("level-3");
		center.gameFail("level-3", "boss");
		center.custumEvent("open_shop", shop);
		center.onResume();
		center.onPause();
		// The wait only needs three sends, so every check below is made on the stored rows rather
		// than on the server.
		waitFor("the login and purchase to be sent", () -> server.events.size() >= 3);

		assertTrue(storedEvents().containsAll(Arrays.asList("startUp", "login", "buyVirtualCurrency", "levelsBegin",
				"levelsFail", "custom", "online")));
		assertEquals("player7", event("login").getString("accountId"));
		// The pay amount is stored as the number passed in, 600, and the payment type by its enum
		// name.
		assertEquals(600, event("buyVirtualCurrency").getIntValue("payAmount"));
		assertEquals("ALIPAY", event("buyVirtualCurrency").getString("paymentType"));
		assertEquals("boss", event("levelsFail").getString("failReason"));
		assertEquals("weapons", event("custom").getJSONObject("data").getString("tab"));
		JSONObject online = event("online");
		// onResume then onPause produce one "online" event whose end is not earlier than its
		// start.
		assertTrue(online.getLongValue("end") >= online.getLongValue("start"));
		assertEquals("player7", online.getString("accountId"));

		// Row 1 follows the start-up row and comes from the login, so it carries the app id,
		// channel and device fields given at init.
		PostDateModel device = rows().get(1).toPostDataModel();
		assertEquals("app1", device.appId);
		assertEquals("channel1", device.channel);
		assertEquals(DeviceUtil.getIMEI(activity), device.getDeviceId());
		// The session id is 32 characters long.
		assertEquals(32, device.sessionId.length());
		assertEquals(activity.getPackageName(), device.packagename);
	}

	@Test
	public void eventsThatTheirChecksRefuseAreNotStored() throws Exception {
		GamerCenter center = startedCenter();

		// An empty account id, a negative amount, an empty transaction id, a null or empty level,
		// a level of -2 and an empty event name are all refused.
		center.Login("");
		center.buyVirtualCurrency("gold", -1, TypeVirtualCurrency.CNY, 600, "tx-1", PaymentType.ALIPAY);
		center.buyVirtualCurrency("gold", 100, TypeVirtualCurrency.CNY, 600, "", PaymentType.ALIPAY);
		center.gameBegin(null);
		center.gameFail("", "boss");
		center.setLevel(-2);
		center.custumEvent("", new HashMap<String, String>());

		List<String> stored = storedEvents();
		// remove drops one "location" entry if there is one; a location event can come from the
		// lookup and is not one of the calls checked here.
		stored.remove("location");
		assertEquals(Arrays.asList("startUp"), stored);
	}

	@Test
	public void eventsBeforeThePermissionResultAreDropped() throws Exception {
		// Without grantAll, init waits for the permission result before it stores anything.
		GamerCenter center = Gamer.init(activity, "app1", "channel1", ServerType.RELEASE);

		center.gameBegin("level-1");
		// An event raised before that result is dropped, not queued for later.
		assertTrue(rows().isEmpty());

		// Passing request code 200 with empty arrays is enough to let the start-up event and later
		// events through.
		Gamer.onRequestPermissionsResult(200, new String[0], new int[0]);
		center.gameBegin("level-2");

		assertEquals(Arrays.asList("startUp", "levelsBegin"), storedEvents());
		assertEquals("level-2", event("levelsBegin").getString("levelId"));
		// Both stored events, start-up and levelsBegin, then reach the server.
		waitFor("both to be sent", () -> server.events.size() == 2);
	}
}
