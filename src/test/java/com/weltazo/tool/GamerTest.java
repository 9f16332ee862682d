/*
 * Checks how Gamer starts the SDK, judged by the stored rows and what the test server receives.
 * init asks for missing permissions and stores the start-up event only after the permission
 * result. initApp stores and sends it at once, and init with a URL sends to that URL. The handler
 * that init installs records a crash as an error event, then passes it on. Sending runs off the
 * test thread, so each test polls with waitFor.
 */
package com.weltazo.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.obrelin.androidm.permission.PermissionsManager;
import com.weltazo.constant.Constant;
import com.weltazo.constant.server.ServerType;
import com.weltazo.em.SendType;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The three ways a game starts the analytics SDK. */
public class GamerTest extends AnalyticsTestBase {

	@Test
	public void initAsksForMissingPermissionsThenStoresAndSendsTheStartUpEvent() throws Exception {
		// This is an hour ahead of local time; the check below allows a minute of drift between
		// the server's clock and the SDK's.
		server.serverTimeOffset = 3600000;
		// With READ_PHONE_STATE already granted, the request asserted below holds only the other
		// two permissions.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

		Gamer.init(activity, "app1", "channel1", ServerType.RELEASE);

		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(200, request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION },
				request.requestedPermissions);
		// This is true while the request with code 200 awaits its result, and false once
		// onRequestPermissionsResult has handled it.
		assertTrue(PermissionsManager.getInstance().requestPermissioning(200));
		waitFor("the server time", () -> Math.abs(Constant.OFFSET_TIME - 3600000) < 60000);
		// Nothing is stored before the permission result arrives.
		assertTrue(rows().isEmpty());

		// One denied permission still lets start-up go on.
		Gamer.onRequestPermissionsResult(200, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });

		assertFalse(PermissionsManager.getInstance().requestPermissioning(200));
		assertEquals(Arrays.asList("startUp"), storedEvents());
		waitFor("the start-up event to be sent", () -> rows().get(0).sendType == SendType.SUCCESSS);
		assertTrue(server.events.get(0).contains("\"event\":\"startUp\""));
	}

	@Test
	public void initAppStartsWithoutAskingAndSends() throws Exception {
		Gamer.initApp(activity, "app2", "channel2", ServerType.RELEASE);

		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertEquals(Arrays.asList("startUp"), storedEvents());
		waitFor("the start-up event to be sent", () -> rows().get(0).sendType == SendType.SUCCESSS);
		assertEquals("app2", server.batches.get(0).getString("appId"));
	}

	@Test
	public void initWithAServerUrlSendsToThatServer() throws Exception {
		grantAll();
		// This host is unreachable, so an event reaching the test server proves the URL passed to
		// init replaced it.
		Constant.HOST = "http://localhost:1";

		Gamer.init(activity, "app3", "channel3", server.url());

		waitFor("the start-up event at the given server", () -> server.events.size() == 1);
		assertEquals(server.url(), Constant.getHost());
	}

	@Test
	public void anUncaughtExceptionBecomesAnErrorEventThenReachesThePreviousHandler() throws Exception {
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		AtomicReference<Throwable> previous = new AtomicReference<Throwable>();
		// This handler is installed before init, so the test can see the handler init sets hand
		// the crash on to it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> previous.set(e));
		try {
			Gamer.init(activity, "app4", "channel4", ServerType.RELEASE);
			// Initialising twice still yields only one start-up row and one error row below.
			Gamer.init(activity, "app4", "channel4", ServerType.RELEASE);
			// An empty permission result also lets start-up proceed.
			Gamer.onRequestPermissionsResult(200, new String[0], new int[0]);
			waitFor("the start-up event to be sent", () -> server.events.size() == 1);
			IllegalStateException crash = new IllegalStateException("boom");

			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

			assertEquals(crash, previous.get());
			assertEquals(Arrays.asList("startUp", "error"), storedEvents());
			assertTrue(rows().get(1).getData().contains("boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
