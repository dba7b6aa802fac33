/*
 * Groups attribute resource ids as int constants: four are written as literal integers and three
 * are read from the R.attr class.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

public final class AttrIds {
    public static final int attrC = 2130772049;
    public static final int attrD = 2130772051;
    public static final int attrB = 2130772057;
    public static final int attrA = 2130772058;
    public static final int defaultPort = R.attr.defaultPort;
    public static final int serverHost = R.attr.serverHost;
    public static final int serverPort = R.attr.serverPort;
}
