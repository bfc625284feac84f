/*
 * App-wide settings singleton that stores registration state, first-start and unread-notification
 * flags, and four per-category notification toggles under fixed keys in its own preference file.
 * Every setter commits at once except the registered-to-Google flag, which is saved by the commit
 * of the registration id write.
 */
package com.teltetia.sharedpreferences;

import android.content.Context;

public class GlobalSharedPreferences extends BaseSharedPreferences{
	private static GlobalSharedPreferences instance; 
	
	private static final String C2DM_REGISTRATION_ID = "c2dm_registration_id";
	private static final String C2DM_IS_REGISTERED_TO_GOOGLE = "c2dm_is_registered_to_google";
	private static final String C2DM_IS_REGISTERED_TO_SERVER = "c2dm_is_registered_to_server";
	private static final String IS_FIRST_START = "is_first_start";
	private static final String NOTIFICATION_HAS_UNREAD = "notification_has_unread";
	
	private static final String NOTIFICATION_GOLURI = "notification_goluri";
	private static final String NOTIFICATION_RATARI = "notification_ratari";
	private static final String NOTIFICATION_PRELUNGIRI = "notification_prelungiri";
	private static final String NOTIFICATION_CARTONASE = "notification_cartonase";
	
	public static GlobalSharedPreferences getInstance() {
		if (instance == null) {
			instance = new GlobalSharedPreferences();
		}
		return instance;
	}
	
	/**
	 * Marks registered-to-Google without committing, then writes the id with commit true, which
	 * flushes both through the shared editor; if the id is null or empty, putString returns early
	 * and the flag stays pending until a later commit.
	 */
	public final void setC2dmRegistrationID(Context act, String c2dm_registration_id) {
		putBoolean(act, C2DM_IS_REGISTERED_TO_GOOGLE, true, false);
		putString(act, C2DM_REGISTRATION_ID, c2dm_registration_id, true);
	}
	
	/**
	 * Returns the empty string when no id has been stored.
	 */
	public final String getC2dmRegistrationID(Context act) {
		return getString(act, C2DM_REGISTRATION_ID);
	}
	
	/**
	 * Reads false until setC2dmRegistrationID has stored a non-empty id and its commit has run.
	 */
	public final boolean getC2dmIsRegisteredToGoogle(Context act) {
		return getBoolean(act, C2DM_IS_REGISTERED_TO_GOOGLE, false);
	}
	
	public final boolean getC2dmIsRegisteredToServer(Context act) {
		return getBoolean(act, C2DM_IS_REGISTERED_TO_SERVER, false);
	}
	
	public final void setIsFirstStart(Context act, boolean value) {
		putBoolean(act, IS_FIRST_START, value, true);
	}
	
	/**
	 * Defaults to true, so a fresh install reads as a first start until false is saved with
	 * setIsFirstStart.
	 */
	public final boolean getIsFirstStart(Context act) {
		return getBoolean(act, IS_FIRST_START, true);
	}
	public final void setHasUnreadNotification(Context act, boolean value) {
		putBoolean(act, NOTIFICATION_HAS_UNREAD, value, true);
	}
	public final boolean getHasUnreadNotification(Context act) {
		return getBoolean(act, NOTIFICATION_HAS_UNREAD, false);
	}
	
	
	/**
	 * Commits at once, separately from the Google registration flag.
	 */
	public final void setC2dmIsRegisteredToServer(Context act, boolean value) {
		putBoolean(act, C2DM_IS_REGISTERED_TO_SERVER, value, true);
	}
	
	
	/**
	 * Each of the four notification toggles below reads false until it is set.
	 */
	public final boolean getNotificationGoluri(Context act) {
		return getBoolean(act, NOTIFICATION_GOLURI, false);
	}
	
	public final void setNotificationGoluri(Context act, boolean value) {
		putBoolean(act, NOTIFICATION_GOLURI, value, true);
	}
	
	
	public final boolean getNotificationRatari(Context act) {
		return getBoolean(act, NOTIFICATION_RATARI, false);
	}
	
	public final void setNotificationRatari(Context act, boolean value) {
		putBoolean(act, NOTIFICATION_RATARI, value, true);
	}
	
	
	public final boolean getNotificationPrelungiri(Context act) {
		return getBoolean(act, NOTIFICATION_PRELUNGIRI, false);
	}
	
	public final void setNotificationPrelungiri(Context act, boolean value) {
		putBoolean(act, NOTIFICATION_PRELUNGIRI, value, true);
	}
	
	
	public final boolean getNotificationCartonase(Context act) {
		return getBoolean(act, NOTIFICATION_CARTONASE, false);
	}
	
	public final void setNotificationCartonase(Context act, boolean value) {
		putBoolean(act, NOTIFICATION_CARTONASE, value, true);
	}
}
