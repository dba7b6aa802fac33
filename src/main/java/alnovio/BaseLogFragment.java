/*
 * Abstract BaseFragment subclass whose only addition is a private class-name tag constant.
 */
package alnovio;

public abstract class BaseLogFragment extends BaseFragment {

    private static final String TAG = BaseLogFragment.class.getSimpleName();


}
