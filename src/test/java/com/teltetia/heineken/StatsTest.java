/*
 * Tests the stats menu and the stats screen. Each menu button starts the stats screen with a type
 * extra from 2 to 7, and the last button opens the matches list. The stats screen shows the
 * server's ranking for its section under its title and saves it to a per-type file, which is used
 * when the server is down. Stats maps each type to a section URL and a title string. openStats
 * waits for the screen's toast because the download finishes off the main thread.
 */
package com.teltetia.heineken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetia.AppTestCase;
import com.teltetia.stats.Stats;
import com.teltetia.stats.StatsManager;
import com.teltetia.stubs.AppServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class StatsTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theMenuOpensEachTypeAndTheMatches() throws Exception {
		int[] buttons = {R.id.btn_statslist_goals, R.id.btn_statslist_passes, R.id.btn_statslist_shots,
				R.id.btn_statslist_fouls, R.id.btn_statslist_redcards, R.id.btn_statslist_yellowcards};
		for (int i = 0; i < buttons.length; i++) {
			HeinekenStatsListActivity menu = Robolectric.buildActivity(HeinekenStatsListActivity.class).setup().get();
			menu.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(HeinekenStatsActivity.class.getName(), next.getComponent().getClassName());
			// The buttons map in order to types 2 through 7, from goals at 2 to yellow cards at 7.
			assertEquals(i + 2, next.getIntExtra("stats_type", 0));
			assertTrue(menu.isFinishing());
		}
		HeinekenStatsListActivity menu = Robolectric.buildActivity(HeinekenStatsListActivity.class).setup().get();
		menu.findViewById(R.id.btn_statslist_statistics).performClick();
		assertEquals(HeinekenMatchesListActivity.class, nextStarted(menu));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void showsTheServersRankingForTheSection() throws Exception {
		HeinekenStatsActivity stats = openStats(Stats.STATS_TOP_FOULS);
		assertEquals("Top faulturi comise", ((TextView) stats.findViewById(R.id.tv_header_text)).getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ultima actualizare a statisticilor: "));
		assertEquals("Diego Milito 8 Internazionale Milano", row(stats, 0));
		assertEquals("Andre Ayew 7 Olympique Marseille", row(stats, 1));
		// This section returns twelve players.
		assertEquals(12, ((ListView) stats.findViewById(R.id.lv_stats)).getAdapter().getCount());
		// The file name carries the type number, here 5 for fouls.
		assertTrue(context.getFileStreamPath("groupsRepository_5.xml").exists());
	}

	@Test
	public void theSavedFileFillsTheListWhenTheServerIsDown() throws Exception {
		// This successful load saves the goals file that the later steps rely on.
		assertTrue(StatsManager.getInstance().loadStatsFromServer(context, Stats.STATS_TOP_GOALS));
		AppServer.stop();
		StatsManager fresh = new StatsManager();
		// With the server down, a new StatsManager returns false but still fills its stats from
		// the saved file.
		assertFalse(fresh.loadStatsFromServer(context, Stats.STATS_TOP_GOALS));
		assertEquals(12, fresh.getStats(Stats.STATS_TOP_GOALS).getPlayersStatistic().size());

		// resetApp clears the singleton and restarts the server, so the server is stopped again to
		// force the file path.
		resetApp();
		AppServer.stop();
		HeinekenStatsActivity stats = openStats(Stats.STATS_TOP_GOALS);
		// The first row comes from the goals file saved earlier.
		assertEquals("Lionel Messi 4 FC Barcelona", row(stats, 0));
		// Nothing saved for another type: the error shows.
		openStats(Stats.STATS_TOP_PASSES);
		assertEquals("A aparut o eroare la actualizarea statisticilor!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachTypeHasItsSectionAndTitle() {
		String[] sections = {"topscorers", "assists", "shotsontarget", "foulscommitted", "redcards", "yellowcards"};
		int[] titles = {R.string.stats_top_goals, R.string.stats_top_passes, R.string.stats_top_shots,
				R.string.stats_top_fouls, R.string.stats_top_redcards, R.string.stats_top_yellowcards};
		// Types 2 to 7 index the sections and titles at type minus 2, for example type 5 gives
		// foulscommitted.
		for (int type = 2; type <= 7; type++) {
			assertEquals("http://stats.example/games/stats/getPlayersStats.php?section=" + sections[type - 2], Stats.getServerUrl(type));
			assertEquals(titles[type - 2], Stats.getStatsStringResource(type));
		}
		// STATS_SUMMARIZED falls back to the top scorers section and has no title resource, so it
		// gives 0.
		assertTrue(Stats.getServerUrl(Stats.STATS_SUMMARIZED).endsWith("=topscorers"));
		assertEquals(0, Stats.getStatsStringResource(Stats.STATS_SUMMARIZED));
	}

	private static HeinekenStatsActivity openStats(int type) throws Exception {
		// The toast count is taken before opening because earlier screens in the same test already
		// showed toasts.
		int shown = ShadowToast.shownToastCount();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeinekenStatsActivity.class).putExtra("stats_type", type);
		HeinekenStatsActivity stats = Robolectric.buildActivity(HeinekenStatsActivity.class, intent).setup().get();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return stats;
	}

	private static String row(HeinekenStatsActivity stats, int position) {
		ListView list = stats.findViewById(R.id.lv_stats);
		// The player, value and team texts are joined by spaces.
		return texts(list.getAdapter().getView(position, null, list), " ",
				R.id.tv_stats_row_player, R.id.tv_stats_row_value, R.id.tv_stats_row_team);
	}
}
