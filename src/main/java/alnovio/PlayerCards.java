/*
 * Manages a row of five VideoCards, laid out side by side, and maps incoming card data onto them.
 * applyCardSpecs and resetCards turn each spec's cardState into a card state. A double-up round
 * shows the dealer's card in slot 0 and hidden cards in slots 1 to 4. While a round is active,
 * card-finished events and a short flip timer move round.state from SELECT_CARD to SHOW_ALL_CARDS
 * to SET_ALPHA, and finishRound then clears the round. getCard reads children by index, so slot
 * numbers depend on the order in layoutChildren.
 */
package alnovio;

/**
 * Creates several {@link VideoCard}s and manages them.
 *
 */
public class PlayerCards extends ClippedGroup implements FragmentEventListener {

    private VideoCard[] cards;
    private VideoPokerTableScreen owner;
    /**
     * Keeps the last specs for resetCards; setRound clears it.
     */
    private CardData[] cardSpecs;
    /**
     * Non-null only while a double-up round runs.
     */
    private DoubleCardsData round;
    private RepeatingTimer flipTimer;

    public PlayerCards(VideoPokerTableScreen owner) {
        super(owner.getStageView());
        enabled = true;

        setDispatcherName("PlayerCards");

        this.owner = owner;
        flipTimer = new RepeatingTimer(owner.getStageView());
        // A single 100 ms loop, restarted for each round step.
        flipTimer.configure(100, 1);
        flipTimer.setDispatcherName("DelayTimerFlip");
        flipTimer.addEventListener(ViewEventType.FINISHED, this);

        int cardCount = 5;
        cards = new VideoCard[cardCount];

        for (int i = 0; i < cards.length; i++) {
            cards[i] = new VideoCard(owner);
            cards[i].addEventListener(ViewEventType.FINISHED, this);
        }

        // The group is exactly five card widths wide.
        setSize(cards[0].getScaledWidth() * cardCount, cards[0].getScaledHeight());
    }

    @Override
    public void layoutChildren() {
        // Children are added in array order, so child index i is cards[i] for getCard.
        for (int i = 0; i < 5; i++) {
            addChild(cards[i]);
        }
    }

    @Override
    public void layout(ScreenResolution res) {
        float widthFactor = 0, paddingFactor = 0;

        LayoutAlgorithmImpl algo = new LayoutAlgorithmImpl(Orientation.HORIZONTAL);

        // widthFactor is the share of stage width the row fills. paddingFactor is a vertical
        // offset as a share of the parent's height. For LARGE on a 1280-wide stage with a 720-high
        // parent: 1216 px wide, offset 57.6 px.
        switch (res) {
        case SMALL:
            widthFactor = 0.95f;
            paddingFactor = -0.1f;
            break;

        case MEDIUM:
            widthFactor = 0.95f;
            paddingFactor = -0.1f;
            break;

        case LARGE:
            widthFactor = 0.95f;
            paddingFactor = 0.08f;
            break;

        case X_LARGE:
            widthFactor = 0.92f;
            paddingFactor = 0.1f;
            break;

        case XX_LARGE:
            widthFactor = 0.92f;
            paddingFactor = 0.1f;
            break;

        case WUXGA:
            widthFactor = 0.92f;
            paddingFactor = 0.1f;
            break;

        case WQXGA:
            widthFactor = 0.92f;
            paddingFactor = 0.08f;
            break;            
        
        }

        algo.fixedWidth = widthFactor * owner.getStageView().getStageWidth();
        accept(algo);

        setAlignment(0, paddingFactor * parent.getScaledHeight(), HAlign.CENTER, VAlign.CENTER);
    }

    public VideoCard getCard(int index) {
        return (VideoCard) super.getChild(index);
    }

    String releaseCache() {
        StringBuilder sb = new StringBuilder();
        VideoCard card;

        // Cards not in value 101 are reset face-down and their indexes collected. If cards 0, 2
        // and 4 qualify, the result is "0,2,4". If none do, it returns null.
        for (int i = 0; i < 5; i++) {
            card = getCard(i);

            if (card.getCardValue() != 101) {
                card.updateState(-1, 0, true);
                sb.append(i + ",");
            } else {
                card.setCardSize(0);
            }
        }

        String encodedString = null;

        if (sb.length() > 0) {
            // Drops the trailing comma.
            sb.deleteCharAt(sb.length() - 1);
            encodedString = sb.toString();
        }

        return encodedString;
    }

    boolean applyCardSpecs(CardData[] cardSpecs, boolean animate) {
        this.cardSpecs = cardSpecs;
        boolean success = false;

        for (int i = 0; i < cardSpecs.length; i++) {
            VideoCard card = getCard(i);

            // Maps cardState 0 to 1, 1 to 100, 2 to 101 and 3 to 0. Any other value leaves the
            // card as it is. Each spec index must be a valid card, 0 to 4.
            switch (cardSpecs[i].cardState) {
            case 0:
                // The call comes before || success, so every card is updated even after one has
                // already returned true.
                success = card.updateState(cardSpecs[i].cardId, 1, animate) || success;
                break;

            case 1:
                success = card.updateState(cardSpecs[i].cardId, 100, animate) || success;
                break;

            case 2:
                success = card.updateState(cardSpecs[i].cardId, 101, animate) || success;
                break;

            case 3:
                success = card.updateState(cardSpecs[i].cardId, 0, animate) || success;
                break;
            }
        }

        return success;
    }

    @Override
    public void onEvent(Event e) {
        switch (e.getMacroType2()) {
        case 5:
            handleCardEvent((ViewEvent) e);
            break;
        }
    }

    private void handleCardEvent(ViewEvent e) {
        String tag = e.getTarget().getKey();

        switch (e.getType11()) {
        case FINISHED:
            // A card finishing advances the round only while one exists. The flip timer finishing
            // runs finishRound.
            if (tag.equals("VideoCard")) {
                if (round != null) {
                    showNextState();
                }
            } else if (tag.equals("DelayTimerFlip")) {
                finishRound();
            }
            break;
        }
    }

    public boolean updateAllCards(boolean animate) {
        boolean success = false;

        for (int i = 0; i < 5; i++) {
            // Same call-first order, so all five cards are updated.
            success = getCard(i).updateState(-1, 0, animate) || success;
        }

        return success;
    }

    public void selectFlippedCards() {
        VideoCard card;

        // A round must be set. Pending cards 1 to 4 show round.selectedCard and the others get
        // size 0.
        for (int i = 1; i < 5; i++) {
            card = getCard(i);

            if (card.pendingAction) {
                card.updateState(round.selectedCard, 0, true);
                round.state = DoubleCardsState.SELECT_CARD;
            } else {
                card.setCardSize(0);
            }
        }
    }

    public void setRound(DoubleCardsData round) {
        cardSpecs = null;
        this.round = round;

        VideoCard card = getCard(0);
        // The dealer card is shown animated in state 103. The other four go to 102 with no card
        // id.
        card.updateState(round.dealerCard, 103, true);

        for (int i = 1; i < 5; i++) {
            getCard(i).updateState(-1, 102, false);
        }

    }

    private void showNextState() {
        switch (round.state) {
        case SELECT_CARD:
            // Each finished animation moves one step and restarts the 100 ms timer. SET_ALPHA does
            // not advance further here.
            round.state = DoubleCardsState.SHOW_ALL_CARDS;
            flipTimer.restart();
            break;
        case SHOW_ALL_CARDS:
            round.state = DoubleCardsState.SET_ALPHA;
            flipTimer.restart();
            break;

        case SET_ALPHA:
            break;

        default:
            break;
        }
    }

    private void finishRound() {
        if (round == null) {
            return;
        }
        VideoCard card;
        switch (round.state) {
        case SELECT_CARD:
            break;
        case SHOW_ALL_CARDS:
            int j = 0;
            // Only cards still in state -1 take a value, drawn from playerCards in order, so j
            // counts just those cards.
            for (int i = 1; i < 5; i++) {
                card = getCard(i);
                if (card.getState() == -1) {
                    card.updateState(round.playerCards[j++], 0, true);
                }
            }
            break;

        case SET_ALPHA:
            for (int i = 1; i < 5; i++) {
                card = getCard(i);
                card.setCardSize(0);
                // Pending cards lose their flag and keep size 0; the rest get size 1. Clearing
                // round ends the round and stops further steps.
                if (card.pendingAction) {
                    card.pendingAction = false;
                } else {
                    card.setCardSize(1);
                }
            }
            round = null;
            break;

        default:
            break;
        }
    }

    public void resetCards() {
        // Runs only outside a round, and cardSpecs must cover all five cards.
        if (cardSpecs != null && round == null) {
            VideoCard card;
            for (int i = 0; i < cards.length; i++) {
                card = getCard(i);
                switch (cardSpecs[i].cardState) {
                case 0:
                    card.setCardSize(1);
                    break;

                case 1:
                    card.setCardSize(100);
                    break;

                case 2:
                    card.setCardSize(101);
                    break;

                case 3:
                    card.setCardSize(0);
                    break;
                }
            }
        }
    }
};
