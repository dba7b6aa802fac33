/*
 * Processes messages on the monitor thread. Code 0 stores a new server delta. Code 1 looks up or
 * creates the TimingState for the metric's id, then reports the metric through the sink when it is
 * relevant.
 */
package alnovio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MonitorThreadHandler extends Handler {
   final MonitorThread thread;
   
   MonitorThreadHandler(MonitorThread thread, Looper looper) {
      super(looper);
      this.thread = thread;
   }
   
   @Override
   public void handleMessage(Message msg) {
      TimingState state;
      switch (msg.what) { 
         case 1:
            Metric metric = (Metric)msg.obj;
            if (metric.hasId()) {
               String id = metric.getId();
               
               state = thread.timings.get(id);
               if (state == null) {
                  // A new state takes the current serverDelta; later delta changes do not touch
                  // states that already exist.
                  state = new TimingState(metric.timestamp, thread.serverDelta);
                  thread.timings.put(id, state);
               }
               
               if (metric.isRelevant(state)) {
                  metric.report(state, thread.monitor.sink);
               }
               
               // Updated even when the metric was not reported. Example: a state created at 1000,
               // then metrics at 1300 and 1450, give the ranges 300–300 and 150–450.
               state.lastTimestamp = metric.timestamp;
            }
            break;
            
         case 0:
            thread.serverDelta = (Long)msg.obj;
            thread.monitor.sink.log("Server Delta Sync set to:" + thread.serverDelta);
             break;
      }
   }
}
