package com.sylarel.quinielasmexico.adapter;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.database.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * POST form request. Its fields are read from values that PredictionSaveTask.sendPrediction stores
 * on the adapter, so they must be set before the request is queued.
 */
final class PredictionRequest extends StringRequest {

    final PredictionSaveTask task;

    PredictionRequest(PredictionSaveTask task, String url, Listener listener, ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.task = task;
    }

    @Override
    protected final Map getParams() {
        // The form field names differ from the adapter field names. For example, localTeamId is
        // sent as "status" and visitorTeamId as "user_id".
        Map map = new HashMap<>();
        map.put("tag", AppUtils.predictionTable);
        map.put("match_id", task.screen.headerText);
        map.put("status", task.screen.localTeamId);
        map.put("user_id", task.screen.visitorTeamId);
        map.put("quiniela_type", task.screen.matchKey);
        map.put("insert", task.screen.matchCode);
        return map;
    }
}
