/*
 * Collects a screen request. The constructor makes an intent only when the target activity class
 * differs from the caller's. Methods that write intent extras fall back to the caller's current
 * intent when there is no new intent. Plain settings go into the ScreenParamsData that build wraps
 * in a ScreenParams.
 */
package alnovio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ScreenParamsBuilder {

	private Intent currentIntent;
	/**
	 * The same object is shared with every ScreenParams built from this builder.
	 */
	ScreenParamsData data = new ScreenParamsData();

	public static ScreenParamsBuilder empty() {
    	// With no activity there is neither a new nor a current intent, so the intent-writing
    	// methods do nothing; the screen id is 0.
    	return new ScreenParamsBuilder(0, null, null);
    }

    public ScreenParamsBuilder(int nextState, Activity activity, Class<?> activityClass) {
        data.screenId = nextState;
        data.extras = new Bundle();
        if (activity != null) {
            currentIntent = activity.getIntent();
            // The same class means the screen opens inside the current activity, so no new intent
            // is made.
            if (activityClass != null && activity.getClass() != activityClass) {
                Intent intent = new Intent(activity, activityClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The target activity can read this id back through IntentExtras.getScreenId.
                intent.putExtra(IntentExtras.SCREEN_ID, nextState);
                data.intent = intent;
            }
        }
    }

	public Intent getIntent() {
		return data.intent;
	}

	public ScreenParamsBuilder setClearStack(boolean clearStack) {
		data.clearStack = clearStack;
		return this;
	}

    public ScreenParamsBuilder addExtras(Bundle extras) { 
        // Merges into the builder's extras bundle, not into any intent; keys already there are
        // overwritten.
        data.extras.putAll(extras);
        return this;
    }

    public ScreenParamsBuilder applyClearStack() {
        // Falling back to currentIntent changes the caller activity's live intent.
        if (data.intent != null) {
            IntentExtras.setClearFragmentStack(data.intent);
        } else if (currentIntent != null) {
            IntentExtras.setClearFragmentStack(currentIntent);
        }
        return this;
    }
    
    public ScreenParamsBuilder setReplaceCurrent(boolean replaceCurrent) {
    	data.replaceCurrent = replaceCurrent;
    	return this;
    }

	public ScreenParamsBuilder setRequestCode(int requestCode) {
		data.requestCode = requestCode;
		return this;
	}

    public ScreenParamsBuilder setActionParams(ScreenData params) {
        // As in applyClearStack, the params go to the new intent or else to the caller's current
        // intent.
        if (data.intent != null) {
            IntentExtras.putActionParams(data.intent, params);
        } else if (currentIntent != null) {
            IntentExtras.putActionParams(currentIntent, params);
        }
        return this;
    }

    /**
     * The screen replaces everything opened before it.
     */
    public ScreenParamsBuilder setExclusive(boolean exclusive) {
        return setClearStack(exclusive);
    }

    /**
     * The built request, under the name the fragments use.
     */
    public ScreenParams getParams() {
        return build();
    }

    /**
     * The intent of another activity; null when the screen belongs to the current one.
     */
    public Intent buildIntent() {
        return getIntent();
    }

    public ScreenParams build() {
        return new ScreenParams(this);
    }
    
}
