/*
 * Keeps result rows in one SQLite table through a single shared helper. Each row holds counts of
 * good, wrong and missing answers plus a timestamp. insertResult appends rows, queryResults reads
 * them newest first, and deleteByTimeStamp removes them by timestamp.
 */
package app.worldinfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ResultsDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "uitslagen.db";
	private static final int DATABASE_VERSION = 1;
	public static final String A_TIME_STAMP = "A_TIME_STAMP";

	private static ResultsDbHelper instance;

	private ResultsDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Builds the helper on the first call from that call's context. Later calls return the same
	 * instance.
	 */
	public static ResultsDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ResultsDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createStatement = "CREATE TABLE UITSLAGEN";
		createStatement += " (_id INTEGER PRIMARY KEY AUTOINCREMENT";
		createStatement += ", A_GOOD_ANSWERS INTEGER";
		createStatement += ", A_WRONG_ANSWER INTEGER";
		createStatement += ", A_TIME_STAMP INTEGER";
		createStatement += ", A_NO_ANSWER INTEGER";
		createStatement += ");";
		db.execSQL(createStatement);
	}

	public void deleteByTimeStamp(long timeStamp) {
		// Removes every row whose timestamp equals the given value, so rows that share a timestamp
		// are deleted together.
		String where = A_TIME_STAMP+"=?";
		String[] whereArgs = {String.valueOf(timeStamp)};
		getWritableDatabase().delete("UITSLAGEN", where, whereArgs);
	}
	public Cursor queryResults() {
		String query = "SELECT * FROM UITSLAGEN ORDER BY " + A_TIME_STAMP + " DESC";
		Cursor cursor = getReadableDatabase().rawQuery(query, null);
		return cursor;
	}

	/**
	 * Inserts the values unchecked. The keys must be column names of this table, and the timestamp
	 * should be set because ordering and deletion rely on it.
	 */
	public void insertResult(ContentValues values) {
		getWritableDatabase().insert("UITSLAGEN", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all stored results and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS UITSLAGEN");
		onCreate(db);
	}
}
