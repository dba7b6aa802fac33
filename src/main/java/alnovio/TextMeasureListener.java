/*
 * Callback that receives a TextView together with its measured width and height.
 */
package alnovio;

import android.widget.TextView;

public interface TextMeasureListener
{
	public void onTextMeasured(TextView textView, float width, float height);
}
