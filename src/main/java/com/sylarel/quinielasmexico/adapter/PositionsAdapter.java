/*
 * Binds standings rows held in MatchDetail objects to a sticky-header list. getView copies a row's
 * rank, team names and table figures into adapter fields, builds or reuses a PositionRowHolder,
 * and writes each figure into its column. getHeaderView does the same with the league name through
 * a PositionHeaderHolder. Rows are striped by index, and replaceItems swaps the list contents and
 * triggers a redraw.
 */
package com.sylarel.quinielasmexico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.models.MatchDetail;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Standings list grouped under sticky headers by MatchDetail.leagueName. The backing list is the
 * same one passed to ArrayAdapter, so it is changed in place.
 */
public final class PositionsAdapter extends ArrayAdapter implements StickyListHeadersAdapter {
    /**
     * Scratch copies of the row or header being bound. Each getView or getHeaderView call
     * overwrites them, so they hold only the last one bound.
     */
    private String currentGroup;
    private String goalsAgainst;
    private String draws;
    private String goalsFor;
    private String points;
    private String losses;
    private String matchesPlayed;
    private String teamName;
    private String position;
    private String teamAbbr;
    private String wins;
    private final List items;
    private int layoutResId;
    private LayoutInflater inflater;

    public PositionsAdapter(Context context, List detail) {
        super(context, R.layout.positions_list_item, detail);
        this.inflater = LayoutInflater.from(context);
        this.items = detail;
        this.layoutResId = R.layout.positions_list_item;
    }

    /**
     * clear() runs first, so passing the adapter's own backing list would empty it before
     * addAll().
     */
    public final void replaceItems(List list) {
        this.items.clear();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * The header id is the league name's hash, so adjacent rows of one league share one header. The
     * name must not be null.
     */
    public final long getHeaderId(int position) {
        return ((MatchDetail) this.items.get(position)).leagueName.hashCode();
    }

    public final View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header text and the header id both come from leagueName, so the label always matches
        // the grouping.
        this.currentGroup = ((MatchDetail) this.items.get(position)).leagueName;
        // A null convertView means a new header must be inflated. A recycled one already carries
        // its holder in the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.position_header, null);
            PositionHeaderHolder titleHolder = new PositionHeaderHolder();
            titleHolder.headerLabel = (TextView) convertView.findViewById(R.id.position_header);
            convertView.setTag(titleHolder);
        }
        PositionHeaderHolder holder = (PositionHeaderHolder) convertView.getTag();
        holder.headerLabel.setText(this.currentGroup);
        return convertView;
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // Parses the string id as a long, e.g. "57" gives 57. A non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(((MatchDetail) this.items.get(position)).id);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // this.position is the field holding the row's rank text. The int parameter position
        // indexes items and picks the row colour below.
        this.position = ((MatchDetail) this.items.get(position)).position;
        this.teamName = ((MatchDetail) this.items.get(position)).teamName;
        this.teamAbbr = ((MatchDetail) this.items.get(position)).teamAbbr;
        this.matchesPlayed = ((MatchDetail) this.items.get(position)).played;
        this.goalsFor = ((MatchDetail) this.items.get(position)).goalsFor;
        this.goalsAgainst = ((MatchDetail) this.items.get(position)).goalsAgainst;
        this.wins = ((MatchDetail) this.items.get(position)).won;
        this.draws = ((MatchDetail) this.items.get(position)).drawn;
        this.losses = ((MatchDetail) this.items.get(position)).lost;
        this.points = ((MatchDetail) this.items.get(position)).points;
        if (convertView == null) {
            // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
            // findViewById.
            convertView = this.inflater.inflate(this.layoutResId, null);
            PositionRowHolder holder = new PositionRowHolder();
            holder.positionView = (TextView) convertView.findViewById(R.id.team_position);
            holder.teamNameView = (TextView) convertView.findViewById(R.id.team_name);
            holder.matchesPlayedView = (TextView) convertView.findViewById(R.id.pj);
            // goalsFor is written to R.id.ga and goalsAgainst to R.id.gp.
            holder.goalsForView = (TextView) convertView.findViewById(R.id.ga);
            holder.goalsAgainstView = (TextView) convertView.findViewById(R.id.gp);
            holder.winsView = (TextView) convertView.findViewById(R.id.g);
            holder.drawsView = (TextView) convertView.findViewById(R.id.e);
            holder.lossesView = (TextView) convertView.findViewById(R.id.p);
            holder.pointsView = (TextView) convertView.findViewById(R.id.points);
            convertView.setTag(holder);
        }
        // Both new and recycled rows reach this point with the holder in the tag.
        PositionRowHolder holder = (PositionRowHolder) convertView.getTag();
        holder.positionView.setText(this.position);
        // When the short name is null or empty, the full name is shown instead.
        if (this.teamAbbr == null || this.teamAbbr.equals("")) {
            holder.teamNameView.setText(this.teamName);
        } else {
            holder.teamNameView.setText(this.teamAbbr);
        }
        holder.matchesPlayedView.setText(this.matchesPlayed);
        holder.goalsForView.setText(this.goalsFor);
        holder.goalsAgainstView.setText(this.goalsAgainst);
        holder.winsView.setText(this.wins);
        holder.drawsView.setText(this.draws);
        holder.lossesView.setText(this.losses);
        holder.pointsView.setText(this.points);
        // Uses the int parameter, not the field: position 0 gets list_bg_even and position 1 gets
        // list_bg_odd.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.list_bg_even);
        } else {
            convertView.setBackgroundResource(R.color.list_bg_odd);
        }

        return convertView;
    }
}
