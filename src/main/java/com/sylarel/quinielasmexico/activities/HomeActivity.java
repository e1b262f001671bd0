package com.sylarel.quinielasmexico.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mapsaurus.paneslayout.FragmentLauncher;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.fragments.NavigationDrawerFragment;
import com.sylarel.quinielasmexico.fragments.QuinielaFragment;
import com.sylarel.quinielasmexico.rating.AppRater;

/**
 * Main screen: the drawer (NavigationDrawerFragment) beside the content frame, which opens on the
 * quinielas and shows whatever screen a fragment asks for.
 */
public class HomeActivity extends SherlockFragmentActivity implements FragmentLauncher {

	private DrawerLayout drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, new NavigationDrawerFragment())
					.replace(R.id.content_frame, new QuinielaFragment())
					.commit();
		}
		AppRater.showIfNeeded(this);
	}

	/**
	 * The drawer passes null after showing login or register itself, or the logout dialog.
	 */
	@Override
	public void addFragment(Fragment from, Fragment next) {
		if (next == null) {
			return;
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, next)
				.addToBackStack(null)
				.commit();
		// The new screen registers its receiver now, before the sync started for it can reply.
		getSupportFragmentManager().executePendingTransactions();
		drawerLayout.closeDrawers();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.action_settings);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			drawerLayout.openDrawer(findViewById(R.id.menu_frame));
		} else {
			startActivity(new Intent(this, SettingsActivity.class));
		}
		return true;
	}
}
