/*
 * Holds one stat element read by Simple XML: a statistic name with an integer value for each team,
 * tied to a match through match_id.
 */
package com.teltetia.matches;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="stat")
public class MatchStatistic {
	@Element(name="id")
	private int id;
	
	@Element(name="match_id")
	private int matchId;
	
	@Element(name="name")
	private String name;
	
	@Element(name="teamGazda")
	private int teamHome;
	
	@Element(name="teamOaspeti")
	private int teamAway;
	
	public String getName() {
		return name;
	}
	
	public int getTeamHome() {
		return teamHome;
	}
	
	public int getTeamAway() {
		return teamAway;
	}
	
}
