package alnovio;

/**
 * The slot application's factory registry, returned by SlotMachinesApplication.createUiFactory
 * (the video poker one is VideoPokerProtocol). Besides the common handlers of MessageRegistry it
 * maps the slot replies and the game and tournament actions to the data classes that read them.
 * Its data factory builds SlotMachineConfig game settings and TableDataMessage table details.
 */
public class ButtonFactory extends VideoPokerProtocol {

	/**
	 * Only valid while the slot application is the running one.
	 */
	public static ButtonFactory getInstance() {
		return (ButtonFactory) AppFactoryRegistry.getInstance();
	}

	@Override
	protected void createFactories() {
		// The video poker replies first: the slot application hosts video poker too.
		super.createFactories();
		// The login reply also carries the timed bonus's MiniGameData for the app settings.
		registerFactory(ServerMessageType.LOGIN_INFO, new MiniGameDataHandler());
		// Replies to requests, read from the message root (or the list prefix).
		registerFactory(ServerCommand.LIST_SLOTS, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new SlotListResponse(message, prefix);
			}
		}));
		registerFactory(ServerCommand.LIST_TOURNAMENTS, new ElementFactoryWrapper(new ListTournamentsFactory(this)));
		registerFactory(ServerCommand.LIST_TOURNAMENTS_UPDATES, new ElementFactoryWrapper(new TournamentUpdatesFactory(this)));
		registerFactory(ServerCommand.SINGLE_TOURNAMENT, new ElementFactoryWrapper(new SingleTournamentFactory(this)));
		registerFactory(ServerCommand.LIST_TOURNAMENTS_HISTORY, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				// Read under "Tournament", as the lobby lists are; the prefix argument is ignored.
				return new TournamentHistoryResponse(message, "Tournament");
			}
		}));
		registerFactory(ServerCommand.START_WOF_MINI_GAME, new ElementFactoryWrapper(new WofMiniGameFactory(this)));
		registerFactory(ServerCommand.PLAY_MINI_GAME, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new GameRound(message, prefix, ServerCommand.PLAY_MINI_GAME);
			}
		}));
		registerFactory(ServerCommand.CHECK_WOF_DATA, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				// The timed bonus's time left, read under "MiniGameData." as the widget's MiniGame reply is.
				return new TimeLeftResponse(message, "MiniGameData");
			}
		}));
		registerFactory(ServerCommand.LIST_GIFTS_TYPES, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new GiftsTypesResponse(message, prefix);
			}
		}));
		registerFactory(ServerCommand.LIST_MULTIPLE_PROMOTIONS_CODE, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new PromotionCodeStatus(message, prefix);
			}
		}));
		registerFactory(ServerCommand.PLAYER_INFO, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new PlayerInfo(message, prefix);
			}
		}));
		registerFactory(ServerCommand.ASSET_REGISTRATION, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				// The Slot of Fame registration's answer: its type is all the screens read.
				return new TypedMessage2(message, prefix, ServerCommand.ASSET_REGISTRATION);
			}
		}));
		registerFactory(ServerCommand.WIDGET_DATA, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new WidgetData(message, prefix);
			}
		}));

		// Game actions, found by ActionListFactory under "Actions<i>." of TableInfo and
		// GameUpdate.
		registerFactory(ServerCommand.END_GAME, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new SpinResponse(message, prefix);
			}
		}));
		registerFactory(ServerCommand.UPDATE_PLAYER_BETS, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new PlayerBetsUpdate(message, prefix);
			}
		}));
		registerFactory(ServerCommand.UPDATE_PLAYER_GAME_DATA, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new PlayerGameData(message, prefix);
			}
		}));
		registerFactory(ServerCommand.UPDATE_PLAYER_EXPERIENCE, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new ExperienceUpdate(message, prefix);
			}
		}));
		registerFactory(ServerCommand.BANNER, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new BannerData(message, prefix);
			}
		}));
		registerFactory(ServerCommand.GAME_POPUP, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				// A server popup that the slot game shows between spins.
				IdentifiedEntry popup = new IdentifiedEntry(message, prefix);
				popup.setType(ServerCommand.GAME_POPUP);
				return popup;
			}
		}));

		// Tournament pushes: a TournamentUpdate carries "TournamentActions<i>." actions.
		registerFactory(ServerCommand.TOURNAMENT_UPDATE, new TournamentActionsParser());
		registerFactory(ServerCommand.POSITIONS_UPDATE, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new PositionsUpdate(message, prefix);
			}
		}));
		registerFactory(ServerCommand.TOP_PLAYERS_UPDATE, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new TopPlayersResponse(message, prefix);
			}
		}));
		registerFactory(ServerCommand.TOURNAMENT_INFO_UPDATE, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new TournamentInfo(message, prefix);
			}
		}));
		registerFactory(ServerCommand.TOURNAMENT_END, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new TournamentEndResponse(message, prefix);
			}
		}));
	}

	@Override
	protected MessageFactory createDataFactory() {
		return new MessageFactory() {
			@Override
			public GameSettings createGameSettings(ProtocolMessage message, String listName) throws ProtocolException {
				return new SlotMachineConfig(message, listName);
			}

			@Override
			public TableData createMessageDetails(ProtocolMessage message, String listName) {
				return new TableDataMessage(message, listName);
			}

			/** The slot menu's actions (EnterVideoPoker, Leaderboard...) are read by MenuActionFactory. */
			@Override
			protected GameAction createDefaultAction(ProtocolMessage message, String listName) {
				return new MenuActionFactory(message, listName);
			}

			/** So are the slot kinds the app builds itself (the guest popup's UpgradeToFBAccount). */
			@Override
			public GameAction createAction(Enum<?> type, int index) {
				return type instanceof ActionKind ? new MenuActionFactory(type, index) : super.createAction(type, index);
			}

			/** The slot opening reads the account's age gate flag. */
			@Override
			public AccountInfo createBalance(ProtocolMessage message, String listName) {
				return new AgeGatedSettings(message, listName);
			}

			/** The slot daily bonus screen reads the days of the consecutive run too. */
			@Override
			public DailyBonuses createReward(ProtocolMessage message, String listName) {
				return new DailyBonusData(message, listName);
			}

			/** The slot router (ScreenRouter.configureScreen) reads a screen link's extras from ActionParams. */
			@Override
			public ScreenData createScreenData(ProtocolMessage message, String listName) {
				return new ActionParams(message, listName);
			}

			/** A pushed tournament popup (type 902, OfferPopupDialog) reads the player's place and win too. */
			@Override
			public ServerPopup createResponseBase(ProtocolMessage message, String listName) {
				return message.getInt(listName + "Type", true) == 902 ? new TournamentPopup(message, listName)
						: super.createResponseBase(message, listName);
			}
		};
	}

	/**
	 * The data factory under the names its callers give it: buttons, actions and popups are
	 * built by it.
	 */
	public MessageFactory getElementParser() {
		return getDataFactory();
	}

	public MessageFactory getActionParser() {
		return getDataFactory();
	}

	public MessageFactory getPopupButtons() {
		return getDataFactory();
	}

	public MessageFactory getBuilder() {
		return getDataFactory();
	}

	public MessageFactory builder() {
		return getDataFactory();
	}

	public MessageFactory getDefaultStyle() {
		return getDataFactory();
	}
}
