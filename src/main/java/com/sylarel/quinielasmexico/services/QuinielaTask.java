/*
 * Fetches quiniela match data from the web service on an AsyncTask background thread and writes
 * each row into QuinielaContentProvider. fetchQuinielas puts a QuinielaRequest on the
 * application's Volley queue, then checks service.quinielaRunning once a second. The response and
 * error listeners fill service.quinielaJson and service.quinielaResult, and this task reads them
 * once that flag turns false. Each row may raise a goal notification through the shared
 * Notification before it is updated or inserted by id and type. On success below Honeycomb,
 * onPostExecute also starts the service's league task.
 */
package com.sylarel.quinielasmexico.services;

import android.app.Notification;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.BaseColumns;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.MexicoProgolApplication;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.contentproviders.QuinielaContentProvider;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.database.NetworkDialogs;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.StatusBroadcaster;
import com.sylarel.quinielasmexico.database.SyncStatusStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class QuinielaTask extends AsyncTask {
	final QuinielaService service;

	/**
	 * Package-visible because QuinielaRequest reads the quiniela timestamp parameters from it.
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
	private JSONArray quinielas = null;
	
	private String quinielaType;
	private String quinielaId;
	private String localTeamName;
	private String visitorTeamName;
	private String localTeamXmlName;
	private String visitorTeamXmlName;
	private String matchId;
	private String matchStatus;
	
	/**
	 * Values from the stored row with the same match_id, used only to decide whether to post a
	 * goal notification.
	 */
	private String savedLocalTeam;
	private String savedVisitorTeam;
	private int savedLocalGoals;
	private int savedVisitorGoals;
	private String savedStatus;
	private String notificationTitle;
	private String scoreText;

	private String matchWhereClause = "match_id=?";
	/**
	 * Rows are keyed on both _ID and quiniela_type, so the same id can exist once per type.
	 */
	private String quinielaWhereClause = BaseColumns._ID + "=? AND quiniela_type=?";
	
	private NetworkDialogs networkChecker = new NetworkDialogs();
	
	QuinielaTask(QuinielaService serv) {
		service = serv;
		paramsProvider = new SyncStatusStore(service.getApplicationContext());
		statusSender = new StatusBroadcaster(service.getApplicationContext());
		dbHelper = new QuinielaDao(service.getApplicationContext());
		// Opened here because fetchQuinielas calls quinielaExists on this DAO for every row.
		dbHelper.open();
	}
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		return fetchQuinielas();
	}
	
	@Override
	protected final void onPostExecute(Object results) {
		// "done" is broadcast first, then one code: "networkerror" and "error" pass through,
		// "jerror" becomes "jsonerror", and any other result becomes "quiniela_fragment".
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
			statusSender.sendStatus("quiniela_fragment");
			// Below Honeycomb the league task is started here, only after a non-error quiniela
			// result, so the two fetches run one after the other.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				service.leagueTask.execute();
			}
		}
	}
	
	/**
	 * Returns "networkerror" when offline. Otherwise it returns service.quinielaResult after the
	 * wait: "success", "error", or "jerror" set here or by a listener. Any other exception returns
	 * "jerror".
	 */
	private String fetchQuinielas() {
		try {
			
			// check for connectivity
			if (networkChecker.isNetworkAvailable(service.getApplicationContext())) {
				
				StringRequest quinielaRequest = new QuinielaRequest(this,
						"http://www.pool-results.example/android_quiniela_webservice/index.php", new QuinielaResponseListener(this), new QuinielaErrorListener(this));
				// Caching is off so each run gets a fresh server response rather than a stored
				// one.
				quinielaRequest.setShouldCache(false);
				// adding request to request queue
				MexicoProgolApplication.getInstance()
						.addToRequestQueue(quinielaRequest,
								service.quinielaRequestTag);
				
				/**
				 * Check to see if data has been fetched yet.  Needed so we know
				 * when to send the result string back for processing.<br/>
				 */ 
				while (service.quinielaRunning) {
					// An interrupt is only printed; the loop keeps waiting until
					// service.quinielaRunning turns false.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// With no JSON held, the method returns whatever service.quinielaResult already
				// holds, for example "jerror" from the error listener.
				if (service.quinielaJson != null) {
				
					try {
						
						String success = service.quinielaJson.getString("success");
					
						if (success != null) {
							// A "success" value that is not an integer throws
							// NumberFormatException, which skips to the outer catch and returns
							// "jerror" without changing quinielaResult.
							int success_code = Integer.parseInt(success);

							// Only code 1 means data; any other code records "error" and writes
							// nothing.
							if (success_code == 1) {
								quinielas = service.quinielaJson.getJSONArray("quiniela");
								
								//Begin looping through data
								for (int i = 0; i < quinielas.length(); i++) {
									// A missing key makes getString throw JSONException, which
									// ends the loop with "jerror"; rows already written stay in
									// the provider.
									JSONObject c = quinielas.getJSONObject(i);
									
									ContentValues values = new ContentValues();
									
									quinielaType = c.getString("quiniela_type");
									quinielaId = c.getString("id");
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
										Cursor cursor = service.getContentResolver().query(QuinielaContentProvider.CONTENT_URI, AppUtils.quinielaColumns, matchWhereClause, new String[] {matchId}, null);
										
										if (cursor.getCount() > 0) {
											if (cursor.moveToFirst()) {
												// Columns are read by position in
												// AppUtils.quinielaColumns, so reordering that array
												// changes what these fields hold.
												savedLocalTeam = cursor.getString(11);
												savedVisitorTeam = cursor.getString(12);
												savedLocalGoals = Integer.parseInt(cursor.getString(13));
												savedVisitorGoals = Integer.parseInt(cursor.getString(14));
												savedStatus = cursor.getString(6);
												
												notificationTitle = savedLocalTeam + " - " + savedVisitorTeam;
												scoreText = localGoals + " - " + visitorGoals;
												// A notification needs a status outside this list
												// that differs from the stored one, plus a higher
												// goal count for either side. For example, stored 0
												// - 1 and fetched 0 - 2 posts the stored team names
												// with the text "0 - 2".
												if (!matchStatus.equals("FT") && !matchStatus.equals("AET") &&
													!matchStatus.equals("Pen.") && !matchStatus.equals("Awarded") &&
													!matchStatus.equals("Aban.") && !matchStatus.equals("Postp.") &&
													!matchStatus.equals("Cacl.") && !matchStatus.equals(savedStatus)) {
													if (localGoals > savedLocalGoals || visitorGoals > savedVisitorGoals) {
														// Locked because LeagueTask also edits and posts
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
									
									values.put("league_id", Integer.parseInt(c.getString("league_id")));
									// The full league_name is always used here, with its
									// ISO-8859-15 bytes re-read as UTF-8.
									values.put("league_name", new String(c.getString("league_name").getBytes("ISO-8859-15"), "UTF-8"));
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
									values.put("localteam_logo", "http://www.pool-results.example/static/logo/" + c.getString("localteam_logo"));
									values.put("visitorteam_logo", "http://www.pool-results.example/static/logo/" + c.getString("visitorteam_logo"));
									values.put("match_location", c.getString("match_location"));
									// date_created is stored for quiniela rows, a field the league
									// rows do not carry.
									values.put("date_created", c.getString("date_created"));
									values.put("orders", Integer.parseInt(c.getString("orders")));
									values.put("timestamp", c.getString("timestamp"));
									values.put("date_updated", c.getString("date_updated"));
									values.put("results_date_updated", c.getString("results_date_updated"));

									String[] selectionArgs = new String[] { quinielaId, quinielaType };

									// An update sends none of the three _checked columns, so
									// existing picks survive; only new rows start with all three
									// set to "false".
									if (dbHelper.quinielaExists(quinielaId, quinielaType)) {
										service.getContentResolver().update(QuinielaContentProvider.CONTENT_URI, values, quinielaWhereClause, selectionArgs);
										
									} else {
										values.put(BaseColumns._ID, Integer.parseInt(quinielaId));
										values.put("quiniela_type", quinielaType);
										values.put("local_checked", "false");
										values.put("draw_checked", "false");
										values.put("visitor_checked", "false");
										
										service.getContentResolver().insert(QuinielaContentProvider.CONTENT_URI, values);
									}
									
								}
								
								// Reached only after every row was written.
								service.quinielaResult = "success";
							} else {
								service.quinielaResult = "error";
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						service.quinielaResult = "jerror";
					}
				}
				return service.quinielaResult;
			}
			return "networkerror";
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", e.toString());
		}
		return "jerror";
	}
}
