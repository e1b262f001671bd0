/*
 * Sends one prediction to the server from a background thread. On the UI thread it then either
 * shows a failure toast or passes the given values, selection and arguments to
 * QuinielaDao.updateQuiniela. Request data flows through the shared MatchListAdapter:
 * sendPrediction stores the fields there and PredictionRequest reads them. The two response
 * listeners set adapter.response or adapter.error and call releasePredictionThread to end the
 * polling wait. The DAO is opened in the constructor and written only in onPostExecute.
 */
package com.sylarel.quinielasmexico.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.MexicoProgolApplication;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.database.NetworkDialogs;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.SyncStatusStore;

import org.json.JSONException;

/**
 * Background task that posts one prediction and updates the local database on success. The result
 * is "networkerror", "jerror" (also when an exception escapes), "error" or "success".
 */
final class PredictionSaveTask extends AsyncTask {

    private Context context;
    private ContentValues values;
    private String selection;
    private String[] selectionArgs;
    private NetworkDialogs network = new NetworkDialogs();
    final MatchListAdapter adapter;
    private QuinielaDao database;
    SyncStatusStore storage;

    /**
     * values, selection and selectionArgs are held unchanged until onPostExecute uses them for the
     * local update.
     */
    PredictionSaveTask(MatchListAdapter adapter, Context context, ContentValues values, String selection, String[] selectionArgs) {
        this.adapter = adapter;
        this.context = context;
        this.storage = new SyncStatusStore(this.context);
        database = new QuinielaDao(this.context);
        // Opened here so the DAO is ready when onPostExecute writes to it.
        database.open();
        this.values = values;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    private String sendPrediction(String... params) {
        String returnMessage = null;
        // params needs at least five strings: the values PredictionRequest sends as match_id,
        // status, user_id, quiniela_type and insert. These lines run outside the try, so a shorter
        // array throws out of the task.
        adapter.postMatchId = params[0];
        adapter.postStatus = params[1];
        adapter.postUserId = params[2];
        adapter.postQuinielaType = params[3];
        adapter.postInsert = params[4];
        try {
            // With no network nothing is queued, adapter.error is left alone, and the result is
            // "networkerror".
            if (network.isNetworkAvailable(context)) {
                StringRequest predictRequest = new PredictionRequest(this, "https://www.predictions.example/android_webservice/index.php", new PredictionSuccessListener(this), new PredictionErrorListener(this));
                predictRequest.setShouldCache(false);
                // Reset the state left over from the previous pick
                adapter.enabled = true;
                // enabled is set before queueing so a fast reply cannot clear it before the loop
                // starts. response is cleared so an earlier reply is not read as this one.
                adapter.response = null;
                MexicoProgolApplication.getInstance().addToRequestQueue(predictRequest, adapter.predictRequestTag);
                // Wait until one of the response listeners releases this thread
                while (adapter.enabled) {
                    try {
                        // This blocks the background thread, polling once a second, until a
                        // listener clears adapter.enabled. adapter.enabled must therefore be true
                        // before the request is queued.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A null response means the error listener or a JSON parse failure already set
                // adapter.error to "jerror", which is returned unchanged.
                if (adapter.response != null) {
                    try {
                        // {"success":1} reads "1" and gives "success"; {"success":0} gives
                        // "error". A reply without the key makes getString throw JSONException,
                        // which is caught below as "jerror".
                        String success = adapter.response.getString("success");
                        if (success != null) {
                            // "success" must be an integer string, and only 1 counts as success. A
                            // non-numeric value throws, which the outer catch turns into "jerror".
                            int result = Integer.parseInt(success);
                            if (result == 1) {
                                adapter.error = "success";
                            } else {
                                adapter.error = "error";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        adapter.error = "jerror";
                    }
                }
                returnMessage = adapter.error;
            } else {
                returnMessage = "networkerror";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", e.toString());
            // Any other exception in this block, such as one raised while queueing, also ends as
            // "jerror".
            returnMessage = "jerror";
        }
        return returnMessage;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The cast requires the varargs array itself to be a String[].
        return sendPrediction((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((String) result);
        // Each failure string gets its own toast and leaves the local database untouched.
        if (((String) result).equals("networkerror")) {
            Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if (((String) result).equals("jerror")) {
            Toast.makeText(context, context.getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
        } else if (((String) result).equals("error")) {
            Toast.makeText(context, context.getResources().getString(R.string.prediction_error), Toast.LENGTH_SHORT).show();
        } else {
            // Reached for "success" and for any other string not matched above.
            database.updateQuiniela(values, selection, selectionArgs);
        }

    }
}
