/*
 * Turns a content URI and a table into a provider. The constructor registers the two URI shapes,
 * onCreate opens the database, and each call is matched before it reaches SQLite. Queries accept
 * either shape and narrow a row URI to its _id. Insert and update accept only the table URI and
 * notify it, which reaches cursors that query registered on that URI.
 */
package com.sylarel.quinielasmexico.contentproviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sylarel.quinielasmexico.database.QuinielaDao;

import java.util.Arrays;

/**
 * QuinielaContentProvider's pattern for another table: the content URI addresses the whole table
 * and the content URI plus "/#" one row by _id. Rows are read, inserted and updated; every
 * operation runs on the one writable database opened in onCreate.
 */
abstract class TableContentProvider extends ContentProvider {

	/**
	 * Match codes returned by uriMatcher; only their being distinct matters.
	 */
	private static final int ROWS = 10;
	private static final int ROW_ID = 20;

	private final String table;
	private final String[] columns;
	private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private SQLiteDatabase database;

	TableContentProvider(final Uri contentUri, final String table, final String[] columns) {
		this.table = table;
		this.columns = columns;
		// Drops the leading slash, since UriMatcher paths have none. For PositionContentProvider,
		// "/positions" gives "positions", and "positions/#" then matches ".../positions/12".
		String path = contentUri.getPath().substring(1);
		uriMatcher.addURI(contentUri.getAuthority(), path, ROWS);
		uriMatcher.addURI(contentUri.getAuthority(), path + "/#", ROW_ID);
	}

	@Override
	public boolean onCreate() {
		// Returning true tells the system the provider is ready; this one handle serves every
		// later call.
		database = new QuinielaDao(getContext()).open();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A null projection selects every column; any other must stay within the table's columns.
		if (projection != null && !Arrays.asList(columns).containsAll(Arrays.asList(projection))) {
			throw new IllegalArgumentException("Unknown columns in projection");
		}
		// A row URI ANDs "_id=?" onto the caller's selection and appends the id. For example,
		// "type=?" with {"Jornada"} on ".../7" becomes "(type=?) AND (_id=?)" with {"Jornada",
		// "7"}.
		if (match(uri) == ROW_ID) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
					new String[] { uri.getLastPathSegment() });
		}
		Cursor cursor = database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A row URI is refused here, so writes pick rows only through the selection.
		tableOnly(uri);
		long id = database.insert(table, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		tableOnly(uri);
		int rowsUpdated = database.update(table, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Rows are not deleted through " + uri);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private int match(Uri uri) {
		int uriType = uriMatcher.match(uri);
		if (uriType == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return uriType;
	}

	private void tableOnly(Uri uri) {
		if (match(uri) != ROWS) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}
}
