package com.weltazo.tool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.obrelin.androidm.permission.PermissionsManager;
import com.weltazo.constant.Constant;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.database.helper.DatabaseHelper;
import com.weltazo.database.table.PostDateTable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Starts the stand-in server, points the analytics SDK at it and clears the SDK's statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AnalyticsTestBase {

	protected StandInServer server;
	protected Activity activity;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
		Constant.HOST = server.url();
		Constant.ConfigServerUrl = "";
		Constant.OFFSET_TIME = 0;
		Gamer.gamerCenter = null;
		SendDataPool.isSending = false;
		setStatic(SendDataPool.class, "mPool", null);
		setStatic(PermissionsManager.class, "instance", null);
		setStatic(DatabaseHelper.class, "instance", null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** lets the sends that the test started finish, so that none runs into the next test */
	@After
	public void stopServer() throws Exception {
		Thread.sleep(1100);
		waitFor("the sends to finish", () -> !SendDataPool.isSending);
		server.stop();
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected void grantAll() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** answers the activity's last permission request the way the system does: all granted */
	protected static void answerPermissions(Activity activity) {
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]);
		shadowOf(activity).receiveResult(activity.getPackageManager().buildRequestPermissionsIntent(asked),
				Activity.RESULT_OK, answer);
	}

	/** runs the main looper until the condition holds (network answers arrive on it) */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected List<PostDateTable> rows() {
		return PostDataDAO.getAll(activity);
	}

	/** the event names of the stored rows, in order */
	protected List<String> storedEvents() {
		List<String> names = new ArrayList<String>();
		for (PostDateTable row : rows()) {
			names.add(JSON.parseObject(row.getData()).getString("event"));
		}
		return names;
	}
}
