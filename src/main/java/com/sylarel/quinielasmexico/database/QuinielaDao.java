/*
 * Gives the rest of the app raw access to the database held by QuinielaDbHelper's single instance.
 * open must be called before any other method, because it fills the public database field they all
 * use. The three exists-checks return false when the database is null or closed, while the count,
 * date and save methods expect it to be open. Cursors returned by the two date methods are left
 * for the caller to close.
 */
package com.sylarel.quinielasmexico.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class QuinielaDao {

	public SQLiteDatabase database;
	private QuinielaDbHelper dbHelper;
	
	public QuinielaDao(final Context context) {
		dbHelper = QuinielaDbHelper.getInstance(context);
	}

	public int updateQuiniela(final ContentValues cv, final String selection, final String[] selectionArgs) {
		return database.update("quiniela", cv, selection, selectionArgs);
	}
	
	public SQLiteDatabase open() {
		database = dbHelper.getWritableDatabase();
		return database;
	}
	
	public void saveLogin(String _id, String email){
		ContentValues values = new ContentValues();
        // parseInt throws NumberFormatException for a non-numeric id. The email column is UNIQUE,
        // so a repeated email makes insert return -1 and adds no row.
        values.put("id", Integer.parseInt(_id)); 
        values.put("email", email);
        
        database.insert("login", null, values);
	}
	
	public boolean leagueExists(String id) {
		boolean doExists = false;

		if (database != null && database.isOpen()) {
			final Cursor cursor = database.rawQuery(
					"SELECT * FROM league WHERE _id=?",
					new String[] { id });

			// moveToFirst is false on an empty result, which leaves the answer false.
			if (cursor.moveToFirst()) // data?
			{
				int count = cursor.getCount();
				if (count > 0) {
					doExists = true;
					
				} else {
					doExists = false;
				}
			}
			cursor.close(); // Close the cursor
		}
		return doExists;
	}
	
	public int countQuinielas() {
		int count = 0;
		// Counts by materialising every row of the table.
		final Cursor cursor = database.rawQuery("SELECT * FROM quiniela", null);
		count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public boolean eventExists(String event_id) {
		boolean doExists = false;

		if (database != null && database.isOpen()) {
			final Cursor cursor = database.rawQuery(
					"SELECT * FROM event WHERE event_id LIKE ?",
					new String[] { event_id + "%" });

			if (cursor.moveToFirst()) // data?
			{
				int count = cursor.getCount();
				if (count > 0) {
					doExists = true;
					
				} else {
					doExists = false;
				}
			}
			cursor.close(); // Close the cursor
		}
		return doExists;
	}
	
	/**
	 * The id is compared against _id, not the match_id column.
	 */
	public boolean quinielaExists(String id, String type) {
		boolean doExists = false;

		if (database != null && database.isOpen()) {
			final Cursor cursor = database.rawQuery(
					"SELECT * FROM quiniela WHERE _id=? AND quiniela_type=?",
					new String[] { id, type });

			if (cursor.moveToFirst()) // data?
			{
				int count = cursor.getCount();
				if (count > 0) {
					doExists = true;
					
				} else {
					doExists = false;
				}
			}
			cursor.close(); // Close the cursor
		}
		return doExists;
	}
	
	public int countLeagues() {
		int count = 0;
		final Cursor cursor = database.rawQuery("SELECT * FROM league", null);
		count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public Cursor getUpcomingDates() {
		
		final String selection = 
				"temp_timestamp"
				+ " >= date('now')";
		
		return database.rawQuery(
				"SELECT DISTINCT "
				+ "temp_timestamp"
				+ " FROM " + "league"
				+ " WHERE match_time!=?"
				+ " AND " + selection 
		        + " ORDER BY " + "temp_timestamp"
		        		+ " ASC LIMIT 0,3"
		        , new String[]{"FT"});
	}
	
	public Cursor getQuinielaDates() {
		// Order is textual and descending, so it is newest first only while date_created strings
		// sort like dates.
		return database.rawQuery("SELECT DISTINCT "
				+ "date_created"
				+ " FROM " + "quiniela"
		        + " ORDER BY " + "date_created"
		        		+ " DESC", null);
	}
}
