/*
 * Handles incoming push messages: stores each payload with the current time, shows a status-bar
 * notification for it, marks that there are unread notifications and tells the screen in front. It
 * writes through NotificationsAdapter and fires that class's static listener events, which
 * HeinekenBaseActivity uses to redraw its notification button.
 */
package com.teltetia.heineken;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.teltetia.database.NotificationsAdapter;
import com.teltetia.sharedpreferences.GlobalSharedPreferences;

import java.util.Date;

public class C2DMMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
    {
		String action = intent.getAction();
		Log.w("C2DM", "Message Receiver called");
		// Other actions reaching this receiver are ignored.
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {

	        String payload = intent.getStringExtra("payload");
	        NotificationsAdapter dbAdapter = new NotificationsAdapter(context);
	        long notificationId = dbAdapter.createNotification(payload, new Date(System.currentTimeMillis()));    	
			createNotification(context, payload);        
	        NotificationsAdapter.onRefreshNeeded();
	        // The unread flag is set before NotificationAdded so the listener's
	        // refreshNotificationIcon already reads true.
	        GlobalSharedPreferences.getInstance().setHasUnreadNotification(context, true);
	        
	        NotificationsAdapter.onNotificationAdded(notificationId);
		}
		
    }
	
	public void createNotification(Context context, String payload){
		
        NotificationManager nm = (NotificationManager) 
        	context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(
        		R.drawable.icon,
        		"Notificare",
        		System.currentTimeMillis()); 
        // The notification disappears once tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        Intent notificationIntent = new Intent(context, NotificationsListActivity.class);
        notificationIntent.putExtra("payload", payload);
        // With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused, and its
        // payload extra is replaced by the latest message.
        PendingIntent contentIntent = PendingIntent.getActivity(
        		context.getApplicationContext(), 
        		0,
        		notificationIntent,
        		PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context,
        		"Notificare Heineken Uefa Champions League",
        		payload,        		
        		contentIntent);

        // A fixed id of 0 means each new message replaces the previous notification, and it also
        // replaces the registration notice, which uses id 0 too.
        final int NTFY_ID = 0; 
        nm.notify(NTFY_ID, notification);
	}
}
