/*
 * Shows a splash screen whose logo and text fade with an alpha animation, then moves to the home
 * activity either when the animation ends or when the user taps the background. While it is shown,
 * rankings load from file on a background thread, and the first-start check, messaging
 * registration and team repository setup run on the UI thread. The gone flag keeps the tap path
 * and the animation-end path from both launching the home screen.
 */
package com.teltetia.heineken;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.teltetia.notifications.NotificationManager;
import com.teltetia.notifications.TeamsRepository;
import com.teltetia.ranking.RankingManager;
import com.teltetia.utils.Fullscreen;

public class HeinekenUclLoadingActivity extends Activity {

	private Toast pressToast;
	
	/**
	 * Set by a background tap and checked when the animation ends, so the end of the animation
	 * does not open home again after a tap.
	 */
	private boolean gone = false;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Fullscreen.set(this);
			
			setContentView(R.layout.loading);
			
			loadRankings = new Runnable(){
				public void run() {
					loadRankings();
				}
			};
			// Rankings load off the UI thread while the rest of the setup below continues.
			Thread thread = new Thread(null, loadRankings, "RankingsBackground");
			thread.start();
			    		
	    	NotificationManager.checkFirstStart(getApplicationContext());
	    	C2DMApplicationManager.Register(this);
	        TeamsRepository.getInstance().initialize(getApplicationContext());
	        SetClickListener();	
	        
			pressToast = Toast.makeText(getApplicationContext(), getString(R.string.toast_loading_press), Toast.LENGTH_LONG);
			pressToast.setGravity(Gravity.BOTTOM, 0, 0);	
	}
	
	private Runnable loadRankings;
	
	private void loadRankings(){
		
		RankingManager.getInstance().loadRankingsFromFile(getApplicationContext());
	}
	
	@Override
	protected void onPause() {
			super.onPause();
			if(pressToast != null)
				pressToast.cancel();
	}
	
	private void SetClickListener()
	{
		LinearLayout ll_background = (LinearLayout) findViewById(R.id.l_layout_background);
		ll_background.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gone = true;
				Intent myIntent = new Intent(v.getContext(), HeinekenHomeActivity.class);
				HeinekenUclLoadingActivity.this.setResult(Activity.RESULT_OK);
		        HeinekenUclLoadingActivity.this.finish();
		        startActivity(myIntent);
			}
		});
	}
	
	@Override
	protected void onResume() {
			super.onResume();
			// Restarted on every resume, so returning to this screen replays the fade before
			// moving on.
			RunAnimations();
	}

	private void RunAnimations() {
			Animation a = AnimationUtils.loadAnimation(this, R.anim.loading_alpha);
			a.reset();
			// One Animation object drives both images; when it ends without an earlier tap, this
			// screen finishes and home starts.
			a.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {}
		
					public void onAnimationRepeat(Animation animation) {		}
			
					public void onAnimationEnd(Animation animation) {
						if(!gone){
							Intent myIntent = new Intent(getApplicationContext(), HeinekenHomeActivity.class);
							HeinekenUclLoadingActivity.this.setResult(Activity.RESULT_OK);
							HeinekenUclLoadingActivity.this.finish();
							startActivity(myIntent);
						}
					}
			}); 	
			ImageView iv_heineken_logo = (ImageView)findViewById(R.id.imageview_heineken_logo);
			iv_heineken_logo.clearAnimation();
			iv_heineken_logo.startAnimation(a);
			ImageView iv_heineken_text = (ImageView)findViewById(R.id.imageview_heineken_text);
			iv_heineken_text.clearAnimation();
			iv_heineken_text.startAnimation(a);
	}
}
