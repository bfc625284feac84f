/*
 * Lists match summaries loaded from MatchesManager in successive loads and opens the statistics
 * screen for a tapped match. onCreate resets the manager's matches and starts a load; the
 * load-more button starts further loads. Each load shows a progress dialog and runs getMatches on
 * a background thread, which calls loadNextMatchesFromServer and posts returnRes. returnRes shows
 * toasts for an error, the count and the end of data, then refills the adapter from the manager's
 * list. Tapping a row stores that match as current in MatchesManager before the statistics screen
 * starts, and that screen reads it from there.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetia.matches.Match;
import com.teltetia.matches.MatchesManager;
import com.teltetia.sharedpreferences.GlobalSharedPreferences;
import com.teltetia.utils.Fonts;
import com.teltetia.utils.Fullscreen;

import java.util.ArrayList;
import java.util.List;

public class HeinekenMatchesListActivity extends ListActivity
{
	/**
	 * Its backing list is the one getView indexes; returnRes clears and refills it from the
	 * manager.
	 */
	private MatchesAdapterView m_adapter;
	private Runnable viewMatches;	
	/**
	 * Set in returnRes to the manager's list and used both for the count toast and to copy matches
	 * into the adapter.
	 */
	private List<Match> matches = new ArrayList<Match>();
	private ProgressDialog m_ProgressDialog = null;
	
	/**
	 * Result of the last loadNextMatchesFromServer call, set on the loader thread before returnRes
	 * is posted.
	 */
	private boolean resultOk;
	/**
	 * Latest toast shown, cancelled in onPause; it starts as an empty short toast, so the cancel
	 * has an object even before any load finishes.
	 */
	private Toast toast;
	/**
	 * Holds only the most recently started loader, and that is the one onDestroy interrupts.
	 */
	Thread thread;
	/**
	 * Checked by the header buttons and by startHeinekenActivity; onCreate sets MATCHES.
	 */
	protected int state = HeinekenBaseActivity.MATCHES;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Fullscreen.set(this);
		setContentView(R.layout.matches_list);
		Fonts.setFuturaBoldCond(getApplicationContext(), (TextView)findViewById(R.id.tv_header_text));
    	setButtonsListeners(HeinekenBaseActivity.MATCHES);
    	refreshNotificationIcon();
		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		
	    this.m_adapter = new MatchesAdapterView(getApplicationContext(), R.layout.matches_list_row, new ArrayList<Match>());
	    setListAdapter(this.m_adapter);
	    viewMatches = new Runnable(){
            public void run() {
                    getMatches();
            }
	    };
	    setLoadMatchesListener();
	    setItemClickedListener();
	    // Clears the manager's matches before the first load, so each opening of this screen
	    // starts from the reset state; onDestroy resets them again.
	    MatchesManager.getInstance().resetMatches();
	    startLoadingMatches();
	}

	private void setItemClickedListener()
	{
		// Declared final so the click listener can read items through it.
		final ListView lv = getListView();
	    lv.setClickable(true);
	    lv.setOnItemClickListener(new OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	// The item is the Match that returnRes added to the adapter at that position.
	        	Match match = (Match)lv.getItemAtPosition(position);
	        	// This must happen before the statistics screen starts, because that screen reads
	        	// the current match in onCreate and uses its id for the fetch.
	        	MatchesManager.getInstance().setCurrentMatch(match);

		    	startActivity(new Intent(getApplicationContext(), HeinekenMatchStatisticsActivity.class));
	        }
	      });		
	}

	private void setLoadMatchesListener()
	{
		// Each tap runs another load, and returnRes then replaces all rows with the list the
		// manager returns.
		ImageView loadMore = (ImageView) findViewById(R.id.btn_load_more_matches);
		loadMore.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				startLoadingMatches();
			}
        });
	}

	private void startLoadingMatches()
	{
		// An indeterminate, non-cancelable dialog that returnRes dismisses; each load creates a
		// new one.
		m_ProgressDialog = ProgressDialog.show(HeinekenMatchesListActivity.this, "Va rugam asteptati ...","Se incarca rezumatele meciurilor ...", true);
	    thread =  new Thread(null, viewMatches, "MatchesBackground");
	    thread.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MatchesManager.getInstance().resetMatches();
		// Interrupts the latest loader; getMatches checks the flag after the server call and then
		// skips posting returnRes.
		thread.interrupt();
		m_ProgressDialog.dismiss();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		toast.cancel();
	}
	
	/**
	 * Runs on the UI thread after each load. It shows an error toast when the load failed,
	 * otherwise a count toast, plus another toast when the manager reports no more matches. Each
	 * new toast replaces the field, so onPause cancels only the last one. Rows are replaced only
	 * when the list is non-empty.
	 */
	private Runnable returnRes = new Runnable() {
        public void run() {
            matches = MatchesManager.getInstance().getMatches();
            if(!resultOk){
	    		toast = Toast.makeText(getApplicationContext(), "A aparut o eroare la preluarea rezultatelor", Toast.LENGTH_LONG);
	    		toast.setGravity(Gravity.BOTTOM, 0, 0);
	    		toast.show(); 
	    	}
            else{
            	String de = "";
            	// Adds "de " to the count text only for more than 20 matches: 25 gives "25 de
            	// rezumate", while 20 gives "20 rezumate".
            	if(matches.size()>20){
            		de="de ";
            	}
	    		toast = Toast.makeText(getApplicationContext(), "Au fost incarcate "+matches.size()+" "+de+"rezumate ale meciurilor.", Toast.LENGTH_LONG);
	    		toast.setGravity(Gravity.BOTTOM, 0, 0);
	    		toast.show();
            }
            if(!MatchesManager.getInstance().hasMoreMatches()){
	    		toast = Toast.makeText(getApplicationContext(), "Ultimele rezumate au fost preluate!", Toast.LENGTH_LONG);
	    		toast.setGravity(Gravity.BOTTOM, 0, 0);
	    		toast.show();
            }
                    if(matches != null && matches.size() > 0){
                    	// Clearing first makes the rows match the manager's list exactly, whatever
                    	// earlier loads had shown.
                    	m_adapter.clear();
                        for(int i=0;i<matches.size();i++){
                        	Match match = matches.get(i);
                        	m_adapter.add(match);
                        }
                        setListAdapter(m_adapter);
                    }
            m_ProgressDialog.dismiss();
        }
	};
	
	private void getMatches(){
        // A blocking server call on the loader thread, given the application context rather than
        // the activity.
        resultOk = MatchesManager.getInstance().loadNextMatchesFromServer(getApplicationContext());	    	
        // A thread interrupted by onDestroy posts nothing to the closed screen.
        if (!Thread.currentThread().isInterrupted())
            runOnUiThread(returnRes);
    }
	
	/**
	 * Each row shows both team names and scores; the names use the bold condensed font and the
	 * scores the medium condensed one.
	 */
	private class MatchesAdapterView extends ArrayAdapter<Match> {

        /**
         * This is the same list object given to the superclass, so clear and add on the adapter
         * change it.
         */
        public ArrayList<Match> matches;

        public MatchesAdapterView(Context context, int textViewResourceId, ArrayList<Match> matches) {
                super(context, textViewResourceId, matches);
                this.matches = matches;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                Match match = matches.get(position);

                if (v == null) {
                    // A row is inflated only when no recycled view is given.
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.matches_list_row, null);
                }
                
                TextView tv = (TextView) v.findViewById(R.id.tv_teamhome_name);
                Fonts.setFuturaBoldCond(getContext(), tv);
                tv = (TextView) v.findViewById(R.id.tv_teamhome_score);
                Fonts.setFuturaMediumCond(getContext(), tv);
                tv = (TextView) v.findViewById(R.id.tv_teamaway_name);
                Fonts.setFuturaBoldCond(getContext(), tv);
                tv = (TextView) v.findViewById(R.id.tv_teamaway_score);
                Fonts.setFuturaMediumCond(getContext(), tv);
                 
                if(match != null) {
                    TextView tt1 = (TextView) v.findViewById(R.id.tv_teamhome_name);
                    TextView tt2 = (TextView) v.findViewById(R.id.tv_teamhome_score);
                    TextView tt3 = (TextView) v.findViewById(R.id.tv_teamaway_name);
                    TextView tt4 = (TextView) v.findViewById(R.id.tv_teamaway_score);
                	tt1.setText(match.getTeamHomeName());
			   		tt2.setText(match.getTeamHomeScore());
			   		tt3.setText(match.getTeamAwayName());
			   		tt4.setText(match.getTeamAwayScore());
			   		
                }
                return v;
        }
	}
	
	/**
	 * Records the section, then wires ranking, teams and about to open their screens unless that
	 * section is current, and the summary and notifications buttons to open theirs on every tap.
	 */
	protected void setButtonsListeners(int state){
		this.state = state;
		((ImageView) findViewById(R.id.btn_ranking)).setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(HeinekenMatchesListActivity.this.state != HeinekenBaseActivity.RANKING)
					startHeinekenActivity(new Intent(v.getContext(), HeinekenRankingActivity.class));
			}
        });
		((ImageView) findViewById(R.id.btn_teams)).setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(HeinekenMatchesListActivity.this.state != HeinekenBaseActivity.TEAMS)
					startHeinekenActivity(new Intent(v.getContext(), HeinekenTeamsActivity.class));
			}
        });
		((ImageView) findViewById(R.id.btn_about)).setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(HeinekenMatchesListActivity.this.state != HeinekenBaseActivity.ABOUT)
					startHeinekenActivity(new Intent(v.getContext(), HeinekenAboutActivity.class));
			}
        });
		((ImageView) findViewById(R.id.btn_resume)).setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				startHeinekenActivity(new Intent(v.getContext(), HeinekenStatsListActivity.class));
			}
        });
		((ImageView) findViewById(R.id.btn_notifications_info)).setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				startHeinekenActivity(new Intent(v.getContext(), NotificationsListActivity.class));
			}
        });
	}
	
	/**
	 * Starts the target first. Then, unless this is the home section, it reports RESULT_OK and
	 * finishes, so this screen leaves the back stack. With state MATCHES it finishes, which leads
	 * to onDestroy and a reset of the manager's matches.
	 */
	protected void startHeinekenActivity(Intent myIntent){			
		startActivity(myIntent);
		if(HeinekenMatchesListActivity.this.state != HeinekenBaseActivity.HOME){
    		setResult(RESULT_OK);
    		finish();
    	}
	}
	
	/**
	 * Chooses the notifications button image from the unread flag in the global preferences; it is
	 * called only from onCreate.
	 */
	private void refreshNotificationIcon(){
		ImageView notification = (ImageView) findViewById(R.id.btn_notifications_info);
		if(GlobalSharedPreferences.getInstance().getHasUnreadNotification(getApplicationContext())){
    		notification.setImageResource(R.drawable.button_info_notifications);
		}
		else notification.setImageResource(R.drawable.button_info_no_notifications);
	}
}
