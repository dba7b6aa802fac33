/*
 * Holds one boost level's label, enabled flag, optional discount and an ordered list of payment
 * options, which callers fill through addItem after construction.
 */
package alnovio;

import com.telletia.slotmachines.activities.payments.SlotMachinesBuyBoostsActivity;

import java.util.ArrayList;

public class BoostPackage {
    public boolean enabled;
    public String label;
    public int level = -1;
    final SlotMachinesBuyBoostsActivity activity;
    public ArrayList<PaymentOption> items;
    /**
     * Stays -1 unless the five-argument constructor supplies a discount.
     */
    public int discount = -1;

    public BoostPackage(SlotMachinesBuyBoostsActivity arg1, int arg2, String arg3, boolean arg4) {

        this.activity = arg1;
        this.level = arg2;
        this.label = arg3;
        this.enabled = arg4;
        // Both constructors start with an empty list, so addItem never meets null.
        this.items = new ArrayList<>();

    }

    public BoostPackage(SlotMachinesBuyBoostsActivity arg1, int arg2, String arg3, boolean arg4, int arg5) {

        this.activity = arg1;
        this.level = arg2;
        this.label = arg3;
        this.enabled = arg4;
        this.discount = arg5;
        this.items = new ArrayList<>();
    }

    public void addItem(PaymentOption arg2) {
        this.items.add(arg2);
    }
}
