/*
 * Shows the matches for one upcoming date and offers the dates in the action bar's list
 * navigation. onCreate opens the database and registers a StatusReceiver for local sync
 * broadcasts. onActivityCreated chooses between the date list and a calendar error message.
 * loadDates fills the list, picks today's entry or the current selection, and calls loadMatches,
 * which queries LeagueContentProvider for that date. onPause saves the selected position, and
 * onNavigationItemSelected consumes it once to restore the selection.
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
import com.sylarel.quinielasmexico.adapter.SpinnerAdapter;
import com.sylarel.quinielasmexico.contentproviders.LeagueContentProvider;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.SessionPreferences;
import com.sylarel.quinielasmexico.models.MatchDetail;
import com.sylarel.quinielasmexico.models.TeamName;
import com.sylarel.quinielasmexico.sync.LeagueLoader;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@SuppressLint("NewApi")
public final class QuinielaFragment2 extends Fragment implements ActionBar.OnNavigationListener {

	ActionBar actionBar;	
	private View rootView;
	private StickyListHeadersListView listView;
	private MatchesAdapter listAdapter;
	
	QuinielaDao dbHelper;
	private Cursor cursor;
	/**
	 * The temp_timestamp of the date whose matches are listed; queryMatches uses it as its only
	 * selection argument.
	 */
	String selectedTimestamp;
	private StatusReceiver statusReceiver;
	private Button retryButton;
	private SpinnerAdapter spinnerAdapter;
	LeagueLoader syncTask = null;
	/**
	 * TeamName items whose title is a temp_timestamp, in the order getUpcomingDates returns them;
	 * navigation positions index straight into this list.
	 */
	ArrayList dates;
	Activity activity;
	private AdRequest adRequest;
	AdView adView;
	private SwipeRefreshLayout swipeRefresh;
	
	private SessionPreferences sessionPrefs;
	
	ProgressBar progressBar;
	TextView cursorText;
	TextView errorText;
	LinearLayout errorLayout;	

	/**
	 * Restricts league rows to a single day; queryMatches supplies that day as the one argument.
	 */
	String selectionClause = "temp_timestamp=?";
	String sortOrder = "temp_timestamp ASC,orders ASC,match_time ASC";
	
	/**
	 * Rebuilds dates from getUpcomingDates, installs them as the action bar's list navigation,
	 * selects a date and loads its matches. When there are no upcoming dates, it switches back to
	 * standard navigation with the league title and shows the calendar error text instead.
	 */
	final void loadDates() {
		// Cleared first so a repeated call, such as from StatusReceiver, does not append a second
		// copy of each date.
		dates.clear();
		cursor = dbHelper.getUpcomingDates();
		if(cursor.getCount() > 0) {
			cursor.close();
			cursor = dbHelper.getUpcomingDates();
			if (cursor.getCount() != 0) {
				int itemCount = cursor.getCount();
				if(itemCount > 0) {
					TeamName item;
					if(cursor.moveToFirst()) {
						do {
							item = new TeamName(cursor.getString(0));
							dates.add(item);
						}
						while(cursor.moveToNext());
					}
					cursor.close();
					
					// onNavigationItemSelected reads dates by position, so the list is filled
					// before the adapter is installed.
					spinnerAdapter = new SpinnerAdapter(activity, dates);
					actionBar.setListNavigationCallbacks(spinnerAdapter, this);
					
					// SQLite's date('now') is the current UTC date as YYYY-MM-DD, and LIMIT 0,1
					// returns at most one matching row.
					cursor = dbHelper.database.rawQuery("SELECT temp_timestamp FROM league WHERE temp_timestamp = date('now') LIMIT 0,1", null);
					if(cursor.getCount() > 0) {
						if(cursor.moveToFirst()) {
							selectedTimestamp = cursor.getString(0);
							final int spinnerCount = dates.size();   
							int todayIndex = 0;
							// Linear search of the navigation titles: if today is the third date,
							// todayIndex becomes 2.
							for (int i = 0; i < spinnerCount; i++) {  
								if(selectedTimestamp.equals(((TeamName) dates.get(i)).title)) {
									todayIndex = i;
									break;
								}
							}
							// Falls back to the first entry when today's date is not in the list
							actionBar.setSelectedNavigationItem(todayIndex);
						}
					}
					else {
						// A negative index means nothing is selected yet, so the first date is
						// used. dates cannot be empty here because the cursor had rows.
						int selectedIndex = actionBar.getSelectedNavigationIndex();
						if(selectedIndex < 0) {
							selectedTimestamp = ((TeamName) dates.get(0)).title;
						}
						else {
							selectedTimestamp = ((TeamName) dates.get(selectedIndex)).title;
						}
					}
					cursor.close();
					// selectedTimestamp has been set on both paths by now, from today's row or
					// from the current or first list entry.
					loadMatches(selectedTimestamp);
				}				
			}				
		}
		else {
			cursor.close();
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(getResources().getString(R.string.league));
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			progressBar.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			adView.setVisibility(View.VISIBLE);
			cursorText.setText(getResources().getString(R.string.calendar_error));
			cursorText.setVisibility(View.VISIBLE);
		}
	}	
	
	/**
	 * Creates the adapter on the first call only; later calls swap the items of the existing
	 * adapter, so the list keeps one adapter across date changes.
	 */
	final void loadMatches(String selectedTimestamp) {
		if(listView.getAdapter() == null) {
			listAdapter = new MatchesAdapter(activity, queryMatches(selectedTimestamp));
			listView.setAdapter(listAdapter);
		}
		else {
			((MatchesAdapter) listView.getAdapter()).replaceItems(queryMatches(selectedTimestamp));
		}
	}
	
	/**
	 * Reads each match for the given day from LeagueContentProvider and builds a MatchDetail from
	 * columns picked by position, so the indexes must follow the order of AppUtils.matchColumns.
	 * Goals are parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException.
	 * The shared cursor field is reused and closed before returning, and an empty result gives an
	 * empty list.
	 */
	private List queryMatches(String day) {
		List items = new ArrayList();
		cursor = activity.getContentResolver().query(LeagueContentProvider.CONTENT_URI, AppUtils.matchColumns, selectionClause, new String[] {day}, sortOrder);
		if(cursor.moveToFirst()) {
			MatchDetail item;
			do {
				final String id = cursor.getString(0);
				final String localTeamName = cursor.getString(11);
				final String visitorTeamName = cursor.getString(12);
				final int localGoals = Integer.parseInt(cursor.getString(13));
				final int visitorGoals = Integer.parseInt(cursor.getString(14));
				final String matchDate = cursor.getString(4);
				final String matchStatus = cursor.getString(6);
				final String scheduleTime = cursor.getString(7);
				final String leagueName = cursor.getString(2);
				final String localTeamLogo = cursor.getString(15);
				final String visitorTeamLogo = cursor.getString(16);
				final String timestamp = cursor.getString(17);
				final String tempTimestamp = cursor.getString(18);
				final String localPenalty = cursor.getString(19);
				final String visitorPenalty = cursor.getString(20);
				final String localTeamAbbr = cursor.getString(21);
				final String visitorTeamAbbr = cursor.getString(22);
				item = new MatchDetail(id, localTeamName, visitorTeamName, localGoals, visitorGoals, matchDate, matchStatus, scheduleTime, leagueName, localTeamLogo, visitorTeamLogo, timestamp, tempTimestamp, localPenalty, visitorPenalty, localTeamAbbr, visitorTeamAbbr);
				items.add(item);
			} 
			while(cursor.moveToNext());
		}
		cursor.close();
		return items;
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // A retained fragment outlives its activity: take the one it is attached to now.
	    activity = getActivity();
		if(activity != null) {
			actionBar = ((HomeActivity)activity).getSupportActionBar();
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(getResources().getString(R.string.league));
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			swipeRefresh.setEnabled(false);
			adView.loadAd(adRequest);
			dates = new ArrayList();
			// Only checks whether any upcoming date exists. loadDates runs the query again to
			// fill the list.
			cursor = dbHelper.getUpcomingDates();
			if(cursor.getCount() > 0) {
				cursor.close();
				actionBar.setDisplayShowTitleEnabled(false);
				// loadDates selects a navigation item, which the action bar accepts only in list
				// or tab mode, so list mode is switched on first.
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
				progressBar.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
				loadDates();
			}
			else {
				cursor.close();
				progressBar.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
				cursorText.setText(getResources().getString(R.string.calendar_error));
				cursorText.setVisibility(View.VISIBLE);
			}
	        // The retry listener is attached in both branches, so a sync can be retried whether or
	        // not dates exist.
	        retryButton.setOnClickListener(new RetryClickListener2(this));
		}		
	}	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		dbHelper = new QuinielaDao(activity);
		dbHelper.open();
		sessionPrefs = new SessionPreferences(activity);
		adRequest = new AdRequest.Builder().build();
		// Only local broadcasts with this action and the default category reach StatusReceiver.
		IntentFilter filter = new IntentFilter("com.sylarel.quinielasmexico.BROADCAST");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		statusReceiver = new StatusReceiver(this);
		// Registered in onCreate and unregistered in onDestroy. Because the instance is retained,
		// neither runs on a configuration change, so the receiver stays registered across one.
		LocalBroadcastManager.getInstance(activity).registerReceiver(statusReceiver, filter);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Retaining the instance keeps the database helper, receiver and dates across
		// configuration changes, while the views are inflated again.
		setRetainInstance(true);
		rootView = inflater.inflate(R.layout.fragment_quiniela, container, false);
		listView = (StickyListHeadersListView) rootView.findViewById(R.id.quiniela_list_view);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		retryButton = (Button) rootView.findViewById(R.id.retryBtn);
		errorText = (TextView) rootView.findViewById(R.id.errorTxt);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.errorLayout);
		cursorText = (TextView) rootView.findViewById(R.id.cursorTxt);
		adView = (AdView) rootView.findViewById(R.id.adView);
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		return rootView;
	}
	
	@Override
	public final void onDestroy() {
		if (statusReceiver != null) {
			// Uses the activity held in the field; the null check and reset make a second call do
			// nothing.
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(statusReceiver);
			statusReceiver = null;			
		}		
		super.onDestroy();
	}
	
	/**
	 * When session preferences hold a saved initiation index, the next selection restores that
	 * index instead of itemPosition and then clears it, so later selections follow the user. An
	 * index past the end of the list, such as 5 with only 3 dates, falls back to position 0.
	 * Returning false reports the event as not handled.
	 */
	@Override
	public final boolean onNavigationItemSelected(int itemPosition, long itemId) {
		if (sessionPrefs.preferences.getBoolean("IsInitiationIndexExist", false)) {
			final int index = sessionPrefs.preferences.getInt("initiation_index", 0);
			if(index < dates.size()) {
				actionBar.setSelectedNavigationItem(index);
				selectedTimestamp = ((TeamName) dates.get(index)).title;
				loadMatches(selectedTimestamp);
				sessionPrefs.clearInitiationIndex();
			}
			else {
				actionBar.setSelectedNavigationItem(0);
				selectedTimestamp = ((TeamName) dates.get(0)).title;			
				loadMatches(selectedTimestamp);
				sessionPrefs.clearInitiationIndex();
			}
		}
		else {
			selectedTimestamp = ((TeamName) dates.get(itemPosition)).title;			
			loadMatches(selectedTimestamp);
		}
	    return false;
	}	
	
	/**
	 * Saves the selected position for onNavigationItemSelected to restore; a negative index,
	 * meaning nothing is selected, is stored as 0.
	 */
	@Override
    public final void onPause() {
        super.onPause();
        final int index = actionBar.getSelectedNavigationIndex();
		if(index < 0) {
			sessionPrefs.saveInitiationIndex(0);
		}
		else {
			sessionPrefs.saveInitiationIndex(index);
		}
    }
}
