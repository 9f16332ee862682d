/*
 * Drives GamerCenter and its SendDataPool against the test server and checks what arrives. A
 * refused batch leaves its rows FAIL until the next send, and batches are grouped per app id. A
 * burst of events goes out once each in one batch. The fiftieth pending row and a five-minute
 * timer each start a send, and row ids reaching 1000 or far beyond trigger clean-ups. Sending is
 * asynchronous, so each test polls the stored rows and the server's lists.
 */
package com.weltazo.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltazo.constant.server.ServerType;
import com.weltazo.database.helper.DatabaseHelper;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.PaymentType;
import com.weltazo.em.SendType;
import com.weltazo.em.TypeVirtualCurrency;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Pending rows go to the data server encrypted; refused ones go again; the send triggers. */
public class SendDataPoolTest extends AnalyticsTestBase {

	private GamerCenter startedCenter() throws Exception {
		grantAll();
		GamerCenter center = Gamer.init(activity, "app1", "channel1", ServerType.RELEASE);
		waitFor("the start-up batch to be answered", () -> {
			SendType state = rows().get(0).sendType;
			// Either answer counts, since some tests make the server refuse. isSending must also
			// be false, so that no send is still in flight.
			return !SendDataPool.isSending && (state == SendType.FAIL || state == SendType.SUCCESSS);
		});
		return center;
	}

	@Test
	public void aRefusedBatchStaysFailedAndGoesAgainWithTheNextSend() throws Exception {
		server.refuseAnalytics = true;
		GamerCenter center = startedCenter();
		assertEquals(SendType.FAIL, rows().get(0).sendType);
		assertTrue(server.events.isEmpty());

		server.refuseAnalytics = false;
		center.setLevel(4);
		// The failed start-up row and the new setLevel row both go in this send.
		center.getSendDataPool().readyData();

		waitFor("both rows to be sent", () -> rows().get(0).sendType == SendType.SUCCESSS
				&& rows().get(1).sendType == SendType.SUCCESSS);
		assertEquals(2, server.events.size());
		JSONObject batch = server.batches.get(0);
		assertEquals("app1", batch.getString("appId"));
		assertEquals("channel1", batch.getString("channel"));
		assertEquals(DeviceUtil.getIMEI(activity), batch.getString("deviceId"));
		assertEquals(batch.getString("deviceId"), batch.getString("idfaimei"));
		assertEquals("unknown", batch.getString("roleId"));
		assertEquals("US", batch.getString("country"));
		// The decrypted batch holds idfaimei, but no log message may contain it.
		for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
			assertFalse(log.msg, log.msg.contains("\"idfaimei\""));
		}
	}

	/** waits until every stored row has been sent and no other send follows */
	private void waitForAllSent() throws Exception {
		waitFor("every row to be sent", () -> {
			for (PostDateTable row : rows()) {
				if (row.sendType != SendType.SUCCESSS) {
					return false;
				}
			}
			return !SendDataPool.isSending;
		});
		// Waits past a second and runs main-thread tasks, so that a send still queued would show
		// up as a duplicate.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eventsStoredWithinOneSecondReachTheServerOnceEach() throws Exception {
		grantAll();
		GamerCenter center = Gamer.init(activity, "app1", "channel1", ServerType.RELEASE);
		center.Register("phone", "male", "a@b.c", "123");
		center.buyGift("gift-1", TypeVirtualCurrency.CNY, 600, "tx-2", PaymentType.ALIPAY);
		center.buyVirtualCurrency("gold", 100, TypeVirtualCurrency.CNY, 600, "tx-1", PaymentType.ALIPAY);

		waitForAllSent();

		List<String> sent = new ArrayList<String>();
		for (String event : server.events) {
			sent.add(JSON.parseObject(event).getString("event"));
		}
		List<String> stored = storedEvents();
		// Sorted so the check ignores order.
		Collections.sort(sent);
		Collections.sort(stored);
		assertEquals(stored, sent);
		// The start-up row and the three events all travel in a single batch.
		assertEquals(1, server.batches.size());
	}

	@Test
	public void eachAppIdSendsOnlyItsOwnRows() throws Exception {
		grantAll();
		GamerCenter first = Gamer.init(activity, "app1", "channel1", ServerType.RELEASE);
		GamerCenter second = Gamer.init(activity, "app2", "channel1", ServerType.RELEASE);
		first.gameBegin("level-1");
		second.buyVirtualCurrency("gold", 100, TypeVirtualCurrency.CNY, 600, "tx-1", PaymentType.ALIPAY);

		waitForAllSent();

		Map<String, List<String>> stored = new HashMap<String, List<String>>();
		Map<String, List<String>> sent = new HashMap<String, List<String>>();
		for (PostDateTable row : rows()) {
			stored.computeIfAbsent(row.getAppId(), id -> new ArrayList<String>()).add(row.getData());
		}
		for (JSONObject batch : server.batches) {
			sent.computeIfAbsent(batch.getString("appId"), id -> new ArrayList<String>())
					.addAll(batch.getJSONArray("data").toJavaList(String.class));
		}
		// Each app id's stored row data must equal the data of the batches sent under that id, so
		// no row crosses app ids.
		assertEquals(stored, sent);
	}

	@Test
	public void fiftyPendingRowsStartASendAndSoDoesTheFiveMinuteTimer() throws Exception {
		GamerCenter center = startedCenter();
		for (int i = 0; i < 49; i++) {
			center.setLevel(i);
		}
		// With 49 pending rows after start-up, nothing beyond the start-up event is sent within
		// 1.2 s.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, server.events.size());

		// The fiftieth pending row starts a send of all 50.
		center.setLevel(49);
		waitFor("the 50 rows to be sent", () -> server.events.size() == 51);

		center.setLevel(50);
		// Advancing the main looper five minutes fires the timer, which sends the single row added
		// by setLevel(50).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		waitFor("the timer's send", () -> server.events.size() == 52);
	}

	@Test
	public void debugCleanUpDeletesSentRowsAtEachThousandthRowAndRebuildsAnOverfullTable() throws Exception {
		GamerCenter center = startedCenter();
		center.setLevel(1);
		// Sets the table's last id to 999, so the next row gets id 1000.
		DatabaseHelper.getHelper(activity).getPostDataDAO().executeRaw("UPDATE sqlite_sequence SET seq = ? WHERE name = ?",
				"999", "post_data_table");

		center.setLevel(2);

		// Inserting row 1000 removed the sent start-up row and kept the unsent setLevel row.
		assertEquals(Arrays.asList("setLevel", "setLevel"), storedEvents());
		assertEquals(1000, rows().get(1).getId());

		DatabaseHelper.getHelper(activity).getPostDataDAO().executeRaw("UPDATE sqlite_sequence SET seq = ? WHERE name = ?",
				"200000", "post_data_table");
		// After a sequence of 200000 the table is rebuilt, and the three remaining rows come back
		// with ids of at most 3.
		center.setLevel(3);

		assertEquals(Arrays.asList("setLevel", "setLevel", "setLevel"), storedEvents());
		for (PostDateTable row : rows()) {
			assertTrue(row.getId() <= 3);
		}
	}
}
