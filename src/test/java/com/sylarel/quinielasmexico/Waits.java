package com.sylarel.quinielasmexico;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.sylarel.quinielasmexico.database.QuinielaDbHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helpers. The main looper is paused under Robolectric: Volley's listeners, onPostExecute
 * and local broadcasts run only while a test idles it.
 */
public final class Waits {

	private Waits() {
	}

	/**
	 * Idles the main looper until the condition holds, letting background threads work between
	 * idles; fails after 30 seconds.
	 */
	public static void until(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met within 30 s");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Robolectric gives every test a new application but keeps the app's own statics: drop the
	 * database helper and the broadcast manager that the previous test's application made.
	 */
	public static void freshProcess() throws Exception {
		Field helper = QuinielaDbHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		if (helper.get(null) != null) {
			((QuinielaDbHelper) helper.get(null)).close();
		}
		helper.set(null, null);
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
	}

	/**
	 * Collects every status the app broadcasts from now on.
	 */
	public static List<String> recordStatuses() {
		final List<String> statuses = new ArrayList<String>();
		IntentFilter filter = new IntentFilter("com.sylarel.quinielasmexico.BROADCAST");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				statuses.add(intent.getStringExtra("com.sylarel.quinielasmexico.STATUS"));
			}
		}, filter);
		return statuses;
	}

	/**
	 * Switches to night mode, a change Home doesn't declare: the activity is made anew, and the
	 * retained screens are attached to the new one.
	 */
	public static <T extends Activity> T switchToNightMode(ActivityController<T> controller) {
		Configuration night = new Configuration(controller.get().getResources().getConfiguration());
		night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
		controller.configurationChange(night);
		return controller.get();
	}

	public static void goOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}
}
