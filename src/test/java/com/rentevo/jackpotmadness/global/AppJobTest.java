package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotDailyBonusActivity;
import com.telletia.slotmachines.activities.SlotLoginRegisterActivity;
import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

import java.lang.reflect.Field;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import alnovio.TextPanel;
import alnovio.UiComponent;
import alnovio.XpBar;

import standin.server.Accounts;
import standin.server.PopupDialogue.Button;
import standin.server.StandInGameServer;
import standin.server.TournamentDialogue;

/**
 * A job as a user meets it: the stand-in game server runs on the port the app's resources name, and the app is
 * started from its launcher on a 1280x720 landscape screen. Each job's test class runs in a JVM of its own (the
 * app keeps its state in static fields, as on a device where each start is a new process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppJobTest {
	protected static StandInGameServer server;
	protected final AppDriver driver = new AppDriver();

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInGameServer.start(StandInGameServer.DEFAULT_GAME_PORT, StandInGameServer.DEFAULT_HTTP_PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * The start job: launcher, opening screen, "tap to start", main menu. When the server offers the day's bonus,
	 * its screen shows over the menu and the user collects it there (DailyBonusJobTest) to reach the menu.
	 */
	protected Activity startToMainMenu() throws Exception {
		startToMenuOrDailyBonus();
		return pastDailyBonus();
	}

	/** The main lobby's link opens its screen, and Back returns to the main lobby with no question to close the app. */
	protected void openAndBack(String link, Supplier<View> screen) throws Exception {
		assertTrue("no main lobby", driver.runUntil(a -> driver.lobbyButton(link) != null, 10000));
		driver.tap(driver.lobbyButton(link));
		assertTrue(link + " opened nothing", driver.runUntil(a -> screen.get() != null, 30000));
		backToMainLobby();
	}

	/** Back from a screen opened over the main lobby: the lobby shows again, with no question to close the app. */
	protected void backToMainLobby() throws Exception {
		driver.current().onBackPressed();
		assertTrue("Back left no main lobby", driver.runUntil(a -> driver.lobbyButton("Slots") != null, 10000));
		assertFalse("Back asked to close the app", driver.runUntil(a -> driver.dialogText("Do you want to close the app now?") != null, 1000));
	}

	/**
	 * Back, at most four times, until the condition holds, the rate-us question on leaving a table answered Cancel;
	 * after each step it waits up to waitMs for the condition or that question.
	 */
	protected void backUntil(Predicate<Activity> there, long waitMs) throws Exception {
		for (int i = 0; i < 4 && !there.test(driver.current()); i++) {
			if (driver.dialogText("Cancel") != null) {
				driver.tap(driver.dialogText("Cancel"));
			} else {
				driver.current().onBackPressed();
			}
			driver.runUntil(a -> there.test(a) || driver.dialogText("Cancel") != null, waitMs);
		}
	}

	/** From the daily bonus screen, if it shows over the menu, on to the main menu. */
	protected Activity pastDailyBonus() throws Exception {
		if (driver.current() instanceof SlotDailyBonusActivity) {
			driver.tap(driver.find("BACK_BUTTON"));
			assertTrue("no main menu after the daily bonus", driver.runUntil(a -> a instanceof SlotMachinesMenuActivity, 60000));
			driver.runUntil(a -> false, 3000);
			driver.saveScreen();
		}
		return driver.current();
	}

	/** Launcher, opening screen, "tap to start", main menu, and the daily bonus screen over it if one is offered. */
	protected Activity startToMenuOrDailyBonus() throws Exception {
		driver.launch();
		tapToStart();
		return menuOrDailyBonus();
	}

	/** The opening screen's "tap to start", once it shows, tapped. */
	protected void tapToStart() throws Exception {
		assertTrue("tap to start never showed", driver.runUntil(a -> driver.find("start_layout") != null
				&& driver.find("start_layout").isShown() && driver.find("start_layout").hasOnClickListeners(), 120000));
		driver.saveScreen();
		driver.tap(driver.find("start_layout"));
	}

	/** The main menu the app heads for, and the daily bonus screen over it if one is offered. */
	protected Activity menuOrDailyBonus() throws Exception {
		assertTrue("no main menu", driver.runUntil(a -> a instanceof SlotMachinesMenuActivity
				|| a instanceof SlotDailyBonusActivity, 60000));
		driver.runUntil(a -> a instanceof SlotDailyBonusActivity, 3000);
		driver.saveScreen();
		return driver.current();
	}

	/** From the main menu, the settings list's row of this text. */
	protected void tapSettingsRow(String row) throws Exception {
		driver.tap(driver.find("top_bar_settings_button"));
		assertTrue("no settings row " + row, driver.runUntil(a -> driver.shownText(row) != null, 10000));
		driver.tapRow(row);
	}

	/**
	 * The login screen (screen 1), as this app reaches it while the account is in the main menu: a server
	 * popup's Screen action; then the user types the e-mail and password and taps the screen's one button.
	 */
	protected void signInByEmail(Accounts.Account online, String email, String password) throws Exception {
		server.popups.pushPopup(online, "Account", "Keep your coins on every device", new Button("Sign in", "Screen", "ScreenDest", "1"));
		assertTrue("popup never showed", driver.runUntil(a -> driver.dialogText("Keep your coins") != null, 10000));
		driver.tap(driver.dialogText("Sign in"));
		assertTrue("no login screen", driver.runUntil(a -> a instanceof SlotLoginRegisterActivity, 10000));
		((TextView) driver.find("ef")).setText(email);
		((TextView) driver.find("eg")).setText(password);
		driver.tap(driver.find("ee"));
	}

	/** The text of the text panel that the owner holds in this field (declared in its class or a superclass). */
	protected static String panelText(Object owner, String field) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(field);
				f.setAccessible(true);
				return ((TextPanel) f.get(owner)).getText();
			} catch (NoSuchFieldException e) {
				// in a superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException("no field " + field);
	}

	/** The game's top bar shows the player's rank and his experience as a percentage. */
	protected void assertTopBarStanding(Accounts.Account player) {
		UiComponent xp = driver.stageComponents("coinsLayoutId").stream().filter(c -> c instanceof XpBar).findFirst().get();
		String percent = panelText(xp, "xpLabel");
		assertEquals(String.valueOf(player.rank), panelText(xp, "valueText"));
		assertTrue("the experience shows " + percent, percent.matches("\\d{1,3}\\.\\d\\d %"));
	}

	/** Whether a tap on the stage component reaches it: it and all it sits in are shown and enabled. */
	protected static boolean takesTaps(UiComponent c) {
		for (UiComponent p = c; p != null; p = p.getParent()) {
			if (!p.isVisible() || !p.enabled) {
				return false;
			}
		}
		return c != null;
	}

	/** Whether the slot's top bar shows the player's balance as the server holds it. */
	protected boolean balanceShown(Accounts.Account player) {
		return ("$" + String.format(java.util.Locale.US, "%,d", player.balance)).equals(
				panelText(driver.stageComponent("coinsLayoutId"), "coinsText"));
	}

	/** The index in TournamentDialogue.TYPES of the first tournament whose round at now stays open for entry while a test runs. */
	protected static int openTournamentIndex(long now) {
		int index = 0;
		while (!server.tournaments.round(TournamentDialogue.TYPES[index], now).isOpen(now + 180000)) {
			index++;
		}
		return index;
	}
}
