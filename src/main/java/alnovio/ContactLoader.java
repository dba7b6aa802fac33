/*
 * Reads the device's contacts and their email addresses on an AsyncTask, and reports each pair to
 * a ContactLoadListener. onPreExecute opens the cursors on the UI thread. Below SDK ECLAIR it uses
 * the legacy Contacts provider; otherwise it reaches ContactsContract through reflection.
 * doInBackground walks the cursors and publishes one EmailData per matched contact, which
 * onProgressUpdate forwards to the listener. onPostExecute then closes both cursors and signals
 * completion. The cursors and column names are shared fields that onPreExecute fills, so they
 * exist only once execute() has run it.
 */
package alnovio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Contacts;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Can be used asynchronously for loading the Contact objects from the local
 * contacts file.
 */
public class ContactLoader extends AsyncTask<Void, EmailData, Void>

{
	// columns name for contacts
	private String nameColumn = null;
	/**
	 * Filled by reflection on newer SDKs and used only in the contacts projection; stays null on
	 * the legacy path.
	 */
	private String idColumn = null;

	// columns name for the emails
	private String emailKeyColumn = null;
	private String dataColumn = null;
	private String typeColumn = null;
	private String contactIdColumn = null;

	/**
	 * Opened in onPreExecute, read in doInBackground and closed in onPostExecute; on the legacy
	 * path emailsCursor is reopened once per contact.
	 */
	private Cursor contactsCursor = null;
	private Cursor emailsCursor = null;
	private boolean isOldVersion = false;
	private ContactLoadListener callback;
	private Context context;
	/**
	 * Static getTypeLabelResource method found by reflection; when it is absent, the raw type
	 * value is kept as the label.
	 */
	private Method typeLabelMethod = null;

	@Override
	protected void onProgressUpdate(EmailData... values)
	{
		// publishProgress is always given a single EmailData, so only the first element is used
		// downstream.
		onContactProgress( (EmailData[]) values );
	}

	/**
	 * Constructor to create a ContactsLoader.
	 * 
	 * @param context
	 *            Application's context.
	 * @param listener
	 *            The listener for loading Contacts.
	 */
	public ContactLoader(Context context, ContactLoadListener listener)
	{
		callback = listener;
		this.context = context;
		// Decided once, here; it selects both the provider onPreExecute queries and the loop
		// doInBackground runs.
		isOldVersion = DeviceInfo.getSdkVersion() < android.os.Build.VERSION_CODES.ECLAIR;
		AppLog.log( this, "** IsOldVersion = " + isOldVersion );
	}

	private Cursor queryContacts(ContentResolver contentResolver, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)
	{
		AppLog.log( this, "getContacts() retrieving data from " + uri );

		return contentResolver.query( uri, projection, selection, selectionArgs, sortOrder );
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			// Keyed by contact id, so a contact with several emails keeps only the last row the
			// emails cursor returned.
			HashMap<String, EmailData> emailsMap = new HashMap<String, EmailData>();

			// check for Android 1.5 version
			if (isOldVersion)
			{

				if (contactsCursor != null)
				{
					// No contacts en device
					if (contactsCursor.getCount() == 0)
					{
						AppLog.log( this, "  ** doInBackground() no contacts to load..." );
						// onPostExecute still runs after this return, so the listener receives
						// onNoContacts followed by onComplete.
						callback.onNoContacts();
						return null;
					}

					// iterate through the contacts
					while (contactsCursor.moveToNext())
					{
						String contactId = contactsCursor.getString( contactsCursor.getColumnIndex( "_id" ) );
						String name = contactsCursor.getString( contactsCursor.getColumnIndex( "display_name" ) );
						String emailAddress = contactsCursor.getString( contactsCursor.getColumnIndex( "primary_email" ) );

						if (emailAddress != null)
						{
							if (emailsCursor != null)
							{
								// Closing the previous per-contact query first keeps at most one
								// email cursor open at a time.
								emailsCursor.close();
							}
							emailsCursor = queryContacts( context.getContentResolver(), Contacts.ContactMethods.CONTENT_EMAIL_URI,
									null, "primary_email = ?", new String[] { emailAddress }, null );

							// take the first matching email and add it to the
							// contacts list
							if (emailsCursor.moveToNext())
							{
								// Only the first matching row is used, and on this path the label
								// is always "Other".
								emailAddress = emailsCursor.getString( emailsCursor.getColumnIndex( "data" ) );

								EmailData email = new EmailData(contactId, emailAddress, "Other");
								email.setContact(contactId, name);

								publishProgress(email);
							}
						}
					}
				}
				else
				{
					AppLog.log( this, null, "Failed to get contacts from device (version < 2.0)" );
				}
			}
			// for >= 2.0 version
			else
			{

				// Null cursors mean onPreExecute hit a reflection error; completion is still
				// signalled by onPostExecute.
				if (contactsCursor == null || emailsCursor == null)
				{
					AppLog.log( this, null, "Failed to get contacts/emails from device (version > 2.0)" );
					return null;
				}

				if ((emailsCursor.getCount() == 0) || (contactsCursor.getCount() == 0))
				{
					AppLog.log( this, "  ** doInBackground() no contacts/emails to load..." );
					callback.onNoContacts();
					return null;
				}

				// Fetch the emails and create EmailData objects for each of
				// them
				while (emailsCursor.moveToNext())
				{
					String contactId = emailsCursor.getString( emailsCursor.getColumnIndex( contactIdColumn ) );

					String emailAddress = emailsCursor.getString( emailsCursor.getColumnIndex( dataColumn ) );

					String label = emailsCursor.getString( emailsCursor.getColumnIndex( typeColumn ) );

					// load label for email
					if (typeLabelMethod != null)
					{
						// Invoked with a null receiver because the method is static. A null type
						// falls back to 3, and a non-numeric type throws into the outer catch,
						// which ends the whole load.
						int labelResId = (Integer) typeLabelMethod.invoke( null, label == null ? 3 : Integer.parseInt( label ) );

						label = context.getString( labelResId );
					}

					emailsMap.put( contactId, new EmailData(contactId, emailAddress, label) );
				}

				// Fetch each contact and update details of the EmailData of
				// this contact in the emailsMap(by retrieving
				// EmailData with the ContactId
				while (contactsCursor.moveToNext())
				{
					String contactId = contactsCursor.getString( contactsCursor.getColumnIndex( emailKeyColumn ) );
					String name = contactsCursor.getString( contactsCursor.getColumnIndex( nameColumn ) );

					// Contacts without an email have no map entry and are skipped, so progress
					// arrives in the contacts cursor's name order.
					EmailData email = emailsMap.get( contactId );
					if (email != null)
					{
						email.setContact( contactId, name );
						publishProgress( email );
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure stops the load, but contacts already published stay delivered and
			// onComplete still follows.
			AppLog.log( this, ex, "Error while creating Contact/Email data objects." );
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute( result );
		if (emailsCursor != null)
		{
			emailsCursor.close();
		}
		if (contactsCursor != null)
		{
			contactsCursor.close();
		}

		callback.onComplete();
		// Dropping the listener releases it; the task reports nothing after completion.
		callback = null;
	}

	@Override
	protected void onPreExecute()
	{
		AppLog.log( this, "  ** onPreExecute()" );

		ContentResolver contentResolver = context.getContentResolver();

		// check for Android 1.5 version
		if (isOldVersion)
		{
			contactsCursor = queryContacts( contentResolver, Contacts.People.CONTENT_URI, new String[] { "_id",
					"display_name", "primary_email" }, null, null, "display_name COLLATE LOCALIZED ASC" );
		}
		// for >= 2.0 version
		else
		{
			try
			{
				// set columns and uri for the contacts
				Class<?> contactsContractContacts = Class.forName( "android.provider.ContactsContract$Contacts" );

				// These are static fields, so the argument passed to get is ignored.
				Uri uri = (Uri) contactsContractContacts.getField( "CONTENT_URI" ).get( contactsContractContacts );
				Uri queryUri = uri;

				nameColumn = (String) (contactsContractContacts.getField( "DISPLAY_NAME" ).get( contactsContractContacts ));
				idColumn = (String) (contactsContractContacts.getField( "_ID" ).get( contactsContractContacts ));

				// get the cursor of the contacts
				contactsCursor = queryContacts( contentResolver, queryUri, new String[] { idColumn, nameColumn }, null, null, nameColumn
						+ " COLLATE LOCALIZED ASC" );

				// Get column and uri for emails (from
				// ContactsContract$CommonDataKinds$Email class)
				Class<?> contactsContractCommonDataKinds = Class.forName( "android.provider.ContactsContract$CommonDataKinds$Email" );

				// The first method with this name wins; overloads are not distinguished.
				Method[] methods = contactsContractCommonDataKinds.getMethods();
				for (Method m : methods)
				{
					if (m.getName().equals( "getTypeLabelResource" ))
					{
						typeLabelMethod = m;
						break;
					}
				}

				// Get URI for fetching emails
				Uri emailUri = (Uri) contactsContractCommonDataKinds.getField( "CONTENT_URI" ).get( contactsContractCommonDataKinds );

				// get column names
				emailKeyColumn = (String) contactsContractCommonDataKinds.getField( "_ID" ).get( contactsContractCommonDataKinds );
				dataColumn = (String) contactsContractCommonDataKinds.getField( "DATA" ).get( contactsContractCommonDataKinds );
				typeColumn = (String) contactsContractCommonDataKinds.getField( "TYPE" ).get( contactsContractCommonDataKinds );
				contactIdColumn = (String) contactsContractCommonDataKinds.getField( "CONTACT_ID" ).get( contactsContractCommonDataKinds );

				// Retrieve the emails from DB
				emailsCursor = queryContacts( contentResolver, emailUri, new String[] { emailKeyColumn, dataColumn, typeColumn,
						contactIdColumn }, null, null, null );

			}
			catch (IllegalArgumentException e)
			{
				// Any of these errors leaves the remaining cursors and column names null, which
				// doInBackground detects.
				AppLog.log( this, e, "Reading contacts error..." );
			}
			catch (SecurityException e)
			{
				AppLog.log( this, e, "Reading contacts error..." );
			}
			catch (IllegalAccessException e)
			{
				AppLog.log( this, e, "Reading contacts error..." );
			}
			catch (NoSuchFieldException e)
			{
				AppLog.log( this, e, "Reading contacts error..." );
			}
			catch (ClassNotFoundException e)
			{
				AppLog.log( this, e, "Reading contacts error..." );
			}
		}
	}

	protected void onContactProgress(EmailData... values)
	{
		// Runs on the UI thread; calls the base handler, then hands the single published contact
		// to the listener.
		super.onProgressUpdate( values[0] );
		callback.onContactLoaded( values[0] );
	}
}
