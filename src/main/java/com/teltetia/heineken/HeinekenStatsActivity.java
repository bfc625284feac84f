/*
 * Shows one ranked statistics list, whose type comes from an int extra in the launching intent.
 * onCreate sets the header and row fonts and starts StatsManager.loadStatsFromServer on a
 * background thread behind a progress dialog. returnRes then reads the cached stats for that type.
 * If there are none, it shows an error toast. Otherwise it fills the list and shows the last
 * download date.
 */
package com.teltetia.heineken;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetia.sharedpreferences.StatsSharedPreferences;
import com.teltetia.stats.Stats;
import com.teltetia.stats.StatsManager;
import com.teltetia.stats.StatsRoot;
import com.teltetia.utils.Fonts;

public class HeinekenStatsActivity extends HeinekenBaseActivity {

	private ProgressDialog m_ProgressDialog = null; 
	private Runnable loadStats;
	private Toast toast;
	/**
	 * The stats type read from the intent. It picks the header text, the server load and the
	 * cached stats to display.
	 */
	protected int currentStat;
	private StatsRoot stats;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats);
		setButtonsListeners(MATCHES);
		
		// The launching intent must carry an extras bundle, as the intent from
		// HeinekenStatsListActivity.getStatsIntent does.
		currentStat = getIntent().getExtras().getInt(STATS_BUNDLE_KEY);
		
		setHeaderText(currentStat);
		
		setRowFonts();

		loadStats = new Runnable() {
			@Override
			public void run() {
				loadStats();
			}
		};

		Thread thread =  new Thread(null, loadStats, "StatsBackground");
		thread.start();
		m_ProgressDialog = ProgressDialog.show(HeinekenStatsActivity.this,    
				"Va rugam asteptati...", "Se actualizeaza statisticile ...", true);
	}

	private void loadStats()
	{
		// The return value is not used. Success is judged afterwards in returnRes by whether
		// StatsManager has stats for currentStat.
		StatsManager.getInstance().loadStatsFromServer(getApplicationContext(), currentStat);
	
		runOnUiThread(returnRes);
	}

	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			m_ProgressDialog.dismiss();
			stats = StatsManager.getInstance().getStats(currentStat);
			// A null result is the only case where the list is left unpopulated.
			if (stats==null) 
				toast = Toast.makeText(getApplicationContext(),  "A aparut o eroare la actualizarea statisticilor!", Toast.LENGTH_LONG);
			else
			{
				String lastDownload = StatsSharedPreferences.getInstance().getLastStatDownloadDate(getApplicationContext(), currentStat);
				// With stats present but no stored download date, the error toast is shown even
				// though the list is still filled below.
				if (lastDownload!=null && !lastDownload.isEmpty())
					toast = Toast.makeText(getApplicationContext(),  "Ultima actualizare a statisticilor: "+ lastDownload, Toast.LENGTH_LONG);
				else
					toast = Toast.makeText(getApplicationContext(),  "A aparut o eroare la actualizarea statisticilor!", Toast.LENGTH_LONG);

				populateList();
			}

			toast.setGravity(Gravity.BOTTOM, 0, 0);
			toast.show();	
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		if (toast!=null) toast.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is always created in onCreate, so it is non-null here.
		m_ProgressDialog.dismiss();
	}

	private void setHeaderText(int stat) {
		TextView header = (TextView)findViewById(R.id.tv_header_text);
		Fonts.setFuturaBoldCond(getApplicationContext(),header);
		header.setText(Stats.getStatsStringResource(stat));
	}

	private void populateList()
	{
		ListView statsList = (ListView)findViewById(R.id.lv_stats);
		statsList.setAdapter(new StatsAdapter(this, StatsManager.getInstance().getStats(currentStat)));
	}
	
	/**
	 * Styles the three column headings found in this activity's own layout.
	 */
	private void setRowFonts()
	{
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)findViewById(R.id.tv_stats_row_value));
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)findViewById(R.id.tv_stats_row_player));
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)findViewById(R.id.tv_stats_row_team));		
	}
}
