/*
 * Hosts a libGDX game inside a fragment. onCreateView builds a configuration with fixed defaults,
 * lets subclasses adjust it, gets the game from the activity factory and wraps it with
 * initializeForView. The hosting activity must implement ScreenHost, because it is cast to that
 * type on creation, on resume and on pause. While resumed, the fragment is registered as a
 * listener on that host, and messages it receives are forwarded to the game.
 */
package alnovio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

public class GameFragment extends AndroidFragmentApplication implements ResultHandler {

    protected TelleTiaGame gameView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createGameView(); 
        return view;
    }

    protected View createGameView() {
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        
        cfg.hideStatusBar = true;
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useImmersiveMode = true;
        cfg.useWakelock = true;
        // configureGame runs after the defaults are set, so a subclass override can change any of
        // them.
        configureGame(cfg);
        
        ScreenHost activity = (ScreenHost)getActivity();
        gameView = createGameScreen(activity);          
        return initializeForView(gameView, cfg);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ScreenHost activity = (ScreenHost)getActivity();
        
        activity.registerListener(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        ScreenHost activity = (ScreenHost)getActivity();
        
        activity.removeListener(this);
    }

    
    protected void configureGame(AndroidApplicationConfiguration configuration) {
        
    }
    
    protected TelleTiaGame createGameScreen(ScreenHost host) {
        TelleTiaGame result = ServiceLocator.instance.getActivityFactory().createTransition(host);
        return result;
    }

    @Override
    public void handle(ServiceMessage type, Message2 message) {
        // Messages that arrive before createGameView has set gameView are dropped.
        if (gameView != null) {
            gameView.handle(type, message);
        }
    }   
    
    @Override
    public void postRunnable(Runnable runnable) {
        // Each runnable posted to the game loop is wrapped in RunnableWrapper before it reaches
        // the base class.
        super.postRunnable(new RunnableWrapper(runnable));
    }

}
