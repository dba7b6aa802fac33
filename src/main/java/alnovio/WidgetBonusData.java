/*
 * Parses widget bonus settings from a ProtocolMessage under a key prefix given by the caller. The
 * constructor reads the fields, logs them and then validates them, throwing ProtocolException on
 * bad values. The getters return the stored values unchanged.
 */
package alnovio;

import com.telletia.slotmachines.widget.SlotCityWidget;

public class WidgetBonusData extends Message2 {
    private long nextTime;
    private int bonus;
    private int frequency;
    private int port;
    private long totalSecondsForBonus;

    public WidgetBonusData(ProtocolMessage message, String prefix) throws ProtocolException {
        // Each key is the prefix plus a name, so the "WidgetSettings." prefix passed by WidgetData
        // makes this read "WidgetSettings.Next".
        nextTime = message.getLong(prefix + "Next", true);
        bonus = message.getInt(prefix + "Bonus", true);
        frequency = message.getInt(prefix + "Frequency", true);
        // Port is the only optional field here and is -1 when absent.
        port = message.getInt(prefix + "Port", false, -1);
        totalSecondsForBonus = message.getLong(prefix + "TotalSecondsForBonus", true);
        AppLog.warnTagged(SlotCityWidget.TAG, new Object[]{"Received widget settings: Next =", nextTime, ", Bonus =", bonus, ", Frequency = ", frequency, ", Port =", port});
        // Validation runs after logging, so rejected values still appear in the log;
        // totalSecondsForBonus is not checked.
        validate(nextTime, bonus, frequency);
    }

    private void validate(long time, int bon, int freq) throws ProtocolException {
        // Zero passes; only negative values throw, for example a frequency of -1.
        if(time < 0L || bon < 0 || freq < 0) {
            throw new ProtocolException("BonusData params error");
        }
    }

    public long getNextTime() {
        return nextTime;
    }

    public long getTotalSecondsForBonus() {
        return totalSecondsForBonus;
    }

    public int getBonus() {
        return bonus;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getPort() {
        return port;
    }

    @Override
    protected BillingEventType defaultType() {
        return null;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("widget bonus = " + bonus).append("\n");
        buf.append("next bonus = " + nextTime).append("\n");
        buf.append("update frequency = " + frequency).append("\n");
        buf.append("widget port = " + port).append("\n");
        buf.append("total bonus time = " + totalSecondsForBonus).append("\n");
        buf.append("----\n");
        return buf.toString();
    }
}
