package com.sylarel.quinielasmexico.services;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.MexicoProgolApplication;
import com.sylarel.quinielasmexico.contentproviders.EventContentProvider;
import com.sylarel.quinielasmexico.database.NetworkDialogs;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.StatusBroadcaster;
import com.sylarel.quinielasmexico.database.SyncStatusStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the events of one match, upserts them through EventContentProvider and broadcasts the
 * outcome. The match id arrives as params[0].
 */
final class EventFetchTask extends AsyncTask {
	private String whereClause;
	final EventService service;
	private NetworkDialogs networkUtils;
	SyncStatusStore store;
	private JSONArray events = null;
	private String rowId, eventId;
	private QuinielaDao dbHelper;
	private StatusBroadcaster statusSender;

	EventFetchTask(EventService this_service) {
		super();
		service = this_service;
		statusSender = new StatusBroadcaster(service.getApplicationContext());
		dbHelper = new QuinielaDao(service.getApplicationContext());
		// Upsert key: a row matches only when both _id and event_id are equal.
		whereClause = "_id=? AND event_id=?";
		networkUtils = new NetworkDialogs();
		store = new SyncStatusStore(service.getApplicationContext());
		events = null;
		// open database so it is available for the offline check
		dbHelper.open();
	}

	/**
	 * Returns "success", "error", "jerror" or "networkerror". Returns "jerror" also when an
	 * exception other than JSONException is caught below.
	 */
	private String fetchEvents(String... strings) {

		String result = null;
		// EventRequest.getParams reads the id from the service, so it must be set before the
		// request is queued.
		service.matchId = strings[0];
		try {
			// ---------------------------------------------INTERNET ACCESS
			// ROUTINE--------------------------------------------
			// first check if internet connection is available

			if (networkUtils.isNetworkAvailable(service.getApplicationContext())) {
				// -------------------------------------NETWORK
				// ROUTINE----------------------------------------

				StringRequest strReq = new EventRequest(EventFetchTask.this,
						"http://www.pools-service.example/android_webservice/index.php", new EventResponseListener(EventFetchTask.this),
						new EventErrorListener(EventFetchTask.this));

				// disable caching for this request
				strReq.setShouldCache(false);
				// Adding request to request queue
				MexicoProgolApplication.getInstance().addToRequestQueue(strReq,
						service.eventRequestTag);

				// Blocks this background thread, checking once a second, until a listener clears
				// eventRunning. There is no timeout.
				while (service.eventRunning == true) {
					try {
						// wait for the response
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

				// If the body failed to parse, the listener has already set eventResult to
				// "jerror".
				if (service.eventJson != null) {
					try {
						// A missing "success" key throws JSONException and yields "jerror". A
						// non-numeric value throws NumberFormatException, which the outer handler
						// turns into "jerror".
						String success = service.eventJson.getString("success");
						if (success != null) {
							// Check for error node in json
							if (Integer.parseInt(success) == 1) {
								
								// parse json event array and store each event
								events = service.eventJson.getJSONArray("events");

								for (int i = 0; i < events.length(); i++) {
									JSONObject event = events.getJSONObject(i);
									
									ContentValues values = new ContentValues();
									rowId = event.getString("id");
									eventId = event.getString("event_id");
									// Ids arrive as strings and are stored as integers. A
									// non-numeric id ends the loop through the outer handler and
									// yields "jerror".
									values.put("_id", Integer.parseInt(rowId));
									values.put("event_id", Integer.parseInt(eventId));
									values.put("event_type",event.getString("event_type"));
									values.put("event_minute",event.getString("event_minute"));
									values.put("event_team",event.getString("event_team"));
									values.put("player_name",event.getString("player_name"));
									values.put("player_id",event.getString("player_id"));
									values.put("result",event.getString("result"));
									// update the row for the event if exists else insert a new event in the table
									
									if(service.getContentResolver().update(EventContentProvider.CONTENT_URI, values, whereClause,new String[] { rowId,eventId}) <= 0){
										// Inserts only when the update touched no row, so fetching
										// again refreshes rows instead of duplicating them.
										service.getContentResolver().insert(EventContentProvider.CONTENT_URI, values);
									}
								}
								// Set only after every event is stored. A failure partway leaves
								// the earlier rows written.
								service.eventResult = "success";

							} else {
								// server reported an error
								service.eventResult = "error";
								
							}

						}

					} catch (JSONException e1) {
						e1.printStackTrace();
						service.eventResult = "jerror";
						// error in fetching json data from server
						
					}

				}

				// Returns the shared field, so the outcome is whatever the parsing or the
				// listeners left there.
				return service.eventResult;

			} else {
				// no network connection, check the local database for the event
				if (dbHelper.eventExists(service.matchId)) {
					// Offline, an event already in the local database counts as success without
					// being refreshed.
					result = "success";
				} else {
					result = "networkerror";
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("Error", ex.toString());
			result = "jerror";
		}

		// Reached on the offline path, or with "jerror" after a caught exception.
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The cast works because the service passes a real String[]. An Object[] here would throw
		// ClassCastException.
		return fetchEvents((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {

		String valueOfResult = (String) result;
		super.onPostExecute(valueOfResult);
		// Any value other than the three error strings, "success" included, is reported as
		// "event_success".
		if (valueOfResult.equals("networkerror")) {
			// no network and no local data, send message
			statusSender
					.sendStatus("event_networkerror");
		} else if (valueOfResult.equals("jerror")) {
			// error in fetching events in json array(server error), send
			// message
			statusSender.sendStatus("event_jsonerror");
		} else if (valueOfResult.equals("error")) {
			// server reported an error for the request
			statusSender.sendStatus("event_error");
		} else {

			statusSender.sendStatus("event_success");

		}
	}

}
