package com.sylarel.quinielasmexico.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.SessionPreferences;
import com.sylarel.quinielasmexico.sync.QuinielaSyncTask;

/**
 * Launcher. It syncs the quinielas, showing a progress bar and percentage, and QuinielaStatusReceiver
 * opens HomeActivity or the error view from the sync's broadcasts. It also schedules the background
 * update alarm when that setting is on.
 */
public class MainActivity extends SherlockFragmentActivity {

	ProgressBar progressBar;
	View loadingView;
	TextView percentText;
	View errorView;
	QuinielaDao database;
	private QuinielaStatusReceiver statusReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		loadingView = findViewById(R.id.loading);
		percentText = (TextView) findViewById(R.id.percent);
		errorView = findViewById(R.id.errorTxt);
		database = new QuinielaDao(this);
		database.open();
		// The indexes that the screens save on pause last only for one run.
		new SessionPreferences(this).clearIndexes();

		IntentFilter statusFilter = new IntentFilter("com.sylarel.quinielasmexico.BROADCAST");
		statusFilter.addCategory(Intent.CATEGORY_DEFAULT);
		statusReceiver = new QuinielaStatusReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, statusFilter);

		// The setting is on by default, as in settings.xml.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_key_update", true)) {
			AppUtils.scheduleAlarm(this);
		}
		new QuinielaSyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		super.onDestroy();
	}
}
