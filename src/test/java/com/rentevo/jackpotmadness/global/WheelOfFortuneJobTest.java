package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import alnovio.WheelOfFortuneDialog;
import standin.server.Accounts;
import standin.server.WheelDialogue;

/**
 * The wheel of fortune (timed bonus): a new guest's timed bonus is ready, the user opens the wheel from the bottom
 * bar, its help lists every line, the claimed bonus spins the wheel's free round, the dialog shows the prize,
 * closes, and the main menu shows the balance the server computed and the time until the next bonus.
 */
public class WheelOfFortuneJobTest extends AppJobTest {

	@Test
	public void timedBonusSpinsTheWheel() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		long before = guest.balance;
		assertTrue("no wheel in the bottom bar", driver.runUntil(a -> a instanceof SlotMachinesMenuActivity
				&& driver.find("bonusWheelButton") != null && driver.find("bonusWheelButton").isShown(), 30000));
		driver.tap(driver.find("bonusWheelButton"));

		// the wheel shows its slices; the free round of the claimed bonus spins by itself
		assertTrue("no wheel", driver.runUntil(a -> wheelText(String.valueOf(WheelDialogue.SLICES[9])) != null, 30000));
		driver.saveDialog(wheel(), "WheelSlices");
		// the help lists every line; only the first has an icon
		driver.tap(wheel().findViewById(R.id.wof_help_button));
		assertTrue("the help's second line is missing", driver.runUntil(a -> driver.dialogText("Each extra spin costs coins") != null, 5000));
		driver.saveDialog(ShadowDialog.getLatestDialog(), "WheelHelp");
		driver.tap(driver.dialogText("Close"));
		assertTrue("the server paid no prize", driver.runUntil(a -> guest.balance != before, 60000));
		long prize = guest.balance - before;
		// the prize in the row of the spin, and the total counted up to it
		assertTrue("no prize shown", driver.runUntil(a -> wheelText(" = ") != null
				&& wheelText(String.format(Locale.US, "%06d", prize)) != null, 60000));
		driver.saveDialog(wheel(), "WheelPrize");
		View results = wheel().findViewById(R.id.wof_results_panel);
		assertTrue("the results run off their panel", results.findViewById(R.id.wof_info_text).getBottom() <= results.getHeight());
		TextView slice = wheelText(" = ");
		assertEquals(prize, Long.parseLong(slice.getText().toString().replace(" = ", ""))); // a free round: 1X

		// the last free round played, the wheel closes; the menu shows the new balance and the next bonus's time
		assertTrue("the wheel stayed open", driver.runUntil(a -> wheel() == null, 60000));
		assertTrue("no new balance in the menu", driver.runUntil(a -> driver.shownText(
				String.format(Locale.US, "%,d", before + prize)) != null, 30000));
		assertEquals("02", ((TextView) driver.find("hoursText")).getText().toString());
		driver.saveScreen();
	}

	/** The wheel dialog (the fragment BaseActivity.showDialogFragment shows under its class name), when it shows. */
	private Dialog wheel() {
		Fragment fragment = ((FragmentActivity) driver.current()).getSupportFragmentManager()
				.findFragmentByTag(WheelOfFortuneDialog.class.getSimpleName());
		Dialog dialog = fragment == null ? null : ((DialogFragment) fragment).getDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** A shown text view of the wheel that holds this text, or null. */
	private TextView wheelText(String text) {
		Dialog dialog = wheel();
		return dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
	}

	private static TextView find(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
