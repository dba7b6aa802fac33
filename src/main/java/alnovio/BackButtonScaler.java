/*
 * Sets a back button's font size from the renderer height, and its padding by scaling the style
 * width by the same ratio as the font to the style height.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.button.BackButton;

public class BackButtonScaler extends BackButtonStyler {

	public BackButtonScaler(BackButton b) {
		super(b);
	}
	
	
	@Override
	protected void initStyle() {
		style = createStyle();
		
		
		ResourceManager renderer = BaseApplication.getInstance().getRenderer();
		float scalingFactor = renderer.getHeight();
		// The font is 11% of the renderer height: a height of 720 gives 79.2, and with a style
		// height of 40 and width of 100 the ratio is 1.98 and the padding 198.
		button.fontScale = 0.11f * scalingFactor;
	    float ratio = button.fontScale / style.getHeight();
	    
	    button.padding = ratio * style.getWidth();
	}
	
}
