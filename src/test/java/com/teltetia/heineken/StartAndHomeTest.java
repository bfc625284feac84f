/*
 * Tests the splash and home screens. On first start the splash resets the device on AppServer,
 * clears the first-start flag, registers with C2DM and reports the id. It then opens home when its
 * fade ends, or at once on a tap. A failed reset keeps the first-start flag for the next launch.
 * Home picks its image from a preference flag, and each tab opens its screen and finishes home.
 */
package com.teltetia.heineken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.teltetia.AppTestCase;
import com.teltetia.sharedpreferences.GlobalSharedPreferences;
import com.teltetia.stubs.AppServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartAndHomeTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();


	@Test
	public void firstStartResetsRegistersAndOpensHomeWhenTheFadeEnds() throws Exception {
		// resumedSplash stops before visible(), so the splash has not finished yet.
		ActivityController<HeinekenUclLoadingActivity> controller = resumedSplash();
		HeinekenUclLoadingActivity splash = controller.get();
		assertFalse(splash.isFinishing());
		// Shown, the fade runs on the looper's clock; the looper also delivers the C2DM answer.
		controller.visible();
		shadowOf(Looper.getMainLooper()).idle();

		AppServer.Device device = AppServer.devices.get(deviceUid());
		// Exactly one reset reached AppServer for this device.
		assertEquals(1, device.resets);
		assertFalse(GlobalSharedPreferences.getInstance().getIsFirstStart(context));
		String id = GlobalSharedPreferences.getInstance().getC2dmRegistrationID(context);
		assertFalse(id.isEmpty());
		assertEquals(id, device.token);
		assertTrue(GlobalSharedPreferences.getInstance().getC2dmIsRegisteredToGoogle(context));
		assertTrue(GlobalSharedPreferences.getInstance().getC2dmIsRegisteredToServer(context));

		// Idling moved the looper clock at least 3000 ms and ran the fade's delayed end.
		assertTrue(SystemClock.uptimeMillis() >= 3000);
		assertTrue(splash.isFinishing());
		assertEquals(HeinekenHomeActivity.class, nextStarted(splash));
	}

	@Test
	public void aTapOpensHomeAtOnce() throws Exception {
		ActivityController<HeinekenUclLoadingActivity> controller = resumedSplash();
		HeinekenUclLoadingActivity splash = controller.get();
		// Tapping the background finishes the splash before any fade has run.
		splash.findViewById(R.id.l_layout_background).performClick();
		assertTrue(splash.isFinishing());
		assertEquals(HeinekenHomeActivity.class, nextStarted(splash));
		// The fade's end then starts nothing more.
		controller.visible();
		// The first intent was already taken, so null shows the fade's end queued no second
		// launch.
		assertEquals(null, nextStarted(splash));
	}

	@Test
	public void aFailedResetLeavesTheFirstStartToTryAgain() throws Exception {
		// With the server down the reset fails and the first-start flag stays set.
		AppServer.stop();
		Robolectric.buildActivity(HeinekenUclLoadingActivity.class).setup();
		assertTrue(GlobalSharedPreferences.getInstance().getIsFirstStart(context));
		AppServer.start();
		// A second launch with the server back retries the reset and clears the flag.
		Robolectric.buildActivity(HeinekenUclLoadingActivity.class).setup();
		assertFalse(GlobalSharedPreferences.getInstance().getIsFirstStart(context));
	}

	@Test
	public void homeImageFollowsTheFlagsAndTabsOpenTheirScreens() throws Exception {
		// A section screen's resume goes through the framework's own resume step.
		List<String> steps = new ArrayList<String>();
		// A dynamic proxy records the name of every lifecycle callback. Returning null suits their
		// void signatures.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
					steps.add(method.getName());
					return null;
				}));
		Robolectric.buildActivity(HeinekenHomeActivity.class).setup();
		assertTrue(steps.contains("onActivityResumed"));

		assertEquals(R.drawable.image_home_no_notifications, homeImage());
		// Setting this flag switches the image, which each homeImage call reads from a freshly
		// built home.
		GlobalSharedPreferences.getInstance().setNotificationRatari(context, true);
		assertEquals(R.drawable.image_home_with_notifications, homeImage());

		int[] tabs = {R.id.btn_ranking, R.id.btn_teams, R.id.btn_about, R.id.btn_resume, R.id.btn_notifications_info};
		Class<?>[] screens = {HeinekenRankingActivity.class, HeinekenTeamsActivity.class, HeinekenAboutActivity.class,
				HeinekenStatsListActivity.class, NotificationsListActivity.class};
		for (int i = 0; i < tabs.length; i++) {
			// A new home is built for each tab because each click finishes the activity.
			HeinekenHomeActivity home = Robolectric.buildActivity(HeinekenHomeActivity.class).setup().get();
			home.findViewById(tabs[i]).performClick();
			assertEquals(screens[i], nextStarted(home));
			assertTrue(home.isFinishing());
		}
	}

	private static ActivityController<HeinekenUclLoadingActivity> resumedSplash() {
		// These are the steps setup() runs, without visible().
		return Robolectric.buildActivity(HeinekenUclLoadingActivity.class).create().start().postCreate(null).resume();
	}

	private int homeImage() {
		HeinekenHomeActivity home = Robolectric.buildActivity(HeinekenHomeActivity.class).setup().get();
		return imageOf(home.findViewById(R.id.iv_notifications));
	}
}
