/*
 * Base for the app's screens: it makes them fullscreen, wires the shared bottom button bar, and
 * keeps the notifications button image in step with the unread flag. Each subclass calls
 * setButtonsListeners after setContentView, passing its own screen constant; buttons then skip
 * navigating to the screen already shown. Moving between screens finishes the current one. While a
 * screen is resumed it is the static NotificationsAdapter listener, so a newly received push
 * redraws its button.
 */
package com.teltetia.heineken;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.teltetia.database.NotificationsAdapter;
import com.teltetia.notifications.HeinekenRefreshNotificationListener;
import com.teltetia.sharedpreferences.GlobalSharedPreferences;
import com.teltetia.utils.Fullscreen;

public class HeinekenBaseActivity extends Activity {
	/**
	 * Screen identifiers compared against state; they are non-final statics, so all screens see
	 * any change to them.
	 */
	public static int HOME = 0;
	public static int RANKING = 1;
	public static int TEAMS = 2;
	public static int ABOUT = 3;
	public static int MATCHES = 4;
	
	public static final String STATS_BUNDLE_KEY = "stats_type";	
	
	/**
	 * Which screen is shown; subclasses set it through setButtonsListeners.
	 */
	protected int state = HOME;	
	public HeinekenBaseActivity() {
		super();
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        Fullscreen.set(this);
   }
    
    /**
     * Must run after setContentView: every button id is looked up in the current layout, and a
     * layout lacking one throws a NullPointerException here.
     */
    protected void setButtonsListeners(int newState) {
    	state = newState;
    	ImageView ranking = (ImageView)findViewById(R.id.btn_ranking);
    	ranking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (state != RANKING){
					startHeinekenActivity(new Intent(v.getContext(), HeinekenRankingActivity.class));
				}
			}
		});

    	ImageView teams = (ImageView)findViewById(R.id.btn_teams);
    	teams.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (state != TEAMS) {
					startHeinekenActivity(new Intent(v.getContext(), HeinekenTeamsActivity.class));
				}
			}
		});
    	
    	ImageView about = (ImageView)findViewById(R.id.btn_about);
    	about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (state != ABOUT) {
					startHeinekenActivity(new Intent(v.getContext(), HeinekenAboutActivity.class));
				}
			}
		});
    	
    	ImageView matches = (ImageView)findViewById(R.id.btn_resume);
    	final Class<? extends HeinekenBaseActivity> activity = getClass();
    	matches.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips only when both the state is MATCHES and the screen is
				// HeinekenStatsListActivity; another screen that passes MATCHES still navigates.
				if (state != MATCHES || activity != HeinekenStatsListActivity.class) {
					startHeinekenActivity(new Intent(v.getContext(), HeinekenStatsListActivity.class));
				}
			}
		});
    	
    	ImageView info = (ImageView)findViewById(R.id.btn_notifications_info);
    	info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No state check: this button always opens the notifications list.
				startHeinekenActivity(new Intent(v.getContext(), NotificationsListActivity.class));			
			}
		});
    }
    
    /**
     * Finishing after starting keeps only one of these screens on the back stack.
     */
    protected void startHeinekenActivity(Intent myIntent) {
		startActivity(myIntent);
		setResult(Activity.RESULT_OK);
		finish();    	
    }
        
    @Override
    protected void onResume() {        
        super.onResume();
        refreshNotificationIcon();
        // Installed on every resume; RefreshNeeded is ignored and only NotificationAdded redraws
        // the button.
        NotificationsAdapter.setRefreshNotificationListener(new HeinekenRefreshNotificationListener() {
			
			@Override
			public void RefreshNeeded() {				
			}

			@Override
			public void NotificationAdded(long notificationId) {
				refreshNotificationIcon();
			}
		});

    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static slot, so it keeps no paused or finished screen; onResume sets it again.
        NotificationsAdapter.setRefreshNotificationListener(null);
    }

    /**
     * Reads the unread flag that C2DMMessageReceiver sets when a message arrives.
     */
    private void refreshNotificationIcon() {
    	ImageView info = (ImageView)findViewById(R.id.btn_notifications_info);    	
        if (GlobalSharedPreferences.getInstance().getHasUnreadNotification(
        		getApplicationContext())) {
        	info.setImageResource(R.drawable.button_info_notifications);
        }
        else {
        	info.setImageResource(R.drawable.button_info_no_notifications);
        }    	
    }
}
