/*
 * Records, per statistic id, when that statistic was last downloaded, as a formatted timestamp
 * string under a key such as "stat_5".
 */
package com.teltetia.sharedpreferences;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StatsSharedPreferences extends BaseSharedPreferences {
	private static StatsSharedPreferences instance;
	
	private static final String LAST_STATS_DOWNLOAD = "stat_";
	
	public static StatsSharedPreferences getInstance() {
		if (instance == null) {
			instance = new StatsSharedPreferences();
		}
		return instance;
	}
	
	/**
	 * Returns the empty string for an id that was never recorded.
	 */
	public String getLastStatDownloadDate(Context context, int statId) {
		return getString(context, LAST_STATS_DOWNLOAD + statId);
	}
	public void setLastStatDownloadDate(Context context, int statId) {
		Date date = new Date(System.currentTimeMillis());
		// Day comes before month and hours use the 24-hour clock.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		putString(context, LAST_STATS_DOWNLOAD + statId, df.format(date), true);
	}
}
