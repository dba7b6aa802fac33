/*
 * Reads the extra parameters of a screen action from a protocol message and keeps them in a table
 * that getParam reads. The keys it reads depend on the screen destination that the ScreenData
 * constructor sets. Each value is stored under a short key without the prefix.
 */
package alnovio;

import java.util.Hashtable;

public class ActionParams extends ScreenData {
   Hashtable<String, Object> params2;

   public ActionParams(ProtocolMessage msg, String prefix) {
      super(msg, prefix);
      params2 = new Hashtable<String, Object>();
      // Destinations other than 100, 101, 102 and 104 leave the table empty. Cases 100 and 101
      // differ only in the flag passed to getString.
      switch (screenDest) {
         case 100:
            String slotId = msg.getString(prefix + "SlotId", false);
            if (slotId != null) {
               params2.put("SlotId", slotId);
            }
            break;
         case 101:
            String slotId2 = msg.getString(prefix + "SlotId", true);
            if (slotId2 != null) {
               params2.put("SlotId", slotId2);
            }
            break;
         case 102:
            // Only a positive value counts as true, so a value of 0 or less gives false.
            boolean openSideBar = msg.getInt(prefix + "OpenSideBar", false, 0) > 0;
            params2.put("OpenSideBar", openSideBar);
            break;
         case 104:
            String slotId3 = msg.getString(prefix + "SlotId", false);
            if (slotId3 != null) {
               params2.put("SlotId", slotId3);
               // The tournament type is read only when a slot id was found, so the table holds
               // both keys together or neither.
               int tournamentTypeId = msg.getInt(prefix + "TournamentTypeId", true);
               params2.put("TournamentTypeId", tournamentTypeId);
            }
            break;
      }
   }

   public Object getParam(String key) {
      // Returns null for a key that was never stored.
      return params2 != null ? params2.get(key) : null;
   }
}
