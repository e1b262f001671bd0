/*
 * Robolectric tests of the alarm-driven background sync and its goal notifications. alarmSync
 * schedules the app's alarm, fires it, runs the QuinielaService it starts and waits for statuses
 * from both the quiniela and the league screens. storeEarlierState sets match 114 back to 0-0 at a
 * given minute in both providers, so the following sync finds a difference. The tests check stored
 * row counts, the notice's title, text and sound, the updated league row, and that no notice comes
 * with notifications off or with an unchanged minute.
 */
package com.sylarel.quinielasmexico.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.sylarel.quinielasmexico.Waits;
import com.sylarel.quinielasmexico.contentproviders.LeagueContentProvider;
import com.sylarel.quinielasmexico.contentproviders.QuinielaContentProvider;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.database.QuinielaDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

	private Application app;
	private List<String> statuses;

	@Before
	public void setUp() throws Exception {
		Waits.freshProcess();
		app = RuntimeEnvironment.getApplication();
		statuses = Waits.recordStatuses();
	}

	/** Fires the update alarm the app schedules and runs the service it starts, as the system would. */
	private void alarmSync() throws Exception {
		// Scheduling first gives the shadow an alarm to fire, and firing it starts the service.
		AppUtils.scheduleAlarm(app);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Waits.until(() -> shadowOf(app).peekNextStartedService() != null);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(QuinielaService.class.getName(), intent.getComponent().getClassName());
		// Statuses are cleared just before the service runs, so only this run's statuses end the
		// wait.
		statuses.clear();
		// Robolectric does not run started services, so the IntentService is built and handled
		// here.
		Robolectric.buildIntentService(QuinielaService.class, intent).create().handleIntent();
		Waits.until(() -> statuses.contains("quiniela_fragment") && statuses.contains("league_fragment"));
	}

	/** Leaves match 114 in both tables as a sync at minute {@code status} with 0-0 would have. */
	private void storeEarlierState(String status) {
		ContentValues earlier = new ContentValues();
		earlier.put("localteam_goal", 0);
		earlier.put("visitorteam_goal", 0);
		earlier.put("match_time", status);
		// Match 114 gets 0-0 at the given minute. Every row of both tables then gets an old
		// date_updated, because the null selection matches all rows.
		earlier.put("date_updated", "2000-01-01 00:00:00");
		for (Uri uri : new Uri[] { QuinielaContentProvider.CONTENT_URI, LeagueContentProvider.CONTENT_URI }) {
			app.getContentResolver().update(uri, earlier, "match_id=?", new String[] { "114" });
			ContentValues older = new ContentValues();
			older.put("date_updated", "2000-01-01 00:00:00");
			app.getContentResolver().update(uri, older, null, null);
		}
	}

	private void notify(boolean on) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_notify", on).commit();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void alarmSyncStoresBothTablesAndAnnouncesAGoal() throws Exception {
		notify(true);
		alarmSync();
		QuinielaDao dao = new QuinielaDao(app);
		dao.open();
		// The first sync stores 13 quiniela rows and 18 league rows, and raises no notice.
		assertEquals(13, dao.countQuinielas());
		assertEquals(18, dao.countLeagues());
		assertTrue(notifications().isEmpty());

		// With match 114 set back to 0-0 at minute 60, the next sync stores 1-0 at 67 and posts a
		// goal notice.
		storeEarlierState("60");
		alarmSync();
		Notification goal = notifications().get(0);
		assertEquals("Tigres UANL - Guadalajara", goal.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("1 - 0", goal.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The sound URI's last segment is a resource id, and mapping it back must name the raw
		// "goal" resource.
		assertEquals(app.getPackageName() + ":raw/goal",
				app.getResources().getResourceName(Integer.parseInt(goal.sound.getLastPathSegment())));
		Cursor row = app.getContentResolver().query(LeagueContentProvider.CONTENT_URI, AppUtils.matchColumns,
				"match_id=?", new String[] { "114" }, null);
		row.moveToFirst();
		// The values at indexes 6, 13 and 14 of AppUtils.matchColumns must read "67 1 0" after the
		// sync.
		assertEquals("67 1 0", row.getString(6) + " " + row.getString(13) + " " + row.getString(14));
		row.close();
	}

	@Test
	public void noGoalNoticeWhenOffOrWhenTheStatusIsUnchanged() throws Exception {
		// Without notify(true), setting the match back to minute 60 and syncing posts nothing.
		alarmSync();
		storeEarlierState("60");
		alarmSync();
		assertTrue(notifications().isEmpty());

		notify(true);
		// Set back to minute 67, the same minute the sync brings, no notice is posted even though
		// the goals go from 0-0 to 1-0.
		storeEarlierState("67");
		alarmSync();
		assertTrue(notifications().isEmpty());
	}
}
