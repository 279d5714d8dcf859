/*
 * Records ids in a one-column SQLite table, noti, inside noti.db at schema version 1, so a caller
 * can test whether an id was seen and store it at most once. The constructor opens a writable
 * database right away, which runs onCreate on first use. NotiExist also repeats CREATE TABLE IF
 * NOT EXISTS before querying, so lookups work even if the table is missing.
 */
package isca.quran.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookDatabase extends SQLiteOpenHelper {


    public BookDatabase(Context context) {

        super(context, "noti.db", null, 1);
        this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        CreateDatabase(db);
    }


    public void CreateDatabase(SQLiteDatabase database) {

        database.execSQL("CREATE TABLE IF  NOT EXISTS noti (id INTEGER)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public boolean NotiExist(String id) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF  NOT EXISTS noti (id INTEGER)");
        // The id is bound as a LIKE pattern, so an id with no % or _ characters matches only
        // itself.
        Cursor cursor = db.rawQuery("SELECT * FROM noti " + "WHERE id like ?; ", new String[]{id});
        boolean exist = (cursor.getCount() > 0);
        cursor.close();

        return exist;

    }

    public void InserNoti(String id) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", id);

        // The existence check runs first, so a repeated id is inserted only once; the id goes in
        // as text into an INTEGER column and SQLite's type affinity stores numeric text as an
        // integer.
        if (!NotiExist(id)) {
            if (db.isOpen()) {
                db.insert("noti", null, cv);
            } else {
                SQLiteDatabase dbNew = this.getWritableDatabase();
                dbNew.insert("noti", null, cv);
            }
        }

    }

}
