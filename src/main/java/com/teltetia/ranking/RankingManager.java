/*
 * Keeps the current ranking tree in a lazily created singleton. The tree is filled either by
 * downloading and parsing XML from the server, which also mirrors it into an app file, or by
 * parsing that file back. Both load paths overwrite the shared groups field, and getGroupsRoot
 * returns whatever the last successful parse produced, or null before any.
 */
package com.teltetia.ranking;

import android.content.Context;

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

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class RankingManager {
	private static RankingManager instance;
	private GroupsRoot groups; 
	
	private static final String REPOSITORY_FILENAME = "groupsRepository.xml";
	private static final String SERVER_URL = "http://games.example/games/ranking/getRankingXML.php";
	
	public static RankingManager getInstance() {
		if (instance == null) {
			instance = new RankingManager();
		}
		return instance;
	}
	
	public GroupsRoot getGroupsRoot() {
		return groups;
	}
	
	/**
	 * Returns true only when connecting, reading and parsing all succeed; any exception there is
	 * printed and yields false, and the previous tree is kept because the field is assigned only
	 * after a complete parse. Errors while saving the file are caught inside saveRankingToFile and
	 * do not change the result.
	 */
	public boolean loadRankingFromServer(Context context) {
		try {   
			URL url = new URL(SERVER_URL); 
			URLConnection connection = url.openConnection();
			connection.setReadTimeout(25000); //connection waits max 25 sec
			connection.setConnectTimeout(4000); //connection times out after 4 sec
			connection.connect();

			Serializer serializer = new Persister();
			InputStream in = connection.getInputStream();
			try {
				groups = serializer.read(GroupsRoot.class, in);
			} finally {
				in.close();
			}
			saveRankingToFile(context, groups);
			return true;
		}   
		catch (Exception e) {   
			e.printStackTrace();
		} 
		return false;
	}
	
	/**
	 * Serializes the tree as XML into the app's files directory, replacing any earlier copy; the
	 * stream is closed in finally whether or not the write succeeds.
	 */
	private void saveRankingToFile(Context context, GroupsRoot groups) {
		FileOutputStream fOut = null;
		try {
			fOut = context.openFileOutput(REPOSITORY_FILENAME,
					Context.MODE_WORLD_READABLE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 
			Serializer serializer = new Persister();

			serializer.write(groups, osw);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fOut != null) fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Parses the saved file only if it exists; when it is missing or fails to parse, the groups
	 * field keeps its prior value.
	 */
	public void loadRankingsFromFile(Context context) {
		FileInputStream fIn = null;
		try {
			File file = context.getFileStreamPath(REPOSITORY_FILENAME);
			if (file.exists()) {
				fIn = context.openFileInput(REPOSITORY_FILENAME);
				InputStreamReader isr = new InputStreamReader(fIn);  
			    Serializer serializer = new Persister();
				groups = serializer.read(GroupsRoot.class, isr);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fIn != null) fIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
}
