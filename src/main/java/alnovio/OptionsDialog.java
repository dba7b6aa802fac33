/*
 * Shows the in-game options menu as a narrow, undimmed dialog at the top-left corner, listing
 * help, gold purchase, sound and music, plus payouts and snapshot when enabled. onCreate builds
 * the OptionItem list first, derives text, icon and padding sizes from the screen height, then
 * attaches an OptionsAdapter that reads those values back. A click dispatches on the entry's
 * OptionType, refreshes the label and icon of a toggled entry, and always closes the dialog.
 * recycleIcons frees the entry bitmaps and empties the list.
 */
package alnovio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

public class OptionsDialog extends Dialog implements AdapterView.OnItemClickListener {

	private OptionsAdapter adapter;
	private ListView listView;
	protected ArrayList<OptionItem> options;
	
	int topMargin;
	int sideMargin;
	int itemPadding; 
	private GameActivity activity;
	
	
	public OptionsDialog(Context context) {
		// The context must be a GameActivity; any other context fails this cast.
		super(context,LayoutIds2.layoutC);
		
		activity = (GameActivity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Built before the adapter is attached, because getCount reads options directly.
		buildOptions();
		
		ResourceManager screenResolution = SlotMachinesApplication.getSlotsInstance().getRenderer();
		
		int screenHeight = screenResolution.getHeight();
		int screenWidth = screenResolution.getWidth();
		
   		// All sizes scale with screen height; at 1080 px the text is 48, the icon height 54 and
   		// the padding 21.
   		topMargin =   (int) (screenHeight * 0.045);
		sideMargin =  (int) (screenHeight * 0.05);
		itemPadding = (int) (screenHeight * 0.02); 
		
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		setContentView(LayoutIds.optionsMenu );
		
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
		// -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the height fits the list; the width is
		// 30% of the screen width, and a dimAmount of 0 leaves the game behind undimmed.
		wlp.height = -2; 
		wlp.width = (int) (screenWidth * 0.3f); 
		wlp.gravity = Gravity.TOP | Gravity.LEFT;
		wlp.dimAmount = 0;
		
		listView = (ListView) findViewById(ViewIds.optionsList);
		
		
		
		adapter = new OptionsAdapter(this);
		
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		
    	LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(activity, Anims.optionsAppear));
    	listView.setLayoutAnimation(controller);
	}
	
	@Override
	protected void onStart() {
		// The layout animation is triggered every time the dialog starts, not only when it is
		// first created.
		listView.startLayoutAnimation();
		super.onStart();
	}
	
	/**
	 * Writes the offsets into the window's attributes object; with top-left gravity they count
	 * from that corner.
	 */
	public void setPosition(int x, int y) {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
		wlp.x = x; 
		wlp.y = y;
	}
	
	/**
	 *  Builds the options list, the reference is kept for releasing allocated resources
	 */
	protected void buildOptions() {
		
		GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		
		// Produces four to six entries: HOW_TO or HELP first, then gold, sound and music always,
		// then payouts and snapshot when their conditions hold.
		options = new ArrayList<OptionItem>();
		
		// HOW_TO replaces HELP only when the game type is 1 and a help URL is set.
		if (activity.getGameView().getGameState().gameType == 1 && SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().helpUrl != null)
			options.add(new OptionItem(this, iconFor(111), config.getText("HOW_TO_JOIN"), OptionType.HOW_TO));
		else  
			options.add(new OptionItem(this, iconFor(111), config.getText("HELP"), OptionType.HELP));
			
		options.add(new OptionItem(this,   iconFor(236), config.getText("GET_MORE_GOLD"), OptionType.BUY_GOLD ));
		options.add(new OptionItem(this, soundIcon(), soundLabel(), OptionType.SFX_TOGGLED));
		options.add(new OptionItem(this, musicIcon(), musicLabel(), OptionType.MUSIC_TOGGLED));
		
		if ( activity.getGameView().getGameState().gameType == 1 || SpinState.isTournament()) {
			options.add(new OptionItem(this, iconFor(245), config.getText("PAYOUTS"), OptionType.PAYOUTS));
		}
		
		// Snapshot appears when snapshot mode is 1 and either the server does not control
		// screenshots or it reports them available.
		if ( config.getFeatures().getSnapshotMode() == 1
				&& (!(config.getSlotMachineConfig().screenshotServerControl) || config.getSlotMachineConfig().screenshotAvailable)){
		       options.add(new OptionItem(this, iconFor(247), config.getText("SNAPSHOT_OPTION_TXT"), OptionType.SNAPSHOT));
		}
		
	}
	
	private Drawable iconFor(int resourceId) {
		return SlotMachinesApplication.getSlotsInstance().getRenderer().loadDrawable(resourceId, false);
	}
	
	/**
	 * Icon and label both follow resetLoginCredentials(): true selects the off label, so the two
	 * stay in step after SFX_TOGGLED flips the setting.
	 */
	private Drawable soundIcon() {
		
		SlotMachinesApplication applicaton = SlotMachinesApplication.getSlotsInstance();
		
		if (applicaton.getSlotConfig().resetLoginCredentials())
			return applicaton.getRenderer().loadDrawable(38, false);
		else 
			return applicaton.getRenderer().loadDrawable(37, false);
	}
	
	/**
	 * Follows the same pattern for music, keyed on patchGooglePlusLogin(): true pairs drawable 197
	 * with the off label.
	 */
	private Drawable musicIcon() {
		if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().patchGooglePlusLogin())
			return SlotMachinesApplication.getSlotsInstance().getRenderer().loadDrawable(197, false);
		else 
			return SlotMachinesApplication.getSlotsInstance().getRenderer().loadDrawable(198, false);
	}
	
	private String soundLabel() {
		GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		
		// The label starts with a space before the localised text.
		return " " + (config.resetLoginCredentials() ? config.getText("SOUND_TEXT_OFF") : config.getText("SOUND_TEXT_ON"));
	}
	
	private String musicLabel() {
		GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		
		return " " +(config.patchGooglePlusLogin()? config.getText("MUSIC_TEXT_OFF") : config.getText("MUSIC_TEXT_ON"));
	}

	public void recycleIcons() {
		// frees the icon bitmaps of all options
		if (options != null) {
			
			// Every icon must be a BitmapDrawable for this cast to succeed; after clearing, the
			// adapter reports zero entries.
			for (OptionItem item : options) {
				((BitmapDrawable) item.icon).getBitmap().recycle();
			}
			options.clear();
			
		}
	}
	
	@Override 
	public void onItemClick(AdapterView<?> parent, View view, int postition, long id) {
		// Every case ends at the dismiss below, so the menu closes after any selection, toggles
		// included.
		OptionItem item = options.get(postition);
		
		GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		
		switch (item.option) {
		case BUY_GOLD: 
			ScreenParams payload = ScreenNavigator2.create(activity, 3).build();
			
			activity.handleIntent(payload);
			
			break;
		case HOW_TO:
			
			
			
			String helpPage = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().helpUrl;
			// This local named options hides the field only within this case.
			WebDialogOptions options  = new WebDialogOptions(helpPage);
			
			WebDialog2 webDialog = new WebDialog2(activity, options);
			webDialog.showConnecting(config.getText("HELP"));
			
			webDialog.setWebViewClient(new HelpWebViewClient(webDialog));
			webDialog.show();
			
			
			break;
			
		case HELP: 
					activity.checkConnectionReady();
					break;
		case PAYOUTS:

			// the payouts screen opens only in the normal state
			PayoutsPage payouts = activity.getGameView().coinBar;
			// Besides the normal state, this also requires coinBar to be non-null and not already
			// active.
			if (payouts != null && !payouts.isActive() && SpinState.isNormalState()) {
				activity.getGameView().onPayoutsActivated();
			}	
			break;
		case MUSIC_TOGGLED: 
			
			// Writes the negation of the current flag, so each click flips it; the flag is then
			// read again to choose between stopping the music and the other branch.
			config.setMusicEnabled(!config.patchGooglePlusLogin());
			
			if (!config.patchGooglePlusLogin()) {
				activity.stopBackgroundMusic2(SoundCommand.RESET);
			}
			else{ 
				activity.logFragmentStack();
			}
			
			// Label and icon are refreshed from the new setting before the dismiss below.
			item.label = musicLabel(); 
			item.icon = musicIcon(); 
			adapter.notifyDataSetChanged();
			
			break;
		case SFX_TOGGLED: 
			
			// Flips the sound flag the same way; soundLabel and soundIcon then read the new value.
			config.setSoundEnabled(!config.resetLoginCredentials());
			item.label = soundLabel(); 
			item.icon = soundIcon(); 
			adapter.notifyDataSetChanged();
			
			break;
			
		case SNAPSHOT:
				activity.submitInput();
			
			break;
		}
		
		dismiss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key closes the dialog and consumes the event; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			dismiss();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event); 
	}
}
