/*
 * Lists a match's events as rows with the minute in the middle and the player text on the local or
 * visitor side, with a goal, red card or yellow card icon beside it. getView copies the row's
 * fields into instance fields, reuses or builds an EventViewHolder, then fills one side and blanks
 * the other, so recycled rows never show stale text or icons. Rows alternate between two
 * background colours.
 */
package com.sylarel.quinielasmexico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.models.MatchRecord;

import java.util.List;

/**
 * Shows one MatchRecord per row as a match event. Rows whose team is "localteam" fill the left
 * player column; all others fill the right one.
 */
public final class EventAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private final List				items;
	private int						layoutResId;
	/**
	 * Per-row copies refreshed at the start of each getView call; they describe only the row being
	 * bound.
	 */
	private String eventType;
	private String team;
	private String minute;
	private String result;
	private String playerName;
	/**
	 * Written into the unused side's text view to clear it.
	 */
	private String emptyText ="" ;
	public EventAdapter( Context context, List items) {
		super(context,R.layout.event_list_item, items);
		inflater = LayoutInflater.from(context);
		this.items = items;
		layoutResId =R.layout.event_list_item ;
			
	}
	


	/**
	 * Counts the same list that was passed to ArrayAdapter.
	 */
	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * id must parse as a long, or this throws NumberFormatException.
	 */
	public final long getItemId(int position) {
		return Long.parseLong(((MatchRecord) items.get(position)).id);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		EventViewHolder holder;
		this.team = ((MatchRecord) items.get(position)).team;

		
		this.eventType = ((MatchRecord) items.get(position)).eventType;
		this.result = ((MatchRecord) items.get(position)).result;
		this.minute = String.valueOf(((MatchRecord) items.get(position)).minute);
		this.playerName = String.valueOf(((MatchRecord) items.get(position)).playerName);
		
		// A new row builds its holder once; a recycled row takes it from the view's tag. Both
		// paths point the three views' tags at the current MatchRecord.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new EventViewHolder();
	
			
			holder.minuteView = ((TextView) convertView.findViewById(R.id.event_minute));
			holder.localPlayerView = ((TextView) convertView.findViewById(R.id.localteam_playername));
			holder.visitorPlayerView = ((TextView) convertView.findViewById(R.id.visitorteam_playername));
			convertView.setTag(holder);
			 holder.minuteView.setTag(items.get(position));
			 holder.localPlayerView.setTag(items.get(position));
			 holder.visitorPlayerView.setTag(items.get(position));

		} else {
			holder = (EventViewHolder) convertView.getTag();
		    holder.minuteView.setTag(items.get(position));
		    holder.localPlayerView.setTag(items.get(position));
			holder.visitorPlayerView.setTag(items.get(position));
		}
		
		 // A null team or event type throws here. Any team but "localteam" goes to the visitor
		 // side.
		 if (this.team.equals("localteam")){
			 
			 // Any event type other than "goal" or "redcard" shows the yellow card. On the local
			 // side the icon sits at the end of the text; the visitor's icon is cleared so a
			 // recycled row drops it.
			 if (this.eventType.equals("goal")){
				 holder.localPlayerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.soccer_ball, 0);
				 holder.visitorPlayerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			 }else if(this.eventType.equals("redcard")){
				 holder.localPlayerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_card, 0);
				 holder.visitorPlayerView.setCompoundDrawablesWithIntrinsicBounds(0, 0,  0, 0);
			 }else{
				 holder.localPlayerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yellow_card, 0);
				 holder.visitorPlayerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			 }
			
			// Minute 23 is shown as "23'".
			holder.minuteView.setText(new StringBuilder().append(this.minute).append("'").toString());
			// Result and player are joined with no separator, e.g. "[1-0]" and "E. Rios" give
			// "[1-0]E. Rios".
			holder.localPlayerView.setText(new StringBuilder().append(this.result).append(this.playerName).toString());
			holder.visitorPlayerView.setText(this.emptyText);
			
		 } else {
			 
			 // Mirror of the local branch: the icon goes before the visitor's text and the local
			 // side is cleared.
			 if (this.eventType.equals("goal")){
				 holder.localPlayerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
				 holder.visitorPlayerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.soccer_ball, 0, 0, 0);
			 }else if(this.eventType.equals("redcard")){
				 holder.localPlayerView.setCompoundDrawablesWithIntrinsicBounds(0, 0,  0, 0);
				 holder.visitorPlayerView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.red_card,0, 0, 0);
			 }else{
				 holder.localPlayerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				 holder.visitorPlayerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yellow_card, 0, 0, 0);
			 }
			
			holder.minuteView.setText(new StringBuilder().append(this.minute).append("'").toString());
			holder.localPlayerView.setText(this.emptyText);
			holder.visitorPlayerView.setText(new StringBuilder().append(this.result).append(this.playerName).toString());
		}
			// Positions 0, 2, 4 use list_bg_even and 1, 3, 5 use list_bg_odd; this is set on every
			// bind because rows are recycled.
			if (position % 2 == 0) {
  	      convertView.setBackgroundResource(R.color.list_bg_even); 
  		} else { 
  			convertView.setBackgroundResource(R.color.list_bg_odd);
  		}
		return convertView;
	}
}
