/*
 * Opens the parameter database in the application context at ParamDataStore's version. On first
 * creation it makes the Name/Value table, with Name as a non-null primary key. A failed create is
 * reported, not rethrown. Upgrades do nothing, so a higher version leaves the existing schema as
 * it is.
 */
package alnovio;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telletia.infra.application.BaseApplication;

public class ParamDbHelper extends SQLiteOpenHelper
{
	final ParamDataStore store;

	ParamDbHelper(ParamDataStore paramdatastore, String s)
	{
		super(BaseApplication.getInstance(), s, null, paramdatastore.version);
		store = paramdatastore;
	}

	@Override
	public void onCreate(SQLiteDatabase sqlitedatabase)
	{
		try
		{
			sqlitedatabase.execSQL("create table #TABLENAME# (Name TEXT primary key not null, Value BLOB);".replaceAll("#TABLENAME#", store.tableName));
		}
		catch (Exception exception)
		{
			ErrorReporter.reportError(Constants.SERVER_URL, exception, (new StringBuilder("onCreate SQLiteDatabase = ")).append(sqlitedatabase).toString(), null, null, false);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
	{
	}
}
