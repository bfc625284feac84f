/*
 * Drives push registration in two steps: first with the push service, then with the app's own
 * server. Progress is kept as two flags in GlobalSharedPreferences, and Register picks the first
 * step not yet done. The service's reply reaches C2DMRegistrationReceiver, which stores the id and
 * calls RegisterToServer; a failed server step leaves its flag false, so the next Register tries
 * it again.
 */
package com.teltetia.heineken;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.teltetia.notifications.ServerPostFactory;
import com.teltetia.sharedpreferences.GlobalSharedPreferences;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class C2DMApplicationManager {
	private static final String DEVELOPER_EMAIL = "c2dm.sender@mail.example";

	public static final void Register(Context context) {
		// A new service registration invalidates any earlier server registration, so the server
		// flag is reset before asking again.
		if (!GlobalSharedPreferences.getInstance().getC2dmIsRegisteredToGoogle(context)) {
			GlobalSharedPreferences.getInstance().setC2dmIsRegisteredToServer(context, false);
			RegisterToGoogle(context);
		} else if (!GlobalSharedPreferences.getInstance().getC2dmIsRegisteredToServer(context)){
			RegisterToServer(context);
		}
	}
	
	public static final void RegisterToGoogle(Context context) {
        Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
	    // The broadcast PendingIntent identifies this app to the registration service.
	    registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
	    registrationIntent.putExtra("sender", DEVELOPER_EMAIL);
	    context.startService(registrationIntent);
	}
	
	public static final void RegisterToServer(Context context) {
		try {
			HttpClient httpclient = new DefaultHttpClient();

			String registrationUri = ServerPostFactory.getRegistrationPost(context);
			HttpGet get = new HttpGet(registrationUri);
			HttpResponse httpResponse = httpclient.execute(get);
			// Only HTTP 200 marks the server step done; any other status leaves the flag false so
			// a later Register retries.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				GlobalSharedPreferences.getInstance().setC2dmIsRegisteredToServer(context, true);
			}
			httpclient.getConnectionManager().shutdown();
		}
		catch( Exception rt ) { 
			Log.e("Heineken", "Error registering to server");
			rt.printStackTrace();
		}
	}

}
