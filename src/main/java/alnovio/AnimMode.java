package alnovio;

/**
 * Used internally by the win animation logic.
 */
enum AnimMode 
{ 
	/** Perform no visual changes at this step */
	ANIM_MODE_NOTHING, 
	/** Perform a recolor/draw operation at this step */
	ANIM_MODE_DRAW;
}
