/*
 * Reads the running app's label, version name and version code from the PackageManager into a
 * small value object, which AppRater uses for its version checks and the dialog title.
 */
package com.sylarel.quinielasmexico.rating;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfo {
	String appName;
	String versionName;
	int versionCode;

	private AppInfo() {
	}

	public static AppInfo getAppInfo(final Context context) {
		final PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = null;
		PackageInfo packageInfo = null;
		try {
			// Both lookups use the package name from the context's own ApplicationInfo, with no
			// extra flags.
			appInfo = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
			packageInfo = pm.getPackageInfo(context.getApplicationInfo().packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			// the infos stay null
		}

		final AppInfo info = new AppInfo();
		info.appName = pm.getApplicationLabel(appInfo).toString();
		info.versionCode = packageInfo.versionCode;
		info.versionName = packageInfo.versionName;

		return info;
	}
}
