/*
 * Sends notification and team choices to the server over HTTP GET and mirrors the four
 * notification flags in GlobalSharedPreferences. Request URLs come from ServerPostFactory, and
 * stored flags are written only after a 200 reply, so they follow what the server accepted.
 * checkFirstStart resets the device's server-side state once and clears the first-start flag only
 * when that reset succeeds.
 */
package com.teltetia.notifications;

import android.content.Context;
import android.util.Log;

import com.teltetia.sharedpreferences.GlobalSharedPreferences;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NotificationManager {
	public static boolean saveNotifications(Context context, boolean n_goluri, boolean n_ratari, boolean n_prelungiri, boolean n_cartonase) {
		boolean result = true;
		try{
			// Any one of the four flags differing from its stored value triggers a request; when
			// all four match, no request is made and the method returns true.
			if(n_goluri != GlobalSharedPreferences.getInstance().getNotificationGoluri(context) || 
				n_ratari != GlobalSharedPreferences.getInstance().getNotificationRatari(context) ||
				n_prelungiri != GlobalSharedPreferences.getInstance().getNotificationPrelungiri(context) ||
				n_cartonase != GlobalSharedPreferences.getInstance().getNotificationCartonase(context)) {
		    	HttpClient httpClient = new DefaultHttpClient();
		    	HttpGet request = new HttpGet(ServerPostFactory.getChooseNotificationsPost(context, n_goluri, n_ratari, n_prelungiri, n_cartonase));
		    	
		    	HttpResponse response = httpClient.execute(request);
		    	// All four flags are stored together only on status 200; any other status leaves
		    	// them unchanged while the method still returns true.
		    	if(response.getStatusLine().getStatusCode() == 200) {
					GlobalSharedPreferences.getInstance().setNotificationGoluri(context, n_goluri);
					GlobalSharedPreferences.getInstance().setNotificationRatari(context, n_ratari);
					GlobalSharedPreferences.getInstance().setNotificationPrelungiri(context, n_prelungiri);
					GlobalSharedPreferences.getInstance().setNotificationCartonase(context, n_cartonase);
		    	}
		        // A new client is built per call and its connection manager is shut down after the
		        // response is handled.
		        httpClient.getConnectionManager().shutdown();
			}
    	}
		catch(Exception e) {
			e.printStackTrace();
			Log.e("SAMPLEAPP", "EXCEPTION saving notifications" + e.getLocalizedMessage());
			
			result = false;
		}
		
		return result;
	}
	
	/**
	 * isSelected maps to operation OPERATION_TEAM_INSERT, otherwise OPERATION_TEAM_ERASE. tag is
	 * sent as teamid. Any non-200 status or exception returns false.
	 */
	public static boolean selectTeam(Context context, int tag, boolean isSelected) {
		boolean result = true;
		try{
			int task = isSelected ? ServerPostFactory.OPERATION_TEAM_INSERT : ServerPostFactory.OPERATION_TEAM_ERASE;
			
	    	HttpClient httpClient = new DefaultHttpClient();
	    	HttpGet request = new HttpGet(ServerPostFactory.getChooseTeamPost(context, task, tag));
	    	
	    	HttpResponse response = httpClient.execute(request);
	    	// Only status 200 counts as success; the response body is never read.
	    	if(response.getStatusLine().getStatusCode() != 200) {
	    		result = false;
	    	}
	        httpClient.getConnectionManager().shutdown();
    	}
		catch(Exception e) {
			e.printStackTrace();
			Log.e("SAMPLEAPP", "EXCEPTION selecting Team" + e.getLocalizedMessage());
			
			result = false;
		}
		
		return result;
	}
	
	/**
	 * True if at least one of the four stored flags is on; this reads preferences only, with no
	 * server call.
	 */
	public static boolean hasAnyNotificationSet(Context context) {
		return (GlobalSharedPreferences.getInstance().getNotificationGoluri(context) || 
				GlobalSharedPreferences.getInstance().getNotificationRatari(context) ||
				GlobalSharedPreferences.getInstance().getNotificationPrelungiri(context) ||
				GlobalSharedPreferences.getInstance().getNotificationCartonase(context));
	}
	
	public static void checkFirstStart(Context context) {
		// When the reset fails the first-start flag stays set, so the next call retries the reset.
		if(GlobalSharedPreferences.getInstance().getIsFirstStart(context)) {
			if(resetNotifications(context)) {
				GlobalSharedPreferences.getInstance().setIsFirstStart(context, false);
			}
		}
	}
	
	private static boolean resetNotifications(Context context) {
		// Starts false so that an exception, as well as a non-200 reply, reports failure.
		boolean result = false;
		try{
	    	HttpClient httpClient = new DefaultHttpClient();
	    	HttpGet request = new HttpGet(ServerPostFactory.getResetPost(context));
	    	
	    	HttpResponse response = httpClient.execute(request);
	    	if(response.getStatusLine().getStatusCode() == 200) {
	    		result = true;
	    	}
	        httpClient.getConnectionManager().shutdown();
    	}
		catch(Exception e) {
			e.printStackTrace();
			Log.e("SAMPLEAPP", "EXCEPTION resetting notifications" + e.getLocalizedMessage());
		}
		
		return result;
	}
}
