/*
 * Keeps one parsed StatsRoot per stats category in memory, filling it from the server or from a
 * per-category XML file in app-private storage. A server load parses the response with Simple XML,
 * stores it in the table, writes it to the file, and then records the download time in
 * StatsSharedPreferences. If any step of that fails, it reads the file only when nothing for that
 * category is already held. UI code reads results through getStats, which returns null until one
 * of the loads has succeeded.
 */
package com.teltetia.stats;

import android.content.Context;

import com.teltetia.sharedpreferences.StatsSharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import org.simpleframework.xml.core.Persister;

public class StatsManager {
	
	/**
	 * Created lazily by getInstance; the constructor is also public, so separate instances hold
	 * separate tables.
	 */
	private static StatsManager instance = null;
	
	private Hashtable<Integer, StatsRoot> allStats;
	
	public static StatsManager getInstance() {
		if (instance == null) {
			instance = new StatsManager();
		}
		return instance;
	}
	
	public StatsManager() {
		// Initial capacity 6 matches the six top-N categories; the table still grows if more types
		// are stored.
		allStats = new Hashtable<Integer, StatsRoot>(6);
	}
	
	/**
	 * Returns null for a category that has not been loaded yet.
	 */
	public StatsRoot getStats(int statsType) {
		return allStats.get(statsType);
	}

	private void setStats(int statsType, StatsRoot stats) {
		allStats.put(statsType, stats);
	}
	
	public boolean loadStatsFromServer(Context context, int statsType) {
		try {
			URL url = new URL(Stats.getServerUrl(statsType));
			URLConnection connection = url.openConnection();
			// Fails the request after 4 s without a connection or 8 s without data, which sends
			// control to the fallback in the catch block.
			connection.setReadTimeout(8000 /* milliseconds */);
	        connection.setConnectTimeout(4000 /* milliseconds */);
	        connection.connect();

	        Persister serializer = new Persister();
	        StatsRoot stats;
	        InputStream in = connection.getInputStream();
	        // Closes the response stream even when parsing throws, before the exception reaches
	        // the outer catch.
	        try {
	            stats = serializer.read(StatsRoot.class, in);
	        } finally {
	            in.close();
	        }
	        // Memory is updated before the file, and the download date is recorded last;
	        // saveStatsToFile logs and swallows its own errors, so the date is set even if the
	        // write failed.
	        setStats(statsType, stats);
	        saveStatsToFile(context, stats, statsType);
	        StatsSharedPreferences.getInstance().setLastStatDownloadDate(context, statsType);
	        
	        return true;
		} catch (Exception e) {
			e.printStackTrace();
			// An existing in-memory copy is kept in preference to the file; the method still
			// returns false even if the file load fills the table.
			if (!allStats.containsKey(statsType)) {
				loadStatsFromFile(context, statsType);
			}
		} 
		
		return false;
	}
	
	
	private void saveStatsToFile(Context context, StatsRoot stats, int statsType) {
		FileOutputStream fOut = null;
		try {
			// Overwrites the category's file with the XML form of the newly downloaded stats.
			fOut = context.openFileOutput(Stats.getStatsRepositoryFilename(statsType), Context.MODE_WORLD_READABLE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 
			 
			Persister serializer = new Persister();
			serializer.write(stats, osw);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	public void loadStatsFromFile(Context context, int statsType) {
		FileInputStream fIn = null;
		try {
			// A missing file is skipped silently and leaves the table unchanged.
			File f = context.getFileStreamPath(Stats.getStatsRepositoryFilename(statsType));
			if (f.exists()) {
				fIn = context.openFileInput(Stats.getStatsRepositoryFilename(statsType));
				InputStreamReader isr = new InputStreamReader(fIn);
				 
				Persister serializer = new Persister();
				StatsRoot stats = serializer.read(StatsRoot.class, isr);
		        // Replaces the cached entry only on a successful non-null parse; a parse error is
		        // logged and the previous entry stays.
		        if (stats != null)
		        	setStats(statsType, stats);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}	
	
	
}
