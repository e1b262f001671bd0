package com.sylarel.quinielasmexico.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.activities.HomeActivity;
import com.sylarel.quinielasmexico.adapter.DrawerAdapter;
import com.sylarel.quinielasmexico.database.CancelOnlyDialogListener;
import com.sylarel.quinielasmexico.database.LogoutListener;
import com.sylarel.quinielasmexico.database.NetworkDialogs;
import com.sylarel.quinielasmexico.database.SessionPreferences;
import com.sylarel.quinielasmexico.models.RoundEntry;
import com.sylarel.quinielasmexico.sync.PlaySyncTask;
import com.sylarel.quinielasmexico.sync.PositionSyncTask;
import com.mapsaurus.paneslayout.FragmentLauncher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drawer menu. List positions map to screens in selectItem, and the last one or two entries depend
 * on login state in onCreate.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class NavigationDrawerFragment extends Fragment {
	
	private ArrayList items;
	private TypedArray icons;
	private SessionPreferences session;
	private HashMap userData;
	private String userId;
	private PlaySyncTask userTask = null;
	private PositionSyncTask dataTask;
    // Used to store the associated activity
    private Activity activity;
    // titles of the entries
 	private String[] titles;
 	// reference to the ListView from the layout
 	private ListView listView;
 	// the adapter
 	private DrawerAdapter adapter;
    private View rootView;

    
    public NavigationDrawerFragment() {
    	dataTask=null;
    }
    
    /**
     * Adds the fragment only when the host activity is a FragmentLauncher; otherwise nothing is
     * shown.
     */
    private void showFragment(Fragment fragment) {
        Activity activity = this.getActivity();
        if (activity != null && activity instanceof FragmentLauncher) {
            FragmentLauncher launcher = (FragmentLauncher) activity;
            launcher.addFragment(this, fragment);
        }
        
    }
    
	/* The code within the selectItem method is executed when the user selects an item on the ListView. 
	 * This code swaps the fragment displayed in the main content view based on the selected item.
	 */
	public final void selectItem(int position) {
		// update the main content by replacing fragments
		Fragment fragment = null;
	   
		// Positions follow the items built in onCreate: 0 to 5 are fixed screens, 6 is login or
		// logout, and 7 is register, listed only when logged out.
		switch (position) {
 		case 0:
 			fragment = new QuinielaFragment();
 			break;
 		case 1:
 			// The play sync needs the stored user id, so it only starts for a logged-in user.
 			// PlayFragment opens either way.
 			if(session.isLoggedIn()){
	 			userData = session.getUserData();
		    	userId = (String) userData.get("id"); 
		    	
		    	// execute the background task 
				userTask = new PlaySyncTask(activity, userId);
				// run in parallel on the thread pool where available
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			    	// On API 11 and up this runs on the shared thread pool, so it does not queue
			    	// behind other AsyncTasks on the serial executor.
			    	userTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			    } else {
			    	userTask.execute();
			    }
 			}
 		    fragment = new PlayFragment();
 			break;
 		case 2:
 			fragment = new QuinielaFragment2();
 			break;
 		case 3:
 			fragment = new ResultsFragment();
 			break;
 		case 4:
			fragment = new CalendarFragment();
 			break;
 		case 5:
			// Starts the positions refresh and opens PositionsFragment without waiting for it to
			// finish.
			dataTask = new PositionSyncTask(activity);
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    	dataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    } else {
		    	dataTask.execute();
		    }
 			fragment = new PositionsFragment();
 			break;
 		case 6:
 			Bundle loginBundle; 			
 			
 			// Logout when logged in, login otherwise, matching the entry chosen in onCreate.
 			// Neither path assigns fragment.
 			if (session.isLoggedIn()) {
 				NetworkDialogs networkHelper=new NetworkDialogs();
 				String title = getResources().getString(R.string.alert_title);
 				String message = getResources().getString(R.string.alert_logout);
 				// popup dialog asking the user to confirm the logout
 				new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
 						.setPositiveButton(activity.getResources().getString(R.string.yes),
 								new LogoutListener(networkHelper, activity))
 						.setNegativeButton(activity.getResources().getString(R.string.no),
 								new CancelOnlyDialogListener(networkHelper)).show();
 				
 			} else {
 				loginBundle = new Bundle();
 				loginBundle.putString("activity", "home");
 				LoginFragment loginFragment = new LoginFragment();
 				loginFragment.setArguments(loginBundle);
 				showFragment(loginFragment);
 			}
 			break;
 		case 7:
 			Bundle registerBundle; 	
 			registerBundle = new Bundle();
			registerBundle.putString("activity", "home");
			RegisterFragment registerFragment = new RegisterFragment();
			registerFragment.setArguments(registerBundle);
			showFragment(registerFragment);
 			break;
 		default:
 			fragment = new QuinielaFragment();
		
	    	}
		
	    // For cases 6 and 7, fragment is still null here.
	    showFragment(fragment);
	    
	    // update selected item and title
	    listView.setItemChecked(position, true);
	    listView.setSelection(position);
	    ((HomeActivity) activity).setTitle(((RoundEntry) items.get(position)).name);
 		
	}
	

	@Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained fragment outlives its activity: take the one it is attached to now.
        activity = getActivity();
        if (activity != null) {
   
            // set adapter and click listener
        	adapter = new DrawerAdapter(activity, items);
            // The ListView exists only after onCreateView, so the adapter and click listener are
            // attached here.
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new DrawerItemClickListener(this));
            
            // mark the first item as selected on startup
            listView.setItemChecked(0, true);
            listView.setSelection(0);
            
        }
        
    }


	@Override
    // A fragment gets created only once during its lifetime in the onCreate callback.
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        session = new SessionPreferences(activity);

        // Initialization from strings.xml
        titles = getResources().getStringArray(R.array.nav_drawer_items);
        // Icons come from a typed array parallel to titles. It must be recycled once the ids are
        // read.
        icons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        
        // Adding menu items to ArrayList
        items = new ArrayList();
        items.add(new RoundEntry(titles[0], icons.getResourceId(0, -1)));
        items.add(new RoundEntry(titles[1], icons.getResourceId(1, -1)));
        items.add(new RoundEntry(titles[2], icons.getResourceId(2, -1)));
        items.add(new RoundEntry(titles[3], icons.getResourceId(3, -1)));
        items.add(new RoundEntry(titles[4], icons.getResourceId(4, -1)));
        items.add(new RoundEntry(titles[5], icons.getResourceId(5, -1)));
        // check whether the user is logged in to decide on login/logout/register items in the menu
        if (session.isLoggedIn()) {
            // Logged in gives one logout entry (titles[7]). Logged out gives login and register
            // (titles[8], reusing icon 6). The list is built once, so a later login change does
            // not rebuild it here.
            items.add(new RoundEntry(titles[7], icons.getResourceId(7, -1)));
        } else {
            items.add(new RoundEntry(titles[6], icons.getResourceId(6, -1)));
            items.add(new RoundEntry(titles[8], icons.getResourceId(6, -1)));
        }
        
        // Recycle the typed array
        icons.recycle();
        
    }
	
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retained across configuration changes, so onCreate and the menu list are not rebuilt on
        // rotation.
        setRetainInstance(true); // Change to "false" to destroy it with the caller activity
        rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        // Get reference to the ListView view from the layout
        listView = (ListView) rootView.findViewById(R.id.list_menu);
        return rootView;
        
    }


}
