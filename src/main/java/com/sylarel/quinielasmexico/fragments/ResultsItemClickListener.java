/*
 * Forwards a tap on the results list to ResultsFragment.openEvent with the tapped position. The id
 * argument is ignored because openEvent asks the adapter for the id itself.
 */
package com.sylarel.quinielasmexico.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ResultsItemClickListener implements AdapterView.OnItemClickListener {

	final ResultsFragment fragment;
	
	ResultsItemClickListener(final ResultsFragment fragment) {
		
		this.fragment = fragment;
		
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		fragment.openEvent((ListView)parent, position);
		
	}
}
