/*
 * Base for classes that receive a ParamDataStore from LocalDataStore.attach and read it through
 * getStore.
 */
package alnovio;

public abstract class DataStoreAware
{
	private ParamDataStore store;

	public DataStoreAware()
	{
	}

	protected ParamDataStore getStore()
	{
		return store;
	}

	void setStore(ParamDataStore paramdatastore)
	{
		store = paramdatastore;
	}
}
