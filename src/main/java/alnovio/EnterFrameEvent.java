/*
 * Event with macro type 13; getType casts the stored type to EventType, which throws for any other
 * enum.
 */
package alnovio;

public class EnterFrameEvent extends Event {
    @Override
    public Enum getType() {
        return getEventType();
    }

    public EnterFrameEvent(Enum<?> type) {
        super(type);
    }

    @Override
    public int getMacroType2() {
        return 13;
    }

    public EventType getEventType() {
        return (EventType) this.type;
    }
}
