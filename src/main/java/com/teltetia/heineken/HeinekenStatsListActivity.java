/*
 * Menu of statistic categories. Each button opens HeinekenStatsActivity for one stats type, and
 * one button goes to the matches list instead.
 */
package com.teltetia.heineken;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetia.stats.Stats;
import com.teltetia.utils.Fonts;

public class HeinekenStatsListActivity extends HeinekenBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats_list);
		setButtonsListeners(MATCHES);
		setStatsButtons();
	}
	
	private void setStatsButtons()
	{
		TextView tvHeader = (TextView) findViewById(R.id.tv_header_text);
		Fonts.setFuturaBoldCond(getApplicationContext(), tvHeader);
		
		ImageView btnStatistics = (ImageView)findViewById(R.id.btn_statslist_statistics);
		// Each type becomes the "stats_type" extra that HeinekenStatsActivity reads as
		// currentStat and passes to StatsManager.
		setButtonListener((ImageView)findViewById(R.id.btn_statslist_goals), Stats.STATS_TOP_GOALS);
		setButtonListener((ImageView)findViewById(R.id.btn_statslist_fouls), Stats.STATS_TOP_FOULS);
		setButtonListener((ImageView)findViewById(R.id.btn_statslist_passes), Stats.STATS_TOP_PASSES);
		setButtonListener((ImageView)findViewById(R.id.btn_statslist_redcards), Stats.STATS_TOP_REDCARDS);
		setButtonListener((ImageView)findViewById(R.id.btn_statslist_shots), Stats.STATS_TOP_SHOTS);
		setButtonListener((ImageView)findViewById(R.id.btn_statslist_yellowcards), Stats.STATS_TOP_YELLOWCARDS);
		// This button does not carry a stats type. It opens HeinekenMatchesListActivity directly.
		btnStatistics.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startHeinekenActivity(new Intent(v.getContext(),HeinekenMatchesListActivity.class));}
			});	
	}

	/**
	 * Builds the intent with an extras bundle, because HeinekenStatsActivity reads its type from
	 * getExtras().
	 */
	private Intent getStatsIntent(int stats_type)
	{
		Intent intent = new Intent(getApplicationContext(), HeinekenStatsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(STATS_BUNDLE_KEY, stats_type);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * stats_type is final so the anonymous listener can capture it, and each button keeps its own
	 * value.
	 */
	private void setButtonListener(ImageView button, final int stats_type)
	{
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startHeinekenActivity(getStatsIntent(stats_type));}
			});		
	}

}
