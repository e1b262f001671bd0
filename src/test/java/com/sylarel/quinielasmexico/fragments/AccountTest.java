/*
 * Drives the account flows reachable from HomeActivity's drawer under Robolectric: login,
 * registration, password reset and logout. Each test opens a screen by clicking a drawer position
 * (6 for login while logged out, 7 for registration; once a session exists, 6 is the logout
 * entry), then fills the fragment's fields and clicks its button. A success is checked by
 * assertWentHomeLoggedIn, which compares the session preferences, the login table and the drawer
 * of the restarted Home. A failure is checked through field errors, toasts or the no-connection
 * dialog. Addresses that reach the service carry System.nanoTime, so each run uses a new one.
 */
package com.sylarel.quinielasmexico.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.sylarel.quinielasmexico.MexicoProgolApplication;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.Waits;
import com.sylarel.quinielasmexico.activities.HomeActivity;
import com.sylarel.quinielasmexico.contentproviders.QuinielaContentProvider;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.SessionPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		Waits.freshProcess();
	}

	/**
	 * Clicks the drawer row at position entry, passing the same number as its id. The switch is
	 * not visible straight after the click, so it waits until the content frame holds a fragment
	 * of the wanted type; only then is the cast in the return sure to succeed.
	 */
	private static <T extends Fragment> T open(final HomeActivity home, int entry, final Class<T> type) throws Exception {
		((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, entry, entry);
		Waits.until(() -> type.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
		return type.cast(home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
	}

	/**
	 * Looks the view up inside the fragment's own layout, so the fragment must already have
	 * created its view, or getView returns null.
	 */
	private static View button(Fragment fragment, int id) {
		return fragment.getView().findViewById(id);
	}

	/**
	 * The count is read before the click, so the wait ends only on a toast this click caused: if
	 * one toast is already shown, the call waits for a second one instead of returning the earlier
	 * text.
	 */
	private static String toastAfterClick(View button) throws Exception {
		final int shown = ShadowToast.shownToastCount();
		button.performClick();
		Waits.until(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The wait condition is the whole check: the latest dialog must exist, be showing and carry
	 * the no-connection message. String.valueOf turns a missing message into the text null, so the
	 * comparison fails instead of throwing.
	 */
	private static void assertNetworkDialogAfterClick(View button) throws Exception {
		button.performClick();
		Waits.until(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing()
					&& "No hay conexión a internet.".equals(String.valueOf(shadowOf(dialog).getMessage()));
		});
	}

	/**
	 * String.valueOf makes an unset error read as the text null, so assertEquals compares strings
	 * and reports the mismatch instead of failing on a null.
	 */
	private static String error(TextView field) {
		return String.valueOf(field.getError());
	}

	/** The session and the login row hold the user, and Home reopens with Logout in the drawer. */
	private static void assertWentHomeLoggedIn(final HomeActivity home, String email) throws Exception {
		// A one-element array lets the wait lambda keep the started intent, since a lambda can
		// only capture effectively final locals.
		final Intent[] next = new Intent[1];
		Waits.until(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
		// Home must both start the next activity and finish itself, so the restart replaces the
		// screen the user was on.
		assertTrue(home.isFinishing());
		SessionPreferences session = new SessionPreferences(home);
		assertTrue(session.isLoggedIn());
		assertEquals(email, session.getUserData().get("email"));
		QuinielaDao dao = new QuinielaDao(home);
		dao.open();
		// The id saved in the session must equal the id of the login row for this email.
		// stringForQuery throws when no such row exists, so a missing row fails here too.
		assertEquals(session.getUserData().get("id"),
				DatabaseUtils.stringForQuery(dao.database, "SELECT id FROM login WHERE email=?", new String[] { email }));
		// The drawer is checked on a Home built from the captured intent. Logged in, it has 7
		// entries, and position 6, where the login entry was, reads as the logout label.
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		ListView menu = (ListView) again.findViewById(R.id.list_menu);
		assertEquals(7, menu.getAdapter().getCount());
		assertEquals("Cerrar sesión", ((TextView) menu.getAdapter().getView(6, null, menu)).getText().toString());
	}

	@Test
	public void loginWithTheSeededUserGoesHomeLoggedIn() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Position 6 opens the login screen while no session exists.
		LoginFragment login = open(home, 6, LoginFragment.class);
		login.emailInput.setText("tester@example.com");
		login.passwordInput.setText("secret1");
		button(login, R.id.btn_login).performClick();
		assertWentHomeLoggedIn(home, "tester@example.com");
	}

	@Test
	public void afterANightModeSwitchLoginClosesTheNewHome() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		// The fragment reference is taken before the night-mode switch and kept afterwards. The
		// title check shows that the recreated Home still shows login. assertWentHomeLoggedIn gets
		// the new Home because that is the activity the login must finish.
		LoginFragment login = open(controller.get(), 6, LoginFragment.class);
		HomeActivity home = Waits.switchToNightMode(controller);
		assertEquals("Iniciar sesión", home.getSupportActionBar().getTitle().toString());
		login.emailInput.setText("tester@example.com");
		login.passwordInput.setText("secret1");
		button(login, R.id.btn_login).performClick();
		assertWentHomeLoggedIn(home, "tester@example.com");
	}

	@Test
	public void forgotPasswordAfterAWrongLoginSendsANewOne() throws Exception {
		String email = "h8-forgot-" + System.nanoTime() + "@example.com";
		// The address is registered straight through an HTTP form post that must return status
		// 200. The later wrong password then fails on the password rather than on an unknown
		// address.
		HttpURLConnection register = (HttpURLConnection) new URL(
				"http://www.sports-pool.example/android_webservice/index.php").openConnection();
		register.setDoOutput(true);
		register.getOutputStream().write(("tag=register&password=secret2&email=" + email).getBytes("UTF-8"));
		assertEquals(200, register.getResponseCode());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LoginFragment login = open(home, 6, LoginFragment.class);
		login.emailInput.setText(email);
		login.passwordInput.setText("wrong-password");
		// A wrong password gives the incorrect-credentials toast; the reset button then works from
		// the same email field.
		assertEquals("Correo o contraseña incorrectos.", toastAfterClick(button(login, R.id.btn_login)));
		// The reset waits for its own reply, not the login's.
		assertEquals("Te enviamos una contraseña nueva por correo.", toastAfterClick(button(login, R.id.btn_password)));
	}

	@Test
	public void registerANewUserGoesHomeLoggedIn() throws Exception {
		// A nanoTime suffix keeps the address unused, since registering a known address produces
		// the already-registered toast checked in registerRulesAndErrors.
		String email = "h8-register-" + System.nanoTime() + "@example.com";
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		RegisterFragment register = open(home, 7, RegisterFragment.class);
		register.emailField.setText(email);
		register.passwordField.setText("secret2");
		register.retypePasswordField.setText("secret2");
		button(register, R.id.btn_register).performClick();
		assertWentHomeLoggedIn(home, email);
	}

	@Test
	public void afterANightModeSwitchRegisterClosesTheNewHome() throws Exception {
		String email = "h8-night-" + System.nanoTime() + "@example.com";
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		RegisterFragment register = open(controller.get(), 7, RegisterFragment.class);
		HomeActivity home = Waits.switchToNightMode(controller);
		assertEquals("Registrarse", home.getSupportActionBar().getTitle().toString());
		register.emailField.setText(email);
		register.passwordField.setText("secret2");
		register.retypePasswordField.setText("secret2");
		button(register, R.id.btn_register).performClick();
		assertWentHomeLoggedIn(home, email);
	}

	@Test
	public void logoutAsksThenClearsTheSessionLoginAndQuinielas() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The session is saved before Home is built, so its drawer shows logout at position 6. The
		// quiniela row is added through the content provider so that the final count can show that
		// logout removed it.
		new SessionPreferences(app).saveLogin("1", "tester@example.com");
		QuinielaDao dao = new QuinielaDao(app);
		dao.open();
		dao.saveLogin("1", "tester@example.com");
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ContentValues row = new ContentValues();
		row.put("_id", 1);
		row.put("quiniela_type", "Jornada");
		app.getContentResolver().insert(QuinielaContentProvider.CONTENT_URI, row);
		ListView menu = (ListView) home.findViewById(R.id.list_menu);

		menu.performItemClick(null, 6, 6);
		final AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Quieres cerrar tu sesión?", shadowOf(ask).getMessage().toString());
		// Cancelling the confirmation leaves the session in place and Home running.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Waits.until(() -> !ask.isShowing());
		assertTrue(new SessionPreferences(home).isLoggedIn());
		assertFalse(home.isFinishing());

		menu.performItemClick(null, 6, 6);
		// Confirming finishes Home and empties the session, the login table and the stored
		// quinielas.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.until(() -> home.isFinishing());
		assertFalse(new SessionPreferences(home).isLoggedIn());
		assertEquals(0, DatabaseUtils.queryNumEntries(dao.database, "login"));
		assertEquals(0, dao.countQuinielas());
	}

	@Test
	public void loginAndForgotPasswordRulesAndErrors() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LoginFragment login = open(home, 6, LoginFragment.class);
		View loginButton = button(login, R.id.btn_login), forgotButton = button(login, R.id.btn_password);
		// This address fails the email check for both buttons. Clearing the error in between
		// proves that the reset button sets it on its own.
		login.emailInput.setText("tester@example");
		login.passwordInput.setText("secret1");
		loginButton.performClick();
		assertEquals("Escribe un correo válido.", error(login.emailInput));
		login.emailInput.setError(null);
		forgotButton.performClick();
		assertEquals("Escribe un correo válido.", error(login.emailInput));
		login.emailInput.setText("tester@example.com");
		// A password of spaces counts as empty. " abcde " has 7 characters but only 5 without the
		// outer spaces, and it still fails the 6-character minimum, so the check runs on the
		// trimmed value.
		login.passwordInput.setText("  ");
		loginButton.performClick();
		assertEquals("Escribe tu contraseña.", error(login.passwordInput));
		login.passwordInput.setText(" abcde ");
		loginButton.performClick();
		assertEquals("La contraseña debe tener al menos 6 caracteres.", error(login.passwordInput));
		// None of these validation failures opened the progress dialog, so no request was started.
		assertFalse(login.progressDialog.isShowing());

		// A well-formed address the service does not know gives the not-registered toast.
		login.emailInput.setText("h8-nobody@example.com");
		assertEquals("Ese correo no está registrado.", toastAfterClick(forgotButton));

		// A request that fails (service unreachable) reports the server error.
		RequestQueue failing = new RequestQueue(new NoCache(), request -> {
			throw new NoConnectionError();
		});
		failing.start();
		Field queue = MexicoProgolApplication.class.getDeclaredField("requestQueue");
		queue.setAccessible(true);
		queue.set(MexicoProgolApplication.getInstance(), failing);
		// With the device online but the request failing, the screen shows the server-error toast
		// rather than the no-connection dialog.
		assertEquals("Error del servidor. Inténtalo más tarde.", toastAfterClick(forgotButton));
		// A valid password lets login pass validation and reach the failing queue.
		login.passwordInput.setText("secret1");
		assertEquals("Error del servidor. Inténtalo más tarde.", toastAfterClick(loginButton));
		// Stops the dispatcher threads that start() launched above.
		failing.stop();

		Waits.goOffline();
		// Offline, both buttons show the no-connection dialog. The first dialog is dismissed so
		// that the second wait can succeed only on a newly shown one.
		assertNetworkDialogAfterClick(loginButton);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		assertNetworkDialogAfterClick(forgotButton);
	}

	@Test
	public void registerRulesAndErrors() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		RegisterFragment register = open(home, 7, RegisterFragment.class);
		View registerButton = button(register, R.id.btn_register);
		// Field errors appear in this order: email, empty password, length below 6, then a retyped
		// password that differs; none of these opens the progress dialog.
		register.emailField.setText("not-an-email");
		registerButton.performClick();
		assertEquals("Escribe un correo válido.", error(register.emailField));
		register.emailField.setText("tester@example.com");
		registerButton.performClick();
		assertEquals("Escribe tu contraseña.", error(register.passwordField));
		register.passwordField.setText("abcde");
		registerButton.performClick();
		assertEquals("La contraseña debe tener al menos 6 caracteres.", error(register.passwordField));
		register.passwordField.setText("secret1");
		register.retypePasswordField.setText("secret9");
		registerButton.performClick();
		assertEquals("Las contraseñas no coinciden.", error(register.retypePasswordField));
		assertFalse(register.progressDialog.isShowing());

		register.retypePasswordField.setText("secret1");
		// With every field valid, the service refuses the seeded address as already registered.
		assertEquals("Ese correo ya está registrado.", toastAfterClick(registerButton));
		Waits.goOffline();
		assertNetworkDialogAfterClick(registerButton);
	}
}
