package alnovio;

/**
 * Represents a buddy Id request parameter.
 */
public class BuddyIdAttribute extends RequestParameter
{
	/**
	 * The id is stored unchanged as the value of the BuddyId parameter.
	 */
	public BuddyIdAttribute( String id )
	{
		value = id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see alnovio.RequestParameter#getKey()
	 */
	@Override
	public String getKey()
	{
		return "BuddyId";
	}
}
