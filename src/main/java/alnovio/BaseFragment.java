/*
 * Base Android fragment that inflates its layout from a FragmentSkin, wires a back button, and
 * receives service messages and back-key events through the hosting BaseActivity. The skin is made
 * in the constructor, inflated and bound in onCreateView, then set up in onViewCreated before the
 * subclass's onViewReady runs. Listener registration follows visibility: onResume and showing the
 * fragment attach whatever getEvents asks for, while hiding and onPause detach both kinds.
 * onDestroyView hides the keyboard and disposes the skin and the image cache.
 */
package alnovio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telletia.infra.activities.base.BaseActivity;

public abstract class BaseFragment extends Fragment implements ResultHandler {

    // dispatching
    private FragmentEventListener listener = null;
    /**
     * Set once in the constructor from createSkin; when null, onCreateView falls back to the
     * platform's default view creation.
     */
    private FragmentSkin skin;
    private android.view.View rootView;

    /**
     * Image cache created in onCreate and closed in dispose; it is null before onCreate, so
     * getProperty returns null then.
     */
    private ImageCache presenter;


    public BaseFragment() {

        // createSkin is called from this constructor, so a subclass override runs before that
        // subclass's own field initializers.
        skin = createSkin();
    }


    public FragmentSkin getSkin() {
        return skin;
    }

    /**
     * Passes params to the activity's registerHandler; throws IllegalStateException while the
     * fragment has no BaseActivity.
     */
    public void showOnActivity(ScreenParams params) {

        BaseActivity baseActivity = getBaseActivity();

        if (baseActivity == null) {
            throw new IllegalStateException("Fragment " + this
                    + " not attached to Activity");
        }

        baseActivity.registerHandler(params);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        presenter = new ImageCache();
        // The forwarder passes only macro-type-6 events on to onEvent3; registerBackKey hands this
        // same instance to the activity.
        listener = new FragmentEventForwarder(this);


    }

    @Override
    public void handle(ServiceMessage serviceMessageType, Message2 message) {

        // Each service message type is cast to its matching message class and routed to a hook
        // whose default body is empty; any other type is ignored.
        switch (serviceMessageType) {

            case SM_CONNECTED:

                ConnectedMessage connectedMessage = (ConnectedMessage) message;
                onItemChanged(connectedMessage.getServerId(),
                        connectedMessage.isReconnecting());
                break;

            case SM_CONNECTION_ERROR:

                ConnectionErrorMessage connectionErrorMessage = (ConnectionErrorMessage) message;
                onMessage(connectionErrorMessage.getError());

                break;

            case SM_RAW_SERVER_MESSAGE:

                RawServerMessage rawServerMessage = (RawServerMessage) message;
                onRawEvent(rawServerMessage.getMessage());

                break;

            case SM_SERVER_ERROR_REQUIRES_HANDLING:

                // the server's error, as it sent it (SERVER_ERROR)
                onRawEvent(((ServerErrorMessage) message).getError());

                break;

        }

    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater,
                                          ViewGroup container, Bundle savedInstanceState) {

        AppLog.log(this, "onCreateView fragment");

        android.view.View ret = null;
        // With a skin, the layout comes from getLayoutId, and a zero or negative id is rejected,
        // so a subclass must supply a real id or override this method.
        if (skin != null) {

            int layoutResourceId = skin.getLayoutId();

            if (layoutResourceId <= 0) {
                throw new android.view.InflateException(
                        "You must specify an inflate id in the skin class or override the oncreateview method");
            }

            // Inflated with attachToRoot false, since the fragment manager adds the returned view
            // to the container itself.
            ret = inflater.inflate(layoutResourceId, container, false);
            // Back-button wiring happens before skin.bindView, which records the screen size and
            // then calls the skin's onBindView.
            bindBackButton(ret);
            skin.bindView(ret);

        } else {
            ret = super.onCreateView(inflater, container, savedInstanceState);
        }

        return ret;

    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {

        AppLog.log(this, "onViewCreated fragment");

        FragmentSkin skin = getSkin();
        if (skin != null) {
            skin.setupView(view);
        }

        onViewReady(view, savedInstanceState);

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {

        AppLog.log(this, "onResume fragment");

        // A fragment resumed while hidden stays detached; onHiddenChanged attaches it once it is
        // shown.
        if (!isHidden()) {
            attachListeners();
        }

        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        AppLog.log(this, "onHiddenChanged fragment");

        // Hiding removes both the back-key listener and the result handler; showing adds back only
        // what getEvents asks for.
        if (hidden) {
            detachListeners();
        } else {
            attachListeners();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {

        AppLog.log(this, "onPause fragment");

        // Detaching is unconditional and removes both listeners even when getEvents never asked
        // for them.
        detachListeners();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        AppLog.log(this, "onDestroyView fragment");
        // Runs before super.onDestroyView, while getView still returns the view whose window token
        // the keyboard call needs.
        hideKeyboard();
        dispose();
        super.onDestroyView();
    }

    /**
     * getEvents is read on every attach; a null result throws NullPointerException, and each flag
     * that is true registers one listener.
     */
    private void attachListeners() {

        EventFlags events = getEvents();
        if (events == null) {
            throw new NullPointerException("eventsBundle can not be null!!");
        }

        if (events.registerBackKey) {
            registerBackKey();
        }
        if (events.registerEvents) {
            registerEvents();
        }

    }

    private void detachListeners() {
        unregisterBackKey();
        unregisterEvents();

    }

    /**
     * Does nothing when the fragment has no view; otherwise it hides the soft keyboard for that
     * view's window.
     */
    protected final void hideKeyboard() {
        android.view.View view = getView();
        if (view != null) {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getBaseActivity()
                    .getSystemService(
                            android.content.Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Looks up ViewIds.backButton in the inflated root and keeps it in rootView; when present, a
     * click makes the activity handle back.
     */
    protected void bindBackButton(android.view.View fragmentRoot) {
        rootView = fragmentRoot.findViewById(ViewIds.backButton);
        if (rootView != null) {
            rootView.setOnClickListener(new FragmentBackClickListener(this));
        }
    }

    protected abstract void onViewReady(android.view.View view,
                                        Bundle savedInstanceState);

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected abstract void onEvent3(Event event);

    protected abstract FragmentSkin createSkin();

    protected abstract EventFlags getEvents();

    /**
     * Registers the forwarder for the BACK navigation key on the hosting activity;
     * unregisterBackKey removes the same instance.
     */
    protected void registerBackKey() {
        getBaseActivity().addKeyListener(NavigationKey.BACK, listener);
    }

    protected void unregisterBackKey() {
        getBaseActivity().removeKeyListener(NavigationKey.BACK, listener);
    }

    /**
     * Adds this fragment, whose handle method implements ResultHandler, to the activity's result
     * handlers.
     */
    protected void registerEvents() {
        getBaseActivity().addResultHandler(this);
    }

    protected void unregisterEvents() {
        getBaseActivity().removeResultHandler(this);
    }

    /**
     * Closes the skin and the image cache when they exist; an override should call super.dispose
     * so both are still closed.
     */
    public void dispose() {
        AppLog.log(this, "dispose fragment");
        if (skin != null) {
            skin.close3();
        }

        if (presenter != null) {
            presenter.close3();
        }

    }

    public void onRawEvent(Message2 message) {

    }

    public void onItemChanged(int serverId, boolean connectedSuccessed) {

    }

    public void onMessage(ConnectionError error) {

    }

    /**
     * Delegates id and current to the image cache's putResource; returns null while no cache
     * exists.
     */
    public StateBitmapDrawable getProperty(String id,
                                           StateBitmapDrawable current) {

        if (presenter != null) {
            return presenter.putResource(id, current);
        }

        return null;
    }

}
