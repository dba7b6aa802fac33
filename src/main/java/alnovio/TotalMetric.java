/*
 * Reports the time from the first metric seen with the same id to this one; for example, 1000 and
 * 1600 give 600.
 */
package alnovio;

public class TotalMetric extends Metric {

   public TotalMetric() {
      super();
   }

   public TotalMetric(String group, String detail) {
      this.group = group;
      this.detail = detail;
   }
   
   @Override
   public void report(TimingState state, MetricsSink sink) {
      long now = timestamp;
      long latency = now - state.timestamp;

      sink.logTimedEvent(getId(), group, subject, detail, latency);
   }
}
