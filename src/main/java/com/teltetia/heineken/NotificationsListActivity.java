/*
 * Lists stored notifications in a ListActivity, with navigation buttons to other screens and a
 * button that deletes all of them. A background thread fetches from NotificationsAdapter and then
 * posts returnRes to the UI thread, which copies the rows into the ArrayAdapter and dismisses the
 * progress dialog shown in onCreate. A fetch starts on every resume and again whenever
 * NotificationsAdapter's refresh listener fires; the listener is registered after each resume and
 * removed on pause. Each row shows a padded index, the message text, and either a time or a
 * day/month date.
 */
package com.teltetia.heineken;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetia.database.Notification;
import com.teltetia.database.NotificationsAdapter;
import com.teltetia.notifications.HeinekenRefreshNotificationListener;
import com.teltetia.sharedpreferences.GlobalSharedPreferences;
import com.teltetia.utils.Fonts;
import com.teltetia.utils.Fullscreen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationsListActivity extends ListActivity {

	private NotificationsAdapterView m_adapter;
	private Toast toast;
	private Runnable viewNotifications;
	private NotificationsAdapter notificationsAdapter;

	/**
	 * Replaced as a whole by each fetch and by delete; assigning this field does not change the
	 * list the adapter was built with.
	 */
	private ArrayList<Notification> notifications = new ArrayList<Notification>();
	private ProgressDialog m_ProgressDialog = null;

	/**
	 * Navigation state; a button does nothing when its screen matches this value. It is HOME here,
	 * so all four buttons navigate away.
	 */
	protected int state = HeinekenBaseActivity.HOME;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Fullscreen.set(this);

		notificationsAdapter = new NotificationsAdapter(this);

		setContentView(R.layout.notificationlist);

		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);

		// Create an array adapter and bind the data
		m_adapter = new NotificationsAdapterView(this,
				R.layout.notificationlist_row, notifications);
		setListAdapter(m_adapter);

		viewNotifications = new Runnable() {
			public void run() {
				getNotifications();
			}
		};

		// Shown once here and dismissed by returnRes after the first fetch completes.
		m_ProgressDialog = ProgressDialog.show(NotificationsListActivity.this,
				"Va rugam asteptati ...", "Se incarca notificarile ...", true);

		Fonts.setFuturaBoldCond(
				getApplicationContext(),
				(TextView) findViewById(R.id.tv_ranking_header_text));

		setButtonsListeners(HeinekenBaseActivity.HOME);
		setNotificationsDeleteButtonListener();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fetch notifications on back-end thread
		Thread thread = new Thread(null, viewNotifications, "NotificationsBackground");
		// The fetch runs on every resume, including the first one after onCreate, so the list
		// reloads whenever the screen returns.
		thread.start();
	}

	protected void setButtonsListeners(int newState) {
		state = newState;

		ImageView ranking = (ImageView) findViewById(R.id.btn_ranking);
		ranking.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each button starts its screen and finishes this one through
				// startHeinekenActivity.
				if (state != HeinekenBaseActivity.RANKING)
					startHeinekenActivity(new Intent(v.getContext(),
							HeinekenRankingActivity.class));
			}
		});

		ImageView teams = (ImageView) findViewById(R.id.btn_teams);
		teams.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (state != HeinekenBaseActivity.TEAMS)
					startHeinekenActivity(new Intent(v.getContext(),
							HeinekenTeamsActivity.class));
			}
		});

		ImageView about = (ImageView) findViewById(R.id.btn_about);
		about.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (state != HeinekenBaseActivity.ABOUT)
					startHeinekenActivity(new Intent(v.getContext(),
							HeinekenAboutActivity.class));
			}
		});

		ImageView matches = (ImageView) findViewById(R.id.btn_resume);
		matches.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (state != HeinekenBaseActivity.MATCHES)
					startHeinekenActivity(new Intent(v.getContext(),
							HeinekenStatsListActivity.class));
			}
		});
	}

	private void setNotificationsDeleteButtonListener() {
		ImageView delete = (ImageView) findViewById(R.id.btn_delete_notifcations);
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears storage first, then the field, the adapter rows and the list view, and
				// finally the shared unread-notification flag.
				notificationsAdapter.deleteAllNotifications();

				notifications = new ArrayList<Notification>();
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();

				getListView().invalidate();
				GlobalSharedPreferences.getInstance().setHasUnreadNotification(
						getApplicationContext(), false);
			}
		});
	}

	protected void startHeinekenActivity(Intent myIntent) {
		startActivity(myIntent);
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (toast != null) {
			toast.cancel();
		}
		// Removed on pause so refreshes from NotificationsAdapter do not start fetches while this
		// screen is not in front.
		NotificationsAdapter.setRefreshNotificationListener(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_ProgressDialog.dismiss();
	}

	/**
	 * Set after every resume, as onPause clears it.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();

		NotificationsAdapter
				.setRefreshNotificationListener(new HeinekenRefreshNotificationListener() {
					// Each refresh starts a new fetch thread with the same viewNotifications
					// runnable.
					public void RefreshNeeded() {
						Thread thread = new Thread(null, viewNotifications,
								"NotificationsBackground");
						thread.start();
					}

					public void NotificationAdded(long notificationId) {
					}
				});
	}

	/*
	 * Used to fetch the notifications from the database
	 */
	private void getNotifications() {
		try {
			notifications = notificationsAdapter.fetchAllNotifications();
			// A short fixed pause before the results are posted. Exceptions from the fetch or the
			// sleep are printed, and the UI update is still posted.
			Thread.sleep(200);
		} catch (Exception e) {
			e.printStackTrace();
		}
		runOnUiThread(returnRes);
	}

	private Runnable returnRes = new Runnable() {

		public void run() {

			// A null or empty fetch leaves the adapter's current rows in place; otherwise the
			// adapter is cleared and refilled in fetch order.
			if (notifications != null && notifications.size() > 0) {
				m_adapter.notifyDataSetChanged();
				m_adapter.clear();

				for (int i = 0; i < notifications.size(); i++) {
					Notification notification = notifications.get(i);
					m_adapter.add(notification);
				}
			}
			// The dialog from onCreate is dismissed on every pass, whatever the fetch returned.
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
		}
	};

	private class NotificationsAdapterView extends
			ArrayAdapter<Notification> {

		public ArrayList<Notification> items;

		public NotificationsAdapterView(Context context,
				int textViewResourceId, ArrayList<Notification> items) {

			super(context, textViewResourceId, items);
			// getView reads rows by position through this reference.
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			Notification item = items.get(position);

			// Fonts are set only when a row view is first inflated; recycled views keep the fonts
			// they already have.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.notificationlist_row, null);

				TextView tv_index = (TextView) v
						.findViewById(R.id.tv_notification_index);
				Fonts.setFuturaMediumCond(getContext(), tv_index);

				TextView tv_notification = (TextView) v
						.findViewById(R.id.tv_notification);
				Fonts.setFuturaMediumCond(getContext(), tv_notification);

				TextView tv_notification_timestamp = (TextView) v
						.findViewById(R.id.tv_notification_timestamp);
				Fonts.setFuturaMediumCond(getContext(),
						tv_notification_timestamp);
			}

			if (item != null) {

				TextView tv_index = (TextView) v
						.findViewById(R.id.tv_notification_index);
				TextView tv_notification = (TextView) v
						.findViewById(R.id.tv_notification);

				if (tv_index != null) {
					// Single-digit indexes get a leading space so they line up with two-digit
					// ones: position 0 shows ' 1.' and position 9 shows '10.'.
					String id = (position + 1) + "";
					if (id.length() == 1)
						id = " " + id;

					tv_index.setText(id + ".");
				}

				if (tv_notification != null) {
					tv_notification.setText(item.getNotification());
				}

				TextView tv_notification_timestamp = (TextView) v
						.findViewById(R.id.tv_notification_timestamp);

				Date currentDate = new Date(System.currentTimeMillis());
				String currentDateS = new SimpleDateFormat("dd/MM/yyyy")
						.format(currentDate);

				Date notificationDate = item.getTimestamp();
				String notificationDateS = new SimpleDateFormat("dd/MM/yyyy")
						.format(notificationDate);

				String timestampS = item.getTimestampS();

				// Both dates are formatted as day/month/year to test whether the notification is
				// from today. If it is, characters 11 to 15 of the stored timestamp string are
				// shown; otherwise the day and month are taken from the Date.
				if (currentDateS.equals(notificationDateS))
					tv_notification_timestamp.setText(timestampS.substring(11,
							16));
				else
					tv_notification_timestamp.setText(DateFormat.format(
							"dd/MM", item.getTimestamp()).toString());

			}

			return v;
		}

	}
}
