/*
 * Confirm-button signal of the download popup: running it asks the owning DownloadPromptAction to
 * open the download link and then run the exit action.
 */
package alnovio;

class DownloadConfirmAction extends Signal2 {
	
	private final ExitToHomeAction exitAction;
	final DownloadPromptAction owner;
		
	DownloadConfirmAction(DownloadPromptAction owner, ExitToHomeAction exitAction) {
		super();
		this.owner = owner;
		this.exitAction = exitAction;
	}

	@Override
	protected boolean execute() {
		owner.openUrlAndFinish(exitAction);
		return false;
	}
	
}
