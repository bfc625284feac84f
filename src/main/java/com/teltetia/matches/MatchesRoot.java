/*
 * Root of the matches document, collecting each match child directly and ignoring unknown elements
 * because strict=false.
 */
package com.teltetia.matches;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="matches", strict=false)
public class MatchesRoot {
	@ElementList(entry="match", type=Match.class, inline=true, empty=true)
	private List<Match> matches;
	
	public List<Match> getMatches() {
		return matches;
	}
}
