/*
 * Shows one standings page for one league and one tab, "Total", "Local" or "Visitor". onCreate
 * reads both from the arguments that newInstance stores, and onCreateView inflates the views.
 * onActivityCreated then calls queryPositions, which asks PositionContentProvider for the tab's
 * column set for that league, sorted by total points. It turns each row into a MatchDetail with a
 * 1-based rank and hands the list to a new PositionsAdapter, or puts it into the adapter the list
 * already has.
 */
package com.sylarel.quinielasmexico.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.adapter.PositionsAdapter;
import com.sylarel.quinielasmexico.contentproviders.PositionContentProvider;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.models.MatchDetail;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class QuinielaListFragment extends Fragment {
	/**
	 * One placeholder, filled with the league in queryPositions, so only that league's rows come
	 * back.
	 */
	String leagueSelection = "league_name=?" ;
	/**
	 * Highest total first, so the rank counter in queryPositions gives 1 to the leader.
	 */
	String sortOrder = "total_points DESC";
	private int rank;
	private StickyListHeadersListView listView;
	private ProgressBar progressBar;
	/**
	 * Reassigned by each query and closed before queryPositions returns.
	 */
	private Cursor cursor;
	private View rootView;
	private Activity activity;
	private String tab;
	private String league;
	private RelativeLayout adLayout;
	private SwipeRefreshLayout refreshLayout;
	private PositionsAdapter adapter;

		
	/**
	 * Both are read back in onCreate under the keys "tab" and "spinner".
	 */
	public static QuinielaListFragment newInstance(String tab, String league) { 
		QuinielaListFragment frag = new QuinielaListFragment();
		 Bundle args = new Bundle();
		 args.putString("tab", tab);
		 args.putString("spinner", league);
		 frag.setArguments(args);
		 return frag;	        
	}
    
	/**
	 * Only the three known tab names lead to a query; each picks the overall, home or away column
	 * set from AppUtils.
	 */
	private List queryPositions(String tab, String league) {
		String[] leagueSelectionArgs = {league};
		List results = new ArrayList();
		MatchDetail match;
		String position;

		if (tab.equals("Total")){
			cursor = activity.getContentResolver().query(PositionContentProvider.CONTENT_URI, AppUtils.overallTableColumns, leagueSelection, leagueSelectionArgs, sortOrder);
		} else if (tab.equals("Local")) {
			cursor = activity.getContentResolver().query(PositionContentProvider.CONTENT_URI, AppUtils.homeTableColumns, leagueSelection, leagueSelectionArgs, sortOrder);	
		} else if (tab.equals("Visitor")) {
			cursor = activity.getContentResolver().query(PositionContentProvider.CONTENT_URI, AppUtils.awayTableColumns, leagueSelection, leagueSelectionArgs, sortOrder);
		}
 
		// Retrieve each value from the DB and display it. Note that the first row in the cursor is at position 0.
		if (cursor.moveToFirst()) {
			rank=0;
			do {
				// Ranks come from row order and not from stored data: the third row of the sorted
				// cursor gets "3".
				rank++;
				position = String.valueOf(rank);
				// Column 2 is not read; the computed rank goes in its place, and columns 0, 1 and
				// 3 to 12 are passed through, so each column set needs at least 13 entries.
				match = new MatchDetail(
						cursor.getString(0),
						cursor.getString(1),
						position,
						cursor.getString(3),
						cursor.getString(4),
						cursor.getString(5),
						cursor.getString(6),
						cursor.getString(7),
						cursor.getString(8),
						cursor.getString(9),
						cursor.getString(10),
						cursor.getString(11),
						cursor.getString(12)
						
							);
				results.add(match);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
			
		return results;
	}

    
   
	@Override
	// A fragment gets created only once during its lifetime in the onCreate callback.
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Expects the arguments set by newInstance under "tab" and "spinner".
        tab = getArguments().getString("tab");
        league = getArguments().getString("spinner");
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page lives in the Positions screen's child manager, which keeps it with that retained
        // screen; the support library refuses to retain a nested fragment itself.
        setRetainInstance(false);
        rootView = inflater.inflate(R.layout.fragment_quiniela, container, false);
        progressBar=(ProgressBar)rootView.findViewById(R.id.progressBar);
        // The advertisement area is hidden on these standings lists.
        adLayout=(RelativeLayout)rootView.findViewById(R.id.adLayout);
        // set visibility to none for the quiniela lists advertisement
        adLayout.setVisibility(View.GONE);
        refreshLayout=(SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
       	listView = (StickyListHeadersListView) rootView.findViewById(R.id.quiniela_list_view);
       	return rootView;
    	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
        // Uses the activity taken in onCreate; without one, nothing is queried or shown.
        if (activity != null) {
        	progressBar.setVisibility(View.GONE);
        	// Swipe-to-refresh is off, so the list is filled only here, when the page's activity
        	// is created.
        	refreshLayout.setEnabled(false);
        	
        	// A list without an adapter gets a new one; otherwise the same adapter gets the fresh
        	// rows through replaceItems.
        	if (listView.getAdapter() == null){
                adapter = new PositionsAdapter(activity.getApplicationContext(),
               		 queryPositions(tab,league));
            	listView.setAdapter(adapter);
        	} else {
        		((PositionsAdapter) listView.getAdapter()).replaceItems(queryPositions(tab, league));
        	}
        	
        }
    
	}
		
  
}
