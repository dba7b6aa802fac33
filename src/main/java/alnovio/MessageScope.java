/*
 * Two scopes a message can carry; Message2 starts every message as INTERNAL until setScope changes
 * it.
 */
package alnovio;

public enum MessageScope {

    EXTERNAL, INTERNAL;
}
