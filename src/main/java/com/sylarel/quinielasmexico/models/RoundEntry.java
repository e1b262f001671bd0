package com.sylarel.quinielasmexico.models;

/**
 * A new entry always starts with score "0" and finished false. Only name and iconId come from
 * the caller.
 */
public final class RoundEntry {

	public String name;
	private String score = "0";
	private int iconId;
	private boolean finished = false;

	public RoundEntry(String name, int iconId) {
		this.name = name;
		this.iconId = iconId;
	}

}
