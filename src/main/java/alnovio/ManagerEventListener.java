/*
 * Forwards HTTP events (macro type 7) to the block manager's onRequestEvent, and drops them once
 * the manager is closed.
 */
package alnovio;

class ManagerEventListener implements FragmentEventListener {
	final BlockManager manager;
	ManagerEventListener(BlockManager manager){
		super();
		this.manager=manager;
	}

	@Override
	public void onEvent(Event event) {
		switch(event.getMacroType2()){
		case 7:
			if (!manager.closed) {
				manager.onRequestEvent((HttpEvent) event);
			}
			break;
		}
	}
}
