/*
 * Handles the push service's registration reply: stores the new registration id, registers it with
 * the app's server through C2DMApplicationManager and shows a status-bar notice. The notice opens
 * HeinekenUclLoadingActivity with the id attached. Error replies, which carry no id, are only
 * logged.
 */
package com.teltetia.heineken;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.teltetia.sharedpreferences.GlobalSharedPreferences;

public class C2DMRegistrationReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
    	Log.w("C2DM", "Registration Receiver called");
		// Other actions reaching this receiver are ignored.
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			Log.w("C2DM", "Received registration ID");
	        final String registrationId = intent.getStringExtra("registration_id");
	        // The error text is only logged; nothing else reads it.
	        String error = intent.getStringExtra("error");

	        Log.w("C2DM", "dmControl: registrationId = " + registrationId +
	                ", error = " + error);
	        // An error answer carries no id: nothing is stored, reported or shown.
	        if (registrationId == null) return;

	        // The id is saved before the server step, and stays saved whether or not that step
	        // succeeds.
	        GlobalSharedPreferences.getInstance().setC2dmRegistrationID(context, registrationId);
	        C2DMApplicationManager.RegisterToServer(context);
	        
	        // The success notice is shown even when RegisterToServer failed; that outcome lives
	        // only in the server flag.
	        createNotification(context, registrationId);
		}
    }
    
    public void createNotification(Context context, String registrationId) {
    	
	    NotificationManager nm = (NotificationManager) 
	    			context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);	
	    
	    Notification notification = new Notification(
        		R.drawable.icon,
        		"Registration successful",
        		System.currentTimeMillis()); 
	    
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    notification.defaults |= Notification.DEFAULT_VIBRATE;
	    notification.defaults |= Notification.DEFAULT_SOUND;
	
	    // The id travels as an extra to the activity opened from the notice.
	    Intent notificationIntent = new Intent(context.getApplicationContext(), HeinekenUclLoadingActivity.class);
	    notificationIntent.putExtra("registration_id", registrationId);
	    PendingIntent contentIntent = PendingIntent.getActivity(
	    		context, 
	    		0,
	    		notificationIntent,
	    		PendingIntent.FLAG_UPDATE_CURRENT);
	
	    notification.setLatestEventInfo(context.getApplicationContext(),
	    		"Notificare",
	    		"Aplicatia s-a intregistrat cu succes la serverul de notificari. Pentru a primi notificari selectati tipul acestora din meniul 'Setari notificari'.",
	    		contentIntent);
	    
	    // Shares id 0 with message notifications, so whichever is shown last replaces the other.
	    final int NTFY_ID = 0;
	    nm.notify(NTFY_ID, notification);
	}


}
