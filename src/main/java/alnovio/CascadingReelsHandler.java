/*
 * Parses the "CascadingReels" section of the shared slot config, turning its general image names
 * into a sparse map of fallback names. Each name is keyed by the index of the first game image
 * name it contains, and the map is stored back on the parser's result.
 */
package alnovio;

import android.util.SparseArray;

import com.telletia.slotmachines.activities.GameActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class CascadingReelsHandler extends SlotMachineConfigParser {

	@Override
	protected String getSubKey() {
		return "CascadingReels";
	}

	@Override
	protected void parseGeneralImages(JSONArray generalImages) throws JSONException {
		// Reuses any fallback map already on the result, so entries set earlier are kept and only
		// added to.
		SparseArray<String> nameArray = result.getFallbackNames();
		if (nameArray == null)
			nameArray = new SparseArray<String>();
		for (int i = 0; i < generalImages.length(); i++) {
			String name = generalImages.getString(i);
			int reelNumber = findReelIndex(name);
			// Unmatched names all get the key imageNames.length (with three known names, key 3),
			// so each later unmatched or same-index name replaces the earlier value under that
			// key.
			nameArray.append(reelNumber, name);
		}
		result.setFallbackNames(nameArray);
	}
	
	// Index of the first known image name contained in the file name, or the count if none matches
	private int findReelIndex(String filename){
		String[] imageNames=GameActivity.gameImageNames;
		for (int i = 0; i < imageNames.length; i++) {
			if(filename.contains(imageNames[i])){
				return i;
			}
		}
		return imageNames.length;
	}

}
