/*
 * Accepts a file only when its name contains "/PromotionsTypes/"; GameSettings2 lists promotion
 * files with it before pruning.
 */
package alnovio;

import java.io.File;
import java.io.FileFilter;

class PromotionsTypeFilter implements FileFilter {

	final GameSettings2 settings;

	PromotionsTypeFilter(GameSettings2 gamesettings2) {
		super();
		settings = gamesettings2;
	}

	@Override
	public boolean accept(File f) {
		if (f.getName().contains("/PromotionsTypes/")) {
			return true;
		} else {
			return false;
		}
	}

}
