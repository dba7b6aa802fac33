/*
 * Builds an account snapshot from a protocol message, reading each field under one shared key
 * prefix. Fields read without a default value are expected in the message, and the rest fall back
 * to the defaults given. A nested achievement is created through the app's data factory only when
 * its URL key is present. The third-party id list answers membership queries, and a subset of the
 * fields can be packed into an Android broadcast Intent.
 */
package alnovio;

import android.content.Intent;

public class AccountInfo extends Message2
{
	public final String accountId;
    public String name;
    public String imageUrl;
    public long balance;
    public int diamondsBalance;
    public int rankValue;
    public String registrationProcess;
    public AchievementInfo lastAchievement;
    public long experience;
    public long totalExperience;
    public long periodicExperience;
    public long lowerExperienceLevel;
    public long upperExperienceLevel;
    public int position;
    public final boolean justRegistered;
    public final boolean existingAccount;
    public int onlineFriendsCount;

    public int newConversations;
    public int newPromotionsCount;
    private int[] thirdParties;

    public AccountInfo(ProtocolMessage message, String prefix) {
    	accountId = message.getString(prefix + "AccountId", true);
        name = message.getString(prefix + "Name", true);
        imageUrl = message.getString(prefix + "ImageUrl", true);
        balance = message.getLong(prefix + "Balance", true);
        diamondsBalance = message.getInt(prefix + "DiamondsBalance", true);
        rankValue = message.getInt(prefix + "RankValue", true);
        // A missing key gives an empty string here.
        registrationProcess = message.getString(prefix + "RegistrationProccess", false, "");
        // The achievement is only built when its Url key exists, otherwise lastAchievement stays
        // null. The nested prefix ends in a dot because AchievementInfo appends its key names
        // directly.
        if(message.containsKey(prefix + "LastAchievement" + '.' + "Url"))
            lastAchievement = AppFactoryRegistry.getInstance().getDataFactory().createAchievementInfo(message, prefix + "LastAchievement.");
        experience = message.getLong(prefix + "Experience", true);
        // experience is the fallback, so it must already be read before this line. A message with
        // Experience 500 and no TotalExperience gives totalExperience 500.
        totalExperience = message.getLong(prefix + "TotalExperience", false, experience);
        periodicExperience = message.getLong(prefix + "PeriodicExperience", false, 0L);
        lowerExperienceLevel = message.getLong(prefix + "LowerExperienceLevel", true);
        upperExperienceLevel = message.getLong(prefix + "UpperExperienceLevel", true);
        // -1 marks that the message carried no position.
        position = message.getInt(prefix + "Position", false, -1);
        justRegistered = message.getBoolean(prefix + "JustRegistered", false, false);
        existingAccount = message.getBoolean(prefix + "ExistingAccount", false, false);
        onlineFriendsCount = message.getInt(prefix + "OnlineFriendsCount", false, 0);
        newConversations = message.getInt(prefix + "NewConversations", false, 0);
        newPromotionsCount = message.getInt(prefix + "NewPromotionsCount", false, 0);
        // The array may be null; hasThirdParty copes with that, but callers of getThirdParties
        // must check it themselves.
        thirdParties = message.getIntArray(prefix + "HasThirdParties", false);
    }

    @Override

    public BillingEventType defaultType()
    {
        return ServerMessageType.ACCOUNT_INFO;
    }

    /**
     * Does a linear scan and returns false for a null or empty list. With thirdParties {3, 7},
     * party 7 returns true and party 5 returns false.
     */
    public boolean hasThirdParty(int party)
    {
        if(this.thirdParties != null && this.thirdParties.length != 0) {
            for(int i=0; i<this.thirdParties.length; i++)
                if(this.thirdParties[i] == party)
                    return true;

        }
        return false;
    }

    /**
     * Returns the internal array itself, so a caller that changes it also changes what
     * hasThirdParty sees.
     */
    public int[] getThirdParties()
    {
        return this.thirdParties;
    }

    /**
     * Only the id, both balances, rank and image URL go into the Intent. Receivers match it by
     * this action string, and they read the values under these extra keys.
     */
    public Intent toIntent() {
        Intent intent = new Intent("com.telletia.widget.UpdateAccountInfo");
        intent.putExtra("AccountId", accountId);
        intent.putExtra("Balance", balance);
        intent.putExtra("DiamondsBalance", diamondsBalance);
        intent.putExtra("Rank", rankValue);
        intent.putExtra("ImageUrl", imageUrl);
        return intent;
    }
}
