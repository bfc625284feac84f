package com.teltetia.heineken;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetia.utils.Fonts;

/**
 * Menu of statistics lists; each button opens HeinekenStatsActivity for one type.
 */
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
		// Each number becomes the "stats_type" extra that HeinekenStatsActivity reads as
		// currentStat and passes to StatsManager.
		setButtonListener((ImageView)findViewById(R.id.btn_statslist_goals), 2);
		setButtonListener((ImageView)findViewById(R.id.btn_statslist_fouls), 5);
		setButtonListener((ImageView)findViewById(R.id.btn_statslist_passes), 3);
		setButtonListener((ImageView)findViewById(R.id.btn_statslist_redcards), 6);
		setButtonListener((ImageView)findViewById(R.id.btn_statslist_shots), 4);
		setButtonListener((ImageView)findViewById(R.id.btn_statslist_yellowcards), 7);
		btnStatistics.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This button opens the matches list rather than a statistics type.
				startHeinekenActivity(new Intent(v.getContext(),HeinekenMatchesListActivity.class));}
			});	
	}

	private Intent getStatsIntent(int stats_type)
	{
		Intent intent = new Intent(getApplicationContext(), HeinekenStatsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("stats_type", stats_type);
		intent.putExtras(bundle);
		return intent;
	}

	private void setButtonListener(ImageView button, final int stats_type)
	{
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startHeinekenActivity(getStatsIntent(stats_type));}
			});		
	}

}
