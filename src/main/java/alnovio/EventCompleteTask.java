/*
 * Runnable that calls reset on its stored event when it runs.
 */
package alnovio;

class EventCompleteTask implements Runnable {

		final EventDispatcher owner;
		private final Event event;

		EventCompleteTask( EventDispatcher owner, Event event) {
			this.owner = owner;
			this.event = event;
		}

		@Override
			public void run( ) {
				event.reset( );
			}

	}
