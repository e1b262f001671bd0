/*
 * Spinner adapter over a list of TeamName items that shows each title in spinner_list_item; item
 * ids are positions, and a view the spinner passes back is reused.
 */
package com.sylarel.quinielasmexico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.models.TeamName;

import java.util.ArrayList;

/**
 * Shows each TeamName's title, using the same layout for the closed spinner and its drop-down
 * list.
 */
public final class SpinnerAdapter extends BaseAdapter {
	private ArrayList items;
	private Context context;
	/**
	 * Shared by both view methods and reset on every call, so it refers only to the view last
	 * bound.
	 */
	private TextView textView;

	public SpinnerAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context = context;
	}

	public final int getCount() {
		return this.items.size();
	}

	

	/**
	 * Same binding as getView: reuse the given view or inflate a new one without a parent, then
	 * set txtTitle from the item at i, which must be a TeamName.
	 */
	public final View getDropDownView(int i, View view, ViewGroup viewgroup) {
		
		
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.spinner_list_item, null);
            }
		
        textView = (TextView) view.findViewById(R.id.txtTitle);  
        textView.setText(((TeamName) this.items.get(i)).title);
		return view;
	}

	public final Object getItem(int i) {
		return this.items.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		  
		  if (view == null) {
	          LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	          view = inflater.inflate(R.layout.spinner_list_item, null);
	        }
		  
	        textView = (TextView) view.findViewById(R.id.txtTitle);  
	        textView.setText(((TeamName) this.items.get(i)).title);
		return view;
	}
}
