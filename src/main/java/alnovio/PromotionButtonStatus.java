/*
 * Button states for a promotion item; every parsed item starts at COLLECT.
 */
package alnovio;

public enum PromotionButtonStatus {
    COLLECT, SEND_BACK, NONE
}
