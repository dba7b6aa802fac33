/*
 * Wraps an AccountInfo in a message whose default type is the account-info-on-switch-account
 * server command.
 */
package alnovio;

public class AccountInfoRequest extends Message2 {
	public AccountInfo accountInfo;
	
	public AccountInfoRequest() {}
	
	public AccountInfoRequest(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}
	
	@Override
	protected BillingEventType defaultType() {
		return ServerCommand.ACCOUNT_INFO_ON_SWITCH_ACCOUNT;
	}
}
