/*
 * Fetches quinielas from the web service and stores them. doInBackground runs requestQuinielas on
 * a worker thread, which queues a Volley POST. It then polls until a listener, delivered on the
 * main thread, has set response or result and cleared waitingForResponse. The worker then writes
 * each row through the content resolver, broadcasting progress after each, and returns a status
 * word. onPostExecute turns that word into status broadcasts.
 */
package com.sylarel.quinielasmexico.sync;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.MexicoProgolApplication;
import com.sylarel.quinielasmexico.contentproviders.QuinielaContentProvider;
import com.sylarel.quinielasmexico.database.NetworkDialogs;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.StatusBroadcaster;
import com.sylarel.quinielasmexico.database.SyncStatusStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * LeagueLoader's twin for quinielas: posts the newest date_updated held, upserts each returned row
 * through QuinielaContentProvider as QuinielaTask does (without its goal notification) and
 * broadcasts "progress" as rows are stored, then "done" and the outcome.
 */
public class QuinielaSyncTask extends AsyncTask implements Response.Listener<String>,
		Response.ErrorListener {

	static String TAG = QuinielaSyncTask.class.getSimpleName();

	/**
	 * Copied from the reply as they come.
	 */
	private static final String[] plainColumns = { "match_date", "match_formatted_date",
		"localteam_id", "visitorteam_id", "localteam_abbr_name", "visitorteam_abbr_name",
		"match_location", "date_created", "timestamp", "date_updated", "results_date_updated" };

	private Activity activity;
	private SyncStatusStore requestParams;
	private StatusBroadcaster statusBroadcaster;
	private QuinielaDao quinielaDb;
	private NetworkDialogs networkChecker = new NetworkDialogs();
	/**
	 * Volatile so the polling worker sees the listeners' write. Each listener writes it last,
	 * which also makes response and result visible to the worker once it reads false.
	 */
	private volatile boolean waitingForResponse = true;
	private JSONObject response = null;
	private String result = null;

	public QuinielaSyncTask(Activity activity) {
		this.activity = activity;
		this.requestParams = new SyncStatusStore(activity);
		this.statusBroadcaster = new StatusBroadcaster(activity);
		// The DAO answers quinielaExists, which decides between update and insert for each row.
		this.quinielaDb = new QuinielaDao(activity);
		this.quinielaDb.open();
	}

	@Override
	public final void onResponse(String body) {
		try {
			response = new JSONObject(body);
		} catch (JSONException e) {
			e.printStackTrace();
			result = "jerror";
		}
		waitingForResponse = false;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		VolleyLog.d(TAG, "Error: " + error.getMessage());
		result = "jerror";
		waitingForResponse = false;
	}

	private String requestQuinielas() {
		try {
			// Offline, no request is queued and the run ends with "networkerror".
			if (!networkChecker.isNetworkAvailable(activity)) {
				return "networkerror";
			}
			StringRequest strReq = new StringRequest(Request.Method.POST,
					"http://www.pool-results.example/android_quiniela_webservice/index.php", this, this) {
				@Override
				protected Map<String, String> getParams() {
					// The POST body is read from SyncStatusStore when Volley sends the request.
					return requestParams.getQuinielaTimestamp();
				}
			};
			// Volley's cache is bypassed so every run asks the server.
			strReq.setShouldCache(false);
			MexicoProgolApplication.getInstance().addToRequestQueue(strReq, "quiniela_string_req");

			// wait until one of the listeners has answered
			while (waitingForResponse) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// A null response means the error listener ran or the parse failed, and result already
			// holds "jerror".
			if (response != null) {
				try {
					// "success" comes as a string. A value of 1 stores every row, any other number
					// gives "error", and a non-number throws to the outer catch, giving null.
					if (Integer.parseInt(response.getString("success")) == 1) {
						JSONArray quinielas = response.getJSONArray("quiniela");
						for (int i = 0; i < quinielas.length(); i++) {
							storeQuiniela(quinielas.getJSONObject(i));
							// Sent after each row: with 13 rows, the fifth sends size 13 and 5,
							// and the last sends 13 and 13.
							sendProgress(quinielas.length(), i + 1);
						}
						result = "success";
					} else {
						result = "error";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result = "jerror";
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", e.toString());
		}
		return null;
	}

	/**
	 * Same values as QuinielaTask stores. An update keeps the user's three picks; a new row starts
	 * with all three "false".
	 */
	private void storeQuiniela(JSONObject c) throws Exception {
		// A quiniela row is identified by id and quiniela_type together.
		String quinielaId = c.getString("id");
		String quinielaType = c.getString("quiniela_type");
		String matchStatus = c.getString("match_status");
		ContentValues values = new ContentValues();
		for (String column : plainColumns) {
			values.put(column, c.getString(column));
		}
		values.put("league_id", Integer.parseInt(c.getString("league_id")));
		// Each character is encoded to one ISO-8859-15 byte, and the bytes are decoded as UTF-8.
		values.put("league_name", new String(c.getString("league_name").getBytes("ISO-8859-15"), "UTF-8"));
		values.put("match_id", Integer.parseInt(c.getString("match_id")));
		values.put("match_schedule_time", c.getString("match_time"));
		// match_schedule_time always keeps the raw time. match_time shows match_status when that
		// is not empty: status "" stores the time, and any other status stores the status.
		values.put("match_time", matchStatus.equals("") ? c.getString("match_time") : matchStatus);
		// An empty name falls back to the *_xml field of the reply.
		values.put("localteam_name", valueOr(c, "localteam_name", c.getString("localteam_name_xml")));
		values.put("visitorteam_name", valueOr(c, "visitorteam_name", c.getString("visitorteam_name_xml")));
		// Empty goals count as 0; penalties stay strings.
		values.put("localteam_goal", Integer.parseInt(valueOr(c, "localteam_goal", "0")));
		values.put("visitorteam_goal", Integer.parseInt(valueOr(c, "visitorteam_goal", "0")));
		values.put("localteam_penalty", valueOr(c, "localteam_penalty", "0"));
		values.put("visitorteam_penalty", valueOr(c, "visitorteam_penalty", "0"));
		values.put("localteam_logo", "http://www.pool-results.example/static/logo/" + c.getString("localteam_logo"));
		values.put("visitorteam_logo", "http://www.pool-results.example/static/logo/" + c.getString("visitorteam_logo"));
		values.put("orders", Integer.parseInt(c.getString("orders")));

		// The update values carry no _id, type or *_checked columns, so the key and the user's
		// picks are left as they are.
		if (quinielaDb.quinielaExists(quinielaId, quinielaType)) {
			activity.getContentResolver().update(QuinielaContentProvider.CONTENT_URI, values,
					"_id=? AND quiniela_type=?", new String[] { quinielaId, quinielaType });
		} else {
			values.put("_id", Integer.parseInt(quinielaId));
			values.put("quiniela_type", quinielaType);
			values.put("local_checked", "false");
			values.put("draw_checked", "false");
			values.put("visitor_checked", "false");
			activity.getContentResolver().insert(QuinielaContentProvider.CONTENT_URI, values);
		}
	}

	/**
	 * Only an empty string falls back; a missing key still throws JSONException from getString.
	 */
	private static String valueOr(JSONObject c, String name, String fallback) throws JSONException {
		String value = c.getString(name);
		return value.equals("") ? fallback : value;
	}

	/**
	 * activities.QuinielaStatusReceiver reads the two int extras.
	 */
	private void sendProgress(int size, int stored) {
		// Same action and category as the filter MainActivity registers.
		Intent progress = new Intent("com.sylarel.quinielasmexico.BROADCAST");
		progress.addCategory(Intent.CATEGORY_DEFAULT);
		progress.putExtra("com.sylarel.quinielasmexico.STATUS", "progress");
		progress.putExtra("size", size);
		progress.putExtra("percent", stored);
		// Sent through the local broadcast manager, so only receivers in this process get it.
		statusBroadcaster.localBroadcaster.sendBroadcast(progress);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestQuinielas();
	}

	@Override
	protected void onPostExecute(Object result) {
		// A null result, from the outer catch, reaches the final else as "quiniela_error".
		String status = (String) result;
		super.onPostExecute(status);

		// "done" goes out first on every outcome, before the status word.
		statusBroadcaster.sendStatus("done");
		if ("success".equals(status)) {
			statusBroadcaster.sendStatus("quiniela_success");
			statusBroadcaster.sendStatus("quiniela_fragment");
		} else if ("networkerror".equals(status)) {
			statusBroadcaster.sendStatus("quiniela_networkerror");
		} else if ("jerror".equals(status)) {
			statusBroadcaster.sendStatus("quiniela_jsonerror");
		} else {
			statusBroadcaster.sendStatus("quiniela_error");
		}
	}
}
