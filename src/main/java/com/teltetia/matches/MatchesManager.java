/*
 * Single shared instance that pages match lists from the server and accumulates them, along with
 * one match marked as current. Each call to loadNextMatchesFromServer requests the page after the
 * last id already held and appends it; resetMatches clears the list and reopens paging.
 */
package com.teltetia.matches;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class MatchesManager {
	private static final String SERVER_URL = "http://games.example/games/UCL/getMatches.php";
	/**
	 * Page size sent as count and compared against each later batch to detect the last page.
	 */
	private static final int MATCHES_DOWLOAD_COUNT = 8;
	
	private static MatchesManager instance;
	
	private Match currenMatch;
	
	private List<Match> matches = new ArrayList<Match>();
	private boolean hasMoreMatches = true;
	
	public static MatchesManager getInstance() {
		if(instance == null) {
			instance = new MatchesManager();
		}
		return instance;
	}
	
	public void setCurrentMatch(Match match) {
		currenMatch = match;
	}
	
	public Match getCurrentMatch() {
		return currenMatch;
	}
	
	public List<Match> getMatches() {
		return matches;
	}
	
	public boolean hasMoreMatches() {
		return hasMoreMatches;
	}
	
	public void resetMatches() {
		matches.clear();
		hasMoreMatches = true;
	}
	
	public boolean loadNextMatchesFromServer(Context context) {
		boolean result = true;
		try {
			// Once paging has ended, the call makes no request and still returns true.
			if(hasMoreMatches) {			
		        URL url = new URL(getPreviouseMatchesUrl());
		        URLConnection connection = url.openConnection();

		        connection.setReadTimeout(35000);
		        connection.setConnectTimeout(4000);
		        
		        connection.connect();

		        Persister persister = new Persister();
		        MatchesRoot matchesRoot;
		        InputStream in = connection.getInputStream();
		        try {
		            matchesRoot = persister.read(MatchesRoot.class, in);
		        } finally {
		            in.close();
		        }
		        
		        // The first batch never ends paging; a later batch shorter than 8 does, so 8 held
		        // and 5 received gives 13 matches and stops further requests.
		        if(matches.size() > 0 && matchesRoot.getMatches().size() < MATCHES_DOWLOAD_COUNT) {
		        	hasMoreMatches = false;
		        }
		        
		        // Appending happens only after a full parse, so a failed download leaves the list
		        // unchanged.
		        matches.addAll(matchesRoot.getMatches());
			}
	        	
		}
		catch(Exception ex) {
			ex.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	private String getPreviouseMatchesUrl() {
		String url;
		// The first page uses the bare address; later pages pass the id of the last match held as
		// toid.
		if(matches.size() == 0) {
			url = SERVER_URL;
		}
		else
		{
			int id = matches.get(matches.size() - 1).getId();
			url = SERVER_URL + "?toid=" + id + "&count=" + MATCHES_DOWLOAD_COUNT;
		}
		
		return url;
	}
}
