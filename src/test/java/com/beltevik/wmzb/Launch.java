/*
 * Drives a whole start-up against a local test server and reports what appears, without asserting
 * anything. launch builds the activity, calls Init and hands off to follow, which polls for a
 * fixed time; every newly seen screen, dialog and toast goes to show, which prints the view tree
 * and saves a numbered screenshot. The server is stopped in finally even when a step throws.
 */
package com.beltevik.wmzb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The start: runs the app under Robolectric with the stand-in server, as the launcher and the game
 * would. Starts MainActivity from the launcher intent, calls Init(payType) as the game does, then
 * follows each activity the app starts and each dialog and toast it shows: prints their views and
 * writes target/screenshots/NN-name.png; the Unity messages and the server's lines are printed too.
 *
 * Run: mvn -B -q test -Dtest=Launch [-Dlaunch.payType=1|2] [-Dlaunch.seconds=4]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/**
	 * Screenshot counter; show pre-increments it, so the first file is numbered 01 and files sort
	 * in the order they appeared.
	 */
	private int shot;

	@Test
	public void launch() throws Exception {
		StandInServer server = StandInServer.start();
		// Done before any activity exists, so requests made during setup already go to the server.
		SdkTestBase.pointAppAt(server.url());
		try {
			Context context = RuntimeEnvironment.getApplication();
			// The launch intent's component is only printed; MainActivity itself is built directly
			// with that intent.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			System.out.println("[launch] " + intent.getComponent().getClassName() + " sdk=" + android.os.Build.VERSION.SDK_INT
					+ " os.arch=" + System.getProperty("os.arch") + " server=" + server.url());
			MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
			show(main.getWindow().getDecorView(), "MainActivity");

			// Integer.getInteger returns the default when the property is absent or not a number,
			// so an unusable value quietly gives payType 1 or 4 seconds.
			int payType = Integer.getInteger("launch.payType", 1);
			System.out.println("[launch] the game calls Init(" + payType + ")");
			main.Init(payType);
			follow(main, Integer.getInteger("launch.seconds", 4) * 1000L);

			System.out.println("[launch] Unity messages: " + UnityPlayer.messages);
		} finally {
			server.stop();
		}
	}

	/**
	 * Every 50 ms it drains the main looper, then collects newly started activities, newly shown
	 * dialogs and new toasts until the deadline passes.
	 */
	private void follow(Activity main, long millis) throws Exception {
		List<Activity> activities = new ArrayList<Activity>();
		activities.add(main);
		Set<Dialog> dialogs = new HashSet<Dialog>();
		int toasts = 0;
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			// Iterates a copy because activities started in this pass are appended to the list;
			// they are scanned from the next pass on.
			for (Activity activity : new ArrayList<Activity>(activities)) {
				Intent started;
				while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
					// An intent without a component cannot be built as an activity, so it is only
					// printed.
					if (started.getComponent() == null) {
						System.out.println("[launch] intent " + started);
						continue;
					}
					@SuppressWarnings("unchecked")
					Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
					// The started activity is really created and made visible, and the looper is
					// idled so its layout settles before the screenshot.
					Activity next = Robolectric.buildActivity(type, started).setup().visible().get();
					activities.add(next);
					shadowOf(Looper.getMainLooper()).idle();
					show(next.getWindow().getDecorView(), type.getSimpleName());
				}
			}
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// Set.add returns false for a dialog already seen, so each dialog is shown once
				// although getShownDialogs keeps returning it.
				if (dialog.isShowing() && dialogs.add(dialog)) {
					// Anonymous classes have an empty simple name, so their superclass names the
					// screenshot instead.
					Class<?> type = dialog.getClass().isAnonymousClass() ? dialog.getClass().getSuperclass() : dialog.getClass();
					show(dialog.getWindow().getDecorView(), type.getSimpleName());
				}
			}
			// toasts counts those already printed, so only toasts shown since the last pass are
			// reported.
			for (; toasts < ShadowToast.shownToastCount(); toasts++) {
				System.out.println("[launch] toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	private void show(android.view.View root, String name) throws Exception {
		System.out.println("[launch] ---- " + name);
		Screens.dump(root, "");
		// %02d pads the counter: shot 3 with name LoginDialog gives 03-LoginDialog.
		String file = String.format("%02d-%s", ++shot, name);
		System.out.println("[launch] screenshot " + Screens.capture(root, file).getAbsolutePath());
	}
}
