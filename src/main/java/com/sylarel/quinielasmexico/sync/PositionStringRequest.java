/*
 * A Volley POST string request whose form body carries only the position table tag; unlike the
 * play request, it sends no user id.
 */
package com.sylarel.quinielasmexico.sync;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.database.AppUtils;

import java.util.HashMap;
import java.util.Map;

final class PositionStringRequest extends StringRequest {

    final PositionSyncTask task;

    PositionStringRequest(PositionSyncTask task, String url,
                          Response.Listener listener,
                          Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.task = task;
    }

    /**
     * Volley calls this when it encodes the POST body; the standings request asks for every team,
     * so no user-specific field is added.
     */
    @Override
    protected final Map getParams(){
        // Posting params
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", AppUtils.positionTable);
        return params;
    }
}
