package alnovio;

import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The Generic AppFactoryRegistry abstract class controlls all the server
 * facories for building messages. The factories are bound to the Type
 * attribute of the server messages.
 *
 */
public abstract class AppFactoryRegistry {

    private static AppFactoryRegistry instance;
    /**
     * The registry is created on the first call, by the application's createUiFactory.
     * Synchronized so that concurrent first calls assign only one instance.
     */
    public static synchronized AppFactoryRegistry getInstance(){
        if (instance == null){
            instance = BaseApplication.getInstance().createUiFactory();
        }

        return instance;
    }
    /**
     * Protected constructor to force using of a sub-class that could implement
     * the methods below
     */
    protected AppFactoryRegistry() {
        // Subclass hooks run from the constructor. Subclass field initializers have not run yet,
        // so createFactories and createDataFactory must not rely on them.
        initialize();
    }

    /**
     * Internal map of factories
     */
    private Map<String, MessageDispatcher> factories = new HashMap<String, MessageDispatcher>();
    
    private MessageFactory dataFactory;

    /**
     * Registers a factory for a specific Message Type
     *
     * @param dataType The Message Type
     * @param factory The factory needed for this Message Type
     */
    public void registerFactory(BillingEventType dataType, MessageDispatcher factory) {
        String typeName = dataType.getName();
        // Keys are type names, and a null or empty name is rejected. Registering the same name
        // again replaces the earlier factory.
        if (TextUtils.isEmpty(typeName)) {
            throw new IllegalArgumentException("IDatatype must have a name!");
        }
        factories.put(typeName, factory);
    }

    /**
     * Gets a registered Factory for a specific Message Type
     *
     * @param messageTypeName The Message Type
     * @return The factory registered with that message type or null if no
     * factory is registered for that type
     */
    public MessageDispatcher getFactory(String messageTypeName) {
        // Returns null for unknown names.
        return factories.get(messageTypeName);
    }

    /**
     * Subclasses must create the factories that are relevant for him
     */
    protected abstract void createFactories();
    
    /** 
     * factory for creating the message data models
     */
    protected abstract MessageFactory createDataFactory();

    /**
     * Initialize the factories
     */
    protected void initialize() {
        // Handlers and factories are registered before the data factory exists, so getDataFactory
        // returns null until this method finishes.
        MessageRegistry.registerHandlers(this);
        createFactories();
        dataFactory = createDataFactory();
    }

    /**
     * @return the dataFactory
     */
    public MessageFactory getDataFactory() {
        return dataFactory;
    }

}
