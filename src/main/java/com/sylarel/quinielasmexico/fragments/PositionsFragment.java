package com.sylarel.quinielasmexico.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.activities.HomeActivity;
import com.sylarel.quinielasmexico.adapter.SpinnerAdapter;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.SessionPreferences;
import com.sylarel.quinielasmexico.models.TeamName;
import com.sylarel.quinielasmexico.sync.PositionSyncTask;

import java.util.ArrayList;

/**
 * Standings screen. Leagues fill the action bar's list navigation, and the selected league drives
 * a three-page pager.
 */
@SuppressLint("NewApi")
public final class PositionsFragment extends Fragment implements
		OnNavigationListener {

	// Activity
	Activity activity;
	
	// Action bar
	ActionBar actionBar;

	// Contents
	private View rootView;

	// Swipe tabs
	private PositionsPagerAdapter pagerAdapter;
	private ViewPager pager;

	// Navigation spinner
	private SpinnerAdapter navAdapter;

	// Progress bar
	ProgressBar progressBar;

	// Retry button
	private Button retryButton;

	// Error bar
	LinearLayout errorLayout;
	TextView errorText;

	// Database
	private QuinielaDao dbHelper;
	private Cursor cursor;

	// Broadcast receiver
	private PositionsStatusReceiver receiver;

	// Background task
	PositionSyncTask loadTask = null;

	// League list array
	ArrayList leagues;

	// Cursor text
	TextView cursorText;

	// Session
	private SessionPreferences prefs;

	// Selected league
	String selectedLeague;

	// Ad view
	AdView adView;
	private AdRequest adRequest;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Get the activity
		this.activity = this.getActivity();

		// Session
		prefs = new SessionPreferences(this.activity);

		// Start little database helper
		this.dbHelper = new QuinielaDao(this.activity);
		this.dbHelper.open();

		// Ad banner
		adRequest = new AdRequest.Builder().build();

		// Broadcast receiver
		IntentFilter filter = new IntentFilter("com.sylarel.quinielasmexico.BROADCAST");
		// The receiver is unregistered by onPause or onDestroy, whichever runs first; nulling the
		// field makes the other skip it, and onResume registers it again.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		this.receiver = new PositionsStatusReceiver(this);
		LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.receiver, filter);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// retain instance
		this.setRetainInstance(true);

		// Preparing the view
		rootView = inflater.inflate(R.layout.fragment_positions, container,
				false);

		// initialize pager
		pager = (ViewPager) rootView.findViewById(R.id.pager);

		// Error layout
		errorLayout = (LinearLayout) rootView.findViewById(R.id.errorLayout);

		// initialize progress bar
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

		// Retry button
		retryButton = (Button) rootView.findViewById(R.id.retryBtn);

		// Error text
		errorText = (TextView) rootView.findViewById(R.id.errorTxt);

		// cursor text
		cursorText = (TextView) rootView.findViewById(R.id.cursorTxt);

		// ad view
		adView = (AdView) rootView.findViewById(R.id.adView);

		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A retained fragment outlives its activity: take the one it is attached to now.
		activity = getActivity();

		if (activity != null) {
			// Action bar
			actionBar = ((HomeActivity) activity).getSupportActionBar();
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(this.getResources().getString(R.string.positions));
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

			// Load ads
			adView.loadAd(adRequest);

			// get position count
			leagues = new ArrayList();
			// Only checks whether any position rows exist; the rows themselves are not used.
			Cursor tmpCursor = this.dbHelper.database.rawQuery(
					"SELECT * FROM position", null);
			int countResult = tmpCursor.getCount();
			tmpCursor.close();

			// With no rows the progress bar stays visible and nothing is fetched here. Only retry
			// or a broadcast changes the view.
			if (countResult != 0) {
				// List navigation must be set before loadLeagues installs the spinner callbacks.
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar
						.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
				progressBar.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
				this.loadLeagues();
			}

			// Retry button click listener
			retryButton.setOnClickListener(new PositionsRetryListener(this));
		}
	}

	@Override
	public final void onDestroy() {

		// unregister
		if (this.receiver != null) {
			LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.receiver);
			this.receiver = null;
		}

		super.onDestroy();
	}

	@Override
	public final boolean onNavigationItemSelected(int position, long itemId) {

		// A saved index overrides the tapped position once. Both keys are then removed, so later
		// selections follow the user.
		if (prefs.preferences.getBoolean("IsPositionIndexExist", false)) {
			int savedIndex = prefs.preferences.getInt("position_index", 0);
			actionBar.setSelectedNavigationItem(savedIndex);

			// Set selected league
			selectedLeague = ((TeamName) leagues.get(savedIndex)).title;
			// refresh pager
			this.updatePager();

			prefs.editor = prefs.preferences.edit();
			prefs.editor.remove("IsPositionIndexExist");
			prefs.editor.remove("position_index");
			prefs.editor.commit();
		} else {
			// Set selected league
			selectedLeague = ((TeamName) leagues.get(position)).title;
			// refresh pager
			this.updatePager();
		}
		// Returning false reports the event as not consumed.
		return false;
	}

	@Override
	public final void onPause() {
		super.onPause();

		// unregister
		if (this.receiver != null) {
			LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.receiver);
			this.receiver = null;
		}

		// save last selected position
		int i = actionBar.getSelectedNavigationIndex();
		// The action bar reports -1 when nothing is selected, for example in standard mode; that
		// is stored as 0.
		if (i < 0) {
			prefs.savePositionIndex(0);
		} else {
			prefs.savePositionIndex(i);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		// register again after onPause
		if (this.receiver == null) {
			IntentFilter filter = new IntentFilter("com.sylarel.quinielasmexico.BROADCAST");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			this.receiver = new PositionsStatusReceiver(this);
			LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.receiver, filter);
		}
	}

	/**
	 * Update pager
	 */
	public final void updatePager() {

		// First call builds the adapter. Later calls refresh, and POSITION_NONE rebuilds every
		// page for the new selectedLeague.
		if (pager.getAdapter() == null) {
			pagerAdapter = new PositionsPagerAdapter(this, getChildFragmentManager());
			pager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.refresh();
		}
	}

	/**
	 * Load leagues
	 */
	final void loadLeagues() {

		// Cleared so repeated calls don't append duplicates; the same list is handed to the new
		// spinner adapter.
		leagues.clear();

		// Spinner order follows the orders column.
		cursor = this.dbHelper.database.rawQuery(
				"SELECT DISTINCT league_name FROM position ORDER BY orders ASC", null);

		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				leagues.add(new TeamName(cursor.getString(0)));
			} while (cursor.moveToNext());
		}

		cursor.close();

		// Push league list array into the spinner adapter
		navAdapter = new SpinnerAdapter(activity, leagues);
		// set the nav adapter
		actionBar.setListNavigationCallbacks(navAdapter, this);
	}
}
