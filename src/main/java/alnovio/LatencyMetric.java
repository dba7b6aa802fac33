/*
 * Timed metric built from a protocol message body: the named long field becomes both the id and
 * serverLatency, and the type field becomes the subject. The monitor reports it only when a server
 * offset is known and that value is positive. In relative mode its delay is the local timestamp
 * minus the server value shifted by the offset.
 */
package alnovio;

public class LatencyMetric extends TimedMetric {
   public long serverLatency;
   
   LatencyMetric() { 
      super();
      serverLatency = 0;
   }
   
   public LatencyMetric(String group, String subject, String detail) {
      this.group = group;
      this.subject = subject;
      this.detail = detail;
   }
   
   public LatencyMetric(String group, String detail, String body, boolean useRelativeTime) {
      this.group = group;
      this.detail = detail;
      this.useRelativeTime = useRelativeTime;
      parseFields(body);
   }
   
   public LatencyMetric(String group, String detail, byte[] data, int length, boolean useRelativeTime, long timeOffset) {
      super(timeOffset);
      // Decoded with the platform default charset; only the first length bytes are used.
      String body = new String(data, 0, length);
      
      this.group = group;
      this.detail = detail;
      this.useRelativeTime = useRelativeTime;
      
      parseFields(body);
   }

   private void parseFields(String body) {
      long latency = readLatency(body);
      
      subject = readType(body);
      // A value of 0 or less leaves the id empty, so the monitor thread skips the metric.
      setId(latency);
      serverLatency = latency;
   }
   
   public long readLatency(String body) {
	   long latency = 0;
	   try {
		   latency = ProtocolMessage.parse(body).getLong("MUIdServerAlazBeginOut", true);
	   }
	   catch (Exception e) { if (!(e instanceof ProtocolException)) throw e; }
	   return latency;
   }
   
   public String readType(String body) {
      String type = "[uknown]";
      try {
         type = ProtocolMessage.parse(body).getString("~Type", true, "[empty]");
      }
      catch (Exception e) { if (!(e instanceof ProtocolException)) throw e; }
      return type;
   }
   
   @Override
   public boolean isRelevant(TimingState state) {
      return state.serverOffset != 0 && serverLatency > 0;
   }
   
   @Override
   protected long computeDelay(TimingState state) {
      long now = timestamp;
      // Example: timestamp 10500, serverLatency 10000 and offset 200 give 300.
      return (now - (serverLatency + state.serverOffset));
   }
}
