package com.sylarel.quinielasmexico.models;

/**
 * Holds one match as plain strings. The constructor stores every argument as given and does no
 * parsing or checking.
 */
public final class MatchRecord {

	public String homeTeam;
	private String awayTeam;
	public String matchDate;
	public String matchTime;
	public String venue;
	public String score;
	private String league;
	public String status;

	public MatchRecord(String homeTeam, String awayTeam, String matchDate,
			String matchTime, String venue, String score, String league,
			String status) {
		super();
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.matchDate = matchDate;
		this.matchTime = matchTime;
		this.venue = venue;
		this.score = score;
		this.league = league;
		this.status = status;
	}
}
