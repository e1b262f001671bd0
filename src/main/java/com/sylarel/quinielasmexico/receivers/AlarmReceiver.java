package com.sylarel.quinielasmexico.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylarel.quinielasmexico.database.StatusBroadcaster;
import com.sylarel.quinielasmexico.services.QuinielaService;

/**
 * Starts QuinielaService for an automatic run and announces it.
 */
public class AlarmReceiver extends BroadcastReceiver {
	//broadcaster used to send status messages
	private StatusBroadcaster statusBroadcaster;
	@Override
	public void onReceive(Context context, Intent intent) {
		//instantiate the broadcaster
		statusBroadcaster = new StatusBroadcaster(context);
		//create intent for QuinielaService
        Intent quinielaIntent = new Intent(context, QuinielaService.class);
        // QuinielaService does work only when this extra is exactly "auto".
        quinielaIntent.putExtra("extra", "auto");
        context.startService(quinielaIntent);
        
        //broadcast the alarm status
        statusBroadcaster.sendStatus("alarm");

	}

}
