// Stand-in for the Facebook Android SDK 3.x GraphUser: the signed-in user's Graph object.
package com.facebook.model;

public interface GraphUser {
	String getId();
}
