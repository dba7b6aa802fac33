package alnovio;

import android.content.Intent;

/**
 * One referrer as ReferrerManager receives it. The referrer text may be decorated before it is
 * saved; the intent is the one forwarded to the other referrer receivers.
 */
class ReferrerData {

	final ReferrerManager manager;
	String referrer;
	final boolean installReferrer;
	final boolean firstRun;
	final boolean forwardable;
	final Intent intent;

	ReferrerData(ReferrerManager manager, String referrer, boolean installReferrer, boolean firstRun,
			boolean forwardable, Intent intent) {
		this.manager = manager;
		this.referrer = referrer;
		this.installReferrer = installReferrer;
		this.firstRun = firstRun;
		this.forwardable = forwardable;
		this.intent = intent;
	}
}
