/*
 * Backs the drawer list with one text row per RoundEntry, showing its name; item ids are simply
 * the positions.
 */
package com.sylarel.quinielasmexico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.models.RoundEntry;

import java.util.ArrayList;

public final class DrawerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	public DrawerAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		// Reads the caller's list directly, so items added to it are counted once the list is
		// redrawn.
		return items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		int pos = position;
		// Reuses a recycled row when one is given; a new one is inflated without a parent.
		if (convertView == null) {
	          LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	          convertView = inflater.inflate(R.layout.drawer_list_item, null);
	        }
		  
		TextView engName = (TextView)convertView.findViewById(R.id.title);
		  // Every item must be a RoundEntry, or the cast throws ClassCastException.
		  engName.setText(((RoundEntry)this.items.get(pos)).name);
		return convertView;
	}
}
