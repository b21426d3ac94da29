/*
 * Keeps one SQLite database for the app at version 3, with six tables: cached Photo posts, a
 * category choice, rate-us and tutorial flags, promoted app details and a sign-up flag. Callers
 * share one helper through getInstance. Every query or write method first opens the writable
 * database into the static db field, so calling open() beforehand is optional. An upgrade from an
 * older version drops every table and recreates it. The read methods return live Cursors, while
 * the two delete methods close the database themselves, and the next call reopens it through
 * getWritableDatabase.
 */
package in.co.lanbefen.rs50;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Holds the handle opened by the most recent method call. Because it is static, all instances
     * share it, and close() acts on it.
     */
    static SQLiteDatabase db;
    private static DatabaseHelper mInstance = null;

    /**
     * Builds the helper lazily on the first call. Later calls return that same helper and ignore
     * the ctx passed in.
     */
    public static DatabaseHelper getInstance(Context ctx) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new DatabaseHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

    public DatabaseHelper(Context context) {
        // Passing version 3 makes SQLiteOpenHelper call onCreate for a new database file and
        // onUpgrade when it finds a file with a lower version. The null argument selects the
        // default cursor factory.
        super(context, "in.co.lanbefen.rs50.db", null, 3);
    }

    public long UpdateData(String table, ContentValues value, String whereClause, String[] whereArgs) {
        db = this.getWritableDatabase();
        // Returns the number of rows that matched and were changed, widened to long.
        return db.update(table, value, whereClause, null);
    }

    public long InsertData(String table, ContentValues value, String nullColumnHack) {
        db = this.getWritableDatabase();
        // CONFLICT_REPLACE deletes any row that clashes on a UNIQUE or primary key column before
        // inserting. Re-saving a Photo with the same objectId, or an App_Detail with the same
        // guid, therefore overwrites the old row. The result is the new rowid, or -1 on error.
        return db.insertWithOnConflict(table, nullColumnHack, value, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void open() {
        db = this.getWritableDatabase();
    }

    @Override
    public void close() {
        // Only the shared static handle is closed. The null check covers a close() made before any
        // method has opened the database.
        if (db != null) {
            db.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE objectId column here and the UNIQUE guid column in App_Detail are the keys
        // that InsertData's replace mode overwrites on.
        db.execSQL("CREATE TABLE Photo(objectId TEXT UNIQUE PRIMARY KEY, postType VARCHAR, caption VARCHAR, content VARCHAR, contentBgColor VARCHAR, imgUrl VARCHAR, fileUrl VARCHAR, dateString VARCHAR, dateLong INTEGER, userObjectId TEXT, name TEXT, status TEXT, userImgUrl VARCHAR, like INTEGER, whatsapp INTEGER, share INTEGER)");
        db.execSQL("CREATE TABLE Table_ChangeCategory(id INTEGER PRIMARY KEY AUTOINCREMENT, category Text, sub_category Text, post_type Text)");
        db.execSQL("CREATE TABLE Rate_Us(id INTEGER PRIMARY KEY AUTOINCREMENT, rated Text)");
        db.execSQL("CREATE TABLE Tutorial(id INTEGER PRIMARY KEY, seen Text)");
        db.execSQL("CREATE TABLE App_Detail(guid VARCHAR UNIQUE, title VARCHAR, pakage VARCHAR, description VARCHAR, try_app_amount INTEGER, imgurl VARCHAR, in_parse VARCHAR)");
        db.execSQL("CREATE TABLE SignUp_Detail(signup VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every table is dropped whatever oldVersion is, so all local rows are lost on an upgrade
        // before onCreate rebuilds the empty schema.
        db.execSQL("DROP TABLE IF EXISTS Photo");
        db.execSQL("DROP TABLE IF EXISTS Rate_Us");
        db.execSQL("DROP TABLE IF EXISTS Tutorial");
        db.execSQL("DROP TABLE IF EXISTS Table_ChangeCategory");
        db.execSQL("DROP TABLE IF EXISTS App_Detail");
        db.execSQL("DROP TABLE IF EXISTS SignUp_Detail");
        onCreate(db);
    }

    public Cursor getDefaultRateUsInfo() {
        db = this.getWritableDatabase();
        return db.rawQuery("select * from Rate_Us", null);
    }

    public Cursor getDefaultTutorialInfo() {
        db = this.getWritableDatabase();
        return db.rawQuery("select * from Tutorial", null);
    }

    public String getTutorialSeenInfo(int myOption) {
        // Because myOption is an int, only a number can be appended into this SQL text.
        String myString = "SELECT seen FROM Tutorial"
                + " WHERE id = " + myOption;
        db = this.getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(myString);
        try {
            // Returns the first column of the first row. The framework throws SQLiteDoneException
            // when no Tutorial row has this id.
            return statement.simpleQueryForString();
        } finally {
            // Closing in finally frees the compiled statement even when the query throws.
            statement.close();
        }
    }

    public Cursor getDefaultCategoryInfo() {
        db = this.getWritableDatabase();
        return db.rawQuery("select * from Table_ChangeCategory", null);
    }

    public void getDeletePhotoData() {

        db = this.getWritableDatabase();
        db.execSQL("DELETE FROM Photo");
        // Closes the shared handle as well, so the next call on this helper reopens the database.
        db.close();
    }

    public Cursor get_data_by_category() {
        db = this.getWritableDatabase();

        // Returns posts newest first, ordered by the numeric dateLong column.
        return db.rawQuery("SELECT * FROM Photo ORDER BY dateLong DESC", null);

    }



    public Cursor getAppDetailTableData() {
        db = this.getWritableDatabase();

        // Lists rows for other apps only: rows whose pakage equals this app's own package are
        // skipped, and so are rows whose in_parse is not 'no'. Rows with a NULL pakage or in_parse
        // also drop out, because SQL comparisons with NULL are never true.
        return db.rawQuery("SELECT * FROM App_Detail WHERE pakage != 'in.co.lanbefen.rs50' AND in_parse = 'no'", null);

    }

    public Cursor getAppDetail(String guid) {
        db = this.getWritableDatabase();
        // guid is bound as a query argument. String.valueOf turns a null guid into the text
        // "null", which then matches only a row whose guid is literally that text.
        return db.rawQuery("SELECT * FROM App_Detail WHERE pakage != 'in.co.lanbefen.rs50' AND guid = ?", new String[]{String.valueOf(guid)});

    }

    public void getDeleteAppAndSignUpData() {

        db = this.getWritableDatabase();
        // Empties both tables in one call and leaves the other four tables untouched.
        db.execSQL("DELETE FROM App_Detail");
        db.execSQL("DELETE FROM SignUp_Detail");
        db.close();
    }

}
