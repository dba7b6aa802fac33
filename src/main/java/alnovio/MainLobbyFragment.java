/*
 * Main lobby screen built on the dynamic-links fragment. It picks fixed lobby bitmaps for some
 * link actions, routes tournament-visibility and coin-value messages, and sets up the menu
 * activity's bottom bar on resume. It casts getBaseActivity() to SlotMachinesMenuActivity, so it
 * must be hosted by that activity.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

public class MainLobbyFragment extends DynamicLinksFragment {
	@Override
	protected DefaultButtonImage createLinkItem(GameAction action, String vendorUrl) {
		Bitmap bitmap = null;
		if (action.getActionType() == ActionType.Screen) {
			switch (action.getScreenDest()) {
			case 100:
				bitmap = getBitmap(210);
				break;
			case 101:
				bitmap = getBitmap(192);
				break;
			case 301:
				bitmap = getBitmap(288);
				break;
			}
		} else {
			if (action.getActionType() == ActionKind.EnterSlotSelection) {
				bitmap = getBitmap(210);
			} else if (action.getActionType() == ActionKind.EnterVideoPoker) {
				bitmap = getBitmap(288);
			}
		}

		DefaultButtonImage image = null;
		if (bitmap != null) {
			image = new DefaultButtonImage(this);
			image.bitmap = bitmap;
		}

		return image == null ? super.createLinkItem(action, vendorUrl) : image;
	}

    @Override
	public void onEvent(Event command) {
		// Macro type 102 is cast to TournamentFinishedVisibilityEvent, so only that event class
		// may carry this type. All other types go to the superclass.
		switch (command.getMacroType2()) {
		case 102: {
			TournamentFinishedVisibilityEvent cmd = (TournamentFinishedVisibilityEvent) command;
			handleLobbyMessage(cmd);
			break;
		}
		default:
			super.onEvent(command);
		}
	}

	@Override
	public void onRawEvent(Message2 command) {
		BillingEventType type = command.getType();
		// Only types with code 20 are cast to MessageType; of those, only LIST_COIN_VALUES opens a
		// dialog through ScreenNavigator.
		if (type.getCode() == 20) {
			switch ((MessageType) type) {
			case LIST_COIN_VALUES: {
				ScreenNavigator.getInstance().showDialog(getBaseActivity(), command);
				break;
			}
			}
		}
		// Runs for every message, including the one that opened a dialog.
		super.onRawEvent(command);
	}

	protected void handleLobbyMessage(TournamentFinishedVisibilityEvent cmd) {
		switch (cmd.getVisibility()) {
		case HIDE_FINISHED: {
			SlotMachinesMenuActivity sa = (SlotMachinesMenuActivity) getBaseActivity();
			if (!sa.isBottomBarHidden() && !sa.isBottomBarEnabled()) {
				sa.isFirstFragmentOnly();
			}
			break;
		}
		}

	}

	/**
	 * Each dynamic link gets its own MainLobbyHelper as its click handler.
	 */
	@Override
	protected DynamicButtonClickListener createLinkFactory(DynamicLink item) {
		return new MainLobbyHelper(this, item);
	}

	@Override
	protected void onViewReady(View view, Bundle state) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the screen and puts the bottom bar into NORMAL mode on every resume.
		AppAnalytics.reportAppScreen("Main Lobby");
		SlotMachinesMenuActivity smActivity = (SlotMachinesMenuActivity) getBaseActivity();
		smActivity.updateBottomBar(MenuMode.NORMAL);
        // Uses the same HIDE_FINISHED and this pair that onPause passes to hasPopupFor.
        getBaseActivity().showPopupFor(TournamentFinishedVisibility.HIDE_FINISHED, this);
		SlotMachinesMenuActivity sa = (SlotMachinesMenuActivity) getBaseActivity();
		// Restarts the activity with screen 4, then applies the same bottom-bar check as
		// handleLobbyMessage.
		sa.restartWithScreen(4);
		if (!sa.isBottomBarHidden() && !sa.isBottomBarEnabled()) {
			sa.isFirstFragmentOnly();
		}

	}

	@Override
	public void onPause() {
		getBaseActivity().hasPopupFor(TournamentFinishedVisibility.HIDE_FINISHED, this);
		super.onPause();
	}

}
