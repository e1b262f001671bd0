package com.sylarel.quinielasmexico.models;

/**
 * Wraps one team name string and stores it as given, null included.
 */
public final class TeamName {
	
	public String teamName;
	
	public TeamName(String teamName){
		this.teamName = teamName;
	}

}
