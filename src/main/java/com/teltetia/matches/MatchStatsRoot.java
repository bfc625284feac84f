/*
 * Root of the stats document; the inline list collects each stat child directly, and strict=false
 * lets unknown elements pass without failing the parse.
 */
package com.teltetia.matches;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="stats", strict=false)
public class MatchStatsRoot {
	@ElementList(entry="stat", type=MatchStatistic.class, inline=true, empty=true)
	private List<MatchStatistic> statistics;
	
	public List<MatchStatistic> getStatistics() {
		return statistics;
	}
}
