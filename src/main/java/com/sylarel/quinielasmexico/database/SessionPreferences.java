/*
 * Stores session state in the private QuinielasMexicoPref preferences file. It holds a login flag
 * with user id and email, and for several screens a saved int index together with a flag saying
 * one exists. Every writer opens a fresh editor into the public editor field and commits
 * synchronously, so values are on disk when the call returns. LogoutListener and
 * QuinielaDbHelper.onUpgrade also wipe this same file.
 */
package com.sylarel.quinielasmexico.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public final class SessionPreferences {

	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;
	Context context;

	int PRIVATE_MODE = Context.MODE_PRIVATE;

	public SessionPreferences(final Context context) {

		this.context = context;
		preferences = this.context.getSharedPreferences("QuinielasMexicoPref",
				PRIVATE_MODE);
	}
	
	/**
	 * Removes all six index pairs and leaves the login keys alone.
	 */
	public final void clearIndexes() {
		editor = preferences.edit();

		editor.remove("IsQuinielaIndexExist");
		editor.remove("quiniela_index");
		editor.remove("IsPlayIndexExist");
		editor.remove("play_index");
		editor.remove("IsInitiationIndexExist");
		editor.remove("initiation_index");
		editor.remove("IsCalendarIndexExist");
		editor.remove("calendar_index");
		editor.remove("IsResultsIndexExist");
		editor.remove("results_index");
		editor.remove("IsPositionIndexExist");
		editor.remove("position_index");

		editor.commit();
	}
	
	/**
	 * The Is...IndexExist flag lets a reader tell a saved index 0 from no saved index, since
	 * getInt returns its default in both cases. Each save*Index method pairs its value with such a
	 * flag.
	 */
	public final void saveInitiationIndex(int index){
		editor = preferences.edit();

		// Storing initiation index state
		editor.putBoolean("IsInitiationIndexExist", true);

		// Storing index
		editor.putInt("initiation_index", index);

		editor.commit();
	}
	
	/**
	 * The id is stored as a String here, while QuinielaDao.saveLogin parses the same value to an
	 * int for the login table.
	 */
	public final void saveLogin(final String _id, final String email) {
		editor = preferences.edit();

		// Storing Login state
		editor.putBoolean("IsLoggedIn", true);

		// Storing _id
		editor.putString("id", _id);

		// Storing email
		editor.putString("email", email);

		editor.commit();
	}
	
	public final void clearInitiationIndex(){
		editor = preferences.edit();

		editor.remove("IsInitiationIndexExist");
		editor.remove("initiation_index");

		editor.commit();
	}
	
	public final void savePlayIndex(int index) {
		editor = preferences.edit();

		// Storing play index state
		editor.putBoolean("IsPlayIndexExist", true);
		editor.putInt("play_index", index);
		editor.commit();
	}
	
	public final void clearPlayIndex() {
		editor = preferences.edit();

		editor.remove("IsPlayIndexExist");
		editor.remove("play_index");

		editor.commit();
	}
	
	/**
	 * Only clearIndexes or clearAll removes this pair.
	 */
	public final void savePositionIndex(int index){
		editor = preferences.edit();

		// Storing position index state
		editor.putBoolean("IsPositionIndexExist", true);

		// Storing index
		editor.putInt("position_index", index);

		editor.commit();
	}
	
	public final void clearQuinielaIndex(){
		editor = preferences.edit();

		editor.remove("IsQuinielaIndexExist");
		editor.remove("quiniela_index");

		editor.commit();
	}
	
	public final void saveQuinielaIndex(int index){
		editor = preferences.edit();

		// Storing quiniela index state
		editor.putBoolean("IsQuinielaIndexExist", true);

		// Storing index
		editor.putInt("quiniela_index", index);

		editor.commit();
	}
	
	/**
	 * Empties the whole file, login keys included.
	 */
	public final void clearAll() {
		editor = preferences.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * Values are null when no login has been saved.
	 */
	public final HashMap getUserData() {
		HashMap user = new HashMap();

		user.put("id", preferences.getString("id", null));
		user.put("email", preferences.getString("email", null));

		return user;
	}
	
	public final boolean isLoggedIn() {
		return preferences.getBoolean("IsLoggedIn", false);

	}
	
	public final void clearLogin() {
		editor = preferences.edit();
		
		editor.remove("IsLoggedIn");
		editor.remove("id");
		editor.remove("email");
		
		editor.commit();
	}
	
}
