/*
 * Turns a parsed menu action into the runnable result for a host screen. parseActionType lets the
 * base class resolve the name first. Otherwise it maps the name onto an ActionKind, records any
 * unmatched name and sets status to 100. createResult takes the base result and wraps it for
 * CloseScreen or SwitchAndRelogin. When there is no base result and the type is an ActionKind, it
 * builds the matching action class instead; those classes call back into this factory for params
 * and showPopup.
 */
package alnovio;

import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class MenuActionFactory extends GameAction {
   /**
    * Last action name that matched nothing, set by parseActionType and read only to log the error
    * when createResult meets UNKNOWN.
    */
   private String unknownAction = null;
   
   public MenuActionFactory(ProtocolMessage msg, String prefix) {
      super(msg, prefix);
   }
   
   public MenuActionFactory(ActionResult result) {
      super(result);
   }
   
   public MenuActionFactory(Enum<?> type, int screen) {
      super(type, screen);
   }

   public MenuActionFactory(String from) {
      super(from);
   }
   
   @Override
   public Signal2 createResult(ScreenHost host) {
      // The wrappers built below keep this base result and run it later as their fallback.
      Signal2 action = super.createResult(host);
      Enum<?> type = getActionType();
      if (action != null) {
         // The cast requires the type to be an ActionType whenever a base result exists; other
         // types pass through unwrapped.
         if (type != null) {
            switch ((ActionType) type) {
               // Wrapped so that a game activity exits its game instead of running the base
               // action.
               case CloseScreen:
                  action = new GameBackAction(this, host, action);
                  break;
               // Wrapped so that the slot config is stopped before the base action runs.
               case SwitchAndRelogin:
                  action = new SlotCloseAction(this, action);
                  break;
               default:
                  break;
            }
         }
      } else if (type instanceof ActionKind) {
         // This branch always returns a result of its own, except for UNKNOWN and unmatched kinds,
         // which fall through to NO_OP. A base type without a result (RateUs) keeps null.
         switch ((ActionKind) type) {
            case EnterVideoPoker:
               return new MenuOpenAction(this, host);   
            case EnterSlotSelection:
               return new MenuSwitchAction(this, host);
            case Leaderboard:
               return new OpenScreenAction(this, host);
            case EnterWheelOfFortune:
               return new OpenInfoDialogAction(this, host);
            case ServerPopup:
               return new PopupAction(this, host);
            case UpgradeToFBAccount:
               return new ExitAction2(this, host);
            case SlotRateUs:
               // A ProtocolException while reading a parameter is printed, and the current action
               // is returned, which is null in this branch. Any other exception is rethrown.
               try {
                  String link = getParams().getString(paramPrefix + "Link", true);
                  return new OpenLinkAction(this, link, host);
               } catch (Exception e) {if (!(e instanceof ProtocolException)) throw e; e.printStackTrace(); return action;}
            case JoinATournament: {
               try {
                  String slotID = getParams().getString(paramPrefix + "SlotId", true);
                  int tournamentTypeID = getParams().getInt(paramPrefix + "TournamentTypeId", true);
                  // The host must be a game activity whose tableId equals the required SlotId to
                  // play in place. For example, tableId "a" with SlotId "a" gives SlotPlayAction,
                  // while SlotId "b" gives TournamentJoinAction.
                  if (host instanceof GameActivity && slotID.equals(((GameActivity) host).tableId)) {
                     return new SlotPlayAction(this, host, slotID, tournamentTypeID);
                  } else {
                     return new TournamentJoinAction(this, host, tournamentTypeID, slotID);
                  }
               } catch (Exception e) {if (!(e instanceof ProtocolException)) throw e; e.printStackTrace(); return action;}
            }
            case OpenTournamentsHistory:
               return new OpenDialogAction(this, host);
            case BackAction:
               return new BackPressAction(this, host);
            case UpgradeToGPlusAccount:
               return new LinkExitAction2(this, host);
            case GPShowLeaderboard:
               try {
                  String leaderBoardId = getParams().getString(paramPrefix + "LeaderBoardId", true);
                  return new LeaderboardAction(this, leaderBoardId, host);
               } catch (Exception e) {if (!(e instanceof ProtocolException)) throw e; e.printStackTrace(); return action;}
            case GPShowAchievements:
               return new DismissPopupAction(this, host);
            // The error is logged only when parseActionType recorded a name.
            case UNKNOWN:
               if (unknownAction != null) {
                  SlotMachinesApplication.getSlotsInstance().logError("Action: "+unknownAction+" not recognized");
               }
               break;
            default:
               break;
         }
         // Reached by UNKNOWN and any kind without its own case, so these give NO_OP instead of
         // null.
         action = ActionResult.NO_OP;
      }
      return action;
   }
   
   /**
    * A ServerRequest button sends the request its parameters name.
    */
   @Override
   protected Signal2 createSpecialResult(ScreenHost host) {
      return new ServerRequestAction(this, serverRequestName);
   }

   /**
    * Shared by both upgrade actions. It casts the host's accountManager service to AccountManager2
    * and starts an upgrade request of the given type. The request's responses go to a
    * ResponseListener bound to this factory and host.
    */
   void showPopup(ScreenHost host, int type) {
      AccountManager2 manager = (AccountManager2) host.getServices().getService(DimenIds2.accountManager);
      manager.handleUpgradeAccount(AccountRequestFactory.createUpgradeRequest(type, new ResponseListener(this, host)));
   }
   
   @Override
   protected Enum<?> parseActionType(String name) {
      // Names the base class resolves win, and they leave status untouched; the table below is
      // consulted only when the base returns null.
      Enum<?> action = super.parseActionType(name);
      if (action == null) {
         if (name.equals("EnterVideoPoker")) {
            action = ActionKind.EnterVideoPoker;
         } else if (name.equals("EnterSlotSelection")) {
            action = ActionKind.EnterSlotSelection;
         } else if (name.equals("Leaderboard")) {
            action = ActionKind.Leaderboard;
         } else if (name.equals("EnterWheelOfFortune")) {
            action = ActionKind.EnterWheelOfFortune;
         } else if (name.equals(ServerMessageType.SERVER_POPUP.getName())) {
            action = ActionKind.ServerPopup;
         } else if (name.equals("UpgradeToFBAccount")) {
            action = ActionKind.UpgradeToFBAccount;
         } else if (name.equals("UpgradeToGPlusAccount")) {
            action = ActionKind.UpgradeToGPlusAccount;
         } else if (name.equals("SlotRateUs")) {
            action = ActionKind.SlotRateUs;
         } else if (name.equals("JoinATournament")) {
            action = ActionKind.JoinATournament;
         } else if (name.equals("OpenTournamentsHistory")) {
            action = ActionKind.OpenTournamentsHistory;
         } else if (name.equals("BackAction")) {
            action = ActionKind.BackAction;
         } else if (name.equals("GPShowLeaderboard")) {
            action = ActionKind.GPShowLeaderboard;
         } else if (name.equals("GPShowAchievements")) {
            action = ActionKind.GPShowAchievements;
         }
         // Any name left unmatched is remembered and mapped to UNKNOWN, so this branch never
         // returns null.
         if (action == null) {
            unknownAction = name;
            action = ActionKind.UNKNOWN;
         }
         // Set for every name resolved in this branch, including UNKNOWN.
         status = 100;
      }
      return action;
   }
}
