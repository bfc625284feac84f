/*
 * Applies bundled condensed typefaces from the app assets to text views. Each call loads the font
 * file anew and does nothing when the global toggle is off, the design-mode flag in Viewer is set,
 * or the view is null.
 */
package com.teltetia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class Fonts {

	/**
	 * Public and mutable, so any code can turn custom fonts off for all later calls.
	 */
	public static boolean ENABLE_CUSTOM_FONTS = true;
	
	private static final String FUTURA_MEDIUM_COND = "fonts/FUTURALTPRO-MEDIUMCOND.OTF";
	private static final String FUTURA_BOLD_COND = "fonts/FUTURALTPRO-BOLDCOND.OTF";
	
	public static void setFuturaMediumCond(Context context, TextView view) {
		// All three conditions must hold, so a null view is ignored rather than causing a crash.
		if (ENABLE_CUSTOM_FONTS && !Viewer.InDesign && view != null) {
			Typeface font = Typeface.createFromAsset(context.getAssets(), FUTURA_MEDIUM_COND);
            view.setTypeface(font);
		}
	}
	
	public static void setFuturaBoldCond(Context context, TextView view) {
		if (ENABLE_CUSTOM_FONTS && !Viewer.InDesign && view != null) {
			Typeface font = Typeface.createFromAsset(context.getAssets(), FUTURA_BOLD_COND);
			view.setTypeface(font);
		}
	}
	
	
}
