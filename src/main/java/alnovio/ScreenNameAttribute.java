/*
 * Request parameter that sends the given screen name under the key "ScreenName".
 */
package alnovio;

public class ScreenNameAttribute extends RequestParameter
{	
	public ScreenNameAttribute(String screenName)
	{
		value = screenName;
	}
	
	@Override
	public String getKey()
	{
		return "ScreenName";
	}
}
