/*
 * Builds the POST that saves one prediction. Its form values are read from the save task's adapter
 * when Volley asks for the body. sendPrediction fills those adapter fields before queueing, so
 * they must keep this prediction's values until the request is sent.
 */
package com.sylarel.quinielasmexico.adapter;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.database.AppUtils;

import java.util.HashMap;
import java.util.Map;

final class PredictionRequest extends StringRequest {

    final PredictionSaveTask task;

    PredictionRequest(PredictionSaveTask task, String url, Listener listener, ErrorListener errorListener) {
        // With POST, Volley sends the map from getParams as the form-encoded request body.
        super(Method.POST, url, listener, errorListener);
        this.task = task;
    }

    @Override
    protected final Map getParams() {
        // The form field names differ from the adapter field names. For example, postStatus is
        // sent as "status" and postUserId as "user_id".
        Map map = new HashMap<>();
        map.put("tag", AppUtils.predictionTable);
        map.put("match_id", task.adapter.postMatchId);
        map.put("status", task.adapter.postStatus);
        map.put("user_id", task.adapter.postUserId);
        map.put("quiniela_type", task.adapter.postQuinielaType);
        map.put("insert", task.adapter.postInsert);
        return map;
    }
}
