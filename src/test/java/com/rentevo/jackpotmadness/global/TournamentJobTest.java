package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import alnovio.PlayerInfoPanel;
import alnovio.SpinState;
import alnovio.StateBitmapDrawable;
import alnovio.TournamentHistoryDialog;
import alnovio.TournamentsHelpDialog;
import alnovio.TournamentPlayer;
import alnovio.UiComponent;
import alnovio.UiGroup;
import alnovio.ViewIds;
import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;
import standin.server.SlotDialogue;
import standin.server.Accounts;
import standin.server.TournamentDialogue;

/**
 * Tournaments: from the main menu's Tournaments link the tournament screen lists the server's schedule; the guest
 * joins the first one (the server takes its entry fee from the balance it keeps), and the history lists it. At the
 * round's end the game's top bar shows the guest's rank and experience.
 */
public class TournamentJobTest extends AppJobTest {

	@Test
	public void guestJoinsATournamentAndFindsItInHistory() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		long before = guest.balance;
		// the first tournament whose running round stays open for entry while the test runs
		long now = System.currentTimeMillis();
		int index = openTournamentIndex(now);
		TournamentDialogue.Type type = TournamentDialogue.TYPES[index];

		assertTrue("no Tournaments link", driver.runUntil(a -> driver.lobbyButton("Tournaments") != null, 10000));
		driver.tap(driver.lobbyButton("Tournaments"));
		// each card: the prize pool and the entry fee
		boolean ok = driver.runUntil(a -> shown(coins(type.basePrize)) != null && shown(coins(type.entryFee)) != null, 30000);
		driver.saveScreen();
		assertTrue("no tournament list", ok);
		// the top bar's Back stands beside Buy coins, not over it
		Rect back = new Rect(), buy = new Rect();
		assertTrue(driver.find("top_bar_menu_button").getGlobalVisibleRect(back) && driver.find("top_bar_menu_area").getGlobalVisibleRect(buy));
		assertTrue("the top bar's Back is over Buy coins", !Rect.intersects(back, buy));
		// a card of several slots: its slots button counts the others on the server's button image, which carries its word
		TextView slots = (TextView) all(driver.current().getWindow().getDecorView(), "tournamentJoinButton", new ArrayList<View>()).get(1);
		assertEquals("+" + (TournamentDialogue.TYPES[1].slotIds.length - 1), slots.getText().toString());
		assertTrue("no slots button image", slots.getBackground() instanceof StateBitmapDrawable);
		// its countdown, which reads the last call's text near the round's end, ends left of the slots button and holds that text
		TextView countdown = (TextView) all(driver.current().getWindow().getDecorView(), "tournamentCountdown", new ArrayList<View>()).get(1);
		String lastCall = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getLocalizedText("TOURNAMENT_LAST_CALL_TXT");
		assertTrue("the countdown runs under the slots button", countdown.getRight() <= slots.getLeft()
				&& countdown.getPaint().measureText(lastCall) <= countdown.getWidth() - countdown.getTotalPaddingLeft() - countdown.getTotalPaddingRight());
		// the first visit shows the tournaments help over the list; its close button closes it
		DialogFragment help = null;
		for (Fragment f : ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments()) {
			help = f instanceof TournamentsHelpDialog ? (DialogFragment) f : help;
		}
		assertTrue("no tournaments help", help != null && help.getDialog().isShowing());
		View page = help.getDialog().findViewById(ViewIds.dD);
		assertTrue("the help's page shows no picture", page != null && page.isShown() && page.getWidth() > 100);
		driver.saveDialog(help.getDialog(), "TournamentsHelpDialog");
		driver.tap(help.getDialog().findViewById(ViewIds.pager_close_button));
		DialogFragment closed = help;
		assertTrue("the help stays", driver.runUntil(a -> closed.getDialog() == null || !closed.getDialog().isShowing(), 5000));
		// left for the settings and back, the list shows its cards again
		driver.tap(driver.find("top_bar_settings_button"));
		assertTrue("no settings", driver.runUntil(a -> shown(coins(type.entryFee)) == null, 10000));
		driver.current().onBackPressed();
		assertTrue("the cards did not come back", driver.runUntil(a -> shown(coins(type.entryFee)) != null, 30000));

		// another player is in the round already, ahead of the guest
		TournamentDialogue.Round round = server.tournaments.round(type, now);
		Accounts.Account lola = server.social.player("Lucky Lola");
		server.tournaments.enter(lola, round);
		server.tournaments.addWin(lola, type.typeId, 1);
		driver.tap(all(driver.current().getWindow().getDecorView(), "tournamentImage", new ArrayList<View>()).get(index));
		assertTrue("never joined", driver.runUntil(a -> !server.tournaments.history(guest).isEmpty(), 60000));
		assertEquals(before - type.entryFee, guest.balance);
		assertTrue("no standings", driver.runUntil(a -> a instanceof GameActivity && shownPlace(guest) == 2
				&& SpinState.isTournament() && SpinState.isNormalState(), 60000));
		driver.saveScreen();

		// the guest spins until a win takes the lead, after Home while idle and Home while the first spin's reels turn
		// (the driver gives no window focus at a start, so the first return stands for the table's first focus); at the
		// round's end the first place's prize is paid
		SlotDialogue.Table table = server.slots.tables().get(0);
		driver.homeAndBack();
		driver.homeAndBack();
		for (int spin = 1; spin <= 40 && (spin <= 2 || round.position(guest) != 1); spin++) {
			int done = table.spins + 1; // a round may bring free spins
			assertTrue("spin " + done + " not offered", driver.runUntil(a -> takesTaps(driver.stageComponent("SPIN_BAR_ITEM")), 30000));
			driver.tapStage(driver.stageComponent("SPIN_BAR_ITEM"));
			if (spin == 1) {
				driver.homeAndBack();
			}
			assertTrue("spin " + done + " did not end", driver.runUntil(a -> table.spins >= done && SpinState.isNormalState(), 30000));
		}
		assertTrue("the standings did not move", driver.runUntil(a -> shownPlace(guest) == 1, 30000));
		assertTrue("the top bar shows no " + coins(guest.balance), driver.runUntil(a -> balanceShown(guest), 10000));
		driver.saveScreen();
		long played = guest.balance;
		server.tournaments.end(round);
		assertEquals(played + round.prizeFor(1), guest.balance);
		assertTrue("no end popup", driver.runUntil(a -> driver.dialogText(coins(round.prizeFor(1))) != null, 30000));
		assertEquals("the prize shows once, then the server's words", coins(round.prizeFor(1)) + " coins won",
				driver.dialogText(coins(round.prizeFor(1))).getText().toString());
		// the end carries the guest's standing: the top bar shows his rank and experience
		assertTopBarStanding(guest);
		View claim = ShadowDialog.getLatestDialog().findViewById(driver.current().getResources().getIdentifier("popupClaimButton", "id",
				driver.current().getPackageName()));
		Rect shown = new Rect();
		assertTrue("the popup's Claim is not on the screen", driver.runUntil(a -> claim.isShown() && claim.getGlobalVisibleRect(shown)
				&& shown.height() == claim.getHeight() && shown.bottom <= claim.getRootView().getHeight(), 10000));
		assertTrue("the popup's image never replaced its spinner", driver.runUntil(a -> AgeGateJobTest.gateView("loadingProgress") == null
				&& AgeGateJobTest.gateView("popupSecondaryImage") != null, 10000));
		driver.saveDialog(ShadowDialog.getLatestDialog(), "TournamentEndPopup");

		// its claim leaves the tournament's slot for the menu, whose main lobby's History link lists the tournament
		driver.tap(claim);
		assertTrue("not back at the menu", driver.runUntil(a -> a instanceof SlotMachinesMenuActivity, 30000));
		driver.saveScreen();
		if (!driver.runUntil(a -> driver.lobbyButton("TournamentHistory") != null, 5000)) {
			driver.current().onBackPressed();
		}
		assertTrue("no History link", driver.runUntil(a -> driver.lobbyButton("TournamentHistory") != null, 30000));
		driver.tap(driver.lobbyButton("TournamentHistory"));
		// its row: the round's start (UTC) and length, the guest's place
		assertEquals(round, server.tournaments.history(guest).get(0));
		SimpleDateFormat date = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
		date.setTimeZone(TimeZone.getTimeZone("UTC"));
		String start = date.format(new Date(round.start));
		ok = driver.runUntil(a -> shown(start) != null && shown(TournamentDialogue.duration(type)) != null, 30000);
		for (Fragment f : ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
				driver.saveDialog(((DialogFragment) f).getDialog(), "TournamentHistoryDialog");
				// its five column titles stand side by side in full
				for (int i = 1; f instanceof TournamentHistoryDialog && i <= 5; i++) {
					View title = all(((DialogFragment) f).getDialog().getWindow().getDecorView(), "history_col_" + i + "_title",
							new ArrayList<View>()).get(0);
					assertTrue("column title " + i + " does not fit", title.getWidth() > 0 && title.getGlobalVisibleRect(back)
							&& back.width() == title.getWidth());
				}
			}
		}
		assertTrue("history does not list the round of " + start, ok);
		// the date and the time stand whole in the row: a line breaks only between them, and the digits of the last
		// line stand on a baseline inside the row
		TextView shownDate = shown(start);
		Layout lines = shownDate.getLayout();
		assertTrue("the row's date or time is cut", (lines.getLineEnd(0) == start.length() || lines.getLineEnd(0) == start.indexOf(' ') + 1)
				&& lines.getLineCount() <= 2 && lines.getLineBaseline(lines.getLineCount() - 1) <= shownDate.getHeight());
		assertEquals(type, round.type);
	}

	/** The best place the game's standings panels show for the account, or 0. */
	private int shownPlace(Accounts.Account account) {
		StageView stage = driver.stageView();
		return stage == null ? 0 : place(stage.stage, account.accountId, 0);
	}

	@SuppressWarnings("unchecked")
	private static int place(UiComponent c, String accountId, int best) {
		TournamentPlayer p = c instanceof PlayerInfoPanel ? field(c, PlayerInfoPanel.class, "player") : null;
		if (p != null && p.accountId.equals(accountId) && c.isVisible() && (best == 0 || p.position < best)) {
			best = p.position;
		}
		for (UiComponent child : c instanceof UiGroup ? (List<UiComponent>) field(c, UiGroup.class, "children") : new ArrayList<UiComponent>()) {
			best = place(child, accountId, best);
		}
		return best;
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, Class<?> type, String name) {
		try {
			java.lang.reflect.Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The views with this id name, in screen order (the tournament cards in schedule order). */
	static List<View> all(View view, String idName, List<View> found) {
		if (view.getId() > 0 && idName.equals(safeName(view))) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all(((ViewGroup) view).getChildAt(i), idName, found);
		}
		return found;
	}

	static String coins(long amount) {
		return String.format(Locale.US, "%,d", amount);
	}

	/** A shown text on the screen or in a dialog over it. */
	private TextView shown(String text) {
		TextView found = driver.shownText(text);
		for (Fragment f : ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments()) {
			if (found == null && f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
				found = find(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
			}
		}
		return found;
	}

	/** A shown text view under the view whose text holds this text, or null. */
	static TextView find(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String safeName(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "#" + v.getId();
		}
	}
}
