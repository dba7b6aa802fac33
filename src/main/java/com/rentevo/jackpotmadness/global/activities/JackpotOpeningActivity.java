/*
 * Runs the opening screen. It registers a progress item for the default theme. When the server
 * sends game settings, it queues the default slot for loading, and download events update or
 * complete that item in the progress tracker. When the counter stops, the start layout fades in,
 * the start text pulses and a click listener is attached. close3 removes this listener from the
 * game-settings ready state.
 */
package com.rentevo.jackpotmadness.global.activities;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.opening.SlotMachinesOpeningActivity;
import com.rentevo.jackpotmadness.global.R;
import com.rentevo.jackpotmadness.global.application.JackpotApplication;

import alnovio.AppLog;
import alnovio.BillingEventType;
import alnovio.DownloadEvent;
import alnovio.Message2;
import alnovio.Event;
import alnovio.JackpotOpeningClickListener;
import alnovio.OpeningViewHolder2;
import alnovio.ProgressItem;
import alnovio.ReadyState;
import alnovio.ServerMessageType;
import alnovio.SlotInfo;
import alnovio.SlotWorldLoadQueue;
import alnovio.SlotWorldLoadTask;
import alnovio.SocialEventListener;

public class JackpotOpeningActivity extends SlotMachinesOpeningActivity implements SocialEventListener {
	@Override
	protected void logFragmentStack() {
		super.logFragmentStack();
		// The name "ProgressDefaultTheme" (weight 10) must match the one used by themeForBlock and
		// isAgeGateRequired, or later updates and completion will not reach this item.
		progressTracker.addProgress2(new ProgressItem("ProgressDefaultTheme", 10));
	}
	
	// Process messages received from server.
	@Override
	public void onDataReceived2(Message2 in_msg) {
		BillingEventType msgType = in_msg.getType();
		// Only infra-type messages are cast to ServerMessageType; all other messages skip the
		// switch, and super.onDataReceived2 runs for every message.
		if (msgType.getCode() == R.enum_types.INFRA_TYPE)
			switch((ServerMessageType) msgType) {
			case GAME_SETTINGS:
				isAgeGateRequired();
				JackpotApplication.getJackpotApplication().loadAltBackground((SocialEventListener) null);
				JackpotApplication.getJackpotApplication().loadDynamicBgSound((SocialEventListener) null);
				break;
			}
		super.onDataReceived2(in_msg);
	}
	
	private void handleProgress(DownloadEvent de) {
		// The "DefaultSlotBlock" key set in isAgeGateRequired maps back to the progress name; any
		// other key gives an empty name.
		String theme = themeForBlock(((SlotWorldLoadTask) de.getTarget()).getKey());
		switch(de.getType12()) {
		case PROGRESS:
			progressTracker.updateProgress2(theme, de.total, de.progress);
			break;
		case FAILURE:
			// A failed download still completes the item, so the tracker is not left waiting on
			// it.
			progressTracker.completeProgress(theme);
			break;
		}
	}
	
	private String themeForBlock(String key) {
		if (key.equals("DefaultSlotBlock"))
			return "ProgressDefaultTheme";
		else return "";
	}

	private void isAgeGateRequired() {
		AppLog.log(this, "GAME_SETTING_READY - EVENT");
		SlotInfo app = JackpotApplication.getJackpotApplication().getSlotConfig().getSlotMachineConfig().defaultTheme;
		// With no default theme configured, the item is completed at once, so progress can still
		// reach its end.
		if (app != null) {
			SlotWorldLoadQueue queue = new SlotWorldLoadQueue(this);
			queue.addSlot(app, "DefaultSlotBlock");
			SlotWorldLoadTask task = queue.getTask(app.slotId);
			// The key lets handleProgress map this task's download events to
			// "ProgressDefaultTheme".
			task.setKey("DefaultSlotBlock");
			queue.restartLoading(task, app);
		}
		else progressTracker.completeProgress("ProgressDefaultTheme");
	}

	@Override
	protected int isFirstFragmentOnly() {
		return 0;
	}

	public void setUpSlotBlock() {
		super.onProgressCounterStop(getCurrentScreen());
	}
		
	@Override
	public void close3() {
		super.close3();
		BaseApplication.getInstance().getConfig().removeListener(ReadyState.GAME_SETTING_READY, this);
	}
	
	@Override
	public void onProgressCounterStop(boolean history) {
		AppLog.log(this, "onProgressBarCounterStop()");
		// The start layout fades from transparent to opaque over 1000 ms as it is made visible.
		Animation animation = new AlphaAnimation(0,1);
		animation.setDuration(1000);
		LinearLayout startLayout = ((OpeningViewHolder2) screen).startLayout;
		startLayout.startAnimation(animation);
		startLayout.setVisibility(View.VISIBLE);
		
		// The fade lasts 1500 ms, reverses and repeats without limit, so the start text pulses
		// until the screen changes.
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1500);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
		((OpeningViewHolder2) screen).startText.startAnimation(anim);
		startLayout.setOnClickListener(new JackpotOpeningClickListener(this));
	}
	

	@Override
	public void onEvent(Event event) {
		switch(event.getMacroType2()) {
		// download progress event
		case 8:
			handleProgress((DownloadEvent) event);
			break;
		}
	}
}
