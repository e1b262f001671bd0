package com.sylarel.quinielasmexico.adapter;

import android.content.ContentValues;
import android.widget.CompoundButton;

import com.sylarel.quinielasmexico.models.MatchDetail;

/**
 * Handles the visitor checkbox of one prediction row. The row's MatchDetail comes from visitorCheck's
 * tag, so that tag must be set before this listener can fire.
 */
final class VisitorCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MatchListAdapter owner;
    private final PredictionFormHolder holder;

    VisitorCheckListener(MatchListAdapter owner, PredictionFormHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final MatchDetail match = (MatchDetail) holder.visitorCheck.getTag();
        // The checkbox state is mirrored into the row's MatchDetail so a recycled row can show it
        // again.
        match.visitorChecked = buttonView.isChecked();
        owner.values = new ContentValues();
        owner.values.put("visitor_checked", String.valueOf(buttonView.isChecked()));
        owner.selectionArgs = new String[]{match.id, match.groupName};
        // Logged-in users submit as type "V" with the session user id. Otherwise the change is
        // only written to the local database.
        if (owner.session.isLoggedIn()) {
            owner.userData = owner.session.getUserData();
            owner.userId = (String) owner.userData.get("id");
            if (buttonView.isChecked()) {
                // While the visitor box is ticked the local box stays disabled. Unticking enables
                // it again.
                holder.localCheck.setEnabled(false);
                owner.checkedValue = "true";
            } else {
                holder.localCheck.setEnabled(true);
                owner.checkedValue = "false";
            }
            owner.submitPrediction(owner.context, owner.values, owner.selection, owner.selectionArgs, match.matchId, "V", owner.userId, match.groupName, owner.checkedValue);
        } else {
            owner.dbHelper.updateQuiniela(owner.values, owner.selection, owner.selectionArgs);
            if (buttonView.isChecked()) {
                holder.localCheck.setEnabled(false);
            } else {
                holder.localCheck.setEnabled(true);
            }
        }
    }
}
