/*
 * Shows one team at a time from the shared TeamsRepository list and lets the user move between
 * teams with arrow taps or horizontal swipes, then toggle the shown team's notification
 * subscription. Moving goes through decrementSelection or incrementSelection, which set arrow
 * visibility and pass the new index to setCurrentTeam, the only method that changes
 * currentTeamIndex. Toggling runs saveTeamSelection on a background thread behind a progress
 * dialog. That thread sends the change to the server, flips the local repository entry on success,
 * and posts returnRes back to the UI thread; the two threads share the result through the resultOk
 * field.
 */
package com.teltetia.heineken;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetia.notifications.NotificationManager;
import com.teltetia.notifications.TeamNotification;
import com.teltetia.notifications.TeamsRepository;
import com.teltetia.utils.Fonts;

public class HeinekenTeamsActivity extends HeinekenBaseActivity {

    /**
     * Position in TeamsRepository's team list of the team on screen; saveTeamSelection and
     * returnRes both read it to find the team being toggled.
     */
    private int currentTeamIndex = 11;
    /**
     * True once a toggle has saved successfully for the team on screen; while it is true,
     * invertTeamSelection ignores further taps, and setCurrentTeam clears it when a team is shown.
     */
    private boolean teamCheckedOrUnchecked = false;
    private ProgressDialog m_ProgressDialog = null;

    ImageView left;
	ImageView right;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.teams);

            setButtonsListeners(TEAMS);
            setNotificationsButtonListener();
            setChooseTeamButtonListener();
            setArrowsListener();

            setCurrentTeam(currentTeamIndex);
            
            // Wrapped in a Runnable so invertTeamSelection can run the network save off the UI
            // thread.
            saveTeam = new Runnable(){
    			public void run() {
    				saveTeamSelection();
    			}
    		};
            
    		// Swipes are detected only on the team-name view, whose touch events go straight to
    		// this detector.
    		gestureDetector = new GestureDetector(new MyGestureDetector());
    		View teamsName = findViewById(R.id.tv_teams_teamname);
    		teamsName.setOnTouchListener(new View.OnTouchListener() { 
    			public boolean onTouch(View v, MotionEvent event) { 
    				return gestureDetector.onTouchEvent(event); 
    			} 
		    });
    }
    
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			boolean res = false;
			
			// A fling that drifts more than 250 pixels vertically is not treated as a horizontal
			// swipe. Example: a start x of 400, an end x of 250 and a speed of 300 give a
			// 150-pixel leftward move, over the 120 minimum, so the next team is shown.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) return false;
			// right to left swipe
			if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				res = true;
				incrementSelection();
			}  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				res = true;
				decrementSelection();
			}
			return res;
		}
	}
    
	private void setNotificationsButtonListener() {
		ImageView choose_notifications = (ImageView) findViewById(R.id.btn_choose_notifcation);
		choose_notifications.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(),
						HeinekenNotificationsActivity.class);
				// Opens the notifications screen and finishes this one, so back does not return
				// here.
				startActivity(myIntent);
				HeinekenTeamsActivity.this.setResult(Activity.RESULT_OK);
				HeinekenTeamsActivity.this.finish();
			}
		});
	}
    
    
    private void setArrowsListener(){
    	left = (ImageView)findViewById(R.id.iv_teams_arrow_left);
    	right = (ImageView)findViewById(R.id.iv_teams_arrow_right);
    	
    	left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				decrementSelection();
			}
		});
    	
    	right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				incrementSelection();
			}
		});
    }
    
	private void decrementSelection(){
		// Does nothing at the first team. The left arrow hides when the new index is 0, and the
		// right arrow hides when it is the last index; with 20 teams, going from 19 to 18 shows
		// both arrows.
		if(currentTeamIndex != 0){
			int index = currentTeamIndex-1;
			if(index == 0)
				left.setVisibility(View.INVISIBLE);
			else
				left.setVisibility(View.VISIBLE);
			
			if(index == TeamsRepository.getInstance().getTeams().size()-1)
				right.setVisibility(View.INVISIBLE);
			else
				right.setVisibility(View.VISIBLE);
			
			setCurrentTeam(index);
			
		}
	}
	
	private void incrementSelection(){
		// Stops at the last index of the repository's list, which is read again on each call.
		// Example with 20 teams: moving from 18 to 19 hides the right arrow and shows the left
		// one.
		if(currentTeamIndex != TeamsRepository.getInstance().getTeams().size()-1){
			int index = currentTeamIndex+1;
			
			if(index == TeamsRepository.getInstance().getTeams().size()-1)
				right.setVisibility(View.INVISIBLE);
			else
				right.setVisibility(View.VISIBLE);
			
			if(index == 0)
				left.setVisibility(View.INVISIBLE);
			else
				left.setVisibility(View.VISIBLE);
			
			setCurrentTeam(index);
		}
	}
    
    private void setChooseTeamButtonListener(){
    	
    	ImageView chooseTeam = (ImageView)findViewById(R.id.btn_choose_team);
    	
    	// A tap on either the choose button or the team name toggles the selection.
    	chooseTeam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				invertTeamSelection();
			}
		});
    	
    	TextView tv_teamName = (TextView)findViewById(R.id.tv_teams_teamname);
    	
    	tv_teamName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				invertTeamSelection();
			}
		});
    }
    
    private void invertTeamSelection(){
		if(!teamCheckedOrUnchecked){
			// Cleared before the worker starts, so a true value left by an earlier save cannot be
			// read by returnRes.
			resultOk = false;
			Thread thread = new Thread(null, saveTeam, "SaveTeamBackThread");
			thread.start();
			// The dialog is shown after the thread starts, but returnRes is posted to the UI queue
			// and runs only after this click handler returns, by which time m_ProgressDialog is
			// set.
			m_ProgressDialog = ProgressDialog.show(HeinekenTeamsActivity.this,
					"Va rugam asteptati...", "Se trimit modificarile la server ...",
					true);
		}
    } 
    private Toast pressToast;
    
    private Runnable saveTeam;
    
    @Override
    protected void onPause() {
            super.onPause();
            if(pressToast != null)
            	pressToast.cancel();
            System.gc();
    }
    
    @Override
    protected void onResume() {
            super.onResume();	
            System.gc();
    }
    
    private Runnable returnRes = new Runnable() {

		public void run() {
			
			// Runs on the UI thread after saveTeamSelection; a successful save has already flipped
			// the repository entry, so the image is chosen from the new state.
			if (resultOk) {

				ImageView selectTeam = (ImageView) findViewById(R.id.btn_choose_team);
				TeamNotification team = TeamsRepository.getInstance().getTeams().get(currentTeamIndex);
				if(!team.getIsSelected())
					selectTeam.setImageDrawable(selectTeam.getResources().getDrawable(R.drawable.button_teams_unselect_team_ch));
				else
					selectTeam.setImageDrawable(selectTeam.getResources().getDrawable(R.drawable.button_teams_select_team_ch));
				
				// Blocks another toggle for this team until the user moves to a different one.
				teamCheckedOrUnchecked = true;			
		            
				m_ProgressDialog.dismiss();
				pressToast = Toast.makeText(getApplicationContext(), "Echipa a fost salvata", Toast.LENGTH_SHORT);
				pressToast.setGravity(Gravity.BOTTOM, 0, 0);
				pressToast.show();

			} else {
				m_ProgressDialog.dismiss();
				pressToast = Toast.makeText(getApplicationContext(), "A aparut o eroare la salvarea echipei", Toast.LENGTH_LONG);
				pressToast.setGravity(Gravity.BOTTOM, 0, 0);
				pressToast.show();
			}
		}
    };
    
	public boolean resultOk;
	
	private GestureDetector gestureDetector;

	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    
    void saveTeamSelection(){
    	
		TeamNotification team = TeamsRepository.getInstance().getTeams().get(currentTeamIndex);
		boolean currentTeamSelected = team.getIsSelected();

		// Asks the server for the opposite of the current selection; the local repository entry is
		// inverted only when this call reports success, so a failed request leaves the local state
		// unchanged.
		resultOk = NotificationManager.selectTeam(getApplicationContext(), team.getTeamId(), !currentTeamSelected);
		
		if(resultOk){
			TeamsRepository.getInstance().invertTeamSelected(HeinekenTeamsActivity.this, currentTeamIndex);			
		}

		// Posted in both outcomes, so returnRes dismisses the progress dialog whether or not the
		// save worked.
		runOnUiThread(returnRes);
    }
    
    private void setCurrentTeam(int teamIndex){
    	
    	// Showing a team makes toggling possible again; the team's selected state decides which
    	// '_unch' button image appears.
    	teamCheckedOrUnchecked = false;
    	currentTeamIndex = teamIndex;
    	
    	TextView tv_team = (TextView)findViewById(R.id.tv_teams_teamname);
    	Fonts.setFuturaBoldCond(getApplicationContext(), tv_team);

    	TeamNotification team = TeamsRepository.getInstance().getTeams().get(currentTeamIndex);
    	
    	tv_team.setText(team.getName());
    	
    	ImageView selectTeam = (ImageView)findViewById(R.id.btn_choose_team);
    	if(team.getIsSelected())
    		selectTeam.setImageResource(R.drawable.button_teams_unselect_team_unch);
    	else
    		selectTeam.setImageResource(R.drawable.button_teams_select_team_unch);
    }
}
