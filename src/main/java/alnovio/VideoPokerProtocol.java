/*
 * Registers the video-poker message factories with the factory registry and supplies
 * VideoPokerFactory as its data factory. Builders that make a single item are wrapped in
 * ElementFactoryWrapper. GAME_UPDATE, UPDATE_PLAYER_CARDS and TABLE_DATA instead get list or table
 * factories that can add several items. GameUpdateFactory asks the registry instance for factories
 * of the action types it doesn't build itself.
 */
package alnovio;

public class VideoPokerProtocol extends AppFactoryRegistry
{
    @Override
    protected void createFactories()
    {
      registerFactory(MessageType.BET_OPTIONS, new ElementFactoryWrapper(new BetOptionsFactory(this)));
      registerFactory(MessageType.DOUBLE_CARDS, new ElementFactoryWrapper(new DoubleCardsFactory(this)));
      registerFactory(MessageType.END_GAME, new ElementFactoryWrapper(new EndGameFactory(this)));
      registerFactory(MessageType.END_ROUND, new ElementFactoryWrapper(new EndRoundFactory(this)));
      registerFactory(MessageType.GAME_POPUP, new ElementFactoryWrapper(new GamePopupFactory(this)));
      registerFactory(MessageType.GAME_UPDATE, new GameUpdateFactory());
      registerFactory(MessageType.UPDATE_PLAYER_CARDS, new UpdatePlayerCardsFactory());
      registerFactory(MessageType.LAST_ACTION, new ElementFactoryWrapper(new LastActionFactory(this)));
      registerFactory(MessageType.PLAYER_DATA, new ElementFactoryWrapper(new PlayerDataFactory(this)));
      registerFactory(MessageType.UPDATE_PLAYER_BET, new ElementFactoryWrapper(new UpdatePlayerBetFactory(this)));
      registerFactory(MessageType.LIST_COIN_VALUES, new ElementFactoryWrapper(new ListCoinValuesFactory(this)));
      registerFactory(MessageType.TABLE_DATA, new TableDataFactory());
    }

    @Override
    protected MessageFactory createDataFactory()
    {
      return new VideoPokerFactory();
    }
}
