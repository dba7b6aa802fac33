/*
 * Wraps a timed bonus type id as an Integer under the TimedBonusTypeId key.
 */
package alnovio;

public class TimedBonusTypeParameter extends RequestParameter {

    public TimedBonusTypeParameter(int bonusTypeId) {
        this.value = Integer.valueOf(bonusTypeId);
    }

    @Override
    public String getKey() {
        return "TimedBonusTypeId";
    }

}
