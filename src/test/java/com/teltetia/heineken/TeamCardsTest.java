/*
 * Checks the team gallery's adapter: it offers the repository's 16 teams, draws each card as a
 * bitmap the size of the shield drawable, gives it CoverFlow layout params of 200 by 230 dp, and
 * scales cards by their distance from the focused one. A second test checks that the main activity
 * puts no view into its content frame.
 */
package com.teltetia.heineken;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teltetia.AppTestCase;
import com.teltetia.notifications.TeamsRepository;
import com.teltetia.utils.CoverFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TeamCardsTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void rendersATeamCardForTheGalleryAndScalesByDistance() {
		HeinekenImageAdapter adapter = new HeinekenImageAdapter(context, TeamsRepository.getInstance().getTeams());
		assertEquals(16, adapter.getCount());
		ImageView card = (ImageView) adapter.getView(0, null, new FrameLayout(context));
		Bitmap bitmap = ((BitmapDrawable) card.getDrawable()).getBitmap();
		android.graphics.drawable.Drawable shield = context.getResources().getDrawable(R.drawable.team_name_background);
		assertEquals(shield.getIntrinsicWidth(), bitmap.getWidth());
		assertEquals(shield.getIntrinsicHeight(), bitmap.getHeight());
		CoverFlow.LayoutParams params = (CoverFlow.LayoutParams) card.getLayoutParams();
		// The expected pixels go through applyDimension and an int cast, so the card's size must
		// truncate the same way; at a density of 1.5, 200 dp gives 300 px and 230 dp gives 345.
		assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, context.getResources().getDisplayMetrics()), params.width);
		assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, context.getResources().getDisplayMetrics()), params.height);

		// The focused card stays at 1; away from focus the scale halves per step and ignores the
		// sign, so distance 1 or -1 gives 0.5 and distance 2 gives 0.25.
		assertEquals(1f, adapter.getScale(true, 0), 0);
		assertEquals(0.5f, adapter.getScale(false, 1), 0);
		assertEquals(0.5f, adapter.getScale(false, -1), 0);
		assertEquals(0.25f, adapter.getScale(false, 2), 0);
	}

	@Test
	public void theMainActivityIsAnEmptyWindow() {
		HeinekenMainActivity main = Robolectric.buildActivity(HeinekenMainActivity.class).setup().get();
		assertEquals(0, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
	}
}
