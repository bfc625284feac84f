/*
 * Base for typed SharedPreferences wrappers, where each subclass keeps its keys in a preference
 * file named after its own fully qualified class name. The preferences object and a single editor
 * are fetched on first use from whichever Context is passed and then cached. Later puts therefore
 * pile up on that same editor until a call with commit set to true writes all of them.
 */
package com.teltetia.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public abstract class BaseSharedPreferences {
	protected String SharedPrefsName = "";
	private SharedPreferences sharedPrefs;
	private Editor editor;
	
	protected BaseSharedPreferences() {
		SharedPrefsName = getClass().getName();
	}
	
	protected int getInt(Context act, String keyName, int defaultValue) {
		SharedPreferences pref = getPreferences(act);
		return pref.getInt(keyName, defaultValue);
	}
	
	protected void putInt(Context act, String keyName, int value, boolean commit) {
		Editor prefEdit = getEditor(act);
		prefEdit.putInt(keyName, value);
		if (commit) {
			prefEdit.commit();
		}
	}
	
	protected Boolean getBoolean(Context act, String keyName, Boolean defaultValue) {
		SharedPreferences pref = getPreferences(act);
		return pref.getBoolean(keyName, defaultValue);
	}
	
	protected void putBoolean(Context act, String keyName, Boolean value, boolean commit) {
		Editor prefEdit = getEditor(act);
		prefEdit.putBoolean(keyName, value);
		if (commit) {
			prefEdit.commit(); }
	}
	
	protected String getString(Context act, String keyName) {
		SharedPreferences pref = getPreferences(act);
		// A key that was never stored reads as the empty string.
		return pref.getString(keyName, "");
	}
	
	protected void putString(Context act, String keyName, String value, boolean commit) {
		// Null or empty values are dropped silently, so a string key cannot be cleared this way
		// and getString keeps returning its earlier value.
		if (value == null || value.length() == 0) return;

		Editor prefEdit = getEditor(act);
		prefEdit.putString(keyName, value);
		if (commit) prefEdit.commit();
	}
	private Editor getEditor (Context act) {
		if (sharedPrefs == null || editor == null) {
			sharedPrefs = act.getSharedPreferences(SharedPrefsName, Context.MODE_PRIVATE);
			editor = sharedPrefs.edit();
		}
		return editor;  
	}	
	private SharedPreferences getPreferences(Context act) {
		if (sharedPrefs == null || editor == null) {
			sharedPrefs = act.getSharedPreferences(SharedPrefsName, Context.MODE_PRIVATE);
			editor = sharedPrefs.edit();
		}
		return sharedPrefs;
	}
}
