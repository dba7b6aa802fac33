/*
 * Base metric with an id, labels and a creation time. The monitor thread groups metrics by id and
 * calls report on those that pass isRelevant; here isRelevant always passes and report logs a
 * plain event.
 */
package alnovio;

public class Metric {
   private String id;
   public String subject;
   public String group;
   public String detail;
   public long timestamp;
   
   public Metric(String id, String group, String subject, String detail, long timestamp) {
      setId(id);
      this.subject = subject;
      this.group = group;
      this.detail = detail;
      this.timestamp = timestamp;
   }
   
   public Metric(String id, String group, String subject, String detail) {
      this(id, group, subject, detail, System.currentTimeMillis());
   }
   
   public Metric() { 
      this(null, null, null, null);
   }
   
   public Metric(long timeOffset) { 
      // The timestamp is shifted by timeOffset, so a negative offset dates the metric earlier.
      this(null, null,null, null, System.currentTimeMillis() + timeOffset);
   }
   
   public boolean isRelevant(TimingState state) {
      return true;
   }
   
   public void report(TimingState state, MetricsSink sink) {
      sink.logEvent(id, group, subject, detail);
   }
   
   public String getId() { return id; }
   
   /**
    * A null or empty string, or a non-positive number in the long overload, becomes the empty id,
    * which hasId treats as absent.
    */
   public void setId(String value) { 
      if (value == null || value.length() <= 0) {
         reset();
      }
      else { id = value; }
   }

   public void setId(long value) {
      if( value > 0)
         id = String.valueOf(value);
      else
         reset();
      
   }
   
   protected void reset() { id = ""; }
   
   public boolean hasId() { return id != null && id.length() > 0; }
}
