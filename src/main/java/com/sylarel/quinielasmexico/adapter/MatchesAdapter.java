/*
 * Binds a list of MatchDetail objects to match rows and group headers for a sticky-header list.
 * Each row shows team names, the score, a status or date label, and a live animation. getView
 * copies the row's values into adapter fields, then builds or reuses a MatchViewHolder. It then
 * sets visibility and text by comparing matchStatus with scheduleTime and with a fixed set of
 * status codes. Headers reuse a MatchHeaderHolder the same way. replaceItems swaps the contents of
 * the shared backing list and asks the list to redraw.
 */
package com.sylarel.quinielasmexico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.models.MatchDetail;
import com.sylarel.quinielasmexico.views.AnimatedGifImageView;
import com.sylarel.quinielasmexico.views.ImageScaleMode;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Match list grouped under sticky headers keyed and labelled by MatchDetail.groupName.
 * scheduleTime holds the status value for an unplayed match.
 */
public final class MatchesAdapter extends ArrayAdapter implements StickyListHeadersAdapter {

	/**
	 * Built from the constructor's context and used to inflate both rows and headers.
	 */
	private LayoutInflater inflater;
	private String header;
	/**
	 * Scratch copies of the row being bound. Every getView or getHeaderView call overwrites them,
	 * so they hold only the last row or header bound.
	 */
	private String visitorTeamName;
	private String localTeamName;

	private String localTeamAbbr;
	private String visitorTeamAbbr;
	private String localGoals;
	private String visitorGoals;
	private String matchStatus;
	private String scheduledStatus;
	private String matchDateTime;
	private String localPenalties;
	private String visitorPenalties;

	/**
	 * The same list object handed to ArrayAdapter, so in-place changes here are what the
	 * superclass sees too.
	 */
	private final List items;
	private int layoutResId;
	private Context context;


	public MatchesAdapter(Context context, List detail) {
        super(context, R.layout.quiniela_list_item, detail);
        this.inflater = LayoutInflater.from(context);
        this.items = detail;
		this.layoutResId = R.layout.quiniela_list_item;
		this.context = context;
    }
	
	/**
	 * Comparing getStatus with getScheduledStatus for the same position shows whether the match is
	 * unplayed; getView uses the same test to hide the score.
	 */
	public final String getStatus(int position) {
		return ((MatchDetail) this.items.get(position)).matchStatus;
	}
	
	/**
	 * clear() runs before addAll(), so passing the adapter's own backing list would leave it
	 * empty.
	 */
	public final void replaceItems(List list){
        this.items.clear();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }
	
	public final String getScheduledStatus(int position) {
		return ((MatchDetail) this.items.get(position)).scheduleTime;
	}

	@Override
    public final int getCount() {
        return this.items.size();
    }

	@Override
	public final long getHeaderId(int position) {
		// Rows with an equal groupName share a header only if they are adjacent. groupName must not
		// be null.
		return ((MatchDetail) this.items.get(position)).groupName.hashCode();
	}

	@Override
	public final View getHeaderView(int position, View convertView, ViewGroup parent) {
		// The text comes from groupName, the same value whose hash is the header id, so the label
		// matches the grouping.
		this.header = ((MatchDetail) this.items.get(position)).groupName;
		// A null convertView means a new header must be built. Otherwise its tag already holds a
		// MatchHeaderHolder.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.quiniela_header, null);
			MatchHeaderHolder dateHolder = new MatchHeaderHolder();
			dateHolder.headerLabel = (TextView) convertView.findViewById(R.id.quiniela_header);
			convertView.setTag(dateHolder);
		}
		MatchHeaderHolder holder = (MatchHeaderHolder) convertView.getTag();
		holder.headerLabel.setText(this.header);
		return convertView;
	}

	@Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The string id is parsed as a long, e.g. "1024" gives 1024. A non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(((MatchDetail) this.items.get(position)).id);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		// The full team names are shown only when the short names are null or empty.
		this.localTeamName = ((MatchDetail) this.items.get(position)).localTeamName;
		this.visitorTeamName = ((MatchDetail) this.items.get(position)).visitorTeamName;
        this.localTeamAbbr = ((MatchDetail) this.items.get(position)).localTeamAbbr;
        this.visitorTeamAbbr = ((MatchDetail) this.items.get(position)).visitorTeamAbbr;
        // String.valueOf turns the goal values into text, e.g. 2 becomes "2", for setText below.
        this.localGoals = String.valueOf(((MatchDetail) this.items.get(position)).localGoals);
        this.visitorGoals = String.valueOf(((MatchDetail) this.items.get(position)).visitorGoals);
       	this.matchStatus = ((MatchDetail) this.items.get(position)).matchStatus;
        this.scheduledStatus = ((MatchDetail) this.items.get(position)).scheduleTime;
        this.matchDateTime = ((MatchDetail) this.items.get(position)).timestamp;
        this.localPenalties = ((MatchDetail) this.items.get(position)).localPenalty;
        this.visitorPenalties = ((MatchDetail) this.items.get(position)).visitorPenalty;
        // New rows build the holder once and store it in the tag. Recycled rows take it from the
        // tag.
        if (convertView == null) {
			convertView = this.inflater.inflate(this.layoutResId, null);
            MatchViewHolder holder = new MatchViewHolder();
            holder.localTeamName = (TextView) convertView.findViewById(R.id.localteam_name);
            holder.visitorTeamName = (TextView) convertView.findViewById(R.id.visitorteam_name);
            holder.localGoals = (TextView) convertView.findViewById(R.id.localteam_goal);
            holder.visitorGoals = (TextView) convertView.findViewById(R.id.visitorteam_goal);
            holder.liveGif = (AnimatedGifImageView) convertView.findViewById(R.id.live_gif);
            holder.statusLabel = (TextView) convertView.findViewById(R.id.match_date_time);
            convertView.setTag(holder);
            // Both branches tag the goal views and the gif with the current MatchDetail, so a
            // recycled row never carries its previous match.
            holder.localGoals.setTag(this.items.get(position));
            holder.visitorGoals.setTag(this.items.get(position));
            holder.liveGif.setTag(this.items.get(position));
        } else {
        	MatchViewHolder matchHolder = (MatchViewHolder) convertView.getTag();
        	matchHolder.localGoals.setTag(this.items.get(position));
        	matchHolder.visitorGoals.setTag(this.items.get(position));
            matchHolder.liveGif.setTag(this.items.get(position));
        }
        MatchViewHolder holder = (MatchViewHolder) convertView.getTag();
        if (this.localTeamAbbr == null || this.localTeamAbbr.equals("")) {
			holder.localTeamName.setText(this.localTeamName);
        } else {
			holder.localTeamName.setText(this.localTeamAbbr);
        }
        
        if (this.visitorTeamAbbr == null || this.visitorTeamAbbr.equals("")) {
			holder.visitorTeamName.setText(this.visitorTeamName);
        } else {
			holder.visitorTeamName.setText(this.visitorTeamAbbr);
        }
        // The formatted date is the default label. The status checks below may replace it.
        holder.statusLabel.setText(AppUtils.formatDate(this.matchDateTime, this.context, true));

		// An unplayed match (status equal to scheduleTime) hides both scores. Any other status
		// shows them as plain numbers first.
		if (!this.matchStatus.equals(this.scheduledStatus)) {
			holder.localGoals.setVisibility(View.VISIBLE);
			holder.visitorGoals.setVisibility(View.VISIBLE);
			holder.localGoals.setText(this.localGoals);
			holder.visitorGoals.setText(this.visitorGoals);
		} else {
			holder.localGoals.setVisibility(View.GONE);
			holder.visitorGoals.setVisibility(View.GONE);
		}

		// These checks are independent, and at most one can match because the codes differ. An
		// unlisted code keeps the date text until the live branch below replaces it.
		if (this.matchStatus.equals("FT")) {
			holder.statusLabel.setText(context.getResources().getString(R.string.final_status));
		}
		if (this.matchStatus.equals("HT")) {
			holder.statusLabel.setText(context.getResources().getString(R.string.half_time_status));
		}
		if (this.matchStatus.equals("AET")) {
			holder.statusLabel.setText(context.getResources().getString(R.string.extra_time_status));
		}
		if (this.matchStatus.equals("Pen.")) {
			holder.statusLabel.setText(context.getResources().getString(R.string.penalty_status));
			// Penalties are appended only when both are non-empty. For example, goals 1 and 1 with
			// penalties "4" and "3" show "1(4)" and "1(3)".
			if (!this.localPenalties.equals("") && !this.visitorPenalties.equals("")) {
				holder.localGoals.setText(this.localGoals  + "(" + this.localPenalties + ")");
				holder.visitorGoals.setText(this.visitorGoals + "(" + this.visitorPenalties + ")");
			}
		}
		if (this.matchStatus.equals("Break")) {
			holder.statusLabel.setText(context.getResources().getString(R.string.break_status));
		}
		if (this.matchStatus.equals("Awarded")) {
			holder.statusLabel.setText(context.getResources().getString(R.string.awarded_status));
		}
		if (this.matchStatus.equals("Aban.")) {
			holder.statusLabel.setText(context.getResources().getString(R.string.abandoned_status));
		}
		if (this.matchStatus.equals("Postp.")) {
			holder.statusLabel.setText(context.getResources().getString(R.string.postponed_status));
		}
		if (this.matchStatus.equals("Cacl.")) {
			holder.statusLabel.setText(context.getResources().getString(R.string.canceled_status));
		}

		// Finished, stopped and unplayed statuses hide the live gif. Any other status shows the
		// gif; a running minute replaces the label with the raw status, while "HT" and "Break"
		// keep their labels set above.
		if (this.matchStatus.equals("FT") || this.matchStatus.equals("AET") || this.matchStatus.equals("Pen.") || 
				this.matchStatus.equals("Awarded") || this.matchStatus.equals("Aban.") || 
				this.matchStatus.equals("Postp.") || this.matchStatus.equals("Cacl.") || this.matchStatus.equals(this.scheduledStatus) ) {
			holder.liveGif.setVisibility(View.GONE);
		} else {
			if (!this.matchStatus.equals("HT") && !this.matchStatus.equals("Break")) {
				holder.statusLabel.setText(this.matchStatus);
			}
			holder.liveGif.setVisibility(View.VISIBLE);
			holder.liveGif.setAnimatedGif(ImageScaleMode.AS_IS);
		}

		// Rows alternate colours by index: position 0 uses list_bg_even, and position 3 uses
		// list_bg_odd.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.color.list_bg_even);
		} else {
			convertView.setBackgroundResource(R.color.list_bg_odd);
		}

        return convertView;
    }
	
}
