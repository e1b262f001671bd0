/*
 * Robolectric tests of the quiniela match list on the home screen and of how MatchesAdapter draws
 * a row. Tests either start the way the launcher does, with MainActivity syncing first, or build
 * HomeActivity directly. They then wait for an expected row count before reading rows through row,
 * which joins header, team names, goals, status and a live marker into one string. Action-bar
 * items pick a date, tapping a row may open EventFragment, and a pull on SwipeRefreshLayout is
 * started by reflection to drive the sync, the error panel and retry.
 */
package com.sylarel.quinielasmexico.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.Waits;
import com.sylarel.quinielasmexico.activities.HomeActivity;
import com.sylarel.quinielasmexico.activities.MainActivity;
import com.sylarel.quinielasmexico.adapter.MatchesAdapter;
import com.sylarel.quinielasmexico.models.MatchDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class QuinielaScreenTest {

	/**
	 * Today's UTC date in the yyyy-MM-dd form that LocalDate.toString gives. Near midnight it can
	 * differ from the local date, and it is the value the first test expects as the selected
	 * quiniela.
	 */
	static final String TODAY = LocalDate.now(ZoneOffset.UTC).toString();

	@Before
	public void setUp() throws Exception {
		Waits.freshProcess();
	}

	/** Starts as the launcher does: the first quiniela sync, then home. */
	static HomeActivity startApp() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The start of the next activity by MainActivity marks its first sync as done.
		// HomeActivity is then built on its own and not from that intent.
		Waits.until(() -> shadowOf(main).getNextStartedActivity() != null);
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	static Fragment screen(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	static StickyListHeadersListView list(Fragment screen) {
		return (StickyListHeadersListView) screen.getView().findViewById(R.id.quiniela_list_view);
	}

	static int rows(Fragment screen) {
		// Returns -1 while the list has no adapter, so a wait for a row count cannot end before
		// data is set.
		return list(screen).getAdapter() == null ? -1 : list(screen).getAdapter().getCount();
	}

	static void tap(Fragment screen, int position) {
		StickyListHeadersListView list = list(screen);
		// The click goes to the wrapped ListView, which delivers item clicks, with the adapter's
		// item id for that position.
		list.getWrappedList().performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	/** A row as shown: "header: local goals [status, * when live] goals visitor". */
	static String row(Fragment screen, int position) {
		return row((MatchesAdapter) list(screen).getAdapter(), position);
	}

	static String row(MatchesAdapter adapter, int position) {
		// With a null convertView and parent the adapter builds a fresh row on every call.
		View v = adapter.getView(position, null, null);
		// A visible live image adds "*" right after the status, as in "67*".
		String live = v.findViewById(R.id.live_gif).getVisibility() == View.VISIBLE ? "*" : "";
		// The header view is cast to TextView, so the section title such as "Jornada" leads the
		// string.
		return ((TextView) adapter.getHeaderView(position, null, null)).getText() + ": " + text(v, R.id.localteam_name)
				+ goals(v, R.id.localteam_goal) + " [" + text(v, R.id.match_date_time) + live + "]"
				+ goals(v, R.id.visitorteam_goal) + " " + text(v, R.id.visitorteam_name);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String goals(View row, int id) {
		// A hidden goal view adds nothing, so a match not yet started reads with no scores, as in
		// "AME [13:00 ...]".
		return row.findViewById(id).getVisibility() == View.VISIBLE ? " " + text(row, id) : "";
	}

	@Test
	public void quinielasShowTheNewestDateByTypeAndPlayedMatchesOpenTheirEvents() throws Exception {
		final HomeActivity home = startApp();
		final QuinielaFragment screen = (QuinielaFragment) screen(home);
		// Ten rows for the newest date, split under the "Jornada" and "Media Semana" headers.
		Waits.until(() -> rows(screen) == 10);
		assertEquals(2, screen.actionBar.getNavigationItemCount());
		assertEquals(TODAY, screen.selectedQuiniela);
		assertEquals("Jornada: MTY 3 [Final] 1 TIG", row(screen, 0));
		assertEquals("Jornada: TIG 1 [67*] 0 GDL", row(screen, 3));
		// Only the prefix is fixed because the rest of the kickoff text depends on the date. The
		// row itself serves as the failure message.
		assertTrue(row(screen, 4), row(screen, 4).startsWith("Jornada: AME [13:00 "));
		assertEquals("Media Semana: LEO 1 [Final] 0 PAC", row(screen, 6));
		// Penalty scores show in parentheses after each side's goals, as in "1(4)" and "1(3)".
		assertEquals("Media Semana: SAN 1(4) [Penales] 1(3) TOL", row(screen, 7));

		screen.actionBar.setSelectedNavigationItem(1);
		// The second date loads three rows. Going back to item 0 waits for ten rows again, so the
		// taps below act on the first list.
		Waits.until(() -> rows(screen) == 3);
		assertEquals("Jornada: AME 2 [Final] 0 CAZ", row(screen, 0));
		screen.actionBar.setSelectedNavigationItem(0);
		Waits.until(() -> rows(screen) == 10);

		// Tapping row 4, which has no score yet, leaves the list in place. Tapping row 3, a live
		// match, opens EventFragment with match id "114".
		tap(screen, 4);
		Waits.until(() -> true);
		assertTrue(screen(home) instanceof QuinielaFragment);
		tap(screen, 3);
		Waits.until(() -> screen(home) instanceof EventFragment);
		assertEquals("114", ((EventFragment) screen(home)).matchId);
	}

	@Test
	public void afterANightModeSwitchTheDatesAreOnTheNewActionBar() throws Exception {
		startApp();
		// A second HomeActivity is built after startApp, and its screen is the one waited on and
		// switched.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		final QuinielaFragment screen = (QuinielaFragment) screen(controller.get());
		Waits.until(() -> rows(screen) == 10);
		assertEquals(2, Waits.switchToNightMode(controller).getSupportActionBar().getNavigationItemCount());
	}

	@Test
	public void rowRulesForHalfTimePenaltiesWithoutShootoutNamesAndKickOff() {
		// The three matches differ only in status, local abbreviation and penalty strings. All
		// other fields come fixed from match.
		MatchesAdapter adapter = new MatchesAdapter(RuntimeEnvironment.getApplication(), new ArrayList(Arrays.asList(
				match("HT", "TOL", "", ""), match("Pen.", "", "", ""), match("19:00", "TOL", "", ""))));
		// Status "HT" is shown as the half-time text with the live marker.
		assertEquals("Jornada: TOL 1 [Medio tiempo*] 0 LEO", row(adapter, 0));
		// With an empty local abbreviation the full local name is shown. "Pen." with empty penalty
		// strings shows no numbers in parentheses.
		assertEquals("Jornada: Toluca 1 [Penales] 0 LEO", row(adapter, 1));
		// A kickoff-time status shows a date text instead of goals. The stored 19:00 kickoff is
		// shown as 13:00, six hours earlier, followed by the day and month.
		assertEquals("Jornada: TOL [13:00 10 mayo] LEO", row(adapter, 2));
	}

	/**
	 * Builds a 1-0 match with the given status, local abbreviation and penalty strings. The
	 * visitor abbreviation is always "LEO" and the header "Jornada".
	 */
	private static MatchDetail match(String status, String localAbbr, String localPenalty, String visitorPenalty) {
		return new MatchDetail("1", "Toluca", "Leon", 1, 0, "", status, "19:00", "Jornada", "", "",
				"2024-05-10 19:00:00", localPenalty, visitorPenalty, localAbbr, "LEO");
	}

	@Test
	public void aPullSyncsOrShowsTheErrorPanelWhoseRetrySyncsAgain() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final QuinielaFragment screen = (QuinielaFragment) screen(home);
		// startRefresh is private, so it is reached by reflection to start a refresh the way a
		// pull does.
		Method pull = SwipeRefreshLayout.class.getDeclaredMethod("startRefresh");
		pull.setAccessible(true);
		pull.invoke(screen.swipeRefresh);
		// Both conditions are needed: ten rows alone could come from an earlier load, and a
		// stopped spinner shows that the pull's sync has finished.
		Waits.until(() -> rows(screen) == 10 && !screen.swipeRefresh.isRefreshing());

		Waits.goOffline();
		pull.invoke(screen.swipeRefresh);
		Waits.until(() -> screen.errorLayout.getVisibility() == View.VISIBLE);
		assertEquals("No hay conexión a internet.", screen.errorText.getText().toString());
		// The refresh indicator is stopped once the failure is shown.
		assertFalse(screen.swipeRefresh.isRefreshing());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		screen.getView().findViewById(R.id.retryBtn).performClick();
		// Retry shows the progress bar at once. The wait ends when it hides, and by then the error
		// panel is gone and the ten rows are back.
		assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
		Waits.until(() -> screen.progressBar.getVisibility() == View.GONE);
		assertEquals(View.GONE, screen.errorLayout.getVisibility());
		assertEquals(10, rows(screen));
	}
}
