package com.sylarel.quinielasmexico.adapter;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the server reply into adapter.response. A reply that is not valid JSON sets error to
 * "jerror" instead.
 */
final class PredictionSuccessListener implements Listener {

    final PredictionSaveTask task;

    PredictionSuccessListener(PredictionSaveTask task) {
        this.task = task;
    }

    @Override
    public final void onResponse(Object response) {
        try {
            task.adapter.response = new JSONObject((String) response);
        } catch (JSONException e) {
            e.printStackTrace();
            task.adapter.error = "jerror";
        }
        // The waiting task is released whether or not parsing succeeded.
        task.adapter.releasePredictionThread();
    }
}
