/*
 * Places a list of components in a single row or column inside a group. The first component sits
 * at the left and top padding, and each next one starts after the previous one's scaled size plus
 * spacing. The group is sized to the last component's far edge plus padding along the axis, and to
 * the largest component plus both paddings across it. An empty list leaves the output untouched.
 */
package alnovio;

import java.util.ArrayList;

public class LayoutAlgorithmImpl extends LayoutAlgorithm
{

	public float spacing;
	public float fixedWidth;
	public float fixedHeight;

	public HAlign horizontalAlign;
	public VAlign verticalAlign;

	public Orientation orientation;

	public LayoutAlgorithmImpl(Orientation p_orientation)
	{
		spacing = 0;
		// A value of -1 means no fixed length, so spacing keeps its set value.
		fixedWidth = -1;
		fixedHeight = -1;
		horizontalAlign = HAlign.LEFT;
		verticalAlign = VAlign.TOP;

		orientation = p_orientation;
	}

	@Override
	protected void layout(ArrayList<UiComponent> p_components, UiGroup p_output)
	{
		if(p_components.size() != 0)
		{
			switch(orientation)
			{
				case HORIZONTAL:
				{
					layoutHorizontal(p_components, p_output);
					break;
				}

				case VERTICAL:
				{
					layoutVertical(p_components, p_output);
					break;
				}
			}
		}
	}

	private void layoutVertical(ArrayList<UiComponent> p_components,
			UiGroup p_output)
	{
		if(fixedHeight != -1)
		{
			float height = 0;
			for(UiComponent component : p_components)
			{
				height += component.getScaledHeight();
			}

			// The spacing is recomputed so the components fill fixedHeight, and it overwrites the
			// field. For example, fixedHeight 300, three heights of 50 and top and bottom padding
			// of 10 give (300-150-20)/2 = 65.
			spacing = (fixedHeight - height - paddingTop - paddingBottom)
					/ (p_components.size() - 1);
		}

		UiComponent component = p_components.get(0);
		component.setAlignment(paddingLeft, paddingTop, horizontalAlign,
				verticalAlign);

		float width = component.getScaledWidth();

		for(int i = 1; i < p_components.size(); ++i)
		{
			UiComponent nextComponent = p_components.get(i);

			if(nextComponent.getScaledWidth() > width)
			{
				width = nextComponent.getScaledWidth();
			}

			// Each y is the previous component's y plus its scaled height plus spacing, while x
			// stays at paddingLeft.
			nextComponent.setAlignment(paddingLeft, component.positionY
					+ component.getScaledHeight() + spacing, horizontalAlign,
					verticalAlign);
			component = nextComponent;
		}

		// paddingTop is already inside the last component's positionY, so only paddingBottom is
		// added to the height.
		p_output.setSize(paddingLeft + paddingRight + width, paddingBottom
				+ component.positionY + component.getScaledHeight());
	}

	private void layoutHorizontal(ArrayList<UiComponent> p_components,
			UiGroup p_output)
	{
		if(fixedWidth != -1)
		{
			float width = 0;
			for(UiComponent component : p_components)
			{
				width += component.getScaledWidth();
			}

			// For example, fixedWidth 400, widths 100 and 100 and side paddings of 20 give spacing
			// (400-200-40)/1 = 160.
			spacing = (fixedWidth - width - paddingLeft - paddingRight)
					/ (p_components.size() - 1);
		}

		UiComponent component = p_components.get(0);
		component.setAlignment(paddingLeft, paddingTop, horizontalAlign,
				verticalAlign);

		float height = component.getScaledHeight();

		for(int i = 1; i < p_components.size(); ++i)
		{
			UiComponent nextComponent = p_components.get(i);

			if(nextComponent.getScaledHeight() > height)
			{
				height = nextComponent.getScaledHeight();
			}

			nextComponent.setAlignment(component.positionX
					+ component.getScaledWidth() + spacing, paddingTop,
					horizontalAlign, verticalAlign);
			component = nextComponent;
		}

		// paddingLeft is already inside the last component's positionX, so only paddingRight is
		// added to the width.
		p_output.setSize(paddingRight + component.positionX
				+ component.getScaledWidth(), paddingTop + paddingBottom
				+ height);
	}

}
