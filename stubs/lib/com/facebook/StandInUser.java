// Part of the stand-in for the Facebook Android SDK 3.x (no SDK class of its own): the one local user
// the stand-in signs in, its friends, and the ids of the photos, posts and requests it makes.
package com.facebook;

public final class StandInUser {
	public static final String USER_ID = "100000000000001";
	public static final String USER_NAME = "Local Facebook User";
	public static final String[] FRIEND_IDS = { "100000000000002", "100000000000003" };

	/** The number of the last object made. */
	private static int lastObject;

	private StandInUser() {
	}

	/** A new object id of the user's: "<user id>_<number>", as the Graph API names posts. */
	public static synchronized String nextObjectId() {
		return USER_ID + "_" + (++lastObject);
	}
}
