/*
 * Global flag; when true, Fonts leaves text views on their default typeface.
 */
package com.teltetia.utils;

public class Viewer {

	public static boolean InDesign = false;
	
}
