package alnovio;

import java.util.ArrayList;

/**
 * Places the children of a {@link UiGroup}; a group hands its children to {@link #apply} from
 * {@link UiGroup#accept}. The padding is kept free on each side of the output group.
 */
public abstract class LayoutAlgorithm
{
	public float paddingTop;
	public float paddingLeft;
	public float paddingBottom;
	public float paddingRight;

	public void apply(ArrayList<UiComponent> p_components, UiGroup p_output)
	{
		layout(p_components, p_output);
	}

	protected abstract void layout(ArrayList<UiComponent> p_components, UiGroup p_output);
}
