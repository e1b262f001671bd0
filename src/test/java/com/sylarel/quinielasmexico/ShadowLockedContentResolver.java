/*
 * Test host only: Robolectric's ShadowContentResolver records every insert, update and
 * notifyChange in plain static lists, so the background sync's two tasks, which write at once as
 * the app means them to, can break it. On a device the resolver is thread-safe; this shadow runs
 * those calls one at a time. robolectric.properties registers it for every test class.
 */
package com.sylarel.quinielasmexico;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

@Implements(ContentResolver.class)
public class ShadowLockedContentResolver extends ShadowContentResolver {

	private static final Object LOCK = new Object();

	@Implementation
	@Override
	protected Uri insert(Uri uri, ContentValues values) {
		synchronized (LOCK) {
			return super.insert(uri, values);
		}
	}

	@Implementation
	@Override
	protected int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
		synchronized (LOCK) {
			return super.update(uri, values, where, selectionArgs);
		}
	}

	@Implementation
	@Override
	protected void notifyChange(Uri uri, ContentObserver observer, int flags) {
		synchronized (LOCK) {
			super.notifyChange(uri, observer, flags);
		}
	}
}
