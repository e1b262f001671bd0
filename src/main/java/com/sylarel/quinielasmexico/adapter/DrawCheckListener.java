package com.sylarel.quinielasmexico.adapter;

import android.content.ContentValues;
import android.widget.CompoundButton;

import com.sylarel.quinielasmexico.models.MatchDetail;

/**
 * Handles the checkBox_draw box (holder.localCheck). It keeps MatchDetail.cancelled in step and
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
  {MatchDetail match = (MatchDetail)this.holder.localCheck.getTag();
	  match.cancelled = buttonView.isChecked();		  
	  this.owner.values = new ContentValues();
	  this.owner.values.put("draw_checked", String.valueOf(buttonView.isChecked()));
	  this.owner.selectionArgs = new String[] { ((MatchDetail)match).matchId, ((MatchDetail)match).awayLogo };
	  // Logged in: submitted with type "E" and the session's "id" as userId. Logged out: only the
	  // local row matching matchId and awayLogo is updated.
	  if (this.owner.session.isLoggedIn())
	  {
	  this.owner.resultMap = this.owner.session.getUserData();
	  this.owner.matchId = ((String)this.owner.resultMap.get("id"));
	  if (buttonView.isChecked()){
		  // Same "true" or "false" text as the stored value.
		  this.owner.checkedValue = "true";
	  } else {
		  this.owner.checkedValue = "false";
	  }

	  this.owner.submitPrediction(this.owner.context, this.owner.values, this.owner.selection, this.owner.selectionArgs, ((MatchDetail)match).group, "E", this.owner.matchId, ((MatchDetail)match).awayLogo, this.owner.checkedValue);
	  
	  } else {
		  this.owner.dbHelper.updateQuiniela(this.owner.values, this.owner.selection, this.owner.selectionArgs);
	  }
	  
	  
  }
}
