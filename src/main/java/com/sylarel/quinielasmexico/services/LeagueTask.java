/*
 * Fetches league match data from the web service on an AsyncTask background thread and writes each
 * row into LeagueContentProvider. fetchLeagues puts a LeagueRequest on the application's Volley
 * queue, then checks service.leagueRunning once a second. The response and error listeners fill
 * service.leagueJson and service.leagueResult, and this task reads them once that flag turns
 * false. Each parsed row may raise a goal notification through the service's shared Notification,
 * and is then updated or inserted by its id. onPostExecute turns the returned code into status
 * broadcasts on the UI thread.
 */
package com.sylarel.quinielasmexico.services;

import android.app.Notification;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.MexicoProgolApplication;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.contentproviders.LeagueContentProvider;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.database.NetworkDialogs;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.StatusBroadcaster;
import com.sylarel.quinielasmexico.database.SyncStatusStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LeagueTask extends AsyncTask {
	final QuinielaService service;
	
	/**
	 * Package-visible because LeagueRequest reads the league timestamp parameters from it.
	 */
	SyncStatusStore paramsProvider;
	private StatusBroadcaster statusSender;
	private QuinielaDao dbHelper;

	/**
	 * Scratch values for the row being processed; each loop pass overwrites them, so nothing
	 * carries over between rows.
	 */
	private int localGoals;
	private int visitorGoals;
	private String localPenalty;
	private String visitorPenalty;
	private JSONArray leagues = null;
	
	private String leagueId;
	private String localTeamName;
	private String visitorTeamName;
	private String localTeamXmlName;
	private String visitorTeamXmlName;
	private String matchId;
	private String matchStatus;
	
	/**
	 * Values read from the stored row with the same match_id, used only to decide whether to post
	 * a goal notification.
	 */
	private String savedLocalTeam;
	private String savedVisitorTeam;
	private int savedLocalGoals;
	private int savedVisitorGoals;
	private String savedStatus;
	private String notificationTitle;
	private String scoreText;

	/**
	 * Update key: a league row is matched on _ID alone, which is set from the JSON "id".
	 */
	private String idWhereClause = BaseColumns._ID + "=?";
	private String matchWhereClause = "match_id=?";

	private NetworkDialogs networkChecker = new NetworkDialogs();
	
	LeagueTask(QuinielaService serv) {
		service = serv;
		paramsProvider = new SyncStatusStore(service.getApplicationContext());
		statusSender = new StatusBroadcaster(service.getApplicationContext());
		dbHelper = new QuinielaDao(service.getApplicationContext());
		// Opened here because fetchLeagues calls leagueExists on this DAO for every row.
		dbHelper.open();
	}
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		return fetchLeagues();
	}
	
	@Override
	protected final void onPostExecute(Object results) {
		// "done" is broadcast first, then exactly one code: "networkerror" and "error" pass
		// through, "jerror" becomes "jsonerror", and any other result, such as "success", becomes
		// "league_fragment".
		String strResults = (String) results;
		super.onPostExecute(strResults);

		statusSender.sendStatus("done");

		if (strResults.equals("networkerror")) {
			statusSender.sendStatus("networkerror");
		} else if (strResults.equals("jerror")) {
			statusSender.sendStatus("jsonerror");
		} else if (strResults.equals("error")) {
			statusSender.sendStatus("error");
		} else {
			statusSender.sendStatus("league_fragment");
		}
	}
	
	/**
	 * Returns "networkerror" when offline. Otherwise it returns whatever service.leagueResult
	 * holds after the wait: "success", "error", or "jerror" set here or by a listener. Any other
	 * exception returns "jerror".
	 */
	private String fetchLeagues() {
		try {
			
			// check for connectivity
			if (networkChecker.isNetworkAvailable(service.getApplicationContext())) {
				
				StringRequest leagueRequest = new LeagueRequest(this,
						"http://www.pool-results.example/android_quiniela_webservice/index.php", new LeagueResponseListener(this), new LeagueErrorListener(this));
				// Caching is off so each run gets a fresh server response rather than a stored
				// one.
				leagueRequest.setShouldCache(false);
				// adding request to request queue
				MexicoProgolApplication.getInstance()
						.addToRequestQueue(leagueRequest,
								service.leagueRequestTag);
				
				/**
				 * Check to see if data has been fetched yet.  Needed so we know
				 * when to send the result string back for processing.<br/>
				 */ 
				while (service.leagueRunning) {
					// An interrupt is only printed; the loop keeps waiting until
					// service.leagueRunning turns false.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// With no JSON held, the method returns whatever service.leagueResult already
				// holds, for example "jerror" from the error listener.
				if (service.leagueJson != null) {
					try {
					String success = service.leagueJson.getString("success");
					
						if (success != null) {
							// A "success" value that is not an integer throws
							// NumberFormatException, which skips to the outer catch and returns
							// "jerror" without changing leagueResult.
							int success_code = Integer.parseInt(success);

							// Only code 1 means data; any other code records "error" and writes
							// nothing.
							if (success_code == 1) {
								leagues = service.leagueJson.getJSONArray("league");
								
								//Begin looping through data
								for (int i = 0; i < leagues.length(); i++) {
									// A missing key makes getString throw JSONException, which
									// ends the loop with "jerror"; rows already written stay in
									// the provider.
									JSONObject c = leagues.getJSONObject(i);
									
									ContentValues values = new ContentValues();
									
									leagueId = c.getString("id");
									localTeamName = c.getString("localteam_name");
									visitorTeamName = c.getString("visitorteam_name");
									localTeamXmlName = c.getString("localteam_name_xml");
									visitorTeamXmlName = c.getString("visitorteam_name_xml");
									matchId = c.getString("match_id");
									matchStatus = c.getString("match_status");
									
									// Empty goal text counts as 0, while empty penalties below
									// default to the string "0".
									if (c.getString("localteam_goal") != null && !c.getString("localteam_goal").equals("")) {
										localGoals = Integer.parseInt(c.getString("localteam_goal"));
									} else {
										localGoals = 0;
									}
									
									if (c.getString("visitorteam_goal") != null && !c.getString("visitorteam_goal").equals("")) {
										visitorGoals = Integer.parseInt(c.getString("visitorteam_goal"));
									} else {
										visitorGoals = 0;
									}
									
									if (c.getString("localteam_penalty") != null && !c.getString("localteam_penalty").equals("")) {
										localPenalty = c.getString("localteam_penalty");
									} else {
										localPenalty = "0";
									}
									
									if (c.getString("visitorteam_penalty") != null && !c.getString("visitorteam_penalty").equals("")) {
										visitorPenalty = c.getString("visitorteam_penalty");
									} else {
										visitorPenalty = "0";
									}
									
									// Checked only when pref_key_notify is on, and before the row
									// is overwritten, so the cursor still returns the previous
									// values.
									if (service.preferences.getBoolean("pref_key_notify", false)) {
										Cursor cursor = service.getContentResolver().query(LeagueContentProvider.CONTENT_URI, AppUtils.matchColumns, matchWhereClause, new String[] {matchId}, null);
										
										if (cursor.getCount() > 0) {
											if (cursor.moveToFirst()) {
												// Columns are read by position in
												// AppUtils.matchColumns, so reordering that array
												// changes what these fields hold.
												savedLocalTeam = cursor.getString(11);
												savedVisitorTeam = cursor.getString(12);
												savedLocalGoals = Integer.parseInt(cursor.getString(13));
												savedVisitorGoals = Integer.parseInt(cursor.getString(14));
												savedStatus = cursor.getString(6);
												
												notificationTitle = savedLocalTeam + " - " + savedVisitorTeam;
												scoreText = localGoals + " - " + visitorGoals;
												// A notification needs a status that is outside this
												// list and differs from the stored one, plus a
												// higher goal count for either side. For example,
												// stored 1 - 0 and fetched 2 - 0 gives a title built
												// from the stored names and the text "2 - 0".
												if (!matchStatus.equals("FT") && !matchStatus.equals("AET") &&
													!matchStatus.equals("Pen.") && !matchStatus.equals("Awarded") &&
													!matchStatus.equals("Aban.") && !matchStatus.equals("Postp.") &&
													!matchStatus.equals("Cacl.") && !matchStatus.equals(savedStatus)) {
													if (localGoals > savedLocalGoals || visitorGoals > savedVisitorGoals) {
														// Locked because QuinielaTask also edits and posts
														// this same Notification object; id 0 makes each
														// post replace the previous one.
														synchronized (service.notification) {
															service.notification.setLatestEventInfo(service.getApplicationContext(), notificationTitle, scoreText, service.pendingIntent);
															service.notification.flags = Notification.FLAG_AUTO_CANCEL;
															service.notification.sound = Uri.parse("android.resource://" + service.getPackageName() + "/" + R.raw.goal);
															service.notification.defaults = Notification.DEFAULT_LIGHTS;
															service.notificationManager.notify(0, service.notification);
														}
													}
												}
											}
										}
										cursor.close();
									}
									
									// Re-read the ISO-8859-15 bytes of the league name as UTF-8
									values.put("league_id", Integer.parseInt(c.getString("league_id")));
									// The abbreviated league name is preferred, and the full name
									// is used only when the abbreviation is empty.
									if (c.getString("league_abbr_name") != null && !c.getString("league_abbr_name").equals("")) {
										values.put("league_name", new String(c.getString("league_abbr_name").getBytes("ISO-8859-15"), "UTF-8"));
									} else {
										values.put("league_name", new String(c.getString("league_name").getBytes("ISO-8859-15"), "UTF-8"));
									}
									values.put("match_id", Integer.parseInt(matchId));
									values.put("match_date", c.getString("match_date"));
									values.put("match_formatted_date", c.getString("match_formatted_date"));
									// match_schedule_time always keeps the raw time, while
									// match_time holds the status whenever one is given.
									values.put("match_schedule_time", c.getString("match_time"));
									if (matchStatus != null && !matchStatus.equals("")) {
										values.put("match_time", matchStatus);
									} else {
										values.put("match_time", c.getString("match_time"));
									}
									values.put("localteam_id", c.getString("localteam_id"));
									values.put("visitorteam_id", c.getString("visitorteam_id"));
									// Empty display names fall back to the _xml variants.
									if (localTeamName != null && !localTeamName.equals("")) {
										values.put("localteam_name", localTeamName);
									} else {
										values.put("localteam_name", localTeamXmlName);
									}
									if (visitorTeamName != null && !visitorTeamName.equals("")) {
										values.put("visitorteam_name", visitorTeamName);
									} else {
										values.put("visitorteam_name", visitorTeamXmlName);
									}
									values.put("localteam_goal", localGoals);
									values.put("visitorteam_goal", visitorGoals);
									values.put("localteam_penalty", localPenalty);
									values.put("visitorteam_penalty", visitorPenalty);
									values.put("localteam_abbr_name", c.getString("localteam_abbr_name"));
									values.put("visitorteam_abbr_name", c.getString("visitorteam_abbr_name"));
									// Logo columns store full URLs built from the server's file
									// names.
									values.put("localteam_logo", "http://www.pool-results.example/static/logo/" + c.getString("localteam_logo"));
									values.put("visitorteam_logo", "http://www.pool-results.example/static/logo/" + c.getString("visitorteam_logo"));
									values.put("match_location", c.getString("match_location"));
									values.put("orders", Integer.parseInt(c.getString("orders")));
									values.put("timestamp", c.getString("timestamp"));
									values.put("temp_timestamp", AppUtils.formatDate(c.getString("timestamp"), service.getApplicationContext(), false));
									values.put("date_updated", c.getString("date_updated"));
									values.put("results_date_updated", c.getString("results_date_updated"));

									String[] selectionArgs = new String[] { leagueId };

									// Upsert by league id: an existing row is updated in place;
									// otherwise _ID is set from the id, so the next run finds and
									// updates that row.
									if (dbHelper.leagueExists(leagueId)) {
										service.getContentResolver().update(LeagueContentProvider.CONTENT_URI, values, idWhereClause, selectionArgs);

									} else {
										values.put(BaseColumns._ID, Integer.parseInt(leagueId));
										service.getContentResolver().insert(LeagueContentProvider.CONTENT_URI, values);
									}
								} // end for loop
								
								// Reached only after every row was written.
								service.leagueResult = "success";
							} else {
								service.leagueResult = "error";
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						service.leagueResult = "jerror";
					}
				}
				return service.leagueResult;
			}
			return "networkerror";
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", e.toString());
		}
		return "jerror";
	}
}
