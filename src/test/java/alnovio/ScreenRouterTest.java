/*
 * Checks the ScreenNavigator2 that GameFactory supplies. resolveScreenClass maps screen ids to
 * slot activities, maps 300 and 301 to the video poker activities and gives null for an unknown
 * id. resolveScreenName gives a name, or "NOT_DEFINED" for an unknown id. configureScreen puts the
 * extras that tell the menu screens apart into a ScreenParamsBuilder.
 */
package alnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.telletia.slotmachines.activities.SlotLoginRegisterActivity;
import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.videopoker.activities.SelectCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Which activity a screen id opens, with the navigator the slot application's factory supplies. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRouterTest {

	private final ScreenNavigator2 router = new GameFactory().getScreenNavigator();

	@Test
	public void slotScreensResolveToTheirActivities() {
		// Ids 15 and 100 both open the slot menu activity, 1 and 2 both open the login screen, and
		// the lookup works with a null first argument.
		assertEquals(SlotMachinesMenuActivity.class, router.resolveScreenClass(null, 15));
		assertEquals(SlotMachinesMenuActivity.class, router.resolveScreenClass(null, 100));
		assertEquals(SlotLoginRegisterActivity.class, router.resolveScreenClass(null, 1));
		assertEquals(SlotLoginRegisterActivity.class, router.resolveScreenClass(null, 2));
		assertEquals(SlotSocialCenterActivity.class, router.resolveScreenClass(null, 202));
		assertEquals(com.telletia.slotmachines.activities.GameActivity.class, router.resolveScreenClass(null, 4));
	}

	@Test
	public void videoPokerIdsFallToTheParentAndUnknownIdsToNothing() {
		assertEquals(SelectCategoryActivity.class, router.resolveScreenClass(null, 300));
		assertEquals(com.telletia.videopoker.activities.GameActivity.class, router.resolveScreenClass(null, 301));
		// 999 has no activity and no name, so it gives null here and "NOT_DEFINED" below.
		assertNull(router.resolveScreenClass(null, 999));
		assertEquals("MAIN_MENU", router.resolveScreenName(15));
		assertEquals("Slot Selection", router.resolveScreenName(100));
		assertEquals("NOT_DEFINED", router.resolveScreenName(999));
	}

	@Test
	public void menuScreensAreToldApartByScreenMode() {
		// Robolectric builds a created activity to serve as the builder's starting activity.
		Activity from = Robolectric.buildActivity(Activity.class).create().get();
		for (int id = 19; id <= 21; id++) {
			ScreenParamsBuilder builder = new ScreenParamsBuilder(id, from, SlotMachinesMenuActivity.class);
			router.configureScreen(null, builder, id, null);
			ScreenParams params = builder.build();
			assertEquals(SlotMachinesMenuActivity.class.getName(), params.getIntent().getComponent().getClassName());
			assertEquals(id, params.getScreenId());
			// Ids 19, 20 and 21 open the same menu activity with ScreenMode 0, 1 and 2, that is,
			// the id minus 19; -1 would mean the extra is absent.
			assertEquals(id - 19, params.getExtras().getInt("ScreenMode", -1));
		}
		ScreenParamsBuilder settings = new ScreenParamsBuilder(18, from, SlotMachinesMenuActivity.class);
		router.configureScreen(null, settings, 18, null);
		// Id 18 is told apart by ListType set to the ordinal of Settings instead, and it carries
		// no ScreenMode key.
		assertEquals(MenuListType.Settings.ordinal(), settings.build().getExtras().getInt("ListType", -1));
		assertFalse(settings.build().getExtras().containsKey("ScreenMode"));
	}
}
