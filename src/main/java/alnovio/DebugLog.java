package alnovio;

/**
 * Another name of AppLog, under which part of the code logs.
 */
public class DebugLog extends AppLog {
}
