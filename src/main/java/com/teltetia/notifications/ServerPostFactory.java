/*
 * Builds the GET request URLs for the notification server scripts. Each method joins the server
 * address, a script name and a query string that URLEncodedUtils formats from name-value pairs in
 * UTF-8, percent-encoding values and joining pairs with ampersands in insertion order. Every URL
 * carries deviceuid from DeviceUuidFactory, so the server can key choices to this device. Nothing
 * here sends a request; NotificationManager executes the team, notification and reset URLs.
 */
package com.teltetia.notifications;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.teltetia.sharedpreferences.GlobalSharedPreferences;
import com.teltetia.utils.DeviceUuidFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class ServerPostFactory {
	private static final String SERVER_ADDRESS = "http://games.example/games/UCL/";
	private static final String APP_NAME = "SAMPLEAPP.Android";
	private static final String SCRIPT_REGISTER = "apns.php";
	private static final String SCRIPT_RESET = "resetInfo.php";
	private static final String SCRIPT_CHOOSE_TEAM = "setTeams.php";
	private static final String SCRIPT_SET_NOTIFICATIONS = "setNotifications.php";
	
	/**
	 * Sent as the operation parameter of the team request.
	 */
	public static final int OPERATION_TEAM_INSERT = 1;
	public static final int OPERATION_TEAM_ERASE = 2;
	
	/**
	 * Throws NameNotFoundException if the package manager cannot find this app's own package,
	 * which is where the version name comes from.
	 */
	public static String getRegistrationPost(Context context) throws UnsupportedEncodingException, PackageManager.NameNotFoundException {
        String serverAddress = SERVER_ADDRESS + SCRIPT_REGISTER;
        
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(11);  
        nameValuePairs.add(new BasicNameValuePair("task", "register")); 
        nameValuePairs.add(new BasicNameValuePair("appname", APP_NAME));
        
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String appVersion = pi.versionName;
        nameValuePairs.add(new BasicNameValuePair("appversion", appVersion));
        
        // A new DeviceUuidFactory is built on each call, and its device id is sent in string form.
        String deviceUID = (new DeviceUuidFactory(context)).getDeviceId().toString();
        nameValuePairs.add(new BasicNameValuePair("deviceuid", deviceUID));
        
        // The token is whatever registration id GlobalSharedPreferences holds at call time.
        nameValuePairs.add(new BasicNameValuePair("devicetoken", GlobalSharedPreferences.getInstance().getC2dmRegistrationID(context)));
        // Build.MODEL fills both devicename and devicemodel, while deviceversion is the Android
        // release string.
        nameValuePairs.add(new BasicNameValuePair("devicename", Build.MODEL));
        nameValuePairs.add(new BasicNameValuePair("devicemodel", Build.MODEL));
        nameValuePairs.add(new BasicNameValuePair("deviceversion", Build.VERSION.RELEASE));
        
        // The three push flags are sent as fixed "0" values, and application as the fixed value
        // "4".
        nameValuePairs.add(new BasicNameValuePair("pushbadge", "0"));
        nameValuePairs.add(new BasicNameValuePair("pushalert", "0"));
        nameValuePairs.add(new BasicNameValuePair("pushsound", "0"));
        nameValuePairs.add(new BasicNameValuePair("application", "4"));
		
		// The result is the script address, a question mark, then pairs such as
		// task=register&appname=... in the order they were added.
		return (serverAddress + "?" + URLEncodedUtils.format(nameValuePairs, HTTP.UTF_8));
	}
	
	public static String getChooseTeamPost(Context context, int task, int tag) throws UnsupportedEncodingException {
        String serverAddress = SERVER_ADDRESS + SCRIPT_CHOOSE_TEAM;
        
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
        // Integers become strings by concatenation with an empty string, so operation 1 and tag 7
        // give operation=1 and teamid=7.
        nameValuePairs.add(new BasicNameValuePair("operation", task + ""));
        
        String deviceUID = (new DeviceUuidFactory(context)).getDeviceId().toString();
        nameValuePairs.add(new BasicNameValuePair("deviceuid", deviceUID));
        
        nameValuePairs.add(new BasicNameValuePair("teamid", tag + ""));
		
		return (serverAddress + "?" + URLEncodedUtils.format(nameValuePairs, HTTP.UTF_8));
	}
	
	public static String getChooseNotificationsPost(Context context, boolean n_goluri, boolean n_ratari, boolean n_prelungiri, boolean n_cartonase) throws UnsupportedEncodingException {
        String serverAddress = SERVER_ADDRESS + SCRIPT_SET_NOTIFICATIONS;
        
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
        
        String deviceUID = (new DeviceUuidFactory(context)).getDeviceId().toString();
        nameValuePairs.add(new BasicNameValuePair("deviceuid", deviceUID));
        
        // Each flag becomes 1 or 0; for true, false, false, true the query reads
        // deviceuid=...&goals=1&miss=0&overtime=0&cards=1.
        nameValuePairs.add(new BasicNameValuePair("goals", (n_goluri ? 1 : 0) + ""));
        nameValuePairs.add(new BasicNameValuePair("miss", (n_ratari ? 1 : 0) + ""));
        nameValuePairs.add(new BasicNameValuePair("overtime", (n_prelungiri ? 1 : 0) + ""));
        nameValuePairs.add(new BasicNameValuePair("cards", (n_cartonase ? 1 : 0) + ""));
		
		return (serverAddress + "?" + URLEncodedUtils.format(nameValuePairs, HTTP.UTF_8));
	}
	
	public static String getResetPost(Context context) throws UnsupportedEncodingException {
        String serverAddress = SERVER_ADDRESS + SCRIPT_RESET;
        
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        
        String deviceUID = (new DeviceUuidFactory(context)).getDeviceId().toString();
        Log.w("SampleApp", "Device ID: " + deviceUID);
        nameValuePairs.add(new BasicNameValuePair("deviceuid", deviceUID));
		
		return (serverAddress + "?" + URLEncodedUtils.format(nameValuePairs, HTTP.UTF_8));
	}
}
