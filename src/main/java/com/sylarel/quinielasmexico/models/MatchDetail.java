package com.sylarel.quinielasmexico.models;

/**
 * Match data built by one of four constructors. Any field a constructor does not take keeps its
 * Java default: null, 0 or false.
 */
public final class MatchDetail {

	private String homeName, venue, referee, extraInfo;
	public String matchId, date, kickoff, awayName, group, channel, city, country, odds, weather, notes, homeCoach, awayCoach, homeFormation, awayFormation;
	public String status, homeScore, awayScore, homeLogo, awayLogo, minute, stadium, halfTimeScore, extra;
	public int round, season;
	public boolean ended, postponed, cancelled;

	public MatchDetail(String matchId, String date, String kickoff, int round, int season, String homeName, String homeLogo,  String awayName, String awayLogo, String venue, String referee, String homeScore, String awayScore, String status, String minute, String stadium){
		this.matchId = matchId;
		this.date = date;
		this.kickoff = kickoff;
		this.round = round;
		this.season = season;
		this.homeName = homeName;
		this.homeLogo = homeLogo;
		this.awayName = awayName;
		this.awayLogo = awayLogo;
		this.venue = venue;
		this.referee = referee;
		this.homeScore = homeScore;
		this.awayScore = awayScore;
		this.status = status;
		this.minute = minute;
		this.stadium = stadium;
		
	}
	
	/**
	 * Same as the first constructor plus the half-time score. halftimeScore sits between homeScore
	 * and awayScore, so misplacing it still compiles.
	 */
	public MatchDetail(String matchId, String date, String kickoff, int round, int season, String homeName, String homeLogo, String awayName, String awayLogo, String venue, String referee, String homeScore, String halftimeScore, String awayScore, String status, String minute, String stadium){
		this.matchId = matchId;
		this.date = date;
		this.kickoff = kickoff;
		this.round = round;
		this.season = season;
		this.homeName = homeName;
		this.homeLogo = homeLogo;
		this.awayName = awayName;
		this.awayLogo = awayLogo;
		this.venue = venue;
		this.referee = referee;
		this.homeScore = homeScore;
		this.halfTimeScore = halftimeScore;
		this.awayScore = awayScore;
		this.status = status;
		this.minute = minute;
		this.stadium = stadium;
		
	}
	
	/**
	 * Adds group and the postponed, cancelled and ended flags. halfTimeScore stays null with this
	 * form.
	 */
	public MatchDetail(String matchId, String date, String kickoff, int round, int season, String group, String homeName, String homeLogo,  String awayName, String awayLogo, boolean postponed, boolean cancelled, boolean ended, String venue, String referee, String homeScore, String awayScore, String status, String minute, String stadium){
		this.matchId = matchId;
		this.date = date;
		this.kickoff = kickoff;
		this.round = round;
		this.season = season;
		this.group = group;
		this.homeName = homeName;
		this.homeLogo = homeLogo;
		this.awayName = awayName;
		this.awayLogo = awayLogo;
		this.postponed = postponed;
		this.cancelled = cancelled;
		this.ended = ended;
		this.venue = venue;
		this.referee = referee;
		this.homeScore = homeScore;
		this.awayScore = awayScore;
		this.status = status;
		this.minute = minute;
		this.stadium = stadium;
		
	}
	
	/**
	 * Details-only form with date, teams, scores and status left null and round and season 0. All
	 * thirteen arguments are strings, so swapping two compiles silently.
	 */
	public MatchDetail(String matchId, String city, String country, String channel, String odds, String weather, String notes, String homeCoach, String awayCoach, String homeFormation, String awayFormation, String extraInfo, String extra){
		this.matchId = matchId;
		this.city = city;
		this.country = country;
		this.channel = channel;
		this.odds = odds;
		this.weather = weather;
		this.notes = notes;
		this.homeCoach = homeCoach;
		this.awayCoach = awayCoach;
		this.homeFormation = homeFormation;
		this.awayFormation = awayFormation;
		this.extraInfo = extraInfo;
		this.extra = extra;
		
	}
	
}
