/*
 * Shows a side-by-side comparison of each statistic for the two teams of the match that
 * MatchesManager holds as current, under a header with team names and scores. onCreate builds the
 * header and an empty adapter. startLoadingStatistics then opens a progress dialog and runs
 * getStatistics on a background thread. That thread asks MatchStatisticsManager to fetch
 * statistics for the current match id and posts returnRes to the UI thread, which copies the
 * manager's list into the adapter and dismisses the dialog. The header buttons leave this screen
 * for other sections through startHeinekenActivity.
 */
package com.teltetia.heineken;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetia.matches.Match;
import com.teltetia.matches.MatchStatistic;
import com.teltetia.matches.MatchStatisticsManager;
import com.teltetia.matches.MatchesManager;
import com.teltetia.sharedpreferences.GlobalSharedPreferences;
import com.teltetia.utils.Fonts;
import com.teltetia.utils.Fullscreen;

import java.util.ArrayList;
import java.util.List;

public class HeinekenMatchStatisticsActivity extends ListActivity
{
	/**
	 * Backed by the list passed at construction; returnRes refills it and getView reads rows from
	 * it by position.
	 */
	private MatchesStatisticsAdapterView m_adapter;
	/**
	 * Work handed to the background thread; it wraps getStatistics so the server call stays off
	 * the UI thread.
	 */
	private Runnable viewStatistics;	
	/**
	 * Replaced in returnRes by the list MatchStatisticsManager holds; the adapter keeps its own
	 * list, so this field is only the source rows are copied from.
	 */
	private List<MatchStatistic> statistics = new ArrayList<MatchStatistic>();
	private ProgressDialog m_ProgressDialog = null;
	
	/**
	 * Written by the loader thread in getStatistics before it posts returnRes, and read there to
	 * decide whether to show the error toast.
	 */
	private boolean resultOk;
	/**
	 * Holds the latest toast so onPause can cancel it; it starts as an empty short toast, so the
	 * cancel has an object even if nothing was shown.
	 */
	private Toast toast;
	Thread thread;
	/**
	 * Compared by the header buttons so a section that equals the current one is not reopened;
	 * onCreate passes MATCHES.
	 */
	protected int state = HeinekenBaseActivity.MATCHES;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Fullscreen.set(this);
		setContentView(R.layout.match_statistics);
		Fonts.setFuturaBoldCond(getApplicationContext(), (TextView)findViewById(R.id.tv_header_text));
    	setButtonsListeners(HeinekenBaseActivity.MATCHES);
    	refreshNotificationIcon();
		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		
	    // The adapter starts with an empty list, so rows appear only after returnRes fills it.
	    this.m_adapter = new MatchesStatisticsAdapterView(getApplicationContext(), R.layout.matches_list_row, new ArrayList<MatchStatistic>());
	    setListAdapter(this.m_adapter);
	    viewStatistics = new Runnable(){
            public void run() {
                    getStatistics();
            }
	    };
	    
	    // Reads the current match, so it must already be set, as the matches list does before it
	    // starts this screen; getStatistics later uses the same match's id.
	    setBackToMatchesListener();
		startLoadingStatistics();
	}

	/**
	 * Applies the header font to the four team fields and fills them from the current match. It
	 * also makes the back button finish this screen, which returns to the screen below it.
	 */
	private void setBackToMatchesListener()
	{
		TextView tv = (TextView) findViewById(R.id.tv_teamhome_name);
		Fonts.setFuturaBoldCond(getApplicationContext(), tv);
		tv = (TextView) findViewById(R.id.tv_teamhome_score);
		Fonts.setFuturaBoldCond(getApplicationContext(), tv);
		tv = (TextView) findViewById(R.id.tv_teamaway_name);
		Fonts.setFuturaBoldCond(getApplicationContext(), tv);
		tv = (TextView) findViewById(R.id.tv_teamaway_score);
		Fonts.setFuturaBoldCond(getApplicationContext(), tv);
		
		Match cM = MatchesManager.getInstance().getCurrentMatch();
		((TextView) findViewById(R.id.tv_teamhome_name)).setText(cM.getTeamHomeName());
		((TextView) findViewById(R.id.tv_teamhome_score)).setText(cM.getTeamHomeScore());
		((TextView) findViewById(R.id.tv_teamaway_name)).setText(cM.getTeamAwayName());
		((TextView) findViewById(R.id.tv_teamaway_score)).setText(cM.getTeamAwayScore());
		
		ImageView backToMatches = (ImageView) findViewById(R.id.btn_backto_matches);
		backToMatches.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}
        });
	}

	private void startLoadingStatistics()
	{
		// The four-argument show gives an indeterminate, non-cancelable dialog that stays up until
		// returnRes dismisses it.
		m_ProgressDialog = ProgressDialog.show(HeinekenMatchStatisticsActivity.this, "Va rugam asteptati ...","Se incarca statisticile ...", true);
	    thread =  new Thread(null, viewStatistics, "StatisticssBackground");
	    thread.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		toast.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is created during onCreate, so it exists here; dismissing it keeps it from
		// outliving the window.
		m_ProgressDialog.dismiss();
	}
	
	/**
	 * Runs on the UI thread after the fetch. An error toast appears when resultOk is false, but
	 * the list is still filled if the manager holds a non-empty list. A null or empty list leaves
	 * the existing rows untouched. For example, a failed fetch with no stored statistics shows the
	 * toast, leaves the list empty and closes the dialog.
	 */
	private Runnable returnRes = new Runnable() {
        public void run() {
            statistics = MatchStatisticsManager.getInstance().getStatistics();
            if(!resultOk){
	    		toast = Toast.makeText(getApplicationContext(), "A aparut o eroare la preluarea rezultatelor", Toast.LENGTH_LONG);
	    		toast.setGravity(Gravity.BOTTOM, 0, 0);
	    		toast.show(); 
	    	}
                    if(statistics != null && statistics.size() > 0){
                    	// Clearing first keeps rows from doubling if results are applied again.
                    	m_adapter.clear();
                        for(int i=0;i<statistics.size();i++){
                        	MatchStatistic statistic = statistics.get(i);
                        	m_adapter.add(statistic);
                        }
                        // Re-attaches the same adapter; add already notifies the list of each
                        // change by default.
                        setListAdapter(m_adapter);
                    }
            m_ProgressDialog.dismiss();
        }
	};
	
	private void getStatistics(){
        // A blocking server call for the current match's id, run on the loader thread; its boolean
        // result is kept for returnRes.
        resultOk = MatchStatisticsManager.getInstance().getMatchStatisticsFromServer(MatchesManager.getInstance().getCurrentMatch().getId());
    	// Views may only be changed on the UI thread, so the results are applied there.
    	runOnUiThread(returnRes);
    }
	
	/**
	 * Each row shows a statistic's name, both team values and two bars whose widths follow those
	 * values.
	 */
	private class MatchesStatisticsAdapterView extends ArrayAdapter<MatchStatistic> {

        /**
         * This is the same list object the superclass holds, so clear and add on the adapter
         * change what getView reads here.
         */
        public ArrayList<MatchStatistic> statistics;

        public MatchesStatisticsAdapterView(Context context, int textViewResourceId, ArrayList<MatchStatistic> statistics) {
                super(context, textViewResourceId, statistics);
                this.statistics = statistics;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                MatchStatistic statistic = statistics.get(position);

                if (v == null) {
                    // A row is inflated only when no recycled view is given; recycled rows are
                    // refilled below.
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.match_statistics_row, null);
                }
                
                // Fonts are reapplied on every call, recycled rows included.
                TextView tv = (TextView) v.findViewById(R.id.tv_stats_name);
                Fonts.setFuturaBoldCond(getContext(), tv);
                tv = (TextView) v.findViewById(R.id.tv_stats_home);
                Fonts.setFuturaBoldCond(getContext(), tv);
                tv = (TextView) v.findViewById(R.id.tv_stats_away);
                Fonts.setFuturaBoldCond(getContext(), tv);
                
                ImageView progHome = (ImageView) v.findViewById(R.id.iv_stats_home_progress);
                ImageView progAway = (ImageView) v.findViewById(R.id.iv_stats_away_progress);
                 
                if(statistic != null) {
                    TextView tt1 = (TextView) v.findViewById(R.id.tv_stats_name);
                    TextView tt2 = (TextView) v.findViewById(R.id.tv_stats_home);
                    TextView tt3 = (TextView) v.findViewById(R.id.tv_stats_away);
                	tt1.setText(statistic.getName());
			   		// Appending an empty string turns the int into text, so setText does not treat
			   		// the value as a resource id.
			   		tt2.setText(statistic.getTeamHome()+"");
			   		tt3.setText(statistic.getTeamAway()+"");
			   		
			   		int home = statistic.getTeamHome();
			   		int away = statistic.getTeamAway();
			   		
			   		// avoid two zero weights so both bars still fill the row equally
			   		if(home == 0 && away==0){
			   			home = 1;
			   			away = 1;
			   		}

			   		// A zero width plus a weight lets a horizontal LinearLayout split the free
			   		// width by ratio. For home 3 and away 1, the home bar gets three quarters and
			   		// the away bar one quarter.
			   		progHome.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, home));
			   		progAway.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, away));
                }
                return v;
        }
	}
	
	/**
	 * Records the current section. It then wires the ranking, teams and about buttons to open
	 * their screens unless that section is current, and the notifications button to open the
	 * notifications list on every tap.
	 */
	protected void setButtonsListeners(int state){
		this.state = state;
		((ImageView) findViewById(R.id.btn_ranking)).setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(HeinekenMatchStatisticsActivity.this.state != HeinekenBaseActivity.RANKING){
					startHeinekenActivity(new Intent(v.getContext(), HeinekenRankingActivity.class));
				}
			}
        });
		((ImageView) findViewById(R.id.btn_teams)).setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(HeinekenMatchStatisticsActivity.this.state != HeinekenBaseActivity.TEAMS){
					startHeinekenActivity(new Intent(v.getContext(), HeinekenTeamsActivity.class));
				}
			}
        });
		((ImageView) findViewById(R.id.btn_about)).setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(HeinekenMatchStatisticsActivity.this.state != HeinekenBaseActivity.ABOUT){
					startHeinekenActivity(new Intent(v.getContext(), HeinekenAboutActivity.class));
				}
			}
        });
		((ImageView) findViewById(R.id.btn_notifications_info)).setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				startHeinekenActivity(new Intent(v.getContext(), NotificationsListActivity.class));
			}
        });
	}
	
	protected void startHeinekenActivity(Intent myIntent){
    	// Unless this screen is the home section, it reports RESULT_OK and finishes before the new
    	// screen starts, so it does not stay on the back stack; with state MATCHES this branch is
    	// taken.
    	if(HeinekenMatchStatisticsActivity.this.state != HeinekenBaseActivity.HOME){
    		setResult(RESULT_OK);
    		finish();
    	}
    	startActivity(myIntent);
	}
	
	/**
	 * Picks one of two button images from the unread-notification flag in the global preferences.
	 * It is called only from onCreate, so the icon does not change while the screen stays open.
	 */
	private void refreshNotificationIcon(){
		ImageView notification = (ImageView) findViewById(R.id.btn_notifications_info);
		if(GlobalSharedPreferences.getInstance().getHasUnreadNotification(getApplicationContext())){
    		notification.setImageResource(R.drawable.button_info_notifications);
		}
		else notification.setImageResource(R.drawable.button_info_no_notifications);
	}
}
