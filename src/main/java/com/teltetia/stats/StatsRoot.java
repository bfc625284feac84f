/*
 * Top-level XML model for a stats response, holding the list of per-player records.
 */
package com.teltetia.stats;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "stats", strict = false)
public class StatsRoot {
	 
    /**
     * Each <player> element sits directly under <stats>; strict=false lets unknown elements pass.
     */
    @ElementList(inline = true, entry = "player", type = PlayerStats.class, empty = true)
    private List<PlayerStats> playersStatistic;

	public void setPlayersStatistic(List<PlayerStats> playersStatistic) {
		this.playersStatistic = playersStatistic;
	}
	
	public List<PlayerStats> getPlayersStatistic() {
		return this.playersStatistic;
	}
	
    
}
