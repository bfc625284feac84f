/*
 * Shows a ranking table for one group at a time, with group selection by tapping a group view or
 * by swiping horizontally. onCreate collects the group views and starts
 * RankingManager.loadRankingFromServer on a background thread behind a progress dialog. When the
 * load finishes, returnRes selects a group and reports the last update date or an error. Every
 * selection change goes through setCurrentSelection, which checks the chosen group and rebuilds
 * the list adapter for that group's name.
 */
package com.teltetia.heineken;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetia.ranking.RankingManager;
import com.teltetia.utils.Fonts;

import java.util.ArrayList;
import java.util.List;

public class HeinekenRankingActivity extends HeinekenBaseActivity {

	/**
	 * Index into groupsList. A value of -1 means nothing is selected yet, which is the state until
	 * returnRes first selects a group.
	 */
	private int currentSelectionId = -1;
	private Toast pressToast;
	private Runnable loadRankings;
	private boolean resultOk;

	/**
	 * Holds the group views in the order they appear in the layout. The swipe wrap-around and the
	 * index-based selection depend on this order.
	 */
	List<HeinekenGroupRelativeLayout> groupsList;
	private ProgressDialog m_ProgressDialog = null; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking);
		setButtonsListeners(RANKING);
		// Fills groupsList, so it must run before anything that indexes the list, including
		// returnRes.
		setGroupsRadiosListeners();

		loadRankings = new Runnable() {
			@Override
			public void run() {
				loadRankings();
			}
		};

		// The server load blocks, so it runs off the UI thread. returnRes always runs after it,
		// whether the load worked or failed.
		Thread thread =  new Thread(null, loadRankings, "RankingsBackground");
		thread.start();
		m_ProgressDialog = ProgressDialog.show(HeinekenRankingActivity.this,    
				"Va rugam asteptati...", "Se actualizeaza clasamentul ...", true);
		
		ListView ranks = (ListView)findViewById(R.id.lv_ranking);
		View header = getLayoutInflater().inflate(R.layout.ranking_list_row_header, null);
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)header.findViewById(R.id.tv_ranking_index));
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)header.findViewById(R.id.tv_ranking_teamname));
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)header.findViewById(R.id.tv_ranking_teampoints));
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)header.findViewById(R.id.tv_ranking_teamwinns));
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)header.findViewById(R.id.tv_ranking_teamequals));
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)header.findViewById(R.id.tv_ranking_teamdefeats));
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)header.findViewById(R.id.tv_ranking_teamplayed));
		
		// The header is added here in onCreate, before populateList first sets an adapter. Older
		// Android versions require headers to be added before setAdapter.
		ranks.addHeaderView (header);
		
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)findViewById(R.id.tv_ranking_header_text));
		
		gestureDetector = new GestureDetector(new MyGestureDetector());
		
		View mainView = findViewById(R.id.layout_base_center);
		
        // The same detector receives touches from the centre layout and from the list, so a swipe
        // is recognised over either.
        mainView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
                }
            });
        
        ranks.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
                }
            });
	}

	private void loadRankings()
	{
		resultOk = false;
	
		// Sets resultOk to false first, so resultOk is false until the call returns.
		resultOk = RankingManager.getInstance().loadRankingFromServer(getApplicationContext());

		runOnUiThread(returnRes);
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (pressToast!=null) pressToast.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// m_ProgressDialog is always assigned in onCreate, so it is non-null by this point.
		m_ProgressDialog.dismiss();
	}

	/**
	 * Only direct children whose exact class is HeinekenGroupRelativeLayout are collected;
	 * subclasses and other views are skipped.
	 */
	private void setGroupsRadiosListeners() {
		LinearLayout ll_groups = (LinearLayout) findViewById(R.id.ll_ranking_group_selection);
		groupsList = new ArrayList<HeinekenGroupRelativeLayout>();
		int i, count = ll_groups.getChildCount();
		for (i=0; i<count; i++) {
			View child = ll_groups.getChildAt(i);
			if (child.getClass().equals(HeinekenGroupRelativeLayout.class)) {
				HeinekenGroupRelativeLayout my_layout = (HeinekenGroupRelativeLayout)child;
				groupsList.add(my_layout);
				my_layout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int i = 0;
						// Finds the touched view's index by matching its group name rather than by
						// object identity. The first match in groupsList wins.
						for (i = 0; i < groupsList.size(); i++) {
							if (groupsList.get(i).getGroupName().equals(((HeinekenGroupRelativeLayout)v).getGroupName())) {
								setCurrentSelection(i);
								break;
							}
						}
						// Returning false leaves the touch unconsumed, so the view's own touch
						// handling still runs.
						return false;
					}
				});
			}
		}			
	}

	/**
	 * Does nothing when the chosen group has the same name as the current one, which avoids
	 * rebuilding the adapter. For example, with index 2 selected, touching group 2 does nothing.
	 * Choosing 3 unchecks 2, checks 3 and repopulates.
	 */
	private void setCurrentSelection(int selectionIndex) {
		HeinekenGroupRelativeLayout currentSelection = null;
		
		if (currentSelectionId != -1)
			currentSelection= groupsList.get(currentSelectionId);
		
		if (currentSelection==null || selectionIndex == -1 || !groupsList.get(selectionIndex).getGroupName().equals(currentSelection.getGroupName())) {
			if (currentSelection != null)
				currentSelection.setChecked(false);
			currentSelectionId = selectionIndex;
			
			groupsList.get(currentSelectionId).setChecked(true);

			populateList();
		}		
	}
	
	/**
	 * Wraps from the last index to the first. With six groups, index 5 goes to 0 and any other
	 * index goes up by one.
	 */
	private void incrementSelection() {
		int newSelection = currentSelectionId;
		if (currentSelectionId == groupsList.size()-1) {
			newSelection = 0;
		}
		else
			newSelection++;
		setCurrentSelection(newSelection);
	}
	
	/**
	 * Wraps from the first index to the last. With six groups, index 0 goes to 5.
	 */
	private void decrementSelection() {
		int newSelection = currentSelectionId;
		if (currentSelectionId == 0) {
			newSelection = groupsList.size()-1;
		}
		else
			newSelection--;
		setCurrentSelection(newSelection);
	}
	
	private void populateList()
	{
		ListView ranks = (ListView)findViewById(R.id.lv_ranking);
		// A new adapter is built on every selection change. It is filtered by the selected group's
		// name from the current RankingManager root.
		ranks.setAdapter(new RankingListAdapter(this, RankingManager.getInstance().getGroupsRoot(), groupsList.get(currentSelectionId).getGroupName()));
	}
	
	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			
			// Selects index 5 after every load attempt, successful or not. This requires
			// groupsList to hold at least six groups.
			setCurrentSelection(5);
			
			m_ProgressDialog.dismiss();

			if (!resultOk)
			{
				// After a failed load, a root from an earlier load may still exist. In that case
				// the toast shows that root's last update date instead of the error.
				if (RankingManager.getInstance().getGroupsRoot()==null)
					pressToast = Toast.makeText(getApplicationContext(), "A aparut o eroare la actualizarea calasamentului", Toast.LENGTH_LONG);
				else
					pressToast = Toast.makeText(getApplicationContext(), "Ultima actualizare: "+ RankingManager.getInstance().getGroupsRoot().getLastUpdateDate(), Toast.LENGTH_LONG);
			}
			else
			{
				pressToast = Toast.makeText(getApplicationContext(), "Ultima actualizare: "+ RankingManager.getInstance().getGroupsRoot().getLastUpdateDate(), Toast.LENGTH_LONG);
			}			
			
			pressToast.setGravity(Gravity.BOTTOM, 0, 0);
			pressToast.show();	
		}
	};
	
	/**
	 * These thresholds are compared against MotionEvent coordinates in pixels and against the
	 * fling velocity that GestureDetector reports.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	
	class MyGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling that drifts more than 250 vertically is treated as a scroll, not a swipe.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;
			// right to left swipe
			if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				// For example, starting at x=400 and ending at x=200 travels 200, which is more
				// than 120. If |velocityX| is also above 200, the next group is selected.
				incrementSelection();
			}  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				decrementSelection();
			}
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down lets the detector receive the rest of the gesture through the
			// touch listeners, which is what makes onFling fire.
			return true;
		}
	}
}
