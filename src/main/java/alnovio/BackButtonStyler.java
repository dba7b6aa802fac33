/*
 * Sizes a back button from the screen height and gives it a state drawable as background.
 * initStyle sets button.fontScale to 11% of the renderer height, with a floor of 20, and scales
 * the drawable's width by the same ratio into button.padding. applySize then writes padding as the
 * width and fontScale as the height, adds margins, and sets the background. applySize acts only
 * when both values are positive, so initStyle has to run first.
 */
package alnovio;

import android.view.ViewGroup;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.button.BackButton;

public class BackButtonStyler
{

	protected BackButton button;
	protected StateBitmapDrawable style;

	public BackButtonStyler(BackButton p_button)
	{
		button = p_button;

		initStyle();
		applySize();
	}

	private void applySize()
	{
		if(button.padding > 0 && button.fontScale > 0)
		{
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)button.getLayoutParams();
			params.width = (int)button.padding;
			params.height = (int)button.fontScale;

			applyMargins(params);

			button.setBackgroundDrawable(style);
		}
	}

	protected StateBitmapDrawable createStyle()
	{
		return new StateBitmapDrawable(DrawableState.PRESSED, 4, 5, true);
	}

	protected void applyMargins(ViewGroup.MarginLayoutParams params)
	{
		// The top and right margins are 15% of fontScale, so 88 gives 13 px.
		int margin = (int)(button.fontScale * 0.15);
		params.setMargins(0, margin, margin, 0);
	}

	protected void initStyle()
	{
		style = createStyle();

		ResourceManager manager = BaseApplication.getInstance().getRenderer();

		button.fontScale = manager.getHeight() * 0.11f;
		button.fontScale = (button.fontScale < 20 ? 20 : button.fontScale);

		// The ratio keeps the drawable's aspect. For example, a drawable 50 tall and 60 wide with
		// fontScale 88 gives 1.76, so padding becomes 105.6.
		float stylePerResHeight = button.fontScale / (float)style.getHeight();
		float stylePerResWidth = stylePerResHeight;

		button.padding = (stylePerResWidth * (float)style.getWidth());
	}

}
