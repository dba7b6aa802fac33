/*
 * Background looper thread that owns the per-id timing table and the current server delta. Its
 * handler is created in start, once the looper exists.
 */
package alnovio;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

class MonitorThread extends HandlerThread { 
   private Handler handler;
   final SystemMonitor monitor;
   HashMap<String, TimingState> timings;
   long serverDelta = 0;
   
   public MonitorThread(SystemMonitor monitor, String name) { 
      super(name);
      this.monitor = monitor;
   }
   
   @Override
   public synchronized void start() {
      super.start();
      // getLooper waits until run has prepared the looper, so the handler exists when start
      // returns.
      handler = new MonitorThreadHandler(this, getLooper());
   }
   
   @Override
   public void run() {
      // Created on the thread itself before the loop runs, and cleared once quit ends the loop.
      timings = new HashMap<String, TimingState>();
      super.run();
      timings.clear();
   }
   
   public synchronized Handler getHandler() { 
      return handler;
   }
}
