/*
 * Lets the user switch four notification preferences on and off and send them to a server.
 * onCreate seeds the four flags from GlobalSharedPreferences, draws them as slider images and
 * wires one click handler per slider. Each click only flips a field and redraws. Save runs
 * NotificationManager.saveNotifications on a background thread, and returnRes then reports the
 * outcome on the UI thread. After a failed save, the stored preference values are reloaded so the
 * sliders again show what was last kept.
 */
package com.teltetia.heineken;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetia.notifications.NotificationManager;
import com.teltetia.sharedpreferences.GlobalSharedPreferences;
import com.teltetia.utils.Fonts;

public class HeinekenNotificationsActivity extends HeinekenBaseActivity {


	private Toast pressToast;
	/**
	 * The initial values are always replaced in onCreate. After that these fields hold the user's
	 * unsaved choices, and setNotifications mirrors them in the slider images.
	 */
	private boolean notificationGoluri =true;
	private boolean notificationRatari =false;
	private boolean notificationPrelungiri =true;
	private boolean notificationCartonase =true;
	private ProgressDialog m_ProgressDialog = null; 
	private Runnable saveNotifications;
	/**
	 * The background save thread writes this flag, and returnRes reads it after runOnUiThread. The
	 * Save click resets it to false before each save.
	 */
	public boolean resultOk;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications);
		setButtonsListeners(TEAMS);
		
		notificationGoluri = GlobalSharedPreferences.getInstance().getNotificationGoluri(getApplicationContext());
		notificationRatari = GlobalSharedPreferences.getInstance().getNotificationRatari(getApplicationContext());
		notificationPrelungiri = GlobalSharedPreferences.getInstance().getNotificationPrelungiri(getApplicationContext());
		notificationCartonase = GlobalSharedPreferences.getInstance().getNotificationCartonase(getApplicationContext());
		
		// Wraps the save so it can be handed to a Thread. The method it calls blocks on
		// NotificationManager and must stay off the UI thread.
		saveNotifications = new Runnable() {
			@Override
			public void run() {
				saveNotifications();
			}
		};
		
		setNotifications();
		setRadioListeners();
		setNotificationButtons();
	}
	
	/**
	 * Runs on SaveNotifBackThread and passes all four current flags in one call. The outcome has
	 * to come back through runOnUiThread because returnRes dismisses the dialog and shows a toast,
	 * and both touch views.
	 */
	void saveNotifications()
	{
		resultOk = NotificationManager.saveNotifications(
					getApplicationContext(),
					notificationGoluri,
					notificationRatari,
					notificationPrelungiri,
					notificationCartonase);

		runOnUiThread(returnRes);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pressToast!=null) pressToast.cancel();
	}
	
	/**
	 * Redraws every slider from its flag: false shows the unchecked drawable and true shows the
	 * checked one. Each toggle and the failure path in returnRes call it, so any change to a flag
	 * must be followed by a call here.
	 */
	private void setNotifications()
	{
		ImageView iv_goluri = (ImageView) findViewById(R.id.btn_notifications_goals);
		if (notificationGoluri == false) {
			iv_goluri.setImageResource(R.drawable.button_radio_slider_unch);
		}
		else {
			iv_goluri.setImageResource(R.drawable.button_radio_slider_ch);
		}
		
		ImageView iv_ratari = (ImageView) findViewById(R.id.btn_notifications_ratari);
		if (notificationRatari == false) {
			iv_ratari.setImageResource(R.drawable.button_radio_slider_unch);
		}
		else {
			iv_ratari.setImageResource(R.drawable.button_radio_slider_ch);
		}
		
		ImageView iv_prel = (ImageView) findViewById(R.id.btn_notifications_prelungiri);
		if (notificationPrelungiri == false) {
			iv_prel.setImageResource(R.drawable.button_radio_slider_unch);
		}
		else {
			iv_prel.setImageResource(R.drawable.button_radio_slider_ch);
		}
		
		ImageView iv_cart = (ImageView) findViewById(R.id.btn_notifications_cartonase);
		if (notificationCartonase == false) {
			iv_cart.setImageResource(R.drawable.button_radio_slider_unch);
		}
		else {
			iv_cart.setImageResource(R.drawable.button_radio_slider_ch);
		}		
	}
		
	private void setRadioListeners() {
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)findViewById(R.id.tv_notification_goluri));
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)findViewById(R.id.tv_notification_ratari));
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)findViewById(R.id.tv_notification_prelungiri));
		Fonts.setFuturaBoldCond(getApplicationContext(),(TextView)findViewById(R.id.tv_notification_cartonase));
		
		ImageView iv_goluri = (ImageView) findViewById(R.id.btn_notifications_goals);
		iv_goluri.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the in-memory flag changes here. Nothing is persisted or sent until Save is
				// pressed.
				notificationGoluri = !notificationGoluri;
				setNotifications();
			}
		});
		
		ImageView iv_ratari = (ImageView) findViewById(R.id.btn_notifications_ratari);
		iv_ratari.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notificationRatari = !notificationRatari;
				setNotifications();
			}
		});
		
		ImageView iv_prel = (ImageView) findViewById(R.id.btn_notifications_prelungiri);
		iv_prel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notificationPrelungiri = !notificationPrelungiri;
				setNotifications();
			}
		});

		ImageView iv_cart = (ImageView) findViewById(R.id.btn_notifications_cartonase);
		iv_cart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notificationCartonase = !notificationCartonase;
				setNotifications();
			}
		});
	}
	
	private void setNotificationButtons()
	{
		ImageView save = (ImageView) findViewById(R.id.btn_notifications_save);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				resultOk = false;
				// The blocking save runs on its own named thread. The indeterminate progress
				// dialog stays up until returnRes dismisses it.
				Thread thread =  new Thread(null, saveNotifications, "SaveNotifBackThread");
				thread.start();
				m_ProgressDialog = ProgressDialog.show(HeinekenNotificationsActivity.this,    
						"Va rugam asteptati...", "Se trimit modificarile la server ...", true);
			}
		});
		
		ImageView back = (ImageView) findViewById(R.id.btn_notifications_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the teams screen, then marks this one RESULT_OK and finishes it, so
				// unsaved toggles are dropped.
				startHeinekenActivity(new Intent(v.getContext(),HeinekenTeamsActivity.class));
				setResult(RESULT_OK);
				finish();
			}
		});
		
	}

	/**
	 * Handles both outcomes on the UI thread, and both branches dismiss the progress dialog.
	 */
	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			if (resultOk)
			{
				m_ProgressDialog.dismiss();
				pressToast = Toast.makeText(getApplicationContext(), "Notificarile au fost salvate", Toast.LENGTH_SHORT);
				pressToast.setGravity(Gravity.BOTTOM, 0, 0);
				pressToast.show();
			}
			else
			{
				// Rolls the flags back to the stored values. For example, if Ratari was switched
				// on and the save fails, the flag is reloaded as the stored value and its slider
				// is redrawn to match.
				notificationGoluri = GlobalSharedPreferences.getInstance().getNotificationGoluri(getApplicationContext());
				notificationRatari = GlobalSharedPreferences.getInstance().getNotificationRatari(getApplicationContext());
				notificationPrelungiri = GlobalSharedPreferences.getInstance().getNotificationPrelungiri(getApplicationContext());
				notificationCartonase = GlobalSharedPreferences.getInstance().getNotificationCartonase(getApplicationContext());
				setNotifications();
				m_ProgressDialog.dismiss();
				pressToast = Toast.makeText(getApplicationContext(), "A aparut o eroare la salvarea notificarilor", Toast.LENGTH_LONG);
				pressToast.setGravity(Gravity.BOTTOM, 0, 0);
				pressToast.show();
			}			
		}
	};
}
