package com.sylarel.quinielasmexico.models;

/**
 * Wraps one list navigation title, a date or a league name, and stores it as given, null
 * included.
 */
public final class TeamName {
	
	public String title;
	
	public TeamName(String title){
		this.title = title;
	}

}
