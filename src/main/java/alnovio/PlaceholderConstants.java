/*
 * An empty final class that declares no members.
 */
package alnovio;

public final class PlaceholderConstants {
}
