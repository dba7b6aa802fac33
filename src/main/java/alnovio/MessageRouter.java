/*
 * Connects one MessageListener2 owner to the application message bus. The subscribe methods build
 * a filter and register this router, and onMessage forwards each delivered message to
 * owner.onEvent. The post methods wrap a Message2 in a RoutedMessage or a handler, blocking or
 * request variant, with the owner's name as the action. The bus checks the subscribed flag through
 * accepts: suspend and beginOperation clear it, while resume and endOperation set it and then ask
 * the bus to flush this router. Many public methods are only other names for post, postRequest,
 * register or stop.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;

public class MessageRouter implements BusListener
{
	private final String tag = MessageRouter.class.getSimpleName();
	private MessageListener2 owner;
	MessageFilter filter;
	private boolean subscribed;
	private final boolean sticky;
	private final KeepPolicy keepPolicy;
	/**
	 * Event types kept for subscribeDefault; the list is null until setTypes runs.
	 */
	private ArrayList<BillingEventType> types;
	public MessageRouter(final MessageListener2 owner, boolean isSticky, KeepPolicy keepPolicy)
	{
		this.owner = owner;
		this.subscribed = false;
		this.sticky = isSticky;
		this.keepPolicy = keepPolicy;
	}
	
	public MessageRouter(final MessageListener2 owner)
	{
		this(owner, false, KeepPolicy.KEEP_ALL);
	}
	
	/**
	 * Replaces any kept list with a new list of the given types.
	 */
	public void setTypes(BillingEventType...types)
	{
		this.types = new ArrayList<BillingEventType>();
		for (BillingEventType type : types)
			this.types.add(type);
	}
	
	/**
	 * When the kept list is non-empty, the given types are appended to that list itself and the
	 * whole list is returned; otherwise the arguments come back unchanged. Example: kept [A] and
	 * argument [B] make the kept list [A,B], which is returned, and a second call with [B] gives
	 * [A,B,B].
	 */
	private BillingEventType[] mergeTypes(BillingEventType...types)
	{
		if (this.types != null && this.types.size() > 0)
		{
			
			
			if (types != null)
				for (BillingEventType type : types)
					this.types.add(type);
			types = this.types.toArray(new BillingEventType[this.types.size()]);
		}
		return types;
	}
	
	/**
	 * Sets subscribed before registering, so accepts already lets messages in. When the router's
	 * own filter is set, the given filter is wrapped in a GatedFilter, so a message must pass both
	 * filters.
	 */
	protected void subscribe(BusListener listener, MessageFilter filter)
	{
		subscribed = true;
		if (this.filter == null)
			BaseApplication.getInstance().getNetworkServices().getMessageBus().subscribe(listener, filter);
		else
		{
			GatedFilter gated = new GatedFilter(this,filter);
			BaseApplication.getInstance().getNetworkServices().getMessageBus().subscribe(listener, gated);
		}
	}
	
	public void subscribeAction()
	{
		// The template's action is ServerBridge.TAG, and ActionMessage.sameType matches any
		// RoutedMessage carrying that action, whatever its target.
		subscribe(this, new DelegatingFilter(ActionMessage.forBridgeTag()));
	}
	
	public void subscribeNameOrTypes(BillingEventType...types)
	{
		subscribe(this, new NameOrTypeFilter(types));
	}
	
	public void subscribeTargetOrTypes(BillingEventType...types)
	{
		types = mergeTypes(types);
		subscribe(this, new TargetOrTypeFilter(owner.getName(), types));
	}
	
	/**
	 * With kept types, matches those types or messages targeted at the owner's name; with no kept
	 * types, matches only messages targeted at the owner.
	 */
	public void subscribeDefault()
	{
		if (types != null && types.size() > 0)
			subscribe(this, new TargetOrTypeFilter(owner.getName(), types.toArray(new BillingEventType[types.size()])));
		else
			subscribe(this, new TargetFilter(owner.getName()));
	}
	
	public void subscribeUntargeted(BillingEventType...types)
	{
		subscribe(this, new UntargetedTypeFilter(types));
	}
	
	public void subscribeTypes(BillingEventType...types)
	{
		subscribe(this, new TypeArrayFilter(types));
	}
	
	public void unsubscribe()
	{
		BaseApplication.getInstance().getNetworkServices().getMessageBus().unsubscribe(this);
	}
	
	public void clear()
	{
		subscribed = false;
		BaseApplication.getInstance().getNetworkServices().getMessageBus().flush(this);
	}
	
	/**
	 * Sends with the owner's name as the action and the given recipient as the target; the other
	 * post overloads leave the target null.
	 */
	public void post(Message2 msg, String recipient)
	{
		RoutedMessage rmsg = new RoutedMessage(msg.getType(), msg, owner.getName(), recipient);
		BaseApplication.getInstance().getNetworkServices().getMessageBus().post(rmsg);
	}
	
	public void post(Message2 msg)
	{
		RoutedMessage rmsg = new RoutedMessage(msg.getType(), msg, owner.getName(), null);
		BaseApplication.getInstance().getNetworkServices().getMessageBus().post(rmsg);
	}
	
	public void postSticky(Message2 msg)
	{
		RoutedMessage rmsg = new RoutedMessage(msg.getType(), msg, owner.getName(), null);
		rmsg.setSticky(true);
		BaseApplication.getInstance().getNetworkServices().getMessageBus().post(rmsg);
	}
	
	/**
	 * The CallbackHandler is built on the calling thread, so deliver runs on that thread's looper;
	 * the caller therefore needs a Looper.
	 */
	public void post(Message2 msg, MessageCallback callback)
	{
		CallbackHandler handler = new CallbackHandler(this, callback);
		HandlerMessage hmsg = new HandlerMessage(msg.getType(), msg, owner.getName(), null, handler);
		BaseApplication.getInstance().getNetworkServices().getMessageBus().post(hmsg);
	}
	
	/**
	 * Holds the signal's lock before posting, so a signal raised on another thread cannot be
	 * missed between post and wait. The loop checks isSignaled again after every wake-up,
	 * including an interrupt, so the call returns only once the signal is set.
	 */
	public void postAndWait(Message2 msg)
	{
		Signal signal = new Signal();
		synchronized(signal)
		{
			BlockingMessage bmsg = new BlockingMessage(msg.getType(), msg, owner.getName(), null, signal);
			BaseApplication.getInstance().getNetworkServices().getMessageBus().post(bmsg);
			while (!signal.isSignaled())
			{
				AppLog.warnTagged(tag, "Sync waiting message - data: ", msg);
				try
				{
					signal.wait();
				}
				catch (InterruptedException ex)
				{}
				AppLog.warnTagged(tag, "Sync finished message - data: ", msg);
			}
		}
	}
	
	public void postTargeted(Message2 msg)
	{
		// Both the action and the target are the owner's name, so the message is addressed back to
		// this owner.
		RoutedMessage rmsg = new RoutedMessage(msg.getType(), msg, owner.getName(), owner.getName());
		BaseApplication.getInstance().getNetworkServices().getMessageBus().post(rmsg);
	}
	
	public void postRequest(ProtocolRequest request)
	{
		// A RequestMessage always targets ServerBridge.TAG, and the owner's name becomes its
		// action.
		RequestMessage rmsg = new RequestMessage(request.getRequestType(), request, owner.getName());
		BaseApplication.getInstance().getNetworkServices().getMessageBus().post(rmsg);
	}

	@Override
	public void onMessage(BusMessage msg)
	{
		AppLog.warnTagged(tag, "onMessage message:", msg);
		// A message without a type is rejected with IllegalArgumentException before it reaches the
		// owner.
		if (msg.getType() == null)
			throw new IllegalArgumentException("Message ," + msg + ", Recevied without type enum");
		owner.onEvent(msg.getType(), (Message2) msg.getPayload(), msg);
	}
	
	public void suspend()
	{
		subscribed = false;
	}
	
	public void resume()
	{
		subscribed = true;
		BaseApplication.getInstance().getNetworkServices().getMessageBus().flush(this);
	}
	
	/**
	 * Callers' names for the calls above: register/subscribe keep the types and subscribe to
	 * them and to messages addressed to the owner; start subscribes with the kept types.
	 */
	public void register(BillingEventType...types)
	{
		setTypes(types);
		subscribeDefault();
	}
	
	public void subscribe(BillingEventType...types)
	{
		register(types);
	}
	
	public void registerForAppEvent(AppEvent type)
	{
		register(type);
	}
	
	/**
	 * The server's messages of this type that no request of a handler awaits (an answer to a request goes
	 * to the handler that sent it).
	 */
	public void registerForServerMessage(ServerMessageType type)
	{
		subscribeUntargeted(type);
	}
	
	public void start()
	{
		subscribeDefault();
	}
	
	/**
	 * Every message coming from the server bridge.
	 */
	public void subscribeAll()
	{
		subscribeAction();
	}
	
	/**
	 * Clears the flag first, so accepts rejects messages before the bus unsubscribes this router.
	 */
	public void stop()
	{
		suspend();
		unsubscribe();
	}
	
	public void unregister()
	{
		stop();
	}
	
	public void send(ProtocolRequest request)
	{
		postRequest(request);
	}
	
	public void routeRequest(ProtocolRequest request)
	{
		postRequest(request);
	}
	
	public void sendMessage(ProtocolRequest request)
	{
		postRequest(request);
	}
	
	public void send(Message2 msg)
	{
		post(msg);
	}
	
	public void send(Message2 msg, final EventHandler handler)
	{
		// Adapts the EventHandler to a MessageCallback, so handle runs on the caller's looper like
		// any callback post.
		post(msg, new MessageCallback() {
			@Override
			public void deliver(BusMessage sent)
			{
				handler.handle(sent);
			}
		});
	}
	
	public void broadcast(Message2 msg)
	{
		post(msg);
	}
	
	public void publish(Message2 msg)
	{
		post(msg);
	}
	
	public void postMessage(Message2 msg)
	{
		post(msg);
	}
	
	public void sendMessage(Message2 msg)
	{
		post(msg);
	}
	
	public void sendMessage(Message2 msg, String recipient)
	{
		post(msg, recipient);
	}
	
	public void routeMessage(Message2 msg)
	{
		post(msg);
	}
	
	/**
	 * Holds this router's messages back while its owner runs an asynchronous step; with a keeping
	 * policy they wait in the bus queue until endOperation delivers them in order.
	 */
	public void beginOperation()
	{
		suspend();
	}
	
	public void endOperation()
	{
		// Behaves the same as resume.
		subscribed = true;
		BaseApplication.getInstance().getNetworkServices().getMessageBus().flush(this);
	}
	
	public String toString() { return owner.getName(); }
	@Override public boolean isSticky() { return sticky; }
	@Override public String getListenerId() { return owner.getName(); }
	@Override public KeepPolicy getKeepPolicy() { return keepPolicy; }
	/**
	 * Ignores the type; only the subscribed flag decides.
	 */
	@Override public boolean accepts(BillingEventType type)
	{
		return subscribed;
	}
	/**
	 * The group is the owner's simple class name, while the listener id is the owner's name.
	 */
	@Override public String getGroup() { return owner.getClass().getSimpleName(); }
}
