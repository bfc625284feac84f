/*
 * Tests C2DM registration and push handling. An error answer to the registration receiver stores
 * nothing. Register stores the id, reports the token, model and version to AppServer under the
 * device uid, and posts a status-bar notification. A failed report is retried on the next
 * Register. Pushes are saved newest first, notified with their text as the payload, and mark the
 * unread flag. The notifications list reloads on a push and deletes everything on request. Idling
 * the main looper lets posted registration and push work finish before the assertions.
 */
package com.teltetia.heineken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.teltetia.AppTestCase;
import com.teltetia.database.NotificationsAdapter;
import com.teltetia.sharedpreferences.GlobalSharedPreferences;
import com.teltetia.stubs.AppServer;
import com.teltetia.stubs.C2dmService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void registrationIsStoredReportedAndShown() throws Exception {
		// An error answer carries no id: nothing is stored, reported or shown.
		new C2DMRegistrationReceiver().onReceive(context,
				new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertFalse(prefs().getC2dmIsRegisteredToGoogle(context));
		assertTrue(AppServer.devices.isEmpty());
		assertNull(statusBar());

		// With C2dmService answering, idling the looper completes the registration and the report.
		C2DMApplicationManager.Register(context);
		shadowOf(Looper.getMainLooper()).idle();
		String id = prefs().getC2dmRegistrationID(context);
		// AppServer keys devices by the uid that DeviceUuidFactory stores, which deviceUid reads
		// back.
		AppServer.Device device = AppServer.devices.get(deviceUid());
		assertEquals(id, device.token);
		assertEquals(Build.MODEL, device.model);
		assertEquals("1.0", device.version);
		assertTrue(prefs().getC2dmIsRegisteredToServer(context));
		// Notification 0 is the one the app posted, and its content intent opens the loading
		// screen.
		Intent opens = shadowOf(statusBar().contentIntent).getSavedIntent();
		assertEquals(HeinekenUclLoadingActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("Registration successful", statusBar().tickerText);

		// Later, with the id stored but the server flag unset, it only reports again.
		prefs().setC2dmIsRegisteredToServer(context, false);
		// Clearing AppServer's devices shows that the report is sent again, and the unchanged id
		// shows that the stored one is reused.
		AppServer.devices.clear();
		C2DMApplicationManager.Register(context);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(id, prefs().getC2dmRegistrationID(context));
		assertEquals(id, AppServer.devices.get(deviceUid()).token);
		assertTrue(prefs().getC2dmIsRegisteredToServer(context));
	}

	@Test
	public void aReportToAServerDownIsTriedAgain() throws Exception {
		// With the server down the C2DM id is still obtained, but the report fails and leaves the
		// server flag false.
		AppServer.stop();
		C2DMApplicationManager.Register(context);
		shadowOf(Looper.getMainLooper()).idle();
		AppServer.start();
		assertTrue(prefs().getC2dmIsRegisteredToGoogle(context));
		assertFalse(prefs().getC2dmIsRegisteredToServer(context));
		// No looper idle is needed here, because the retried report has finished when Register
		// returns.
		C2DMApplicationManager.Register(context);
		assertTrue(prefs().getC2dmIsRegisteredToServer(context));
	}

	@Test
	public void pushesAreStoredShownAndMarkTheIconUnread() throws Exception {
		HeinekenHomeActivity home = Robolectric.buildActivity(HeinekenHomeActivity.class).setup().get();
		// Two pushes are sent, and the later one decides the status-bar payload.
		C2dmService.push("Gol Arsenal");
		C2dmService.push("Final de meci");
		shadowOf(Looper.getMainLooper()).idle();

		java.util.List<com.teltetia.database.Notification> rows = new NotificationsAdapter(context).fetchAllNotifications();
		assertEquals(2, rows.size());
		// Rows come newest first.
		assertEquals("Final de meci", rows.get(0).getNotification());
		assertEquals("Gol Arsenal", rows.get(1).getNotification());
		Intent opens = shadowOf(statusBar().contentIntent).getSavedIntent();
		assertEquals(NotificationsListActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("Final de meci", opens.getStringExtra("payload"));
		assertTrue(prefs().getHasUnreadNotification(context));
		// After the pushes, the home tab icon shows the unread image.
		assertEquals(R.drawable.button_info_notifications, imageOf(home.findViewById(R.id.btn_notifications_info)));
	}

	@Test
	public void theListShowsNewestFirstReloadsOnAPushAndDeletes() throws Exception {
		NotificationsAdapter db = new NotificationsAdapter(context);
		// Three days back, so this row shows day and month, while today's row shows hours and
		// minutes.
		Date old = new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
		db.createNotification("Tragerea la sorti", old);
		Date now = new Date();
		db.createNotification("Gol Arsenal", now);
		// The unread flag is set so the delete below can be seen clearing it.
		prefs().setHasUnreadNotification(context, true);

		NotificationsListActivity list = Robolectric.buildActivity(NotificationsListActivity.class).setup().get();
		waitFor(() -> list.getListAdapter().getCount() == 2);
		assertEquals(" 1. Gol Arsenal " + new SimpleDateFormat("HH:mm").format(now), row(list, 0));
		assertEquals(" 2. Tragerea la sorti " + new SimpleDateFormat("dd/MM").format(old), row(list, 1));

		C2dmService.push("Final de meci");
		waitFor(() -> list.getListAdapter().getCount() == 3);
		// The reload after a push puts the new row first and renumbers the others.
		assertTrue(row(list, 0).startsWith(" 1. Final de meci "));

		// Delete empties both the adapter and the database table and clears the unread flag.
		list.findViewById(R.id.btn_delete_notifcations).performClick();
		assertEquals(0, list.getListAdapter().getCount());
		assertEquals(0, db.fetchAllNotifications().size());
		assertFalse(prefs().getHasUnreadNotification(context));

		list.findViewById(R.id.btn_resume).performClick();
		// The resume tab opens the stats menu and finishes the list.
		assertEquals(HeinekenStatsListActivity.class, nextStarted(list));
		assertTrue(list.isFinishing());
	}

	@Test
	public void storedTimesParseBackAndUnknownRowsAreNull() throws Exception {
		NotificationsAdapter db = new NotificationsAdapter(context);
		// Storing this fixed instant and reading it back must give an equal Date.
		Date when = new Date(1316900000000L);
		long id = db.createNotification("Gol", when);
		assertEquals(when, db.fetchNotification(id).getTimestamp());
		// An id past the only inserted row finds nothing and gives null.
		assertNull(db.fetchNotification(id + 1));
		// A timestamp string that does not parse gives the epoch Date instead of throwing.
		assertEquals(new Date(0), new com.teltetia.database.Notification(1, "x", "ieri").getTimestamp());
	}

	private static GlobalSharedPreferences prefs() {
		return GlobalSharedPreferences.getInstance();
	}

	private Notification statusBar() {
		// Reads notification id 0 from Robolectric's NotificationManager shadow, which is null
		// when none was posted.
		return shadowOf((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	private static String row(NotificationsListActivity list, int position) {
		return texts(list.getListAdapter().getView(position, null, list.getListView()), " ",
				R.id.tv_notification_index, R.id.tv_notification, R.id.tv_notification_timestamp);
	}
}
