/*
 * Request parameter that joins invitees, each followed by a comma: ["a","b"] gives "a,b,". A null
 * or empty list leaves the value unset.
 */
package alnovio;

import java.util.List;

public class ThirdPartyInviteesAttribute extends RequestParameter
{
	public ThirdPartyInviteesAttribute( List<String> invitees )
	{
		super();

		if (invitees != null && invitees.size() > 0)
		{
			StringBuffer sb = new StringBuffer( 100 );
			for (String ee : invitees)
			{
				sb.append( ee );
				sb.append( "," );
			}

			this.value = sb.toString();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see alnovio.RequestParameter#getKey()
	 */
	@Override
	public String getKey()
	{
		return "ThirdPartyInvitees";
	}

}
