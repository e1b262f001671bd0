/*
 * Volley error callback for a PositionSyncTask: logs the failure, sets the task's result to
 * "jerror" and clears its waiting flag so fetchPositions stops polling.
 */
package com.sylarel.quinielasmexico.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

final class PositionErrorListener implements Response.ErrorListener{

    final PositionSyncTask task;

    PositionErrorListener(PositionSyncTask task){
        this.task = task;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        VolleyLog.d(task.TAG, "Error: " + error.getMessage());
        task.result = "jerror";
        task.waiting = false;
    }

}
