/*
 * Binds each MatchDetail to a row with team labels, a date or status label, a live marker and
 * three pick boxes, and to a sticky header. getView copies the row into instance fields, reuses or
 * builds a PredictionFormHolder, picks each box's icon from matchStatus, goals and penalties, then
 * restores the saved ticks. The local and draw listeners work through this adapter's package-level
 * fields: a tap fills values and selectionArgs, plus the user fields when logged in, then calls
 * dbHelper.updateQuiniela with selection or calls submitPrediction. Because those fields are
 * shared, each tap overwrites the previous one's.
 */
package com.sylarel.quinielasmexico.adapter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.database.QuinielaDao;
import com.sylarel.quinielasmexico.database.SessionPreferences;
import com.sylarel.quinielasmexico.models.MatchDetail;
import com.sylarel.quinielasmexico.views.AnimatedGifImageView;
import com.sylarel.quinielasmexico.views.ImageScaleMode;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Sticky-header list of MatchDetail rows, each with three checkboxes: local, draw and visitor.
 * Header text and header id both come from groupName. A tick is written to the local table, or sent
 * through PredictionSaveTask when a user is logged in.
 */
@SuppressLint("NewApi")
public class MatchListAdapter extends ArrayAdapter implements
		StickyListHeadersAdapter {

	/**
	 * Opened in the constructor and used by the listeners for logged-out ticks.
	 */
	QuinielaDao dbHelper;
	SessionPreferences session;
	Context context;
	private LayoutInflater inflater;
	private final List items;
	private int layoutResId;

	private String localTeamName;
	private String visitorTeamName;
	private String localTeamAbbr;
	private String visitorTeamAbbr;
	private String dateTime;
	private int localScore;
	private int visitorScore;
	private String localPenalty;
	private String visitorPenalty;
	private String status;
	private boolean localChecked;
	private boolean visitorChecked;
	private boolean drawChecked;
	private String scheduleTime;
	private String header;
	static String TAG = MatchListAdapter.class.getSimpleName();
	/**
	 * Scratch values a listener fills just before storing a tick: the update columns, the two
	 * selection args, and for logged-in users the session data, user id and "true" or "false"
	 * text. Each tap overwrites them.
	 */
	ContentValues values;
	String[] selectionArgs;
	String checkedValue;
	String userId;
	String postQuinielaType;
	String postStatus;
	String postUserId;
	HashMap userData;
	String postMatchId;
	String postInsert;
	/**
	 * Refers to the task started by the latest submitPrediction call; each call replaces it.
	 */
	private PredictionSaveTask updateTask = null;
	/**
	 * Picks one row by _id and quiniela_type. The listeners fill the two args from id and
	 * groupName.
	 */
	String selection = "_id=? AND quiniela_type=?";
	/**
	 * Written on the UI thread and read by the background task, so volatile keeps the write
	 * visible across threads.
	 */
	volatile boolean enabled = true;

	String predictRequestTag = "predict_string_req";
	JSONObject response = null;
	String error = null;
	
	/**
	 * The same list goes to ArrayAdapter and to items, so both see one list. The database is
	 * opened here so the first tap can write at once.
	 */
	public MatchListAdapter(Context context, List items) {
		super(context, R.layout.play_list_item, items);
		inflater = LayoutInflater.from(context);
		this.items = items;
		layoutResId = R.layout.play_list_item;

		dbHelper = new QuinielaDao(context);
		dbHelper.open();
		session = new SessionPreferences(context);

		// Kept for resources, date formatting and the listeners' submitPrediction calls.
		this.context = context;

	}

	/**
	 * Refills the constructor's list in place, so the caller's list object changes too. Passing
	 * that same list leaves it empty, because clear runs before addAll reads it.
	 */
	public final void setItems(List list) {
		  this.items.clear();
		  this.items.addAll(list);
		  notifyDataSetChanged();
	}

	/**
	 * Saves off the UI thread. The task receives matchId, pick, userId, quinielaType and
	 * checkedValue in that order.
	 */
	public final void submitPrediction(Context ctx, ContentValues values,
			String selection, String[] selectionArgs, String matchId,
			String pick, String userId, String quinielaType,
			String checkedValue) {

		// Creates a new task on each call, since an AsyncTask can run only once.
		this.updateTask = new PredictionSaveTask(this, ctx, values, selection,
				selectionArgs);
		// executeOnExecutor exists from API 11; THREAD_POOL_EXECUTOR lets several saves run side
		// by side. Older devices use execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			updateTask
					.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							new String[] { matchId, pick, userId,
									quinielaType, checkedValue });
		} else {
			updateTask.execute(new String[] { matchId, pick,
					userId, quinielaType, checkedValue });
		}
	}

	// Called by the prediction listeners; releases PredictionSaveTask's wait.
	final void releasePredictionThread() {
		enabled = false;
	}

	/**
	 * Returns the raw matchStatus code that getView compares, such as "FT" or "Pen.".
	 */
	public final String getStatus(int position) {
		return ((MatchDetail) this.items.get(position)).matchStatus;
	}

	/**
	 * getView treats a match whose matchStatus equals this value as not started.
	 */
	public final String getScheduledStatus(int position) {
		return ((MatchDetail) this.items.get(position)).scheduleTime;
	}

	/**
	 * Counts the constructor's list, which setItems refills in place.
	 */
	@Override
	public int getCount() {
		return this.items.size();
	}

	/**
	 * groupName must not be null, since hashCode is called on it.
	 */
	@Override
	public long getHeaderId(int position) {
		// Rows whose groupName values share a hashCode share one header id.
		return (((MatchDetail) this.items.get(position)).groupName).hashCode();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		LabelHolder holder;

		// Header views keep their LabelHolder in the tag, so findViewById runs once per header
		// view.
		this.header = ((MatchDetail) this.items.get(position)).groupName;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.quiniela_header, null);
			holder = new LabelHolder();
			holder.label = (TextView) convertView
					.findViewById(R.id.quiniela_header);
			convertView.setTag(holder);
		} else {
			holder = (LabelHolder) convertView.getTag();
		}
		holder.label.setText(this.header);

		return convertView;
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * id must parse as a long, or Long.parseLong throws NumberFormatException.
	 */
	public long getItemId(int position) {
		return Long.parseLong(((MatchDetail) this.items.get(position)).id);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PredictionFormHolder holder;

		// Copies every field of the row first; the rest of getView reads only these copies, which
		// the next call overwrites.
		this.localTeamName = ((MatchDetail) this.items.get(position)).localTeamName;
		this.visitorTeamName = ((MatchDetail) this.items.get(position)).visitorTeamName;
		this.localTeamAbbr = ((MatchDetail) this.items.get(position)).localTeamAbbr;
		this.visitorTeamAbbr = ((MatchDetail) this.items.get(position)).visitorTeamAbbr;
		this.localScore = ((MatchDetail) this.items.get(position)).localGoals;
		this.visitorScore = ((MatchDetail) this.items.get(position)).visitorGoals;
		this.localPenalty = ((MatchDetail) this.items.get(position)).localPenalty;
		this.visitorPenalty = ((MatchDetail) this.items.get(position)).visitorPenalty;
		this.status = ((MatchDetail) this.items.get(position)).matchStatus;
		this.scheduleTime = ((MatchDetail) this.items.get(position)).scheduleTime;
		this.localChecked = ((MatchDetail) this.items.get(position)).localChecked;
		this.visitorChecked = ((MatchDetail) this.items.get(position)).visitorChecked;
		this.drawChecked = ((MatchDetail) this.items.get(position)).drawChecked;
		this.dateTime = ((MatchDetail) this.items.get(position)).timestamp;

		// A new view gets its holder and its three listeners once; a recycled view keeps them and
		// only has its tags moved to the current row, which is how a listener finds the
		// MatchDetail a tap belongs to.
		if (convertView == null) {
			convertView = this.inflater.inflate(this.layoutResId, null);
			holder = new PredictionFormHolder();

			holder.localTeamLabel = (TextView) convertView
					.findViewById(R.id.localteam_name);
			holder.visitorTeamLabel = (TextView) convertView
					.findViewById(R.id.visitorteam_name);
			holder.statusLabel = (TextView) convertView
					.findViewById(R.id.match_date_time);
			holder.localCheck = (CheckBox) convertView
					.findViewById(R.id.checkbox_localteam);
			holder.visitorCheck = (CheckBox) convertView
					.findViewById(R.id.checkBox_visitorteam);
			holder.drawCheck = (CheckBox) convertView
					.findViewById(R.id.checkBox_draw);
			holder.liveGif = (AnimatedGifImageView) convertView
					.findViewById(R.id.live_gif);

			holder.localCheck.setOnCheckedChangeListener(new LocalCheckListener(MatchListAdapter.this, holder));
			holder.drawCheck.setOnCheckedChangeListener(new DrawCheckListener(this, holder));
			holder.visitorCheck.setOnCheckedChangeListener(new VisitorCheckListener(MatchListAdapter.this, holder));

			convertView.setTag(holder);
			holder.localCheck.setTag(this.items.get(position));
			holder.drawCheck.setTag(this.items.get(position));
			holder.visitorCheck.setTag(this.items.get(position));
			holder.liveGif.setTag(this.items.get(position));

		} else {
			holder = (PredictionFormHolder) convertView.getTag();
			holder.localCheck.setTag(this.items.get(position));
			holder.drawCheck.setTag(this.items.get(position));
			holder.visitorCheck.setTag(this.items.get(position));
			holder.liveGif.setTag(this.items.get(position));
		}

		// Falls back to the full name when the short name is null or empty.
		if (this.localTeamAbbr == null || this.localTeamAbbr.equals("")) {
			holder.localTeamLabel.setText(this.localTeamName);
		} else {
			holder.localTeamLabel.setText(this.localTeamAbbr);
		}

		if (this.visitorTeamAbbr == null || this.visitorTeamAbbr.equals("")) {
			holder.visitorTeamLabel.setText(this.visitorTeamName);
		} else {
			holder.visitorTeamLabel.setText(this.visitorTeamAbbr);
		}

		// The date comes first; a known status code replaces it further down.
		holder.statusLabel.setText(AppUtils.formatDate(this.dateTime,
				this.context, true));

		// Finished match: the box for the outcome gets dark green and the other two get the wrong
		// icon. Goals 2 to 1 mark local; 1 to 1 mark draw.
		if ((this.status.equals("FT")) || (this.status.equals("AET"))) {

			// Goals 0 to 2 reach the third branch and mark the visitor box.
			if (this.localScore > this.visitorScore) {

				holder.localCheck
						.setButtonDrawable(R.drawable.ic_l_dark_green);
				holder.drawCheck.setButtonDrawable(R.drawable.custom_e_wrong);
				holder.visitorCheck.setButtonDrawable(R.drawable.custom_v_wrong);

			} else if (this.localScore == this.visitorScore) {

				holder.localCheck.setButtonDrawable(R.drawable.custom_l_wrong);
				holder.drawCheck.setButtonDrawable(R.drawable.ic_e_dark_green);
				holder.visitorCheck.setButtonDrawable(R.drawable.custom_v_wrong);

			} else if (this.localScore < this.visitorScore) {

				holder.localCheck.setButtonDrawable(R.drawable.custom_l_wrong);
				holder.drawCheck.setButtonDrawable(R.drawable.custom_e_wrong);
				holder.visitorCheck.setButtonDrawable(R.drawable.ic_v_dark_green);
			}
		} else if (this.status.equals("Pen.")) {

			// Entered when at least one penalty string is non-empty; both are then parsed, so each
			// must hold an integer. Penalties "4" to "3" mark the local box.
			if (!(this.localPenalty.equals("")
					&& this.visitorPenalty.equals(""))) {
				if (Integer.parseInt(this.localPenalty) > Integer
						.parseInt(this.visitorPenalty)) {

					holder.localCheck
							.setButtonDrawable(R.drawable.ic_l_dark_green);
					holder.drawCheck
							.setButtonDrawable(R.drawable.custom_e_wrong);
					holder.visitorCheck.setButtonDrawable(R.drawable.custom_v_wrong);

				} else if (Integer.parseInt(this.localPenalty) == Integer
						.parseInt(this.visitorPenalty)) {

					holder.localCheck
							.setButtonDrawable(R.drawable.custom_l_wrong);
					holder.drawCheck
							.setButtonDrawable(R.drawable.ic_e_dark_green);
					holder.visitorCheck.setButtonDrawable(R.drawable.custom_v_wrong);

				} else if (Integer.parseInt(this.localPenalty) < Integer
						.parseInt(this.visitorPenalty)) {

					holder.localCheck
							.setButtonDrawable(R.drawable.custom_l_wrong);
					holder.drawCheck
							.setButtonDrawable(R.drawable.custom_e_wrong);
					holder.visitorCheck
							.setButtonDrawable(R.drawable.ic_v_dark_green);
				}
			} else if (this.localScore > this.visitorScore) {

				// Reached for "Pen." with both penalty strings empty; the goal score then picks
				// the box, as for "FT".
				holder.localCheck
						.setButtonDrawable(R.drawable.ic_l_dark_green);
				holder.drawCheck.setButtonDrawable(R.drawable.custom_e_wrong);
				holder.visitorCheck.setButtonDrawable(R.drawable.custom_v_wrong);

			} else if (this.localScore == this.visitorScore) {

				holder.localCheck.setButtonDrawable(R.drawable.custom_l_wrong);
				holder.drawCheck.setButtonDrawable(R.drawable.ic_e_dark_green);
				holder.visitorCheck.setButtonDrawable(R.drawable.custom_v_wrong);

			} else if (this.localScore < this.visitorScore) {

				holder.localCheck.setButtonDrawable(R.drawable.custom_l_wrong);
				holder.drawCheck.setButtonDrawable(R.drawable.custom_e_wrong);
				holder.visitorCheck.setButtonDrawable(R.drawable.ic_v_dark_green);
			}
		} else {
			// Unfinished match: status equal to scheduleTime gives plain selectors on all three
			// boxes. Otherwise the leading side by score, or the draw box on a tie, turns green.
			if (this.status.equals(this.scheduleTime)) {

				holder.localCheck.setButtonDrawable(R.drawable.custom_l_selector);
				holder.drawCheck.setButtonDrawable(R.drawable.custom_e_selector);
				holder.visitorCheck.setButtonDrawable(R.drawable.custom_v_selector);

			} else if (this.localScore > this.visitorScore) {

				// Status "67" with goals 1 to 0 turns the local box light green, while the draw
				// and visitor boxes keep their selectors.
				holder.localCheck.setButtonDrawable(R.drawable.ic_l_green);
				holder.drawCheck.setButtonDrawable(R.drawable.custom_e_selector);
				holder.visitorCheck.setButtonDrawable(R.drawable.custom_v_selector);

			} else if (this.localScore == this.visitorScore) {

				holder.localCheck.setButtonDrawable(R.drawable.custom_l_selector);
				holder.drawCheck.setButtonDrawable(R.drawable.ic_e_green);
				holder.visitorCheck.setButtonDrawable(R.drawable.custom_v_selector);

			} else if (this.localScore < this.visitorScore) {

				holder.localCheck
						.setButtonDrawable(R.drawable.custom_l_selector);
				holder.drawCheck
						.setButtonDrawable(R.drawable.custom_e_selector);
				holder.visitorCheck.setButtonDrawable(R.drawable.ic_v_green);
			}
		}

		// setChecked calls the listeners when the state differs from the box's, so the tags must
		// already point at this row; such a change is then stored for this row through the same
		// path as a tap.
		holder.localCheck.setChecked(this.localChecked);
		holder.drawCheck.setChecked(this.drawChecked);
		holder.visitorCheck.setChecked(this.visitorChecked);

		// matchStatus must not be null, as equals is called on it. Each known code replaces the
		// date with a translated label.
		if (this.status.equals("FT")) {
			holder.statusLabel.setText(this.context.getResources()
					.getString(R.string.final_status));

		}
		if (this.status.equals("HT")) {
			holder.statusLabel.setText(this.context.getResources()
					.getString(R.string.half_time_status));

		}
		if (this.status.equals("AET")) {
			holder.statusLabel.setText(this.context.getResources()
					.getString(R.string.extra_time_status));

		}
		if (this.status.equals("Pen.")) {
			holder.statusLabel.setText(this.context.getResources()
					.getString(R.string.penalty_status));
			if ((!this.localPenalty.equals(""))
					&& (!this.visitorPenalty.equals(""))) {
			}

		}
		if (this.status.equals("Break")) {
			holder.statusLabel.setText(this.context.getResources()
					.getString(R.string.break_status));

		}
		if (this.status.equals("Awarded")) {
			holder.statusLabel.setText(this.context.getResources()
					.getString(R.string.awarded_status));

		}
		if (this.status.equals("Aban.")) {
			holder.statusLabel.setText(this.context.getResources()
					.getString(R.string.abandoned_status));

		}
		if (this.status.equals("Postp.")) {
			holder.statusLabel.setText(this.context.getResources()
					.getString(R.string.postponed_status));

		}
		if (this.status.equals("Cacl.")) {
			holder.statusLabel.setText(this.context.getResources()
					.getString(R.string.canceled_status));

		}

		// Any other status that is not scheduleTime counts as live and shows the animated gif;
		// a running minute replaces the label with the raw text, while "HT" and "Break" keep their
		// labels set above.
		if ((!this.status.equals("FT")) && (!this.status.equals("AET"))
				&& (!this.status.equals("Pen."))
				&& (!this.status.equals("Awarded"))
				&& (!this.status.equals("Aban."))
				&& (!this.status.equals("Postp."))
				&& (!this.status.equals("Cacl."))
				&& (!this.status.equals(this.scheduleTime))) {
			if (!this.status.equals("HT") && !this.status.equals("Break")) {
				holder.statusLabel.setText(this.status);
			}
			// Shown for live rows only, for example status "67" or "HT".
			holder.liveGif.setVisibility(View.VISIBLE);
			holder.liveGif.setAnimatedGif(ImageScaleMode.AS_IS);

		} else {
			// GONE, not INVISIBLE, so scheduled and finished rows leave no space for the marker.
			holder.liveGif.setVisibility(View.GONE);
		}

		// Positions 0, 2, 4 get list_bg_even; this is set on every bind because rows are recycled.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.color.list_bg_even);
		} else {
			convertView.setBackgroundResource(R.color.list_bg_odd);
		}

		return convertView;
	}

	
}
