package alnovio;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

/**
 * A game rendered with libGDX inside {@link GameFragment}. It is a libGDX {@link Game}, so it shows
 * one {@link Screen} at a time. The fragment hands it the host's messages; they are passed on the
 * GL thread to the current screen when that screen handles messages itself.
 */
public abstract class TelleTiaGame extends Game implements ResultHandler {

	@Override
	public void handle(final ServiceMessage type, final Message2 msg) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Screen screen = getScreen();
				if (screen instanceof ResultHandler) {
					((ResultHandler) screen).handle(type, msg);
				}
			}
		});
	}
}
