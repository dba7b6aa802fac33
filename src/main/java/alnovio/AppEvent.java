package alnovio;

/**
 * Every constant reports the same category code, so events are told apart by the constant itself,
 * never by getCode. Each comment below says what the event signals.
 */
public enum AppEvent implements BillingEventType
{
  /**
   * third party login requested
   */
  THIRD_PARTY_LOGIN_REQUIRED,
  
  /**
   * third party logout requested
   */
  THIRD_PARTY_LOGOUT_REQUIRED,
  
  /**
   * system login to third party is done
   */
  THIRD_PARTY_LOGIN_DONE,
  
  /**
   * system logout to third party is done
   */
  THIRD_PARTY_LOGOUT_DONE,
  
  /**
   * third party server sent error response
   */
  THIRD_PARTY_SERVER_ERROR,
  
  /**
   * requesting advertiser id
   */
  RETRIEVING_AID,
  
  /**
   * advertiser id retrieved
   */
  ADVERTISER_ID_RETRIEVED,
  
  /**
   * account session started 
   */
  ACCOUNT_SESSION_STARTED,
  /**
   * account session ended
   */
  ACCOUNT_SESSION_ENDED,
  
  /**
   * client ip received
   */
  CLIENT_IP_RECEIVED,
  
  /**
   * connection error
   */
  CONNECTION_ERROR,
  
  /**
   * application is finishing 
   */
  APP_FINISHING,
  /**
   * account manager reports an account upgrade
   */
  ACCOUNT_MANAGER_ACCOUNT_UPGRADED,
  /**
   * host switch requested
   */
  HOST_SWITCH_REQUEST,
  /**
   * started switching hosts
   */
  SWITCH_HOST_STARTED,
  
  /**
   * storage state changed
   */
  STORAGE_STATE_CHANGED,
  /**
   * user signed out
   */
  SIGN_OUT,
  
  /**
   * purchase dismissed
   */
  PURCHASE_DISMISSED,
  /**
   * dispatching of pending popups started
   */
  POPUPS_DISPATCH_STARTED,
  /**
   * dispatching of pending popups ended
   */
  POPUPS_DISPATCH_ENDED,
  
  /**
   * connect request fired
   */
  CONNECTION_REQUEST_CONNECT,
  
  /**
   * disconnect request fired
   */
  CONNECTION_REQUEST_DISCONNECT,
  
  /**
   * reconnect request fired
   */
  CONNECTION_REQUEST_RECONNECT,
  
  /**
   * connecting to server
   */
  CONNECTING,
  
  /**
   * disconnection started
   */
  DISCONNECTING,
  
  /**
   * reconnect needed
   */
  RECONNECT_NEEDED,
  /**
   * application popups flushed
   */
  FLUSH_POPUPS;
  
  /**
   * @return MessageCategory.APP_EVENT
   */
  @Override
  public int getCode()
  {
    // The category is shared with no other enum shown here; ServiceMessage reports
    // MessageCategory.SERVICE_MESSAGE instead.
    return MessageCategory.APP_EVENT;
  }
  
  @Override
  public String getName()
  {
    // No per-event name is supplied, so callers always get null here.
    return null;
  }
  
}
