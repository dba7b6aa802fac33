/*
 * Singleton key-value store that mirrors a ParamDataStore table in an in-memory map from names to
 * byte arrays. init must run first: it builds the map, creates the ParamDataStore if absent, loads
 * every Name/Value row into the map and installs the crash handler once. Reads come only from the
 * map. Writes go to the database first and change the map only when the database call reports
 * success. The row and table helpers pass through to a ParamDataStore supplied by the caller.
 */
package alnovio;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;

import com.telletia.infra.application.BaseApplication;

import java.util.concurrent.ConcurrentHashMap;

public enum LocalDataStore
{
	INSTANCE;

	private ConcurrentHashMap<String, byte[]> cache;
	private int dbRevision;
	private int dbVersion;
	private String dbName;
	private boolean initialized = false;
	private String tableName;
	private ParamDataStore store;

	public void attach(DataStoreAware datastoreaware)
	{
		datastoreaware.setStore(store);
	}

	public boolean containsKey(String s)
	{
		return cache.containsKey(s);
	}

	public boolean createTable(String s, String s1)
	{
		return store.createAdditionalTable(s, s1);
	}

	/**
	 * Works on the caller's store and table, not this singleton's own; a null store gives false.
	 */
	public boolean deleteRows(String s, ParamDataStore paramdatastore, String as[], String as1[])
	{
		if (paramdatastore != null)
			return paramdatastore.deleteRows(s, as, as1);
		else
			return false;
	}

	public byte[] getBytes(String s)
	{
		return cache.get(s);
	}

	public String getString(String s)
	{
		byte abyte0[] = cache.get(s);
		// An empty array is treated like a missing key and gives null; bytes are decoded with the
		// platform default charset.
		if (abyte0 != null && abyte0.length > 0)
			return new String(abyte0);
		else
			return null;
	}

	/**
	 * s is handed to ParamDataStore as the name of the legacy database to import from.
	 */
	public void init(String s)
	{
		cache = new ConcurrentHashMap<>();
		Resources resources = BaseApplication.getInstance().getResources();
		dbVersion = resources.getInteger(DbResources.DB_VERSION);
		dbRevision = resources.getInteger(DbResources.DB_REVISION);
		dbName = resources.getString(DbResources.DB_NAME);
		tableName = resources.getString(DbResources.TABLE_NAME);
		// The store survives repeated init calls; only the map is rebuilt from its table.
		if (store == null)
			store = new ParamDataStore(dbName, tableName, dbVersion, dbRevision, s);
		Cursor cursor = store.queryAll();
		if (cursor != null)
		{
			AppLog.log(this, new Object[] {
				(new StringBuilder("initDb Cursor = ")).append(cursor.getCount()).toString()
			});
			boolean flag = cursor.moveToFirst();
			cache.clear();
			while (flag) 
			{
				String s1 = cursor.getString(cursor.getColumnIndex("Name"));
				byte abyte0[] = cursor.getBlob(cursor.getColumnIndex("Value"));
				cache.put(s1, abyte0);
				flag = cursor.moveToNext();
			}
			cursor.close();
			// The store's connection is closed after loading, and ensureOpen reopens it on the
			// next operation.
			store.closeDatabase();
		}
		// The guard stops repeated init calls from installing a new crash handler each time; the
		// tag reads as the app version, " type = ", then the client name.
		if (!initialized)
		{
			Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler((new StringBuilder(String.valueOf(Float.toString(AppUtils.getAppVersion())))).append(" type = ").append(AppUtils.getClientName(true)).toString()));
			initialized = true;
		}
	}

	public Cursor queryTable(String s, ParamDataStore paramdatastore, String as[], String s1, String s2)
	{
		if (paramdatastore != null)
			return paramdatastore.queryRows(s, as, s1, s2);
		else
			return null;
	}

	public boolean put(String s, byte abyte0[])
	{
		boolean flag = false;
		if (s != null)
		{
			// The map changes only after a successful insert; with Name as primary key, inserting
			// an existing name fails and gives false.
			if (store.insertParam(s, abyte0))
			{
				cache.put(s, abyte0);
				flag = true;
			}
		}
		return flag;
	}

	public boolean putOrUpdate(String s, byte abyte0[])
	{
		boolean flag;
		// Existence is judged from the map, so a row that is in the database but not in the map
		// goes through insert.
		if (containsKey(s))
			flag = store.updateParam(s, abyte0);
		else
			flag = put(s, abyte0);
		// On the insert path this repeats the map write done by put; on the update path it is the
		// only map write.
		if (flag)
			cache.put(s, abyte0);
		return flag;
	}

	public boolean putOrUpdateString(String s, String s1)
	{
		// A null key or value is rejected without touching storage; the value is encoded with the
		// platform default charset, matching getString.
		if (s != null && s1 != null)
			return putOrUpdate(s, s1.getBytes());
		else
			return false;
	}

	public boolean remove(String s)
	{
		boolean flag = false;
		// If no row was deleted, the map entry stays and false is returned.
		if (store.deleteParam(s))
		{
			cache.remove(s);
			flag = true;
		}
		return flag;
	}

	public boolean insertRow(String s, ParamDataStore paramdatastore, ContentValues contentvalues)
	{
		boolean flag;
		// insertRow returns the new row id, so any positive id counts as success and -1 as
		// failure.
		if (paramdatastore != null)
			flag = paramdatastore.insertRow(s, contentvalues) > 0L;
		else
			flag = false;
		return flag;
	}

}
