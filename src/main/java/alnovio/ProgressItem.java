/*
 * Tracks one named unit of work as a current/total pair and reports it scaled by its weight.
 */
package alnovio;

public class ProgressItem
{
    private String name;
    private int current;
    private int total;
    private int weight;

    public ProgressItem(String name, int weight)
    {
        super();
        this.name = name;
        current = 0;
        total = 0;
        this.weight = weight;
    }

    /**
     * Accepts the new pair only if its weighted fraction is strictly higher, so progress never
     * moves back. With weight 10, 3 of 4 gives 7.5; a later 1 of 2 gives 5 and is rejected. A zero
     * total counts as 0.
     */
    public void update(int current, int total)
    {
        float currentPercentage = 0.0f;
        float newPercentage = 0.0f;
        // calculate current
        if (this.total != 0)
        {
            currentPercentage = ((float) this.current / this.total) * weight;
        }
        // calculate new
        if (total != 0)
        {
            newPercentage = ((float) current / total) * weight;
        }
        if (newPercentage > currentPercentage)
        {
            this.current = current;
            this.total = total;
        }
    }

    /** return progress scaled by the item's weight */
    public float getFraction()
    {
        if (total == 0)
            return 0;

        return (((float) current / total) * weight);
    }

    public String getName()
    {
        return name;
    }

    public int getWeight()
    {
        return weight;
    }

}
