/*
 * Mutable holder for one selectable team: a list index, a display name, a numeric team id and a
 * selection flag that starts false.
 */
package com.teltetia.notifications;

public class TeamNotification {
	private int index;
	private String name;
	private int teamId;
	private boolean isSelected;
	
	public TeamNotification(int index, String name, int teamId) {
		this.index = index;
		this.name = name;
		this.teamId = teamId;
		this.isSelected = false;
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getName() {
		return name;
	}
	
	public int getTeamId() {
		return teamId;
	}
	
	public boolean getIsSelected() {
		return isSelected;
	}
	
	public void setIsSelected(boolean value) {
		isSelected = value;
	}
}
