/*
 * Lists finished matches (FT, AET and Pen.) from this and the previous month under sticky headers,
 * and opens a match's events when it is tapped. onCreate opens the DAO and registers a
 * ResultsReceiver. onCreateView inflates the views. onActivityCreated sets the action bar and
 * loads the ad, then checks whether any finished match is stored and either fills the list or
 * shows the empty message. It also wires the retry and item listeners. ResultsReceiver and
 * ResultsRetryClickListener reach the package-private views and refreshTask directly, and the
 * receiver reloads the list through updateAdapter.
 */
package com.sylarel.quinielasmexico.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.mapsaurus.paneslayout.FragmentLauncher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@SuppressLint({ "SimpleDateFormat", "NewApi" })
public final class ResultsFragment extends Fragment {

	Activity activity;
	ProgressBar progressBar;
	TextView errorText, statusText;
	LinearLayout errorLayout;
	private Button retryButton;
	AdView adView;
	// Opened in onCreate. onActivityCreated runs its raw count query on it, and ResultsReceiver
	// calls countLeagues on it.
	QuinielaDao dbHelper;
	// Assigned by ResultsRetryClickListener, which creates a new LeagueLoader on every retry tap.
	LeagueLoader refreshTask = null;
	private MatchesAdapter adapter;
	private ActionBar actionBar;
	
	private ResultsReceiver receiver;
	
	private StickyListHeadersListView listView;
	private Cursor cursor;
	private View rootView;
    private AdRequest adRequest;
    
    private SwipeRefreshLayout swipeLayout;
    
    // Three status placeholders followed by two month prefixes; loadMatches supplies the arguments
    // in that order.
    String matchSelection = "match_time IN (?,?,?) AND (match_formatted_date LIKE ? OR match_formatted_date LIKE ?)";
	// Newest temp_timestamp first, then orders ascending and match_time descending to break ties.
	String matchOrder = "temp_timestamp DESC,orders ASC,match_time DESC";

	// Creates the adapter when the list has none and otherwise swaps its items, so refreshes keep
	// the same adapter. Called from onActivityCreated and from ResultsReceiver's fallback branch.
	final void updateAdapter() {
		if (listView.getAdapter() == null) {
			adapter = new MatchesAdapter(activity, loadMatches());
			listView.setAdapter(adapter);
		} else {
			adapter.replaceItems(loadMatches());
		}
		// Only this and last month are listed, so the list can be empty while older results
		// are stored.
		if (adapter.getCount() == 0) {
			statusText.setText(getResources().getString(R.string.results_error));
			statusText.setVisibility(View.VISIBLE);
		}
	}

	// Builds "yyyy-MM" prefixes for now and one month back, then queries the league provider for
	// finished matches whose formatted date starts with either prefix. Each row is mapped by
	// position in AppUtils.matchColumns into a MatchDetail.
	private List loadMatches() {
		
		List list = new ArrayList();
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		Calendar calendar = Calendar.getInstance();
		String current = df.format(calendar.getTime());
		// Calendar.add also moves the year, so when the current month is January the previous
		// prefix names December of the year before.
		calendar.add(Calendar.MONTH, -1);
		String prevMonth = df.format(calendar.getTime());
		
		// The trailing "%" makes each month argument a prefix match against match_formatted_date.
		String[] selectionArgs = new String[]{"FT", "AET", "Pen.", current + "%", prevMonth + "%"};
		cursor = activity.getContentResolver().query(LeagueContentProvider.CONTENT_URI,
	        	AppUtils.matchColumns, matchSelection, selectionArgs, matchOrder);

		if (cursor.moveToFirst()) {
	        do {
	        	String id = cursor.getString(0);
	        	String localTeamName = cursor.getString(11);
	        	String visitorTeamName = cursor.getString(12);
	        	// parseInt throws NumberFormatException on a null or non-numeric goal string, so
	        	// the goal columns must hold digits for every finished match.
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
	        	list.add(new MatchDetail(id, localTeamName, visitorTeamName, localGoals, visitorGoals, matchDate,
	        			matchStatus, scheduleTime, leagueName, localTeamLogo, visitorTeamLogo, timestamp,
	        			tempTimestamp, localPenalty, visitorPenalty, localTeamAbbr, visitorTeamAbbr));

	        } while (cursor.moveToNext());
	    }
		cursor.close();

		return list;
	}
	
	// Takes the row id the adapter reports at that position and appends it to CONTENT_URI; id 42
	// gives CONTENT_URI + "/42". The URI goes with "event" = "league" to a new EventFragment. The
	// fragment is added only when the host is a FragmentLauncher; otherwise the tap does nothing.
	public final void openEvent(ListView listView, int position) {
		
		if (activity != null) {
			
			long id = listView.getAdapter().getItemId(position);
			String uriVal = LeagueContentProvider.CONTENT_URI + "/" + id;
			EventFragment fragment = new EventFragment();
			Bundle args = new Bundle();
			args.putString("event", "league");
			args.putString("vnd.android.cursor.item/league", uriVal);
			fragment.setArguments(args);
			
			FragmentActivity currentActivity = getActivity();
			if (currentActivity != null && currentActivity instanceof FragmentLauncher) {
				((FragmentLauncher) currentActivity).addFragment(ResultsFragment.this, fragment);
			}
		}
	}

	// The count query is not limited to the two months that loadMatches uses, so an empty list
	// shows the same message as an empty table.
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// A retained fragment outlives its activity: take the one it is attached to now.
		activity = getActivity();

		if (activity != null) {

			// Unlike EventFragment, the action bar is retitled on every device, and the cast
			// requires a HomeActivity host.
			actionBar = ((HomeActivity) activity).getSupportActionBar();
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(getResources().getString(R.string.results));
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			// Pull-to-refresh is disabled, so a reload starts only from the retry button.
			swipeLayout.setEnabled(false);
			
			// Load AdView
			adView.loadAd(adRequest);
			
			// DISTINCT temp_timestamp counts distinct timestamps, not matches; only whether the
			// count is zero is used.
			cursor = 
					dbHelper.database.rawQuery("SELECT DISTINCT temp_timestamp FROM league WHERE match_time IN (?,?,?) ORDER BY temp_timestamp DESC",
	 	            new String[]{"FT", "AET", "Pen."});

			if (cursor.getCount() > 0) {
				cursor.close();
				progressBar.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
				updateAdapter();
			} else {
				cursor.close();
				progressBar.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
				statusText.setText(getResources().getString(R.string.results_error));
				statusText.setVisibility(View.VISIBLE);
			}
			
			// Listeners are set again on each onActivityCreated because onCreateView inflates new
			// views every time.
			retryButton.setOnClickListener(new ResultsRetryClickListener(this));
			
			listView.setOnItemClickListener(new ResultsItemClickListener(this));
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// open must run before onActivityCreated or ResultsReceiver touch the database.
		dbHelper = new QuinielaDao(activity);
		dbHelper.open();
		
		// Built once per instance and reused by every loadAd call in onActivityCreated.
		adRequest = new AdRequest.Builder().build();
		
		IntentFilter statusIntentFilter = new IntentFilter(
	            "com.sylarel.quinielasmexico.BROADCAST");

	    statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);

	    receiver = new ResultsReceiver(this);
	    
	    // The shared action means this receiver also sees other screens' statuses. Any
	    // unrecognised one reaches its fallback branch.
	    LocalBroadcastManager.getInstance(activity).registerReceiver(
	            receiver,
	            statusIntentFilter);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Retaining the instance keeps dbHelper, the adapter and the receiver across configuration
		// changes, while the views are rebuilt here.
		setRetainInstance(true);

		rootView = inflater.inflate(R.layout.fragment_quiniela, container,
				false);
		listView = (StickyListHeadersListView) rootView.findViewById(R.id.quiniela_list_view);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		retryButton = (Button) rootView.findViewById(R.id.retryBtn);
		errorText = (TextView) rootView.findViewById(R.id.errorTxt);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.errorLayout);
		statusText = (TextView) rootView.findViewById(R.id.cursorTxt);
		adView = (AdView) rootView.findViewById(R.id.adView);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		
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
