/*
 * Binds one player row with Simple XML: the required name, team and integer value child elements
 * of a player element are read into private fields and exposed only through getters.
 */
package com.teltetia.stats;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One player's figure in a statistics section.
 */
@Root(name = "player")
public class PlayerStats {
	@Element(name = "name")
	private String name;

	@Element(name = "team")
	private String team;

	@Element(name = "value")
	private int value;

	public String getName() {
		return name;
	}

	public String getTeam() {
		return team;
	}

	public int getValue() {
		return value;
	}
}
