/*
 * Hosts the login screen and holds the state its login and forgot-password flows share across
 * threads. LoginClickListener copies the form values into email and password. LoginTask then runs
 * in the background and waits on awaitingResponse, while the Volley listeners fill response or
 * loginResult and clear that flag. onCreate runs before onCreateView, which finds the buttons, and
 * onActivityCreated then attaches the listeners to them. The "activity" argument decides whether
 * MainActivity or HomeActivity supplies the action bar.
 */
package com.sylarel.quinielasmexico.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.activities.HomeActivity;
import com.sylarel.quinielasmexico.activities.MainActivity;
import com.sylarel.quinielasmexico.database.EmailValidator;
import com.sylarel.quinielasmexico.database.NetworkDialogs;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.SessionPreferences;
import com.sylarel.quinielasmexico.database.SyncStatusStore;

import org.json.JSONObject;

public class LoginFragment extends Fragment {

	private View rootView;
	static String TAG = LoginFragment.class.getSimpleName();
	EditText emailInput, passwordInput;
	private Button loginButton, passwordButton;
	EmailValidator validator = new EmailValidator();
	Activity activity;
	private ActionBar actionBar;
	SyncStatusStore userStore;
	SessionPreferences sessionPrefs;
	QuinielaDao dbHelper;
	NetworkDialogs networkHelper = new NetworkDialogs();
	private String activityName;
	/**
	 * Written by Volley listener callbacks and polled by LoginTask on a background thread;
	 * volatile makes each write visible to the polling loop without locking.
	 */
	volatile boolean awaitingResponse = true;
	/**
	 * Tag under which the login request is added to the application's request queue.
	 */
	String requestTag = "login_string_req";	
	JSONObject response = null;
	/**
	 * Set to "success", "loginerror" or "jerror" by LoginTask and the Volley listeners; LoginTask
	 * returns it whenever the network was available.
	 */
	String loginResult = null;
	ProgressDialog progressDialog;
	String lastResult = null;
	String email, password;
	
	// Called by the forgot-password listeners; releases ForgotPasswordTask's wait.
	final void onResponseReceived() {
		awaitingResponse = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // A retained fragment outlives its activity: take the one it is attached to now.
	    activity = getActivity();
	    progressDialog = new ProgressDialog(activity);
	    // Any value other than "main" is taken to mean the host is a HomeActivity, and the cast
	    // relies on that.
	    if(activityName.equals("main")) {
	    	actionBar = ((MainActivity) activity).getSupportActionBar();	
	    }
	    else {
	    	actionBar = ((HomeActivity) activity).getSupportActionBar();
	    }
	    actionBar.setDisplayShowTitleEnabled(true);
	    actionBar.setTitle(getResources().getString(R.string.login));
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	    loginButton.setOnClickListener(new LoginClickListener(this));
	    passwordButton.setOnClickListener(new PasswordClickListener(this));
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
		// The caller must supply arguments holding an "activity" string, since onActivityCreated
		// compares it with "main".
		Bundle args = getArguments();
		activityName = args.getString("activity");
		activity = getActivity();
		userStore = new SyncStatusStore(activity);
		sessionPrefs = new SessionPreferences(activity);
		dbHelper = new QuinielaDao(activity);
		dbHelper.open();
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Retained across configuration changes, so the stores and database helper from
		// onCreate are kept, while the views are re-inflated.
		setRetainInstance(true);
		rootView = inflater.inflate(R.layout.fragment_login, container, false);
		emailInput = (EditText) rootView.findViewById(R.id.loginEmail);
		passwordInput = (EditText) rootView.findViewById(R.id.loginPassword);
		loginButton = (Button) rootView.findViewById(R.id.btn_login);
		passwordButton = (Button) rootView.findViewById(R.id.btn_password);
		return rootView;		
	}
}
