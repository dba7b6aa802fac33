/*
 * Three choices for handling a jump: allow, disallow or pass along.
 */
package alnovio;

public enum JumpPolicy {
    ALLOW_JUMP,
    DISALLOW_JUMP,
    PASS_ALONG_JUMP
}
