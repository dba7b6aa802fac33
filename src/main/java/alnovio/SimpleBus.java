/*
 * Entry point of the bus: each call becomes a coded message on the worker thread's handler, and
 * one PendingQueue is shared by every listener handler.
 */
package alnovio;

public class SimpleBus implements MessageBus{
  
  private final String busName = "Bus";
  private final String busShortName = "BusShort";
  
  private final int whatInit = 0;
  private final int whatPost = 1;
  private final int whatDeliver = 4;
  private final int whatSticky = 3;
  private final int whatRemove = 2;
  
  ShutdownStep callback;
  
  private BusWorker worker;
  private PendingQueue queue;
  
  
  public SimpleBus() {
      super();
      worker = new BusWorker(this, "BusWorker");
      queue = new PendingQueue(this);
  }
  
  /**
   * Must run before attach, subscribe, unsubscribe or post, because the worker's handler only
   * exists once the worker has started.
   */
  @Override
  public void start() {
      worker.start();
  }
  
  @Override
  public void attach(ShutdownStep callback) {
      this.callback = callback;
      worker.getHandler().obtainMessage(whatInit).sendToTarget();
  }

  @Override
  public boolean subscribe(BusListener listener, MessageFilter filter) {
      // The ListenerHandler is built here on the caller's thread, so it binds to that thread's
      // looper.
      worker.getHandler().obtainMessage(whatPost, new ListenerContext(this, filter, new ListenerHandler(this, listener, queue))).sendToTarget();
      return true;
  }


  @Override
  public boolean unsubscribe(BusListener listener) {
      worker.getHandler().obtainMessage(whatRemove, listener).sendToTarget();
      return true;
  }

  @Override
  public void flush(BusListener listener) {
      if(worker.isAlive()) {
          worker.getHandler().obtainMessage(whatDeliver, listener).sendToTarget();
      }
  }

  @Override
  public boolean post(BusMessage message) { 
      // Records the posting thread so the worker can hand async messages directly to a listener on
      // that same thread.
      message.captureThread();
      worker.getHandler().obtainMessage(whatSticky, message).sendToTarget();
      return true;
  }
}
