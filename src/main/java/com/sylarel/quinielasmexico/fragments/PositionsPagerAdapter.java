/*
 * Supplies the three standings pages, Total, Local and Visitor, for the PositionsFragment pager.
 * Each page is a QuinielaListFragment built from a type string and the fragment's current
 * selectedLeague. refresh together with POSITION_NONE makes the pager rebuild every page, so a
 * newly chosen league takes effect.
 */
package com.sylarel.quinielasmexico.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sylarel.quinielasmexico.R;

public final class PositionsPagerAdapter extends FragmentStatePagerAdapter {
	
	final PositionsFragment fragment;

	public PositionsPagerAdapter(PositionsFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}
	
    public final void refresh() {
        notifyDataSetChanged();
    }
 
    @Override
    public final int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged discard and recreate the pages
        // instead of keeping the old ones.
        return POSITION_NONE;
    }
    
	@Override
	public final Fragment getItem(int position) {

		Fragment fragment = null;

		switch (position) {			
		case 0:
			// Total
			fragment = QuinielaListFragment.newInstance("Total", this.fragment.selectedLeague);
			break;
		case 1:
			// Local
			fragment = QuinielaListFragment.newInstance("Local", this.fragment.selectedLeague);
			break;
		case 2:
			// Visitor
			fragment = QuinielaListFragment.newInstance("Visitor", this.fragment.selectedLeague);
			break;
		// Any position above 2 falls back to Total, although getCount limits positions to 0
		// through 2.
		default:
			// Total
			fragment = QuinielaListFragment.newInstance("Total", this.fragment.selectedLeague);
			break;

		}
		return fragment;
	}

	@Override
	public final CharSequence getPageTitle(int position) {

		String title = null;

		switch (position) {		
		case 0:
			title = this.fragment.getResources().getString(R.string.total);
			break;
		case 1:
			title = this.fragment.getResources().getString(R.string.local);
			break;
		case 2:
			title = this.fragment.getResources().getString(R.string.visitor);
			break;
		}

		// Positions outside 0 through 2 return a null title.
		return title;
	}

	@Override
	public final int getCount() {
		return 3;
	}

}
