/*
 * Drives the ranking screen against AppServer. A successful load shows the last-update toast,
 * saves groupsRepository.xml and shows one group's table. Flings and touches move the selected
 * group, wrapping at both ends. A failed load shows an error toast and an empty table, and group
 * lookup ignores case. openRanking waits for the first toast because the download finishes off the
 * main thread, and the assert helpers read the group strip and the list rows directly.
 */
package com.teltetia.heineken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetia.AppTestCase;
import com.teltetia.ranking.GroupsRoot;
import com.teltetia.ranking.RankingManager;
import com.teltetia.stubs.AppServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HeinekenRankingActivityTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void showsGroupFComputedByTheServerAndChangesGroup() throws Exception {
		HeinekenRankingActivity ranking = openRanking();
		assertEquals("Ultima actualizare: 2011-09-28 22:40:00", ShadowToast.getTextOfLatestToast());
		assertTrue(context.getFileStreamPath("groupsRepository.xml").exists());
		// The screen opens with the sixth group, index 5, selected.
		assertChecked(ranking, 5);
		// The list's adapter includes the header row, so a group of four teams gives five items,
		// while RankingListAdapter alone counts four.
		assertRows(ranking, "#|Echipa|J|V|E|I|P", "1|Arsenal Londra|2|1|1|0|4", "2|Olympique Marseille|1|1|0|0|3",
				"3|Borussia Dortmund|1|0|1|0|1", "4|Olympiacos Pireu|2|0|0|2|0");

		ListView list = ranking.findViewById(R.id.lv_ranking);
		// A right-to-left fling over the list moves to the next group, here from 5 to 6.
		fling(list, 300, 20);
		assertChecked(ranking, 6);
		LinearLayout groups = ranking.findViewById(R.id.ll_ranking_group_selection);
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on a strip child selects that group at once, with no up event
		// needed.
		groups.getChildAt(7).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertChecked(ranking, 7);
		// A fling on the base layout also advances. From the last group, index 7, it wraps round
		// to index 0.
		fling(ranking.findViewById(R.id.layout_base_center), 300, 20);
		assertChecked(ranking, 0);
		assertRows(ranking, "#|Echipa|J|V|E|I|P", "1|Bayern Munchen|2|2|0|0|6", "2|Manchester City|2|0|1|1|1",
				"3|SSC Napoli|1|0|1|0|1", "4|Villarreal|1|0|0|1|0");
		// A left-to-right fling goes back, wrapping from 0 to 7.
		fling(list, 20, 300);
		assertChecked(ranking, 7);
	}

	@Test
	public void aFailedDownloadShowsTheErrorOrTheCopyHeld() throws Exception {
		AppServer.stop();
		HeinekenRankingActivity ranking = openRanking();
		assertEquals("A aparut o eroare la actualizarea calasamentului", ShadowToast.getTextOfLatestToast());
		// With nothing saved and the download failed, only the header row remains.
		assertRows(ranking, "#|Echipa|J|V|E|I|P");
		AppServer.start();
		assertTrue(RankingManager.getInstance().loadRankingFromServer(context));
		// A new RankingManager rather than the singleton shows that the data comes from the file
		// that loadRankingFromServer wrote.
		RankingManager fromFile = new RankingManager();
		fromFile.loadRankingsFromFile(context);
		assertEquals("2011-09-28 22:40:00", fromFile.getGroupsRoot().getLastUpdateDate());
	}

	@Test
	public void groupsAreFoundByNameAndAnUnknownGroupGivesAnEmptyTable() throws Exception {
		// A null GroupsRoot gives an empty adapter instead of throwing.
		assertEquals(0, new RankingListAdapter(null, null, "F").getCount());
		RankingManager.getInstance().loadRankingFromServer(context);
		GroupsRoot root = RankingManager.getInstance().getGroupsRoot();
		// The lowercase f finds group F.
		assertEquals("F", root.getGroupByName("f").getName());
		assertNull(root.getGroupByName("Z"));
		assertEquals(0, new RankingListAdapter(null, root, "Z").getCount());
		assertEquals(4, new RankingListAdapter(null, root, "F").getCount());
	}

	private static HeinekenRankingActivity openRanking() throws Exception {
		HeinekenRankingActivity ranking = Robolectric.buildActivity(HeinekenRankingActivity.class).setup().get();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ranking;
	}

	private static void assertChecked(HeinekenRankingActivity ranking, int checked) {
		LinearLayout groups = ranking.findViewById(R.id.ll_ranking_group_selection);
		for (int i = 0; i < groups.getChildCount(); i++) {
			HeinekenGroupRelativeLayout group = (HeinekenGroupRelativeLayout) groups.getChildAt(i);
			assertEquals(i == checked, group.isChecked());
			// Only the checked group shows its label text, and the others show a single space.
			assertEquals(i == checked ? "GRUPA" : " ", ((TextView) group.findViewById(R.id.tv_group_text)).getText().toString());
		}
	}

	private static void assertRows(HeinekenRankingActivity ranking, String... rows) {
		ListView list = ranking.findViewById(R.id.lv_ranking);
		assertEquals(rows.length, list.getAdapter().getCount());
		int[] ids = {R.id.tv_ranking_index, R.id.tv_ranking_teamname, R.id.tv_ranking_teamplayed, R.id.tv_ranking_teamwinns,
				R.id.tv_ranking_teamequals, R.id.tv_ranking_teamdefeats, R.id.tv_ranking_teampoints};
		// Each row is built fresh by getView with no convert view, and its seven column texts are
		// joined by |.
		for (int i = 0; i < rows.length; i++) assertEquals(rows[i], texts(list.getAdapter().getView(i, null, list), "|", ids));
	}
}
