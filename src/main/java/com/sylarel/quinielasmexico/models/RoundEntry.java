package com.sylarel.quinielasmexico.models;

/**
 * A new entry always starts with score "0" and finished false. Only name and position come from
 * the caller.
 */
public final class RoundEntry {

	public String name;
	private String score = "0";
	private int position;
	private boolean finished = false;

	public RoundEntry(String name, int position) {
		this.name = name;
		this.position = position;
	}

}
