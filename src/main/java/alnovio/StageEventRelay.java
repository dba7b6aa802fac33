package alnovio;

import com.telletia.infra.engine.components.StageView;

/**
 * Listener that forwards every event it receives to the given StageView.
 */
public class StageEventRelay implements FragmentEventListener {
    final StageView stage;

    public StageEventRelay(StageView s) {
        stage = s;
    }

    /**
     * Every event is forwarded, with no filtering.
     */
    @Override
    public void onEvent(Event ev) {
        stage.dispatchEvent(ev);
    }
}
