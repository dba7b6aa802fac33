/*
 * Kinds of language-loading event: progress, failure, loaded and already loaded, plus separate
 * progress, loaded and failed kinds for library languages.
 */
package alnovio;

public enum LoaderEventType
{
	// loading related events
	PROGRESS_REPORT, LANGUAGE_FAILED, LANGUAGE_LOADED, LANGUAGE_ALREADY_LOADED,
	LIBRARY_LANGUAGE_LOADED, LIBRARY_LANGUAGE_FAILED, LIBRARY_PROGRESS_REPORT
}
