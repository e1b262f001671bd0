package com.mivarix.paneslayout;

import android.support.v4.app.Fragment;

/**
 * Implemented by the activity that shows the screens: the fragment "from" asks it to show "next".
 */
public interface FragmentLauncher {

	void addFragment(Fragment from, Fragment next);
}
