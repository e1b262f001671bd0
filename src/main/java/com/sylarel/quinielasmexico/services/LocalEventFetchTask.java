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
 * Same flow as EventFetchTask, but it waits on localEventRunning, writes localEventResult and
 * sends "local_event" requests.
 */
final class LocalEventFetchTask extends AsyncTask {
	private String whereClause;
	final EventService service;
	private NetworkDialogs networkUtils;
	SyncStatusStore store;
	private JSONArray events = null;
	private String rowId, eventId;
	private QuinielaDao dbHelper;
	private StatusBroadcaster statusSender;

	LocalEventFetchTask(EventService this_service) {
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

	private String fetchLocalEvents(String... strings) {

		String result = null;
		// LocalEventRequest.getParams reads the id from the service, so it must be set before the
		// request is queued.
		service.matchId = strings[0];
		try {
			// ---------------------------------------------INTERNET ACCESS
			// ROUTINE--------------------------------------------
			// first check if internet connection is available

			if (networkUtils.isNetworkAvailable(service.getApplicationContext())) {
				// -------------------------------------NETWORK
				// ROUTINE----------------------------------------

				StringRequest strReq = new LocalEventRequest(LocalEventFetchTask.this,
						"http://www.pools-service.example/android_webservice/index.php", new LocalEventResponseListener(LocalEventFetchTask.this),
						new LocalEventErrorListener(LocalEventFetchTask.this));

				// disable caching for this request
				strReq.setShouldCache(false);
				// Adding request to request queue
				MexicoProgolApplication.getInstance().addToRequestQueue(strReq,
						service.eventRequestTag);

				// Blocks, checking once a second, until a local listener clears localEventRunning.
				// There is no timeout.
				while (service.localEventRunning == true) {
					try {
						// wait for the response
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

				// Reads the same eventJson field that EventFetchTask uses. Both response listeners
				// write it.
				if (service.eventJson != null) {
					try {
						// A missing "success" key yields "jerror". A non-numeric value is caught
						// by the outer handler and yields "jerror".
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
									// Ids are stored as integers. A non-numeric id ends the loop
									// through the outer handler with a "jerror" result.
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
										// again does not duplicate rows.
										service.getContentResolver().insert(EventContentProvider.CONTENT_URI, values);
									}
								}
								// Set only after every event is stored. A failure partway leaves
								// the earlier rows written.
								service.localEventResult = "success";

							} else {
								// server reported an error
								service.localEventResult = "error";
								
							}

						}

					} catch (JSONException e1) {
						e1.printStackTrace();
						service.localEventResult = "jerror";
						// error in fetching json data from server
						
					}

				}

				// Returns the shared field, holding whatever parsing or the local listeners left
				// there.
				return service.localEventResult;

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

		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The cast relies on the service passing a real String[].
		return fetchLocalEvents((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {

		String valueOfResult = (String) result;
		super.onPostExecute(valueOfResult);
		// Broadcasts the same "event_" statuses as EventFetchTask. Any non-error value is reported
		// as "event_success".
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
