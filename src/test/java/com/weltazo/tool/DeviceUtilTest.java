/*
 * Robolectric tests of the analytics SDK's device helpers: stored preferences, the device id with
 * and without the phone permission, MD5 formatting and the location lookup. The location tests
 * cover a failed lookup, the location event stored after login and the country-code mapping, then
 * check that a lookup answers once and removes its update listeners. Each test starts from the
 * base class's cleared statics and test server.
 */
package com.weltazo.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltazo.constant.server.ServerType;
import com.weltazo.database.table.PostDateTable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** Device fields and the location event. */
public class DeviceUtilTest extends AnalyticsTestBase {

	@Test
	public void preferencesKeepStringsAndFlags() {
		// Before anything is saved, a string reads as "" and a flag reads as the given default.
		assertEquals("", DeviceUtil.getData(activity, "name"));
		assertEquals(false, DeviceUtil.getData(activity, "flag", false));

		DeviceUtil.saveData(activity, "name", "value");
		DeviceUtil.saveData(activity, "flag", true);

		assertEquals("value", DeviceUtil.getData(activity, "name"));
		assertEquals(true, DeviceUtil.getData(activity, "flag", false));
	}

	@Test
	public void withoutThePhonePermissionTheDeviceIdIsAStoredRandomOne() {
		// Without the phone permission the id is a 16-character random value that is stored, so a
		// second call returns the same id.
		String id = DeviceUtil.getIMEI(activity);

		assertEquals(16, id.length());
		assertEquals(id, DeviceUtil.getIMEI(activity));
	}

	@Test
	public void withThePhonePermissionTheTelephonyIdIsUsedUnlessItIsInvalid() {
		grantAll();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("860000000012345");

		// With the permission granted, this device id is not used: the result is still the
		// 16-character fallback.
		String fallback = DeviceUtil.getIMEI(activity);
		assertEquals(16, fallback.length());

		// Clearing the stored id keeps the old fallback from being returned, so the telephony id
		// is read again.
		DeviceUtil.saveData(activity, DeviceUtil.KEY_IMEI_LOCAL, "");
		shadowOf(telephony).setDeviceId("861234567890123");
		assertEquals("861234567890123", DeviceUtil.getIMEI(activity));
		assertNotEquals(fallback, DeviceUtil.getIMEI(activity));
	}

	@Test
	public void md5IsUpperCaseHex() {
		// The digest is written as uppercase hex; "abc" gives the well-known MD5 value in
		// capitals.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", DeviceUtil.MD5("abc"));
	}

	@Test
	public void withNoLocationProviderTheLocationFailsAndTheEventCarriesTheCountry() throws Exception {
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// With location turned off the lookup fails inside the constructor, which is why the flag
		// can be checked right after it.
		shadowOf(locations).setLocationEnabled(false);
		AtomicBoolean failed = new AtomicBoolean();
		new LocationUtil(activity, new LocationUtil.LocationListener() {
			@Override
			public void onSuccess(Address address) {
			}

			@Override
			public void OnFail() {
				failed.set(true);
			}
		});
		assertTrue(failed.get());

		grantAll();
		// Logging in stores a location event carrying the account id.
		GamerCenter center = Gamer.init(activity, "app1", "channel1", ServerType.RELEASE);
		center.Login("player7");

		JSONObject location = null;
		for (PostDateTable row : rows()) {
			JSONObject event = JSON.parseObject(row.getData());
			if ("location".equals(event.getString("event"))) {
				location = event;
			}
		}
		// With no location known, the event holds country "US" and city "unKnown".
		assertEquals("US", location.getString("country"));
		assertEquals("unKnown", location.getString("city"));
		assertEquals("player7", location.getString("accountId"));
		assertEquals("CN", LocationUtil.getCountryCode("中国"));
		// A country name that is not recognised maps to "CN", the same code as "中国".
		assertEquals("CN", LocationUtil.getCountryCode("Atlantis"));
	}

	@Test
	public void aLookupAnswersOnceAndThenStopsItsUpdates() throws Exception {
		AtomicInteger answers = new AtomicInteger();
		LocationUtil.LocationListener listener = new LocationUtil.LocationListener() {
			@Override
			public void onSuccess(Address address) {
				answers.incrementAndGet();
			}

			@Override
			public void OnFail() {
				answers.incrementAndGet();
			}
		};
		grantAll();
		new LocationUtil(activity, listener);
		// Success and failure both increment the same counter, so this checks that exactly one
		// answer arrives, whichever it is.
		waitFor("the lookup to answer", () -> answers.get() == 1);
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// After answering, the lookup has removed all its location update listeners.
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}
}
