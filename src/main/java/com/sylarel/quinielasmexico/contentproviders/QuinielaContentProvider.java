/*
 * Exposes the quiniela SQLite table to other components through CONTENT_URI. onCreate opens the
 * writable database once through QuinielaDao and keeps it in a field that query, insert, update
 * and delete all use. The static UriMatcher sorts each URI into the whole-table case or the
 * single-row case, where the numeric last path segment is taken as _id. Any other URI throws
 * IllegalArgumentException. Writes notify observers of the URI, and query registers its cursor on
 * that URI, so cursors watching it learn of later changes.
 */
package com.sylarel.quinielasmexico.contentproviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.database.QuinielaDao;

import java.util.Arrays;
import java.util.HashSet;

public class QuinielaContentProvider extends ContentProvider {

	/**
	 * Set in onCreate and shared by every operation, so each method assumes onCreate has already
	 * run.
	 */
	private SQLiteDatabase database;
	private QuinielaDao dao;
	
	public static final Uri CONTENT_URI 
		= Uri.parse("content://com.sylarel.quinielasmexico.contentproviders.quinielas/quinielas");

	private static final UriMatcher uriMatcher;

	private static final int QUINIELAS = 10;
	private static final int QUINIELA_ID = 20;

	// UriMatcher Creation
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.sylarel.quinielasmexico.contentproviders.quinielas", "quinielas", QUINIELAS);
		// The # wildcard matches digits only, so a path such as quinielas/abc is NO_MATCH and
		// every operation rejects it.
		uriMatcher.addURI("com.sylarel.quinielasmexico.contentproviders.quinielas", "quinielas/#", QUINIELA_ID);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int uriType = uriMatcher.match(uri);
		int rowsDeleted = 0;
		switch (uriType) {
		case QUINIELAS:
			rowsDeleted = database.delete(
					"quiniela", selection, selectionArgs);
			break;
		case QUINIELA_ID:
			String id = uri.getLastPathSegment();
			// The row id is ANDed with any caller selection: quinielas/5 with selection
			// quiniela_type=? deletes with _id=5 and quiniela_type=? and the caller's args.
			if (TextUtils.isEmpty(selection)) {
				rowsDeleted = database.delete(
						"quiniela", "_id=" + id, null);
			} else {
				rowsDeleted = database.delete(
						"quiniela", "_id=" + id + " and " + selection, selectionArgs);
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// Observers are notified even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		
		return rowsDeleted;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		int uriType = uriMatcher.match(uri);
		long id = 0;
		switch (uriType) {
		case QUINIELAS:
			// Only the whole-table URI accepts inserts, and SQLiteDatabase.insert returns -1 on
			// failure, which then appears in the returned path.
			id = database.insert("quiniela", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			// The returned Uri is relative, with no scheme or authority, so row id 7 gives
			// quinielas/7.
			return Uri.parse("quinielas/" + id);
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	@Override
	public boolean onCreate() {
		dao = new QuinielaDao(getContext());
		
		database = dao.open();
		
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		// Check if the caller has requested a column which does not exists
		if (projection != null) {
			// Names are compared as sets, so order and duplicates don't matter, and a null
			// projection skips the check and returns every column.
			HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
			HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(AppUtils.quinielaColumns));
			// Check if all columns which are requested are available
			if (!availableColumns.containsAll(requestedColumns)) {
				throw new IllegalArgumentException("Unknown columns in projection");
			}
		}

		String tables = "quiniela";
		queryBuilder.setTables(tables);

		int uriType = uriMatcher.match(uri);
		switch (uriType) {
		case QUINIELAS:
			break;
		case QUINIELA_ID:
			// adding the ID to the original query
			queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		Cursor cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
		// make sure that potential listeners are getting notified
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int uriType = uriMatcher.match(uri);
		int rowsUpdated = 0;
		switch (uriType) {
		case QUINIELAS:
			rowsUpdated = database.update(
					"quiniela", values, selection, selectionArgs);
			break;
		case QUINIELA_ID:
			String id = uri.getLastPathSegment();
			// Same id handling as delete: the caller's selection, if any, is ANDed after _id.
			if (TextUtils.isEmpty(selection)) {
				rowsUpdated = database.update(
						"quiniela", values, "_id=" + id, null);
			} else {
				rowsUpdated = database.update(
						"quiniela", values, "_id=" + id + " and " + selection, selectionArgs);
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		
		return rowsUpdated;
	}
}
