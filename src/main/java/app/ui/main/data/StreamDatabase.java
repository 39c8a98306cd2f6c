package app.ui.main.data;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The saved streams of the login: one row a stream, with its list ("live", "movie", "series"),
 * category and catch-up flag. Each call closes the database when it is done.
 */
public final class StreamDatabase extends SQLiteOpenHelper {

    public StreamDatabase(Context context) {
        super(context, "streams.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE streams (stream_id TEXT, name TEXT, stream_type TEXT,"
            + " category_id TEXT, tv_archive INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    /** Category "-1" is any; stream type "tv_archive" is live, and list type "tv_archive" keeps catch-up. */
    public boolean hasStreams(String categoryId, String streamType, String listType) {
        String type = "tv_archive".equals(streamType) ? "live" : streamType;
        try {
            return DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT COUNT(*) FROM streams WHERE (? = '-1' OR category_id = ?) AND stream_type = ?"
                    + " AND (? <> 'tv_archive' OR tv_archive = 1)",
                new String[] {categoryId, categoryId, type, listType}) > 0;
        } finally {
            close();
        }
    }

    /** Replaces, in one transaction, the saved streams of each list with the panel's. */
    public void replaceStreams(Map<String, JSONArray> streamsByType) throws JSONException {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Map.Entry<String, JSONArray> entry : streamsByType.entrySet()) {
                db.delete("streams", "stream_type = ?", new String[] {entry.getKey()});
                JSONArray streams = entry.getValue();
                for (int i = 0; i < streams.length(); i++) {
                    JSONObject stream = streams.getJSONObject(i);
                    db.execSQL("INSERT INTO streams VALUES (?, ?, ?, ?, ?)", new Object[] {
                        stream.optString("stream_id", stream.optString("series_id")), stream.optString("name"),
                        entry.getKey(), stream.optString("category_id"), stream.optInt("tv_archive")});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    public void clear() {
        getWritableDatabase().delete("streams", null, null);
        close();
    }
}
