/*
 * Downloads and switches language packs: text and images for the main app, or images only for a
 * library pack. loadLanguageOrLibrary cancels any pending load and fills fresh pending
 * BlockManagers with tasks tagged by parser parameters. handleEvent tracks their events in two
 * ProgressCounters and, once the needed ones are complete, commitLanguage swaps the pending caches
 * in. A failure restores the previous language or enters fallback mode, where getImage serves APK
 * defaults; listeners get LoaderEvents throughout.
 */
package alnovio;

import android.app.Activity;
import android.graphics.Bitmap;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class LanguageManager extends EventDispatcher implements FragmentEventListener{
	
	/**
	 * Set true by requestLanguage only when it starts a load; read back through getForce.
	 */
	private boolean force = false;
	
	
	public LanguageManager(int[] libraryImages){
		this.libraryImages = libraryImages;
		imageCache = new BlockManager();
		pendingImageCache = new BlockManager();
		textCache = new BlockManager();
		pendingTextCache = new BlockManager();
		wasAccessible = false;
		fallbackActive = false;
		isInitialLoad = false;
		libraryEntries = new HashMap<String, LanguageCacheEntry>();
	}
	@Override
	public void close3() {
		// Tears down pending and committed caches plus the text download, then forgets library
		// entries and both languages.
		if (pendingImageCache!=null) pendingImageCache.close3();
		if (pendingTextCache!=null) pendingTextCache.close3();
		if (imageCache!=null) imageCache.close3();
		if (textCache!=null) textCache.close3();
		if (textTask != null){
			textTask.close3();
		}
		if(libraryEntries!=null){
			libraryEntries.clear();
		}
		currentLanguage = null;
		previousLanguage = null;
	}
	/**
	 * Download of the current main-app text file; its stored file is deleted when applying the
	 * text fails.
	 */
	HttpBundle textTask;
	/**
	 * Holds the bundle registered last on the pending caches; handleEvent removes the listener it
	 * carries once a load completes.
	 */
	EventBundle parserParams;
	
	/**
	 * Compared in handleEvent to decide when a load is complete; both are reset at the start of
	 * every load.
	 */
	private ProgressCounter bitmapProgress = new ProgressCounter(this);
	private ProgressCounter textProgress = new ProgressCounter(this);
	private int[] libraryImages; // list of default images shipped with the APK
	private Language currentLanguage, previousLanguage;
	private BlockManager imageCache;
	private BlockManager pendingImageCache;
	private BlockManager textCache;
	private BlockManager pendingTextCache;
	private boolean wasAccessible,
			fallbackActive, 
			isInitialLoad;
	
	/** Translation library cache entries, by pack name. */
	private HashMap<String, LanguageCacheEntry> libraryEntries;
		
	/**
	 * For a library pack, only the entry's cache is reset and replaced by the pending image cache.
	 * For the main app, both committed caches are reset and replaced, then the downloaded text is
	 * applied to the data store. Success clears previousLanguage and saves currentLanguage to
	 * disk, while failure deletes the text task's stored file.
	 */
	private void commitLanguage(LanguageCacheEntry cacheEntry) {
		if (cacheEntry != null) {
			cacheEntry.cache.resetState();
			cacheEntry.cache = pendingImageCache;
		} else {
			imageCache.resetState();
			imageCache = pendingImageCache;
			textCache.resetState();
			textCache = pendingTextCache;
			// flush textMap into the DataStore.
			if (!BaseApplication.getInstance().getConfig().applyTranslationData(loadTextBytes())) {
				AppLog.log(this, "creating translation failed, file path:",currentLanguage.textFileUrl);
				if (textTask != null){
					FileStorage.deleteFile(textTask.getFilePath());
				}
			} else {
				previousLanguage = null;
				saveLanguage(currentLanguage);			
			}
		}
	}

	public void loadLanguage(Language lang, boolean isSilent) {
		loadLanguageOrLibrary (lang, isSilent, null);	
	}
	
	/**
	 * A non-null libraryPackName means a library load only if libraryEntries has an entry for it;
	 * an unknown pack name falls through to a main-app load of lang.
	 */
	private void loadLanguageOrLibrary(Language lang, boolean isSilent, String libraryPackName){
		LanguageCacheEntry libraryEntry = null;
		if(libraryPackName!=null){
			libraryEntry = libraryEntries.get(libraryPackName);
		}
		final boolean isMainApp = (libraryEntry == null);
		
		if (isMainApp) {
			if (currentLanguage != null ) {
					// Skips the download when the same locale is already current, unless fallback
					// is active, in which case that locale is fetched again.
					if(currentLanguage.localeId == lang.localeId && !fallbackActive){
						//language already available, don't download
						AppAnalytics.reportFunnel(101, "Success (already loaded)");
						dispatch(new LoaderEvent(LoaderEventType.LANGUAGE_ALREADY_LOADED, currentLanguage));
						return;
					}
			}
		}

		final boolean pendingWasInProgress = pendingImageCache.isInProgress() || pendingTextCache.isInProgress();
		pendingImageCache.cancel();
		pendingTextCache.cancel();
		if (isMainApp) {
			// An interrupted main-app load never committed its currentLanguage, so it is dropped
			// here instead of becoming previousLanguage.
			if (currentLanguage != null && pendingWasInProgress) {
				currentLanguage = null;
			}
			isInitialLoad = isSilent;
			// The old fallback flag is kept so a failed load can restore it together with
			// previousLanguage.
			wasAccessible = fallbackActive;
			fallbackActive = false;
			previousLanguage = currentLanguage;
			currentLanguage = lang;
		}
		// Fresh pending caches for each load; the committed caches stay in use until
		// commitLanguage swaps these in.
		pendingImageCache = new BlockManager();
		pendingTextCache = new BlockManager();
		
		// reset the progress variables we sync & commit against
		bitmapProgress.reset();
		textProgress.reset();

		// These parameters come back with every download event: handleEvent reads classType to
		// pick a counter and extralanguageData or extraLibararyPackName to tell main-app loads
		// from library loads.
		parserParams = new EventBundle(this);
		parserParams.put("classType", "bitmapParser");
		if (isMainApp) {
			parserParams.put("extralanguageData", lang);
		} else {
			parserParams.put("extraLibararyPackName", libraryPackName);
		}
		pendingImageCache.addEventBundle(DownloadEventType.COMPLETE, parserParams);
		pendingImageCache.addEventBundle(DownloadEventType.PROGRESS, parserParams);
		pendingImageCache.addEventBundle(DownloadEventType.FAILURE, parserParams);
		
		if (isMainApp) {
			parserParams = new EventBundle(this);
			parserParams.put("extralanguageData", lang);
			parserParams.put("classType", "textParser");
			pendingTextCache.addEventBundle(DownloadEventType.COMPLETE, parserParams);
			pendingTextCache.addEventBundle(DownloadEventType.PROGRESS, parserParams);
			pendingTextCache.addEventBundle(DownloadEventType.FAILURE, parserParams);
			textTask = new HttpBundle(lang.textFileUrl, this, SaveMode.SAVE_TO_DB, ByteArrayLoader.class);
			textTask.createNewInstance = true;
			textTask.setIdentity("textFile");
			// The text file is a single task, so its counter starts at 1 of 1 pending.
			textProgress.total = 1;
			pendingTextCache.start("languageTextVersion", lang.textVersion, textTask);
		}
		
		// images are loaded separately from the text file
		HttpBundle[] imageTasks;
		if (isMainApp) {
			// Main-app images use lang.graphicsUrl with the shipped image IDs; a library uses its
			// entry's packName as the base URL with its resourceIds.
			imageTasks = createImageTasks(lang.graphicsUrl, libraryImages);
		} else {
			imageTasks = createImageTasks(libraryEntry.packName, libraryEntry.resourceIds);
		}
		// One task per image, e.g. 12 images give total 12 until PROGRESS events overwrite it.
		bitmapProgress.total = imageTasks.length;
		pendingImageCache.start("languageImageVersion", isMainApp ? lang.graphicsVersion : libraryEntry.version, imageTasks);
	}
	
	
	/**
	 * Does nothing unless multi-language is enabled and the app has tracking. It then loads
	 * silently when no language is current, the locale differs, or the text version is newer. For
	 * example, the same locale with textVersion 3 over a current 2 reloads.
	 */
	public void requestLanguage(Language lang){
		setForce(false);
		if (!BaseApplication.getInstance().getConfig().getGameSettings().multiLanguageActive) return;	 
		if (BaseApplication.getInstance().hasTracking()){
			if ((currentLanguage != null && (lang.localeId != currentLanguage.localeId || lang.textVersion > currentLanguage.textVersion)) ||(currentLanguage == null)){
				setForce(true); 
				loadLanguage(lang, true);
			} else {
				AppAnalytics.reportFunnel(101, "Success (already loaded)");
			}
		}
	}

	/**
	 * Each URL is baseUrl plus the renderer's file name for the resource ID, and each task's
	 * identity is the ID as a string, which getImage uses to find it; an empty images array yields
	 * no tasks.
	 */
	private HttpBundle[] createImageTasks(String baseUrl, int[] images) {
		HttpBundle[] tasks = new HttpBundle[images.length];
		ResourceManager res = BaseApplication.getInstance().getRenderer();
		for (int i = 0; i < tasks.length; i++) {
			tasks[i] = new HttpBundle(baseUrl + res.getResourceFileName(images[i]), this, SaveMode.SAVE_TO_DB, BitmapLoader2.class);
			tasks[i].createNewInstance = false;
			tasks[i].setIdentity(String.valueOf(images[i]));
		}
		return tasks;
	}
	
	public synchronized Bitmap getImage(Activity owner, int image){
		// The cast makes any Activity that is not a BaseActivity fail with ClassCastException.
		return getImage((BaseActivity)owner, image, null);
	}

	/**
	 * Otherwise the image is looked up by its ID string in the library's cache or the main image
	 * cache. Handing the bitmap out clears the task's data, so a repeat request finds null. It
	 * then takes the parser's newResult(), shows the block error on owner and restarts that
	 * download.
	 */
	public synchronized Bitmap getImage(BaseActivity owner, int image, String packName) {
		Bitmap result = null;
		LanguageCacheEntry cacheEntry = null;
	
		
		if(packName != null) cacheEntry = libraryEntries.get(packName);
		// With a pack name, an unknown pack uses the APK default; without one, fallback mode does.
		if (packName != null ? cacheEntry == null : fallbackActive) {
			// defaults are loaded synchronously
			result = BaseApplication.getInstance().getRenderer().loadBitmap(image, false);	// from apk.
		} else {
			BlockManager cache = (cacheEntry != null) ? cacheEntry.cache : imageCache;
			HttpBundle task = cache.requestBundle(String.valueOf(image));
			if (task == null) {
				// not in CDN list, grab the default from the APK
				result = BaseApplication.getInstance().getRenderer().loadBitmap(image, false);
			} else {
				if (task.out.data == null){
					// create parser.
					task.out.data = task.getParser(true).newResult();
					
					//if data is null we need to enable that block on the activity.
					owner.showBlockError();
					AppLog.log(this,"Error - showActivityBlockErrorPopup httpbundle.out.data is null, url=",task.url);
					task.createNewInstance = false;
					// Restarts only this task, using the graphics version of whichever cache it
					// came from.
					cache.start("languageImageVersion", ((cacheEntry != null) ? cacheEntry.version : currentLanguage.graphicsVersion), task);
				}
				
				result = (Bitmap) task.out.data;
				task.out.data = null;	// release the reference
				
			}
		}
		return result;
	}
	
	/**
	 * Takes the text bytes out of the committed text cache and leaves null behind, so a second
	 * call returns null; also null when no text task is cached.
	 */
	private byte[] loadTextBytes() {
		HttpBundle result = textCache.requestBundle("textFile");
		if (result == null) {
			return null;
		}
		byte[] bytes = (byte[]) result.out.data;
		result.out.data = null;	// release the reference
		return bytes;
	}
	
	@Override
	public void onEvent(Event event) {
		// 8 is the download event type
		if (event.getMacroType2() != 8) return;
		
		DownloadEvent de = (DownloadEvent) event;
		handleEvent(de);
	}
	
	/**
	 * A bundle whose extraLibararyPackName has an entry marks a library load (cacheEntry
	 * non-null); anything else is treated as the main app.
	 */
	private void handleEvent(DownloadEvent de) {
		Language _extraLanguageData = (Language) de.bundle.get("extralanguageData");
		String _extraLibraryPackName = (String)de.bundle.get("extraLibararyPackName");
		
		LanguageCacheEntry cacheEntry  = null;
		if(_extraLibraryPackName != null){
			cacheEntry = libraryEntries.get(_extraLibraryPackName);
		}
		
		String classType = (String)de.bundle.get("classType");
		
		switch (de.getType12()) {
			// Each COMPLETE marks its counter 1 of 1. The commit needs the images complete and,
			// for the main app, the text too, so the later of the two COMPLETE events triggers it.
			case COMPLETE:
				//process the complete.
				if(classType.equals("bitmapParser")){
					bitmapProgress.loaded = 1;
					bitmapProgress.total = 1;
				}else
				if(classType.equals("textParser")){
					textProgress.loaded = 1;
					textProgress.total = 1;
				}
				
				if (bitmapProgress.isComplete() && (textProgress.isComplete() || cacheEntry != null)) {
					// Detaches the listener carried by parserParams from the pending caches before
					// committing.
					pendingTextCache.removeListener(DownloadEventType.PROGRESS, parserParams.listener);
					pendingTextCache.removeListener(DownloadEventType.COMPLETE, parserParams.listener);
					pendingImageCache.removeListener(DownloadEventType.PROGRESS, parserParams.listener);
					pendingImageCache.removeListener(DownloadEventType.COMPLETE, parserParams.listener);
					
					LoaderEvent le;
					commitLanguage(cacheEntry);
					BaseDataStore dataStore = BaseApplication.getInstance().getConfig();
					// Reloads settings for the new locale when a user is logged in (login method
					// not -1) and the loaded locale differs from the culture in game settings.
					if (dataStore.getLoginDetails() != null && dataStore.getLoginDetails().getLoginMethod()!= -1 && _extraLanguageData != null && dataStore.getGameSettings().culture.localeId != _extraLanguageData.localeId){
						BaseApplication.getInstance().getDataStore().initSettings(_extraLanguageData.localeId);
					}
					
					if (cacheEntry == null) {
						// single for main app language load
						le = new LoaderEvent(LoaderEventType.LANGUAGE_LOADED, _extraLanguageData);
						le.total = bitmapProgress.loaded + textProgress.loaded;
						le.progress = bitmapProgress.total + textProgress.total;
						if(le.total == le.progress){
							AppAnalytics.reportFunnel(101, "Success");
						}
					} else {
						// single for library load
						le = new LoaderEvent(LoaderEventType.LIBRARY_LANGUAGE_LOADED, _extraLibraryPackName );
						le.total = bitmapProgress.loaded;
						le.progress = bitmapProgress.total;
					}
					
					dispatch(le);
				}
				break;
			case FAILURE:
				
				// A URL that is not http gets the CDN path put in front of it in the logged
				// message.
				String errStr = "Language download Failed, error with url : " + (StringUtils.isNotHttpUrl(de.request.url) ? BaseApplication.getInstance().getConfig().getGameSettings().cdnPath : "") + de.request.url + ", Error Type: " + de.getResultCode();
				BaseApplication.logMessage(errStr);
				AppLog.log(this, errStr);

				// A failed main-app load restores the previous language and its fallback flag;
				// with no previous language, fallback mode serves APK defaults from then on.
				if (cacheEntry == null) {
					if(previousLanguage != null){
						fallbackActive = wasAccessible;
						currentLanguage = previousLanguage;
						previousLanguage = null;
					}else{
						fallbackActive = true; // can't get the previous language set, we're in fallbackmodenow.
					}
					
				}
			
					
				// dispatch this if we're silent (user doesn't know about the failure yet, so fake a success)
				if (isInitialLoad) {
					AppAnalytics.reportFunnel(101, "Failure (succees)");
					// All counters are set to 1 of 1 so the faked LANGUAGE_LOADED shows full
					// progress.
					bitmapProgress.loaded = bitmapProgress.total = textProgress.loaded = textProgress.total = 1;
					LoaderEvent le = new LoaderEvent(LoaderEventType.LANGUAGE_LOADED,_extraLanguageData);
					le.total = 1;
					le.progress = 1;
					dispatch(le);
				} else {
					AppAnalytics.reportFunnel(101, "Failure");
					LoaderEvent le;
					if (cacheEntry == null ) {
						le = new LoaderEvent(LoaderEventType.LANGUAGE_FAILED,_extraLanguageData);
					} else {
						// The failed pack is forgotten, so later getImage calls naming it get APK
						// defaults.
						libraryEntries.remove(_extraLibraryPackName); // delete the cacheEntry from the library
						le = new LoaderEvent(LoaderEventType.LIBRARY_LANGUAGE_FAILED,_extraLibraryPackName);
					}
					dispatch(le);
				}
				
									
				break;
			// The event's values replace the counter for its parser. A main-app report sums images
			// and text: counters at loaded 3 of total 10 and loaded 0 of total 1 give le.total 3
			// and le.progress 11.
			case PROGRESS:
					
				
				if(classType.equals("bitmapParser")){
					bitmapProgress.loaded = de.total;
					bitmapProgress.total = de.progress;
				}else
				if(classType.equals("textParser")){
					textProgress.loaded = de.total;
					textProgress.total = de.progress;
				}
				
				LoaderEvent le;
				if (cacheEntry == null) {
					le = new LoaderEvent(LoaderEventType.PROGRESS_REPORT, _extraLanguageData);
					le.total = bitmapProgress.loaded + textProgress.loaded;
					le.progress = bitmapProgress.total + textProgress.total;
				} else {
					le = new LoaderEvent(LoaderEventType.LIBRARY_PROGRESS_REPORT, _extraLibraryPackName);
					le.total = bitmapProgress.loaded;
					le.progress = bitmapProgress.total;
				}
				
				dispatch(le);
		}
	}
	
	/**
	 * Writes the language's config text to "language_data"; write errors are logged, not thrown.
	 */
	public void saveLanguage(Language lang){
		try {
			FileStorage.writeBytes("language_data", lang.toConfig().toString().getBytes(), BaseApplication.getInstance().createPlatformSettings());
		}
		catch (FileNotFoundException e){
			AppLog.log(this, e);
		}
		catch (IOException e){
			AppLog.log(this, e);
		}
	}
	
	/**
	 * Rebuilds a Language from what saveLanguage wrote, typed ACTIVE_LANGUAGE; returns null when
	 * nothing is stored or any step throws.
	 */
	public Language loadSavedLanguage(){
		try {
			byte[] raw = FileStorage.readBytes("language_data",  BaseApplication.getInstance().createPlatformSettings());
			if(raw == null){
				return null;
			}
			String config = new String(raw,"UTF-8");
			ProtocolMessage msg = ProtocolMessage.parse(config);
			Language result = AppFactoryRegistry.getInstance().getDataFactory().createProfile(msg,"");
			result.setType(ServerMessageType.ACTIVE_LANGUAGE);
			return result;
		}catch (Exception e) {
			AppLog.log(this, e);
			return null;
		}
	}
	
	public int getSavedLanguageId(){
		Language lang = loadSavedLanguage();
		// -1 means nothing is saved or fallback mode is active.
		return (lang == null || fallbackActive) ? -1 : lang.localeId;
	}
	
	
	public boolean getForce() {
		return force;
	}
	public void setForce(boolean force) {
		this.force = force;
	}
}
