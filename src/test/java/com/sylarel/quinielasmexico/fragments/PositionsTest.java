/*
 * Robolectric tests of the standings screen that the home drawer opens. Each test builds
 * HomeActivity, opens standings through drawer position 5 and reads table rows back as
 * space-joined strings. choosePositions ties the drawer click to a recorded "position" status, and
 * layout idles the main looper so the pager pages and lists exist before rows are read. The tests
 * cover the two league items in the action bar, the league choice kept after leaving the screen,
 * return by back press, a night-mode switch, and the offline error bar with its retry button.
 */
package com.sylarel.quinielasmexico.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.Waits;
import com.sylarel.quinielasmexico.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Positions, against the stand-in's standings (league names are the abbreviations). */
@RunWith(RobolectricTestRunner.class)
public class PositionsTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each one begins from the state freshProcess sets up rather
		// than from what the previous test left behind.
		Waits.freshProcess();
	}

	/** Chooses Positions in the drawer and waits for the sync it starts to succeed. */
	private PositionsFragment choosePositions(final HomeActivity home) throws Exception {
		// Recording starts before the drawer click so that a status sent while the click is
		// handled is not missed.
		final List<String> statuses = Waits.recordStatuses();
		((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, 5, 5);
		// The click passes position and id 5 with a null view. The wait ends only on "position";
		// other statuses in the list do not end it.
		Waits.until(() -> statuses.contains("position"));
		// The idle lets the pager and its page lists lay out before the fragment and its tables
		// are read.
		layout();
		return positions(home);
	}

	/**
	 * Returns null when the content frame holds another screen. The tests wait on that null to
	 * know that navigation away from standings has happened.
	 */
	private static PositionsFragment positions(HomeActivity home) {
		Object screen = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		return screen instanceof PositionsFragment ? (PositionsFragment) screen : null;
	}

	private static ViewPager pager(HomeActivity home) {
		return (ViewPager) home.findViewById(R.id.pager);
	}

	/**
	 * Runs main-looper tasks that fall due within one second of fake time, so posted layout and
	 * pager work is done. Tasks scheduled later stay queued.
	 */
	private static void layout() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static StickyListHeadersListView table(HomeActivity home, int page) {
		// Asks the pager's adapter for the page fragment at this index, so a page that is not
		// current can still be read. The cast assumes every page is a QuinielaListFragment.
		Object tab = pager(home).getAdapter().instantiateItem(pager(home), page);
		return (StickyListHeadersListView) ((QuinielaListFragment) tab).getView().findViewById(R.id.quiniela_list_view);
	}

	/** A row as shown: rank, team, played, scored, against, won, drawn, lost, points. */
	private static String row(HomeActivity home, int page, int position) {
		StickyListHeadersListView table = table(home, page);
		// With a null convertView the adapter builds a fresh row, so the text comes straight from
		// the adapter and not from what the list has drawn.
		View row = table.getAdapter().getView(position, null, table);
		StringBuilder text = new StringBuilder();
		for (int id : new int[] { R.id.team_position, R.id.team_name, R.id.pj, R.id.ga, R.id.gp, R.id.g, R.id.e,
				R.id.p, R.id.points }) {
			// Fields are joined with single spaces and no leading space, in the fixed id order
			// above. The first row of page 0 therefore reads "1 AME 10 19 10 6 3 1 21".
			text.append(text.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
		}
		return text.toString();
	}

	@Test
	public void openingPositionsSyncsAndShowsTheLeagueTables() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		PositionsFragment positions = choosePositions(home);
		// Two navigation items mean two leagues were loaded, and the first, LMX, is selected.
		assertEquals(2, home.getSupportActionBar().getNavigationItemCount());
		assertEquals("LMX", positions.selectedLeague);
		// Page 0 has six rows. Rows 0, 1 and 5 are checked, so both the top and the bottom rank
		// are covered.
		assertEquals(6, table(home, 0).getAdapter().getCount());
		assertEquals("1 AME 10 19 10 6 3 1 21", row(home, 0, 0));
		assertEquals("2 MTY 10 16 11 6 1 3 19", row(home, 0, 1));
		assertEquals("6 GDL 10 8 17 1 4 5 7", row(home, 0, 5));
		// Page 1 shows other totals for AME (5 played) with the same 21 points as page 0.
		assertEquals("1 AME 5 12 4 4 1 0 21", row(home, 1, 0));
		// Page 2 is made current and laid out before its rows are read.
		pager(home).setCurrentItem(2);
		layout();
		assertEquals("1 AME 5 7 6 2 2 1 21", row(home, 2, 0));
		assertEquals("6 GDL 5 3 10 0 2 3 7", row(home, 2, 5));
	}

	@Test
	public void theChosenLeagueSurvivesAPause() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		choosePositions(home);
		// Selecting navigation item 1 switches league, so row 0 of page 0 now reads SAN with 11
		// points.
		home.getSupportActionBar().setSelectedNavigationItem(1);
		layout();
		assertEquals("1 SAN 5 8 4 3 2 0 11", row(home, 0, 0));

		((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, 0, 0);
		// Drawer position 0 opens another screen. The wait ends once standings is no longer in the
		// content frame.
		Waits.until(() -> positions(home) == null);
		// back on Positions, once the sync it starts has refreshed the tables
		PositionsFragment positions = choosePositions(home);
		// After coming back and syncing again, selectedLeague and the action-bar index still point
		// to the second league, and its row is shown.
		assertEquals("CMX", positions.selectedLeague);
		assertEquals(1, home.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals("1 SAN 5 8 4 3 2 0 11", row(home, 0, 0));
	}

	@Test
	public void backOnPositionsTheTablesShowAgain() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		choosePositions(home);
		((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, 3, 3);
		// Drawer position 3 leaves standings, so the back press below has to bring standings back.
		Waits.until(() -> positions(home) == null);
		home.onBackPressed();
		Waits.until(() -> positions(home) != null);
		layout();
		// isShown also requires every ancestor to be visible, so a restored but hidden table fails
		// here.
		assertTrue(table(home, 0).isShown());
		assertEquals("1 AME 10 19 10 6 3 1 21", row(home, 0, 0));
	}

	@Test
	public void afterANightModeSwitchTheLeaguesAreOnTheNewActionBar() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		choosePositions(controller.get());
		// The action bar of the activity returned after the switch must again carry both league
		// items.
		assertEquals(2, Waits.switchToNightMode(controller).getSupportActionBar().getNavigationItemCount());
	}

	@Test
	public void afterLeavingTheAppAndComingBackARetryStillShowsItsOutcome() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		final HomeActivity home = controller.get();
		choosePositions(home);
		// The whole pause-to-resume cycle runs on the same activity instance, so the retry button
		// and the fragment read below belong to home.
		controller.pause().stop().restart().start().resume();
		Waits.goOffline();
		home.findViewById(R.id.retryBtn).performClick();
		// Offline, the retry must still update this fragment's error layout after the stop and
		// restart. The wait ends only once it is visible.
		Waits.until(() -> positions(home).errorLayout.getVisibility() == View.VISIBLE);
		assertEquals(home.getString(R.string.network_error), positions(home).errorText.getText().toString());
	}

	@Test
	public void aFailedSyncShowsTheErrorBarAndRetrySyncsAgain() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The online network info is kept so that the connection can be restored before the retry.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		Waits.goOffline();
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The sync runs at once, so that its status is queued before anything the drawer queues.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, 5, 5);
		// Passing null clears the override, so later tasks run on the executor again.
		ShadowPausedAsyncTask.overrideExecutor(null);
		Waits.until(() -> positions(home).errorLayout.getVisibility() == View.VISIBLE);
		assertEquals(home.getString(R.string.network_error), positions(home).errorText.getText().toString());
		// By the time the error shows, the progress bar has been hidden.
		assertEquals(View.GONE, positions(home).progressBar.getVisibility());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		home.findViewById(R.id.retryBtn).performClick();
		// The error layout hides as soon as retry is clicked. The pager only gets an adapter once
		// the retried sync has filled the screen, and it then shows both leagues.
		assertEquals(View.GONE, positions(home).errorLayout.getVisibility());
		Waits.until(() -> pager(home).getAdapter() != null);
		assertEquals(2, home.getSupportActionBar().getNavigationItemCount());
		assertEquals(View.GONE, positions(home).progressBar.getVisibility());
	}
}
