/*
 * Opens a prebuilt SQLite database named SerajQuran that SQLiteAssetHelper copies from the app's
 * assets on first use, at version 1.
 */
package isca.quran.other;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MyDatabase2 extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "SerajQuran";
    private static final int DATABASE_VERSION = 1;

    public MyDatabase2(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

}
