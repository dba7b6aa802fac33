/*
 * Popup action for accepting the bonus offer: it clears state flag 256, which showBonusPopup sets,
 * then prepares the next spin.
 */
package alnovio;

class BonusStrikerPositiveAction extends Signal2 {
    final BonusStrikerView owner;

    BonusStrikerPositiveAction(BonusStrikerView bonusStrikerView) {
        owner = bonusStrikerView;
    }

    @Override
    protected boolean execute() {
    	SpinState.disableState(256);
    	owner.gameScreen.prepareNextSpin();
        return false;
    }
}
