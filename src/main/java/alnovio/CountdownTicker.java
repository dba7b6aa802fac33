package alnovio;

import android.os.CountDownTimer;

import com.telletia.infra.ui.components.CountDownTimerText;

/**
 * A custom timer object used for scheduling the periodic update of the timer
 * text.
 */
public class CountdownTicker extends CountDownTimer
{
	final CountDownTimerText text;

	/**
	 * Initializes the timer object.
	 * 
	 * @param millisInFuture
	 *            The number of millis in the future from the call to
	 *            {@link #start()} until the countdown is done and
	 *            {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive
	 *            {@link #onTick(long)} callbacks.
	 */
	public CountdownTicker(CountDownTimerText text, long millisInFuture, long countDownInterval)
	{
		super( millisInFuture, countDownInterval );
		this.text = text;
	}

	@Override
	public void onFinish()
	{
		// The display is forced to zero before the finished message goes out through the text's
		// dispatcher.
		text.setText( "00:00:00" );
		text.setEnabledFlag( false );
		text.setListening( true );
		text.getDispatcher().dispatch( new TimerFinishedMessage( TimerEvent.TIMER_FINISHED ) );
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		text.setBaseTime( millisUntilFinished );

		// The refresh task is posted only while the text is visible and not running. Setting
		// running blocks reposting until it is cleared.
		if (text.isVisibleFlag() && !text.isRunning())
		{
			text.setRunning( true );
			TimerRefreshTask tsk = new TimerRefreshTask( this );
			text.post( tsk );
		}

		// Tenths digit: 12345 ms left gives (12345 % 1000) / 100 = 3.
		text.setTenths( (int) ((millisUntilFinished % 1000) / 100) );

		if (text.isHoursShown())
		{
			// Whole hours: 3725000 ms gives 1.
			text.setHours( (int) (millisUntilFinished / 3600000) );
		}

		// when hours are shown the minutes wrap at 60
		text.setMinutes( (int) (text.isEnabledFlag() ? (millisUntilFinished / 60000) % 60 : (millisUntilFinished / 60000)) );

		// always two digits for seconds
		text.setSeconds( (int) (millisUntilFinished / 1000) % 60 );

		// The buffer is reused every tick, so it is emptied before rebuilding.
		text.getTextBuffer().setLength( 0 );

		// The hours field is printed when the enabled flag is set, not when isHoursShown. For
		// 3725000 ms the fields are hours 1, minutes 2, seconds 5; with the flag clear, minutes
		// are 62.
		if (text.isEnabledFlag())
		{
			// hours are shown (format 00:00:00)
			text.getTextBuffer().append( text.getNumberFormat().format( text.getHours() ) ).append( ":" );
		}

		text.getTextBuffer().append( text.getNumberFormat().format( text.getMinutes() ) ).append( ":" )
				.append( text.getNumberFormat().format( text.getSeconds() ) );

		if (text.isTenthsShown())
		{
			// append tenths of a second
			text.getTextBuffer().append( "." ).append( text.getTenths() );
		}

		// The timer text replaces the label span from the start index to the end index inclusive.
		// A unit word is appended, taken from the largest non-zero field.
		if (text.getTimerStartIndex() >= 0 && text.getLabelBuffer() != null && text.getLabelBuffer().length() > 0)
		{
			String period = text.getHours() > 0 ? "hours" : (text.getMinutes() > 0 ? "minutes" : "seconds");

			String timer = new StringBuilder( text.getTextBuffer().toString() ).append( " " ).append( period )
					.toString();

			try
			{
				text.getLabelBuffer().replace( text.getTimerStartIndex(), text.getTimerEndIndex() + 1, timer );

				// The end index shifts by the change in length, so the next tick replaces exactly
				// the new span. Span 0..7 (8 chars) replaced by 13 chars gives end 12.
				text.setTimerEndIndex( text.getTimerEndIndex()
						- (text.getTimerEndIndex() - text.getTimerStartIndex() + 1 - timer.length()) );

				text.setText( text.getLabelBuffer() );
			}
			catch (StringIndexOutOfBoundsException ex)
			{

			}
		}
		else
		{
			text.setText( text.getTextBuffer().toString() );
		}
	}
}
