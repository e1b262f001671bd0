package com.sylarel.quinielasmexico.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarel.quinielasmexico.views.AnimatedGifImageView;

/**
 * Views of one prediction row. visitorCheck's tag carries the row's MatchDetail, which
 * VisitorCheckListener reads.
 */
final class PredictionFormHolder {
    protected CheckBox drawCheck;
    protected AnimatedGifImageView liveGif;
    protected CheckBox localCheck;
    protected TextView localTeamLabel;
    protected TextView visitorTeamLabel;
    protected TextView statusLabel;
    protected CheckBox visitorCheck;
}
