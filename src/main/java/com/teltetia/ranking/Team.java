/*
 * Maps one "echipa" XML element to a team name and its integer standings counts: matches played,
 * points, wins, the "egaluri" count and defeats, exposed through read-only getters.
 */
package com.teltetia.ranking;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "echipa")
public class Team {
	@Element(name = "denumire")
	private String name;
	
	@Element(name = "jucate")
	private int played;
	
	@Element(name = "puncte")
	private int points;
	
	@Element(name = "victorii")
	private int wins;
	
	@Element(name = "egaluri")
	private int equals;
	
	@Element(name = "infrangeri")
	private int defeats;
	
	public String getName() {
		return name;
	}
	public int getPoints() {
		return points;
	}
	public int getWins() {
		return wins;
	}
	public int getEquals() {
		return equals;
	}
	public int getDefeats() {
		return defeats;
	}
	public int getPlayedMatches() {
		return played;
	}
}
