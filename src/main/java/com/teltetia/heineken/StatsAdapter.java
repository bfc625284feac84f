/*
 * Feeds a list view with one row per player statistic, showing the player name, team and value
 * taken from the StatsRoot passed to the constructor. A null root gives an empty list. Each row is
 * inflated once from stats_row, and its three text views are looked up and given the font. A
 * ViewHolder stored in the view's tag lets recycled rows skip that work.
 */
package com.teltetia.heineken;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltetia.stats.PlayerStats;
import com.teltetia.stats.StatsRoot;
import com.teltetia.utils.Fonts;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that provides data from the Stats.
 * 
 */
public class StatsAdapter extends BaseAdapter
{
	/**
	 * Empty rather than null when no StatsRoot is given, so getCount returns 0.
	 */
	private List<PlayerStats> stats;
	private Activity activity;

	public StatsAdapter(Activity act, StatsRoot statsRoot)
	{
		activity = act;
		if (statsRoot == null) {
			stats = new ArrayList();
		} else {
			stats = statsRoot.getPlayersStatistic();
		}
	}

	public int getCount() {
		return stats.size();
	}

	public Object getItem(int position) {
		return stats.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			vi = inflater.inflate(R.layout.stats_row, null);
			holder = new ViewHolder();
			holder.player = (TextView) vi
			.findViewById(R.id.tv_stats_row_player);
			Fonts.setFuturaBoldCond(activity.getApplicationContext(), holder.player);
			holder.value = (TextView) vi
			.findViewById(R.id.tv_stats_row_value);
			Fonts.setFuturaBoldCond(activity.getApplicationContext(), holder.value);
			holder.team = (TextView) vi
			.findViewById(R.id.tv_stats_row_team);
			Fonts.setFuturaBoldCond(activity.getApplicationContext(), holder.team);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		     
		PlayerStats currentStats = null;
		// Guards against a position beyond the list by leaving currentStats null.
		if (position < stats.size()) {
			currentStats = stats.get(position);
		}
		
		 // Text is only written when a stats entry exists. Otherwise the row is returned with
		 // whatever text its views already hold.
		 if (currentStats != null && holder != null) {
		 	holder.team.setText(currentStats.getTeam());
		 	// The numeric value becomes text by concatenation with an empty string.
		 	holder.value.setText(currentStats.getValue()+"");
		 	holder.player.setText(currentStats.getName());
		 }
		return vi;
	}

	private class ViewHolder
	{
		TextView value;
		TextView player;
		TextView team;
	}

}
