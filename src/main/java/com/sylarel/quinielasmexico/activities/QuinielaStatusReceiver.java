package com.sylarel.quinielasmexico.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sylarel.quinielasmexico.R;

/**
 * <p>
 * BroadcastReceiver used to listen messages coming from the background syncing
 * quiniela service.
 * </p>
 * <p>
 * This is used by the MainActivity when fetching the quiniela data.
 * </p>
 */
final class QuinielaStatusReceiver extends BroadcastReceiver {
	final MainActivity activity;

	QuinielaStatusReceiver(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called when the BroadcastReceiver gets an Intent it's registered to
	 * receive -> Update MainActivity UI accordingly.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		// get the status of the quiniela sync
		final String status = intent
				.getStringExtra("com.sylarel.quinielasmexico.STATUS");

		if (status.equals("progress")) {
			final int fullSize = intent.getIntExtra("size", 100);
			final int curSize = intent.getIntExtra("percent", 0);
			final int percent = Math.round(activity.progressBar.getMax()
					* curSize / fullSize);
			activity.progressBar.setProgress(percent);
			activity.loadingView.setVisibility(View.GONE);
			activity.percentText.setVisibility(View.VISIBLE);
			activity.percentText.setText(percent + "%");

		} else if (status.equals("quiniela_success")) {
			// when the quiniela sync finished successfully
			activity.progressBar.setProgress(activity.progressBar.getMax());
			activity.percentText.setText(activity.getString(R.string.hundred_percent));
			// starting the home activity
			final Intent i = new Intent(activity, HomeActivity.class);
			activity.startActivity(i);
			activity.finish();
		} else if (status.equals("quiniela_networkerror")) {
			// when the server is down or a network error occurred
			Toast.makeText(
					context,
					activity.getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
			final int numQuinielas = activity.database.countQuinielas();
			if (numQuinielas == 0) {
				activity.errorView.setVisibility(View.VISIBLE);
				activity.loadingView.setVisibility(View.GONE);
				activity.percentText.setVisibility(View.GONE);
				activity.progressBar.setVisibility(View.GONE);
			} else {
				final Intent i = new Intent(activity, HomeActivity.class);
				activity.startActivity(i);
				activity.finish();
			}
		} else if (status.equals("quiniela_jsonerror")) {
			// when there was a problem fetching quiniela data from server
			Toast.makeText(context,
					activity.getResources().getString(R.string.json_error),
					Toast.LENGTH_SHORT).show();
			activity.errorView.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.GONE);
			activity.percentText.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.GONE);
		} else if (status.equals("quiniela_error")) {
			// when there was a problem fetching quiniela data from server
			Toast.makeText(context,
					activity.getResources().getString(R.string.quiniela_error),
					Toast.LENGTH_SHORT).show();
			activity.errorView.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.GONE);
			activity.percentText.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
