/*
 * The host's part of the start: Robolectric stands in for the Android device. It starts the server
 * stand-in, launches the app's MAIN/LAUNCHER activity as the device's launcher would, lets the
 * splash screen run until it hands over, and prints each screen that shows.
 * Run: mvn -B test -Dtest=StartApp
 */
package com.teltetia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppServer.start();
		String app = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
		while (intent != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			System.out.println("Screen shown: " + screen.getSimpleName());
			// A device would keep a screen running; here each screen gets at most 100 steps of 100
			// ms, ten seconds of main-looper time, to finish.
			for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}
}
