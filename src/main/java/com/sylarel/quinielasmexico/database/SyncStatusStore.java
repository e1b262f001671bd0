/*
 * Reads the newest date_updated value from the quiniela and league tables and returns each as a
 * map with a "tag" entry naming the table and a "timestamp" entry. It can also empty the login
 * table. The constructor opens a QuinielaDao, and every method then uses that helper's database
 * handle directly.
 */
package com.sylarel.quinielasmexico.database;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public final class SyncStatusStore {

	private QuinielaDao dbHelper;

	/**
	 * Constructor method
	 */
	public SyncStatusStore(Context ctx) {
        this.dbHelper = new QuinielaDao(ctx);
        this.dbHelper.open();
	}
	
	/**
	 * Get the latest quiniela table timestamp
	 * 
	 * @return Map
	 */
	public final Map getQuinielaTimestamp() {
		Map<String, String> tmp = new HashMap<String, String>();
		
		tmp.put("tag", AppUtils.quinielaTable);
		
		// Sorting descending and keeping one row yields the largest date_updated value in the
		// table.
		String rawQuery = "SELECT date_updated FROM quiniela ORDER BY date_updated DESC LIMIT 0,1";
		Cursor cursor = this.dbHelper.database.rawQuery(rawQuery, null);
		
		// When the table has no rows, the map carries an empty timestamp rather than null.
		String timeStamp = "";
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {			
			timeStamp = cursor.getString(0);
		}
		
		cursor.close();
			
		tmp.put("timestamp", timeStamp);
		
		return tmp;
	}
	
	/**
	 * Get the latest league table timestamp
	 * 
	 * @return Map
	 */
	public final Map getLeagueTimestamp() {
		Map<String, String> tmp = new HashMap<String, String>();
		
		tmp.put("tag", AppUtils.leagueTable);
		
		String rawQuery = "SELECT date_updated FROM league ORDER BY date_updated DESC LIMIT 0,1";
		Cursor cursor = this.dbHelper.database.rawQuery(rawQuery, null);
		
		String timeStamp = "";
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			timeStamp = cursor.getString(0);
		}
		
		cursor.close();
		
		tmp.put("timestamp", timeStamp);
		
		return tmp;
	}
	
	/**
	 * Clear login table
	 */
	public final boolean clearLogin() {
		// A null where-clause deletes every row, and the method returns true whatever the row
		// count.
		this.dbHelper.database.delete("login", null, null);
		
		return true;
	}
}
