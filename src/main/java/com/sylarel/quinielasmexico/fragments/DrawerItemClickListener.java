/*
 * Forwards each tap on a drawer row to NavigationDrawerFragment.selectItem with the row position,
 * which selectItem uses as its switch case and as the index into its item list.
 */
package com.sylarel.quinielasmexico.fragments;

import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	
	final NavigationDrawerFragment navDrawerFragment;
	
	DrawerItemClickListener(
			NavigationDrawerFragment navigationDrawerFragment) { 
		navDrawerFragment = navigationDrawerFragment;
	}

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        navDrawerFragment.selectItem(position);
    }
}
