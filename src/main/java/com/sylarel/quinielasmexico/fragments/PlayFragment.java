package com.sylarel.quinielasmexico.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.activities.HomeActivity;
import com.sylarel.quinielasmexico.adapter.MatchListAdapter;
import com.sylarel.quinielasmexico.adapter.SpinnerAdapter;
import com.sylarel.quinielasmexico.contentproviders.QuinielaContentProvider;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.database.NetworkDialogs;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.SessionPreferences;
import com.sylarel.quinielasmexico.database.StatusBroadcaster;
import com.sylarel.quinielasmexico.models.MatchDetail;
import com.sylarel.quinielasmexico.models.TeamName;
import com.mapsaurus.paneslayout.FragmentLauncher;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Shows the quinielas of one date, picked from the ActionBar list navigation, with a
 * correct/total/percent summary. It also reloads the screen when status broadcasts arrive.
 */
public final class PlayFragment extends Fragment implements OnNavigationListener {

	Activity activity;
	private SessionPreferences preferences;
	ActionBar actionBar;
	private View rootView;
	private Button playButton;
	private StickyListHeadersListView listView;
	private LinearLayout resultLayout;
	private TextView correctView;
	private TextView totalView;
	private TextView percentView;
	ProgressBar progressBar;
	StatusBroadcaster statusSender;
	private MatchListAdapter listAdapter;
	private StatusReceiver2 statusReceiver;
	// Database query
	private QuinielaDao dbHelper;
	private Cursor cursor;
	private String dateWhereClause = "date_created=?";
	private String sortOrderClause = "quiniela_type ASC,orders ASC,localteam_name ASC";

	// ActionBar Navigation
	ArrayList navigationItems;
	private SpinnerAdapter navigationAdapter;

	// Match Selected
	String selectedDate;

	private String resultStatus;
	private int homeScore;
	private int awayScore;
	private boolean homeWin;
	private boolean draw;
	private boolean awayWin;
	private int correctCount;
	private int totalCount;
	private int percentage;

	/**
	 * Creates a new instance of a PlayFragment.
	 */
	public PlayFragment() {
	}

	// Receives the status broadcasts and refreshes the screen accordingly
	private final class StatusReceiver2 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String broadcastIntent = intent
					.getStringExtra("com.sylarel.quinielasmexico.STATUS");
			// A screen left on the back stack keeps its receiver but no longer owns the action bar.
			if (!isAdded()) return;

			// Every status value hides the progress bar first. Unknown values are ignored.
			if (broadcastIntent.equals("networkerror")) {

				progressBar.setVisibility(View.GONE);
				NetworkDialogs networkAlert = new NetworkDialogs();
				networkAlert.showNetworkDialog(activity, getResources()
						.getString(R.string.alert_title), getResources()
						.getString(R.string.network_error));
			} else if (broadcastIntent.equals("jsonerror")) {

				progressBar.setVisibility(View.GONE);
				Toast.makeText(activity.getApplicationContext(),
						getResources().getString(R.string.json_error),
						Toast.LENGTH_SHORT).show();
			} else if (broadcastIntent.equals("error")) {

				progressBar.setVisibility(View.GONE);
				Toast.makeText(activity.getApplicationContext(),
						getResources().getString(R.string.play_error),
						Toast.LENGTH_SHORT).show();
			} else if (broadcastIntent.equals("home")) {

				progressBar.setVisibility(View.GONE);

				// List navigation must be on before populateNavigation attaches the spinner
				// adapter. Otherwise the dates would not be shown.
				if (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
					// Populate ActionBar Navigation items
					populateNavigation();
				} else {
					actionBar.setDisplayShowTitleEnabled(false);
					actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
					populateNavigation();
				}
			} else if (broadcastIntent.equals("result")) {

				// Hide the progressbar
				progressBar.setVisibility(View.GONE);

				if (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
					int index = actionBar.getSelectedNavigationIndex();
					// A negative index means no date is selected yet, so the list is rebuilt
					// instead of being indexed.
					if (index < 0) {
						// Populate ActionBar Navigation items
						populateNavigation();
					} else {
						// The titles are quiniela dates, because populateNavigation fills the items
						// from them.
						selectedDate = ((TeamName) navigationItems.get(index)).title;
						loadBids(selectedDate);
					}
				} else {
					actionBar.setDisplayShowTitleEnabled(false);
					actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
					populateNavigation();
				}
			} else if (broadcastIntent.equals("play")) {

				progressBar.setVisibility(View.GONE);

				if (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
					int index = actionBar.getSelectedNavigationIndex();
					if (index < 0) {
						// Populate ActionBar Navigation items
						populateNavigation();
					} else {
						selectedDate = ((TeamName) navigationItems.get(index)).title;
						loadBids(selectedDate);
					}
				} else {
					actionBar.setDisplayShowTitleEnabled(false);
					actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
					populateNavigation();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Database
		activity = this.getActivity();
		// The database stays open for the fragment's life. queryLatestDate and populateNavigation
		// use it directly.
		dbHelper = new QuinielaDao(activity);
		dbHelper.open();
		preferences = new SessionPreferences(this.getActivity());
		statusSender = new StatusBroadcaster(activity);

		// Only local broadcasts with this action and the default category reach StatusReceiver2.
		IntentFilter statusIntentFilter = new IntentFilter(
				"com.sylarel.quinielasmexico.BROADCAST");
		statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);

		// Instantiate a new activity receiver
		statusReceiver = new StatusReceiver2();

		// Registers the receiver and its intent filter
		LocalBroadcastManager.getInstance(activity).registerReceiver(
				statusReceiver, statusIntentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Retain this fragment across configuration changes
		this.setRetainInstance(true);

		rootView = inflater.inflate(R.layout.fragment_play, container, false);

		listView = (StickyListHeadersListView) rootView
				.findViewById(R.id.bidding_list_view);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		correctView = (TextView) rootView.findViewById(R.id.correct);
		totalView = (TextView) rootView.findViewById(R.id.total);
		percentView = (TextView) rootView.findViewById(R.id.percent);
		resultLayout = (LinearLayout) rootView.findViewById(R.id.result);
		playButton = (Button) rootView.findViewById(R.id.btn_play);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A retained fragment outlives its activity: take the one it is attached to now.
		activity = getActivity();

		// activity is set in onCreate and can be null if the fragment was created detached.
		if (activity != null) {

			// Prepare ActionBar
			actionBar = ((HomeActivity) activity).getSupportActionBar();
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(getResources().getString(R.string.play));
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			navigationItems = new ArrayList<TeamName>();

			// If quinielas are already present
			if (dbHelper.countQuinielas() != 0) {
				// Display the ActionBar navigation
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
				progressBar.setVisibility(View.GONE);
				// Load Data
				populateNavigation();
			}

			playButton.setOnClickListener(new PlayButtonListener(this));
			listView.setOnItemClickListener(new BiddingItemClickListener(this));
		}
	}

	/**
	 * Returns null when the table is empty. DESC orders date_created as text, so the latest date
	 * only comes first if dates sort as strings.
	 */
	private String queryLatestDate() {

		String latestDate = null;
		// Query for the latest date
		cursor = dbHelper.database
				.rawQuery(
						"SELECT date_created FROM quiniela ORDER BY date_created DESC LIMIT 1",
						null);

		if (cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {
				latestDate = cursor.getString(0);
			}
		}
		cursor.close();

		return latestDate;
	}

	/**
	 * Rebuilds the match list for one date. The column indexes rely on the order of
	 * AppUtils.quinielaColumns.
	 */
	private void loadBids(String selectedDate) {

		// My List Array
		ArrayList<MatchDetail> bids = new ArrayList<MatchDetail>();

		cursor = activity.getContentResolver().query(
				QuinielaContentProvider.CONTENT_URI, AppUtils.quinielaColumns,
				dateWhereClause, new String[] { selectedDate }, sortOrderClause);

		if (cursor.moveToFirst()) {
			do {

				String id = cursor.getString(0);
				String localTeamName = cursor.getString(11);
				String visitorTeamName = cursor.getString(12);
				// Scores are stored as text and parsed here.
				int localGoals = Integer.parseInt(cursor.getString(13));
				int visitorGoals = Integer.parseInt(cursor.getString(14));
				String matchId = cursor.getString(3);
				String matchDate = cursor.getString(4);
				String matchStatus = cursor.getString(6);
				String scheduleTime = cursor.getString(7);
				String quinielaType = cursor.getString(15);
				// parseBoolean gives true only for "true", in any case. Anything else, including
				// null, gives false.
				boolean localChecked = Boolean.parseBoolean(cursor
						.getString(18));
				boolean drawChecked = Boolean.parseBoolean(cursor
						.getString(19));
				boolean visitorChecked = Boolean.parseBoolean(cursor
						.getString(20));
				String localTeamLogo = cursor.getString(21);
				String visitorTeamLogo = cursor.getString(22);
				String timestamp = cursor.getString(23);
				String localPenalty = cursor.getString(24);
				String visitorPenalty = cursor.getString(25);
				String localTeamAbbr = cursor.getString(26);
				String visitorTeamAbbr = cursor.getString(27);

				// Create the object
				bids.add(new MatchDetail(id, localTeamName, visitorTeamName,
						localGoals, visitorGoals, matchId, matchDate, matchStatus, scheduleTime,
						quinielaType, localChecked, drawChecked,
						visitorChecked, localTeamLogo, visitorTeamLogo, timestamp, localPenalty,
						visitorPenalty, localTeamAbbr, visitorTeamAbbr));
			} while (cursor.moveToNext());
		}
		cursor.close();

		// Get Points
		updateStatistics(selectedDate, bids);

		// Check whether the ListView has an adapter yet
		if (listView.getAdapter() == null) {

			listAdapter = new MatchListAdapter(activity, bids);
			listView.setAdapter(listAdapter);
		} else {
			// Set the new list items
			listAdapter.setItems(bids);
		}
	}

	/**
	 * Counts finished matches whose predicted outcome matches the score. For example, 3 correct of
	 * 10 matches gives "30%".
	 */
	private void updateStatistics(String selectedDate, List bids) {

		// The running count lives in the TextView text. It is reset to "0" here and read back
		// after each hit.
		correctView.setText("0");
		String[] args = new String[] { selectedDate };
		cursor = activity.getContentResolver().query(
				QuinielaContentProvider.CONTENT_URI, AppUtils.quinielaColumns,
				dateWhereClause, args, sortOrderClause);
		if (cursor.moveToFirst()) {
			do {

				homeScore = Integer.parseInt(cursor.getString(13));
				awayScore = Integer.parseInt(cursor.getString(14));
				resultStatus = cursor.getString(6);
				homeWin = Boolean.parseBoolean(cursor.getString(18));
				draw = Boolean.parseBoolean(cursor.getString(19));
				awayWin = Boolean.parseBoolean(cursor.getString(20));

				// Only matches with status "FT" can count as correct.
				if (resultStatus.equals("FT")) {
					if (homeScore > awayScore) {

						if (homeWin) {
							correctCount = Integer.parseInt(correctView
									.getText().toString());
							correctCount++;
							correctView.setText(String.valueOf(correctCount));
						}
					} else if (homeScore < awayScore) {

						if (awayWin) {
							correctCount = Integer.parseInt(correctView
									.getText().toString());
							correctCount++;
							correctView.setText(String.valueOf(correctCount));
						}
					} else {

						if (draw) {
							correctCount = Integer.parseInt(correctView
									.getText().toString());
							correctCount++;
							correctView.setText(String.valueOf(correctCount));
						}
					}
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
		correctCount = Integer.parseInt(correctView.getText().toString());
		// The total includes unfinished matches, so they lower the percentage.
		totalCount = bids.size();

		// Integer division truncates, so 2 of 3 gives 66, not 67.
		percentage = (correctCount * 100) / totalCount;

		totalView.setText(String.valueOf(totalCount));
		percentView.setText(String.valueOf(percentage) + "%");
	}

	/**
	 * Queries the database to get the available dates to play
	 */
	final void populateNavigation() {

		// Clear old items
		navigationItems.clear();

		// Column 0 of each row becomes one navigation item, in the cursor's order.
		cursor = dbHelper.getQuinielaDates();
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {

					navigationItems.add(new TeamName(cursor.getString(0)));

				} while (cursor.moveToNext());
			}
		}
		cursor.close();

		// Set spinner
		navigationAdapter = new SpinnerAdapter(activity, navigationItems);
		// This fragment receives the spinner selections through onNavigationItemSelected.
		actionBar.setListNavigationCallbacks(navigationAdapter, this);
	}

	public final void openBidDetail(int position) {

		if (activity != null) {

			// Get the position to retrieve the ID
			final long itemId = listAdapter.getItemId(position);
			// Status and scheduled status come from the adapter's item at this position.
			String status = listAdapter.getStatus(position);
			String scheduledStatus = listAdapter.getScheduledStatus(position);

			// Only open the detail if the match is finished or its status
			// differs from the scheduled one
			if (status.equals("FT") || !status.equals(scheduledStatus)) {

				// Create a Uri containing the id for each match
				String uri = QuinielaContentProvider.CONTENT_URI + "/" + itemId;

				// Open the detail fragment through the hosting activity
				final EventFragment detailFragment = new EventFragment();
				final Bundle arguments = new Bundle();
				arguments.putString("event", "quiniela");
				// The match URI is passed under this key, next to the "event" type.
				arguments.putString("vnd.android.cursor.item/quiniela", uri);
				detailFragment.setArguments(arguments);

				final FragmentActivity activity = this.getActivity();
				// The detail only opens when the host activity is a FragmentLauncher. Otherwise
				// nothing happens.
				if (activity != null && activity instanceof FragmentLauncher) {
					final FragmentLauncher launcher = (FragmentLauncher) activity;
					launcher.addFragment(this, detailFragment);
				}
			}
		}
	}

	/**
	 * A saved index from onPause wins over itemPosition once and is then cleared. Later selections
	 * use itemPosition.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		// Restore the saved navigation index
		if (preferences.preferences.getBoolean("IsPlayIndexExist", false)) {

			int index = preferences.preferences.getInt("play_index", 0);

			// A saved index beyond the current dates falls back to the first date.
			if (index < navigationItems.size()) {

				// First select the saved index
				actionBar.setSelectedNavigationItem(index);
				// Set selected date
				TeamName date = (TeamName) navigationItems.get(index);
				selectedDate = date.title;

				// Here we compare if the selected date is the latest
				String latestDate = queryLatestDate();

				// The result summary is shown only for the most recent date.
				if (selectedDate.equals(latestDate)) {
					// Displays the result ui
					resultLayout.setVisibility(View.VISIBLE);
				} else {

					// Hides the result ui
					resultLayout.setVisibility(View.GONE);
				}
				// Then queries the database to get the bids
				loadBids(selectedDate);
				// Clear the index from the preferences
				preferences.clearPlayIndex();
			} else {

				// Fall back to the first item
				actionBar.setSelectedNavigationItem(0);
				// Set selected date
				TeamName date = (TeamName) navigationItems.get(0);
				selectedDate = date.title;

				// Here we compare if the selected date is the latest
				String latestDate = queryLatestDate();

				if (selectedDate.equals(latestDate)) {
					// Displays the result ui
					resultLayout.setVisibility(View.VISIBLE);
				} else {

					// Hides the result ui
					resultLayout.setVisibility(View.GONE);
				}
				// Then queries the database to get the bids
				loadBids(selectedDate);
				// Clear the index from the preferences
				preferences.clearPlayIndex();
			}
		} else {
			// Set selected date
			TeamName date = (TeamName) navigationItems.get(itemPosition);
			selectedDate = date.title;

			// Here we compare if the selected date is the latest
			String latestDate = queryLatestDate();

			if (selectedDate.equals(latestDate)) {
				// Displays the result ui
				resultLayout.setVisibility(View.VISIBLE);
			} else {

				// Hides the result ui
				resultLayout.setVisibility(View.GONE);
			}

			// Then queries the database to get the bids
			loadBids(selectedDate);
		}

		return false;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Save the selected position
		int index = actionBar.getSelectedNavigationIndex();
		int startIndex = 0;
		if (index < 0) {
			preferences.savePlayIndex(startIndex);
		} else {
			preferences.savePlayIndex(index);
		}
	}

	@Override
	public void onDestroy() {

		// Unregister the listener
		if (statusReceiver != null) {

			// Matches the registration in onCreate. Clearing the field keeps a second onDestroy
			// from unregistering twice.
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(
					statusReceiver);
			statusReceiver = null;
		}

		super.onDestroy();
	}

}
