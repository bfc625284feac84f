/*
 * Holds one notification row as read back by NotificationsAdapter, keeping the timestamp as the
 * stored text and parsing it into a Date only when asked.
 */
package com.teltetia.database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Notification {

    private int notificationId;
    private String notification;
    private String timestamp;

    public Notification(int notificationId, String notification, String timestamp) {
        this.notificationId = notificationId;
        this.notification = notification;
        this.timestamp = timestamp;
    }

    public Date getTimestamp() {
        Date returnDate;
        try {
            // The pattern matches the one NotificationsAdapter.createContentValues formats with;
            // text that fails to parse yields the epoch, Date(0), instead of an exception.
            returnDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss aa").parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
            returnDate = new Date(0);
        }
        return returnDate;
    }

    public String getTimestampS() {
        return timestamp;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getNotification() {
        return notification;
    }
}
