/*
 * Signal whose execution asks the owning scene to close if its round has finished, and returns
 * false.
 */
package alnovio;

class MiniGameBackAction extends Signal2 {
	
	final MiniGameScene owner;

	MiniGameBackAction(MiniGameScene owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected boolean execute() {
		owner.closeIfFinished();			
		return false;
	}
}
