package com.sylarel.quinielasmexico.models;

/**
 * Holds one match event as plain strings. The constructor stores every argument as given and does
 * no parsing or checking.
 */
public final class MatchRecord {

	public String id;
	private String eventId;
	public String eventType;
	public String minute;
	public String team;
	public String playerName;
	private String playerId;
	public String result;

	public MatchRecord(String id, String eventId, String eventType,
			String minute, String team, String playerName, String playerId,
			String result) {
		super();
		this.id = id;
		this.eventId = eventId;
		this.eventType = eventType;
		this.minute = minute;
		this.team = team;
		this.playerName = playerName;
		this.playerId = playerId;
		this.result = result;
	}
}
