/*
 * Opens the legacy parameter database for ParamDataStore's one-time import. existed starts true,
 * and onCreate runs only when SQLite had to create a new empty file. In that case onCreate clears
 * existed so the importer skips copying. Upgrades are only logged.
 */
package alnovio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class OldDbHelper extends SQLiteOpenHelper
{
	boolean existed;
	final ParamDataStore store;

	OldDbHelper(ParamDataStore paramdatastore, Context context, String s)
	{
		super(context, s, null, paramdatastore.version);
		existed = true;
		store = paramdatastore;
	}

	@Override
	public void onCreate(SQLiteDatabase sqlitedatabase)
	{
		existed = false;
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
	{
		AppLog.log(this, new Object[] {
			"ON UPGRADE DB!!!"
		});
	}
}
