/*
 * Downloads the per-verse mp3 files of one sura that are not yet stored, one file at a time,
 * behind a progress dialog. Starting_Downloading reads the base URL and folder from preferences
 * and builds the list of missing verse numbers. It then hands the first verse to SetDown, and each
 * task's onPostExecute starts the next, so the downloads form a sequential chain. All tasks share
 * the counters, the current S_Dest and the cancel flag, which the dialog sets. When the list is
 * used up or cancelled, the DownloadHandler receives the sura number; when every file is already
 * present, ContentActivity is opened to play the sura.
 */
package isca.quran.help;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import isca.quran.other.ConnectionDetector;
import isca.quran.seraj.ContentActivity;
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

public class DownloadQueue {

	Context context;
	ConnectionDetector connectionDetector;
	/**
	 * Captured once in the constructor, so every later call to Starting_Downloading uses this
	 * snapshot rather than a fresh connectivity check.
	 */
	Boolean isInternetPresent;
	ProgressDialog pDialog;
	public Heidar_Toast toast;
	/**
	 * Written by the dialog on the UI thread and read by the background loop. Starting_Downloading
	 * resets it to false for each run.
	 */
	public boolean cancel = false;
	int screenHeight, screenWidth;

	/**
	 * Aya_Counter is a 1-based position in Aya_Files, not a verse number, and it is shown as the n
	 * of n/Sura_Size in the dialog.
	 */
	public int Sura_Counter, Aya_Counter;
	public String S_Dest, Fixed_Dest, Fixed_Url, S_Url, S_Name;
	public int Sura_Size;
	SharedPreferences prefs;
	/**
	 * Missing verse numbers of the sura in ascending order; Sura_Size holds its length.
	 */
	public int[] Aya_Files;

	DownloadHandler mDownloadHandler;

	public DownloadQueue(Context context) {
		this.context = context;
		this.connectionDetector = new ConnectionDetector(this.context);
		this.isInternetPresent = this.connectionDetector.isConnectingToInternet();
		this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
	}

	public void Starting_Downloading(int Sura_Num, DownloadHandler mDownloadHandler) {
		cancel = false;
		this.mDownloadHandler = mDownloadHandler;
		String[] paths = Get_Ar_Url_AND_Folder();
		Fixed_Url = paths[0];
		// Fixed_Dest and Sura_Counter must both be set before getDownloadableFile runs, because it
		// builds each file path from them.
		Fixed_Dest = Environment.getExternalStorageDirectory() + "/Seraj_Quran/VerseByVerseQuran/Ayeh/" + paths[1]
				+ "/";
		Aya_Counter = 1;
		Sura_Counter = Sura_Num;
		Aya_Files = getDownloadableFile(getAyaSize(Sura_Num));
		Sura_Size = Aya_Files.length;
		if (isInternetPresent) {
			if (Sura_Size != 0) {
				Dialog();
				toast = new Heidar_Toast(context, context.getString(R.string.DownloadingSound), Toast.LENGTH_SHORT,
						true);
				toast.show();
				// Only the first verse is started here; each finished task starts the next, so no
				// two downloads overlap.
				SetDown(Aya_Files[Aya_Counter - 1]);
			} else {
				// every verse is already on disk: open the sura and play it
				Intent fullscreen = new Intent(context.getApplicationContext(), ContentActivity.class);
				fullscreen.putExtra("id", String.valueOf(Sura_Num));
				fullscreen.putExtra("id1",
						context.getString(context.getResources().getIdentifier("sn" + Sura_Num, "string",
								context.getPackageName())));
				fullscreen.putExtra("id2", "1");
				fullscreen.putExtra("id3", "c");
				fullscreen.putExtra("playsound", "true");
				context.startActivity(fullscreen);
			}
		} else {
			toast = new Heidar_Toast(context, context.getString(R.string.NoInternet), Toast.LENGTH_SHORT, true);
			toast.show();
		}

	}

	/**
	 * The verse count is read from the string resource named "so" plus the sura number (so2 for
	 * sura 2) and parsed with Integer.parseInt.
	 */
	public int getAyaSize(int SuraNum) {
		String strSuraNo = "so" + SuraNum;
		int resID = context.getResources().getIdentifier(strSuraNo, "string", context.getPackageName());
		return Integer.parseInt(context.getString(resID));

	}

	/**
	 * Both preferences are comma-separated lists indexed by the same AyaVerse position. Element 0
	 * of the result is the base URL and element 1 is the folder name. Each list needs more than
	 * Ay_S entries, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	public String[] Get_Ar_Url_AND_Folder() {
		int Ay_S = prefs.getInt("AyaVerse", 55);
		String[] _S = prefs.getString("Full_AyaU_Verse", "none").split(",");
		String[] _f = prefs.getString("Full_AyaF_Verse", "none").split(",");
		String[] all = { _S[Ay_S], _f[Ay_S] };
		return all;
	}

	/**
	 * For size 7 with verses 1 and 3 on disk, temp_files receives 2,4,5,6,7 and f becomes 5, so
	 * the copy returns exactly those five.
	 */
	private int[] getDownloadableFile(int size) {
		int[] temp_files = new int[size];
		File file;
		String fileAya;
		int f = 0;
		int g;
		for (int i = 1; i <= size; i++) {
			fileAya = getVerse(Sura_Counter, i);
			file = new File(Fixed_Dest + fileAya);
			if (!file.isFile()) {
				temp_files[f] = i;
				f++;
				Log.i("File" + i, "Is not Exsit");
			}
		}
		int[] _u = new int[f];
		for (g = 0; g < f; g++) {
			_u[g] = temp_files[g];
			Log.i("file : ", _u[g] + " ");
		}
		return _u;
	}

	/**
	 * Sets the shared S_Name, S_Url and S_Dest that the new task reads in the background, so the
	 * chain depends on only one task running at a time.
	 */
	private void SetDown(int Aya_Num) {
		S_Name = getVerse(Sura_Counter, Aya_Num);
		S_Url = Fixed_Url + S_Name;
		S_Dest = Fixed_Dest + S_Name;
		new DownloadFileFromURL().execute(S_Url);
	}

	/**
	 * Builds the name from the three-digit zero-padded sura and verse. Sura 2 with verse 255 gives
	 * -002255.mp3, and sura 18 with verse 7 gives -018007.mp3.
	 */
	public String getVerse(int Sura_Counter, int Aya_Count) {
		String sura = null;
		String aya = null;
		if (Sura_Counter > 0 && Sura_Counter < 10) {
			sura = "00" + Sura_Counter;
		} else if (Sura_Counter >= 10 && Sura_Counter < 100) {
			sura = "0" + Sura_Counter;
		} else if (Sura_Counter >= 100 && Sura_Counter <= 114) {
			sura = "" + Sura_Counter;
		}
		if (Aya_Count > 0 && Aya_Count < 10) {
			aya = "00" + Aya_Count;
		} else if (Aya_Count >= 10 && Aya_Count < 100) {
			aya = "0" + Aya_Count;
		} else if (Aya_Count >= 100 && Aya_Count <= 286) {
			aya = "" + Aya_Count;
		}

		return "-" + sura + aya + ".mp3";
	}

	private class DownloadFileFromURL extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage(context.getString(R.string.share_aye) + "  " + Aya_Counter + "/" + Sura_Size);
			pDialog.setProgress(0);

		}

		@Override
		protected String doInBackground(String... link) {
			// A file that already exists counts as a success, and the queue moves on.
			if (new File(S_Dest).exists()) {
				return null;
			}
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(link[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				int lenghtOfFile = conection.getContentLength();
				// The stream is opened again from the URL; the first connection only supplies the
				// content length.
				input = new BufferedInputStream(url.openStream(), 8192);
				output = new FileOutputStream(S_Dest);
				byte data[] = new byte[1024];
				long total = 0;
				// The flag is checked after each 1024-byte read, so a cancel stops the copy within
				// one buffer.
				while ((count = input.read(data)) != -1 && cancel == false) {
					total += count;
					// Percent of the reported length, for example 512 KB of 1024 KB gives 50; an
					// unknown length (-1 or 0) shows no progress.
					if (lenghtOfFile > 0)
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();

				// drop the partial file when the user cancelled
				if (cancel == true) {
					File file = new File(S_Dest);
					if (file.exists())
						file.delete();
				}

			} catch (Exception e) {
				Log.e("Error: ", "" + e);
				// A failed verse leaves no partial file behind and ends the queue as an error.
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException ignored) {
				}
				new File(S_Dest).delete();
				return e.toString();
			}
			return null;
		}

		protected void onProgressUpdate(String... progress) {
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		protected void onPostExecute(String file_url) {
			// A failed download ends the queue with its error; it is not reported as complete.
			if (file_url != null) {
				pDialog.dismiss();
				toast = new Heidar_Toast(context, context.getString(R.string.DownError) + " " + file_url,
						Toast.LENGTH_LONG, true);
				toast.show();
				return;
			}
			// Both a success and a cancel reach this point. A cancel ends the queue the same way
			// as the last verse does: the dialog is dismissed, the handler is called and the
			// completion toast is shown.
			Aya_Counter++;
			if (Aya_Counter > Sura_Size || cancel == true) {
				pDialog.dismiss();
				if (mDownloadHandler != null)
					mDownloadHandler.onDownloadComplete(Sura_Counter);
				toast = new Heidar_Toast(context, context.getString(R.string.DownloadComplete), Toast.LENGTH_SHORT,
						true);
				toast.show();

			} else {
				// Aya_Counter has just been advanced. For Aya_Files {2,4,5}, after the first task
				// index 1 selects verse 4.
				SetDown(Aya_Files[Aya_Counter - 1]);
			}
		}
	}

	/**
	 * This must run before the first task, because onPreExecute writes the message and progress
	 * into pDialog.
	 */
	private void Dialog() {
		pDialog = new ProgressDialog(context, R.style.processDialogTheme);
		pDialog.setTitle(context.getString(R.string.DownloadingSound));
		pDialog.setMessage(context.getString(R.string.share_aye) + "  " + Aya_Counter + "/" + Sura_Size);
		pDialog.setIndeterminate(false);
		pDialog.setMax(100);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setCancelable(true);
		
		// A back press triggers this listener. The button below sets the flag itself, because
		// dismiss does not fire the cancel listener.
		pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel = true;
			}
		});
		pDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pDialog.dismiss();
				cancel = true;

			}
		});

		pDialog.show();

	}

}
