/*
 * Stores, lists and deletes push notifications in the HeinekenNotifications table, and passes "new
 * notification" events to one static listener. Each public data method opens its own database,
 * does one query, insert or delete, and closes it again, so callers never open or close it
 * themselves. Rows come back as Notification objects, and timestamps are written as formatted text
 * that Notification parses. C2DMMessageReceiver inserts rows and fires the events; the screens set
 * and clear the listener.
 */
package com.teltetia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.teltetia.notifications.IRefreshNotificationListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationsAdapter {
	
	//row id
	public static final String KEY_ROW_ID = "notification_id";	
	
	//fields in db
	public static final String KEY_NOTIFICATION = "notification";
	public static final String KEY_TIMESTAMP = "timestamp";	
	
	public static final String DATABASE_TABLE = "HeinekenNotifications";
	
	private Context context = null;
	
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	
	public NotificationsAdapter(Context context){
		this.context = context;
	}	
	
	/**
	 * Each call builds a new helper and replaces the database field, so the private fetch helpers
	 * only work between open() and close().
	 */
	public NotificationsAdapter open() throws SQLException {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
    /**
     * Must follow open(): dbHelper stays null until then.
     */
    public void close() {
        dbHelper.close();
    }	
	
    /**
     * Returns the new row id, which SQLiteDatabase.insert reports as -1 when the insert fails.
     */
    public long createNotification(String notification, Date timestamp) {
    	open();
    	
    	ContentValues initialValues = createContentValues(notification, timestamp);
    	long ret = database.insert(DATABASE_TABLE, null, initialValues);
    	
    	close();
    	return ret;
     }

    /**
     * A null where clause removes every row; the returned count is whatever delete reports.
     */
    public long deleteAllNotifications() {
    	open();
    	long ret = database.delete(DATABASE_TABLE, null, null);
    	
    	close();
    	return ret;
    }
    
    /**
     * Newest first: descending id follows insertion order because the id autoincrements.
     */
    private Cursor fetchNotifications() {
        return database.query(DATABASE_TABLE, new String[] { KEY_ROW_ID,
				KEY_NOTIFICATION, KEY_TIMESTAMP }, null, null, null,
				null, KEY_ROW_ID+" DESC");        
    	
    }    
    
    /**
     * The id is a long, so concatenating it gives a plain numeric comparison such as
     * "notification_id = 42".
     */
    private Cursor fetchNotificationQuerry(long notification_id) {
        return database.query(DATABASE_TABLE, new String[] { KEY_ROW_ID,
        		KEY_NOTIFICATION, KEY_TIMESTAMP }, KEY_ROW_ID + " = " + notification_id, null, null,
                        null, KEY_ROW_ID+" DESC");        
    	
    }

    /**
     * An empty table yields an empty list, never null.
     */
    public ArrayList<Notification> fetchAllNotifications() {
    	open();
    	
    	ArrayList<Notification> listOfNotifications = new ArrayList<Notification>();    	
    	Cursor notificationsCursor = fetchNotifications();
    	
		if(notificationsCursor.getCount() > 0) {
			while(notificationsCursor.moveToNext()){
				Integer notificationId = notificationsCursor.getInt(notificationsCursor.getColumnIndex(KEY_ROW_ID));
				String notificationMessage = notificationsCursor.getString(notificationsCursor.getColumnIndex(KEY_NOTIFICATION));
				String timestampS = notificationsCursor.getString(notificationsCursor.getColumnIndex(KEY_TIMESTAMP));
				listOfNotifications.add(new Notification(notificationId, notificationMessage, timestampS));				
			}
		}
		notificationsCursor.close();
    	
		close();
		
    	return listOfNotifications;
    }
    
    /**
     * Returns null when no row has this id; the id in the result comes from the argument, narrowed
     * to int, not from the cursor.
     */
    public Notification fetchNotification(long notification_id) {
    	open();
    	Notification whatFetched = null;
    	Cursor notificationCursor = fetchNotificationQuerry(notification_id);    	
		if(notificationCursor.getCount() > 0) {
			while(notificationCursor.moveToNext()){				
				String notificationMessage = notificationCursor.getString(notificationCursor.getColumnIndex(KEY_NOTIFICATION));
				String timestampS = notificationCursor.getString(notificationCursor.getColumnIndex(KEY_TIMESTAMP));
				whatFetched = new Notification((int)notification_id, notificationMessage, timestampS);
			}
		}
		notificationCursor.close();
    	
		close();
    	return whatFetched;    	
    }    
	
    private ContentValues createContentValues(String message, Date timestamp) {
        ContentValues values = new ContentValues();
        values.put(KEY_NOTIFICATION, message);
        // Formats with the same pattern Notification.getTimestamp parses, so the two must change
        // together.
        String timestampS = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss aa").format(timestamp);
        values.put(KEY_TIMESTAMP, timestampS);
        return values;
    }	

	/**
	 * One static slot shared by all adapters: HeinekenBaseActivity sets it in onResume and clears
	 * it in onPause, so at most the screen in front receives events.
	 */
	static IRefreshNotificationListener heinekenListener;
    static public void setRefreshNotificationListener(IRefreshNotificationListener hl) {
    	heinekenListener = hl;
    }
    
    /**
     * Does nothing when no screen is in front.
     */
    static public void onRefreshNeeded() {
            if (heinekenListener != null) {
                    heinekenListener.RefreshNeeded();
            }
    }
    
    /**
     * Does nothing when no listener is set; the id is passed on even if the insert returned -1.
     */
    static public void onNotificationAdded(long notificationId) {
        if (heinekenListener != null) {
                heinekenListener.NotificationAdded(notificationId);
        }
    }    
}
