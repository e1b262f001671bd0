/*
 * Drives HomeActivity under Robolectric with fresh statics per test. The checks cover the drawer's
 * entries logged out and logged in. They also check that confirming logout finishes the activity
 * even after a rotation or night mode switch has recreated it. Last, choosing an entry must
 * replace the content with that entry's screen and title.
 */
package com.sylarel.quinielasmexico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.Waits;
import com.sylarel.quinielasmexico.database.SessionPreferences;
import com.sylarel.quinielasmexico.fragments.QuinielaFragment;
import com.sylarel.quinielasmexico.fragments.ResultsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		Waits.freshProcess();
	}

	/**
	 * Builds the row view straight from the adapter without a recycled view, and expects it to be
	 * a TextView.
	 */
	private static String entry(ListView menu, int position) {
		return ((TextView) menu.getAdapter().getView(position, null, menu)).getText().toString();
	}

	@Test
	public void loggedOutTheDrawerOffersLoginAndRegister() {
		// setup runs create through resume with no saved state, so QuinielaFragment fills the
		// content frame.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof QuinielaFragment);
		ListView menu = (ListView) home.findViewById(R.id.list_menu);
		// Logged out: 8 entries, with login and register at 6 and 7, after the standings entry at
		// 5.
		assertEquals(8, menu.getAdapter().getCount());
		assertEquals("Quinielas", entry(menu, 0));
		assertEquals("Posiciones", entry(menu, 5));
		assertEquals("Iniciar sesión", entry(menu, 6));
		assertEquals("Registrarse", entry(menu, 7));
	}

	@Test
	public void loggedInTheDrawerEndsWithLogout() {
		// The login is saved before the activity builds its drawer, which reads it.
		new SessionPreferences(RuntimeEnvironment.getApplication()).saveLogin("5", "ana@example.com");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.list_menu);
		// Logged in: one entry fewer, with logout at position 6.
		assertEquals(7, menu.getAdapter().getCount());
		assertEquals("Cerrar sesión", entry(menu, 6));
	}

	@Test
	public void afterTurningToLandscapeLogoutClosesHome() throws Exception {
		new SessionPreferences(RuntimeEnvironment.getApplication()).saveLogin("5", "ana@example.com");
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The activity is recreated. controller.get() now returns the new instance, and logout
		// must finish that one rather than the destroyed one.
		controller.configurationChange(landscape);
		final HomeActivity home = controller.get();
		((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, 6, 6);
		// Confirms the logout dialog opened by the click on entry 6.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper until the recreated activity finishes; fails after 30 seconds.
		Waits.until(() -> home.isFinishing());
	}

	@Test
	public void afterANightModeSwitchLogoutClosesTheNewHome() throws Exception {
		new SessionPreferences(RuntimeEnvironment.getApplication()).saveLogin("5", "ana@example.com");
		final HomeActivity home = Waits.switchToNightMode(Robolectric.buildActivity(HomeActivity.class).setup());
		((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, 6, 6);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.until(() -> home.isFinishing());
	}

	@Test
	public void choosingAnEntryShowsItsScreen() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.list_menu);
		menu.performItemClick(null, 3, 3);
		// Idles the main looper until entry 3's screen, ResultsFragment, is in the content frame.
		Waits.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ResultsFragment);
		assertEquals("Resultados", home.getSupportActionBar().getTitle().toString());
	}
}
