/*
 * Supplies this app's concrete objects to the ActivityFactory hooks. Game controllers are chosen
 * by table and slot type codes, and popup dialogs by popup type code. Each unlisted code falls
 * back to a general class. Every method builds a new object on each call, except createTransition,
 * which builds none.
 */
package alnovio;

import com.telletia.infra.activities.GameGenActivity;

public class GameFactory extends ActivityFactory {

    public GameFactory() {
        super();
    }

    @Override
    public ServerRequests createBaseScreen() {
        return new SlotPopupPresenter();
    }

    @Override
    public BaseDataStore getUiRouter() {
        return new GameSettings2();
    }

    @Override
    public Loader createLoader(ScreenHost arg2) {
        return new ServerMessageHandler(arg2);
    }

    public SlotFunnelTracker createFunnelTracker() {
        return new SlotFunnelTracker();
    }

    @Override
    public GameController createGameController(GameGenActivity arg6, TableData arg7) {

        GameController controller;
        // game type 20 is video poker, everything else is a slot machine
        if(arg7.gameType == 20) {
            controller = new VideoPokerTableScreen(arg6, arg7);
        }
        else {

            // Every table that is not type 20 must be a TableDataMessage, or this cast throws.
            switch(((TableDataMessage) arg7).slotType) {
                // Slot types 6 and 3 both get ExpandingWildGame, and 5 gets RoundScene; any other
                // slot type, for example 4, falls to MiniGameScene2.
                case 6: {
                    controller = new ExpandingWildGame(arg6, arg7);
                    break;
                }
                case 5: {
                    controller = new RoundScene(arg6, arg7);
                    break;
                }
                case 3: {
                    controller = new ExpandingWildGame(arg6, arg7);
                    break;
                }
                default: {
                    controller = new MiniGameScene2(arg6, arg7);
                }
            }
        }

        return controller;
    }

    @Override
    public SoundEntry createSecondaryView() {
        // A new background-music entry is built on every call rather than shared.
        return new SoundEntry(SoundResources.backgroundMusic, SoundType.BACKGROUND_MUSIC);
    }

    @Override
    public BaseDialog createScreen(ScreenHost arg3, ServerPopup arg4) {
        BaseDialog screen;
        // For example, popupType 903 yields an ImageDialog, while any code other than 900, 902 or
        // 903 yields a plain PopupDialog.
        switch(arg4.popupType) {
            case 902: {
                screen = new OfferPopupDialog(arg3, arg4);
                break;
            }
            case 903: {

                screen = new ImageDialog(arg3, arg4);
                break;
            }
            case 900: {
                screen = new ScaledLayoutDialog(arg3, arg4);
                break;
            }
            default: {
                screen = new PopupDialog(arg3, arg4);
                // A listener is attached only when the popup is an IdentifiedEntry carrying a
                // non-null payload; every other default popup gets a dialog with no listener.
                if (!(arg4 instanceof IdentifiedEntry)) {
                    break;
                }
                else if(((IdentifiedEntry)arg4).payload != null) {
                    ((PopupDialog)screen).setPopupListener(((IdentifiedEntry)arg4).payload);
                    break;
                }
                else {

                    break;
                }
            }
        }

        return screen;
    }

    @Override
    public BaseDialog createScreenView(ScreenHost arg4, ServerPopup arg5) {
        // Always a SpecialOfferDialog whatever the popup type, with the same payload-listener rule
        // as createScreen's default case.
        SpecialOfferDialog gameScreen = new SpecialOfferDialog(arg4, arg5);
        if((arg5 instanceof IdentifiedEntry) && ((IdentifiedEntry)arg5).payload != null) {
            gameScreen.setPopupListener(((IdentifiedEntry)arg5).payload);
        }

        return gameScreen;
    }

    @Override
    public ScreenNavigator2 getScreenNavigator() {
        return new ScreenRouter();
    }

    @Override
    public TelleTiaGame createTransition(ScreenHost screen) {
        // Always null, so any caller receives no transition object.
        return null;
    }

}
