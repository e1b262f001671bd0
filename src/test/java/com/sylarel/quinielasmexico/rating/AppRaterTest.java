/*
 * Robolectric tests of the rate-the-app prompt from AppRater.showIfNeeded, which a HomeActivity
 * start calls. startHome builds a new HomeActivity and launch calls showIfNeeded on the last one
 * built. Both reset ShadowAlertDialog first, so a null result means no dialog came from that
 * start. The tests count starts up to the seventh, press each of the dialog's buttons and move the
 * stored first-launch time three days back.
 */
package com.sylarel.quinielasmexico.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.sylarel.quinielasmexico.Waits;
import com.sylarel.quinielasmexico.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		Waits.freshProcess();
	}

	/** Starts Home (which calls AppRater) and returns the rate dialog it shows, or null. */
	private AlertDialog startHome() {
		ShadowAlertDialog.reset();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Runs AppRater as one more start of the Home already built; returns the dialog, or null. */
	private AlertDialog launch() {
		ShadowAlertDialog.reset();
		AppRater.showIfNeeded(home);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void seventhStartOfHomeAsksAndRateNowOpensTheStore() {
		// Starts one to six show no dialog, and the seventh asks.
		for (int start = 1; start < 7; start++) {
			assertNull("start " + start, startHome());
		}
		AlertDialog dialog = startHome();
		assertEquals("Calificar Quinielas México", shadowOf(dialog).getTitle().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The positive button opens this package's store page through the market scheme, and the
		// next start does not ask again.
		assertEquals("market://details?id=com.sylarel.quinielasmexico", store.getDataString());
		assertFalse(dialog.isShowing());
		assertNull(startHome());
	}

	@Test
	public void remindLaterCountsAnewAndNoThanksNeverAsksAgain() {
		startHome();
		// startHome counts as start 1, so launches 2 to 6 show nothing and the next launch brings
		// the dialog.
		for (int start = 2; start < 7; start++) {
			assertNull(launch());
		}
		// The neutral button restarts the count, so six more starts pass without a dialog.
		press(launch(), AlertDialog.BUTTON_NEUTRAL);
		for (int start = 1; start < 7; start++) {
			assertNull("start " + start + " after remind later", launch());
		}
		// The negative button ends prompting, and ten further starts show none.
		press(launch(), AlertDialog.BUTTON_NEGATIVE);
		for (int start = 0; start < 10; start++) {
			assertNull(launch());
		}
	}

	@Test
	public void threeDaysAfterTheFirstStartItAsks() {
		// Three days is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, and the long literal keeps the
		// subtraction in long.
		long threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L;
		assertNull(startHome());
		// the state the first start left three days ago
		RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit()
				.putLong("date_firstlaunch", threeDaysAgo).commit();
		// The second start is well short of seven starts, so it asks only because of the older
		// first-launch date.
		assertTrue(launch().isShowing());
	}
}
