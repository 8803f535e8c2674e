/* Stand-in for the phone's contacts store (authority com.android.contacts): contacts and their numbers in an in-memory SQLite database. Test and start runs only; no part of the app. */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

public class ContactsStandIn extends ContentProvider {
	private static final String CONTACTS = "(SELECT _id, display_name,"
			+ " EXISTS (SELECT 1 FROM phones WHERE phones.contact_id = contacts._id) AS has_phone_number"
			+ " FROM contacts)";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
		db.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (Phone.CONTENT_URI.equals(uri)) {
			return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
		}
		if (Contacts.CONTENT_URI.equals(uri)) {
			return db.query(CONTACTS, projection, selection, selectionArgs, null, null, sortOrder);
		}
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (Phone.CONTENT_URI.equals(uri)) {
			return ContentUris.withAppendedId(uri, db.insert("phones", null, values));
		}
		if (Contacts.CONTENT_URI.equals(uri)) {
			return ContentUris.withAppendedId(uri, db.insert("contacts", null, values));
		}
		return null;
	}

	/**
	 * Here update and delete change nothing and always return 0, unlike the platform contacts
	 * provider, which applies them and returns the rows affected.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
