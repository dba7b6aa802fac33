/*
 * Abstract factory for UI controllers. Subclasses give a variant id. Each create method returns a
 * new default controller bound to the given button, fragment or activity, and any of them can be
 * overridden.
 */
package alnovio;

import com.telletia.infra.activities.OpeningGenActivity;
import com.telletia.infra.ui.components.button.BackButton;

public abstract class ComponentFactory2 {
	
	public abstract int getVariantId();
	
	public BackButtonStyler createBackButtonView(BackButton button) {
		return new BackButtonStyler(button);
	}
	
	public TertiaryController createTertiaryController(BaseFragment fragment) {
		// The declared return type is TertiaryController, while the object built is an
		// ItemViewFactory2.
		return new ItemViewFactory2(fragment);
	}
	
	public FragmentSkin createPrimaryController(BaseFragment fragment) {
		return new PanelController(fragment);
	}
	
	public FragmentSkin createSecondaryController(BaseFragment fragment) {
		return new MenuLayoutController(fragment);
	}
	
	public OpeningController createOpeningController(OpeningGenActivity activity) {
		return new OpeningController(activity);
	}
	
}
