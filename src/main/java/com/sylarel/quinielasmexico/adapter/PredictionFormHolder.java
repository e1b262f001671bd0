package com.sylarel.quinielasmexico.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarel.quinielasmexico.views.AnimatedGifImageView;

/**
 * Views of one prediction row. rowCheck's tag carries the row's MatchDetail, which
 * VisitorCheckListener reads.
 */
final class PredictionFormHolder {
    protected CheckBox localCheck;
    protected AnimatedGifImageView liveGif;
    protected CheckBox visitorCheck;
    protected TextView localTeamLabel;
    protected TextView statusLabel;
    protected TextView visitorTeamLabel;
    protected CheckBox rowCheck;
}
