/*
 * Caches the views of one match row, so MatchesAdapter looks them up once per inflated row and
 * then reuses them from the row's tag.
 */
package com.sylarel.quinielasmexico.adapter;

import android.widget.TextView;

import com.sylarel.quinielasmexico.views.AnimatedGifImageView;

final class MatchViewHolder {

    protected TextView statusLabel;
    protected TextView localTeamName;
    protected TextView visitorTeamName;
    protected TextView localGoals;
    protected TextView visitorGoals;
    protected AnimatedGifImageView liveGif;
}
