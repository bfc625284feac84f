/*
 * Abstract refresh listener that adds no members, so subclasses implement both callbacks.
 */
package com.teltetia.notifications;

public abstract class HeinekenRefreshNotificationListener implements IRefreshNotificationListener {
}
