/*
 * Keeps a fixed in-memory list of sixteen teams and their selection state, persisted per team
 * index through TeamsSelectionSharedPreferences. The constructor fills the list, initialize must
 * run with a Context before the selections reflect stored values, and invertTeamSelected then
 * flips and saves single teams.
 */
package com.teltetia.notifications;

import android.content.Context;

import com.teltetia.sharedpreferences.TeamsSelectionSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class TeamsRepository {
	private static TeamsRepository instance;
	
	private List<TeamNotification> teams;
	
	public TeamsRepository() {
		teams = new ArrayList<TeamNotification>();
		load();
	}
	
	public static TeamsRepository getInstance() {
		if(instance == null) {
			instance = new TeamsRepository();
		}
		
		return instance;
	}
	
	/**
	 * On first run each team is cleared and false is written for it; then every team, including
	 * those just cleared, reloads its flag from preferences.
	 */
	public void initialize(Context context) {
		if(TeamsSelectionSharedPreferences.getInstance().getIsFirstRun(context)) { 
			//reset
			for(TeamNotification team : teams) {
				team.setIsSelected(false);
				TeamsSelectionSharedPreferences.getInstance().setTeam(context, team.getIndex(), team.getIsSelected(), true);
			}
		}
		
		//initialize
		for(TeamNotification team : teams) {
			team.setIsSelected(TeamsSelectionSharedPreferences.getInstance().getTeam(context, team.getIndex()));
		}
	}
	
	/**
	 * index here is the position in the list, not the team's index field: position 2 is the team
	 * whose index field is 6. A position outside the list changes nothing.
	 */
	public void invertTeamSelected(Context context, int index) {
		for(int i=0; i<getInstance().getTeams().size(); ++i) {
			TeamNotification team = getInstance().getTeams().get(i);
			
			if(i == index) {
				boolean newValue = !team.getIsSelected();
				team.setIsSelected(newValue);
				
				// Preferences are keyed by the team's index field, matching what initialize reads
				// back.
				TeamsSelectionSharedPreferences.getInstance().setTeam(context, team.getIndex(), newValue, true);
				break;
			}
		}
	}
	
	/**
	 * Searches by the index field rather than by position, so getTeam(6) finds the third entry;
	 * returns null when no team has that index.
	 */
	public TeamNotification getTeam(int index) {
		for(TeamNotification team : teams) {
			if(team.getIndex() == index)
				return team;
		}
		
		return null;
	}
	
	public List<TeamNotification> getTeams() {
		return teams;
	}
	
	private void load() {
		teams.add(new TeamNotification(1, "Bayern Munchen", 308));
		teams.add(new TeamNotification(2, "SSC Napoli", 310));
		teams.add(new TeamNotification(6, "Internazionale Milano", 315));
		teams.add(new TeamNotification(8, "TSKA Moscova", 314));
		teams.add(new TeamNotification(9, "FC Basel", 317));
		teams.add(new TeamNotification(10, "SL Benfica Lisabona", 319));
		teams.add(new TeamNotification(13, "Real Madrid", 322));
		teams.add(new TeamNotification(14, "Olympique Lyon", 320));
		teams.add(new TeamNotification(17, "Chelsea Londra", 305));
		teams.add(new TeamNotification(18, "Bayer Leverkusen", 336));
		teams.add(new TeamNotification(21, "Olympique Marseille", 326));
		teams.add(new TeamNotification(22, "Arsenal Londra", 325));
		teams.add(new TeamNotification(25, "APOEL Nicosia", 331));
		teams.add(new TeamNotification(26, "Zenit Sankt Petersburg", 328));
		teams.add(new TeamNotification(29, "FC Barcelona", 333));
		teams.add(new TeamNotification(30, "AC Milan", 334));
	}
}
