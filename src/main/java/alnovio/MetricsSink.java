/*
 * Receives the monitor thread's output: free text, min/max time ranges, single times and plain
 * events, each labelled by id, group, subject and detail.
 */
package alnovio;

public interface MetricsSink {
   void log(String text);
   
   void logTimedRange(String id, String group, String subject, String detail, long minValue, long maxValue);
   
   void logTimedEvent(String id, String group, String subject, String detail, long timeValue);
   
   void logEvent(String id, String group, String subject, String detail);
}
