/*
 * Holds the current account's login data and mirrors each setter's value in LocalDataStore under a
 * fixed key. The key is removed when the value is null or, for the method, negative. The login
 * method, -1 when unset, decides which fields count in getDetailsStatus and which extras
 * buildUpdateIntent adds. Guest credentials can be written once, and only passing two nulls clears
 * them. assignLoginMethod changes only the field, while setLoginMethod also persists it.
 */
package alnovio;

import android.content.Intent;

public class LoginDetails
{

	private static final String TAG;
	private String accountId;
	private String fbUid;
	private String gpUid;
	private String guestAccountId;
	private String guestSignature;
	private String loginName;
	private int loginMethod;
	private String password;
	private String signature;

	public LoginDetails()
	{
		// -1 marks no login method: buildUpdateIntent then returns null and getDetailsStatus gives
		// NONE.
		loginMethod = -1;
	}

	/**
	 * Methods per the log strings: 0 regular, 1 Facebook, 2 guest, 3 Google Plus. Incomplete
	 * regular or guest data gives NONE; Facebook or Google Plus data gives EXIST_NOT_VALID. Other
	 * values, including -1, give NONE.
	 */
	private LoginDetailsStatus computeDetailsStatus(int i)
	{
		AppLog.warnTagged(TAG, new Object[] {
			"getDetailsStatus()"
		});
		switch (i)
		{
		case 0:
			AppLog.warnTagged(TAG, new Object[] {
				">>> loginMethod=LOGIN_METHOD_REGULAR"
			});
			// Name and password must both be non-empty; for example, a name with an empty password
			// falls through to NONE.
			if (getLoginName() != null && getLoginName().length() > 0 && getPassword() != null && getPassword().length() > 0)
			{
				AppLog.warnTagged(TAG, new Object[] {
					">>>>> LoginDetailsStatus=EXIST_VALID"
				});
				return LoginDetailsStatus.EXIST_VALID;
			}
			AppLog.warnTagged(TAG, new Object[] {
				">>>>> LoginDetailsStatus=NONE"
			});
			break;

		case 1:
			AppLog.warnTagged(TAG, new Object[] {
				">>> loginMethod=LOGIN_METHOD_FACEBOOK"
			});
			// Facebook needs a stored uid and a connection reported by
			// AccountManager2.isConnectedToLoginMethod(1).
			if (getFbUid() != null && AccountManager2.isConnectedToLoginMethod(1))
			{
				AppLog.warnTagged(TAG, new Object[] {
					">>>>> LoginDetailsStatus=EXIST_VALID"
				});
				return LoginDetailsStatus.EXIST_VALID;
			}
			AppLog.warnTagged(TAG, new Object[] {
				">>>>> LoginDetailsStatus=EXIST_NOT_VALID"
			});
			return LoginDetailsStatus.EXIST_NOT_VALID;

		case 2:
			AppLog.warnTagged(TAG, new Object[] {
				">>> loginMethod=LOGIN_METHOD_GUEST"
			});
			// Guest validity checks signature and accountId, not the guestSignature and
			// guestAccountId fields that setGuestCredentials fills.
			if (getSignature() != null && getAccountId() != null)
			{
				AppLog.warnTagged(TAG, new Object[] {
					">>>>> LoginDetailsStatus=EXIST_VALID"
				});
				return LoginDetailsStatus.EXIST_VALID;
			}
			AppLog.warnTagged(TAG, new Object[] {
				">>>>> LoginDetailsStatus=NONE"
			});
			break;

		case 3:
			AppLog.warnTagged(TAG, new Object[] {
				">>> loginMethod=LOGIN_METHOD_GOOGLE_PLUS"
			});
			// Uses the same rule as Facebook but logs no resulting status.
			if (AccountManager2.isConnectedToLoginMethod(3) && getGpUid() != null)
				return LoginDetailsStatus.EXIST_VALID;
			else
				return LoginDetailsStatus.EXIST_NOT_VALID;

		default:
			break;
		}
		return LoginDetailsStatus.NONE;
	}

	/**
	 * Nothing is written to LocalDataStore here, unlike setLoginMethod.
	 */
	public void assignLoginMethod(int i)
	{
		loginMethod = i;
	}

	public Intent buildUpdateIntent()
	{
		Intent intent;
		if (loginMethod == -1)
		{
			intent = null;
		}
		else
		{
			// Account id and method are always added, and accountId may be null at this point.
			intent = new Intent("com.telletia.widget.UpdateLoginDetailes");
			intent.putExtra("Account id", accountId);
			intent.putExtra("Login method", loginMethod);
			switch (loginMethod)
			{
			case 1:
				if (fbUid != null)
					intent.putExtra("FB uid", fbUid);
				break;

			case 3:
				if (gpUid != null)
					intent.putExtra("GP uid", gpUid);
				break;

			default:
				break;
			}
			if (loginName != null)
				intent.putExtra("Login name", loginName);
			// The signature goes under the "Guest Signature" extra for every method, not only the
			// guest method.
			if (signature != null)
				intent.putExtra("Guest Signature", signature);
		}
		return intent;
	}

	public void clearLoginDetails(int i)
	{
		// Only the Facebook (1) and Google Plus (3) uids are cleared; any other value just logs.
		switch (i)
		{
		case 1:
			setFbUid(null);
			break;

		case 3:
			setGpUid(null);
			break;

		default:
			AppLog.logTagged(TAG, new Object[] {
				"unknown login method"
			});
			break;
		}
		// Account id and signature are also cleared, in storage too, when i is the current method,
		// for example clearLoginDetails(1) while logged in through Facebook. The method itself
		// stays set.
		if (getLoginMethod() == i)
		{
			setAccountId(null);
			setSignature(null);
		}
	}

	public String getAccountId()
	{
		return accountId;
	}

	public LoginDetailsStatus getDetailsStatus()
	{
		return computeDetailsStatus(getLoginMethod());
	}

	public String getFbUid()
	{
		return fbUid;
	}

	public String getGpUid()
	{
		return gpUid;
	}

	public String getGuestAccountId()
	{
		return guestAccountId;
	}

	public String getGuestSignature()
	{
		return guestSignature;
	}

	public int getLoginMethod()
	{
		return loginMethod;
	}

	public String getLoginName()
	{
		return loginName;
	}

	public String getPassword()
	{
		return password;
	}

	public String getSignature()
	{
		return signature;
	}

	public void setAccountId(String s)
	{
		accountId = s;
		// Null removes the stored key; any other value, including an empty string, is written
		// through putOrUpdateString.
		if (s == null)
			LocalDataStore.INSTANCE.remove("Account id");
		else
			LocalDataStore.INSTANCE.putOrUpdateString("Account id", s);
	}

	public boolean setGuestCredentials(String s, String s1)
	{
		// Both values must be non-null and no guest credentials may already be held, so a second
		// call with new values changes nothing and returns false.
		if (s != null && s1 != null && guestAccountId == null && guestSignature == null)
		{
			guestAccountId = s;
			LocalDataStore.INSTANCE.putOrUpdateString("Guest Account id", s);
			guestSignature = s1;
			LocalDataStore.INSTANCE.putOrUpdateString("Guest Signature", s1);
			return true;
		}
		// Two nulls clear both fields and their stored keys; any other mix, such as one null,
		// changes nothing. Both paths return false.
		if (s == null && s1 == null)
		{
			LocalDataStore.INSTANCE.remove("Guest Account id");
			guestAccountId = null;
			LocalDataStore.INSTANCE.remove("Guest Signature");
			guestSignature = null;
		}
		return false;
	}

	private void setFbUid(String s)
	{
		fbUid = s;
		if (s == null)
			LocalDataStore.INSTANCE.remove("FB uid");
		else
			LocalDataStore.INSTANCE.putOrUpdateString("FB uid", s);
	}

	private void setGpUid(String s)
	{
		gpUid = s;
		if (s == null)
			LocalDataStore.INSTANCE.remove("GP uid");
		else
			LocalDataStore.INSTANCE.putOrUpdateString("GP uid", s);
	}

	public void setLoginMethod(int i)
	{
		assignLoginMethod(i);
		// A negative method removes the stored key; any other is stored as decimal text, so 3
		// becomes "3".
		if (i < 0)
			LocalDataStore.INSTANCE.remove("Login method");
		else
			LocalDataStore.INSTANCE.putOrUpdateString("Login method", Integer.toString(i));
	}

	public void setLoginName(String s)
	{
		loginName = s;
		if (s == null)
			LocalDataStore.INSTANCE.remove("Login name");
		else
			LocalDataStore.INSTANCE.putOrUpdateString("Login name", s);
	}

	public void setPassword(String s)
	{
		password = s;
		if (s == null)
			LocalDataStore.INSTANCE.remove("Password");
		else
			LocalDataStore.INSTANCE.putOrUpdateString("Password", s);
	}

	public void setSignature(String s)
	{
		signature = s;
		if (s == null)
			LocalDataStore.INSTANCE.remove("Signature");
		else
			LocalDataStore.INSTANCE.putOrUpdateString("Signature", s);
	}

	public void setUid(int i, String s)
	{
		// Only methods 1 and 3 have uids; any other value is logged and changes nothing.
		switch (i)
		{
		default:
			AppLog.logTagged(TAG, new Object[] {
				"LoginMethod is not supported!!"
			});
			return;

		case 1:
			setFbUid(s);
			return;

		case 3:
			setGpUid(s);
			break;
		}
	}

	static 
	{
		TAG = LoginDetails.class.getSimpleName();
	}
}
