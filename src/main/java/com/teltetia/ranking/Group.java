/*
 * Maps one "grupa" XML element through Simple XML annotations to a name and the teams nested under
 * an "echipe" wrapper element.
 */
package com.teltetia.ranking;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "grupa")
public class Group {
	@Element(name = "nume")
	private String name;

	@ElementList(entry = "echipa", type = Team.class, name = "echipe", inline = false)
	private List<Team> teams;
	
	public String getName() {
		return name;
	}
	public List<Team> getTeams() {
		return teams;
	}
}
