package alnovio;

public enum VAlign {
    /**
     * TOP uses dy as is. CENTER adds dy to the centred position. BOTTOM measures dy from the
     * bottom edge.
     */
    TOP, CENTER, BOTTOM;
}
