/*
 * Message handler that watches external storage being mounted and unmounted. start2 registers a
 * MediaMountReceiver on the application for the media mounted and unmounted broadcasts.
 * startHandler subscribes the router to the app finishing event, and on that event the receiver is
 * unregistered. The receiver calls refreshStorage, which sends a StorageStateChangedMessage
 * through this handler.
 */
package alnovio;

import android.content.IntentFilter;

import com.telletia.infra.application.BaseApplication;

public class MediaMountPlugin extends BaseMessageHandler
{
  private IntentFilter intentFilter;
  private MediaMountReceiver receiver;

  @Override
  public String getName()
  {
    return getClass().getSimpleName();
  }

  @Override
  public boolean isActive()
  {
    return true;
  }

  @Override
  public boolean isReusable()
  {
    return true;
  }

  @Override
  public void start2()
  {
    super.start2();

    AppLog.log(this, new Object[] { "start" });
    this.intentFilter = new IntentFilter();
    this.intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
    this.intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
    // Media broadcasts carry a file URI as their data, and a filter with no data scheme does not
    // match intents that have data.
    this.intentFilter.addDataScheme("file");
    this.receiver = new MediaMountReceiver(this);
    BaseApplication.getInstance().registerReceiver(this.receiver, this.intentFilter);
  }

  @Override
  protected void startHandler(MessageRouter paramMessageRouter)
  {
    paramMessageRouter.registerForAppEvent(AppEvent.APP_FINISHING);
  }

  @Override
  protected void dispatchMessage(BillingEventType paramBillingEventType, Message2 paramMessage2, Object paramObject)
  {
    if (paramBillingEventType.getCode() == MessageCategory.APP_EVENT)
      switch ((AppEvent) paramBillingEventType)
      {
      case APP_FINISHING:
        onAppFinishing();
        break;
      default:
        break;
      }
  }

  protected void onAppFinishing()
  {
    AppLog.log(this, new Object[] { "onAppFinishing" });

    // Relies on start2 having run first, since the receiver is assigned only there.
    BaseApplication.getInstance().unregisterReceiver(this.receiver);
  }

  void refreshStorage()
  {
    getHandler().send(new StorageStateChangedMessage());
  }

  @Override
  protected KeepPolicy createCodec()
  {
    return KeepPolicy.KEEP_ALL;
  }
}
