/*
 * A Volley POST string request whose form body carries the play table tag and the user id taken
 * from the PlaySyncTask that owns it.
 */
package com.sylarel.quinielasmexico.sync;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.database.AppUtils;

import java.util.HashMap;
import java.util.Map;

final class PlayStringRequest extends StringRequest {

    final PlaySyncTask task;

    PlayStringRequest(PlaySyncTask task, String url, 
    		com.android.volley.Response.Listener listener,
    		com.android.volley.Response.ErrorListener errorListener) {
    	super(Request.Method.POST, url, listener, errorListener);
    	this.task = task;
    }
    
    /**
     * Volley calls this when it builds the POST body, so the user id is whatever the task's userId
     * field holds at that moment, not when the request was created.
     */
    @Override
    protected final Map getParams() {
        // Posting params
        String userid = task.userId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", AppUtils.playTable);
        params.put("userid", userid);
        return params;
    }    
}
