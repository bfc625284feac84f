package com.teltetia.notifications;

/**
 * Refresh callbacks. NotificationAdded receives its date as a long.
 */
public interface IRefreshNotificationListener {
	public void RefreshNeeded();
	public void NotificationAdded(long date);
}
