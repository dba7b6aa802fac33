/*
 * Mutable fields of one screen request. requestCode defaults to -1; the other fields default to
 * null, 0 or false.
 */
package alnovio;

import android.content.Intent;
import android.os.Bundle;

class ScreenParamsData {
	
    Intent intent;
    Bundle extras;
    int screenId;
    boolean clearStack;
    int requestCode = -1;
    boolean replaceCurrent;
    
}
