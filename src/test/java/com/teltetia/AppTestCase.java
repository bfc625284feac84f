/*
 * Base class for the Robolectric tests. Before each test it nulls the app's static singleton
 * fields by reflection, drops the notifications refresh listener, empties AppServer's device
 * registry and starts AppServer. It then offers helpers that subclasses call to wait for
 * background work, read the activity a screen launched, simulate a fling, and read view texts or
 * image resources.
 */
package com.teltetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetia.stubs.AppServer;

import java.util.StringJoiner;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs each test against the server stand-in, started again if a test stopped it, with the app's
 * singletons cleared: they outlive a test inside Robolectric's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Class names are relative to com.teltetia, and each class must declare a static field named
	 * instance, or resetApp throws and every test fails.
	 */
	private static final String[] SINGLETONS = {"sharedpreferences.GlobalSharedPreferences",
			"sharedpreferences.TeamsSelectionSharedPreferences", "sharedpreferences.StatsSharedPreferences",
			"ranking.RankingManager", "stats.StatsManager", "matches.MatchesManager",
			"matches.MatchStatisticsManager", "notifications.TeamsRepository"};

	@Before
	public void resetApp() throws Exception {
		for (String name : SINGLETONS) {
			java.lang.reflect.Field f = Class.forName("com.teltetia." + name).getDeclaredField("instance");
			f.setAccessible(true);
			// The receiver is null because the field is static. Clearing it means no test sees
			// data loaded by an earlier one.
			f.set(null, null);
		}
		com.teltetia.database.NotificationsAdapter.setRefreshNotificationListener(null);
		AppServer.devices.clear();
		// AppServer is started after the clearing, so a test that called AppServer.stop still
		// leaves the next test a running server.
		AppServer.start();
	}

	/** Idles the main looper until the condition holds, as the app's worker threads post back. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds with a 20 ms sleep allow roughly ten seconds. The condition is checked after
		// each idle, so callbacks that worker threads posted to the main looper have run first.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** The class of the activity started next from this one, or null. */
	protected static Class<?> nextStarted(Activity activity) throws Exception {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so a second call gives the next
		// queued launch or null.
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}

	/** A quick horizontal fling over the view, from one x to another. */
	protected static void fling(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// The three events share down time t and are 50 ms apart at y=10. For example, 300 to 20
		// passes through x=160 and moves leftward over 100 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	/** The texts of the views with these ids inside the view, joined by the separator. */
	protected static String texts(View view, String separator, int... ids) {
		StringJoiner text = new StringJoiner(separator);
		// Each found view is cast to TextView, so an id that is absent from the view throws a
		// NullPointerException.
		for (int id : ids) text.add(((TextView) view.findViewById(id)).getText());
		return text.toString();
	}

	/** The drawable resource that an image view shows. */
	protected static int imageOf(View view) {
		// This works only for ImageViews whose drawable Robolectric recorded as created from a
		// resource id.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/**
	 * A new DeviceUuidFactory on the test application reads the same stored id that the app
	 * reported, so tests can use it as AppServer's device key.
	 */
	protected static String deviceUid() {
		return new com.teltetia.utils.DeviceUuidFactory(RuntimeEnvironment.getApplication()).getDeviceId().toString();
	}
}
