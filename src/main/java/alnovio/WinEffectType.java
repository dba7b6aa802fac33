package alnovio;

/**
 * How the win overlay throws its coins. NONE shows no coins. SPRINKLE and RAIN launch the coins one
 * after another, EXPLOSION launches them all at once from the centre, RAIN drops them from columns
 * along the top edge, and FOUNTAIN sends every coin along the same arc.
 */
public enum WinEffectType {
	NONE,
	SPRINKLE,
	EXPLOSION,
	RAIN,
	FOUNTAIN
}
