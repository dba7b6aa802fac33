/*
 * Runs BaseDataStore.writeLoginFiles for the given store on its own thread once started.
 */
package alnovio;

class AdvertiserIdThread extends Thread
{
	final BaseDataStore dataStore;

	AdvertiserIdThread(BaseDataStore basedatastore)
	{
		super();
		dataStore = basedatastore;
	}

	@Override
	public void run()
	{
		BaseDataStore.writeLoginFiles(dataStore);
	}
}
