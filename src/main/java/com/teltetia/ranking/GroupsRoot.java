/*
 * Root of the ranking XML: the inline "grupa" elements fill the group list and "date" the last
 * update string, and unknown elements are skipped because strict is false.
 */
package com.teltetia.ranking;

import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "grupe", strict=false)
public class GroupsRoot {
	@ElementList(entry = "grupa", type = Group.class, inline=true)
	private List<Group> groups;
	
	@Element(name = "date")
	private String lastdate;
	
	public List<Group> getGroups() {
		return groups;
	}
	public String getLastUpdateDate() {
		return lastdate;
	}
	
	/**
	 * The name match ignores case; null comes back when the list is null or no group matches.
	 */
	public Group getGroupByName(String groupName) {
		if (groups != null) {
			for (Group group : groups) {
				if (group.getName().equalsIgnoreCase(groupName)) {
					return group;
				}
			}
		}
		return null;
	}
}
