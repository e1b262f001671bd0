/*
 * Checks the match-events screen (EventFragment), reached by tapping a row of the quinielas
 * screen, using QuinielaScreenTest's app start and row helpers. runEventService plays the system's
 * part: it runs the EventService start the screen requested and waits for the progress bar to
 * hide. header and events flatten the screen into strings, so tests compare whole rows at once.
 * The helpers are package-visible, and LeagueScreensTest reuses them.
 */
package com.sylarel.quinielasmexico.fragments;

import static com.sylarel.quinielasmexico.fragments.QuinielaScreenTest.rows;
import static com.sylarel.quinielasmexico.fragments.QuinielaScreenTest.screen;
import static com.sylarel.quinielasmexico.fragments.QuinielaScreenTest.startApp;
import static com.sylarel.quinielasmexico.fragments.QuinielaScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.Waits;
import com.sylarel.quinielasmexico.activities.HomeActivity;
import com.sylarel.quinielasmexico.services.EventService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EventScreenTest {

	@Before
	public void setUp() throws Exception {
		Waits.freshProcess();
	}

	/** Runs the EventService start the screen asked for, as the system would; returns its request. */
	static String runEventService(final HomeActivity home) throws Exception {
		// Robolectric records service starts without running them. The requested intent is
		// therefore taken from the application shadow and handled synchronously on a freshly
		// created EventService.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(EventService.class, intent).create().handleIntent();
		final EventFragment screen = (EventFragment) screen(home);
		// The hidden progress bar marks the end of the load that the service triggered.
		Waits.until(() -> screen.progressBar.getVisibility() == View.GONE);
		// Returns the request as extra followed by id, for example "event 122".
		return intent.getStringExtra("extra") + " " + intent.getStringExtra("id");
	}

	static String header(EventFragment screen) {
		View v = screen.getView();
		// Joins local name, local goals, match time, visitor goals and visitor name with single
		// spaces, for example "SAN 1(4) Penales 1(3) TOL".
		return text(v, R.id.localteam_name) + " " + text(v, R.id.localteam_goal) + " " + text(v, R.id.match_time) + " "
				+ text(v, R.id.visitorteam_goal) + " " + text(v, R.id.visitorteam_name);
	}

	/** The event rows as shown: "minute local|visitor". */
	static String events(EventFragment screen) {
		StringBuilder rows = new StringBuilder();
		// The null check yields an empty string when no adapter was set, as in the offline case
		// with nothing stored. Each row is inflated fresh by passing a null convertView.
		for (int i = 0; screen.adapter != null && i < screen.adapter.getCount(); i++) {
			View v = screen.adapter.getView(i, null, screen.eventList);
			rows.append(text(v, R.id.event_minute)).append(' ').append(text(v, R.id.localteam_playername)).append('|')
					.append(text(v, R.id.visitorteam_playername)).append(i + 1 < screen.adapter.getCount() ? ", " : "");
		}
		return rows.toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void aQuinielaMatchShowsItsScoreAndEvents() throws Exception {
		final HomeActivity home = startApp();
		// The list must hold its 10 rows before row 7 can be tapped.
		Waits.until(() -> rows(screen(home)) == 10);
		tap(screen(home), 7);
		Waits.until(() -> screen(home) instanceof EventFragment);
		EventFragment screen = (EventFragment) screen(home);
		assertEquals("Eventos", home.getSupportActionBar().getTitle().toString());
		assertEquals("SAN 1(4) Penales 1(3) TOL", header(screen));
		assertEquals("event 122", runEventService(home));
		assertEquals("25' [1-0]F. Campos|, 73' |[1-1]G. Nunez, 90' S. Tapia|", events(screen));
	}

	@Test
	public void afterANightModeSwitchTheTitleIsOnTheNewActionBar() throws Exception {
		startApp();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		final HomeActivity first = controller.get();
		Waits.until(() -> rows(screen(first)) == 10);
		tap(screen(first), 7);
		Waits.until(() -> screen(first) instanceof EventFragment);
		// The night-mode switch recreates Home, and the events title must reach the new activity's
		// action bar.
		assertEquals("Eventos", Waits.switchToNightMode(controller).getSupportActionBar().getTitle().toString());
	}

	@Test
	public void offlineStoredEventsShowAndMissingOnesAskForTheNetwork() throws Exception {
		final HomeActivity home = startApp();
		Waits.until(() -> rows(screen(home)) == 10);
		// The first visit is online, so row 1's events are fetched. After going back and then
		// offline, the second visit shows them from storage with no dialog.
		tap(screen(home), 1);
		Waits.until(() -> screen(home) instanceof EventFragment);
		runEventService(home);
		home.onBackPressed();
		Waits.until(() -> screen(home) instanceof QuinielaFragment && rows(screen(home)) == 10);

		Waits.goOffline();
		tap(screen(home), 1);
		Waits.until(() -> screen(home) instanceof EventFragment);
		runEventService(home);
		assertEquals("GDL 0 Final 2 PUM", header((EventFragment) screen(home)));
		assertEquals("18' |[0-1]D. Lara, 44' C. Ruiz|, 90' |[0-2]O. Pena", events((EventFragment) screen(home)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		home.onBackPressed();
		Waits.until(() -> screen(home) instanceof QuinielaFragment && rows(screen(home)) == 10);

		// Row 0 was never opened online, so offline it shows the no-connection dialog and an empty
		// event list.
		tap(screen(home), 0);
		Waits.until(() -> screen(home) instanceof EventFragment);
		runEventService(home);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No hay conexión a internet.", shadowOf(dialog).getMessage().toString());
		assertEquals("", events((EventFragment) screen(home)));
	}
}
