/*
 * Runnable that delivers one event to the listener held in an EventBundle, so delivery can be
 * posted and run later.
 */
package alnovio;

class EventDispatchTask implements Runnable {

		final EventDispatcher owner;
		private final EventBundle holder;
		private final Event event;

		EventDispatchTask( EventDispatcher owner, EventBundle holder, Event event) {
			this.owner = owner;
			this.holder = holder;
			this.event = event;
		}

		@Override
			public void run( ) {
				holder.listener.onEvent( event);

			}

	}
