package com.sylarel.quinielasmexico.models;

/**
 * Match data, or a standings row, built by one of four constructors. Any field a constructor does
 * not take keeps its Java default: null, 0 or false.
 */
public final class MatchDetail {

	private String matchDate, localTeamLogo, visitorTeamLogo, teamLogo;
	public String id, localTeamName, visitorTeamName, scheduleTime, matchId, teamName, leagueName, position, played, goalsFor, goalsAgainst, won, drawn, lost, points;
	public String visitorPenalty, timestamp, localPenalty, matchStatus, groupName, localTeamAbbr, visitorTeamAbbr, tempTimestamp, teamAbbr;
	public int localGoals, visitorGoals;
	public boolean visitorChecked, localChecked, drawChecked;

	public MatchDetail(String id, String localTeamName, String visitorTeamName, int localGoals, int visitorGoals, String matchDate, String matchStatus,  String scheduleTime, String groupName, String localTeamLogo, String visitorTeamLogo, String timestamp, String localPenalty, String visitorPenalty, String localTeamAbbr, String visitorTeamAbbr){
		this.id = id;
		this.localTeamName = localTeamName;
		this.visitorTeamName = visitorTeamName;
		this.localGoals = localGoals;
		this.visitorGoals = visitorGoals;
		this.matchDate = matchDate;
		this.matchStatus = matchStatus;
		this.scheduleTime = scheduleTime;
		this.groupName = groupName;
		this.localTeamLogo = localTeamLogo;
		this.visitorTeamLogo = visitorTeamLogo;
		this.timestamp = timestamp;
		this.localPenalty = localPenalty;
		this.visitorPenalty = visitorPenalty;
		this.localTeamAbbr = localTeamAbbr;
		this.visitorTeamAbbr = visitorTeamAbbr;
		
	}
	
	/**
	 * Same as the first constructor plus tempTimestamp, the match day the league screens filter on.
	 * It sits between timestamp and localPenalty, so misplacing it still compiles.
	 */
	public MatchDetail(String id, String localTeamName, String visitorTeamName, int localGoals, int visitorGoals, String matchDate, String matchStatus, String scheduleTime, String groupName, String localTeamLogo, String visitorTeamLogo, String timestamp, String tempTimestamp, String localPenalty, String visitorPenalty, String localTeamAbbr, String visitorTeamAbbr){
		this.id = id;
		this.localTeamName = localTeamName;
		this.visitorTeamName = visitorTeamName;
		this.localGoals = localGoals;
		this.visitorGoals = visitorGoals;
		this.matchDate = matchDate;
		this.matchStatus = matchStatus;
		this.scheduleTime = scheduleTime;
		this.groupName = groupName;
		this.localTeamLogo = localTeamLogo;
		this.visitorTeamLogo = visitorTeamLogo;
		this.timestamp = timestamp;
		this.tempTimestamp = tempTimestamp;
		this.localPenalty = localPenalty;
		this.visitorPenalty = visitorPenalty;
		this.localTeamAbbr = localTeamAbbr;
		this.visitorTeamAbbr = visitorTeamAbbr;
		
	}
	
	/**
	 * Adds matchId and the three ticked flags: localChecked, drawChecked and visitorChecked.
	 * tempTimestamp stays null with this form.
	 */
	public MatchDetail(String id, String localTeamName, String visitorTeamName, int localGoals, int visitorGoals, String matchId, String matchDate, String matchStatus,  String scheduleTime, String groupName, boolean localChecked, boolean drawChecked, boolean visitorChecked, String localTeamLogo, String visitorTeamLogo, String timestamp, String localPenalty, String visitorPenalty, String localTeamAbbr, String visitorTeamAbbr){
		this.id = id;
		this.localTeamName = localTeamName;
		this.visitorTeamName = visitorTeamName;
		this.localGoals = localGoals;
		this.visitorGoals = visitorGoals;
		this.matchId = matchId;
		this.matchDate = matchDate;
		this.matchStatus = matchStatus;
		this.scheduleTime = scheduleTime;
		this.groupName = groupName;
		this.localChecked = localChecked;
		this.drawChecked = drawChecked;
		this.visitorChecked = visitorChecked;
		this.localTeamLogo = localTeamLogo;
		this.visitorTeamLogo = visitorTeamLogo;
		this.timestamp = timestamp;
		this.localPenalty = localPenalty;
		this.visitorPenalty = visitorPenalty;
		this.localTeamAbbr = localTeamAbbr;
		this.visitorTeamAbbr = visitorTeamAbbr;
		
	}
	
	/**
	 * Standings form: one team's row, with the match fields left null and the goals 0. All
	 * thirteen arguments are strings, so swapping two compiles silently.
	 */
	public MatchDetail(String id, String leagueName, String position, String teamName, String played, String goalsFor, String goalsAgainst, String won, String drawn, String lost, String points, String teamLogo, String teamAbbr){
		this.id = id;
		this.leagueName = leagueName;
		this.position = position;
		this.teamName = teamName;
		this.played = played;
		this.goalsFor = goalsFor;
		this.goalsAgainst = goalsAgainst;
		this.won = won;
		this.drawn = drawn;
		this.lost = lost;
		this.points = points;
		this.teamLogo = teamLogo;
		this.teamAbbr = teamAbbr;
		
	}
	
}
