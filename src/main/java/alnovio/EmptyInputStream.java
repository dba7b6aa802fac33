/*
 * A stream whose read always returns 0, used by FileStorage as a non-null existence marker.
 */
package alnovio;

import java.io.InputStream;

class EmptyInputStream extends InputStream {
    @Override
    public int read() {
        return 0;
    }
}
