/*
 * Fetches a user's plays from the web service on a background thread and marks the matching
 * quiniela rows as local, draw or visitor picks. fetchPlays queues a Volley POST, then sleeps in
 * one-second steps until one of the listeners stores a parsed response or an error code and clears
 * waiting. With a success code of 1, it resets all three check columns to "false" in every
 * quiniela row, then sets one column to "true" for each play whose match id and quiniela type
 * already have a row. onPostExecute turns the returned code into a status broadcast.
 */
package com.sylarel.quinielasmexico.sync;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.MexicoProgolApplication;
import com.sylarel.quinielasmexico.database.NetworkDialogs;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.StatusBroadcaster;
import com.sylarel.quinielasmexico.database.SyncStatusStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaySyncTask extends AsyncTask {

    static String TAG = PlaySyncTask.class.getSimpleName();

    SyncStatusStore store;
    private QuinielaDao database;
    private StatusBroadcaster notifier;
    private NetworkDialogs networkChecker = new NetworkDialogs();
    private JSONArray playArray = null;
    /**
     * whereClause selects one row by _id and quiniela_type; whereArgs is rebuilt for each play in
     * that order.
     */
    private String matchId, quinielaType, status, quinielaRowId, whereClause = "_id=? AND quiniela_type=?";
    private String[] whereArgs;
    private Activity activity;
    String userId;

    /**
     * Written by the listeners on another thread and read by the waiting loop, so volatile makes
     * the change visible; it starts true and is never set back, so each instance serves a single
     * request.
     */
    volatile boolean waiting = true;

    String requestTag = "play_string_req";

    /**
     * Set only by PlayResponseListener; it stays null when the request fails or the body is not
     * valid JSON.
     */
    JSONObject response = null;

    /**
     * Outcome code for onPostExecute: "success", "error" or "jerror", set either here or by a
     * listener.
     */
    String result = null;

    /**
     * The DAO is opened at construction, so the database is ready before the background work
     * starts.
     */
    public PlaySyncTask(Activity activity, String userId) {
        store = new SyncStatusStore(activity);
        notifier = new StatusBroadcaster(activity);
        database = new QuinielaDao(activity);
        database.open();
        this.activity = activity;
        this.userId = userId;
    }

    /**
     * Returns "networkerror" with no network, "jerror" on any exception not caught inside, and
     * otherwise the value of result.
     */
    private String fetchPlays() {

        String json, status;
        status = null;
        int success;
        try {
            if (networkChecker.isNetworkAvailable(activity)) {
                StringRequest strReq = new PlayStringRequest(this, "http://www.pools-service.example/android_quiniela_webservice/index.php", new PlayResponseListener(this), new PlayErrorListener(this));
                // Caching is off, so Volley neither serves nor stores a cached copy and each run
                // reaches the server.
                strReq.setShouldCache(false);
                // Adding request to request queue
                MexicoProgolApplication.getInstance().addToRequestQueue(strReq, requestTag);

                // wait until one of the listeners has handled the request
                while(waiting) {
                    // An interrupt is only logged and the loop keeps going, so this thread moves
                    // on only once a listener clears waiting.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // When response is null the listener has already put "jerror" in result, and that
                // is what gets returned.
                if (response != null) {
                    try {
                        json = response.getString("success");
                        if(json != null) {
                            // A non-numeric "success" value throws NumberFormatException, which is
                            // not a JSONException, so the outer catch turns it into "jerror".
                            success = Integer.parseInt(json);
                            if(success == 1) {
                                // set boolean columns in all rows to false
                                ContentValues resetValues = new ContentValues();
                                resetValues.put("local_checked", "false");
                                resetValues.put("draw_checked", "false");
                                resetValues.put("visitor_checked", "false");
                                // A null where clause updates every row; because the reset runs
                                // before the loop, rows for matches missing from the play list end
                                // up with all three columns "false".
                                database.database.update("quiniela", resetValues, null, null);

                                playArray = response.getJSONArray("play");
                                for (int i = 0; i < playArray.length(); i++) {
                                    JSONObject c = playArray.getJSONObject(i);
                                    ContentValues values = new ContentValues();
                                    matchId = c.getString("match_id");
                                    quinielaType = c.getString("quiniela_type");
                                    this.status = c.getString("status");
                                    // see if entry exists in the quiniela table
                                    boolean exists = false;
                                    // Only tells whether a row exists; a play with no matching row
                                    // is skipped and no new row is inserted.
                                    if (database.database != null && database.database.isOpen()) {
                                        Cursor cursor = database.database.rawQuery("SELECT * FROM quiniela WHERE match_id=? AND quiniela_type=?",
                                                new String[] {matchId, quinielaType});
                                        if (cursor.moveToFirst()) {
                                            int count = cursor.getCount();
                                            cursor.close();
                                            exists = count > 0;
                                        } else {
                                            cursor.close();
                                        }
                                    }
                                    if(exists) {
                                        // entry exists, retrieve _id value from that row
                                        String rowId = "";
                                        // The second query reads the row's _id, which
                                        // updateQuiniela then matches together with the quiniela
                                        // type.
                                        Cursor cursor = database.database.rawQuery("SELECT _id FROM quiniela WHERE match_id=? AND quiniela_type=?",
                                                new String[] {matchId, quinielaType});
                                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                            rowId = cursor.getString(0);
                                        }
                                        cursor.close();
                                        quinielaRowId = rowId;
                                        // set boolean columns and update row
                                        if(this.status.equals("L")) {
                                            values.put("local_checked", "true");
                                        }
                                        if(this.status.equals("E")) {
                                            values.put("draw_checked", "true");
                                        }
                                        if(this.status.equals("V")) {
                                            values.put("visitor_checked", "true");
                                        }
                                        whereArgs = new String[] {quinielaRowId, quinielaType};
                                        database.updateQuiniela(values, whereClause, whereArgs);
                                    }
                                }
                                // Set only after the whole array is processed; a JSONException
                                // partway through keeps the reset and the earlier row updates but
                                // returns "jerror".
                                result = "success";
                            }
                            else {
                                // Any success code other than 1 leaves the table untouched.
                                result = "error";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = "jerror";
                    }
                }
                return result;
            }
            // Reached only when no network is available, since the branch above always returns.
            status = "networkerror";
        }
        catch(Exception e) {
            e.printStackTrace();
            Log.e("Error", e.toString());
            // Catches what the inner block does not, such as a bad number or a database exception.
            status = "jerror";
        }
        return status;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchPlays();
    }

    @Override
    protected void onPostExecute(Object o) {
        // "jerror" is broadcast as "jsonerror", and any code not listed, including "success", is
        // broadcast as "play".
        String result = (String) o;
        super.onPostExecute(result);

        if(result.equals("networkerror")) {
            notifier.sendStatus("networkerror");
        }
        else if(result.equals("jerror")) {
            notifier.sendStatus("jsonerror");
        }
        else if(result.equals("error")) {
            notifier.sendStatus("error");
        }
        else {
            notifier.sendStatus("play");
        }
    }
}
