/*
 * Feeds a list view with one row per team of a named ranking group, showing its place, name,
 * points, winns, equals, defeats and played matches. The constructor fetches the team list once,
 * from the group found by name in the RankingManager singleton's groups root, and falls back to an
 * empty list. Each row is inflated from one of two layouts, with the fourth row using a bottom
 * layout. A ViewHolder kept in the view's tag lets recycled rows skip the view lookups and the
 * font setup.
 */
package com.teltetia.heineken;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltetia.ranking.Group;
import com.teltetia.ranking.GroupsRoot;
import com.teltetia.ranking.RankingManager;
import com.teltetia.ranking.Team;
import com.teltetia.utils.Fonts;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that provides data from the Ranking.
 * 
 */
public class RankingListAdapter extends BaseAdapter
{
	/**
	 * Never null after construction: an empty list is used when there is no root or no matching
	 * group, so getCount returns 0 instead of failing.
	 */
	private List<Team> teams;
	private Activity activity;

	public RankingListAdapter(Activity act, GroupsRoot root, String groupName)
	{
		activity = act;
		if (root == null) {
			teams = new ArrayList();
		} else {
		    // Only a null root is checked here. The group itself is looked up by name in
		    // RankingManager's own groups root, and an unknown name gives an empty list.
		    Group currentGroup = RankingManager.getInstance().getGroupsRoot().getGroupByName(groupName);
		    if (currentGroup == null) {
		    	teams = new ArrayList();
			} else {
				teams = currentGroup.getTeams();
			}
		}
	}

	public int getCount() {
		return teams.size();
	}

	public Object getItem(int position) {
		return teams.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Two row layouts, so a recycled row is handed back only to a position of its own layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Position 3, the fourth row, is the only one of type 1, which matches the bottom layout
	 * chosen in getView. Every other position is type 0.
	 */
	@Override
	public int getItemViewType(int position) {
		return position == 3 ? 1 : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			// This layout choice must agree with getItemViewType, because a recycled view is only
			// handed back to a position of the same type.
			if (position == 3)
			{
				vi = inflater
						.inflate(R.layout.ranking_list_row_bottom, null);
			}
			else
			{
				vi = inflater
						.inflate(R.layout.ranking_list_row, null);
			}
			// Views are found and given the font once per inflated row. The holder stored in the
			// tag lets later reuse skip both steps.
			holder = new ViewHolder();
			holder.index = (TextView) vi
			.findViewById(R.id.tv_ranking_index);
			Fonts.setFuturaBoldCond(activity.getApplicationContext(), holder.index);
			holder.name = (TextView) vi
			.findViewById(R.id.tv_ranking_teamname);
			Fonts.setFuturaBoldCond(activity.getApplicationContext(), holder.name);
			holder.points = (TextView) vi
			.findViewById(R.id.tv_ranking_teampoints);
			Fonts.setFuturaBoldCond(activity.getApplicationContext(), holder.points);
			holder.winns = (TextView) vi
			.findViewById(R.id.tv_ranking_teamwinns);
			Fonts.setFuturaBoldCond(activity.getApplicationContext(), holder.winns);
			holder.equals = (TextView) vi
			.findViewById(R.id.tv_ranking_teamequals);
			Fonts.setFuturaBoldCond(activity.getApplicationContext(), holder.equals);
			holder.defeats = (TextView) vi
			.findViewById(R.id.tv_ranking_teamdefeats);
			Fonts.setFuturaBoldCond(activity.getApplicationContext(), holder.defeats);
			holder.played = (TextView) vi
			.findViewById(R.id.tv_ranking_teamplayed);
			Fonts.setFuturaBoldCond(activity.getApplicationContext(), holder.played);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		     
		// A position past the end of teams leaves currentTeam null instead of throwing.
		Team currentTeam = null;
		if (teams.size() > position) {
			currentTeam = teams.get(position);
		}
		
		 if (holder != null)
		 {
		     // The place shown is one-based, so position 0 displays 1.
		     holder.index.setText(position+1+"");
		     // Fields are cleared rather than left as they are, so a recycled row never keeps
		     // another team's values.
		     if (currentTeam == null) {
		 		 holder.name.setText("");
			     holder.points.setText("");
			     holder.winns.setText("");
			     holder.equals.setText("");
			     holder.defeats.setText("");
			     holder.played.setText("");
		     } else {
			     holder.name.setText(currentTeam.getName());
			     holder.points.setText(currentTeam.getPoints()+"");
			     holder.winns.setText(currentTeam.getWins()+"");
			     holder.equals.setText(currentTeam.getEquals()+"");
			     holder.defeats.setText(currentTeam.getDefeats()+"");
			     holder.played.setText(currentTeam.getPlayedMatches()+"");
		     }
		 }
		return vi;
	}

	private class ViewHolder
	{
		TextView index;
		TextView name;
		TextView winns;
		TextView equals;
		TextView defeats;
		TextView points;
		TextView played;
	}

}
