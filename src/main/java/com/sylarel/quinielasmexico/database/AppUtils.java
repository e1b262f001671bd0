/*
 * Static helpers used across the app: column-name arrays and table-name strings for projections
 * and raw SQL, a timestamp formatter, a tablet check, locale switching, and a repeating alarm
 * aimed at AlarmReceiver. formatDate and applyLocale read pref_key_locale from the default shared
 * preferences, with es as the default. formatDate and scheduleAlarm read pref_key_timezone, with
 * Mexico/General as the default. scheduleAlarm and cancelAlarm build an identical PendingIntent,
 * so the cancel reaches the alarm that was set.
 */
package com.sylarel.quinielasmexico.database;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.sylarel.quinielasmexico.receivers.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
final public class AppUtils {
	
	public static final String EMPTY = null;
	/**
	 * Must name every column of the quiniela table in QuinielaDbHelper, because
	 * QuinielaContentProvider.query throws on any projection that contains a name missing here.
	 */
	public static final String[] quinielaColumns = { "_id", "league_id",
		"league_name", "match_id", "match_date", "match_formatted_date", "match_time",
		"match_schedule_time", "match_location", "localteam_id", "visitorteam_id",
		"localteam_name", "visitorteam_name", "localteam_goal", "visitorteam_goal",
		"quiniela_type", "date_created", "orders", "local_checked", "draw_checked",
		"visitor_checked", "localteam_logo", "visitorteam_logo", "timestamp",
		"localteam_penalty", "visitorteam_penalty", "localteam_abbr_name", 
		"visitorteam_abbr_name", "date_updated", "results_date_updated" };
	
	/**
	 * Same names as the league table's columns, including temp_timestamp and orders.
	 */
	public static final String[] matchColumns = { "_id", "league_id",
		"league_name", "match_id", "match_date", "match_formatted_date", "match_time",
		"match_schedule_time", "match_location", "localteam_id", "visitorteam_id",
		"localteam_name", "visitorteam_name", "localteam_goal", "visitorteam_goal",
		"localteam_logo", "visitorteam_logo", "timestamp", "temp_timestamp", 
		"localteam_penalty","visitorteam_penalty", "localteam_abbr_name",
		"visitorteam_abbr_name", "date_updated", "results_date_updated", "orders" };
	
	public static final String[] positionColumns = { "_id", "league_id",
		"league_name", "country", "team_id", "team_name", "team_position", "team_status",
		"overall_gp", "overall_gs", "overall_ga", "overall_won", "overall_draw",
		"overall_lose", "home_gp", "home_gs", "home_ga", "home_won", "home_draw",
		"home_lose", "away_gp", "away_gs", "away_ga", "away_won", "away_draw",
		"away_lose", "total_gd", "total_points", "team_logo", "team_abbr_name", "orders" };
	
	/**
	 * Each of the overall, home and away arrays is a subset of positionColumns for one standings
	 * view, and they differ only in taking the overall_, home_ or away_ counters.
	 */
	public static final String[] overallTableColumns = { "_id",
		"league_name", "team_position", "team_name", "overall_gp", "overall_gs",
		"overall_ga", "overall_won", "overall_draw", "overall_lose", "total_points",
		"team_logo", "team_abbr_name" };
	
	public static final String[] homeTableColumns = { "_id",
		"league_name", "team_position", "team_name", "home_gp", "home_gs",
		"home_ga", "home_won", "home_draw", "home_lose", "total_points",
		"team_logo", "team_abbr_name" };
	
	public static final String[] awayTableColumns = { "_id",
		"league_name", "team_position", "team_name", "away_gp", "away_gs",
		"away_ga", "away_won", "away_draw", "away_lose", "total_points",
		"team_logo", "team_abbr_name" };
	
	public static final String[] eventColumns = { "_id",
		"event_id", "event_type", "event_minute", "event_team", "player_name",
		"player_id", "result" };
	
	public static String localTable = "local";
	public static String resultTable = "result";
	public static String quinielaTable = "quiniela";
	public static String loginTable = "login";
	public static String passwordKey = "password";
	public static String idKey = "id";
	public static String eventTable = "event";
	public static String localEventTable = "local_event";
	
	public static String leagueTable = "league";
	public static String predictionTable = "prediction";
	public static String playTable = "play";
	
	public static String registerKey = "register";
	public static String positionTable = "position";
	/**
	 * The input must match "yyyy-MM-dd HH:mm:ss". Parsing and formatting both use the device
	 * default zone. The net effect is therefore the wall-clock value shifted by the raw offset of
	 * the chosen zone, which ignores daylight saving. With a raw offset of -6h, 10:00:00 becomes
	 * 04:00, shown as "04:00 10 mayo" in Spanish.
	 */
	public static final String formatDate(final String unFormattedDate,
			Context _context, final boolean includeTime) {
		
		String formattedDate = "";
		
		SharedPreferences preferences = PreferenceManager.
				getDefaultSharedPreferences(_context);
		
		// Any value other than es selects the month-first pattern below, and the same key drives
		// applyLocale.
		String LOCALE = preferences.getString("pref_key_locale", "es");
		
		// System Date Format
		final SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		
		SimpleDateFormat formatter = null;
				
		if(LOCALE.equals("es")){
			formatter = new SimpleDateFormat("HH:mm dd MMMM", 
					 new java.util.Locale(LOCALE));
		}
		else{
			formatter = new SimpleDateFormat("MMMM dd HH:mm", 
					 new java.util.Locale(LOCALE));
		}
		
		final SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
		// TimeZone.getTimeZone falls back to GMT for an unknown ID, which makes the offset zero.
		TimeZone tz = TimeZone.getTimeZone(preferences.getString("pref_key_timezone", "Mexico/General"));
		
		Date date = null;
		try {
			date = sdf.parse(unFormattedDate);
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		long dateInMillis = date.getTime();
		
		long offset = tz.getRawOffset();
		// A raw offset of -6h subtracts 21,600,000 ms here.
		long dateInMillisTz = dateInMillis + offset;
		
		date =  new Date(dateInMillisTz);
		
		if (includeTime == true) {
			formattedDate = formatter.format(date);
		} else {
			// Date-only output also uses the shifted instant, so with a -6h offset an input at
			// 03:00 yields the previous day.
			formattedDate = formatter2.format(date);
		}
		
		return formattedDate;
	}
	
	public static boolean isTablet(Context context) {
	    // The masked size values rise from small to xlarge, so >= LARGE treats both large and
	    // xlarge screens as tablets.
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;          
	}
		
	public static void applyLocale(Context c) {        
		SharedPreferences preferences = PreferenceManager.
				getDefaultSharedPreferences(c);
	    String lang = preferences.getString("pref_key_locale", "es");        
	    
	    Locale myLocale = new Locale(lang);
	    
	    // Locale.setDefault changes the JVM-wide default, which also governs the SimpleDateFormat
	    // instances that formatDate builds without an explicit locale.
	    Locale.setDefault(myLocale);
	    Configuration config = new Configuration();
	    config.locale = myLocale;
	    // Pushes the locale into this context's Resources, so strings fetched afterward through c
	    // resolve in lang.
	    c.getResources().updateConfiguration(config,
	    		c.getResources().getDisplayMetrics());
	}
	
	public static void scheduleAlarm(Context mContext) {
		
		SharedPreferences preferences = PreferenceManager.
				getDefaultSharedPreferences(mContext);
		TimeZone tz = TimeZone.getTimeZone(preferences.getString("pref_key_timezone", "Mexico/General"));
		
		Calendar cal = Calendar.getInstance();
		// Setting the zone doesn't change getTimeInMillis, so the first trigger is the current
		// moment whatever zone is chosen.
		cal.setTimeZone(tz);
		
		Intent alarmIntent = new Intent(mContext, AlarmReceiver.class);
		// Request code 0 and an intent for AlarmReceiver identify the alarm, and
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with that identity before creating
		// a new one.
		PendingIntent pending = PendingIntent.getBroadcast(mContext, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
	    AlarmManager alarmMgr =(AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
	    // RTC_WAKEUP wakes the device, and the system may shift each firing to batch it with other
	    // alarms, so the half-hour spacing is approximate.
	    alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 
	    		AlarmManager.INTERVAL_HALF_HOUR, pending);
	}
	
	public static void cancelAlarm(Context mContext){
		Intent intent = new Intent(mContext, AlarmReceiver.class);
		// Rebuilds the same intent and request code as scheduleAlarm, so AlarmManager.cancel,
		// which matches intents by filterEquals, removes the scheduled alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, 
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
}
