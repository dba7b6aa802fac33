/*
 * Drives a chain of HttpBundle requests for one slot and reports on it through DownloadEvents.
 * startLoading prepares the world-index request and starts general info; onRequestEvent sends each
 * result to a branch chosen by its OwnerKey. The general-info result starts the index, or first a
 * slot-specific-assets request when one is set. The index result merges its blocks, payouts,
 * sounds and fallback names into the general-info data, then starts the groups built by
 * buildBoostTasks and buildAssetTasks. Each asset request carries OwnerKey 1, and successCount
 * against taskCount decides when COMPLETE is sent.
 */
package alnovio;

import android.util.SparseArray;

import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads one slot's theme in stages. General info comes first, then the world index, then every
 * asset, all reported through DownloadEvent.
 */
public class SlotWorldLoadTask extends BlockManager
{
	/**
	 * Only the two build methods increment this, after assigning it, and startLoading does not
	 * reset it. On a first load the index, general-info and boost requests get -1000 and the asset
	 * requests -999.
	 */
	private int			order		= -1000;

	public static String FOLDER_IMAGES	= "images/";
	public static String SWORLD_FOLDER	= "block_SlotWorld";
	
	private SlotInfo world;

	private HttpBundle getWorldRequest;
	private HttpBundle getGeneraIinfoRequest;
	private HttpBundle getSlotSpecificAssets;

	/**
	 * Each request except the fixed sound files starts as loadTask.copy2(), with its fields then
	 * overwritten; the constructor marks this template completed.
	 */
	private final HttpBundle loadTask	= new HttpBundle(null, null, null, null);
	
	private int taskCount;
	private SlotWorldData data;
	
	/**
	 * startIndex and progressKey are the version and key passed to start for the world index; on
	 * the jsonPath route they are -1 and null.
	 */
	private int startIndex;
	private String progressKey;
	
	@Override
	public String getKey()
	{
		return dispatcherName;
	}

	public SlotWorldLoadTask()
	{
		loadTask.completed = true;
	}

	@Override
	protected void onRequestEvent(HttpEvent result)
	{
		ResultType resultType = result.getResultType();
		switch (resultType)
		{
		case FAILURE:
			// A failure at any stage reports funnel step 0 and forwards the reason as a single
			// FAILURE event.
			SlotFunnelTracker.reportSlotStep(0, world.slotId);
			dispatch(new DownloadEvent(DownloadEventType.FAILURE, result.getReason()));			
			Integer key = (Integer)((HttpBundle) result.bundle).get("OwnerKey");

			break;
		case SUCCEEDED:
			HttpBundle p = (HttpBundle) result.bundle;
			Integer ownerKey = (Integer)p.get("OwnerKey");
			
			// 0: world index, 2: general info, 3: slot specific assets, 1: a single asset
			if (ownerKey.intValue() == 0)
			{
				if (getWorldRequest.out.data == null)
				{
					dispatch(new DownloadEvent(DownloadEventType.FAILURE, result.getReason()));
					return;
				}
				
				bundleMap.clear();
				
				// this.data is the object parsed from general info, so this branch needs the key-2
				// stage to have run first. After the merge, getData returns general info's boost
				// images together with the world's blocks, payouts, sounds and fallback names.
				SlotWorldData data = (SlotWorldData) getWorldRequest.out.data;
				this.data.setBlocks(data.getBlocks());		
				this.data.setPayoutImageMap(data.getPayoutImages());	
				
				this.data.setDynamicSoundMap(data.getDynamicSounds());	
				
				this.data.setFallbackNames(data.getFallbackNames());
				
				SlotFunnelTracker.reportSlotStep(4, world.slotId);
				
				// buildBoostTasks runs before buildAssetTasks and both add to taskCount; with 3
				// boost images and 37 assets it becomes 40.
				start("GeneralJson", SlotMachinesApplication.getSlotsInstance().getSlotConfig().getUrls().generalJsonVersion, buildBoostTasks(world));
				start("SlotWorld" + world.slotId, world.themeVersion, buildAssetTasks(world));
				
			}
			else if (ownerKey.intValue() == 2)
			{
				if (getGeneraIinfoRequest.out.data == null)
				{
					dispatch(new DownloadEvent(DownloadEventType.FAILURE, result.getReason()));
					return;
				}
				
				bundleMap.clear();
				data = (SlotWorldData) getGeneraIinfoRequest.out.data;
				
				SlotFunnelTracker.reportSlotStep(2, world.slotId);
				// When a slot-specific-assets request is set, it runs next and its own success
				// (key 3) starts the world index; otherwise the index starts now.
				if(getSlotSpecificAssets != null)
				start(progressKey, startIndex, getSlotSpecificAssets);
				else
					start(progressKey, startIndex, getWorldRequest);
				
				
			}
			else if (ownerKey.intValue() == 3)
			{
				if (getSlotSpecificAssets.out.data == null)
				{
					dispatch(new DownloadEvent(DownloadEventType.FAILURE, result.getReason()));
					return;
				}
				
				bundleMap.clear();
				
				start(progressKey, startIndex, getWorldRequest);
			}
			else if (ownerKey.intValue() == 1)
			{
				++successCount;
				// Completion fires once successCount reaches taskCount. For example, with 40
				// tasks built, COMPLETE is published on the 40th asset result.
				DownloadEvent event = new DownloadEvent(DownloadEventType.PROGRESS);
				// total receives the finished count and progress the expected count; the check
				// below compares against progress.
				event.total = successCount;
				event.progress = taskCount;
				dispatch(event);
				
				if(successCount == event.progress){
					inProgress = false;
				
					SlotFunnelTracker.reportSlotStep(8, world.slotId);
					
					if (getListenerTypeCount() == 0)
						SlotFunnelTracker.reportSlotStep(32768, world.slotId);
					
					dispatch(new DownloadEvent(DownloadEventType.COMPLETE));
				}
			}
			else
			{
				super.onRequestEvent(result);

			}
			break;
		default:
			break;
		}
	}

	


	/**
	 * Builds, in order, requests for the fixed sound files, the dynamic sounds, each frame URL of
	 * each icon block, the payout images or one fallback background, the fallback names, the
	 * mini-game images and, when active, the bonus striker icons. It reads the world-index result,
	 * so it runs only after that result has arrived.
	 */
	public HttpBundle[] buildAssetTasks(SlotInfo world)
	{
		ArrayList<HttpBundle> list = new ArrayList<HttpBundle>();

		SlotWorldData data = (SlotWorldData) getWorldRequest.out.data;
		
		SparseArray<String> names = data.getFallbackNames();
		
		// A null set is replaced by a local empty one. An empty set is filled with the default
		// game image names under keys 0 to n-1, and when that set belongs to the data object, the
		// data keeps the names.
		if(names == null){
			names = new SparseArray<String>();
		}
		
		if(names.size() == 0){
			
			for(int i=0; i<GameActivity.gameImageNames.length; i++){
				names.append(i, GameActivity.gameImageNames[i]);
			}
		}
		
		
		for (int i = 0; i < SoundManager.soundFileNames.length; ++i)
		{
			HttpBundle rp = new HttpBundle(world.themeUrl + SoundManager.soundFileNames[i], null, ImageStorageMode.SAVE_TO_DB, DefaultFileLoader.class);
			rp.createNewInstance = false;
			rp.put("OwnerKey", Integer.valueOf(1));
			rp.setIdentity(SoundManager.soundFileNames[i]);
			rp.priority = order;
			list.add(rp);
		}
		
		if (data.getDynamicSounds().size() > 0)
		{
			HashMap<String, String> dynamicSounds = data.getDynamicSounds();
			// Keys are rebuilt from the count, so the map must hold DynamicSound_0 up to
			// DynamicSound_(size-1) with no gaps.
			for (int i = 0; i < data.getDynamicSounds().size(); ++i)
			{
				HttpBundle dynamicsoundRequest = loadTask.copy2();
				String url = dynamicSounds.get("DynamicSound_" + i);
				// With themeUrl "t/", "<theme>spin.mp3" becomes cdnPath2 + "t/spin.mp3"; URLs
				// without the placeholder are used as given.
				if(url.contains("<theme>")){
					url = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getUrls().cdnPath2+ url.replace("<theme>", world.themeUrl);
				}
				dynamicsoundRequest.url = url;
				dynamicsoundRequest.listener = null;
				dynamicsoundRequest.saveMode = ImageStorageMode.SAVE_TO_DB;
				dynamicsoundRequest.parserClass = DefaultFileLoader.class;
				
				dynamicsoundRequest.setFileName(world.themeUrl+"DynamicSound_" + i);
				dynamicsoundRequest.createNewInstance = false;
				dynamicsoundRequest.put("OwnerKey", Integer.valueOf(1));
				dynamicsoundRequest.setIdentity("DynamicSound_" + i);
				dynamicsoundRequest.priority = order;
				list.add(dynamicsoundRequest);
			}
		}

		SlotIconData[] blocks = new SlotIconData[data.getBlocks().size()];
		data.getBlocks().toArray(blocks);

		for (int i = 0; i < blocks.length; ++i)
		{
			for (int j = 0; j < blocks[i].frames.size(); ++j)
			{
				IconFrames frames = blocks[i].frames.get(j);
				for (int k = 0; k < frames.urls.length; ++k)
				{
					HttpBundle reqPayload = loadTask.copy2();
					String url = "";

					// The themeUrl prefix is added only when missing; saving under themeUrl +
					// frame name + "_" + k gives each frame index its own entry.
					if (!frames.urls[k].contains(world.themeUrl))
					{
						url = world.themeUrl + frames.urls[k];
					}
					else
					{
						url = frames.urls[k];
					}

					reqPayload.url = url;
					reqPayload.listener = null;
					reqPayload.saveMode = ImageStorageMode.SAVE_TO_DB;
					reqPayload.parserClass = BitmapLoader2.class;
					reqPayload.setFileName(world.themeUrl + frames.name + "_" + k);
					reqPayload.createNewInstance = false;
					reqPayload.put("OwnerKey", Integer.valueOf(1));
					reqPayload.setIdentity(frames.name + "_" + k);
					reqPayload.priority = order;
					list.add(reqPayload);
				}
			}
		}

		if (data.getPayoutImages().size() > 0)
		{
			HashMap<String, String> payoutImages = data.getPayoutImages();

			for (int i = 0; i < payoutImages.size(); ++i)
			{
				if (i != 6)
				{
					HttpBundle bgRequest = loadTask.copy2();
					String url = payoutImages.get("PayoutImage_" + i);
					String saveUrl = url;
					if (!url.contains(world.themeUrl))
					{
						url = world.themeUrl + url;
						saveUrl = url;
					}
					else
					{
						// When the URL already holds themeUrl, the saved name starts there:
						// "cdn/t/a.png" with themeUrl "t/" is saved as "t/a.png".
						saveUrl = url.substring(url.indexOf(world.themeUrl));
					}

					bgRequest.url = url;
					bgRequest.listener = null;
					bgRequest.saveMode = ImageStorageMode.SAVE_TO_DB;
					bgRequest.parserClass = BitmapLoader2.class;
					bgRequest.setFileName(saveUrl);
					bgRequest.createNewInstance = false;
					bgRequest.put("OwnerKey", Integer.valueOf(1));
					bgRequest.setIdentity("PayoutImage_" + i);
					bgRequest.priority = order;
					list.add(bgRequest);
				}
			}
		}
		else
		{
			HttpBundle bgs = loadTask.copy2();


			// SparseArray.get takes a key, so this reads the name under key size-1, which is the
			// last entry when keys run from 0 to n-1 as the default fill makes them.
			String url = names.get(names.size()-1);

			bgs.url = world.themeUrl + url;
			bgs.listener = null;
			bgs.saveMode = ImageStorageMode.SAVE_TO_DB;
			bgs.parserClass = BitmapLoader2.class;
			bgs.setFileName(bgs.url);
			bgs.createNewInstance = false;
			bgs.put("OwnerKey", Integer.valueOf(1));
			bgs.setIdentity(bgs.url);
			bgs.priority = order;
			list.add(bgs);
		}
		
		for(int i=0; i<names.size(); i++){
			
		String url = names.valueAt(i);
		
		if (url.equals(GameActivity.gameImageNames[GameActivity.gameImageNames.length - 1])){
			continue;
		}
		
		HttpBundle miniBG2 = loadTask.copy2();
		miniBG2.url = world.themeUrl + url;
		miniBG2.listener = null;
		miniBG2.saveMode = ImageStorageMode.SAVE_TO_DB;
		miniBG2.parserClass = BitmapLoader2.class;
		miniBG2.setFileName(miniBG2.url);
		miniBG2.createNewInstance = false;
		miniBG2.put("OwnerKey", Integer.valueOf(1));
		miniBG2.setIdentity(miniBG2.url);
		miniBG2.priority = order;
		list.add(miniBG2);

		}
		

		for (int i = 0; i < GameActivity.miniGameImageNames.length; i++)
		{
			HttpBundle miniBG = loadTask.copy2();
			miniBG.url = world.themeUrl + GameActivity.miniGameImageNames[i];
			miniBG.listener = null;
			miniBG.saveMode = ImageStorageMode.SAVE_TO_DB;
			miniBG.parserClass = BitmapLoader2.class;
			miniBG.setFileName(miniBG.url);
			miniBG.createNewInstance = false;
			miniBG.put("OwnerKey", Integer.valueOf(1));
			miniBG.setIdentity(miniBG.url);
			miniBG.priority = order;
			list.add(miniBG);

		}


		if (world.bonusStrikerActive)
		{
			for (int i = 0; i < world.bonusStrikerIconList.length; i++)
			{
				HttpBundle miniBG = loadTask.copy2();
				miniBG.url = world.themeUrl + world.bonusStrikerIconList[i];
				miniBG.listener = null;
				miniBG.saveMode = ImageStorageMode.SAVE_TO_DB;
				miniBG.parserClass = BitmapLoader2.class;
				miniBG.setFileName(miniBG.url);
				miniBG.createNewInstance = false;
				miniBG.put("OwnerKey", Integer.valueOf(1));
				miniBG.setIdentity(world.bonusStrikerIconList[i]);
				miniBG.priority = order;
				list.add(miniBG);
			}
		}
		
		++order;

		HttpBundle[] tasks = new HttpBundle[list.size()];
		list.toArray(tasks);
		taskCount += tasks.length;
		return tasks;
	}

	/**
	 * Saves each boost image as images/ plus the text after the URL's last slash, so
	 * "cdn/x/boost.png" becomes images/boost.png; with no slash, lastIndexOf gives -1, idx becomes
	 * 0, and the whole URL is used. Identities are "boost_0" + k, so k 12 gives boost_012.
	 */
	public HttpBundle[] buildBoostTasks(SlotInfo world)
	{
		ArrayList<HttpBundle> list = new ArrayList<HttpBundle>();

		SlotWorldData data = (SlotWorldData) getGeneraIinfoRequest.out.data;

		if (data.getBoostImages().size() > 0)
		{

			SparseArray<String> pack = data.getBoostImages();

			for (int k = 0; k < pack.size(); ++k)
			{
				HttpBundle boostIconRequest = loadTask.copy2();
				String url = pack.valueAt(k);
				boostIconRequest.url = url;
				int idx = boostIconRequest.url.lastIndexOf('/');
				idx++;

				String resultName = boostIconRequest.url.substring(idx);

				boostIconRequest.listener = null;
				boostIconRequest.saveMode = ImageStorageMode.SAVE_TO_DB;
				boostIconRequest.parserClass = BitmapLoader2.class;
				boostIconRequest.setFileName(FOLDER_IMAGES + resultName);
				boostIconRequest.createNewInstance = false;
				boostIconRequest.put("OwnerKey", Integer.valueOf(1));
				boostIconRequest.setIdentity("boost_0" + k);
				boostIconRequest.priority = order;
				list.add(boostIconRequest);
			}
		}
		++order;

		HttpBundle[] tasks = new HttpBundle[list.size()];
		list.toArray(tasks);
		taskCount += tasks.length;
		return tasks;
	}

	
	public SlotWorldData getData()
	{
		return data;
	}

	/** The slot this task loads (startLoading's). */
	public String getSlotId()
	{
		return world.slotId;
	}

	/**
	 * Resets the counters and prepares the world and general-info requests, but starts only
	 * general info. The world index is started from onRequestEvent once general info succeeds.
	 */
	public void startLoading(SlotInfo world)
	{
		this.world = world;
		// Resetting both counters makes a restart count only its own requests toward COMPLETE.
		successCount = 0;
		taskCount = 0;
		
		String version = "";
		// With mode 1 the version becomes a folder: themeUrl "t/" with version 12 gives
		// t/12/index.txt.
		if(this.world.mode == 1){
			version += "" + this.world.themeVersion +"/";
		}

		getWorldRequest = loadTask.copy2();
		
		// A jsonPath index is fetched from cdnPath2 and saved one folder up; otherwise index.txt
		// under themeUrl is used, started under "SlotWorld" + slotId at the theme version.
		if(world.jsonPath != null ){
			String theme = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getUrls().cdnPath2;
			
			getWorldRequest.url = theme + version + world.jsonPath;
			getWorldRequest.setFileName("../"+world.jsonPath);
			startIndex = -1;

			progressKey = null;
		}else{
			getWorldRequest.url = this.world.themeUrl+ version + "index.txt";

			getWorldRequest.setFileName(getWorldRequest.url);
			
			startIndex = world.themeVersion;
			progressKey = "SlotWorld"+ this.world.slotId;
		}

		getWorldRequest.listener = null;
		getWorldRequest.saveMode = ImageStorageMode.SAVE_TO_DB;
		getWorldRequest.parserClass = parserClassFor(world.slotType);
		getWorldRequest.createNewInstance = true;
		getWorldRequest.put("OwnerKey", Integer.valueOf(0));
		getWorldRequest.setIdentity(this.world.slotId);
		getWorldRequest.priority = order;


		getGeneraIinfoRequest = loadTask.copy2();
		getGeneraIinfoRequest.url = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getUrls().generalJson + "general.txt";
		getGeneraIinfoRequest.listener = null;
		getGeneraIinfoRequest.saveMode = ImageStorageMode.SAVE_TO_DB;
		getGeneraIinfoRequest.parserClass = SlotMachineConfigParser.class;
		getGeneraIinfoRequest.createNewInstance = true;
		getGeneraIinfoRequest.put("OwnerKey", Integer.valueOf(2));
		getGeneraIinfoRequest.setIdentity(this.world.slotId);
		getGeneraIinfoRequest.priority = order;

		// Funnel steps across a load are 1 here, 2 after general info, 4 after the index, 8 at
		// completion and 0 on any failure.
		SlotFunnelTracker.reportSlotStep(1, world.slotId);

		start("GeneralJson", SlotMachinesApplication.getSlotsInstance().getSlotConfig().getUrls().generalJsonVersion, getGeneraIinfoRequest);
	}
	
	/**
	 * slotType 3 and 6 use ExpandingWildHandler and 5 uses CascadingReelsHandler; 2, 4 and every
	 * other value use SlotMachineConfigParser.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Class<? extends HttpParser> parserClassFor(int slotType)
	{
		Class parserClass = SlotMachineConfigParser.class;

		switch (slotType)
		{
		case 3:
		case 6:
			parserClass = ExpandingWildHandler.class;
			break;
		
		case 5:
			parserClass = CascadingReelsHandler.class;
			break;
		case 2:
		case 4:
		default:
			break;
		}
		return parserClass;
	}
}
