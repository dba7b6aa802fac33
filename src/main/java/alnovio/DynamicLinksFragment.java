/*
 * Fragment base that shows dynamically loaded menu links and keeps its own bitmap cache. While
 * resumed it listens to DynamicLinksManager for five link statuses, rebuilding the menu buttons on
 * resume and again when loading completes, and removing a link's buttons when that link expires.
 * The link loader is closed in onStop, and dispose recycles every cached bitmap before the base
 * cleanup.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.telletia.infra.application.BaseApplication;

import java.util.Hashtable;

public abstract class DynamicLinksFragment extends BaseFragment implements FragmentEventListener {
	
    
	 /**
	  * Built in onCreate with this fragment; setMenuButtons2 rebuilds the buttons, and it is
	  * closed in onStop.
	  */
	 protected DynamicMenuButtons linkLoader;
	 /**
	  * Bitmaps keyed by the text of a resource id, filled by getBitmap and recycled in dispose.
	  */
	 protected Hashtable<String,Bitmap> bitmapCache; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bitmapCache = new Hashtable<String,Bitmap>();
		linkLoader = new DynamicMenuButtons(this);
		
	}

	@Override
	public void onResume() {
		AppLog.log(this, "onResume()");
		super.onResume();
		// Added on every resume and removed in onPause, so the five status listeners are active
		// only while resumed.
		registerDynamicLinks();
		
		
	
		linkLoader.setMenuButtons2();
		
	}	
	
	@Override
	public void onPause() {
		AppLog.log(this, "onPause()");
		super.onPause();
		unregisterDynamicLinks();
	}

	
	  @Override
	    public void onStop() {
	    	AppLog.log(this, "onStop()");
		  
	    	// Closes the link loader on stop; the next onResume calls setMenuButtons2 on it again.
	    	linkLoader.close3();
	    	super.onStop();
	    }
	    
	
	protected MenuLayoutHolder getMenuLayoutHolder() {
		
		// Assumes the skin's data is a MenuLayoutHolder; any other data type throws
		// ClassCastException.
		MenuLayoutHolder menuLayoutHolder =  ((MenuLayoutHolder) getSkin().getData());
		return menuLayoutHolder;
		
	}
	
	  @Override
	  public void dispose() {
		  
		  // Each non-null bitmap is recycled before the map is cleared, then BaseFragment closes
		  // the skin and the image cache.
		  if (bitmapCache != null) {
			  
			  for (Bitmap bmp : bitmapCache.values()) {
				  if (bmp != null) {
					  bmp.recycle();
				  }
			  }
			  
			  bitmapCache.clear();
		  
		  }
		  
          super.dispose();
      }


	protected DefaultButtonImage createLinkItem(GameAction linkType, String linkItem) { 
		return null;
	} 
	
    public Bitmap getBitmap(int resId) {
		
    	// Keys are the decimal text of resId, so 42 becomes "42"; a miss loads through the
    	// application renderer and caches the result.
    	Bitmap bmp = bitmapCache.get(resId+"");
    			
    	if (bmp == null) {
    		
    		bmp = BaseApplication.getInstance().getRenderer().loadBitmap(resId, false);
    		
    		bitmapCache.put(resId+"", bmp);
    		
    	}
    	
    	
    	return bmp;
	} 
    

	@Override
	public void onEvent(Event event) {

		// Only macro type 12 is handled, cast to DynamicLinkEvent; other events are ignored.
		switch (event.getMacroType2()) {
	
		
		case 12:
			onDynamicLinksEvent((DynamicLinkEvent) event);
			break;
			
		}

	}

	private void onDynamicLinksEvent(DynamicLinkEvent event) {
		AppLog.log(this, "onDynamicLinksManagerEvent()");
		switch (event.getStatus()) {

		case DYNAMIC_LINK_PROGRESS:
			AppLog.log(this, "-----> DYNAMIC_LINK_PROGRESS");
			

			break;

		case DYNAMIC_LINK_FAILED:

			AppLog.log(this, "-----> DYNAMIC_LINK_FAILED");
			break;

		// Both completion statuses rebuild the buttons through LoaderStartTask on the UI thread,
		// skipped while the fragment is detached.
		case DYNAMIC_LINKS_COMPLETE:
		case DYNAMIC_LINKS_COMPLETE_WITH_FAILURES:
			AppLog.log(this, "-----> DYNAMIC_LINKS_COMPLETE");

			if (getBaseActivity() != null) {

				getBaseActivity().runOnUiThread(
						new LoaderStartTask(this));

			}
			break;

		case DYNAMIC_LINK_EXPIRED:
			// Removes the expired link's buttons by its key.
			linkLoader.removeDynamicLinksFromView2(event.linkKey);
			break;

		}

	}


	@Override
	protected FragmentSkin createSkin() {

		ComponentFactory2 componentFactory = ServiceLocator.instance
				.getComponentFactory();
		return componentFactory.createSecondaryController(this);
	}
	
	@Override
	protected void onEvent3(Event event) {
		
	}
	/**
	 * Both flags are false, so BaseFragment registers neither the back key nor the result handler
	 * for this fragment.
	 */
	@Override
	protected EventFlags getEvents() {
		EventFlags eventsFlags = new EventFlags();
		eventsFlags.registerEvents = false;
		eventsFlags.registerBackKey = false;
		return eventsFlags;
	}

	private void registerDynamicLinks() {
		DynamicLinksManager.INSTANCE.addListener(DynamicLinkStatus.DYNAMIC_LINK_EXPIRED,
				this);
		DynamicLinksManager.INSTANCE.addListener(DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE,
				this);
		DynamicLinksManager.INSTANCE.addListener(DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES,
				this);
		DynamicLinksManager.INSTANCE.addListener(DynamicLinkStatus.DYNAMIC_LINK_PROGRESS,
				this);
		DynamicLinksManager.INSTANCE.addListener(DynamicLinkStatus.DYNAMIC_LINK_FAILED,
				this);
	}

	private void unregisterDynamicLinks() {
		DynamicLinksManager.INSTANCE.removeListener(DynamicLinkStatus.DYNAMIC_LINK_EXPIRED,
				this);
		DynamicLinksManager.INSTANCE.removeListener(DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE,
				this);
		DynamicLinksManager.INSTANCE.removeListener(DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES,
				this);
		DynamicLinksManager.INSTANCE.removeListener(DynamicLinkStatus.DYNAMIC_LINK_PROGRESS,
				this);
		DynamicLinksManager.INSTANCE.removeListener(DynamicLinkStatus.DYNAMIC_LINK_FAILED,
				this);
	}

	
	/**
	 * Returns a click listener bound to this fragment and the given link.
	 */
	protected DynamicButtonClickListener createLinkFactory( final DynamicLink link ) {
		return new DynamicButtonClickListener( DynamicLinksFragment.this, link);
	}
}
