package com.sylarel.quinielasmexico.adapter;

import android.widget.TextView;

/**
 * Views of one standings row, kept as the row view's tag.
 */
final class PositionRowHolder {
    protected TextView positionView;
    protected TextView teamNameView;
    protected TextView matchesPlayedView;
    protected TextView goalsForView;
    protected TextView goalsAgainstView;
    protected TextView winsView;
    protected TextView drawsView;
    protected TextView lossesView;
    protected TextView pointsView;
}
