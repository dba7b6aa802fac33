/*
 * Options menu for the game screen with four items: change coin level, get gold, help and sound.
 * Clicks on items keyed by MenuItemKind go to the OptionsMenu superclass; items keyed by
 * MenuAction are handled here, where CHANGE_LEVEL asks the game activity to confirm leaving and,
 * on confirmation, runs a ChangeLevelAction. The menu hides itself after handling its own key.
 */
package alnovio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.OptionsMenu;
import com.telletia.videopoker.activities.GameActivity;

import java.util.ArrayList;

/**
 * Options menu specifically for the game view.
 */
public class GameOptionsMenu extends OptionsMenu {
	public GameOptionsMenu(Context context, int width, int height) {
		super(context, width, height);
		// Every item is sized 112 by 113 before the items are built.
		this.setItemSize(112, 113);
	}

	/**
	 * The cast needs the superclass to pass a GradientDrawable, for the top as for the bottom.
	 */
	@Override
	protected void applyTopDrawable(Drawable background) {
		((GradientDrawable) background).setColor(Color.parseColor("#789AF0"));
	}

	@Override
	protected void applyBottomDrawable(Drawable background) {
		((GradientDrawable) background).setStroke(2, Color.WHITE);
	}

	@Override
	protected Margins getCornerRadii() {
		Margins radii = new Margins(0.0F, 7.0F, 7.0F, 7.0F);

		return radii;
	}

	@Override
	protected int getDividerColor() {
		// As an Android color int, -1 is 0xFFFFFFFF, opaque white.
		return -1;
	}

	@Override
	protected int getItemLayoutId() {
		return -1;
	}

	@Override
	protected int getDividerHeight() {
		// A 2-pixel divider between the items.
		return 2;
	}

	@Override
	protected void populateItems() {
		// Labels come from the configuration's translations, so they follow the currently loaded
		// language.
		BaseDataStore data = BaseApplication.getInstance().getConfig();

		// A fresh list is built on each call; onItemClick reads items by position, so this order
		// fixes which row triggers which key.
		items = new ArrayList<>();
		OptionsMenuItem item;

		item = new OptionsMenuItem(this,
				this.getItemBackground(115),
				data.translate("VDO_CHANGE_COINS_LEVEL"), MenuAction.CHANGE_LEVEL);
		items.add(item);

		item = new OptionsMenuItem(this,
				this.getItemBackground(114),
				data.translate("GET_GOLD"), MenuItemKind.BUY_GOLD);
		items.add(item);

		item = new OptionsMenuItem(this, this.getItemBackground(111),
				data.translate("HELP"), MenuItemKind.HELP);
		items.add(item);

		// The sound item uses the current sound icon and label at the time the list is built.
		this.items.add(new OptionsMenuItem(this, this.getSoundIcon(), this.getSoundLabel(),
				MenuItemKind.SOUND));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OptionsMenuItem item = items.get(position);
		// MenuItemKind keys go to the parent. Any other key is cast to MenuAction, so keys must
		// be one of these two types or the cast throws.
		if (item.key instanceof MenuItemKind)
			//pass up to the parent
			super.onItemClick(parent, view, position, id);
		else {
			switch ((MenuAction) item.key) {
			case CHANGE_LEVEL:
				ChangeLevelAction changeAction = new ChangeLevelAction(this);
				//change level
				((GameActivity) ownerActivity).showLeaveConfirm(false, changeAction, null);
				break;
			}
			// Only keys handled here hide the menu here; MenuItemKind clicks leave that to the
			// superclass.
			hideMenu();
		}
	}
}
