/*
 * Declares a package-private class with no members at all.
 */
package alnovio;

class EmptyHolder { }
