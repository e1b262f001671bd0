/*
 * Decides on each call to showIfNeeded whether to show a rate-this-app dialog, keeping its state
 * in the private "apprater" preferences file. A launch count and a first-launch time are stored
 * there, and once either threshold is reached the dialog is built with up to three buttons whose
 * listeners write the user's choice back through the same editor. When version tracking is
 * switched on, a changed version name or code resets the stored state first. openMarket opens the
 * store through the configured UriProvider, and commitEditor chooses apply or commit by platform
 * level.
 */
package com.sylarel.quinielasmexico.rating;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.sylarel.quinielasmexico.R;

@SuppressLint("CommitPrefEdits")
public class AppRater {

	/**
	 * Settings read only by showIfNeeded; the two counts take effect only after the user has
	 * chosen remind-me-later.
	 */
	private static int daysUntilPrompt = 3;
	private static int launchesUntilPrompt = 7;
	private static boolean cancelable = true;
	private static boolean holoTheme = false;
	private static boolean darkTheme = false;
	private static boolean showNoThanks = false;
	private static boolean useVersionName = false;
	private static boolean useVersionCode = false;
	private static UriProvider uriProvider = new PlayStoreUriProvider();

	public static void showIfNeeded(final Context context) {
		// Get shared preferences
		final SharedPreferences prefs = context.getSharedPreferences(
				"apprater", Context.MODE_PRIVATE);

		// Get editor
		final SharedPreferences.Editor editor = prefs.edit();

		final AppInfo appInfo = AppInfo.getAppInfo(context);

		// Check if version changed if we should compare version name
		if (useVersionName && !appInfo.versionName.equals(prefs.getString(
				"app_version_name", "none"))) {
			// The new version goes into this method's editor, while resetRatingState saves through
			// an editor of its own, so each is written separately.
			editor.putString("app_version_name", appInfo.versionName);
			resetRatingState(context);
			commitEditor(editor);
		}
		// Check if version changed if we should compare version code
		if (useVersionCode
				&& appInfo.versionCode != prefs.getInt("app_version_code", -1)) {
			editor.putInt("app_version_code", appInfo.versionCode);
			resetRatingState(context);
			commitEditor(editor);
		}

		// Check if user selected "Don't show again"
		if (prefs.getBoolean("dontshowagain", false))
			return;

		// get user choice for "show me later"
		int remindInterval = 3;
		// These defaults equal daysUntilPrompt and launchesUntilPrompt as set, so the remind-later
		// branch changes nothing unless those statics differ.
		int launchesInterval = 7;
		if (prefs.getBoolean("remindmelater", false)) {
			remindInterval = daysUntilPrompt;
			launchesInterval = launchesUntilPrompt;
		}

		// Increment launch counter
		final long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Show after enough launches or after enough days
		final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;
		// Either condition is enough: for example the seventh counted launch, or any launch at
		// least 3 × 86,400,000 = 259,200,000 ms after the stored first-launch time.
		if (launch_count >= launchesInterval
				|| System.currentTimeMillis() >= date_firstLaunch + remindInterval
						* MILLIS_PER_DAY) {
			// Decide whether to show normal dialog or holo theme dialog
			AlertDialog.Builder builder;
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && holoTheme) {
				int theme = AlertDialog.THEME_HOLO_LIGHT;
				if (darkTheme)
					theme = AlertDialog.THEME_HOLO_DARK;

				builder = new AlertDialog.Builder(context, theme);
			} else {
				builder = new AlertDialog.Builder(context);
			}

			final AppInfo appInfo2 = AppInfo.getAppInfo(context);
			builder.setTitle(String.format(
					context.getString(R.string.rate_title),
					appInfo2.appName));

			builder.setMessage(context.getString(R.string.rate_summary));
			builder.setCancelable(cancelable);

			// The listeners get the same editor that is committed below, so their later writes go
			// through it again.
			builder.setPositiveButton(context.getString(R.string.rate_now),
					new RateNowListener(context, editor));
			builder.setNeutralButton(context.getString(R.string.remind_later),
					new RemindLaterListener(editor));

			// The negative button is added only while showNoThanks is false.
			if (!showNoThanks) {
				builder.setNegativeButton(context.getString(R.string.no_thanks),
						new NoThanksListener(editor));
			}

			builder.show();
		}
		commitEditor(editor);
	}

	/**
	 * Open play store so user can rate your app
	 * 
	 * @param context
	 */
	public static void openMarket(final Context context) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, uriProvider
					.getMarketUri(context)));
		} catch (final ActivityNotFoundException exc) {
			Log.e(AppRater.class.getSimpleName(), "Market Intent not found");
		}
	}

	@SuppressLint("NewApi")
	static void commitEditor(final SharedPreferences.Editor editor) {
		// apply, available from API 9, writes asynchronously; older platforms fall back to the
		// blocking commit.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			editor.apply();
		else
			editor.commit();
	}

	/**
	 * Clears the opt-out and remind flags, zeroes the launch count and restarts the day count from
	 * now.
	 */
	private static void resetRatingState(final Context context) {
		final SharedPreferences.Editor editor = context.getSharedPreferences("apprater", Context.MODE_PRIVATE)
				.edit();
		editor.putBoolean("dontshowagain", false);
		editor.putBoolean("remindmelater", false);
		editor.putLong("launch_count", 0);
		editor.putLong("date_firstlaunch", System.currentTimeMillis());
		commitEditor(editor);
	}
}
