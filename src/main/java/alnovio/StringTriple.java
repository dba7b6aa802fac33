/*
 * Mutable holder for three strings, with public fields set by the constructor.
 */
package alnovio;

public class StringTriple {
    public String first;
    public String second;
    public String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
