/*
 * Adds five ExpandingWild overlays to the win icons view, built only when the icons manager has
 * icon 100; without that icon bubbles stays null and each method here skips the overlays.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

public class SpriteGroup extends WinIconsView
{
	public ExpandingWild[] bubbles;
	protected ExpandingWildGame iconsGame;

	public SpriteGroup(StageView engine, ExpandingWildGame game, IconsManager iconsManager)
	{
		super(engine, game, iconsManager);
		iconsGame = game;
		if (iconsManager.getIcon(100) != null)
		{
			bubbles = new ExpandingWild[5];
			for (int i = 0; i < bubbles.length; i++)
			{
				bubbles[i] = new ExpandingWild(engine, game, iconsManager);
				bubbles[i].setSize(getScaledWidth(), getScaledHeight());
			}
		}
	}
	
	@Override
	public void layoutChildren()
	{
		super.layoutChildren();
		if (bubbles != null)
		{
			for (int i = 0; i < bubbles.length; i++)
			{
				addChild(bubbles[i]);	
			}
		}
	}
	
	@Override
	public void onWinComplete()
	{
		if (bubbles != null)
		{
			for (int i = 0; i < bubbles.length; i++)
			{
				bubbles[i].releaseCache();
			}
		}
	}
	
	
	@Override
	protected void layoutColumns()
	{
		super.layoutColumns();
		if (bubbles != null)
		{
			for (int i = 0; i < bubbles.length; i++)
			{
				// Each overlay sits at x 0, two row heights down.
				bubbles[i].setPosition(0.0F, iconsGame.getReelLayout().getRowHeight() * 2);	
			}
		}
	}
	
	public void activateBubble(int index, int amount, boolean animate)
	{
		// index must lie from 0 to 4, the length of bubbles.
		if (bubbles != null)
		bubbles[index].expand(index, amount, animate);
	}
}
