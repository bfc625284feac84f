/*
 * A Gallery subclass with only the constructor that layout inflation calls, passing the context
 * and XML attributes straight to Gallery.
 */
package com.teltetia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Cover-flow gallery of team cards; its items take Gallery's LayoutParams.
 */
public class CoverFlow extends Gallery {

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
