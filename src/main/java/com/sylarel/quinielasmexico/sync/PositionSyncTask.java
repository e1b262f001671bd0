/*
 * Replaces the local league standings with the table fetched from the web service, on a background
 * thread. fetchPositions queues a Volley POST and sleeps in one-second steps until a listener
 * stores the parsed response or an error code and clears waiting. With a success code of 1 it
 * deletes every row of the position table and inserts one row per array entry through
 * PositionContentProvider, parsing the numeric fields, which arrive as strings, into integers.
 * onPostExecute turns the returned code into a status broadcast.
 */
package com.sylarel.quinielasmexico.sync;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.MexicoProgolApplication;
import com.sylarel.quinielasmexico.contentproviders.PositionContentProvider;
import com.sylarel.quinielasmexico.database.NetworkDialogs;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.StatusBroadcaster;
import com.sylarel.quinielasmexico.database.SyncStatusStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PositionSyncTask extends AsyncTask {

    /**
     * The log tag comes from LeagueLoader's class name, not this class's.
     */
    static String TAG = LeagueLoader.class.getSimpleName();

    SyncStatusStore store;
    private QuinielaDao database;
    private StatusBroadcaster notifier;
    private NetworkDialogs networkChecker = new NetworkDialogs();
    private JSONArray positionArray = null;
    /**
     * Scratch values overwritten for each array entry inside fetchPositions.
     */
    private String positionId, teamName, teamNameXml;
    private Activity activity;

    /**
     * Written by the listeners on another thread and read by the waiting loop; it starts true and
     * is never set back, so each instance handles one request.
     */
    volatile boolean waiting = true;

    String requestTag = "position_string_req";

    /**
     * Set only by PositionResponseListener; it stays null when the request fails or the body is
     * not valid JSON.
     */
    JSONObject response = null;

    /**
     * Outcome code for onPostExecute: "success", "error" or "jerror".
     */
    String result = null;

    public PositionSyncTask(Activity activity) {
        this.activity = activity;
        store = new SyncStatusStore(this.activity);
        notifier = new StatusBroadcaster(this.activity);
        database = new QuinielaDao(this.activity);
        database.open();
    }

    /**
     * Returns "networkerror" with no network, "jerror" on any exception not caught inside, and
     * otherwise the value of result.
     */
    private String fetchPositions() {
        String json, status;
        status = null;
        int success;
        try {
            if (networkChecker.isNetworkAvailable(activity)) {
                StringRequest strReq = new PositionStringRequest(this, "http://www.pools-service.example/android_quiniela_webservice/index.php", new PositionResponseListener(this), new PositionErrorListener(this));
                // Caching is off, so each run fetches fresh standings instead of a stored copy.
                strReq.setShouldCache(false);
                // Adding request to request queue
                MexicoProgolApplication.getInstance().addToRequestQueue(strReq, requestTag);

                // wait until one of the listeners has handled the request
                while(waiting) {
                    // An interrupt is only logged and polling goes on until a listener clears
                    // waiting.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // When response is null the error listener's "jerror" is already in result and is
                // returned.
                if (response != null) {
                    try {
                        json = response.getString("success");
                        if(json != null) {
                            success = Integer.parseInt(json);
                            if(success == 1) {
                                // The array is read before the delete, so a missing "position" key
                                // throws and leaves the existing standings in place.
                                positionArray = response.getJSONArray("position");
                                // delete all rows from table
                                database.database.delete("position", null, null);
                                // If an entry fails partway, the table keeps only the rows
                                // inserted before it, since the delete has already run.
                                for (int i = 0; i < positionArray.length(); i++) {
                                    JSONObject c = positionArray.getJSONObject(i);
                                    ContentValues values = new ContentValues();
                                    positionId = c.getString("id");
                                    teamName = c.getString("team_name");
                                    teamNameXml = c.getString("team_name_xml");
                                    // Every Integer.parseInt here throws NumberFormatException on
                                    // a non-numeric string; the outer catch turns that into
                                    // "jerror".
                                    values.put("_id", Integer.parseInt(positionId));
                                    values.put("league_id", Integer.parseInt(c.getString("league_id")));
                                    // The abbreviated league name is preferred, and the full name
                                    // is used when it is empty.
                                    if(c.getString("league_abbr_name") != null && !c.getString("league_abbr_name").equals("")) {
                                        // Encoding the text as ISO-8859-15 bytes and decoding them
                                        // as UTF-8 repairs UTF-8 text that was read one byte per
                                        // character, e.g. "Ã©" gives bytes C3 A9, which decode to
                                        // "é"; team names are stored as received.
                                        values.put("league_name", new String(c.getString("league_abbr_name").getBytes("ISO-8859-15"), "UTF-8"));
                                    }
                                    else {
                                        values.put("league_name", new String(c.getString("league_name").getBytes("ISO-8859-15"), "UTF-8"));
                                    }
                                    values.put("country", c.getString("country"));
                                    values.put("team_id", Integer.parseInt(c.getString("team_id")));
                                    // An empty team_name falls back to team_name_xml.
                                    if(teamName != null && !teamName.equals("")) {
                                        values.put("team_name", teamName);
                                    }
                                    else {
                                        values.put("team_name", teamNameXml);
                                    }
                                    values.put("team_position", Integer.parseInt(c.getString("team_position")));
                                    values.put("team_status", c.getString("team_status"));
                                    values.put("overall_gp", Integer.parseInt(c.getString("overall_gp")));
                                    values.put("overall_gs", Integer.parseInt(c.getString("overall_gs")));
                                    values.put("overall_ga", Integer.parseInt(c.getString("overall_ga")));
                                    values.put("overall_won", Integer.parseInt(c.getString("overall_won")));
                                    values.put("overall_draw", Integer.parseInt(c.getString("overall_draw")));
                                    values.put("overall_lose", Integer.parseInt(c.getString("overall_lose")));
                                    values.put("home_gp", Integer.parseInt(c.getString("home_gp")));
                                    values.put("home_gs", Integer.parseInt(c.getString("home_gs")));
                                    values.put("home_ga", Integer.parseInt(c.getString("home_ga")));
                                    values.put("home_won", Integer.parseInt(c.getString("home_won")));
                                    values.put("home_draw", Integer.parseInt(c.getString("home_draw")));
                                    values.put("home_lose", Integer.parseInt(c.getString("home_lose")));
                                    values.put("away_gp", Integer.parseInt(c.getString("away_gp")));
                                    values.put("away_gs", Integer.parseInt(c.getString("away_gs")));
                                    values.put("away_ga", Integer.parseInt(c.getString("away_ga")));
                                    values.put("away_won", Integer.parseInt(c.getString("away_won")));
                                    values.put("away_draw", Integer.parseInt(c.getString("away_draw")));
                                    values.put("away_lose", Integer.parseInt(c.getString("away_lose")));
                                    // Goal difference is stored as the received string, so a value
                                    // such as "-3" is not parsed.
                                    values.put("total_gd", c.getString("total_gd"));
                                    values.put("total_points", Integer.parseInt(c.getString("total_points")));
                                    // The server sends only the logo file name, so the stored
                                    // value is the full logo URL built from the service prefix.
                                    values.put("team_logo", "http://www.pools-service.example/static/logo/" +
                                            c.getString("team_logo"));
                                    values.put("team_abbr_name", c.getString("team_abbr_name"));
                                    // Rows go in through the content provider rather than the DAO,
                                    // unlike the delete, which goes straight to the database.
                                    activity.getContentResolver().insert(PositionContentProvider.CONTENT_URI, values);
                                }
                                result = "success";
                            }
                            else {
                                // Any success code other than 1 leaves the standings untouched.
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
            // Covers exceptions the inner catch misses, such as bad numbers, an unsupported
            // charset name or a database failure.
            status = "jerror";
        }
        return status;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchPositions();
    }

    @Override
    protected void onPostExecute(Object o) {
        // "jerror" is broadcast as "jsonerror", and any code not listed, including "success", is
        // broadcast as "position".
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
            notifier.sendStatus("position");
        }
    }
}
