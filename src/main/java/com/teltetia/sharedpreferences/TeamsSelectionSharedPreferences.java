/*
 * Stores a selected flag per team index under the key "team_" plus the index, along with a
 * first-run flag; both read false when unset.
 */
package com.teltetia.sharedpreferences;

import android.content.Context;

public class TeamsSelectionSharedPreferences extends BaseSharedPreferences {
	private static TeamsSelectionSharedPreferences instance;
	
	private static final String IS_FIRST_GET = "is_first_get";
	private static final String TEAM = "team_";
	
	public static TeamsSelectionSharedPreferences getInstance() {
		if (instance == null) {
			instance = new TeamsSelectionSharedPreferences();
		}
		return instance;
	}
	
	public boolean getIsFirstRun(Context context) {
		return getBoolean(context, IS_FIRST_GET, false);
	}
	
	public void setIsFirstRun(Context context, boolean newValue) {
		putBoolean(context, IS_FIRST_GET, newValue, true);
	}
	
	public boolean getTeam(Context context, int teamIndex) {
		return getBoolean(context, TEAM + teamIndex, false);
	}
	
	/**
	 * With commit false the change waits on the shared editor, so a batch of selections can be
	 * saved by committing only the last one.
	 */
	public void setTeam(Context context, int teamIndex, boolean selected, boolean commit) {
		putBoolean(context, TEAM + teamIndex, selected, commit);
	}
}
