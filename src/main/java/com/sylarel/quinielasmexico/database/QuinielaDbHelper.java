/*
 * Defines and manages the app's SQLite file, whose five tables (login, quiniela, event, league,
 * position) are built from CREATE statements assembled out of column-name constants. Every caller
 * gets one shared helper through the synchronized getInstance. QuinielaDao then opens it with
 * getWritableDatabase, which makes the framework call onCreate when the file is new or onUpgrade
 * when the stored version is below DATABASE_VERSION. An upgrade discards all tables and both
 * preference files before recreating the schema, so cached data and login state start over. The
 * column names here must stay in step with AppUtils' arrays and with the raw SQL in QuinielaDao
 * and the provider.
 */
package com.sylarel.quinielasmexico.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

public final class QuinielaDbHelper extends SQLiteOpenHelper{

	/**
	 * Created lazily by getInstance and never replaced, so every QuinielaDao gets its database
	 * from this one helper.
	 */
	private static QuinielaDbHelper instance;
	/**
	 * SQLiteOpenHelper stores this number in the file. Raising it makes the next open run
	 * onUpgrade, which here wipes all data and login state. Lowering it makes the framework call
	 * onDowngrade, whose default implementation throws.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * File name inside the app's private databases directory; changing it starts from an empty
	 * database.
	 */
	private static final String DATABASE_NAME = "quinielasmexico.db";
	/**
	 * Kept so onUpgrade can clear shared preferences; it is the context that first reached
	 * getInstance.
	 */
	private Context context;

	// TABLE QUINIELA
	private static final String TABLE_QUINIELA = "quiniela";
	/**
	 * Column names of the quiniela table. This set must match AppUtils.quinielaColumns, because
	 * the content provider refuses any projection with a name outside that array.
	 */
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_LEAGUEID = "league_id";
	private static final String COLUMN_LEAGUE = "league_name";
	private static final String COLUMN_MATCHID = "match_id";
	private static final String COLUMN_MATCH_DATE = "match_date";
	private static final String COLUMN_FORMATED_DATE = "match_formatted_date";
	private static final String COLUMN_T = "match_time";
	private static final String COLUMN_SCHEDULE_T = "match_schedule_time";
	private static final String COLUMN_LOCATION = "match_location";
	private static final String COLUMN_LOCALTEAMID = "localteam_id";
	private static final String COLUMN_VISITORTEAMID = "visitorteam_id";
	private static final String COLUMN_LOCALTEAM = "localteam_name";
	private static final String COLUMN_VISITORTEAM = "visitorteam_name";
	private static final String COLUMN_LOCALTEAM_SCORE = "localteam_goal";
	private static final String COLUMN_VISITORTEAM_SCORE = "visitorteam_goal";
	private static final String COLUMN_TYPE = "quiniela_type";
	private static final String COLUMN_DATE_CREATED = "date_created";
	private static final String COLUMN_ORDERS = "orders";
	private static final String COLUMN_LOCAL_CHECKED = "local_checked";
	private static final String COLUMN_DRAW_CHECKED = "draw_checked";
	private static final String COLUMN_VISITOR_CHECKED = "visitor_checked";
	private static final String COLUMN_LOCALTEAM_LOGO = "localteam_logo";
	private static final String COLUMN_VISITORTEAM_LOGO = "visitorteam_logo";
	private static final String COLUMN_Q_TIMESTAMP = "timestamp";
	private static final String COLUMN_Q_LOCALTEAM_PENALTY = "localteam_penalty";
	private static final String COLUMN_Q_VISITORTEAM_PENALTY = "visitorteam_penalty";
	private static final String COLUMN_Q_LOCALTEAM_ABBR_NAME = "localteam_abbr_name";
	private static final String COLUMN_Q_VISITORTEAM_ABBR_NAME = "visitorteam_abbr_name";
	private static final String COLUMN_DATE_UPDATED = "date_updated";
	private static final String COLUMN_RESULTS_DATE_UPDATED = "results_date_updated";

	// TABLE EVENT
	private static final String TABLE_EVENT = "event";
	/**
	 * Column names of the event table, which AppUtils.eventColumns lists as well;
	 * QuinielaDao.eventExists looks rows up by a prefix of event_id.
	 */
	private static final String COLUMN_E_ID = "_id";
	private static final String COLUMN_E_EVENTID = "event_id";
	private static final String COLUMN_EVENT_TYPE = "event_type";
	private static final String COLUMN_EVENT_MINUTE = "event_minute";
	private static final String COLUMN_EVENT_TEAM = "event_team";
	private static final String COLUMN_EVENT_PLAYER = "player_name";
	private static final String COLUMN_EVENT_PLAYERID = "player_id";
	private static final String COLUMN_EVENT_RESULT = "result";
			
	// TABLE LEAGUE
	private static final String TABLE_LEAGUE = "league";
	/**
	 * League columns reuse the quiniela names for the shared match fields. League adds
	 * temp_timestamp but has no quiniela_type, date_created or the three *_checked columns, and
	 * AppUtils.matchColumns mirrors this set.
	 */
	private static final String COLUMN_L_ID = "_id";
	private static final String COLUMN_L_LEAGUEID = "league_id";
	private static final String COLUMN_L_LEAGUE = "league_name";
	private static final String COLUMN_L_MATCHID = "match_id";
	private static final String COLUMN_L_MATCH_DATE = "match_date";
	private static final String COLUMN_L_FORMATED_DATE = "match_formatted_date";
	private static final String COLUMN_L_T = "match_time";
	private static final String COLUMN_L_SCHEDULE_T = "match_schedule_time";
	private static final String COLUMN_L_LOCATION = "match_location";
	private static final String COLUMN_L_LOCALTEAMID = "localteam_id";
	private static final String COLUMN_L_VISITORTEAMID = "visitorteam_id";
	private static final String COLUMN_L_LOCALTEAM = "localteam_name";
	private static final String COLUMN_L_VISITORTEAM = "visitorteam_name";
	private static final String COLUMN_L_LOCALTEAM_SCORE = "localteam_goal";
	private static final String COLUMN_L_VISITORTEAM_SCORE = "visitorteam_goal";
	private static final String COLUMN_L_LOCALTEAM_LOGO = "localteam_logo";
	private static final String COLUMN_L_VISITORTEAM_LOGO = "visitorteam_logo";
	private static final String COLUMN_L_TIMESTAMP = "timestamp";
	/**
	 * QuinielaDao.getUpcomingDates compares this column as text with date('now'), so its values
	 * need to begin with a YYYY-MM-DD date for that filter and its ordering to work.
	 */
	private static final String COLUMN_L_TEMP_TIMESTAMP = "temp_timestamp";
	private static final String COLUMN_L_LOCALTEAM_PENALTY = "localteam_penalty";
	private static final String COLUMN_L_VISITORTEAM_PENALTY = "visitorteam_penalty";
	private static final String COLUMN_L_LOCALTEAM_ABBR_NAME = "localteam_abbr_name";
	private static final String COLUMN_L_VISITORTEAM_ABBR_NAME = "visitorteam_abbr_name";
	private static final String COLUMN_L_DATE_UPDATED = "date_updated";
	private static final String COLUMN_L_RESULTS_DATE_UPDATED = "results_date_updated";
	private static final String COLUMN_L_ORDERS = "orders";
	
	// TABLE POSITION
	private static final String TABLE_POSITION = "position";
	/**
	 * Standings columns. The overall_, home_ and away_ groups each hold the same six counters, and
	 * AppUtils takes one group at a time for its table projections.
	 */
	private static final String COLUMN_P_ID = "_id";
	private static final String COLUMN_P_LEAGUEID = "league_id";
	private static final String COLUMN_P_LEAGUE = "league_name";
	private static final String COLUMN_P_COUNTRY = "country";
	private static final String COLUMN_P_TEAMID = "team_id";
	private static final String COLUMN_P_TEAM = "team_name";
	private static final String COLUMN_P_TEAM_POSITION = "team_position";
	private static final String COLUMN_P_TEAM_STATUS = "team_status";
	private static final String COLUMN_P_OVERALL_GP = "overall_gp";
	private static final String COLUMN_P_OVERALL_GS = "overall_gs";
	private static final String COLUMN_P_OVERALL_GA = "overall_ga";	
	private static final String COLUMN_P_OVERALL_WON = "overall_won";
	private static final String COLUMN_P_OVERALL_DRAW = "overall_draw";
	private static final String COLUMN_P_OVERALL_LOST = "overall_lose";
	private static final String COLUMN_P_HOME_GP = "home_gp";
	private static final String COLUMN_P_HOME_GS = "home_gs";
	private static final String COLUMN_P_HOME_GA = "home_ga";	
	private static final String COLUMN_P_HOME_WON = "home_won";
	private static final String COLUMN_P_HOME_DRAW = "home_draw";
	private static final String COLUMN_P_HOME_LOST = "home_lose";
	private static final String COLUMN_P_AWAY_GP = "away_gp";
	private static final String COLUMN_P_AWAY_GS = "away_gs";
	private static final String COLUMN_P_AWAY_GA = "away_ga";	
	private static final String COLUMN_P_AWAY_WON = "away_won";
	private static final String COLUMN_P_AWAY_DRAW = "away_draw";
	private static final String COLUMN_P_AWAY_LOST = "away_lose";
	/**
	 * Declared TEXT in CREATE_POSITION while the other totals are INTEGER, so SQL sorting on it
	 * compares text unless it is cast.
	 */
	private static final String COLUMN_P_TOTAL_GD = "total_gd";
	private static final String COLUMN_P_TOTAL_POINTS = "total_points";
	private static final String COLUMN_P_TEAM_LOGO = "team_logo";
	private static final String COLUMN_P_TEAM_ABBR_NAME = "team_abbr_name";
	private static final String COLUMN_P_ORDERS = "orders";
	
	// TABLE LOGIN
	private static final String TABLE_LOGIN = "login";
	/**
	 * The login table has only an id column, named literally in CREATE_LOGIN, and this email
	 * column, matching the keys that QuinielaDao.saveLogin inserts.
	 */
	private static final String COLUMN_L_EMAIL = "email";

		
				
	// Database creation sql statement
	
	private static final String CREATE_QUINIELA = "CREATE TABLE " + TABLE_QUINIELA
			+ "("
			+ COLUMN_ID + " INTEGER,"
			+ COLUMN_LEAGUEID + " INTEGER,"
			+ COLUMN_LEAGUE + " TEXT,"
			+ COLUMN_MATCHID + " INTEGER,"
			+ COLUMN_MATCH_DATE + " TEXT,"
			+ COLUMN_FORMATED_DATE + " TEXT,"
			+ COLUMN_T + " TEXT,"
			+ COLUMN_SCHEDULE_T + " TEXT,"
			+ COLUMN_LOCATION + " TEXT,"
			+ COLUMN_LOCALTEAMID + " TEXT,"
			+ COLUMN_VISITORTEAMID + " TEXT,"
			+ COLUMN_LOCALTEAM + " TEXT,"
			+ COLUMN_VISITORTEAM + " TEXT,"
			+ COLUMN_LOCALTEAM_SCORE + " INTEGER,"
			+ COLUMN_VISITORTEAM_SCORE + " INTEGER,"
			+ COLUMN_TYPE + " TEXT,"
			+ COLUMN_DATE_CREATED + " TEXT,"
			+ COLUMN_ORDERS + " INTEGER,"
			+ COLUMN_LOCAL_CHECKED + " TEXT,"
			+ COLUMN_DRAW_CHECKED + " TEXT,"
			+ COLUMN_VISITOR_CHECKED + " TEXT,"
			+ COLUMN_LOCALTEAM_LOGO + " TEXT,"
			+ COLUMN_VISITORTEAM_LOGO + " TEXT,"
			+ COLUMN_Q_TIMESTAMP + " TEXT,"
			+ COLUMN_Q_LOCALTEAM_PENALTY + " TEXT,"
			+ COLUMN_Q_VISITORTEAM_PENALTY + " TEXT,"
			+ COLUMN_Q_LOCALTEAM_ABBR_NAME + " TEXT,"
			+ COLUMN_Q_VISITORTEAM_ABBR_NAME + " TEXT,"
			+ COLUMN_DATE_UPDATED + " TEXT,"
			+ COLUMN_RESULTS_DATE_UPDATED + " TEXT"		
			+ ")";
	
	/**
	 * As in the quiniela table, no column is declared PRIMARY KEY, so _id values come only from
	 * what inserts supply and the schema does not reject duplicates; SQLite's hidden rowid is
	 * separate.
	 */
	private static final String CREATE_EVENT = "CREATE TABLE " + TABLE_EVENT
			+ "("
			+ COLUMN_E_ID + " INTEGER,"
			+ COLUMN_E_EVENTID + " INTEGER,"
			+ COLUMN_EVENT_TYPE + " TEXT,"
			+ COLUMN_EVENT_MINUTE + " TEXT,"
			+ COLUMN_EVENT_TEAM + " TEXT,"
			+ COLUMN_EVENT_PLAYER + " TEXT,"
			+ COLUMN_EVENT_PLAYERID + " TEXT,"
			+ COLUMN_EVENT_RESULT + " TEXT"
			+ ")";
	
	/**
	 * QuinielaDao reads temp_timestamp and match_time from this table for its upcoming-date query,
	 * and leagueExists looks rows up by _id.
	 */
	private static final String CREATE_LEAGUE = "CREATE TABLE " + TABLE_LEAGUE
			+ "("
			+ COLUMN_L_ID + " INTEGER,"
			+ COLUMN_L_LEAGUEID + " INTEGER,"
			+ COLUMN_L_LEAGUE + " TEXT,"
			+ COLUMN_L_MATCHID + " INTEGER,"
			+ COLUMN_L_MATCH_DATE + " TEXT,"
			+ COLUMN_L_FORMATED_DATE + " TEXT,"
			+ COLUMN_L_T + " TEXT,"
			+ COLUMN_L_SCHEDULE_T + " TEXT,"
			+ COLUMN_L_LOCATION + " TEXT,"
			+ COLUMN_L_LOCALTEAMID + " TEXT,"
			+ COLUMN_L_VISITORTEAMID + " TEXT,"
			+ COLUMN_L_LOCALTEAM + " TEXT,"
			+ COLUMN_L_VISITORTEAM + " TEXT,"
			+ COLUMN_L_LOCALTEAM_SCORE + " INTEGER,"
			+ COLUMN_L_VISITORTEAM_SCORE + " INTEGER,"			
			+ COLUMN_L_LOCALTEAM_LOGO + " TEXT,"
			+ COLUMN_L_VISITORTEAM_LOGO + " TEXT,"
			+ COLUMN_L_TIMESTAMP + " TEXT,"
			+ COLUMN_L_TEMP_TIMESTAMP + " TEXT,"
			+ COLUMN_L_LOCALTEAM_PENALTY + " TEXT,"
			+ COLUMN_L_VISITORTEAM_PENALTY + " TEXT,"
			+ COLUMN_L_LOCALTEAM_ABBR_NAME + " TEXT,"
			+ COLUMN_L_VISITORTEAM_ABBR_NAME + " TEXT,"
			+ COLUMN_L_DATE_UPDATED + " TEXT,"
			+ COLUMN_L_RESULTS_DATE_UPDATED + " TEXT, "
			+ COLUMN_L_ORDERS + " INTEGER"			
			+ ")";

	private static final String CREATE_POSITION = "CREATE TABLE " + TABLE_POSITION
			+ "("
			+ COLUMN_P_ID + " INTEGER,"
			+ COLUMN_P_LEAGUEID + " INTEGER,"
			+ COLUMN_P_LEAGUE + " TEXT,"
			+ COLUMN_P_COUNTRY + " TEXT,"
			+ COLUMN_P_TEAMID + " INTEGER,"
			+ COLUMN_P_TEAM + " TEXT,"
			+ COLUMN_P_TEAM_POSITION + " INTEGER,"
			+ COLUMN_P_TEAM_STATUS + " TEXT,"
			+ COLUMN_P_OVERALL_GP + " INTEGER,"
			+ COLUMN_P_OVERALL_GS + " INTEGER,"
			+ COLUMN_P_OVERALL_GA + " INTEGER,"
			+ COLUMN_P_OVERALL_WON + " INTEGER,"
			+ COLUMN_P_OVERALL_DRAW + " INTEGER,"
			+ COLUMN_P_OVERALL_LOST + " INTEGER,"
			+ COLUMN_P_HOME_GP + " INTEGER,"
			+ COLUMN_P_HOME_GS + " INTEGER,"
			+ COLUMN_P_HOME_GA + " INTEGER,"
			+ COLUMN_P_HOME_WON + " INTEGER,"
			+ COLUMN_P_HOME_DRAW + " INTEGER,"
			+ COLUMN_P_HOME_LOST + " INTEGER,"
			+ COLUMN_P_AWAY_GP + " INTEGER,"
			+ COLUMN_P_AWAY_GS + " INTEGER,"
			+ COLUMN_P_AWAY_GA + " INTEGER,"
			+ COLUMN_P_AWAY_WON + " INTEGER,"
			+ COLUMN_P_AWAY_DRAW + " INTEGER,"
			+ COLUMN_P_AWAY_LOST + " INTEGER,"
			+ COLUMN_P_TOTAL_GD + " TEXT,"
			+ COLUMN_P_TOTAL_POINTS + " INTEGER,"
			+ COLUMN_P_TEAM_LOGO +  " TEXT,"
			+ COLUMN_P_TEAM_ABBR_NAME + " TEXT, "
			+ COLUMN_P_ORDERS + " INTEGER" 
			+ ")";

	/**
	 * UNIQUE on email makes a second insert of the same address fail. SQLiteDatabase.insert
	 * reports that by returning -1 instead of throwing, so the existing row stays.
	 */
	private static final String CREATE_LOGIN = "CREATE TABLE " + TABLE_LOGIN
			+ "("
			+ "id" + " INTEGER,"
			+ COLUMN_L_EMAIL + " TEXT UNIQUE"
			+ ")"; 
	
	// Database creation
	private QuinielaDbHelper(final Context context) {
		// Nothing is opened here: a null factory selects the default cursor factory, and the file
		// is created or upgraded on the first getWritableDatabase.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}
	
	/**
	 * Synchronized, so concurrent first calls can't build two helpers. Later context arguments are
	 * ignored, so a call from another activity still returns the helper holding the first context.
	 */
	public static synchronized QuinielaDbHelper getInstance(
			final Context context) {
		if (instance == null) {
			instance = new QuinielaDbHelper(context);
		}
		return instance;
	}

	/**
	 * The framework calls this once, when the file has no schema yet, inside a transaction it
	 * manages. The five statements don't depend on one another.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		db.execSQL(CREATE_LOGIN);		
		db.execSQL(CREATE_QUINIELA);
		db.execSQL(CREATE_EVENT);
		db.execSQL(CREATE_LEAGUE);
		db.execSQL(CREATE_POSITION);			
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {

		//Execute only to drop tables
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
		// IF EXISTS lets each drop succeed even when an older file lacks that table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUINIELA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEAGUE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_POSITION);
		
		//Clear Preferences
		PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
		// Clears the same file that SessionPreferences uses, so isLoggedIn turns false along with
		// the dropped login table. commit writes synchronously before the tables are rebuilt.
		context.getSharedPreferences("QuinielasMexicoPref", Context.MODE_PRIVATE).edit().clear().commit(); 
		// Rebuilding through onCreate keeps a single definition of the schema; without this call
		// the upgraded file would have no tables and every query would fail.
		onCreate(db);
	}
}
