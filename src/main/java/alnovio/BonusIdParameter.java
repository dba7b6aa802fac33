package alnovio;

public class BonusIdParameter extends RequestParameter {

    public BonusIdParameter(int bonusId) {
        // Stored boxed as Integer under the "BonusId" key.
        this.value = Integer.valueOf(bonusId);
    }

    @Override
    public String getKey() {
        return "BonusId";
    }

}
