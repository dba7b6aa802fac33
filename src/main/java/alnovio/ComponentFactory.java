/*
 * Supplies this variant's concrete pieces to ComponentFactory2: a variant id from DrawableIds, a
 * back-button styler, the primary, secondary and tertiary fragment controllers and the opening
 * controller. Each of these comes back as a new object built around the view, fragment or activity
 * passed in.
 */
package alnovio;

import com.telletia.infra.activities.OpeningGenActivity;
import com.telletia.infra.ui.components.button.BackButton;

public class ComponentFactory extends ComponentFactory2
{

	@Override
	public int getVariantId()
	{
		return DrawableIds.factoryVariant;
	}

	@Override
	public BackButtonStyler createBackButtonView(BackButton view)
	{
		return new BackButtonScaler(view);
	}

	@Override
	public FragmentSkin createPrimaryController(BaseFragment fragment)
	{
		return new ListPanelFragment(fragment);
	}

	@Override
	public FragmentSkin createSecondaryController(BaseFragment fragment)
	{
		return new ScrollLayoutSizer(fragment);
	}

	@Override
	public TertiaryController createTertiaryController(BaseFragment fragment)
	{
		return new ItemViewFactory(fragment);
	}

	@Override
	public OpeningController createOpeningController(OpeningGenActivity activity)
	{
		return new OpeningViewCreator(activity);
	}

	
}
