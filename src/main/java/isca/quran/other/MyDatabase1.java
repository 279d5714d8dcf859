package isca.quran.other;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the SerajTafsir database, shipped in the app assets, on external storage under
 * Seraj_Quran/Tafsir, where TafsirActivity opens it.
 */
public class MyDatabase1 {
    private static final String ASSET_NAME = "databases/SerajTafsir";
    private static final String DATABASE_DIR = "/Seraj_Quran/Tafsir";

    private Context context;

    public MyDatabase1(Context context){
        this.context = context;
    }

    /**
     * Copies the asset to Seraj_Quran/Tafsir/name. An existing file is left as it is.
     */
    public void createDataBase(String name) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory() + DATABASE_DIR);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        if (file.exists()) {
            return;
        }

        InputStream input = context.getAssets().open(ASSET_NAME);
        try {
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

}
