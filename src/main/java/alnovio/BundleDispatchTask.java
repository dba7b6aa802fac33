/*
 * Runs a block check for a version string and settings id and writes the block version when the
 * check flags it. It then gives each bundle the manager's listener and the returned path prefix,
 * and enqueues it on the application's HttpManager.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class BundleDispatchTask implements Runnable {
	final BlockManager manager;
	public BundleDispatchTask(BlockManager manyager, String version, int settingsId, HttpBundle[] bundles) {
		super();
		this.manager = manyager;
		url = version;
		this.settingsId = settingsId;
		this.bundles = bundles;
	}

	private String url;
	private int settingsId;
	private HttpBundle[] bundles;

	@Override
	public void run() {
		FlaggedText ft = BlockManager.checkBlock(url, settingsId);
		if(ft.flag)
			BlockManager.writeBlockVersion(ft, url, settingsId);

		for(int i =0;i<bundles.length;i++){
			HttpBundle b = null;
			synchronized (manager.lock){
				if (i >= bundles.length)
					return;
				b = bundles[i];
			}
			b.listener = manager.eventListener;

			b.pathPrefix = ft.text;

			// A flagged check turns SAVE_TO_DB into UPDATE_DB, so HttpParser skips the stored file
			// and downloads it again.
			if (ft.flag && b.saveMode == SaveMode.SAVE_TO_DB)
				// re-cache
				b.saveMode = SaveMode.UPDATE_DB;


			HttpManager loader = BaseApplication.getInstance().getResourceLoader();

			loader.enqueue(b);
		}
	}

}
