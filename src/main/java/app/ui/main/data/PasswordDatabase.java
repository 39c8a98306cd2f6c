package app.ui.main.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The parental-control password: one row, written first by the flow that sets it up. Each call
 * closes the database when it is done.
 */
public final class PasswordDatabase extends SQLiteOpenHelper {

    public PasswordDatabase(Context context) {
        super(context, "parental.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE parental (password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    /** The saved password, or fallback when none is saved. */
    public String getPassword(String fallback) {
        try {
            return DatabaseUtils.stringForQuery(getReadableDatabase(),
                "SELECT COALESCE(MAX(password), ?) FROM parental", new String[] {fallback});
        } finally {
            close();
        }
    }

    /** Saves the new password over the saved one; returns the number of rows changed. */
    public int updatePassword(String password) {
        ContentValues values = new ContentValues();
        values.put("password", password);
        try {
            return getWritableDatabase().update("parental", values, null, null);
        } finally {
            close();
        }
    }
}
