/*
 * Covers three screens: league (QuinielaFragment2, drawer position 2), results (position 3) and
 * calendar (position 4). Their data arrives through alarm, which synchronously runs AlarmReceiver
 * and then the QuinielaService it starts; before that, each screen shows its empty-state message.
 * setUp keeps the active NetworkInfo, so tests that go offline can put it back before pressing
 * retry. day gives the UTC date strings used by the date navigation.
 */
package com.sylarel.quinielasmexico.fragments;

import static com.sylarel.quinielasmexico.fragments.EventScreenTest.events;
import static com.sylarel.quinielasmexico.fragments.EventScreenTest.header;
import static com.sylarel.quinielasmexico.fragments.EventScreenTest.runEventService;
import static com.sylarel.quinielasmexico.fragments.QuinielaScreenTest.TODAY;
import static com.sylarel.quinielasmexico.fragments.QuinielaScreenTest.row;
import static com.sylarel.quinielasmexico.fragments.QuinielaScreenTest.rows;
import static com.sylarel.quinielasmexico.fragments.QuinielaScreenTest.screen;
import static com.sylarel.quinielasmexico.fragments.QuinielaScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.Waits;
import com.sylarel.quinielasmexico.activities.HomeActivity;
import com.sylarel.quinielasmexico.models.TeamName;
import com.sylarel.quinielasmexico.receivers.AlarmReceiver;
import com.sylarel.quinielasmexico.services.QuinielaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneOffset;

@RunWith(RobolectricTestRunner.class)
public class LeagueScreensTest {

	/**
	 * The connectivity manager and the network info captured while online; setting it back through
	 * shadowOf(connectivity) restores the connection for the retry tests.
	 */
	private ConnectivityManager connectivity;
	private NetworkInfo online;

	@Before
	public void setUp() throws Exception {
		Waits.freshProcess();
		connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		online = connectivity.getActiveNetworkInfo();
	}

	/**
	 * Does the same drawer click and wait as AccountTest's open, but returns the plain Fragment,
	 * so callers cast as needed.
	 */
	private static Fragment open(final HomeActivity home, int entry, final Class<?> type) throws Exception {
		((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, entry, entry);
		Waits.until(() -> type.isInstance(screen(home)));
		return screen(home);
	}

	/** The background sync that MainActivity schedules: the alarm starts QuinielaService ("auto"). */
	private static void alarm(HomeActivity home) {
		// AlarmReceiver is driven directly with an empty intent. The service it starts is then
		// taken from the application shadow and handled at once, since Robolectric does not run
		// started services itself.
		new AlarmReceiver().onReceive(home, new Intent());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(QuinielaService.class, service).create().handleIntent();
	}

	private static String message(Fragment screen, int id) {
		View view = screen.getView().findViewById(id);
		// A hidden message view reads as an empty string, so "" means the empty-state text was
		// hidden once rows arrived.
		return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
	}

	private static String day(int offset) {
		// Today in UTC plus offset days, in ISO form, which is the format compared with the date
		// titles and selectedTimestamp.
		return LocalDate.now(ZoneOffset.UTC).plusDays(offset).toString();
	}

	@Test
	public void leagueOffersThreeDatesWithTodayChosenOnceTheBackgroundSyncArrives() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final QuinielaFragment2 screen = (QuinielaFragment2) open(home, 2, QuinielaFragment2.class);
		assertEquals("No hay partidos próximos.", message(screen, R.id.cursorTxt));
		// After the sync, three dates exist, TODAY is selected and today's three rows show.
		// startsWith is used where the row holds a kickoff time whose tail is not compared, and
		// the row text doubles as the assertion message.
		alarm(home);
		Waits.until(() -> rows(screen) == 3);
		assertEquals(3, screen.dates.size());
		assertEquals(day(2), ((TeamName) screen.dates.get(2)).title);
		assertEquals(TODAY, screen.selectedTimestamp);
		assertEquals(TODAY, ((TeamName) screen.dates.get(0)).title);
		assertTrue(row(screen, 0), row(screen, 0).startsWith("LMX: AME [14:00 "));
		assertEquals("LMX: TIG 1 [67*] 0 GDL", row(screen, 1));
		assertTrue(row(screen, 2), row(screen, 2).startsWith("CMX: PAC [15:00 "));
		assertEquals("", message(screen, R.id.cursorTxt));

		// Choosing navigation item 1 switches to day(1), which has a single match.
		screen.actionBar.setSelectedNavigationItem(1);
		Waits.until(() -> rows(screen) == 1);
		assertEquals(day(1), screen.selectedTimestamp);
		assertTrue(row(screen, 0), row(screen, 0).startsWith("LMX: AME [13:00 "));
	}

	@Test
	public void afterANightModeSwitchEachScreenSetsUpTheNewActionBar() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		// Opening league, calendar and results builds a back stack. After the night-mode switch,
		// each screen reached with back must set its title, or its dates, on the new action bar;
		// the league ends with 3 dates.
		final QuinielaFragment2 league = (QuinielaFragment2) open(controller.get(), 2, QuinielaFragment2.class);
		alarm(controller.get());
		Waits.until(() -> rows(league) == 3);
		open(controller.get(), 4, CalendarFragment.class);
		open(controller.get(), 3, ResultsFragment.class);
		final HomeActivity home = Waits.switchToNightMode(controller);
		assertEquals("Resultados", home.getSupportActionBar().getTitle().toString());
		home.onBackPressed();
		Waits.until(() -> screen(home) instanceof CalendarFragment);
		assertEquals("Calendario", home.getSupportActionBar().getTitle().toString());
		home.onBackPressed();
		Waits.until(() -> screen(home) instanceof QuinielaFragment2);
		assertEquals(3, home.getSupportActionBar().getNavigationItemCount());
	}

	@Test
	public void leagueRetryAfterANetworkErrorRunsTheLoader() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final QuinielaFragment2 screen = (QuinielaFragment2) open(home, 2, QuinielaFragment2.class);
		// Offline, the sync fails and the league shows its error layout. Once the network is
		// restored, retry loads the 3 dates and hides the error.
		Waits.goOffline();
		alarm(home);
		Waits.until(() -> screen.errorLayout.getVisibility() == View.VISIBLE);
		assertEquals("No hay conexión a internet.", screen.errorText.getText().toString());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		screen.getView().findViewById(R.id.retryBtn).performClick();
		Waits.until(() -> rows(screen) == 3);
		assertEquals(View.GONE, screen.errorLayout.getVisibility());
		assertEquals(3, screen.dates.size());
	}

	@Test
	public void resultsListThisAndLastMonthsFinishedMatchesAndOpenTheirEvents() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// League is opened first, so it sits on the back stack behind results.
		open(home, 2, QuinielaFragment2.class);
		final Fragment screen = open(home, 3, ResultsFragment.class);
		assertEquals("No hay resultados.", message(screen, R.id.cursorTxt));
		alarm(home);
		Waits.until(() -> rows(screen) == 10);
		assertEquals("", message(screen, R.id.cursorTxt));
		// the screens left behind (Quinielas, League) do not take over the action bar
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, home.getSupportActionBar().getNavigationMode());
		assertEquals("Resultados", home.getSupportActionBar().getTitle().toString());
		// Penalty scores show in parentheses and the match state between brackets; row 5 went to
		// extra time.
		assertEquals("CMX: SAN 1(4) [Penales] 1(3) TOL", row(screen, 0));
		assertEquals("LMX: CAZ 2 [Final] 2 AME", row(screen, 2));
		assertEquals("CMX: TOL 2 [Tiempo extra] 1 PAC", row(screen, 5));
		assertEquals("CMX: TOL 0 [Final] 1 SAN", row(screen, 7));

		// Tapping a finished result opens its events; on this path the request is local_event with
		// id 131.
		tap(screen, 5);
		Waits.until(() -> screen(home) instanceof EventFragment);
		assertEquals("TOL 2 Tiempo extra 1 PAC", header((EventFragment) screen(home)));
		assertEquals("local_event 131", runEventService(home));
		assertEquals("20' [1-0]G. Nunez|, 64' |[1-1]T. Reyes, 108' [2-1]U. Rojas|", events((EventFragment) screen(home)));
	}

	@Test
	public void calendarListsTheScheduledMatchesFromTodayAfterARetry() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final CalendarFragment screen = (CalendarFragment) open(home, 4, CalendarFragment.class);
		// The calendar shows its empty message until data arrives. The first sync runs offline and
		// fails, and retry after reconnecting lists 6 scheduled matches, checked by the start of
		// each row's text.
		assertEquals("No hay partidos próximos.", message(screen, R.id.cursorTxt));
		Waits.goOffline();
		alarm(home);
		Waits.until(() -> screen.errorLayout.getVisibility() == View.VISIBLE);
		assertEquals("No hay conexión a internet.", screen.errorText.getText().toString());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		screen.getView().findViewById(R.id.retryBtn).performClick();
		Waits.until(() -> rows(screen) == 6);
		assertTrue(row(screen, 0), row(screen, 0).startsWith("LMX: AME [14:00 "));
		assertTrue(row(screen, 1), row(screen, 1).startsWith("CMX: PAC [15:00 "));
		assertTrue(row(screen, 5), row(screen, 5).startsWith("CMX: TOL [13:00 "));
		assertEquals("", message(screen, R.id.cursorTxt));
	}
}
