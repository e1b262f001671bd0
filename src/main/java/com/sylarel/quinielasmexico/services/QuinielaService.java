/*
 * IntentService that AlarmReceiver starts with the extra "auto". On that request it creates a
 * QuinielaTask and a LeagueTask and runs both on the thread pool; below Honeycomb it starts only
 * the quiniela task. onCreate builds a notification manager, a preferences handle, a notification
 * and a PendingIntent that opens HomeActivity, and keeps them in package-visible fields. The
 * running flags start true and are volatile, so a write from one thread is seen by another; the
 * static finish methods clear them.
 */
package com.sylarel.quinielasmexico.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.activities.HomeActivity;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class QuinielaService extends IntentService {
	// ---------------------------------------variables for class
	// instantiation-----------------------------------------------------------------
	// for error handling in LogCat
	static String TAG = QuinielaService.class.getSimpleName();

	JSONObject quinielaJson;

	Notification notification;
	NotificationManager notificationManager;
	SharedPreferences preferences;
	private Intent homeIntent;
	private String notificationTitle = "Goal";
	PendingIntent pendingIntent;
	@SuppressWarnings("unused")
	private String requestType;
	private QuinielaTask quinielaTask = null;
	LeagueTask leagueTask = null;
	volatile boolean quinielaRunning = true;
	volatile boolean leagueRunning = true;
	String quinielaRequestTag = "quiniela_string_req";
	String leagueRequestTag = "league_string_req";
	JSONObject leagueJson = null;
	String quinielaResult = null;
	String leagueResult = null;

	// constructor for the IntentService class
	public QuinielaService() {
		super("QuinielaService");
	}

	// Called by the response and error listeners once the reply is stored; releases the task's wait.
	static void onQuinielaFetchFinished(QuinielaService service) {
		service.quinielaRunning = false;
	}

	/**
	 * League counterpart of onQuinielaFetchFinished: it clears leagueRunning.
	 */
	static void onLeagueFetchFinished(QuinielaService service) {
		service.leagueRunning = false;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		// initialize
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// This constructor takes the icon, the ticker text and the "when" time, which here is set
		// once, when the service is created.
		notification = new Notification(R.drawable.soccer_ball,
				notificationTitle, System.currentTimeMillis());
		// create intent and pending intent for notification
		homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
		// With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
		// reused and its extras are replaced.
		pendingIntent = PendingIntent
				.getActivity(getApplicationContext(), 0, homeIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		requestType = intent.getStringExtra("extra");
		// An intent without an "extra" string makes requestType null, and this call throws
		// NullPointerException.
		if (requestType.equals("auto")) {
			// instantiate the quiniela and league tasks
			quinielaTask = new QuinielaTask(this);
			leagueTask = new LeagueTask(this);

			// set the task up
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				quinielaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				leagueTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

			} else {
				// On this branch leagueTask is created but never executed.
				quinielaTask.execute(new Void[0]);
			}

		}
	}

}
