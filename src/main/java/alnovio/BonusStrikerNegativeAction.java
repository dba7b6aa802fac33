/*
 * Popup action for declining the bonus offer. It does nothing when the view has no game screen,
 * and it always returns false.
 */
package alnovio;

class BonusStrikerNegativeAction extends Signal2 {
    final BonusStrikerView owner;

    BonusStrikerNegativeAction(BonusStrikerView bonusStrikerView) {
        owner = bonusStrikerView;
    }

    @Override
    protected boolean execute() {
    	if (owner.gameScreen != null) {
    		SpinResponse response = owner.gameScreen.getSpinResult();
        	if (response != null) {
        		// -1 fails the index >= 0 check in tryShowPopup.
        		response.bonusOffer.index = -1;
        	}
        	owner.gameScreen.getSlotActivity().onBackPressed();
    	}
        return false;
    }
}
