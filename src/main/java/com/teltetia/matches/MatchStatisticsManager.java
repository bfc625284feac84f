/*
 * Lazily created single instance that downloads the statistics for one match id as XML, parses
 * them into a MatchStatsRoot and keeps that root until the next successful download. Callers fetch
 * first with the match id and then read the list through getStatistics.
 */
package com.teltetia.matches;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class MatchStatisticsManager {
	private static final String SERVER_URL = "http://games.example/games/UCL/getMatchStatistics.php?id=";
	
	private static MatchStatisticsManager instance;
	
	private MatchStatsRoot matchStatsRoot;
	
	public static MatchStatisticsManager getInstance() {
		if(instance == null) {
			instance = new MatchStatisticsManager();
		}
		return instance;
	}
	
	public List<MatchStatistic> getStatistics() {
		// Before any successful download this returns a fresh empty list rather than null.
		return matchStatsRoot == null ? new ArrayList<MatchStatistic>() : matchStatsRoot.getStatistics();
	}
	
	public boolean getMatchStatisticsFromServer(int id) {
		boolean result = true;
	        try{
	            URL url = new URL(SERVER_URL + id);
	            URLConnection connection = url.openConnection();

	            // The read timeout is 35 seconds and the connect timeout 4 seconds; both values
	            // are in milliseconds.
	            connection.setReadTimeout(35000);
	            connection.setConnectTimeout(4000);
	            
	            connection.connect();

	            Persister persister = new Persister();
	            InputStream in = connection.getInputStream();
	            try {
	                // The field changes only when parsing succeeds, so after a failure the
	                // previous statistics stay available while the method returns false.
	                matchStatsRoot = persister.read(MatchStatsRoot.class, in);
	            } finally {
	                in.close();
	            }
	        }
	        catch(Exception ex) {
	        	ex.printStackTrace();
	        	result = false;
	        }
		
		return result;
	}
}
