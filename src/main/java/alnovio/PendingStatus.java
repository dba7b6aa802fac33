/*
 * Two status values, active and orphan, carrying no other data.
 */
package alnovio;

enum PendingStatus {
    STATUS_ACTIVE, STATUS_ORPHAN
}
