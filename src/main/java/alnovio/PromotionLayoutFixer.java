/*
 * Runs after the promotion dialog first gains focus and fits the title and message texts to their
 * longest lines. The title's line count is read before fitting. When that count was one line, the
 * message gets layout weight 1 so it fills the container's remaining height, and the container is
 * asked to lay out again.
 */
package alnovio;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletia.infra.ui.components.CountDownTimerText;

class PromotionLayoutFixer implements Runnable {

	final PromotionDialog dialog;

	PromotionLayoutFixer(PromotionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void run() {

		CountDownTimerText timerText = (CountDownTimerText) dialog.findViewById(ViewIds.promotion_timer_text);

		int firstLineCount = timerText.getLineCount();
		StringUtils.autoFitLongestLine(timerText, false, true, -1f, -1f);

		TextView messageText = (TextView) dialog.findViewById(ViewIds.promotion_message_text);
		StringUtils.autoFitLongestLine(messageText, false, true, -1f, -1f);
		//blow up the second text box.
		if (firstLineCount == 1) {
			LinearLayout container = (LinearLayout) dialog.findViewById(ViewIds.promotion_text_container);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) messageText.getLayoutParams();
			lp.weight = 1f;
			container.requestLayout();
		}
	}

}
