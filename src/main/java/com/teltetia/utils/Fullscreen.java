/*
 * Turns an activity into a title-less fullscreen window.
 */
package com.teltetia.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class Fullscreen {

	public static void set(Activity activity) {
    	// Android requires window features to be requested before the content view is set, so call
    	// this early.
    	activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
	
}
