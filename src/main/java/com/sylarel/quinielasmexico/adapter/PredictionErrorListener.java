/*
 * Handles a failed prediction POST by logging it, setting the adapter result to "jerror", and
 * ending the save task's wait.
 */
package com.sylarel.quinielasmexico.adapter;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

final class PredictionErrorListener implements ErrorListener {

    final PredictionSaveTask task;

    PredictionErrorListener(PredictionSaveTask task) {
        this.task = task;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        VolleyLog.d(MatchListAdapter.TAG, "Error: " + error.getMessage());
        // adapter.response stays null here, so sendPrediction skips parsing and returns this
        // "jerror".
        task.adapter.error = "jerror";
        task.adapter.releasePredictionThread();
    }
}
