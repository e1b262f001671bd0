/*
 * Volley success callback for a PositionSyncTask that parses the body into the task's response, or
 * sets "jerror" when the body is not valid JSON.
 */
package com.sylarel.quinielasmexico.sync;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class PositionResponseListener implements Response.Listener{

    final PositionSyncTask task;

    PositionResponseListener(PositionSyncTask task) {
        this.task = task;
    }

    @Override
    public final void onResponse(Object response) {
        try {
            task.response = new JSONObject((String) response);
        } catch (JSONException e) {
            e.printStackTrace();
            task.result = "jerror";
        }
        // Cleared after the parse attempt, so fetchPositions never reads response before it has
        // been set.
        task.waiting = false;
    }
}
