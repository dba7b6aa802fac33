/*
 * Per-id timing record holding the first timestamp, the last seen timestamp and the server offset
 * captured at creation.
 */
package alnovio;

public class TimingState {
   public long timestamp;
   public long lastTimestamp;
   public long serverOffset;
   
   TimingState(long timestamp, long serverOffset) {
      this.timestamp = timestamp;
      this.lastTimestamp = timestamp;
      this.serverOffset = serverOffset;
   }
}
