/*
 * Robolectric tests of the settings screen and of the app's language preference. The first test
 * opens a league list from the drawer and settings from the home menu. It then taps
 * PreferenceFragment rows by index and checks the repeating alarm, the summaries and, after a
 * time-zone choice, the league list that TimeZoneService changes. tap and summary go by row index,
 * so the tests depend on the order of preferences in that list. The second test stores a locale
 * preference and runs Application.onCreate again before checking the drawer text.
 */
package com.sylarel.quinielasmexico.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.Waits;
import com.sylarel.quinielasmexico.activities.HomeActivity;
import com.sylarel.quinielasmexico.activities.SettingsActivity;
import com.sylarel.quinielasmexico.contentproviders.LeagueContentProvider;
import com.sylarel.quinielasmexico.services.TimeZoneService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Waits.freshProcess();
		app = RuntimeEnvironment.getApplication();
	}

	/** Taps the preference at this row of the settings list, as a user would. */
	private static void tap(PreferenceFragment settings, int row) {
		// Idling runs what the click posted, such as a dialog or a preference listener, before the
		// next step reads the result.
		settings.getListView().performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The summary the settings list shows at this row. */
	private static String summary(PreferenceFragment settings, int row) {
		ListView list = settings.getListView();
		// Each call builds a fresh row view from the adapter, so the summary reflects the current
		// preference values.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(android.R.id.summary)).getText().toString();
	}

	@Test
	public void settingsDriveTheAlarmTheSummariesAndTheLeagueDates() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, 2, 2);
		// Drawer position 2 opens QuinielaFragment2, whose retry button starts the sync awaited
		// next.
		Waits.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof QuinielaFragment2);
		final QuinielaFragment2 league = (QuinielaFragment2) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		league.getView().findViewById(R.id.retryBtn).performClick();
		Waits.until(() -> league.dates.size() == 3);
		// A kickoff at 03:00 UTC tomorrow is tonight in Mexico City, as the sync stored it.
		ContentValues late = new ContentValues();
		late.put("timestamp", LocalDate.now(ZoneOffset.UTC).plusDays(1) + " 03:00:00");
		// Only match 133's timestamp is changed. The list still has three rows here, and the
		// time-zone change later brings it to two.
		app.getContentResolver().update(LeagueContentProvider.CONTENT_URI, late, "match_id=?", new String[] { "133" });
		final StickyListHeadersListView matches = (StickyListHeadersListView) league.getView().findViewById(R.id.quiniela_list_view);
		assertEquals(3, matches.getAdapter().getCount());

		// Menu item 0 starts SettingsActivity, and the recorded intent is used to build it.
		shadowOf(home).clickMenuItem(0);
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The first row is tapped three times. After the second tap an alarm repeats every half
		// hour, and after the third no alarm is scheduled.
		tap(settings, 0);
		tap(settings, 0);
		assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarms.peekNextScheduledAlarm().interval);
		tap(settings, 0);
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		tap(settings, 1);
		assertEquals("Avisar cada gol", summary(settings, 1));
		assertEquals("Mexico/General", summary(settings, 2));
		tap(settings, 2);
		// Item 5 of the time-zone dialog's list is the one whose summary reads "UTC".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("UTC", summary(settings, 2));

		// Choosing the zone started a service with extra "timezone". Robolectric does not run
		// started services by itself, so it is built and handled here.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("timezone", started.getStringExtra("extra"));
		Robolectric.buildIntentService(TimeZoneService.class, started).create().handleIntent();
		// After the service runs, the wait ends when the league list shows two rows.
		Waits.until(() -> matches.getAdapter().getCount() == 2);
	}

	@Test
	public void englishChosenAppliesAtTheNextStart() {
		// The default Locale is restored in finally, so a locale set by onCreate does not carry
		// over into later tests in the same JVM.
		Locale before = Locale.getDefault();
		try {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_locale", "en").commit();
			// onCreate is called again so that the stored "en" value is read as it would be on a
			// new start.
			app.onCreate();
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			ListView menu = (ListView) home.findViewById(R.id.list_menu);
			// Drawer position 5 is the standings entry, expected here in English.
			assertEquals("Standings", ((TextView) menu.getAdapter().getView(5, null, menu)).getText().toString());
		} finally {
			Locale.setDefault(before);
		}
	}
}
