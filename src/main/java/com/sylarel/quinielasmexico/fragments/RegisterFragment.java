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

/**
 * Registration fragment class uses a volley http post method
 * to send the data to the server and get the response and
 * display the appropriate message to the end user.
 * 
 */
public class RegisterFragment extends Fragment {

  Activity activity;
  ProgressDialog progressDialog;
  private Button registerButton;
  private ActionBar actionBar;
  EditText emailField, passwordField, retypePasswordField;
  EmailValidator validator = new EmailValidator();
  String email, password, retypePassword;
  NetworkDialogs networkChecker = new NetworkDialogs();
  static String TAG = RegisterFragment.class.getSimpleName();
  /**
   * RegisterTask's background loop polls this flag, and the Volley listeners clear it.
   */
  volatile boolean waitingForResponse = true;
  /**
   * Tag passed with the request to the application's request queue.
   */
  String requestTag = "register_string_req";
  /**
   * Set by RegisterResponseListener. It stays null when no parsable reply arrived.
   */
  JSONObject response = null;
  String result = null;
  private View rootView;
  private String activityName;
  SyncStatusStore userStore;
  SessionPreferences preferences;
  QuinielaDao dbHelper;
  
  public RegisterFragment(){}
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A retained fragment outlives its activity: take the one it is attached to now.
    activity = getActivity();
    // One dialog per activity, reused for every registration attempt.
    progressDialog = new ProgressDialog(activity);
    // "main" selects MainActivity. Any other value casts the host to HomeActivity, so the argument
    // must match the real host.
    if(activityName.equals("main"))
      actionBar = ((MainActivity)activity).getSupportActionBar();
    else
      actionBar = ((HomeActivity)activity).getSupportActionBar();
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setTitle(getResources().getString(R.string.register));
    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    
    // Register Button Click Listener
    registerButton.setOnClickListener(new RegisterClickListener(
                                        this));
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(false);
    // The "activity" argument must be set before the fragment is created; a missing value fails in
    // onActivityCreated.
    activityName = getArguments().getString("activity");
    activity = getActivity();
    userStore = new SyncStatusStore(activity);
    preferences = new SessionPreferences(activity);
    dbHelper = new QuinielaDao(activity);
    // The DAO stays open so that RegisterTask can store the new login through it.
    dbHelper.open();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, 
                           ViewGroup parent, 
                           Bundle savedInstanceState) {
    // The bellow line will make sure that orientation change does not recreate the page
    setRetainInstance(true);
    
    // attachToRoot is false because the fragment manager attaches the view.
    rootView = inflater.inflate(R.layout.fragment_register, parent, false);
    emailField = (EditText) rootView.findViewById(R.id.registerEmail);
    passwordField = (EditText) rootView.findViewById(R.id.registerPassword);
    retypePasswordField = (EditText) rootView.findViewById(R.id.registerReTypePassword);
    registerButton = (Button) rootView.findViewById(R.id.btn_register);
    return rootView;
  }
}
