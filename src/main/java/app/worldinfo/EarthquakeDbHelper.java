/*
 * Stores earthquake records in one SQLite table through a single shared helper. Every column
 * except the auto id and the insert timestamp holds text. To refresh the table, callers run
 * startClearTransaction, then saveEarthquake once per record, then markTransactionSuccessful and
 * endTransaction. The deletion and the saves are kept only if the transaction is marked successful
 * before it ends.
 */
package app.worldinfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EarthquakeDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "worldinfoearthquake.db";
	private static final int DATABASE_VERSION = 2;
	/**
	 * Only caches the database fetched by the transaction and query methods. Each of those methods
	 * fetches it again rather than relying on this value.
	 */
	private SQLiteDatabase database;
	private static EarthquakeDbHelper instance;

	public static final String _ID = "_id";
	public static final String ID = "id";
	public static final String PLACE = "place";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String DEPTH = "depth";
	public static final String MAG = "mag";
	public static final String TIME = "time";
	public static final String UPDATED = "updated";
	public static final String LAST_UPDATED = "last_updated";

	private EarthquakeDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		database = null;
	}

	/**
	 * Builds the helper on the first call from that call's context. Later calls return the same
	 * helper and ignore their context.
	 */
	public static EarthquakeDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new EarthquakeDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	private void createTable(SQLiteDatabase db) {
		String createStatement = "CREATE TABLE earthquake";
		createStatement += " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT";
		createStatement += ", " + LAST_UPDATED + " DATETIME DEFAULT CURRENT_TIMESTAMP";
		createStatement += ", " + ID + " TEXT";
		createStatement += ", " + PLACE + " TEXT";
		createStatement += ", " + LATITUDE + " TEXT";
		createStatement += ", " + LONGITUDE + " TEXT";
		createStatement += ", " + DEPTH + " TEXT";
		createStatement += ", " + MAG + " TEXT";
		createStatement += ", " + TIME + " TEXT";
		createStatement += ", " + UPDATED + " TEXT";
		createStatement += ");";
		db.execSQL(createStatement);
	}

	/**
	 * Must be paired with endTransaction. The deletion is rolled back unless
	 * markTransactionSuccessful is called in between.
	 */
	public void startClearTransaction() {
		database = getWritableDatabase();
		database.beginTransaction();
		database.delete("earthquake", null, null);
	}

	/**
	 * Deletes all rows at once, outside any transaction.
	 */
	public void clearEarthquakes() {
		getWritableDatabase().delete("earthquake", null, null);
	}

	public void markTransactionSuccessful() {
		database = getReadableDatabase();
		database.setTransactionSuccessful();
	}

	public void endTransaction() {
		database = getReadableDatabase();
		database.endTransaction();
	}

	/**
	 * The order text is placed directly after ORDER BY, so it must be a valid SQL ordering
	 * expression, for example "mag DESC".
	 */
	public Cursor queryEarthquakes(String order) {
		String query = "SELECT * FROM earthquake ORDER BY " + order;
		database = getReadableDatabase();
		Cursor cursor = database.rawQuery(query, null);
		return cursor;
	}

	public void saveEarthquake(ContentValues values) {
		// Records with no id, or an empty one, are not saved. For example, saving id "x1" first
		// updates rows whose id is x1, and inserts a new row only if no row changed. Repeated
		// saves of x1 therefore leave a single row.
		if (values.containsKey(ID) && values.getAsString(ID).length() > 0) {
			String id = values.getAsString(ID);
			String where = ID + "=?";
			String[] whereArgs = { id };
			int update = getWritableDatabase().update("earthquake", values,
					where, whereArgs);
			if (update == 0) {
				getWritableDatabase().insert("earthquake", ID, values);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any schema upgrade discards all stored earthquakes and starts from an empty table.
		db.execSQL("DROP TABLE IF EXISTS earthquake");
		onCreate(db);
	}
}
