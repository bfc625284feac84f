/*
 * Creates and versions the SQLite database that holds received push notifications: one table with
 * an autoincrement id, the message text and a formatted timestamp string.
 */
package com.teltetia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_CREATE =
			"create table HeinekenNotifications (notification_id integer primary key autoincrement, "
					+ "notification text not null, timestamp text not null);";
	
	public static final String DATABASE_NAME = "LostPhotographer";
	private static final int DATABASE_VERSION = 1;	

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and rebuilds it empty, so every stored notification
		// is lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS HeinekenNotifications");
		onCreate(db);
	}
}
