/*
 * Starts MainActivity under Robolectric and follows the launch sync to its outcome. Online, the
 * quinielas are stored and Home opens. Offline, the error view shows unless quinielas are already
 * stored, in which case Home opens anyway.
 */
package com.sylarel.quinielasmexico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.sylarel.quinielasmexico.Waits;
import com.sylarel.quinielasmexico.contentproviders.QuinielaContentProvider;
import com.sylarel.quinielasmexico.database.SessionPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Waits.freshProcess();
	}

	@Test
	public void firstSyncStoresTheQuinielasAndOpensHome() throws Exception {
		SessionPreferences session = new SessionPreferences(RuntimeEnvironment.getApplication());
		// A saved index that MainActivity's start must clear.
		session.saveQuinielaIndex(1);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the condition keeps it in
		// next[0] for the assertion.
		Waits.until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
		// The sync's rows are in the database and the progress text reached 100%.
		assertEquals(13, main.database.countQuinielas());
		assertEquals("100%", main.percentText.getText().toString());
		// clearIndexes removed the index saved above.
		assertFalse(session.preferences.contains("IsQuinielaIndexExist"));
	}

	@Test
	public void offlineWithNothingStoredShowsTheErrorView() throws Exception {
		// With no active network, the sync never sends its request.
		Waits.goOffline();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Waits.until(() -> main.errorView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.progressBar.getVisibility());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void offlineWithQuinielasStoredGoesHome() throws Exception {
		ContentValues row = new ContentValues();
		row.put("_id", 1);
		row.put("quiniela_type", "Jornada");
		// buildActivity without setup only supplies a context: onCreate doesn't run, so no sync
		// starts before the row is in.
		Robolectric.buildActivity(MainActivity.class).get().getContentResolver()
				.insert(QuinielaContentProvider.CONTENT_URI, row);
		Waits.goOffline();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Waits.until(() -> shadowOf(main).getNextStartedActivity() != null);
		// The stored row lets Home open, so the error view stays hidden.
		assertEquals(View.GONE, main.errorView.getVisibility());
	}
}
