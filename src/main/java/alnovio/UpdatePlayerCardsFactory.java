/*
 * Turns one player-cards update into two batch items, first the cards and then the hand type, both
 * read from the same prefix.
 */
package alnovio;

import java.util.List;

public class UpdatePlayerCardsFactory extends ElementListFactory
{
  @Override
  public void addElements(List<BatchItem> elements, ProtocolMessage protocol, String prefix)
  {
    elements.add(new PlayerCardsData(protocol, prefix));
    elements.add(new HandTypeData(protocol, prefix));
  }

}
