/*
 * Reads the respin cost and an optional list of respin steps from the message under the parent
 * prefix.
 */
package alnovio;

public class RespinInfo extends Message2
{
    public long respinCost;
    
    public RespinStep[] steps;
    
    public RespinInfo(ProtocolMessage message, String parentPrefix)
    {
        respinCost = message.getLong(parentPrefix + "RespinCost", true);
        parseSteps(message, parentPrefix);
    }

    protected void parseSteps(ProtocolMessage message, String parentPrefix){
    	String prefix = parentPrefix + "Steps.";
    	int count = message.getInt(prefix + "~Count", false, 0);
    	if (count > 0) {
    		steps = new RespinStep[count];
    		for (int i=0; i<count; i++){
    			// With prefix "", the count is read from Steps.~Count and step 1 from keys under
    			// Steps1.; a zero or absent count leaves steps null.
    			steps[i] = new RespinStep(message, parentPrefix + "Steps" + i + ".");
    		}
    	}
    }
    
    @Override protected BillingEventType defaultType(){return null;}
   
}
