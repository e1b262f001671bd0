/*
 * Exercises the Play screen (PlayFragment, drawer position 1), where a pick is ticked per match
 * and the percentage of right picks is shown. openPlay starts MainActivity and waits for it to
 * launch its successor after the first sync, then builds Home and chooses Play. stored and store
 * read and write a single provider column by _id, using the position-to-id map in the class
 * comment. With a session, picks go to the service on AsyncTask threads, so settle drains them
 * before new picks and at the end.
 */
package com.sylarel.quinielasmexico.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.Waits;
import com.sylarel.quinielasmexico.activities.HomeActivity;
import com.sylarel.quinielasmexico.activities.MainActivity;
import com.sylarel.quinielasmexico.contentproviders.QuinielaContentProvider;
import com.sylarel.quinielasmexico.database.SessionPreferences;
import com.sylarel.quinielasmexico.database.StatusBroadcaster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Play. Rows of today's date, sorted by type and order: 0-5 Jornada 111-116 (ids 4-9),
 * 6-9 Media Semana 121-124 (ids 10-13).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	@Before
	public void setUp() throws Exception {
		Waits.freshProcess();
	}

	/** Starts the app as a user does (first sync, then Home) and chooses Play in the drawer. */
	private static HomeActivity openPlay() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity launches its successor once the first sync is done; Home is then built
		// separately rather than from that intent.
		Waits.until(() -> shadowOf(main).getNextStartedActivity() != null);
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		choosePlay(home);
		return home;
	}

	private static void choosePlay(final HomeActivity home) throws Exception {
		((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, 1, 1);
		// The adapter check keeps callers from reading rows before the list has one.
		Waits.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PlayFragment
				&& list(home).getAdapter() != null);
	}

	/**
	 * Logged in, binding a row whose pick is ticked posts that pick again (see MatchListAdapter):
	 * let such saves finish before picking, and before the test ends.
	 */
	private static void settle() throws Exception {
		// AsyncTask's shared pool is a ThreadPoolExecutor, so its active count shows pending
		// saves. Idling the main looper afterwards runs their completion callbacks.
		Waits.until(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static StickyListHeadersListView list(HomeActivity home) {
		return (StickyListHeadersListView) home.findViewById(R.id.bidding_list_view);
	}

	private static View row(HomeActivity home, int position) {
		// Inflates a new row view for the position, so clicks on its checkboxes act on this view,
		// not on the one the list displays.
		return list(home).getAdapter().getView(position, null, list(home));
	}

	private static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * Reads one column of the provider row with this _id; pick columns hold the strings true and
	 * false. The row must exist, since moveToFirst is not checked.
	 */
	private static String stored(String column, int id) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(QuinielaContentProvider.CONTENT_URI,
				new String[] { column }, "_id=?", new String[] { String.valueOf(id) }, null);
		cursor.moveToFirst();
		String value = cursor.getString(0);
		cursor.close();
		return value;
	}

	/**
	 * Writes one column, as a string, to the provider row with this _id.
	 */
	private static void store(String column, String value, int id) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		RuntimeEnvironment.getApplication().getContentResolver().update(QuinielaContentProvider.CONTENT_URI, values,
				"_id=?", new String[] { String.valueOf(id) });
	}

	@Test
	public void loggedInPlayRestoresThePicksAndScoresTheLatestDate() throws Exception {
		new SessionPreferences(RuntimeEnvironment.getApplication()).saveLogin("1", "tester@example.com");
		final HomeActivity home = openPlay();
		// PlaySyncTask restores 111 L, 112 L, 113 E, 121 L: 111, 113 and 121 are right
		Waits.until(() -> text(home, R.id.percent).equals("30%"));
		// 3 right out of 10 matches gives the 30% waited for above. Id 6 is Jornada 113, restored
		// as a draw pick.
		assertEquals("3", text(home, R.id.correct));
		assertEquals("10", text(home, R.id.total));
		assertEquals(View.VISIBLE, home.findViewById(R.id.result).getVisibility());
		assertEquals(10, list(home).getAdapter().getCount());
		assertEquals("true", stored("draw_checked", 6));
		settle();
	}

	@Test
	public void loggedOutTickingLocalStoresItAndDisablesVisitor() throws Exception {
		HomeActivity home = openPlay();
		// Position 4 is id 8 (Jornada 115). Logged out, the tick is stored immediately, with no
		// wait, and it locks the visitor box until it is cleared.
		View row = row(home, 4);
		CheckBox local = (CheckBox) row.findViewById(R.id.checkbox_localteam);
		CheckBox visitor = (CheckBox) row.findViewById(R.id.checkBox_visitorteam);
		local.performClick();
		assertEquals("true", stored("local_checked", 8));
		assertFalse(visitor.isEnabled());
		local.performClick();
		assertEquals("false", stored("local_checked", 8));
		assertTrue(visitor.isEnabled());
	}

	@Test
	public void loggedInAPickIsPostedAndStoredOnlyOnSuccess() throws Exception {
		SessionPreferences session = new SessionPreferences(RuntimeEnvironment.getApplication());
		session.saveLogin("1", "tester@example.com");
		final HomeActivity home = openPlay();
		Waits.until(() -> text(home, R.id.percent).equals("30%"));
		settle();
		View row = row(home, 4);
		CheckBox local = (CheckBox) row.findViewById(R.id.checkbox_localteam);
		// Logged in, the tick is stored only once the post succeeds, hence the wait on the stored
		// value.
		local.performClick();
		Waits.until(() -> "true".equals(stored("local_checked", 8)));

		// the next pick is refused (a user the service doesn't know): not stored
		session.saveLogin("999", "nobody@example.com");
		((CheckBox) row.findViewById(R.id.checkBox_draw)).performClick();
		// Under an unknown user id the post is refused: the prediction error toast shows and
		// draw_checked stays false for id 8.
		Waits.until(() -> home.getString(R.string.prediction_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("false", stored("draw_checked", 8));

		// the accepted pick reached the service: opening Play again restores it
		session.saveLogin("1", "tester@example.com");
		// The local flag is cleared by hand before Play is reopened. The restore then brings the
		// accepted pick back from the service, while the refused one stays absent.
		store("local_checked", "false", 8);
		choosePlay(home);
		Waits.until(() -> "true".equals(stored("local_checked", 8)));
		assertEquals("false", stored("draw_checked", 8));
		settle();

		// unticking removes it again (and leaves the shared user's picks as seeded)
		local.performClick();
		Waits.until(() -> "false".equals(stored("local_checked", 8)));
		settle();
	}

	@Test
	public void playButtonReloadsTheSummaryShownOnlyForTheLatestDate() throws Exception {
		// Logged out, nothing is restored, so the summary starts at 0%.
		final HomeActivity home = openPlay();
		assertEquals("0%", text(home, R.id.percent));
		store("local_checked", "true", 4); // 111 FT 3-1: right
		store("local_checked", "true", 5); // 112 FT 0-2: wrong
		store("local_checked", "true", 7); // 114 live 1-0: not finished
		store("match_time", "HT", 7); // at half time it keeps its label
		store("draw_checked", "true", 11); // 122 Pen. 1-1: not counted
		// Clicking play recomputes the summary. Of the four picks, only id 4 is right, so 1 of 10
		// matches gives 10%; the live and penalty rows are not counted.
		home.findViewById(R.id.btn_play).performClick();
		Waits.until(() -> text(home, R.id.percent).equals("10%"));
		assertEquals("1", text(home, R.id.correct));
		// Position 3 is id 7, whose HT time shows the half-time label.
		assertEquals("Medio tiempo", ((TextView) row(home, 3).findViewById(R.id.match_date_time)).getText().toString());

		home.getSupportActionBar().setSelectedNavigationItem(1);
		// Choosing the other date shows its 3 rows and hides the summary. idleFor advances the
		// main looper clock by one second, so delayed work posted by the switch runs first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, list(home).getAdapter().getCount());
		assertEquals(View.GONE, home.findViewById(R.id.result).getVisibility());
	}

	@Test
	public void playOnTheBackStackIgnoresBroadcastsWhileLeagueShowsItsThirdDate() throws Exception {
		final HomeActivity home = openPlay();
		((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, 2, 2);
		Waits.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof QuinielaFragment2);
		final QuinielaFragment2 league = (QuinielaFragment2) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Retry on the league screen fills its 3 dates before the third date is chosen.
		league.getView().findViewById(R.id.retryBtn).performClick();
		Waits.until(() -> league.dates.size() == 3);
		home.getSupportActionBar().setSelectedNavigationItem(2);
		shadowOf(Looper.getMainLooper()).idle();

		// The result broadcast also reaches Play on the back stack. The selection staying at 2
		// with 3 items shows that Play did not rebuild the action bar with its own dates.
		new StatusBroadcaster(home).sendStatus("result");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, home.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(3, home.getSupportActionBar().getNavigationItemCount());
	}

	@Test
	public void afterANightModeSwitchTheDatesAreOnTheNewActionBar() throws Exception {
		openPlay();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		choosePlay(controller.get());
		// Play puts its two dates on the recreated Home's action bar.
		assertEquals(2, Waits.switchToNightMode(controller).getSupportActionBar().getNavigationItemCount());
	}

	@Test
	public void tappingAFinishedMatchOpensItsEvents() throws Exception {
		final HomeActivity home = openPlay();
		ListView rows = list(home).getWrappedList();
		rows.performItemClick(null, 4, 0); // 115, not started
		shadowOf(Looper.getMainLooper()).idle();
		// A match that has not started leaves Play on screen.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PlayFragment);
		rows.performItemClick(null, 0, 0); // 111, FT
		Waits.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EventFragment);
		// The events screen receives the provider item URI for id 4, the row behind position 0.
		assertEquals(QuinielaContentProvider.CONTENT_URI + "/4", home.getSupportFragmentManager()
				.findFragmentById(R.id.content_frame).getArguments().getString("vnd.android.cursor.item/quiniela"));
	}
}
