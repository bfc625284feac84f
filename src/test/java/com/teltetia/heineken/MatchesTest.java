/*
 * Tests the matches list and match statistics screens against AppServer. Paging loads pages of
 * eight matches until a shorter page ends the paging. Clicking a row sets MatchesManager's current
 * match and opens the statistics screen. Server failures show an error toast and keep the rows
 * already loaded. Destroying a screen during a load dismisses its progress dialog, and Match
 * splits its score string on a dash. The toast count serves as the signal that each background
 * load has finished.
 */
package com.teltetia.heineken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.teltetia.AppTestCase;
import com.teltetia.matches.Match;
import com.teltetia.matches.MatchesManager;
import com.teltetia.stats.Stats;
import com.teltetia.stubs.AppServer;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

public class MatchesTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void loadsPagesUntilTheLastAndOpensAMatchsStatistics() throws Exception {
		HeinekenMatchesListActivity list = Robolectric.buildActivity(HeinekenMatchesListActivity.class).setup().get();
		// Each completed load shows one toast, so waiting on the count keeps the test from reading
		// the adapter before the worker posts back.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("Au fost incarcate 8 rezumate ale meciurilor.", ShadowToast.getTextOfLatestToast());
		assertEquals(8, list.getListAdapter().getCount());
		assertEquals("Arsenal Londra 2 1 Olympiacos Pireu", row(list, 0, R.id.tv_teamhome_name, R.id.tv_teamhome_score,
				R.id.tv_teamaway_score, R.id.tv_teamaway_name));

		list.findViewById(R.id.btn_load_more_matches).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(16, list.getListAdapter().getCount());
		list.findViewById(R.id.btn_load_more_matches).performClick();
		// The third page brings only six matches, so two toasts follow: the count of 22 loaded and
		// the notice that the last summaries were fetched.
		waitFor(() -> ShadowToast.shownToastCount() == 4);
		assertTrue(ShadowToast.showedToast("Au fost incarcate 22 de rezumate ale meciurilor."));
		assertEquals("Ultimele rezumate au fost preluate!", ShadowToast.getTextOfLatestToast());
		// Matches come newest first, so ids run from 122 down to 101 over the 22 rows.
		for (int i = 0; i < 22; i++) assertEquals(122 - i, ((Match) list.getListAdapter().getItem(i)).getId());

		ListView rows = list.getListView();
		// Clicking position 0 stores that match, id 122, as the current one and queues the
		// statistics screen.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(122, MatchesManager.getInstance().getCurrentMatch().getId());
		assertEquals(HeinekenMatchStatisticsActivity.class, nextStarted(list));

		// The statistics screen is built separately because Robolectric does not launch the queued
		// intent. The screen takes its match from MatchesManager.
		HeinekenMatchStatisticsActivity stats = Robolectric.buildActivity(HeinekenMatchStatisticsActivity.class).setup().get();
		waitFor(() -> stats.getListAdapter().getCount() == 3);
		// Position -1 reads the screen's own header views, which repeat the match teams and score.
		assertEquals("Arsenal Londra 2 1 Olympiacos Pireu", row(stats, -1, R.id.tv_teamhome_name, R.id.tv_teamhome_score,
				R.id.tv_teamaway_score, R.id.tv_teamaway_name));
		assertEquals("Cornere 3 2", row(stats, 1, R.id.tv_stats_name, R.id.tv_stats_home, R.id.tv_stats_away));
		// The bar weights follow the raw values, so corners of 3 against 2 give weights of 3.0 and
		// 2.0.
		assertEquals("3.0 2.0", weights(stats, 1));
		assertEquals("1.0 1.0", weights(stats, 2));
		stats.findViewById(R.id.btn_backto_matches).performClick();
		assertTrue(stats.isFinishing());

		// Leaving the list resets its pages.
		Robolectric.buildActivity(HeinekenMatchesListActivity.class).setup().destroy();
		// MatchesManager is a singleton shared across activities, so emptying its matches is what
		// resets the pages for the next visit.
		assertTrue(MatchesManager.getInstance().getMatches().isEmpty());
	}

	@Test
	public void theServerDownShowsTheErrorAndKeepsTheRows() throws Exception {
		HeinekenMatchesListActivity list = Robolectric.buildActivity(HeinekenMatchesListActivity.class).setup().get();
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		AppServer.stop();
		list.findViewById(R.id.btn_load_more_matches).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("A aparut o eroare la preluarea rezultatelor", ShadowToast.getTextOfLatestToast());
		// The failed next page adds no rows, and the eight from the first page stay.
		assertEquals(8, list.getListAdapter().getCount());

		// The current match is set by hand because no row click is performed.
		MatchesManager.getInstance().setCurrentMatch((Match) list.getListAdapter().getItem(0));
		HeinekenMatchStatisticsActivity stats = Robolectric.buildActivity(HeinekenMatchStatisticsActivity.class).setup().get();
		waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("A aparut o eroare la preluarea rezultatelor", ShadowToast.getTextOfLatestToast());
		// A failed statistics load leaves the list empty.
		assertEquals(0, stats.getListAdapter().getCount());
	}

	@Test
	public void closingAScreenWhileItLoadsClosesItsDialog() throws Exception {
		// An empty Match is set as current so the statistics screen has one to load.
		MatchesManager.getInstance().setCurrentMatch(new Match());
		Class<?>[] screens = {HeinekenMatchesListActivity.class, HeinekenMatchStatisticsActivity.class,
				HeinekenRankingActivity.class, HeinekenStatsActivity.class};
		AppServer.stop();
		// A server that takes each request and never answers keeps the screens loading.
		try (ServerSocket silent = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
			for (Class<?> screen : screens) {
				// The same intent carrying a stats type is used for every screen, and the stats
				// screen needs that extra.
				Intent intent = new Intent(context, screen).putExtra(HeinekenBaseActivity.STATS_BUNDLE_KEY, Stats.STATS_TOP_GOALS);
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
				// The latest dialog is the loading dialog that this screen's setup just showed.
				Dialog loading = ShadowDialog.getLatestDialog();
				assertTrue(loading.isShowing());
				// Pausing, stopping and destroying the screen while its request hangs must dismiss
				// the dialog.
				controller.pause().stop().destroy();
				assertFalse(loading.isShowing());
			}
		}
		// The loads then fail, and the screens' late answers do no harm.
		waitFor(() -> ShadowToast.shownToastCount() == 3);
	}

	@Test
	public void scoresSplitOnTheDashAndPagingEndsOnAShortLaterPage() throws Exception {
		// The dash splits the home goals from the away goals.
		assertEquals("2 1", scores("2-1"));
		// With no dash, the whole string is the home score and the away score is 0.
		assertEquals("3 0", scores("3"));
		// A Match built without XML reports 0 for both sides.
		assertEquals("0 0", scores(null));

		MatchesManager manager = MatchesManager.getInstance();
		// Each call loads one page, bringing the total to 8, 16, then 22. The short third page
		// clears hasMoreMatches.
		assertTrue(manager.loadNextMatchesFromServer(context));
		assertTrue(manager.hasMoreMatches());
		assertTrue(manager.loadNextMatchesFromServer(context));
		assertTrue(manager.loadNextMatchesFromServer(context));
		assertFalse(manager.hasMoreMatches());
		// One more call after the last page still returns true and adds nothing, so the total
		// stays 22.
		assertTrue(manager.loadNextMatchesFromServer(context));
		assertEquals(22, manager.getMatches().size());
	}

	private static String scores(String score) throws Exception {
		// The XML holds every element that Match reads, and only the score varies.
		Match match = score == null ? new Match() : new Persister().read(Match.class, new StringReader(
				"<match><id>1</id><teamGazda>a</teamGazda><teamOaspeti>b</teamOaspeti><score>" + score
				+ "</score><created>c</created><modified>m</modified><lastUpdate>u</lastUpdate></match>"));
		return match.getTeamHomeScore() + " " + match.getTeamAwayScore();
	}

	/** The texts of a list row, or of the screen's own views for position -1. */
	private static String row(ListActivity activity, int position, int... ids) {
		View row = position < 0 ? activity.getWindow().getDecorView()
				: activity.getListAdapter().getView(position, null, activity.getListView());
		return texts(row, " ", ids);
	}

	private static String weights(ListActivity activity, int position) {
		View row = activity.getListAdapter().getView(position, null, activity.getListView());
		// The casts rely on the bars sitting in a LinearLayout whose weights the adapter sets from
		// the values.
		return ((LinearLayout.LayoutParams) row.findViewById(R.id.iv_stats_home_progress).getLayoutParams()).weight + " "
				+ ((LinearLayout.LayoutParams) row.findViewById(R.id.iv_stats_away_progress).getLayoutParams()).weight;
	}
}
