package com.sylarel.quinielasmexico.adapter;

import android.content.ContentValues;
import android.widget.CompoundButton;

import com.sylarel.quinielasmexico.models.MatchDetail;

/**
 * Handles the checkbox_localteam box (holder.visitorCheck). It keeps MatchDetail.postponed in step
 * and stores "local_checked".
 */
final class LocalCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MatchListAdapter owner;
  private final PredictionFormHolder holder;

  LocalCheckListener(MatchListAdapter owner, PredictionFormHolder holder) {
	  this.owner = owner;
	  this.holder = holder;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean checked)
  {
	  // The tag is reset on every bind, so this follows row recycling.
	  MatchDetail match = (MatchDetail)this.holder.visitorCheck.getTag();
	  match.postponed = buttonView.isChecked();		  
	  this.owner.values = new ContentValues();
	  this.owner.values.put("local_checked", String.valueOf(buttonView.isChecked()));
	  this.owner.selectionArgs = new String[] { ((MatchDetail)match).matchId, ((MatchDetail)match).awayLogo };
	  // Logged in: submitted with type "L", and the session's "id" goes in as userId. Logged out:
	  // written straight to the local table.
	  if (this.owner.session.isLoggedIn())
	  {
		  this.owner.resultMap = this.owner.session.getUserData();
		  this.owner.matchId = ((String)this.owner.resultMap.get("id"));
		  // Ticking this box disables the checkBox_visitorteam box; unticking enables it again.
		  if (buttonView.isChecked()){
			  holder.rowCheck.setEnabled(false);
			  this.owner.checkedValue = "true";
		  } else {
			  holder.rowCheck.setEnabled(true);
			  this.owner.checkedValue = "false";
		  }
	  
		  this.owner.submitPrediction(this.owner.context, this.owner.values, this.owner.selection, this.owner.selectionArgs, ((MatchDetail)match).group, "L", this.owner.matchId, ((MatchDetail)match).awayLogo, this.owner.checkedValue);	  
	  }
	  else {
		  this.owner.dbHelper.updateQuiniela(this.owner.values, this.owner.selection, this.owner.selectionArgs);
		  if (buttonView.isChecked()){
			  holder.rowCheck.setEnabled(false);
		  } else {
			  holder.rowCheck.setEnabled(true);
		  }
	  }
	 
	  
  }
}
