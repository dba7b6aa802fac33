/*
 * Holds one mutable MessageHandler reference; the field's type does not depend on T.
 */
package alnovio;

public class ObjectHolder<T> {

	public MessageHandler reference;

}
