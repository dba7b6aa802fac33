/*
 * Five-column reel board that resets the glow on winning cells on each tick of the icon animation
 * timer. Cells are flat indices, read as row = index / 5 and column = index % 5. Pay-line
 * coordinates are used when present; otherwise the indices given to setWinIndices are used, but
 * only if the spin result has symbols.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

public class WinIconsView extends ReelBoard
{

	protected int [] winIndices = null;


	public WinIconsView(StageView stageView, BaseSlotGame slotGame,	IconsManager iconsManager) 
	{
		super(stageView, slotGame, iconsManager);
	}

	@Override
	protected void createColumns()
	{
		reels = new ReelColumn[5];
		for(int i = 0; i < reels.length; i++)
		{
			reels[i] = new ReelColumn(stageView, reelState, this, i);
		}
	}
	
	@Override
	public void onWinComplete()
	{
	}
	
	public void setWinIndices(int [] winIndices)
	{
		this.winIndices = winIndices;
	}

	@Override
	protected void onClick(ViewEvent evt) {

		String target = evt.getTarget().getKey();

		switch ( evt.getType11() )
		{
			case SCHEDULE:
			{
				if ( target.equals( "Icon Animation Timer" ) )
				{
					int [] compound_coordinates;
					int row;

					if ( payLines != null )
					{
						compound_coordinates = payLines[ lineIndex ];
						for (int i : compound_coordinates ) 
						{
							row = i / 5;
							// The glow row is shifted by 2; for example, cell 7 gives column 2 and
							// row 1, so resetGlow(3) is called on the third reel.
							reels[ i % 5 ].resetGlow( row+2 );
						}
					}
					else
					{
						if (reelState.getSpinResult().symbols.length > 0)
						{
							compound_coordinates = winIndices;
							for (int i = 0; (compound_coordinates != null) && (i<compound_coordinates.length); i++) 
							{
								int cell = compound_coordinates[ i ];
								row = cell / 5;
								reels[ cell % 5 ].resetGlow( row+2 );		
							}
						}
					}
				}

				break;
			}
			default:
				break;
		}
	}
}
