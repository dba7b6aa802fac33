/*
 * ORs every advertiser id and offer-wall id listed in the message into two bit masks, so each id
 * acts as a bit flag. hasAdvertiser then tests bits in the advertiser mask. The two arrays are
 * read from fixed key names. When an array is absent, its mask stays 0.
 */
package alnovio;

public class MarketingInfo
        extends Message2
{
    public int advertiserFlags;
    public int offerWallFlags;

    public MarketingInfo(ProtocolMessage message, String prefix) {
        advertiserFlags = 0;
        offerWallFlags = 0;
        int advertisers[] = message.getIntArray("MarketingAdvertiserInitialize", false);
        if(advertisers != null)
        {
            int items[] = advertisers;
            int count = items.length;
            for(int index = 0; index < count; index++)
            {
                int advertiser = items[index];
                addAdvertiser(advertiser);
            }

        }
        int offerWalls[] = message.getIntArray("MarketingProvidersOfferWalls", false);
        if(offerWalls != null)
        {
            int items[] = offerWalls;
            int count = items.length;
            for(int index = 0; index < count; index++)
            {
                int offerWall = items[index];
                addOfferWall(offerWall);
            }

        }
    }

    private void addAdvertiser(int advertiser)
    {
        // Ids 1 and 4 give a mask of 5. Adding the same id twice leaves the mask unchanged.
        advertiserFlags |= advertiser;
    }

    private void addOfferWall(int offerWall)
    {
        offerWallFlags |= offerWall;
    }

    public boolean hasAdvertiser(int advertiser)
    {
        // With a mask of 5, hasAdvertiser(4) gives 4 > 0, which is true, and hasAdvertiser(2)
        // gives 0, which is false. An argument with several bits is true if any of them is set.
        return (advertiserFlags & advertiser) > 0;
    }

    @Override
    public BillingEventType defaultType()
    {
        return ServerMessageType.MARKETING_ACCOUNT_INFO;
    }

}
