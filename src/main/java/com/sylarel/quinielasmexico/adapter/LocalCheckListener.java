/*
 * Reacts to a tick on the local box: it records the new state on the row's MatchDetail, builds the
 * update in the adapter's shared fields, and disables the visitor box while local is ticked. A
 * logged-in user's pick goes through submitPrediction with pick "L"; otherwise the local table row
 * is updated at once.
 */
package com.sylarel.quinielasmexico.adapter;

import android.content.ContentValues;
import android.widget.CompoundButton;

import com.sylarel.quinielasmexico.models.MatchDetail;

/**
 * Handles the checkbox_localteam box (holder.localCheck). It keeps MatchDetail.localChecked in step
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
	  // getView sets this tag to the row now bound, so a recycled box acts on its current match.
	  MatchDetail match = (MatchDetail)this.holder.localCheck.getTag();
	  match.localChecked = buttonView.isChecked();		  
	  this.owner.values = new ContentValues();
	  this.owner.values.put("local_checked", String.valueOf(buttonView.isChecked()));
	  this.owner.selectionArgs = new String[] { match.id, match.groupName };
	  if (this.owner.session.isLoggedIn())
	  {
		  this.owner.userData = this.owner.session.getUserData();
		  this.owner.userId = ((String)this.owner.userData.get("id"));
		  if (buttonView.isChecked()){
			  holder.visitorCheck.setEnabled(false);
			  this.owner.checkedValue = "true";
		  } else {
			  holder.visitorCheck.setEnabled(true);
			  this.owner.checkedValue = "false";
		  }
	  
		  // The row's groupName is passed as the quiniela type.
		  this.owner.submitPrediction(this.owner.context, this.owner.values, this.owner.selection, this.owner.selectionArgs, match.matchId, "L", this.owner.userId, match.groupName, this.owner.checkedValue);	  
	  }
	  else {
		  this.owner.dbHelper.updateQuiniela(this.owner.values, this.owner.selection, this.owner.selectionArgs);
		  if (buttonView.isChecked()){
			  holder.visitorCheck.setEnabled(false);
		  } else {
			  holder.visitorCheck.setEnabled(true);
		  }
	  }
	 
	  
  }
}
