/*
 * Turns network messages, batches and events into metrics and posts them to the SystemMonitor,
 * which handles them on its own thread. start and stop have empty bodies.
 */
package alnovio;

public class PerformanceReporter {
   
   private final SystemMonitor monitor;
   
   public PerformanceReporter(SystemMonitor monitor) {
      this.monitor = monitor;
   }
   
   public void start() { }
   
   public void stop() { }
   
   private void reportLatency(LatencyMetric metric, MessageBatch batch) {
      // The batch value becomes both the id and serverLatency, just as parseFields does for
      // message bodies.
      long latency = batch.getServerAlazBeginOut();
      metric.setId(latency);
      metric.serverLatency = latency;
      monitor.post(metric);
   }
   
   private void reportMetric(Metric metric, Message2 message) {
      metric.setId(message.getTimeout());
      metric.subject = message.getType().getName();
      monitor.post(metric);
   }
    
   public void reportNetworkLatency(byte[] data, int length, long delta) {
      // Both metrics parse the same bytes and get the same id, so the handler files them under one
      // TimingState. The network metric is posted first, is dated delta earlier and is reported in
      // relative mode.
      LatencyMetric networkMetric = new LatencyMetric(
              "Network Latency", "Network Latency", data, length, true, -delta);
	   
      LatencyMetric frameworkMetric = new LatencyMetric(
              "Framework", "Network", data, length, false, 0);
      monitor.post(networkMetric);
      monitor.post(frameworkMetric);
   }
   
   public void reportFramework(String body, String detail) {
      LatencyMetric metric = new LatencyMetric("Framework", detail, body, false);
      monitor.post(metric);
      
   }
   
   public void reportTransporter(MessageBatch batch, String detail) {
      LatencyMetric metric = new LatencyMetric("Framework", "Transporter", detail);
      reportLatency(metric, batch);
   }
   
   public void reportFrameworkTotal(BusMessage message, String detail) {
      TotalMetric metric = new TotalMetric("Framework Total", detail);
      // A message whose payload is not a Message2 produces no metric.
      if (message.getPayload() instanceof Message2) {
         Message2 msg = (Message2)message.getPayload();
         reportMetric(metric, msg);
      }
   }
   
   public void reportEvent(String group, String subject, String detail) { 
      Metric metric = new Metric("[No ID]", group, subject, detail);
      // The fixed non-empty id passes hasId, so all events share one TimingState, which
      // Metric.report ignores.
      metric.timestamp = 0;
      monitor.post(metric);
   }
}
