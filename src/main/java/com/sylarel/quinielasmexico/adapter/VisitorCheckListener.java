package com.sylarel.quinielasmexico.adapter;

import android.content.ContentValues;
import android.widget.CompoundButton;

import com.sylarel.quinielasmexico.models.MatchDetail;

/**
 * Handles the visitor checkbox of one prediction row. The row's MatchDetail comes from rowCheck's
 * tag, so that tag must be set before this listener can fire.
 */
final class VisitorCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MatchListAdapter screen;
    private final PredictionFormHolder holder;

    VisitorCheckListener(MatchListAdapter screen, PredictionFormHolder holder) {
        this.screen = screen;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final MatchDetail possibles = (MatchDetail) holder.rowCheck.getTag();
        // The checkbox state is mirrored into the row's MatchDetail so a recycled row can show it
        // again.
        possibles.ended = buttonView.isChecked();
        screen.values = new ContentValues();
        screen.values.put("visitor_checked", String.valueOf(buttonView.isChecked()));
        screen.selectionArgs = new String[]{possibles.matchId, possibles.awayLogo};
        // Logged-in users submit as type "V" with the session user id. Otherwise the change is
        // only written to the local database.
        if (screen.session.isLoggedIn()) {
            screen.resultMap = screen.session.getUserData();
            screen.matchId = (String) screen.resultMap.get("id");
            if (buttonView.isChecked()) {
                // While the visitor box is checked it stays disabled. Unchecking it enables it
                // again.
                holder.visitorCheck.setEnabled(false);
                screen.checkedValue = "true";
            } else {
                holder.visitorCheck.setEnabled(true);
                screen.checkedValue = "false";
            }
            screen.submitPrediction(screen.context, screen.values, screen.selection, screen.selectionArgs, possibles.group, "V", screen.matchId, possibles.awayLogo, screen.checkedValue);
        } else {
            screen.dbHelper.updateQuiniela(screen.values, screen.selection, screen.selectionArgs);
            if (buttonView.isChecked()) {
                holder.visitorCheck.setEnabled(false);
            } else {
                holder.visitorCheck.setEnabled(true);
            }
        }
    }
}
