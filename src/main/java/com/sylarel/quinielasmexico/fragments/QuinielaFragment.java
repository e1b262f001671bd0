/*
 * Shows the matches of one quiniela at a time, chosen by date from the action bar's list
 * navigation. loadNavigationItems fills quinielaNames with the stored dates from QuinielaDao, and
 * a navigation selection calls showQuinielas, which queries QuinielaContentProvider for that date
 * and fills the sticky list. Lifecycle order matters: onCreate opens the DAO and registers the
 * local status receiver, onCreateView finds the views, and onActivityCreated wires the action bar
 * and the listeners that use both. Refresh and retry start QuinielaSyncTask, whose status
 * broadcasts drive QuinielaStatusReceiver to switch the progress, error and list views. The
 * selected index is saved on pause and applied again on the next navigation callback.
 */
package com.sylarel.quinielasmexico.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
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
import com.sylarel.quinielasmexico.adapter.SpinnerAdapter;
import com.sylarel.quinielasmexico.contentproviders.QuinielaContentProvider;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.SessionPreferences;
import com.sylarel.quinielasmexico.database.StatusBroadcaster;
import com.sylarel.quinielasmexico.models.MatchDetail;
import com.sylarel.quinielasmexico.models.TeamName;
import com.sylarel.quinielasmexico.sync.QuinielaSyncTask;
import com.mapsaurus.paneslayout.FragmentLauncher;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@SuppressLint("InlinedApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class QuinielaFragment 
  extends Fragment 
  implements ActionBar.OnNavigationListener {
  
  AdView adView;
  ProgressBar progressBar;
  SwipeRefreshLayout swipeRefresh;
  ActionBar actionBar;
  StatusBroadcaster statusBroadcaster;
  Activity activity;
  TextView cursorText, errorText;
  LinearLayout errorLayout;
  /**
   * The date_created value of the current navigation item, bound into selection when the list is
   * queried.
   */
  String selectedQuiniela;
  QuinielaDao dbHelper;
  private StickyListHeadersListView listView;
  private View rootView;
  private SpinnerAdapter navigationAdapter;
  /**
   * TeamName entries, one per stored date in cursor order; navigation positions index straight
   * into this list.
   */
  ArrayList quinielaNames;
  /**
   * Shared by loadNavigationItems and queryQuinielas; each closes it before returning.
   */
  private Cursor cursor;
  /**
   * One placeholder, filled with the selected date by queryQuinielas.
   */
  String selection = "date_created=?";
  String sortOrder = "quiniela_type ASC,orders ASC,localteam_name ASC";
  private SessionPreferences preferences;
  private Button retryButton;
  private AdRequest adRequest;
  private QuinielaStatusReceiver statusReceiver;
  private MatchesAdapter listAdapter;
  /**
   * The last sync task started by refresh or retry; each start replaces it.
   */
  QuinielaSyncTask loadTask = null;
  
  /**
   * Fragments need a public no-argument constructor so the framework can recreate them.
   */
  public QuinielaFragment(){}
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A retained fragment outlives its activity: take the one it is attached to now.
    activity = getActivity();
    // Every step below uses views from onCreateView and objects built in onCreate.
    if(activity != null)
    {
      // The host must be HomeActivity; any other activity fails this cast.
      actionBar = ((HomeActivity)activity).getSupportActionBar();
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setTitle(getResources().getString(R.string.quinielas));
      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
      swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, 
                                  android.R.color.holo_green_light, 
                                  android.R.color.holo_orange_light, 
                                  android.R.color.holo_red_light);
      // adRequest is built in onCreate, which runs before this method.
      adView.loadAd(adRequest);
      // A fresh list on every activity creation; a retained instance refills it through
      // loadNavigationItems below when dates exist.
      quinielaNames = new ArrayList();
      
      // With no stored quinielas the title mode stays, and the list waits for a
      // "quiniela_fragment" broadcast, which switches to list mode and loads the dates.
      if(dbHelper.countQuinielas() != 0)
      {
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
        loadNavigationItems();
      }
      
      // SwipeRefresh Listener
      swipeRefresh.setOnRefreshListener(new QuinielaRefreshListener(this));
      
      // Try again Button Click Listener
      retryButton.setOnClickListener(new QuinielaRetryClickListener(this));
      
      // Quiniela Item Click Listener
      listView.setOnItemClickListener(new QuinielaItemClickListener(this));
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    preferences = new SessionPreferences(activity);
    dbHelper = new QuinielaDao(activity);
    dbHelper.open();
    statusBroadcaster = new StatusBroadcaster(activity);
    
    // Create Ad Request.
    adRequest = new AdRequest.Builder().build();
    
    // Register a receiver to listen status broadcasts
    IntentFilter statusFilter = new IntentFilter("com.sylarel.quinielasmexico.BROADCAST");
    statusFilter.addCategory(Intent.CATEGORY_DEFAULT);
    statusReceiver = new QuinielaStatusReceiver(this);
    // Local broadcasts stay within this app's process; onDestroy removes this registration.
    LocalBroadcastManager.getInstance(activity).registerReceiver(statusReceiver, statusFilter);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, 
                           ViewGroup parent, 
                           Bundle savedInstanceState) {
    // The bellow line will make sure that orientation change does not recreate the page
    setRetainInstance(true);
    
    // attachToRoot is false because the fragment manager adds the view to parent itself.
    rootView = inflater.inflate(R.layout.fragment_quiniela, parent, false);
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
  public void onDestroy() {
    // Unregister the receiver if it exists
    if(statusReceiver != null)
    {
      LocalBroadcastManager.getInstance(activity).unregisterReceiver(statusReceiver);
      statusReceiver = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onNavigationItemSelected(int itemPosition, long itemId) {
    // When the saved-index flag is set, itemPosition is ignored: the stored index is selected and
    // shown, then clearQuinielaIndex is called.
    if(preferences.preferences.getBoolean("IsQuinielaIndexExist", false))
    {
      int index = preferences.preferences.getInt("quiniela_index", 0);
      // An index past the end falls back to the first date; for example a saved 3 with only two
      // dates selects 0.
      if(index < quinielaNames.size())
      {
        actionBar.setSelectedNavigationItem(index);
        selectedQuiniela = ((TeamName)quinielaNames.get(index)).title;
        showQuinielas(selectedQuiniela);
        preferences.clearQuinielaIndex();
      }
      else
      {
        actionBar.setSelectedNavigationItem(0);
        selectedQuiniela = ((TeamName)quinielaNames.get(0)).title;
        showQuinielas(selectedQuiniela);
        preferences.clearQuinielaIndex();
      }
    }
    else
    {
      selectedQuiniela = ((TeamName)quinielaNames.get(itemPosition)).title;
      showQuinielas(selectedQuiniela);
    }
    // Returning false reports the navigation event as not consumed.
    return false;
  }

  @Override
  public void onPause() {
    super.onPause();
    // getSelectedNavigationIndex gives -1 when nothing is selected, as in standard mode; that case
    // is stored as 0.
    int index = actionBar.getSelectedNavigationIndex();
    if(index < 0)
      preferences.saveQuinielaIndex(0);
    else
      preferences.saveQuinielaIndex(index);
  }
  
  final void loadNavigationItems()
  {
    quinielaNames.clear();
    // Column 0 of each row is a quiniela date, wrapped in one TeamName.
    cursor = dbHelper.getQuinielaDates();
    if(cursor.getCount() > 0)
    {
      if(cursor.moveToFirst())
      {
        do {
          quinielaNames.add(new TeamName(cursor.getString(0)));
        }while(cursor.moveToNext());
      }
    }
    cursor.close();
    // A new adapter is built on every reload, so the spinner reflects the current list.
    navigationAdapter = new SpinnerAdapter(activity, quinielaNames);
    actionBar.setListNavigationCallbacks(navigationAdapter, this); 
  }
  
  final void showQuinielas(String dateCreated)
  {
    // The first call creates listAdapter; later calls swap items in the same adapter, so
    // listAdapter stays the one openQuiniela reads match status from.
    if (listView.getAdapter() == null)
    {
      List listItems = queryQuinielas(dateCreated);
      listAdapter = new MatchesAdapter(activity, listItems);
      listView.setAdapter(listAdapter);
    }
    else
    {
      List listItems = queryQuinielas(dateCreated);
      ((MatchesAdapter)listView.getAdapter()).replaceItems(listItems);
    }
  }
  
  private List queryQuinielas(String dateCreated)
  {
    List items = new ArrayList();
    String[] selectionArgs = { dateCreated };
    // Rows for one date, sorted by quiniela type, then order, then local team name.
    cursor = activity.getContentResolver().query(QuinielaContentProvider.CONTENT_URI,
                                                 AppUtils.quinielaColumns,
                                                 selection,
                                                 selectionArgs, 
                                                 sortOrder);
    if(cursor.moveToFirst())
    {
      do {
        // Indices refer to positions in AppUtils.quinielaColumns; columns 13 and 14 must hold
        // integer text, or parseInt throws NumberFormatException.
        items.add(new MatchDetail(cursor.getString(0), cursor.getString(11), cursor.getString(12), 
                                  Integer.parseInt(cursor.getString(13)), Integer.parseInt(cursor.getString(14)), 
                                  cursor.getString(4), cursor.getString(6), cursor.getString(7), 
                                  cursor.getString(15), cursor.getString(21), cursor.getString(22), 
                                  cursor.getString(23), cursor.getString(24), cursor.getString(25), 
                                  cursor.getString(26), cursor.getString(27)));
      }while(cursor.moveToNext());
    }
    cursor.close();
    return items;
  }
  
  public void openQuiniela(ListView l, int position)
  {
    if(activity != null)
    {
      // The row id becomes the last path segment of the event URI.
      long itemId = l.getAdapter().getItemId(position);
      String matchStatus = listAdapter.getStatus(position);
      String matchSchedule = listAdapter.getScheduledStatus(position);
      
      // Open the event for finished matches or when the status differs from the scheduled one
      if(matchStatus.equals("FT") || !matchStatus.equals(matchSchedule))
      {
        // For example, item id 42 gives CONTENT_URI followed by "/42".
        String eventSelectedItem = QuinielaContentProvider.CONTENT_URI + "/" + itemId;
        EventFragment eventFragment = new EventFragment();
        Bundle arguments = new Bundle();
        arguments.putString("event", "quiniela");
        arguments.putString("vnd.android.cursor.item/quiniela", eventSelectedItem);
        eventFragment.setArguments(arguments);
        FragmentActivity fragmentActivity = getActivity();
        // The event screen opens only when the host implements FragmentLauncher; otherwise the
        // click has no effect.
        if (fragmentActivity != null && fragmentActivity instanceof FragmentLauncher) 
        {
          ((FragmentLauncher) fragmentActivity).addFragment(this, eventFragment);
        }
      }
    }
  }
}
