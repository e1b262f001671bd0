package com.sylarel.quinielasmexico.adapter;

import android.content.ContentValues;
import android.widget.CompoundButton;

import com.sylarel.quinielasmexico.models.MatchDetail;

/**
 * Handles the checkBox_draw box (holder.drawCheck). It keeps MatchDetail.drawChecked in step and
 * stores "draw_checked". Unlike the local box, it enables or disables no other box.
 */
final class DrawCheckListener implements CompoundButton.OnCheckedChangeListener {
  final MatchListAdapter owner;
  private final PredictionFormHolder holder;

  DrawCheckListener(MatchListAdapter owner, PredictionFormHolder holder) {
	  this.owner = owner;
	  this.holder = holder;
  }

 public final void onCheckedChanged(CompoundButton buttonView, boolean checked)
  {MatchDetail match = (MatchDetail)this.holder.drawCheck.getTag();
	  match.drawChecked = buttonView.isChecked();		  
	  this.owner.values = new ContentValues();
	  this.owner.values.put("draw_checked", String.valueOf(buttonView.isChecked()));
	  this.owner.selectionArgs = new String[] { match.id, match.groupName };
	  // Logged in: submitted with type "E" and the session's "id" as userId. Logged out: only the
	  // local row matching id and groupName is updated.
	  if (this.owner.session.isLoggedIn())
	  {
	  this.owner.userData = this.owner.session.getUserData();
	  this.owner.userId = ((String)this.owner.userData.get("id"));
	  if (buttonView.isChecked()){
		  // Same "true" or "false" text as the stored value.
		  this.owner.checkedValue = "true";
	  } else {
		  this.owner.checkedValue = "false";
	  }

	  this.owner.submitPrediction(this.owner.context, this.owner.values, this.owner.selection, this.owner.selectionArgs, match.matchId, "E", this.owner.userId, match.groupName, this.owner.checkedValue);
	  
	  } else {
		  this.owner.dbHelper.updateQuiniela(this.owner.values, this.owner.selection, this.owner.selectionArgs);
	  }
	  
	  
  }
}
