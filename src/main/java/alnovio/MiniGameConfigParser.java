/*
 * Reads the whole stream as one JSON object and turns it into a map from fixed image keys to image
 * file names. Frame counts, FPS values, the collect-area rectangle, the font color, the sound
 * files and the background animations are pushed into MiniGameManager.INSTANCE as side effects.
 * The steps run in this order: common fields, background data, foreground data, tutorial, sounds.
 * Any JSONException clears the map and the animations and logs the error. The values already
 * pushed to the manager before the failure stay there. setExtraComponents is always called, and
 * the map is returned, which is null after a failure.
 */
package alnovio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniGameConfigParser extends MiniGameConfig {
	
	@Override
	protected Object parseStream(InputStream inputStream, HttpBundle bundle) throws IOException {
		try {
			// A fresh map is created on every parse, so keys from an earlier config do not carry
			// over into this one.
			this.imageMap = new HashMap<String,String>();
			//Get the text file
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			
			//Read text from file
			String line;
			// available() only sizes the builder. Lines are joined without separators, which is
			// harmless for well-formed JSON because newlines there are only whitespace.
			StringBuilder text = new StringBuilder(inputStream.available());
			while ((line = reader.readLine()) != null)
				text.append(line);
			
			JSONObject miniGameJSON = new JSONObject(text.toString());
			// A missing miniGameName or minigameType throws here and jumps to the catch, so
			// nothing below runs.
			parseCommonFields(miniGameJSON);
		
			JSONObject foreGroundJSON = miniGameJSON.getJSONObject("foregroundData");
			JSONObject backgroundJSON = miniGameJSON.getJSONObject("backgroundData");
			this.imageMap.put("mini_game_background", backgroundJSON.getString("backgroundImage"));
			this.imageMap.put("loading_image", backgroundJSON.getString("loadingImage"));
			JSONArray backgroundAnimationsJSON = backgroundJSON.getJSONArray("backgroundAnimations");
			// One entry per JSON element. Each element must be an object with an "items" array, or
			// the whole parse fails.
			this.backgroundAnimations = new BackgroundAnimation[backgroundAnimationsJSON.length()];
			for (int i = 0; i < this.backgroundAnimations.length; i++) {
				JSONObject objectJSON = backgroundAnimationsJSON.getJSONObject(i);
				JSONArray itemsJSON = objectJSON.getJSONArray("items");
				backgroundAnimations[i] = new BackgroundAnimation(this);
				// Both coordinates must be present. If locationX parses but locationY is missing,
				// the catch overwrites both with -1.
				try {
					backgroundAnimations[i].locationX = (float)objectJSON.getDouble("locationX");
					backgroundAnimations[i].locationY = (float)objectJSON.getDouble("locationY");
					backgroundAnimations[i].locationMissing = false;
				} catch (JSONException e) {
					backgroundAnimations[i].locationX = -1;
					backgroundAnimations[i].locationY = -1;
					backgroundAnimations[i].locationMissing = true;
				}
				backgroundAnimations[i].itemCount = itemsJSON.length();
				// Each item gets its own key from the animation index and the item index; for
				// example, the third item of animation 1 becomes "background_animation_item_1_2".
				for (int j = 0; j < itemsJSON.length(); j++)
					this.imageMap.put("background_animation_item_" + i + "_" + j, itemsJSON.getString(j));
				backgroundAnimations[i].animated = objectJSON.getBoolean("animated");
				// animationFPS is required only for animated entries. Static entries get 1 FPS.
				if (backgroundAnimations[i].animated)
					backgroundAnimations[i].animationFps = objectJSON.getInt("animationFPS");
				else
					backgroundAnimations[i].animationFps = 1;
				// These fields are optional. Each missing one keeps its default (0, or null for
				// direction) and the others are still read.
				try {
					// A key that is present but has the wrong type throws, and every field after
					// it in this block keeps its default.
					if (objectJSON.has("amount"))
						backgroundAnimations[i].amount = objectJSON.getInt("amount");
					if (objectJSON.has("direction"))
						backgroundAnimations[i].direction = objectJSON.getString("direction");
					if (objectJSON.has("startArea"))
						backgroundAnimations[i].startArea = (float)objectJSON.getDouble("startArea");
					if (objectJSON.has("endArea"))
						backgroundAnimations[i].endArea = (float)objectJSON.getDouble("endArea");
					if (objectJSON.has("minDuration"))
						backgroundAnimations[i].minDuration = objectJSON.getLong("minDuration");
					if (objectJSON.has("maxDuration"))
						backgroundAnimations[i].maxDuration = objectJSON.getLong("maxDuration");
					if (objectJSON.has("spawnMinInterval"))
						backgroundAnimations[i].spawnMinInterval = objectJSON.getLong("spawnMinInterval");
					if (objectJSON.has("spawnMaxInterval"))
						backgroundAnimations[i].spawnMaxInterval = objectJSON.getLong("spawnMaxInterval");
				} catch (JSONException e) { /* Intentionally ignore these if missing */ }
				// An amount of 0, whether absent or written explicitly, is raised to 1.
				if (backgroundAnimations[i].amount == 0)
					backgroundAnimations[i].amount = 1;
			}
			
			
			// The player frames are stored as player_image_0 to player_image_{n-1}, and the
			// manager receives n as the frame count.
			JSONArray playerJSON = foreGroundJSON.getJSONArray("playerImage");
			int numOfPlayerFrames = playerJSON.length();		
			MiniGameManager.INSTANCE.putIntValue("NumberOfCharacterFrames", numOfPlayerFrames);
			for (int i = 0; i < numOfPlayerFrames; i++) {
				this.imageMap.put("player_image_" + i, playerJSON.getString(i));
			}
			
			// The first four numbers are taken as the x, y, width and height percentages in that
			// order. An array with fewer than four numbers throws.
			JSONArray collectorJSON = foreGroundJSON.getJSONArray("playerCollectArea");
			MiniGameManager.INSTANCE.putFloatValue("CollectAreaXPercent",		(float) collectorJSON.getDouble(0));
			MiniGameManager.INSTANCE.putFloatValue("CollectAreaYPercent",		(float) collectorJSON.getDouble(1));
			MiniGameManager.INSTANCE.putFloatValue("CollectAreaWPercent",		(float) collectorJSON.getDouble(2));
			MiniGameManager.INSTANCE.putFloatValue("CollectAreaHPercent",		(float) collectorJSON.getDouble(3));
			
			this.imageMap.put("place_holder_empty", foreGroundJSON.getString("placeHolderEmpty"));
			this.imageMap.put("place_holder_full",  foreGroundJSON.getString("placeHolderFull"));	
			this.imageMap.put("score_board", 		foreGroundJSON.getString("scoreboard"));	
			
			// The collecting-effect frames are keyed win_effect_0 to win_effect_{n-1}, and n is
			// passed to the manager.
			JSONArray collectingEffectJSON = foreGroundJSON.getJSONArray("collectingEffect");
			int numOfCollectingEffectFrames = collectingEffectJSON.length();
			MiniGameManager.INSTANCE.putIntValue("NumberOfCollectingEffectFrames", numOfCollectingEffectFrames);

			for (int i = 0; i < numOfCollectingEffectFrames; i++) {
				this.imageMap.put("win_effect_"+i, collectingEffectJSON.getString(i));
			}	
			
			MiniGameManager.INSTANCE.putIntValue("CharacterFPS", foreGroundJSON.getInt("playerFPS"));
			MiniGameManager.INSTANCE.putIntValue("CollectingEffectFPS", foreGroundJSON.getInt("collectEffectFPS"));
				
			// The collectible item images are keyed collectible_item_i, and their count is passed
			// to the manager.
			JSONArray collectableItemsJSON = foreGroundJSON.getJSONArray("collectibleItems");
			int numOfCollectableItems = collectableItemsJSON.length();
			MiniGameManager.INSTANCE.putIntValue("NumberOfCollectibleItems", numOfCollectableItems);
			for (int i = 0; i < numOfCollectableItems; i++) {
				this.imageMap.put("collectible_item_" + i, collectableItemsJSON.getString(i));
			}
			
			// The small-font images are keyed small_font_i. Unlike the other arrays, their count
			// is not sent to the manager.
			JSONArray fontSmallJSON = foreGroundJSON.getJSONArray("fontSmall");
			for (int i = 0; i < fontSmallJSON.length(); i++) {
				this.imageMap.put("small_font_" + i, fontSmallJSON.getString(i));
			}
			
			// Positions 0 to 3 are fixed images, and every later entry is stored under its index
			// minus 4; for example, a 14-entry array yields end_popup_num0 to end_popup_num9.
			JSONArray popupJSON = foreGroundJSON.getJSONArray("endPopup");
			this.imageMap.put("end_popup_coin", popupJSON.getString(0));
			this.imageMap.put("end_popup_header", popupJSON.getString(1));
			this.imageMap.put("back_to_game_btn_normal", popupJSON.getString(2));
			this.imageMap.put("back_to_game_btn_pressed", popupJSON.getString(3));
			for (int i = 4; i < popupJSON.length(); i++) {
				this.imageMap.put("end_popup_num" + (i - 4), popupJSON.getString(i));
			}
			
			// A missing tutorialFontColor takes the default that parseCommonFields gives it.
			String backgroundFontColor = miniGameJSON.optString("tutorialFontColor", "#ffffff");
			MiniGameManager.INSTANCE.setBackgroundColor(backgroundFontColor);
			
			// The tutorial array needs at least three entries, read by position as the background,
			// the normal start button and the pressed start button.
			JSONArray tutorialJSON = foreGroundJSON.getJSONArray("tutorial");
			this.imageMap.put("tutorial_background", tutorialJSON.getString(0));
			this.imageMap.put("tutorial_start_btn_normal", tutorialJSON.getString(1));
			this.imageMap.put("tutorial_start_btn_pressed", tutorialJSON.getString(2));
			
			// The sounds are mapped by fixed position. Fewer than eight entries throws, and
			// entries past the eighth are ignored. The map reaches the manager only after all
			// eight are read.
			HashMap<String,String> sounds = new HashMap<String,String>();
			JSONArray soundsJSON = miniGameJSON.getJSONArray("sounds");
			sounds.put("sound_collect_ambiance",			soundsJSON.getString(0)); 
			sounds.put("sound_collect_start_button",		soundsJSON.getString(1));
			sounds.put("sound_collect_counter_3",			soundsJSON.getString(2));
			sounds.put("sound_collect_counter_2",			soundsJSON.getString(3));
			sounds.put("sound_collect_counter_1",			soundsJSON.getString(4));
			sounds.put("sound_collect_collision",			soundsJSON.getString(5));
			sounds.put("sound_collect_win_congrats",		soundsJSON.getString(6));
			sounds.put("sound_collect_win_countup",			soundsJSON.getString(7));
			MiniGameManager.INSTANCE.setSoundFiles(sounds);
	

		} catch (JSONException e) {
			// Both fields are cleared so that a failed parse returns null and passes null
			// animations below.
			this.imageMap = null;
			this.backgroundAnimations = null;
			MiniGameManager.INSTANCE.logError("Error parsing the mini-game JSON: " + e.getMessage());
		}
		// This call runs on success and on failure, so after an error the manager receives null.
		MiniGameManager.INSTANCE.setExtraComponents(this.backgroundAnimations);
		return this.imageMap;
	}

	@Override
	public Object newResult() {
		// Returns null, so the parsed result only comes from the value parseStream returns.
		return null;
	}

	@Override
	protected void onBundle(HttpBundle bundle) {
		bundle.out.data = null;
	}

}
