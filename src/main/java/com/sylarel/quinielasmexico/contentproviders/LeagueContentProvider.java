package com.sylarel.quinielasmexico.contentproviders;

import android.net.Uri;

import com.sylarel.quinielasmexico.database.AppUtils;

/**
 * Exposes the league table (matches of every league) through the authority of CONTENT_URI.
 */
public class LeagueContentProvider extends TableContentProvider {

	public static final Uri CONTENT_URI
		= Uri.parse("content://com.sylarel.quinielasmexico.contentproviders.leagues/leagues");

	public LeagueContentProvider() {
		super(CONTENT_URI, "league", AppUtils.matchColumns);
	}
}
