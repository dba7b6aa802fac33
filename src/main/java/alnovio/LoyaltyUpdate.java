/*
 * Bundles a LoyaltyUpdateData profile, an Android Bitmap avatar, a level and a message string into
 * one SM_LOYALTY_UPDATE message. Values are set only by the constructor and read through getters,
 * and the Bitmap reference is kept as passed.
 */
package alnovio;

import android.graphics.Bitmap;

public class LoyaltyUpdate extends Message2 {
	private LoyaltyUpdateData profile;
	private Bitmap avatar;
	private int level;
	private String message;

	public LoyaltyUpdate(LoyaltyUpdateData profile, Bitmap avatar, int level, String message) {
		super();
		this.profile = profile;
		this.avatar = avatar;
		this.level = level;
		this.message = message;
	}

	public LoyaltyUpdateData getProfile() {
		return profile;
	}

	public int getLevel() {
		return level;
	}

	public Bitmap getAvatar() {
		return avatar;
	}

	public String getMessage() {
		return message;
	}

	@Override
	protected BillingEventType defaultType() {
		return ServiceMessage.SM_LOYALTY_UPDATE;
	}
}
