/*
 * SQLite-backed table of Name/Value parameter rows, plus helpers that query, insert into and
 * delete from other tables by name. The constructor opens the database through ParamDbHelper,
 * applies any revertVersion and imports a legacy database once. Each operation reopens the
 * connection through ensureOpen when needed, and most close it again in finally. queryAll and
 * queryRows leave it open because their cursor still reads from it, so the caller closes the
 * cursor and then calls closeDatabase. Failures are logged and returned as false, null or -1
 * instead of being thrown.
 */
package alnovio;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telletia.infra.application.BaseApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParamDataStore
	implements Releasable
{
	private SQLiteDatabase database;
	private ParamDbHelper dbHelper;
	private int fallbackVersion;
	/**
	 * Name of the Name/Value table; ParamDbHelper also reads it when it creates the table.
	 */
	String tableName;
	private static int revertVersion = 0;
	/**
	 * Schema version passed to both helpers; it stays 1 when the constructor gets 0 or less.
	 */
	int version;

	public ParamDataStore(String s, String s1, int i, int j, String s2)
	{
		version = 1;
		fallbackVersion = 1;
		tableName = s1;
		// A non-positive argument keeps the default of 1: i = 0 gives version 1, while i = 4 gives
		// 4.
		version = i <= 0 ? version : i;
		fallbackVersion = j <= 0 ? fallbackVersion : j;
		dbHelper = new ParamDbHelper(this, s);
		database = dbHelper.getWritableDatabase();
		if (revertVersion > 0)
		{
			AppLog.log(this, new Object[] {
				(new StringBuilder("reverting database version to: ")).append(revertVersion).toString()
			});
			database.setVersion(revertVersion);
		}
		// The import calls insertParam and getParamValue, so it must come after the database is
		// opened.
		importOldDb(s2);
	}

	@Override
	public void close3()
	{
		closeDatabase();
		database = null;
	}

	/**
	 * Reopens through the helper when an earlier call closed the connection, which lets every
	 * operation close when it is done.
	 */
	private boolean ensureOpen()
	{
		if (!database.isOpen())
			database = dbHelper.getWritableDatabase();
		return database.isOpen();
	}

	/**
	 * Closing the helper closes the connection it handed out; database keeps the closed reference
	 * so that ensureOpen can detect it.
	 */
	public void closeDatabase()
	{
		if (database.isOpen())
			dbHelper.close();
	}

	public boolean createAdditionalTable(String s, String s1)
	{
		try
		{
			if (!ensureOpen())
				return false;
			AppLog.log(this, "createAdditionalTable", s1);
			// The statement template names its table with #TABLENAME#, which is replaced by s1
			// before the statement runs.
			database.execSQL(s.replaceAll("#TABLENAME#", s1));
		}
		catch (Exception exception)
		{
			AppLog.log(this, "createAdditionalTable", s1, "FAILED!!!");
			ErrorReporter.reportError(Constants.SERVER_URL, exception, (new StringBuilder(
				"onCreate Additional TABLE = ")).append(s1).toString(), null, null, false);
			return false;
		}
		finally
		{
			// Runs on success and on failure, including after the early return when the database
			// will not open.
			closeDatabase();
		}
		return true;
	}

	public Cursor queryAll()
	{
		try
		{
			// The cursor is returned with the database still open, because closing it first would
			// leave the cursor unreadable.
			if (ensureOpen())
				return database.query(tableName, new String[] {
					"Name", "Value"
				}, null, null, null, null, null);
		}
		catch (Exception exception)
		{
			BaseApplication.logThrowable(exception, new String[] {
				"Failed query DB for all rows (Init DB Cache failed)"
			});
		}
		return null;
	}

	public byte[] getParamValue(String s)
	{
		byte abyte0[] = null;
		Cursor cursor = null;
		try
		{
			if (ensureOpen())
			{
				// The name is passed as a bound argument; because Name is the primary key, at most
				// one row comes back. String.valueOf turns a null name into the text "null".
				cursor = database.rawQuery((new StringBuilder("SELECT * FROM ")).append(tableName).append(" WHERE (name = ?);").toString(), new String[] {
					String.valueOf(s)
				});
				cursor.moveToFirst();
				int i = cursor.getColumnIndex("Value");
				// An empty result leaves the value null, so a missing row and a null value look
				// the same to callers.
				if (i != -1 && cursor.getCount() > 0)
					abyte0 = cursor.getBlob(i);
			}
		}
		catch (Exception exception)
		{
			AppLog.log(this, exception, "getParamValueByParamName");
		}
		finally
		{
			if (cursor != null)
				cursor.close();
			closeDatabase();
		}
		return abyte0;
	}

	public boolean insertParam(String s, byte abyte0[])
	{
		boolean flag = false;
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("Name", s);
		contentvalues.put("Value", abyte0);
		try
		{
			if (ensureOpen())
			{
				// insert returns the row id, or -1 on failure, for example when the Name already
				// exists under the primary key.
				if (database.insert(tableName, null, contentvalues) >= 0L)
					flag = true;
			}
		}
		catch (Exception exception)
		{
			AppLog.log(this, exception, "Failed inserting into DB.");
		}
		finally
		{
			closeDatabase();
		}
		return flag;
	}

	public boolean updateParam(String s, byte abyte0[])
	{
		boolean flag = false;
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("Name", s);
		contentvalues.put("Value", abyte0);
		try
		{
			if (ensureOpen())
			{
				// Only existing rows change: an unknown name updates nothing and gives false
				// instead of inserting.
				if (database.update(tableName, contentvalues, "Name=?", new String[] {
					String.valueOf(s)
				}) > 0)
					flag = true;
			}
		}
		catch (Exception exception)
		{
			AppLog.log(this, exception, "Failed updating value in DB.");
		}
		finally
		{
			closeDatabase();
		}
		return flag;
	}

	public boolean deleteParam(String s)
	{
		boolean flag = false;
		try
		{
			if (ensureOpen())
			{
				// False both when no row had that name and when an error occurred.
				if (database.delete(tableName, "Name=?", new String[] {
					String.valueOf(s)
				}) > 0)
					flag = true;
			}
		}
		catch (Exception exception)
		{
			AppLog.log(this, exception, "Failed updating value in DB.");
		}
		finally
		{
			closeDatabase();
		}
		return flag;
	}

	public Cursor queryRows(String s, String as[], String s1, String s2)
	{
		// Builds "column= ?" from s1 so that s2 is bound as the value.
		String selection = (new StringBuilder(String.valueOf(s1))).append("= ?").toString();
		try
		{
			if (ensureOpen())
				return database.query(s, as, selection, new String[] {
					String.valueOf(s2)
				}, null, null, null);
		}
		catch (Exception exception)
		{
			AppLog.log(this, exception, (new StringBuilder("Failed reading rows from table ")).append(s).toString());
		}
		return null;
	}

	public long insertRow(String s, ContentValues contentvalues)
	{
		try
		{
			// Returns -1 before touching the table when the database cannot open; finally still
			// closes it.
			if (!ensureOpen())
				return -1L;
			return database.insert(s, null, contentvalues);
		}
		catch (Exception exception)
		{
			AppLog.log(this, exception, (new StringBuilder("Failed inserting into table ")).append(s).toString());
		}
		finally
		{
			closeDatabase();
		}
		return -1L;
	}

	public boolean deleteRows(String s, String as[], String as1[])
	{
		boolean flag = false;
		try
		{
			// Keys and values pair up by index; a length mismatch is thrown, caught below and
			// returned as false.
			if (as.length != as1.length)
				throw new IllegalArgumentException("Keys and Values length doesnt match!");
			if (ensureOpen())
			{
				// Builds "key1= ? AND key2= ? ..." so the values are bound as arguments
				StringBuilder stringbuilder = new StringBuilder();
				for (int i = 0; i < as.length; i++)
				{
					// The last key gets no trailing AND, so keys {a, b} give "a= ? AND b= ? ".
					if (i == as.length - 1)
						stringbuilder.append((new StringBuilder(String.valueOf(as[i]))).append("= ? ").toString());
					else
						stringbuilder.append((new StringBuilder(String.valueOf(as[i]))).append("= ? ").append("AND ").toString());
				}
				if (database.delete(s, stringbuilder.toString(), as1) > 0)
					flag = true;
			}
		}
		catch (Exception exception)
		{
			AppLog.log(this, exception);
		}
		finally
		{
			closeDatabase();
		}
		return flag;
	}

	// Copies the rows of the legacy database once, then marks the import as done
	private void importOldDb(String s)
	{
		// The "Old DB import" marker row records a finished import; while it is missing and a
		// legacy name is given, the import runs on every construction.
		if (getParamValue("Old DB import") == null && s != null)
		{
			OldDbHelper olddbhelper = new OldDbHelper(this, BaseApplication.getInstance(), s);
			SQLiteDatabase sqlitedatabase = olddbhelper.getReadableDatabase();
			// existed stays true unless OldDbHelper.onCreate ran, which means getReadableDatabase
			// created a fresh empty file.
			if (olddbhelper.existed)
			{
				Cursor cursor = null;
				HashMap<String, byte[]> hashmap = null;
				int i = 0;
				try
				{
					// Legacy rows come from storeddata ordered by Id, so a later duplicate name
					// overwrites an earlier one in the map.
					cursor = sqlitedatabase.query("storeddata", new String[] {
						"Id", "name", "value"
					}, null, null, null, null, "Id");
					hashmap = new HashMap<>();
					for (boolean flag = cursor.moveToFirst(); flag; flag = cursor.moveToNext())
					{
						String s1 = cursor.getString(cursor.getColumnIndex("name"));
						byte abyte0[] = cursor.getBlob(cursor.getColumnIndex("value"));
						// The two actual screen size entries are left out of the import.
						if (!s1.equals("ScreenWidthActual") && !s1.equals("ScreenHeightActual"))
							hashmap.put(s1, abyte0);
					}
					if (!hashmap.isEmpty())
					{
						Iterator<Map.Entry<String, byte[]>> iterator = hashmap.entrySet().iterator();
						i = 0;
						while (iterator.hasNext())
						{
							Map.Entry<String, byte[]> entry = iterator.next();
							// A row counts as imported if it was inserted now or is already
							// present from an earlier partial run, so a rerun can reach the full
							// count.
							if (insertParam(entry.getKey(), entry.getValue()) || getParamValue(entry.getKey()) != null)
								i++;
						}
					}
					else
					{
						i = 0;
					}
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
				finally
				{
					if (cursor != null)
						cursor.close();
				}
				olddbhelper.close();
				sqlitedatabase.close();
				AppLog.log(this, "importOldDb", (new StringBuilder("rowsImported=")).append(i).toString());
				// Only when every collected row is counted is the database named rpc deleted and
				// the marker written. A partial or failed import leaves both for the next run, and
				// an empty map also matches with zero rows.
				if (hashmap != null && i == hashmap.size())
				{
					AppLog.log(this, "importOldDb", "delete old db!!!!!!!!!!");
					BaseApplication.getInstance().deleteDatabase("rpc");
					insertParam("Old DB import", (new byte[] {
						1
					}));
				}
			}
			else
			{
				// No legacy file existed, so the marker is written straight away and the import is
				// not tried again.
				olddbhelper.close();
				sqlitedatabase.close();
				insertParam("Old DB import", (new byte[] {
					1
				}));
			}
		}
	}
}
