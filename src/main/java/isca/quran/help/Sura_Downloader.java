/*
 * Downloads one whole-sura audio file for the reciter key stored in the "tartil" preference and
 * shows its progress in a dialog; multi-part jobs are handed to a DownloadQueue instead. SetDown
 * is the entry point. It checks the verse files on external storage, then connectivity, then
 * stores the sura number and name in fields and starts an AsyncTask. That task reads those fields,
 * plus sp, which the preference helpers assign before it starts, so all of them must be set before
 * execute. The reciter key's index in items picks the URL base, the storage folder and the
 * file-name prefix.
 */
package isca.quran.help;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import isca.quran.other.ConnectionDetector;
import isca.quran.seraj.DownloadHandler;
import isca.quran.seraj.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Sura_Downloader
{
    /**
     * Read by the background task when it names the output file, not captured at execute time, so
     * it must hold the number when doInBackground runs.
     */
    int Base_Sura_ID;
    String SuraName, tartil;
    SharedPreferences sp;
    Context context;
    /**
     * Folders under external storage, one per reciter, in the same order as items and the Url
     * fields.
     */
    String path1, path2, path3, path4, path5, path6;
    String Url1, Url2, Url3, Url4, Url5, Url6;
    ProgressDialog pDialog;
    /**
     * Reciter keys as stored in the "tartil" preference; index i selects path(i+1) and Url(i+1),
     * and index 5 is the default key.
     */
    String[] items;
    ConnectionDetector cd;
    public Heidar_Toast toast;
    /**
     * Used only by SetNewDownload; the single-sura path through SetDown does not touch it.
     */
    DownloadQueue DQ;

    public Sura_Downloader(Context context)
    {
        this.context = context;
        cd = new ConnectionDetector(this.context);
        DQ = new DownloadQueue(context);

        path1 = "/Seraj_Quran/Sound/1-Parhizgar";
        path2 = "/Seraj_Quran/Sound/2-Minshawi";
        path3 = "/Seraj_Quran/Sound/3-Mustafa-Ismaeel";
        path4 = "/Seraj_Quran/Sound/4-Ghamidi";
        path5 = "/Seraj_Quran/Sound/5-Abdul-Basit";
        path6 = "/Seraj_Quran/Sound/6-Mishari-Rashid";

        Url1 = "http://dl.yasinmedia.com/files1/Quran_Parhizgar/";
        Url2 = "http://dl.yasinmedia.com/files1/Quran_Minshawi/";
        Url3 = "http://dl.yasinmedia.com/files1/Quran_Mustafa-Ismaeel/";
        Url4 = "http://dl.yasinmedia.com/files1/Quran_Ghamidi/";
        Url5 = "http://dl.yasinmedia.com/files1/Quran_Abdul-Basit/";
        Url6 = "http://dl.yasinmedia.com/files1/Quran_Mishari-Rashid/";

        items = new String[6];
        items[0] = "PRHIZ";
        items[1] = "MENSH";
        items[2] = "MSTFA";
        items[3] = "GHMDI";
        items[4] = "BASET";
        items[5] = "MSHRI";
    }

    public void SetNewDownload(int parts_number, DownloadHandler mDownloadHandler)
    {
        DQ.Starting_Downloading(parts_number, mDownloadHandler);
    }

    /**
     * Existing verse files take priority over connectivity: when they are all present, the
     * SoundIsExistSD toast shows even offline. Only the online branch sets SuraName and starts the
     * task, while Base_Sura_ID is set in every branch.
     */
    public void SetDown(int sure_num)
    {

        Boolean isInternetPresent = cd.isConnectingToInternet();
        // File_Url and the later IsExist both assign sp, which Dialog reads during onPreExecute
        // without assigning it itself.
        String file_url = File_Url(sure_num);
        Base_Sura_ID = sure_num;

        if (IsExist(sure_num))
        {
            toast = new Heidar_Toast(context, context.getString(R.string.SoundIsExistSD), Toast.LENGTH_SHORT, true);
            toast.show();
        }
        else if (isInternetPresent)
        {
            toast = new Heidar_Toast(context, context.getString(R.string.DownloadingSound), Toast.LENGTH_SHORT, true);
            toast.show();
            SuraName = sura(sure_num);
            // Downloading the Sura
            new DownloadFileFromURL().execute(file_url);
        }
        else
        {
            toast = new Heidar_Toast(context, context.getString(R.string.NoInternet), Toast.LENGTH_SHORT, true);
            toast.show();
        }
    }

    /**
     * Picks the URL base whose key equals the stored reciter key and appends File_Name; a key
     * outside items leaves link null. For example, key GHMDI and sura 45 give Url4 +
     * "GHMDI045.MP3".
     */
    private String File_Url(int sure_Num)
    {
        String link = null;
        tartil = Get_Tartil_Name();
        String fileName = File_Name(sure_Num);

        if (tartil.equals(items[0]))
            link = Url1 + fileName;

        if (tartil.equals(items[1]))
            link = Url2 + fileName;

        if (tartil.equals(items[2]))
            link = Url3 + fileName;

        if (tartil.equals(items[3]))
            link = Url4 + fileName;

        if (tartil.equals(items[4]))
            link = Url5 + fileName;

        if (tartil.equals(items[5]))
            link = Url6 + fileName;

        return link;
    }

    private String Get_Tartil_Name()
    {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The default MSHRI applies when the preference was never written; the call also assigns
        // the shared sp field.
        return sp.getString("tartil", "MSHRI");
    }

    /**
     * Zero-pads sura numbers 1 to 114 to three digits and prefixes the reciter key; only MSHRI
     * gets a lower-case extension. MSHRI with 7 gives "MSHRI007.mp3", and PRHIZ with 114 gives
     * "PRHIZ114.MP3".
     */
    private String File_Name(int num)
    {
        String fileName = null;
        tartil = Get_Tartil_Name();

        if (num > 0 && num < 10)
        {
            fileName = "00" + num;
        }
        else if (num >= 10 && num < 100)
        {
            fileName = "0" + num;
        }
        else if (num >= 100 && num <= 114)
        {
            fileName = "" + num;
        }

        if (tartil.equals(items[5]))
            fileName = tartil + fileName + ".mp3";
        else
            fileName = tartil + fileName + ".MP3";

        return fileName;
    }

    /**
     * True only if every verse file from 1 to ayaSize exists. An ayaSize of 0 gives true. When the
     * folder lookup returns a single element (the lists unset or too short), no verse folder is
     * known and the answer is false.
     */
    public boolean IsExist(int suraNumber)
    {
        String[] paths = Get_Ar_Url_AND_Folder();
        if (paths.length < 2)
            return false;
        int ayaSize = getAyaSize(suraNumber);
        int missingCount = 0;
        String fullFolderPath = Environment.getExternalStorageDirectory() + "/Seraj_Quran/VerseByVerseQuran/Ayeh/" + paths[1] + "/";

        for (int AyaNum = 1; AyaNum <= ayaSize; AyaNum++)
        {
            if (!(new File(fullFolderPath + getVerse(suraNumber, AyaNum))).isFile()) // Check . . . Exist...
            {
                missingCount++;
            }
        }
        return missingCount == 0;
    }

    /**
     * Joins "-", the three-digit sura and the three-digit verse, so sura 2 verse 255 gives
     * "-002255.mp3"; IsExist puts the folder path in front. The verse branches cover 1 to 286.
     */
    public String getVerse(int sure, int num)
    {
        String vers = null;
        String vr_name = null;
        String sur_Name = null;

        if (sure > 0 && sure < 10)
            sur_Name = "00" + sure;
        else if (sure >= 10 && sure < 100)
            sur_Name = "0" + sure;
        else if (sure >= 100 && sure <= 114)
            sur_Name = "" + sure;


        if (num > 0 && num < 10)
        {
            vr_name = "00" + num;
        }
        else if (num >= 10 && num < 100)
        {
            vr_name = "0" + num;
        }
        if (num >= 100 && num <= 286)
        {
            vr_name = "" + num;
        }

        vers = "-" + sur_Name + vr_name + ".mp3";

        return vers;
    }

    /**
     * Two comma lists in preferences, URLs and folder names, are indexed by the AyaVerse
     * preference (default 55). A two-element array comes back only when the URL list has more
     * entries than that index; index 2 with "a,b,c" returns entry 2 of each list. Otherwise the
     * result is one empty string, and with the "none" defaults it is always that.
     */
    public String[] Get_Ar_Url_AND_Folder()
    {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        int AyaVerse = sp.getInt("AyaVerse", 55);
        String Url = sp.getString("Full_AyaU_Verse", "none");
        String[] UrlParts = Url.split(",");
        String Folder = sp.getString("Full_AyaF_Verse", "none");
        String[] FolderParts = Folder.split(",");

        final String[] arr;
        if (UrlParts.length > AyaVerse)
        {
            arr = new String[2];
            arr[0] = UrlParts[AyaVerse];
            arr[1] = FolderParts[AyaVerse];

            Log.i("Folder_Path : ", FolderParts[AyaVerse]);
            return arr;
        }
        arr = new String[1];
        arr[0] = "";
        return arr;


    }

    /**
     * The verse count comes from a string resource named "so" plus the sura number, such as so2,
     * parsed as an int. A non-numeric value throws NumberFormatException, and a missing resource
     * throws from getString.
     */
    public int getAyaSize(int num)
    {
        int size = 0;
        String name = "so" + num;
        String Package = context.getPackageName();
        int resID = context.getResources().getIdentifier(name, "string", Package);
        String sura_Size = context.getString(resID);
        size = Integer.parseInt(sura_Size);

        return size;
    }

    /**
     * Returns the folder, relative to external storage, for the stored reciter, matched in the
     * same key order as File_Url; an unknown key gives null.
     */
    private String File_Path()
    {
        String path = null;
        tartil = Get_Tartil_Name();

        if (tartil.equals(items[0]))
            path = path1;

        if (tartil.equals(items[1]))
            path = path2;

        if (tartil.equals(items[2]))
            path = path3;

        if (tartil.equals(items[3]))
            path = path4;

        if (tartil.equals(items[4]))
            path = path5;

        if (tartil.equals(items[5]))
            path = path6;

        return path;
    }

    // Do show dialog download
    private void Dialog(String sure_Name)
    {

        String tartil_name = null;
        String[] items = new String[6];

        items[0] = context.getString(R.string.tartil1);
        items[1] = context.getString(R.string.tartil2);
        items[2] = context.getString(R.string.tartil3);
        items[3] = context.getString(R.string.tartil4);
        items[4] = context.getString(R.string.tartil5);
        items[5] = context.getString(R.string.tartil6);

        String[] items_En = new String[6];
        items_En[0] = "PRHIZ";
        items_En[1] = "MENSH";
        items_En[2] = "MSTFA";
        items_En[3] = "GHMDI";
        items_En[4] = "BASET";
        items_En[5] = "MSHRI";

        // Uses sp without assigning it and relies on SetDown having set it first; the default
        // matches Get_Tartil_Name.
        String tartil = sp.getString("tartil", items_En[5]);

        // Maps the key to its localized reciter name by position. An unknown key leaves
        // tartil_name null, and the message then shows "null".
        for (int i = 0; i <= 5; i++)
        {
            if (tartil.equals(items_En[i]))
            {
                tartil_name = items[i];
                break;
            }
        }




        pDialog = new ProgressDialog(context, R.style.processDialogTheme);
        pDialog.setTitle(context.getString(R.string.downloadFile));
        // Reads SuraName, which SetDown assigns just before starting the task.
        pDialog.setMessage(context.getString(R.string.soreDownload) + " " + SuraName + "\n" + context.getString(R.string.ghariName) + " " + tartil_name);
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so it stays until onPostExecute dismisses it after either success or
        // failure.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Background Async Task to download file
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String>
    {
        /**
         * Held from onPreExecute to onPostExecute; both outcomes of doInBackground reach the
         * release there.
         */
        private PowerManager.WakeLock mWakeLock;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();

            Dialog(SuraName);
        }

        @Override
        protected String doInBackground(String... f_url)
        {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try
            {
                // The first connection is used only for the length; url.openStream opens a second
                // one for the data. getContentLength is -1 when unknown; then no progress is shown.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                // this will be useful so that you can show a tipical 0-100% progress bar

                int lenghtOfFile = conection.getContentLength();

                // download the file
                String out_put_path = Environment.getExternalStorageDirectory() + File_Path() + "/" + File_Name(Base_Sura_ID);

                // The output path is resolved at run time from the reciter folder and
                // File_Name(Base_Sura_ID). FileOutputStream does not create missing parent
                // folders, so an absent folder throws and ends in the catch.
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                output = new FileOutputStream(out_put_path);

                Log.d("****Link : ", "" + f_url[0]);
                Log.d("****Path : ", out_put_path);

                // A 1 KB read buffer over the 8 KB buffered stream; each chunk is written with its
                // actual count, because the last read is usually shorter.
                byte data[] = new byte[1024];
                long total = 0;

                // The product is taken as a long so that total * 100 cannot overflow int;
                // 2,500,000 of 5,000,000 bytes gives 50. A length of -1 or 0 publishes nothing.
                while ((count = input.read(data)) != -1)
                {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file

                    output.write(data, 0, count);
                }

                output.flush();

                // closing streams
                output.close();
                input.close();
            }
            catch (Exception e)
            {

                // A failure closes the streams opened before it and is returned, so onPostExecute
                // shows it instead of the completion toast.
                Log.e("Error: ", "" + e);
                try
                {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                }
                catch (IOException ignored)
                {
                }
                return e.toString();
            }

            // A null result tells onPostExecute the download succeeded.
            return null;
        }

        /**
         * Runs on the UI thread with the percentage string from publishProgress, such as "50",
         * parsed back to an int for the bar.
         */
        @Override
        protected void onProgressUpdate(String... progress)
        {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * A null result shows DownloadComplete; any other value is the exception text, appended
         * after DownError.
         */
        @Override
        protected void onPostExecute(String file_url)
        {
            toast = new Heidar_Toast(context, file_url == null ? context.getString(R.string.DownloadComplete)
                    : context.getString(R.string.DownError) + " " + file_url, Toast.LENGTH_SHORT, true);
            toast.show();
            mWakeLock.release();
            pDialog.dismiss();
        }
    }

    // Do get sura name by specific number index
    private String sura(int sure_Num)
    {
        // Same "sn"-plus-number resource lookup as Share_Help.Fshare, so sura 1 reads sn1.
        String ret = null;
        String name = "sn" + sure_Num;
        String Package = context.getPackageName();
        int resID = context.getResources().getIdentifier(name, "string", Package);
        ret = context.getString(resID);
        return ret;
    }
}
