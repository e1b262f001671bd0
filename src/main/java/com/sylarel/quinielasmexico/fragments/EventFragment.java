/*
 * Shows one match's header (team names, score and status) above the list of its events. onCreate
 * reads the "event" argument to pick which item-URI argument to use, and registers an
 * EventReceiver on the local broadcast bus. onCreateView inflates and finds the views.
 * onActivityCreated reads the match row through the URI, fills the header, stores matchId and
 * starts EventService. The receiver later calls loadEvents to fill the list, and that method
 * filters by matchId, so the match row must have been read first. onDestroy unregisters the
 * receiver.
 */
package com.sylarel.quinielasmexico.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.activities.HomeActivity;
import com.sylarel.quinielasmexico.adapter.EventAdapter;
import com.sylarel.quinielasmexico.contentproviders.EventContentProvider;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.models.MatchRecord;
import com.sylarel.quinielasmexico.services.EventService;

import java.util.ArrayList;
import java.util.List;

public final class EventFragment extends Fragment {

	/**
	 * Refreshed in onCreate and onActivityCreated. EventReceiver reads it for its dialog, its
	 * toast and the adapter's context.
	 */
	Activity activity;
	ProgressBar progressBar;
	TextView errorText;
	/**
	 * Holds "quiniela" or "league". Any other value leaves eventUriString null, so
	 * onActivityCreated neither reads a header nor starts the service.
	 */
	String eventType;
	EventAdapter adapter;
	/**
	 * eventUriString comes from the arguments. matchId is read from the match row and becomes the
	 * prefix that loadEvents matches event ids against.
	 */
	String eventUriString, matchId;
	private TextView statusView, localTeamView, localGoalView, visitorTeamView, visitorGoalView;
	ListView eventList;
	private EventReceiver receiver;
	
	private Cursor cursor;
	private View rootView;
	private ActionBar actionBar;
	private Uri eventUri;
    private String localName, visitorName, localAbbr, visitorAbbr, localGoal, 
    	visitorGoal, matchTime, localPenalty, visitorPenalty;

    /**
     * The argument is matchId + "%", so LIKE matches every event_id that starts with the match id;
     * for match "123" it matches "123-1" and "123-2".
     */
    String eventSelection = "event_id LIKE ?";
    /**
     * ASC applies to event_minute only; event_id sorts in SQL's default ascending order, so events
     * are grouped by id and then ordered by minute.
     */
    String eventOrder = "event_id, event_minute ASC";
    
    /**
     * Queries the event provider for rows whose event_id starts with matchId. Each row is mapped
     * by position in the AppUtils.eventColumns projection, indexes 0 to 7, into a MatchRecord. The
     * method reuses the cursor field and closes it before returning the list.
     */
    final List loadEvents() {

		// Create an ArrayList of MatchRecord objects
        List entries = new ArrayList();
        
        cursor = activity.getContentResolver().query(EventContentProvider.CONTENT_URI, 
        		AppUtils.eventColumns, eventSelection, new String[]{matchId + "%"}, eventOrder);

		// moveToFirst is false on an empty result, which skips the loop and returns an empty list;
		// the adapter then shows no rows.
		if (cursor.moveToFirst()) {
	        do {
	        	String id = cursor.getString(0);
	        	String eventId = cursor.getString(1);
	        	String type = cursor.getString(2);
	        	String minute = cursor.getString(3);
	        	String team = cursor.getString(4);
	        	String playerName = cursor.getString(5);
	        	String playerId = cursor.getString(6);
	        	String result = cursor.getString(7);
	        	entries.add(new MatchRecord(id, eventId, type, minute, team, playerName, playerId, result));
	        } while (cursor.moveToNext());
	    }
		cursor.close();
        return entries;
	}
    
	/**
	 * Runs after onCreate and onCreateView, so eventType, eventUriString and the header views are
	 * already set when it fills them.
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// A retained fragment outlives its activity: take the one it is attached to now.
		activity = getActivity();

		if (activity != null) {

			// On phones the action bar is retitled and set to standard navigation. On tablets it
			// is left untouched. The cast requires the host to be a HomeActivity.
			if (!AppUtils.isTablet(activity)) {
				actionBar = ((HomeActivity) activity).getSupportActionBar();
				actionBar.setDisplayShowTitleEnabled(true);
				actionBar.setTitle(getResources().getString(R.string.events));
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			}
	        
			if (eventUriString != null) {
			    eventUri = Uri.parse(eventUriString);
			    if (eventUri != null) {
				    // The projection names the columns, and each value is looked up with
				    // getColumnIndexOrThrow, which throws if a name is missing from the result.
				    cursor = activity.getContentResolver().query(eventUri, new String[] {"match_id", "match_time",
				    		"localteam_name", "localteam_goal", "visitorteam_goal", "localteam_penalty", "visitorteam_penalty", 
				    		"visitorteam_name", "localteam_logo", "visitorteam_logo", "localteam_abbr_name", "visitorteam_abbr_name"}, null, null, null);
				    
				    // The URI addresses a single row; if it no longer exists the header stays empty.
				    if (cursor != null && cursor.moveToFirst()) {
			            localName = cursor.getString(cursor.getColumnIndexOrThrow("localteam_name"));
			            visitorName = cursor.getString(cursor.getColumnIndexOrThrow("visitorteam_name"));
			            localAbbr = cursor.getString(cursor.getColumnIndexOrThrow("localteam_abbr_name"));
			            visitorAbbr = cursor.getString(cursor.getColumnIndexOrThrow("visitorteam_abbr_name"));
			            matchId = cursor.getString(cursor.getColumnIndexOrThrow("match_id"));
			            
			            // The abbreviation is preferred. A null or empty abbreviation falls back
			            // to the full team name, and the visitor side below follows the same rule.
			            if (localAbbr != null && !localAbbr.equals("")) {
			            	localTeamView.setText(localAbbr);
			            } else {
			            	localTeamView.setText(localName);	
			            }
			            
			            if (visitorAbbr != null && !visitorAbbr.equals("")) {
			            	visitorTeamView.setText(visitorAbbr);
			            } else {
			            	visitorTeamView.setText(visitorName);
			            }
			            localGoal = cursor.getString(cursor.getColumnIndexOrThrow("localteam_goal"));
			            visitorGoal = cursor.getString(cursor.getColumnIndexOrThrow("visitorteam_goal"));
			            localGoalView.setText(localGoal);
			            visitorGoalView.setText(visitorGoal);
			            matchTime = cursor.getString(cursor.getColumnIndexOrThrow("match_time"));
			            localPenalty = cursor.getString(cursor.getColumnIndexOrThrow("localteam_penalty"));
			            visitorPenalty = cursor.getString(cursor.getColumnIndexOrThrow("visitorteam_penalty"));
			            
			            // Known status codes map to localized strings. Any other match_time value
			            // is shown exactly as stored.
			            if (matchTime.equals("FT")) statusView.setText(getResources().getString(R.string.final_status));
			            else if (matchTime.equals("HT")) statusView.setText(getResources().getString(R.string.half_time_status));
			            else if (matchTime.equals("AET")) statusView.setText(getResources().getString(R.string.extra_time_status));
			            else if (matchTime.equals("Pen.")) { 
			            	statusView.setText(getResources().getString(R.string.penalty_status));
			                // For a penalty result each score gets its shoot-out total in
			                // brackets; goals "1" with penalty "4" display "1(4)". When both
			                // penalty fields are empty, the plain scores set above stay.
			                if (!localPenalty.equals("") || !visitorPenalty.equals("")) {
			    	            localGoalView.setText(localGoal + "(" + localPenalty + ")");
			    	            visitorGoalView.setText(visitorGoal + "(" + visitorPenalty + ")");
			                }
			            }
			            else if (matchTime.equals("Break")) statusView.setText(getResources().getString(R.string.break_status));
			            else if (matchTime.equals("Awarded")) statusView.setText(getResources().getString(R.string.awarded_status));
			            else if (matchTime.equals("Aban.")) statusView.setText(getResources().getString(R.string.abandoned_status));
			            else if (matchTime.equals("Postp.")) statusView.setText(getResources().getString(R.string.postponed_status));
			            else if (matchTime.equals("Cacl.")) statusView.setText(getResources().getString(R.string.canceled_status));
			            else statusView.setText(matchTime);
			            
			            cursor.close();
			        }
				}
			    // "quiniela" asks EventService for mode "event" and "league" asks for
			    // "local_event". Both pass the match id, which loadEvents later uses as its
			    // prefix.
			    if (eventType.equals("quiniela")) {
					Intent i = new Intent(activity, EventService.class);
					i.putExtra("extra", "event");
					i.putExtra("id", matchId);
					activity.startService(i);
				} else if (eventType.equals("league")) {
					Intent i = new Intent(activity, EventService.class);
					i.putExtra("extra", "local_event");
					i.putExtra("id", matchId);
					activity.startService(i);
				}
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
		activity = getActivity();
		// The caller must set the arguments. ResultsFragment.openEvent, for instance, supplies
		// "event" = "league" and the item URI under the league key read below.
		eventType = getArguments().getString("event");
		if (eventType.equals("quiniela")) {
			eventUriString = getArguments().getString("vnd.android.cursor.item/quiniela");
		} else if (eventType.equals("league")) {
			eventUriString = getArguments().getString("vnd.android.cursor.item/league");
		}
		
		// The same action is registered by the results screen, so EventReceiver also gets statuses
		// meant for other screens and acts only on the "event_" ones.
		IntentFilter statusIntentFilter = new IntentFilter(
	            "com.sylarel.quinielasmexico.BROADCAST");

	    statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);

	    receiver = new EventReceiver(this);
	    
	    // Registered in onCreate and removed in onDestroy. Because the instance is retained,
	    // neither runs on a configuration change, so one receiver serves the fragment's whole
	    // life.
	    LocalBroadcastManager.getInstance(activity).registerReceiver(
	            receiver,
	            statusIntentFilter);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Retaining the instance keeps eventType, matchId and the receiver across configuration
		// changes, but the views are still re-inflated here each time.
		setRetainInstance(true);

		rootView = inflater.inflate(R.layout.fragment_event, container, false);
		statusView = (TextView) rootView.findViewById(R.id.match_time);
		localTeamView = (TextView) rootView.findViewById(R.id.localteam_name);
		localGoalView = (TextView) rootView.findViewById(R.id.localteam_goal);
		visitorTeamView = (TextView) rootView.findViewById(R.id.visitorteam_name);
		visitorGoalView = (TextView) rootView.findViewById(R.id.visitorteam_goal);
		eventList = (ListView) rootView.findViewById(R.id.event_list_view);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		errorText = (TextView) rootView.findViewById(R.id.errorTxt);
		
		return rootView;
		
	}

	@Override
	public final void onDestroy() {

		// Clearing the field after unregistering makes a repeated onDestroy skip the call.
		if (receiver != null) {
			LocalBroadcastManager
					.getInstance(activity)
					.unregisterReceiver(receiver);
			receiver = null;
		}

		super.onDestroy();
	}
}
