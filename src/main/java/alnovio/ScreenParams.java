/*
 * Read-only view of a built navigation request. It holds the same ScreenParamsData object as its
 * builder, so later builder changes show through.
 */
package alnovio;

import android.content.Intent;
import android.os.Bundle;

public class ScreenParams {
	
    private ScreenParamsData data;

    ScreenParams(ScreenParamsBuilder builder) {
        data = builder.data;
    }

    public Intent getIntent() {
        return data.intent;
    }

    public Bundle getExtras() {
        return data.extras;
    }

    public int getScreenId() {
        return data.screenId;
    }

	public boolean isClearStack() { 
		return data.clearStack;
	}

	public int getRequestCode() { 
		// -1 unless setRequestCode was called.
		return data.requestCode;
	}

}
