/*
 * Shows the league matches dated today or later in a list with sticky headers. onCreate opens a
 * QuinielaDao and registers a CalendarReceiver with LocalBroadcastManager. onActivityCreated sets
 * up the action bar and counts upcoming match dates; it calls refreshList when there are any and
 * shows the calendar_error text when there are none. refreshList builds the MatchesAdapter, or
 * refills the one already set, from loadItems. loadItems queries LeagueContentProvider with the
 * selection and sortOrder fields and turns each row into a MatchDetail.
 */
package com.sylarel.quinielasmexico.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.activities.HomeActivity;
import com.sylarel.quinielasmexico.adapter.MatchesAdapter;
import com.sylarel.quinielasmexico.contentproviders.LeagueContentProvider;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.models.MatchDetail;
import com.sylarel.quinielasmexico.sync.LeagueLoader;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@SuppressLint("NewApi")
public final class CalendarFragment extends Fragment {

	// Activity
	Activity activity;
	
	// Action bar
	private ActionBar actionBar;
	
	// Swipe layout
	private SwipeRefreshLayout swipeRefresh;
	
	// Contents
	private View rootView;
	
	// List view
	private StickyListHeadersListView listView;
	
	// Progress bar
	ProgressBar progressBar;
	
	// Retry button
	private Button retryButton;
	
	// Error bar
	LinearLayout errorLayout;
	TextView errorText;
	
	// Database
	QuinielaDao dbHelper;
	/**
	 * The same cursor field is shared by the count query in onActivityCreated and by loadItems,
	 * and each use closes it before moving on.
	 */
	private Cursor cursor;
	
	// Broadcast receiver
	private CalendarReceiver receiver;
	
	// Background task
	LeagueLoader loadTask = null;
	
	// Cursor text
	TextView cursorText;
	
	// Calendar adapter
	private MatchesAdapter adapter;
	
	// Select scheduled league rows from today on
	String selection = "match_time IN(SELECT match_schedule_time FROM league) AND temp_timestamp >= date('now')";
	
	// Sort result by temp_timestamp, then order, then match time
	String sortOrder = "temp_timestamp ASC,orders ASC,match_time ASC";
	
	// Ad view
	AdView adView;
	private AdRequest adRequest;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
			
		// Get the activity
		this.activity = this.getActivity();
				
		// Start little database helper
		this.dbHelper = new QuinielaDao(this.activity);
		// The helper must be opened here, because onActivityCreated reads dbHelper.database
		// directly.
		this.dbHelper.open();
		
		// Ad banner
		adRequest = new AdRequest.Builder().build();
						
		// Broadcast receiver
		IntentFilter filter = new IntentFilter("com.sylarel.quinielasmexico.BROADCAST");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		this.receiver = new CalendarReceiver(this);
		// The receiver is registered once for the fragment's whole life and is removed only in
		// onDestroy.
		LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.receiver, filter);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		
		// retain instance
		this.setRetainInstance(true);
		
		// Preparing the view
		rootView = inflater.inflate(R.layout.fragment_quiniela, container, false);
			
		// Instantiate list view
		listView = (StickyListHeadersListView) rootView.findViewById(R.id.quiniela_list_view);
					
		// initialize progress bar
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		
		// Retry button
		retryButton = (Button) rootView.findViewById(R.id.retryBtn);
		
		// Error text
		errorText = (TextView) rootView.findViewById(R.id.errorTxt);
		
		// Error layout
		errorLayout = (LinearLayout) rootView.findViewById(R.id.errorLayout);
		
		// cursor text
		cursorText = (TextView) rootView.findViewById(R.id.cursorTxt);
		
		// ad view
		adView = (AdView) rootView.findViewById(R.id.adView);
							
		// swipe layout
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
				
		return rootView;
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A retained fragment outlives its activity: take the one it is attached to now.
		activity = getActivity();
		
		// The cast assumes HomeActivity hosts this fragment.
		if (activity != null) {
	        // Action bar
			actionBar = ((HomeActivity) activity).getSupportActionBar();
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(this.getResources().getString(R.string.calendar));
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	        
			// Swipe to refresh
			swipeRefresh.setEnabled(false);
							
	        // Load ads
			adView.loadAd(adRequest);
			
			// This repeats the filter held in the selection field but keeps only the distinct
			// dates. It serves only to test whether any upcoming match exists, and date('now')
			// makes the cutoff the current date in SQLite's UTC.
			String rawQuery = "SELECT DISTINCT temp_timestamp FROM league WHERE match_time IN(SELECT match_schedule_time FROM league) AND temp_timestamp >= date('now') ORDER BY temp_timestamp ASC";
			
			cursor = this.dbHelper.database.rawQuery(rawQuery, null);
			
			// In both branches the progress bar and error bar are hidden and the ad is shown; the
			// branches differ in whether the list is filled or the empty-calendar message appears.
			if (cursor.getCount() > 0) {
				
				cursor.close();

				progressBar.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
				
				this.refreshList();
				
			} else {

				cursor.close();

				progressBar.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
				// In this case no adapter is set, so the list view stays empty beneath the
				// message.
				cursorText.setText(this.getResources().getString(R.string.calendar_error));
				cursorText.setVisibility(View.VISIBLE);
			}
						
			// Retry button click listener
			retryButton.setOnClickListener(new RetryClickListener(this));
		}
	}
	
	@Override
	public final void onDestroy() {
		
		// unregister
		if (this.receiver != null) {
			// This uses the activity stored most recently by onCreate or onActivityCreated.
			LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.receiver);
			// Clearing the field makes any later call skip the unregister step.
			this.receiver = null;
		}
		
		super.onDestroy();
	}
	
	/**
	 * Refresh list
	 */
	final void refreshList() {
		
		// The first call creates the adapter, and later calls pass fresh rows to the existing
		// adapter through replaceItems.
		if (listView.getAdapter() == null) {
			adapter = new MatchesAdapter(activity, this.loadItems());
			listView.setAdapter(adapter);
		} else {
			((MatchesAdapter) listView.getAdapter()).replaceItems(this.loadItems());
		}
	}
	
	/**
	 * Load items
	 * 
	 * @return List
	 */
	private List loadItems() {
		
		List<MatchDetail> items = new ArrayList<MatchDetail>();
		
		// get all rows
		cursor = this.activity.getContentResolver().query(
				LeagueContentProvider.CONTENT_URI,
				AppUtils.matchColumns,
				selection,
				null,
				sortOrder);
		
		// When the query returns no rows, moveToFirst fails and an empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				// Each index is a position in the AppUtils.matchColumns projection, not in the
				// table, so changing that array means changing these indexes.
				String id = cursor.getString(0);
				String localTeamName = cursor.getString(11);
				String visitorTeamName = cursor.getString(12);
				// The goal columns are parsed into ints, and Integer.parseInt throws when a value
				// is null or not numeric.
				int localGoals = Integer.parseInt(cursor.getString(13));
				int visitorGoals = Integer.parseInt(cursor.getString(14));
				String matchDate = cursor.getString(4);
				String matchStatus = cursor.getString(6);
				String scheduleTime = cursor.getString(7);
				String leagueName = cursor.getString(2);
				String localTeamLogo = cursor.getString(15);
				String visitorTeamLogo = cursor.getString(16);
				String timestamp = cursor.getString(17);
				String tempTimestamp = cursor.getString(18);
				String localPenalty = cursor.getString(19);
				String visitorPenalty = cursor.getString(20);
				String localTeamAbbr = cursor.getString(21);
				String visitorTeamAbbr = cursor.getString(22);
								
				// The argument order must match the MatchDetail constructor; most arguments are
				// Strings, so swapping two of them would still compile.
				items.add(new MatchDetail(id, localTeamName, visitorTeamName, localGoals, visitorGoals,
						matchDate, matchStatus, scheduleTime, leagueName, localTeamLogo, visitorTeamLogo,
						timestamp, tempTimestamp, localPenalty, visitorPenalty, localTeamAbbr, visitorTeamAbbr));
				
			} while (cursor.moveToNext());
		}
				
		// close cursor
		cursor.close();
		
		return items;
	}
}
