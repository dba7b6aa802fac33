/*
 * Component with no behaviour of its own beyond AbstractComponent's default construction.
 */
package alnovio;

public class DefaultGameFactory extends AbstractComponent {

    public DefaultGameFactory() {
        super();
    }

}
