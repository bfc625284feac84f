/*
 * Static lookup tables that pair the integer group ids 1 to 8 with the letter names A to H by
 * position.
 */
package com.teltetia.ranking;

public class Groups {
	public static final int GROUP_A = 1;
	public static final int GROUP_B = 2;
	public static final int GROUP_C = 3;
	public static final int GROUP_D = 4;
	public static final int GROUP_E = 5;
	public static final int GROUP_F = 6;
	public static final int GROUP_G = 7;
	public static final int GROUP_H = 8;
	
	public static final int[] IMAGE_VIEWS_IDS = {
	};
	
	private static final int GROUPS[] = {
		GROUP_A, GROUP_B, GROUP_C, GROUP_D, GROUP_E, GROUP_F, GROUP_G, GROUP_H
	};
	private static final String GROUP_NAMES[] = {
		"A", "B", "C", "D", "E", "F", "G", "H"
	};
	
	// No image views are mapped to groups, so no group is ever found
	public static int getGroupByImageViewId(int imageViewId) {
		return 0;
	}
	
	/**
	 * Scans the parallel GROUPS and GROUP_NAMES arrays for a matching id and returns the name at
	 * the same index, so 3 gives "C"; any id outside 1 to 8 gives null.
	 */
	public static String getGroupNameByGroupId(int groupId) {
		for (int i = 0; i < GROUPS.length; i++) {
			if (GROUPS[i] == groupId) {
				return GROUP_NAMES[i];
			}
		}
		return null;
	}
}
