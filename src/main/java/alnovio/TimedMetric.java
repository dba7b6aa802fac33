/*
 * Metric that reports a time range per id. In absolute mode the range runs from the last metric
 * and from the first metric with the same id; in relative mode computeDelay gives both bounds.
 */
package alnovio;

public abstract class TimedMetric extends Metric {
   public boolean useRelativeTime = false;

   public TimedMetric() {
      super();
   }
   
   public TimedMetric(long timeOffset) {
      super(timeOffset);
   }

   @Override
   public void report(TimingState state, MetricsSink sink) {
      if (!useRelativeTime) {
         // Example: a state created at 1000, a last metric at 1300 and this one at 1450 give min
         // 150 and max 450.
         long minTime = timestamp - state.lastTimestamp;
         long maxTime = timestamp - state.timestamp;
         sink.logTimedRange(getId(), group, subject, detail, minTime, maxTime);
      }
      else {
         long latency = computeDelay(state);
         sink.logTimedRange(getId(), group, subject, detail, latency, latency);   
      }
   }
   
   protected abstract long computeDelay(TimingState state);
   
}
