/*
 * Handles the spin button in the confirm state. Unless the stored bonus state is already
 * STATE_ACTIVE, it stamps the current time as the lockdown time and reports 2 with the bet. In
 * every case it then stores STATE_ACTIVE, makes sure the dialog has a started ServerNotifyHandler,
 * and sends a message with Code 7 through it.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class BonusConfirmClickListener implements View.OnClickListener {

	final BonusBetDialog dialog;

	private final BonusBetDialog sessionOwner;

	BonusConfirmClickListener(final BonusBetDialog bonusBetDialog,
			final BonusBetDialog sessionOwner) {
		dialog = bonusBetDialog;
		this.sessionOwner = sessionOwner;
	}

	@Override
	public void onClick(View view) {
		int bonusState = SlotMachinesApplication.getSlotsInstance()
				.getSlotConfig().getBonusState();
		// Because STATE_ACTIVE is stored just below, only the first press while inactive stamps
		// the time and reports; later presses only send.
		if (bonusState != BonusBetDialog.STATE_ACTIVE) {
			SlotMachinesApplication.getSlotsInstance().getSlotConfig()
					.setLockDownTime(System.currentTimeMillis());
			SlotFunnelTracker.reportAgeGate(2, dialog.bet);
		}
		SlotMachinesApplication.getSlotsInstance().getSlotConfig()
				.setBonusState(BonusBetDialog.STATE_ACTIVE);

		// start2 runs once, when the session is created and before its first send; later clicks
		// reuse the same session.
		if (dialog.bonusSession == null) {
			dialog.bonusSession = new ServerNotifyHandler(sessionOwner);
			dialog.bonusSession.start2();
		}

		final ProtocolMessage msg = new ProtocolMessage();
		msg.put("Code", "7");
		msg.put("NotificationId", String.valueOf(-2402));
		final ServerNotifyRequest request = new ServerNotifyRequest(
				msg.toString(), false);
		dialog.bonusSession.getHandler().send(request);

	}

}
