package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Represents a screen request parameter.
 */
public class ScreenAttribute extends RequestParameter
{

	public ScreenAttribute()
	{
		// The value is the renderer's screen resolution as text. It is read once, when the object
		// is built.
		value = BaseApplication.getInstance().getRenderer().getScreenRes().toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see alnovio.RequestParameter#getKey()
	 */
	@Override
	public String getKey()
	{
		return "Screen";
	}

}
