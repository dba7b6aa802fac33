/*
 * Sink whose methods all ignore their arguments, so a SystemMonitor built with it still processes
 * metrics but produces no output.
 */
package alnovio;

public class NoOpMetricsSink implements MetricsSink {

   @Override
   public void log(String text) { }

   @Override
   public void logTimedRange(String id, String group, String subject, String detail, 
                             long minValue, long maxValue) { }

   @Override
   public void logTimedEvent(String id, String group, String subject, String detail, long timeValue) { }

   @Override
   public void logEvent(String id, String group, String subject, String detail) { }

}
