/*
 * Signal whose execute does nothing and returns false; Signal2.NO_OP holds one.
 */
package alnovio;

class NoOpSignal extends Signal2 {

    @Override
    protected boolean execute() {
        return false; //no-op
    }

}
