/*
 * Sits between an invite dialog and its listener. A non-null, non-empty list of invited ids is
 * reported to the data store with the current access token before being passed on. Results pass
 * straight through, and a null delegate is allowed.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.util.List;

class FriendsInviteCallback implements PermissionsListener {

	final FacebookManager owner;
	private final PermissionsListener delegate;

	FriendsInviteCallback(FacebookManager owner, PermissionsListener delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public void onPermissionsChanged(List<String> invitedIds) {
		if (invitedIds != null && !invitedIds.isEmpty()) {
			BaseApplication.getInstance().getDataStore().reportInvites(1, FacebookManager.getAccessToken(), invitedIds);
		}
		if (delegate != null) {
			delegate.onPermissionsChanged(invitedIds);
		}
	}

	@Override
	public void onResult(PublishResult action) {
		if (delegate != null) {
			delegate.onResult(action);
		}
	}

}
