package alnovio;

/**
 * The name most UI components use for FragmentEventListener; an implementor is passed wherever a
 * FragmentEventListener is expected.
 */
public interface SocialEventListener extends FragmentEventListener {
}
