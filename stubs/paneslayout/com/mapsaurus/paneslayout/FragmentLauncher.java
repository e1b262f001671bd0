package com.mapsaurus.paneslayout;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the panes layout library's interface, which no registry serves: implemented by the
 * activity that shows the screens, the fragment "from" asks it to show "next".
 */
public interface FragmentLauncher {

	void addFragment(Fragment from, Fragment next);
}
