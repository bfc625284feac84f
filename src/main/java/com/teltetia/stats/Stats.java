/*
 * Defines the numeric stats categories and maps each one to its local cache filename, its server
 * query URL and its display string resource, for use by StatsManager and the UI.
 */
package com.teltetia.stats;

import com.teltetia.heineken.R;

public class Stats {
	
	/**
	 * Summarized has no case in either switch below, so it gets resource 0 and the default server
	 * section.
	 */
	public final static int STATS_SUMMARIZED = 1;
	public final static int STATS_TOP_GOALS = 2;
	public final static int STATS_TOP_PASSES = 3;
	public final static int STATS_TOP_SHOTS = 4;
	public final static int STATS_TOP_FOULS = 5;
	public final static int STATS_TOP_REDCARDS = 6;
	public final static int STATS_TOP_YELLOWCARDS = 7;
	
	
	private final static String SERVER_URL = "http://stats.example/games/stats/getPlayersStats.php?section=";
	private final static String STATS_REPOSITORY_FILENAME = "groupsRepository";
	
	/**
	 * Builds the cache name from the numeric type, so type 3 gives "groupsRepository_3.xml" and
	 * each category has its own file.
	 */
	public static String getStatsRepositoryFilename(int statsType) {
		return STATS_REPOSITORY_FILENAME + "_" + statsType + ".xml";
	}
	public static String getServerUrl(int statsType) {
		return SERVER_URL + getServerSection(statsType);
	}
	
	
	/**
	 * Returns 0 for any type with no case, including STATS_SUMMARIZED, so callers must treat 0 as
	 * "no string".
	 */
	public static int getStatsStringResource(int statsType) {
		switch(statsType) {
			case STATS_TOP_GOALS:
				return R.string.stats_top_goals;
			case STATS_TOP_PASSES:
				return R.string.stats_top_passes;
			case STATS_TOP_SHOTS:
				return R.string.stats_top_shots;
			case STATS_TOP_FOULS:
				return R.string.stats_top_fouls;
			case STATS_TOP_REDCARDS:
				return R.string.stats_top_redcards;
			case STATS_TOP_YELLOWCARDS:
				return R.string.stats_top_yellowcards;
		}
		return 0;
	}
	
	/**
	 * Maps a category to the section query value that getServerUrl appends, so type 5 yields the
	 * "foulscommitted" section.
	 */
	private static String getServerSection(int statsType) {
		switch(statsType) {
			case STATS_TOP_GOALS:
				return "topscorers";
			case STATS_TOP_PASSES:
				return "assists";
			case STATS_TOP_SHOTS:
				return "shotsontarget";
			case STATS_TOP_FOULS:
				return "foulscommitted";
			case STATS_TOP_REDCARDS:
				return "redcards";
			case STATS_TOP_YELLOWCARDS:
				return "yellowcards";
		}
		// Unknown types fall back to the goals section rather than failing, so an unmapped type
		// fetches top scorers.
		return "topscorers";
	}
	
}
