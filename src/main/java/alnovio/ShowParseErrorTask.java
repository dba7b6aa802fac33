/*
 * Hands a failed HttpEvent back to its SlotMachineConfigParser's dispatch when run, so a parse
 * error can be posted and delivered later.
 */
package alnovio;

class ShowParseErrorTask implements Runnable {
	final SlotMachineConfigParser owner;
	private final HttpEvent failure;
	
	ShowParseErrorTask( SlotMachineConfigParser owner, HttpEvent failedEvent ) {
		this.owner = owner;
		this.failure = failedEvent;
	}
	
	@Override
	public void run() {
		owner.dispatch(failure);
	}
}
