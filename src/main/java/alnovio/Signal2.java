/*
 * Base for small command objects. fire stores a value, runs the subclass's execute, then runs each
 * registered listener signal, and returns what execute returned. run calls execute alone, without
 * storing a value or notifying listeners.
 */
package alnovio;

import java.util.ArrayList;

public abstract class Signal2 implements Runnable {

    private ArrayList<Signal2> listeners = new ArrayList<Signal2>();
    public static final Signal2 NO_OP = new NoOpSignal();

    private Object value = null;

    public final boolean triggerWithoutValue() {
        return fire(null);
    }

    public final boolean fire(Object value) {
        this.value = value;
        boolean executed = execute();
        notifyListeners();
        return executed;
    }

    @Override
    public void run() {
        execute();
    }

    private void notifyListeners() {
        for (Signal2 listener : listeners) {
            listener.run();
        }
    }

    protected abstract boolean execute(); //Implement it!

}
