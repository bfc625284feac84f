/*
 * Maps one match XML element to fields through Simple XML annotations and exposes the two team
 * names and the two halves of the combined score string.
 */
package com.teltetia.matches;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="match")
public class Match {
	@Element(name="id")
	private int id;
	
	@Element(name="teamGazda")
	private String teamHome;
	
	@Element(name="teamOaspeti")
	private String teamAway;
	
	@Element(name="score")
	private String score;
	
	@Element(name="created")
	private String createdDate;
	
	@Element(name="modified")
	private String modifiedDate;
	
	@Element(name="lastUpdate")
	private String lastUpdateDate;
	
	public int getId() {
		return id;
	}
	
	public String getTeamHomeName() {
		return teamHome;
	}
	
	public String getTeamAwayName() {
		return teamAway;
	}
	
	/**
	 * Takes the part of score before the first hyphen, so "2-1" gives "2"; a null score throws
	 * inside the try and "0" is returned instead.
	 */
	public String getTeamHomeScore() {
		String strScore = "0";
		try {
			String[] str = score.split("-");
			strScore = str[0];
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return strScore;
	}
	
	public String getTeamAwayScore() {
		String strScore = "0";
		try {
			String[] str = score.split("-");
			// Index 1 needs a hyphen: a score of "3" alone throws ArrayIndexOutOfBoundsException,
			// which is caught, so "0" is returned.
			strScore = str[1];
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return strScore;
	}
}
