/*
 * Checks how LoginDetails turns stored values into a LoginDetailsStatus for each login method.
 * Method 2 needs both an account id and a signature. Method 0 needs a non-empty name and password.
 * Methods 1 and 3 give EXIST_NOT_VALID without their uid, and an unknown method such as 7 stays
 * NONE. The tests also check what the setters and clearLoginDetails write to or remove from
 * LocalDataStore, and that guest credentials can be set only once until they are cleared with
 * nulls.
 */
package alnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stored login the start decides on: any status but NONE makes AccountManager2 log in with the stored method,
 * NONE makes it try the automatic guest registration.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDetailsTest {

	private LoginDetails details;

	@Before
	public void openStore() {
		LocalDataStore.INSTANCE.init("rpc");
		// A new LoginDetails is built after the store opens, so each test starts from its own
		// instance.
		details = new LoginDetails();
	}

	@Test
	public void nothingStoredMeansNone() {
		assertEquals(LoginDetailsStatus.NONE, details.getDetailsStatus());
		details.setLoginMethod(7);
		// A method number the status check does not know, such as 7, still gives NONE.
		assertEquals(LoginDetailsStatus.NONE, details.getDetailsStatus());
	}

	@Test
	public void guestNeedsBothAccountIdAndSignature() {
		details.setLoginMethod(2);
		details.setAccountId("11111111-2222-3333-4444-555555555555");
		assertEquals(LoginDetailsStatus.NONE, details.getDetailsStatus());
		details.setSignature("sig-1");
		assertEquals(LoginDetailsStatus.EXIST_VALID, details.getDetailsStatus());
		// The method is stored as its decimal text under "Login method", and the signature is
		// stored as given.
		assertEquals("2", LocalDataStore.INSTANCE.getString("Login method"));
		assertEquals("sig-1", LocalDataStore.INSTANCE.getString("Signature"));
	}

	@Test
	public void emailNeedsANonEmptyNameAndPassword() {
		details.setLoginMethod(0);
		details.setLoginName("a@b.com");
		details.setPassword("");
		// An empty password counts as missing, so the name alone is not enough.
		assertEquals(LoginDetailsStatus.NONE, details.getDetailsStatus());
		details.setPassword("pw");
		assertEquals(LoginDetailsStatus.EXIST_VALID, details.getDetailsStatus());
	}

	@Test
	public void thirdPartyWithoutItsUidStillCountsAsStored() {
		details.setLoginMethod(1);
		assertEquals(LoginDetailsStatus.EXIST_NOT_VALID, details.getDetailsStatus());
		details.setLoginMethod(3);
		assertEquals(LoginDetailsStatus.EXIST_NOT_VALID, details.getDetailsStatus());
	}

	@Test
	public void clearingTheActiveThirdPartyDropsTheAccountToo() {
		details.setLoginMethod(1);
		details.setUid(1, "fb-1");
		details.setAccountId("acc");
		details.setSignature("sig");
		// Clearing method 3 while method 1 is active leaves the account alone; clearing the active
		// method 1 removes the uid, the account id and the signature.
		details.clearLoginDetails(3);
		assertEquals("acc", details.getAccountId());
		details.clearLoginDetails(1);
		assertNull(details.getFbUid());
		assertNull(details.getAccountId());
		assertNull(LocalDataStore.INSTANCE.getString("Signature"));
		// Setting -1 removes the stored method instead of writing "-1".
		details.setLoginMethod(-1);
		assertNull(LocalDataStore.INSTANCE.getString("Login method"));
	}

	@Test
	public void guestCredentialsAreSetOnceUntilCleared() {
		assertTrue(details.setGuestCredentials("g1", "s1"));
		// A second pair is refused and "g1" is kept; nulls clear the pair and also return false,
		// after which a new pair is accepted.
		assertFalse(details.setGuestCredentials("g2", "s2"));
		assertEquals("g1", LocalDataStore.INSTANCE.getString("Guest Account id"));
		assertFalse(details.setGuestCredentials(null, null));
		assertNull(details.getGuestAccountId());
		assertTrue(details.setGuestCredentials("g2", "s2"));
	}
}
