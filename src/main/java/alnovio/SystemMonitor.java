/*
 * Front end of the monitor thread: it posts metrics and server deltas as handler messages, so the
 * timing table is updated on that thread.
 */
package alnovio;

public class SystemMonitor {
   private final String tag = "SystemMonitor";
   
   /**
    * These codes must match the case labels in MonitorThreadHandler: 0 is a delta, 1 is a metric.
    */
   private final int deltaMessage = 0;
   private final int metricMessage = 1;
   
   private MonitorThread thread;
   
   final MetricsSink sink;

   public SystemMonitor(MetricsSink sink) { 
      this.sink = sink;
      this.thread = new MonitorThread(this, tag);
   }
   
   public void start() { 
      AppLog.warnTagged(tag, "init...");
      // A Thread can start only once, so calling start again after stop throws
      // IllegalThreadStateException.
      thread.start();
   }
   
   public void stop() { 
      AppLog.warnTagged(tag,"dispose...");
      thread.quit();
   }
   
   public void post(Metric metric) { 
      // Posts made before start, or after the thread has ended, are dropped.
      if (thread.isAlive()) { 
         thread.getHandler().obtainMessage(metricMessage, metric).sendToTarget();
      }
   }
   
   public void postDelta(long delta) { 
      if (thread.isAlive()) {
         // delta is boxed to a Long, which the handler unboxes.
         thread.getHandler().obtainMessage(deltaMessage, delta).sendToTarget();
      }
   }

   
}
