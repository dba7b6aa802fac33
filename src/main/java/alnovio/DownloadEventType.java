/*
 * Kinds of download event: completion, failure, progress, or completion with failures.
 */
package alnovio;

public enum DownloadEventType
{
	COMPLETE, FAILURE, PROGRESS, COMPLETE_WITH_FAILURE
}
