/*
 * Opens the about screen and checks that it shows the about string and all five tab buttons, and
 * that clicking its own tab starts nothing.
 */
package com.teltetia.heineken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.teltetia.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HeinekenAboutActivityTest extends AppTestCase {

	@Test
	public void showsTheAboutTextAndTheTabBar() throws Exception {
		HeinekenAboutActivity about = Robolectric.buildActivity(HeinekenAboutActivity.class).setup().get();
		TextView text = about.findViewById(R.id.tv_about_text);
		assertEquals(about.getString(R.string.about), text.getText().toString());
		for (int id : new int[] {R.id.btn_ranking, R.id.btn_teams, R.id.btn_about, R.id.btn_resume, R.id.btn_notifications_info}) {
			assertNotNull(about.findViewById(id));
		}
		// Its own tab does nothing.
		about.findViewById(R.id.btn_about).performClick();
		// The null result shows that the click queued no intent at all.
		assertEquals(null, nextStarted(about));
	}
}
