/*
 * Declares an empty abstract base type that carries no fields or methods.
 */
package alnovio;

public abstract class AbstractComponent {

}
