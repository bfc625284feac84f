/*
 * Drives the teams screen and the notification settings screen through taps, then checks each
 * effect in three places: the device's record in the AppServer stub, keyed by deviceUid(); the
 * values stored through the shared-preferences singletons; and the button images and toasts on
 * screen. The server answers asynchronously, so every tap that reaches it goes through toggle,
 * which waits for the toast reporting the outcome before anything is asserted. Two tests stop the
 * server to show that a failed request leaves the screen and the stored values as they were.
 */
package com.teltetia.heineken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltetia.AppTestCase;
import com.teltetia.notifications.NotificationManager;
import com.teltetia.notifications.TeamsRepository;
import com.teltetia.sharedpreferences.GlobalSharedPreferences;
import com.teltetia.sharedpreferences.TeamsSelectionSharedPreferences;
import com.teltetia.stubs.AppServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TeamsAndNotificationsTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The order is goals, ratari, prelungiri, cartonase, which is the order of the four digits the
	 * server records: tapping goals and cartonase gives "ch,unch,unch,ch" here and "1001" on the
	 * server.
	 */
	private static final int[] SLIDERS = {R.id.btn_notifications_goals, R.id.btn_notifications_ratari,
			R.id.btn_notifications_prelungiri, R.id.btn_notifications_cartonase};

	@Test
	public void followsAndLeavesATeamOnTheServer() throws Exception {
		HeinekenTeamsActivity teams = Robolectric.buildActivity(HeinekenTeamsActivity.class).setup().get();
		assertEquals("Arsenal Londra", name(teams));
		assertEquals(R.drawable.button_teams_select_team_unch, imageOf(teams.findViewById(R.id.btn_choose_team)));

		toggle(teams, R.id.btn_choose_team, "Echipa a fost salvata");
		assertEquals(R.drawable.button_teams_select_team_ch, imageOf(teams.findViewById(R.id.btn_choose_team)));
		// The server gets the team id 325, while the preference is stored under index 22, so the
		// two numberings differ.
		assertEquals("[325]", AppServer.devices.get(deviceUid()).teams.toString());
		assertTrue(TeamsSelectionSharedPreferences.getInstance().getTeam(context, 22));
		// A later start of the app keeps the selection.
		TeamsRepository.getInstance().initialize(context);
		assertTrue(TeamsSelectionSharedPreferences.getInstance().getTeam(context, 22));
		// Further taps on this team are ignored.
		teams.findViewById(R.id.btn_choose_team).performClick();
		assertEquals(1, ShadowToast.shownToastCount());

		// Another visit to the team, by a swipe away and the arrow back, stops following it.
		fling(teams.findViewById(R.id.tv_teams_teamname), 300, 20);
		assertEquals("APOEL Nicosia", name(teams));
		teams.findViewById(R.id.iv_teams_arrow_left).performClick();
		// Back on the followed team, the button now offers to unselect it; a tap on the team name
		// toggles it just as the button does, with the same toast.
		assertEquals(R.drawable.button_teams_unselect_team_unch, imageOf(teams.findViewById(R.id.btn_choose_team)));
		toggle(teams, R.id.tv_teams_teamname, "Echipa a fost salvata");
		assertEquals(R.drawable.button_teams_unselect_team_ch, imageOf(teams.findViewById(R.id.btn_choose_team)));
		assertEquals("[]", AppServer.devices.get(deviceUid()).teams.toString());
		assertFalse(TeamsSelectionSharedPreferences.getInstance().getTeam(context, 22));

		// Four steps right from the opening team reach the last of the 16 and hide the right
		// arrow, so the screen opens four teams from the end; fifteen steps left then reach the
		// first, where only the left arrow hides.
		for (int i = 0; i < 4; i++) teams.findViewById(R.id.iv_teams_arrow_right).performClick();
		assertEquals("AC Milan", name(teams));
		assertEquals(View.INVISIBLE, teams.findViewById(R.id.iv_teams_arrow_right).getVisibility());
		for (int i = 0; i < 15; i++) teams.findViewById(R.id.iv_teams_arrow_left).performClick();
		assertEquals("Bayern Munchen", name(teams));
		assertEquals(View.INVISIBLE, teams.findViewById(R.id.iv_teams_arrow_left).getVisibility());
		assertEquals(View.VISIBLE, teams.findViewById(R.id.iv_teams_arrow_right).getVisibility());

		teams.findViewById(R.id.btn_choose_notifcation).performClick();
		assertEquals(HeinekenNotificationsActivity.class, nextStarted(teams));
		assertTrue(teams.isFinishing());
	}

	@Test
	public void aToggleWithTheServerDownOnlyShowsTheError() throws Exception {
		HeinekenTeamsActivity teams = Robolectric.buildActivity(HeinekenTeamsActivity.class).setup().get();
		AppServer.stop();
		toggle(teams, R.id.btn_choose_team, "A aparut o eroare la salvarea echipei");
		// The server is started again so that the retry below can reach it.
		AppServer.start();
		assertEquals(R.drawable.button_teams_select_team_unch, imageOf(teams.findViewById(R.id.btn_choose_team)));
		assertFalse(TeamsSelectionSharedPreferences.getInstance().getTeam(context, 22));
		// The team can still be tried again.
		toggle(teams, R.id.btn_choose_team, "Echipa a fost salvata");
	}

	@Test
	public void savesChangedFlagsOnTheServer() throws Exception {
		HeinekenNotificationsActivity settings = Robolectric.buildActivity(HeinekenNotificationsActivity.class).setup().get();
		assertEquals("unch,unch,unch,unch", sliders(settings));
		settings.findViewById(R.id.btn_notifications_goals).performClick();
		settings.findViewById(R.id.btn_notifications_cartonase).performClick();
		assertEquals("ch,unch,unch,ch", sliders(settings));
		toggle(settings, R.id.btn_notifications_save, "Notificarile au fost salvate");
		assertEquals("1001", AppServer.devices.get(deviceUid()).flags);
		assertTrue(GlobalSharedPreferences.getInstance().getNotificationCartonase(context));
		assertEquals("ch,unch,unch,ch", sliders(Robolectric.buildActivity(HeinekenNotificationsActivity.class).setup().get()));

		settings.findViewById(R.id.btn_notifications_back).performClick();
		assertEquals(HeinekenTeamsActivity.class, nextStarted(settings));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aFailedSaveRevertsTheSlidersAndUnchangedFlagsSendNothing() throws Exception {
		HeinekenNotificationsActivity settings = Robolectric.buildActivity(HeinekenNotificationsActivity.class).setup().get();
		settings.findViewById(R.id.btn_notifications_ratari).performClick();
		AppServer.stop();
		toggle(settings, R.id.btn_notifications_save, "A aparut o eroare la salvarea notificarilor");
		assertEquals("unch,unch,unch,unch", sliders(settings));
		assertFalse(GlobalSharedPreferences.getInstance().getNotificationRatari(context));
		// Nothing differs from the stored flags, so no request is tried.
		assertTrue(NotificationManager.saveNotifications(context, false, false, false, false));
	}

	@Test
	public void invertTeamSelectedTakesAPositionAndStoresUnderTheTeamsIndex() {
		TeamsRepository repository = TeamsRepository.getInstance();
		repository.invertTeamSelected(context, 2);
		assertTrue(repository.getTeam(6).getIsSelected());
		assertTrue(TeamsSelectionSharedPreferences.getInstance().getTeam(context, 6));
		assertFalse(TeamsSelectionSharedPreferences.getInstance().getTeam(context, 2));
		// Position 16 is one past the last of the 16 teams; the loop shows that it selects
		// nothing, leaving position 2, the team stored under index 6, as the only one selected.
		repository.invertTeamSelected(context, 16);
		for (int i = 0; i < 16; i++) assertEquals(i == 2, repository.getTeams().get(i).getIsSelected());
	}

	/** Taps the view and waits for the toast that the server's answer brings. */
	private static void toggle(android.app.Activity activity, int id, String toast) throws Exception {
		// The count is read before the click so that a toast from an earlier step can't end the
		// wait; waitFor then polls until a new toast appears.
		int shown = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static String name(HeinekenTeamsActivity teams) {
		return ((TextView) teams.findViewById(R.id.tv_teams_teamname)).getText().toString();
	}

	private static String sliders(HeinekenNotificationsActivity settings) {
		StringBuilder text = new StringBuilder();
		for (int id : SLIDERS) {
			text.append(text.length() > 0 ? "," : "").append(imageOf(settings.findViewById(id)) == R.drawable.button_radio_slider_ch ? "ch" : "unch");
		}
		return text.toString();
	}
}
