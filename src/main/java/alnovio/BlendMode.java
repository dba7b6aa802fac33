package alnovio;

/** Determines how a graphic blends with its background. */
public enum BlendMode
{
    /**
     * Declaration order fixes the ordinals: None is 0, SourceOver is 1.
     */
    None,
    SourceOver,
}
