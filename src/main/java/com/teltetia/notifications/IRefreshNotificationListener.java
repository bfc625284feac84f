package com.teltetia.notifications;

/**
 * Refresh callbacks. NotificationAdded receives the new notification's row id, or -1 if the
 * insert failed.
 */
public interface IRefreshNotificationListener {
	public void RefreshNeeded();
	public void NotificationAdded(long notificationId);
}
