/*
 * Side-bar panel with a quick auto-spin toggle, four selectable buttons and, when the side bar has
 * a boosts tab, a buy button. The same four buttons stand for spin counts on the AUTO tab and for
 * boosts on the BOOSTS tab. onBoostModeChanged relabels them for the current tab and stores either
 * the spin amount or the boost id in each button's tab index, and onBoostButtonClick reads that
 * index back. Clicks from every child arrive through onEvent and are routed by the target's key.
 * buyBoosts checks the configured limit and the boost handler before it opens the purchase screen
 * with the active boost ids.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

public class BoostPanel extends UiGroup implements SocialEventListener {

	
	/**
	 * Default spin amounts. Their length of four also fixes how many buttons are built and how
	 * many entries the tab loops read.
	 */
	protected static final int[] boostAmounts = {10, 20, 50, 100};
	private RightSideBar settings;
	protected SideBarButton[] boostButtons;
	private ButtonStateUpdater buyBoostsButton;
	private ButtonStateUpdater autoSpinButton;
	private ButtonStateUpdater spinBar;
	/**
	 * Amounts shown and used on the AUTO tab: either the configured list or boostAmounts, with the
	 * same length as boostAmounts in both cases.
	 */
	private int[] amounts;
	
	private final String buyBoostsLabel = "Buy Boosts";
	private final String quickSpinLabel = "Quick Auto Spin Btn";
	
	public BoostPanel(StageView stageView, RightSideBar rightSideBar,
			float scaledHeight) {
		super(stageView);
		
		settings = rightSideBar;
		// Amounts must be loaded before the button array is sized and the buttons are created from
		// them.
		amounts = loadAmounts();
		boostButtons = new SideBarButton[amounts.length];

		createBoostButtons();
		
		ResourceManager rendMan = SlotMachinesApplication.getSlotsInstance().getRenderer();		
		if (rightSideBar.hasBoostsTab) {
			
			//	Buy boosts button		
			buyBoostsButton = new ButtonStateUpdater(stageView);
			buyBoostsButton.setName(buyBoostsLabel);
			
			BitmapActor normal = new BitmapActor(stageView);
			Bitmap bitmap = rendMan.loadBitmap(137, false);
			normal.setBitmap(bitmap, true, "");
			
			BitmapActor pressed = new BitmapActor(stageView);
			bitmap = rendMan.loadBitmap(138, false);
			pressed.setBitmap(bitmap, true, "");
			
			// Four image slots; only the normal and pressed images are given.
			buyBoostsButton.setImages(normal, pressed, null, null);			
			buyBoostsButton.addListener(ViewEventType.CLICK, this);
		}
		
		BitmapActor normal;
		BitmapActor pressed;
		Bitmap bitmap;
		{
		
			//	Quick auto spin button	
			autoSpinButton = new ButtonStateUpdater(stageView);
			autoSpinButton.setName(quickSpinLabel);
			
			normal = new BitmapActor(stageView);
			bitmap = rendMan.loadBitmap(219, false);
			normal.setBitmap(bitmap, true, "");
			
			pressed = new BitmapActor(stageView);
			bitmap = rendMan.loadBitmap(220, false);
			pressed.setBitmap(bitmap, true, "");
			
			autoSpinButton.setImages(normal, pressed, null);			
			autoSpinButton.addListener(ViewEventType.CLICK, this);
			// autoSpinButton and spinBar share one spot and swap visibility through
			// setAutoSpinState, so both start hidden until showButtons runs.
			autoSpinButton.setVisible(false);
			
			spinBar = new ButtonStateUpdater(stageView);
			// Shares quickSpinLabel with autoSpinButton, so a click on either view reaches the
			// same toggle branch in onClick.
			spinBar.setName(quickSpinLabel);
			
			normal = new BitmapActor(stageView);
			bitmap = rendMan.loadBitmap(216, false);
			normal.setBitmap(bitmap, true, "");
			
			pressed = new BitmapActor(stageView);
			bitmap = rendMan.loadBitmap(218, false);
			pressed.setBitmap(bitmap, true, "");
			
			BitmapActor disabled = new BitmapActor(stageView);
			bitmap = rendMan.loadBitmap(217, false);
			disabled.setBitmap(bitmap, true, "");
			
			// Unlike autoSpinButton, the bar gets a disabled image, which applies when
			// setAutoSpinState disables it.
			spinBar.setImages(normal, pressed, disabled);			
			spinBar.addListener(ViewEventType.CLICK, this);
			spinBar.setVisible(false);
		}
		
		// Width follows the auto-spin button image and height comes from the caller; the panel
		// stays hidden until showButtons.
		setSize(autoSpinButton.getScaledWidth(), scaledHeight);
		setVisible(false);
		enabled = true;
	}
	
	@Override
	protected void layoutChildren() {

		// buyBoostsButton exists only if the side bar had a boosts tab at construction.
		if (buyBoostsButton != null)
			addChild(buyBoostsButton);
		
		addChild(autoSpinButton);
		addChild(spinBar);
		
		for (int i = 0; i < boostButtons.length; i++)
			addChild(boostButtons[i]);
	}
	
	@Override
	protected void layout(ScreenResolution resolution) {

		// Slot 0 holds the spin bar and the remaining slots hold the boost buttons, so four
		// buttons give five views stacked from the bottom across the panel height.
		UiComponent[] children = new UiComponent[boostButtons.length + 1];
		children[0] = spinBar;
		
		for (int i = 1; i < children.length; i++)
			children[i] = boostButtons[i-1];
		
		LayoutSpacing.distributeVertically(0f, getScaledHeight(), 0f, false, HAlign.CENTER, VAlign.BOTTOM, children);
		
		// The auto-spin button takes the spin bar's computed spot because only one of the two is
		// visible at a time.
		autoSpinButton.positionX = spinBar.positionX;
		autoSpinButton.positionY = spinBar.positionY;
		
		if (buyBoostsButton != null)
			buyBoostsButton.setAlignment(0f, 0f, HAlign.CENTER, VAlign.BOTTOM);
	}
	

	/**
	 * AUTO gives each button a plain amount label, the normal color, no icon or badge, and a tab
	 * index equal to the amount (for example 50). BOOSTS gives each button the boost title, a
	 * highlight when the boost matches the line selector's current item and still has a positive
	 * amount, an icon and badge by state, and the boost id as tab index. TOURNAMENT_TOP_PLAYERS
	 * only hides the buy button.
	 */
	protected void onBoostModeChanged(SideBarTab mode) {
		
		switch (mode) {
			case AUTO:
				if (buyBoostsButton != null)
					buyBoostsButton.setVisible(false);
				for (int i = 0; i < boostAmounts.length; i++) {
					boostButtons[i].labelText.getPaint2().setColor(SlotMachinesApplication.getSlotsInstance().getApplicationContext().getResources().getColor(ColorIds.NORMAL));
					boostButtons[i].labelText.setText(String.valueOf(amounts[i]));
					boostButtons[i].setSelected(false);
					boostButtons[i].autoSpinIcon.setVisible(false);
					boostButtons[i].shadowLabel.setVisible(false);
					boostButtons[i].setTabIndex(amounts[i]);
				}
				break;
			case BOOSTS:
				if (settings.hasBoostsTab)
					buyBoostsButton.setVisible(true);
				// Reads boosts.get(0) through get(3), so the game state must hold at least four
				// boosts in button order.
				ArrayList<TournamentPrize> boosts = settings.host.getGameState().boosts;
				String text = "";
				TournamentPrize prize;
				TournamentPrize model = settings.host.lineSelector.getCurrentItem();
				for (int i = 0; i < boostAmounts.length; i++) {
					prize = boosts.get(i);
					text = prize.title;
					boostButtons[i].labelText.setText(text);
					if (model != null && model.id == prize.id && prize.amount > 0) {
						boostButtons[i].setSelected(true);
						boostButtons[i].labelText.getPaint2().setColor(SlotMachinesApplication.getSlotsInstance().getApplicationContext().getResources().getColor(ColorIds.HIGHLIGHT));
					} else {
						boostButtons[i].labelText.getPaint2().setColor(SlotMachinesApplication.getSlotsInstance().getApplicationContext().getResources().getColor(ColorIds.NORMAL));
						boostButtons[i].setSelected(false);						
					}
					// An inactive boost, an active boost with no amount left and an active boost
					// with a positive amount each get their own icon; only the last also shows a
					// badge, capped so that 150 shows "+99" and 7 shows "7".
					if (prize.active) {
						if (prize.amount < 1) {
							boostButtons[i].autoSpinIcon.setResource(211, false);
							boostButtons[i].shadowLabel.setVisible(false);
						} else {
							boostButtons[i].autoSpinIcon.setResource(208, false);
							String number = (prize.amount > 99 ? "+99" : String.valueOf(prize.amount));
							boostButtons[i].shadowLabel.setText(number);
							boostButtons[i].shadowLabel.setVisible(true);
						}
					} else {
						boostButtons[i].autoSpinIcon.setResource(133, false);
						boostButtons[i].shadowLabel.setVisible(false);
					}
					boostButtons[i].autoSpinIcon.setVisible(true);
					boostButtons[i].setTabIndex(prize.id);
				}
				break;
			case TOURNAMENT_TOP_PLAYERS:
				if (buyBoostsButton != null)
					buyBoostsButton.setVisible(false);
				break;
			default:
				break;
		}
	}
	
	private void createBoostButtons() {
       // Loops over boostAmounts.length; loadAmounts makes amounts the same length, so every index
       // is valid.
       for (int i = 0; i < boostAmounts.length; i++) {
            boostButtons[i] = new SideBarButton(amounts[i], stageView, String.valueOf(amounts[i]));
            boostButtons[i].addListener(ViewEventType.CLICK, this);
        }
	}
	
	/**
	 * Uses the configured autoSpinsAmounts only when it has exactly as many entries as
	 * boostAmounts. A null list or one of another length, such as three values, falls back to the
	 * defaults.
	 */
	private int[] loadAmounts() {
		int[] am = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSettings().autoSpinsAmounts;
		if (am != null && am.length == boostAmounts.length)
			return am;
		return boostAmounts;
	}
    
	@Override
	public void onEvent(Event event) {
		
		switch(event.getMacroType2()) {
		case 5: // view event
			onClick((ViewEvent)event);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Three click sources: the boost buttons (key "SideBar Btn Click"), the buy button, and either
	 * quick-spin view.
	 */
	private void onClick(ViewEvent event) {
			
			switch (event.getType11()) {
				case CLICK:
					if (event.getTarget().getKey().equals("SideBar Btn Click")) {
                        onBoostButtonClick((SideBarButton)event.getTarget());
					} else if (event.getTarget().getKey().equals(buyBoostsLabel)) {
                        // A negative selected index shows the locked-boosts toast instead of
                        // opening the purchase screen.
                        int selected = settings.host.getGameState().getSelectedBoostIndex();
                        if (selected >= 0)
                            buyBoosts(selected);
                        else {
                            String msg = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("BOOSTS_ARE_ALL_LOCKED");
                            DialogUtils.showToast(msg, false);
                        }
					} else if (event.getTarget().getKey().equals(quickSpinLabel)) {
						// toggleState returns the new state, which decides which of the two
						// quick-spin views is shown.
						boolean turnOn = SpinState.toggleState(8);
						setAutoSpinState(turnOn);	
					}
					break;
				default:
					break;
			}
	}

	/**
	 * When SpinState.getBet() is 5, the spin bar is shown disabled and turnOn is ignored.
	 * Otherwise the bar is enabled and exactly one view is visible: autoSpinButton when on,
	 * spinBar when off.
	 */
	protected void setAutoSpinState(boolean turnOn) {
		if (SpinState.getBet() == 5) {
			autoSpinButton.setVisible(false);
			spinBar.setEnabled(false);
			spinBar.setVisible(true);
		} else {
			spinBar.setEnabled(true);
			if (turnOn) {
				autoSpinButton.setVisible(true);
				spinBar.setVisible(false);
			} else {
				autoSpinButton.setVisible(false);
				spinBar.setVisible(true);
			}
		}
	}
	
	/**
	 * On AUTO the tab index holds the spin amount and goes to settings.setPage. On BOOSTS it holds
	 * the boost id: a locked boost shows a long toast, a boost with no amount left opens the
	 * purchase flow, and any other boost toggles selection so that at most one button stays
	 * selected.
	 */
	private void onBoostButtonClick(SideBarButton clickedButton) {
		TournamentPrize prize;
		String message;
		
		switch (settings.selectedTab) {
			case AUTO:
				settings.setPage(clickedButton.getTabIndex());
				break;
			case BOOSTS:
				prize = findBoostById(clickedButton.getTabIndex());
				if (!prize.active) {
					// The boost's own message wins, then the config's boostsMessage, else the
					// locked text followed by the boost's minRank.
					message = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("SLOT_LOCKED_MSG") + " " +  prize.minRank;
					if (prize.message != null) {
						message = prize.message;
					} else if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSettings().boostsMessage != null) {
						message = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSettings().boostsMessage;
					}
					Toast.makeText(settings.host.getSlotActivity(), message, Toast.LENGTH_LONG).show();
					break;
				}
				if (prize.amount < 1) {
					buyBoosts(prize.id);
					break;
				} 
				int normalColor = SlotMachinesApplication.getSlotsInstance().getApplicationContext().getResources().getColor(ColorIds.NORMAL);
				int hilightColor = SlotMachinesApplication.getSlotsInstance().getApplicationContext().getResources().getColor(ColorIds.HIGHLIGHT);
				// Selecting shows the line selector item at the boost's list position and plays
				// its in animation; deselecting plays the out animation.
				clickedButton.setSelected(!clickedButton.isSelected());
				if (clickedButton.isSelected()) {
					clickedButton.labelText.getPaint2().setColor(hilightColor);
					settings.host.lineSelector.showItem(indexOfBoost(clickedButton.getTabIndex()));
					settings.host.lineSelector.playInAnimation();
				} else {
					clickedButton.labelText.getPaint2().setColor(normalColor);
					settings.host.lineSelector.playOutAnimation();
				}
				// Clears every other button so only the clicked one can stay highlighted.
				for (int i = 0; i < boostButtons.length; i++) {
					if (boostButtons[i] != clickedButton) {
						boostButtons[i].setSelected(false);
						boostButtons[i].labelText.getPaint2().setColor(normalColor);						
					}
				}
				break;
			default:
				break;
		}
		
	}
	
	
	/**
	 * A limit of -1 means no limit. Otherwise the sum of all boost amounts must stay below it:
	 * limit 10 with amounts 3 and 7 totals 10 and is refused. Without a boost handler a toast is
	 * shown instead. The index passed in reaches the screen as InitialFocusedAsset, and only when
	 * at least one boost is active.
	 */
	public void buyBoosts(int selectedIndex) {
        int limit = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSettings().boostsAmountLimit;
        int count = 0;
        ArrayList<TournamentPrize> boosts = settings.host.getGameState().boosts;
        for (TournamentPrize prize : boosts) {
            count += prize.amount;
        }
        if (limit != -1 && limit <= count) {
            String errorMsg = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("BOOST_AMOUNT_LIMIT");
            DialogUtils.showToast(errorMsg, false);
            return;
        }

        if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().getBoostHandler() == null) {
            String errorMsg = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("BOOSTS_TEMPORARILY_UNAVAILABLE");
            DialogUtils.showToast(errorMsg, false);
            return;
        }

		Bundle data;
		String activeAssets = getActiveAssets();
		GameActivity slotActivity = settings.host.getSlotActivity();
		ScreenParamsBuilder builder = ScreenRouter.buildScreen(slotActivity, 103);
		// With no active boost the screen opens without extras.
		if (activeAssets.length() > 0) {
			data = new Bundle();
			data.putString("ActiveAssets", activeAssets);
			data.putInt("InitialFocusedAsset", selectedIndex);
			builder.addExtras(data);
		}
		slotActivity.handleIntent(builder.build());
	}
	
	/**
	 * Builds a comma-separated list of active boost ids in list order: ids 4, 9 and 12, all
	 * active, give "4,9,12". A null or empty list gives "".
	 */
	private String getActiveAssets() {
		String ids = new String();
		
		ArrayList<TournamentPrize> boosts = settings.host.getGameState().boosts;
		if (boosts == null || boosts.size() == 0) return ids;
		
		for (int i = 0; i < boosts.size() - 1; i++) {
			TournamentPrize boost = boosts.get(i);
			if (boost.active)
				ids += boost.id + ",";
		}
		
		// The last entry is appended without a comma, which is why the loop stops one entry short.
		TournamentPrize last = boosts.get(boosts.size() - 1);
		if (last.active)
			ids += last.id;
		
		return ids;
	}
	
	/**
	 * Linear search that returns null when no boost has the id.
	 */
	private TournamentPrize findBoostById(int id) {
		
		ArrayList<TournamentPrize> boosts = settings.host.getGameState().boosts;
		for (int i = 0; i < boosts.size(); i++) {
			if (boosts.get(i).id == id)
				return boosts.get(i);
		}
		return null;
	}
	
	/**
	 * Returns the list position of the boost with this id, or -1 when none matches.
	 */
	private int indexOfBoost(int id) {
		
		ArrayList<TournamentPrize> boosts = settings.host.getGameState().boosts;
		for (int i = 0; i < boosts.size(); i++) {
			if (boosts.get(i).id == id)
				return i;
		}
		return -1;
	}
	
	/**
	 * On the AUTO tab the toggle shows as on only if settings.featureEnabled is set and the same
	 * SpinState flag that the quick-spin click toggles is enabled. Other tabs hide both views.
	 */
	public void showButtons() {
		
		setVisible(true);

		if (settings.selectedTab == SideBarTab.AUTO) {
			boolean turnOn = false;
			if (settings.featureEnabled && SpinState.isStateEnabled(8))
				turnOn = true;
			setAutoSpinState(turnOn);
		} else {
			autoSpinButton.setVisible(false);
			spinBar.setVisible(false);
		}
	}

	/**
	 * Hides the panel and both quick-spin views; showButtons must run again to restore the right
	 * one.
	 */
	public void hideButtons() {
		setVisible(false);
		autoSpinButton.setVisible(false);
		spinBar.setVisible(false);
	}

}
