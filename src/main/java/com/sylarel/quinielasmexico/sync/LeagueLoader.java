/*
 * Fetches league matches from the web service on a background thread, writes them into the league
 * content provider, then reports the outcome as a broadcast. doInBackground posts a Volley request
 * and polls until LeagueResponseListener or LeagueErrorListener fills response or result and
 * clears waitingForResponse. Each entry of the response's league array becomes a ContentValues row
 * that is updated or inserted by its id. The outcome travels as a status string from
 * requestLeagueData to onPostExecute, which maps it to a broadcast name.
 */
package com.sylarel.quinielasmexico.sync;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.MexicoProgolApplication;
import com.sylarel.quinielasmexico.contentproviders.LeagueContentProvider;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.database.NetworkDialogs;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.StatusBroadcaster;
import com.sylarel.quinielasmexico.database.SyncStatusStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueLoader extends AsyncTask {

	private Context context;
	/**
	 * Per-row scratch fields, overwritten for each array entry while parsing.
	 */
	private String leagueId;
	private String matchId;
	private String matchStatus;
	private String localTeamName;
	private String localTeamXmlName;
	private String visitorTeamName;
	private String visitorTeamXmlName;
	private int localGoals;
	private int visitorGoals;
	private String localPenalty;
	private String visitorPenalty;
	private JSONArray leagueArray = null;
	/**
	 * Selection for updates; the ? is bound to the row's league id.
	 */
	private String idSelection = "_id=?";
	private QuinielaDao leagueDb;
	private NetworkDialogs networkChecker;

	/**
	 * Shared with the listeners: they set response or result and then clear this volatile flag,
	 * which releases the polling loop in requestLeagueData.
	 */
	volatile boolean waitingForResponse = true;
	SyncStatusStore requestParams;
	private StatusBroadcaster statusBroadcaster;
	String requestTag = "league_string_req";
	static String TAG = LeagueLoader.class.getSimpleName();
	JSONObject response = null;
	/**
	 * Outcome written by the listeners or the parser: success, error or jerror.
	 */
	String result = null;

	/**
	 * The DAO is opened here, so the loader holds an open database handle from construction on.
	 */
	public LeagueLoader(Context Myctx) {
		this.context = Myctx;
		this.networkChecker = new NetworkDialogs();
		this.requestParams = new SyncStatusStore(this.context);
		this.statusBroadcaster = new StatusBroadcaster(this.context);
		this.leagueDb = new QuinielaDao(this.context);
		this.leagueDb.open();
	}

	/**
	 * Loading league / scores from the web service
	 * */
	private String requestLeagueData() {
		// Set only on the no-network and exception paths; the network path returns result
		// directly.
		String status = null;
		try {
			// check if user is connected to the network
			boolean isNetworkConnected = networkChecker
					.isNetworkAvailable(this.context);
			// Without a connection no request is made and the caller gets networkerror.
			if (isNetworkConnected) {
				StringRequest strReq = new LeagueStringRequest(this,
						"http://www.sports-pool.example/android_quiniela_webservice/index.php",
						new LeagueResponseListener(this),
						new LeagueErrorListener(this));
				strReq.setShouldCache(false);

				// Adding request to request queue
				MexicoProgolApplication.getInstance().addToRequestQueue(strReq,
						requestTag);

				// wait until one of the listeners has answered
				while (waitingForResponse) {
					try {
						// Polls once a second, so the outcome is noticed up to a second after a
						// listener answers; an interrupt is printed and the wait goes on.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// response is null when the error listener fired or the body was not JSON; result
				// then already holds jerror.
				if (response != null) {
					try {
						// Getting the success flag of the response
						String success = response.getString("success");

						int tempSuccess = 0;
						if (success != null) {
							// The flag arrives as a string: 1 means data follows, any other number
							// gives error, and non-numeric text throws into the outer catch,
							// giving jerror.
							tempSuccess = Integer.parseInt(success);
							if (tempSuccess == 1) {
								leagueArray = response.getJSONArray("league");

								// looping through all matches
								for (int i = 0; i < leagueArray.length(); i++) {
									JSONObject c = leagueArray
											.getJSONObject(i);
									ContentValues values = new ContentValues();

									// get general match data
									leagueId = c.getString("id");
									localTeamName = c
											.getString("localteam_name");
									visitorTeamName = c
											.getString("visitorteam_name");
									localTeamXmlName = c
											.getString("localteam_name_xml");
									visitorTeamXmlName = c
											.getString("visitorteam_name_xml");

									matchId = c.getString("match_id");
									matchStatus = c.getString("match_status");

									// get localteam score
									if (c.getString("localteam_goal") != null
											&& !c.getString("localteam_goal")
													.equals("")) {
										// An empty string is stored as 0 goals; for example "2"
										// becomes 2 and "" becomes 0, while other non-numeric text
										// throws into the outer catch.
										localGoals = Integer.parseInt(c
												.getString("localteam_goal"));
									} else {
										localGoals = 0;
									}

									// get visitorteam score
									if (c.getString("visitorteam_goal") != null
											&& !c.getString("visitorteam_goal")
													.equals("")) {
										visitorGoals = Integer.parseInt(c
												.getString("visitorteam_goal"));
									} else {
										visitorGoals = 0;
									}

									// get localteam penalty
									if (c.getString("localteam_penalty") != null
											&& !c.getString("localteam_penalty")
													.equals("")) {
										// Penalties stay strings; an empty value is stored as "0".
										localPenalty = c
												.getString("localteam_penalty");
									} else {
										localPenalty = "0";
									}
									// get visitorteam penalty
									if (c.getString("visitorteam_penalty") != null
											&& !c.getString("visitorteam_penalty")
													.equals("")) {
										visitorPenalty = c
												.getString("visitorteam_penalty");
									} else {
										visitorPenalty = "0";
									}

									// league_id, match_id and orders are parsed to integers; a
									// non-numeric value ends the whole sync with jerror, and rows
									// written before it stay.
									values.put("league_id",
											Integer.parseInt(c
													.getString("league_id")));
									if (c.getString("league_abbr_name") != null
											&& !c.getString("league_abbr_name")
													.equals("")) {
										// The abbreviated name wins when non-empty; the text is
										// encoded as ISO-8859-15 bytes and those bytes are decoded
										// as UTF-8.
										values.put(
												"league_name",
												new String(c.getString(
														"league_abbr_name")
														.getBytes("ISO-8859-15"),
														"UTF-8"));
									} else {
										values.put(
												"league_name",
												new String(c.getString(
														"league_name").getBytes(
														"ISO-8859-15"),
														"UTF-8"));
									}
									values.put(
											"match_id",
											Integer.parseInt(matchId));
									values.put(
											"match_date",
											c.getString("match_date"));
									values.put(
											"match_formatted_date",
											c.getString("match_formatted_date"));
									values.put(
											"match_schedule_time",
											c.getString("match_time"));
									// match_time holds the live match status when given, otherwise
									// the scheduled time, which is also kept in
									// match_schedule_time.
									if (matchStatus != null
											&& !matchStatus.equals("")) {
										values.put(
												"match_time",
												matchStatus);
									} else {
										values.put(
												"match_time",
												c.getString("match_time"));
									}
									values.put(
											"localteam_id",
											c.getString("localteam_id"));
									values.put(
											"visitorteam_id",
											c.getString("visitorteam_id"));
									// The display name falls back to the _xml variant when the
									// plain name is empty.
									if (localTeamName != null
											&& !localTeamName.equals("")) {
										values.put(
												"localteam_name",
												localTeamName);
									} else {
										values.put(
												"localteam_name",
												localTeamXmlName);
									}
									if (visitorTeamName != null
											&& !visitorTeamName.equals("")) {
										values.put(
												"visitorteam_name",
												visitorTeamName);
									} else {
										values.put(
												"visitorteam_name",
												visitorTeamXmlName);
									}
									values.put(
											"localteam_goal",
											localGoals);
									values.put(
											"visitorteam_goal",
											visitorGoals);
									values.put(
											"localteam_penalty",
											localPenalty);
									values.put(
											"visitorteam_penalty",
											visitorPenalty);
									values.put(
											"localteam_abbr_name",
											c.getString("localteam_abbr_name"));
									values.put(
											"visitorteam_abbr_name",
											c.getString("visitorteam_abbr_name"));
									// Logo file names from the server become full URLs under the
									// site's static logo path.
									values.put(
											"localteam_logo",
											"http://www.sports-pool.example/static/logo/"
													+ c.getString("localteam_logo"));
									values.put(
											"visitorteam_logo",
											"http://www.sports-pool.example/static/logo/"
													+ c.getString("visitorteam_logo"));
									values.put(
											"match_location",
											c.getString("match_location"));
									values.put(
											"orders",
											Integer.parseInt(c
													.getString("orders")));
									values.put(
											"timestamp",
											c.getString("timestamp"));
									values.put(
											"temp_timestamp",
											AppUtils.formatDate(
													c.getString("timestamp"),
													context, false));
									values.put(
											"date_updated",
											c.getString("date_updated"));
									values.put(
											"results_date_updated",
											c.getString("results_date_updated"));

									String[] args = { leagueId };
									// if league exists in db then update
									// values, else insert a new record.
									if (leagueDb.leagueExists(leagueId)) {
										this.context.getContentResolver()
												.update(LeagueContentProvider.CONTENT_URI,
														values, idSelection,
														args);
									} else {
										values.put("_id",
												Integer.parseInt(leagueId));
										this.context.getContentResolver()
												.insert(LeagueContentProvider.CONTENT_URI,
														values);
									}
								}

								result = "success";
							} else {
								result = "error";
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A missing key or wrong JSON type in any entry stops the loop; rows
						// already written stay.
						result = "jerror";
					}
				}
				return result;
			} else {
				status = "networkerror";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", e.toString());
			// Any other exception, such as number parsing or the charset conversion, also reports
			// jerror.
			status = "jerror";
		}

		return status;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Runs the blocking fetch and its one-second polling off the main thread.
		return requestLeagueData();
	}

	@Override
	protected void onPostExecute(Object result) {
		String status = (String) result;
		super.onPostExecute(status);

		// Maps the status to a broadcast name: networkerror, jsonerror or error; success, or any
		// other value, becomes league_fragment.
		if (status.equals("networkerror")) {
			this.statusBroadcaster.sendStatus("networkerror");
		} else if (status.equals("jerror")) {
			this.statusBroadcaster.sendStatus("jsonerror");
		} else if (status.equals("error")) {
			this.statusBroadcaster.sendStatus("error");
		} else {
			this.statusBroadcaster.sendStatus("league_fragment");
		}
	}

}
