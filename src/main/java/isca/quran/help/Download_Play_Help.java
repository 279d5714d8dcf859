/*
 * Downloads a single verse file and plays verse audio through one MediaPlayer kept in this object.
 * Go_Download stores the target path and starts DownloadTask, which holds a partial wake lock and
 * shows a progress dialog. It reports either an error toast or success, and on success it calls
 * the handler with 1. Go_Play starts AudioTask, which replaces the player and starts the given
 * file. Stop_Sound, Pause_Sound and AudioTask lock on this instance, so the player is never
 * swapped during a stop or pause.
 */
package isca.quran.help;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import isca.quran.seraj.ContentActivity;
import isca.quran.seraj.DownloadHandler;
import isca.quran.seraj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download_Play_Help {
	/**
	 * Shared by every playback call; replaced only while the instance lock is held.
	 */
	MediaPlayer _MP;
	Context context;
	ProgressDialog mProgressD1;
	/**
	 * Go_Download or Go_Play sets Full_Path before its task starts. DownloadTask writes to it and
	 * deletes it when the download fails.
	 */
	String Full_Path, Full_Url;
	public Heidar_Toast toast;
	int ayaNumber;
	AudioTask audioTask_help;
	DownloadTask downloadTask_help;
	SharedPreferences sp;

	public Download_Play_Help(Context context) {
		this.context = context;
		this._MP = new MediaPlayer();
		sp = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	/**
	 * Acts only while a clip is playing: the player is stopped, released and replaced by a new
	 * one. A paused player is left untouched.
	 */
	public synchronized void Stop_Sound() {
		if (_MP != null && _MP.isPlaying()) {
			_MP.stop();
			_MP.release();
			_MP = new MediaPlayer();
		}
	}

	/**
	 * Toggles the player: it pauses while playing and otherwise calls start, which resumes a
	 * paused clip.
	 */
	public synchronized void Pause_Sound() {
		if (_MP != null) {
			if (_MP.isPlaying())
				_MP.pause();
			else
				_MP.start();
		}
	}

	/**
	 * IsArV only chooses the dialog text; the file goes to Path in both cases.
	 */
	public void Go_Download(String Path, String url, int Num, Boolean IsArV, DownloadHandler mDownloadHandler) {
		this.Full_Path = Path;
		this.Full_Url = url;
		this.ayaNumber = Num;

		mProgressD1 = new ProgressDialog(context, R.style.processDialogTheme);
		if (IsArV) {
			mProgressD1.setMessage(context.getString(R.string.DownAyaVerse) + " " + ayaNumber);
		} else {
			mProgressD1.setMessage(context.getString(R.string.DownTraVerse) + " " + ayaNumber);
		}
		mProgressD1.setIndeterminate(true);
		mProgressD1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressD1.setCancelable(true);
		downloadTask_help = new DownloadTask(this.context, mDownloadHandler);
		// execute runs onPreExecute at once on this thread, which takes the wake lock and shows
		// mProgressD1, so the dialog must be built before this line.
		downloadTask_help.execute(Full_Url);

		mProgressD1.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) interrupts the worker; the read loop or the catch then deletes the
				// partial file, and onCancelled frees the wake lock.
				downloadTask_help.cancel(true);
			}
		});

	}

	public void Go_Play(String Path) {
		this.Full_Path = Path;
		// An earlier task is cancelled so its onPostExecute does not run.
		if (audioTask_help != null)
			audioTask_help.cancel(true);
		audioTask_help = new AudioTask(this.context);
		audioTask_help.execute(Full_Path);

	}

	public String getVerse(int Sura_Counter, int Aya_Count) {
		String sura = null, aya = null;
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

	/**
	 * True only for an existing regular file, not a directory.
	 */
	public boolean IsExist(String path) {
		File file = new File(path);
		return file.isFile();
	}

	public String[] Get_Ar_Url_AND_Folder() {
		int Ay_S = sp.getInt("AyaVerse", 55);
		String[] _S = sp.getString("Full_AyaU_Verse", "none").split(",");
		String[] _f = sp.getString("Full_AyaF_Verse", "none").split(",");
		String[] all = { _S[Ay_S], _f[Ay_S] };
		return all;
	}

	/**
	 * Same layout as the Arabic lookup, but it is indexed by TraVerse over the translation lists.
	 */
	public String[] Get_Tr_Url_AND_Folder() {
		int Tr_S = sp.getInt("TraVerse", 3);
		String[] _S = sp.getString("Full_TraU_Verse", "none").split(",");
		String[] _f = sp.getString("Full_TraF_Verse", "none").split(",");
		String[] all = { _S[Tr_S], _f[Tr_S] };
		return all;
	}

	private class DownloadTask extends AsyncTask<String, Integer, String> {

		private Context context;
		private PowerManager.WakeLock mWakeLock;
		DownloadHandler mDownloadListener;

		public DownloadTask(Context context, DownloadHandler mDownloadListener) {
			this.context = context;
			this.mDownloadListener = mDownloadListener;
		}

		@Override
		protected String doInBackground(String... sUrl) {
			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection connection = null;
			try {
				URL url = new URL(sUrl[0]);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setInstanceFollowRedirects(true);
				connection.connect();
				// HttpURLConnection does not follow a redirect that changes protocol. A single 301
				// is therefore followed by hand to its Location header, and any non-200 answer
				// after that is returned as an error string.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
					HttpURLConnection moved = connection;
					connection = (HttpURLConnection) new URL(moved.getHeaderField("Location")).openConnection();
					// the first connection is released once the new one replaces it
					moved.disconnect();
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(30000);
					connection.setInstanceFollowRedirects(true);
					connection.connect();
				}
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return "Server returned HTTP " + connection.getResponseCode() + " "
							+ connection.getResponseMessage();
				// This is -1 when no length is sent; no progress is published then, and the dialog
				// stays indeterminate.
				int fileLength = connection.getContentLength();
				// download the file
				input = connection.getInputStream();
				output = new FileOutputStream(Full_Path);
				Log.d("Link of Verse: ", sUrl[0]);
				Log.d("SD of Verse: ", Full_Path);
				byte data[] = new byte[4096];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					// allow canceling with back button
					if (isCancelled()) {
						input.close();
						// a cancelled download leaves no partial file to be taken as downloaded
						new File(Full_Path).delete();
						break;
					}
					// The percent comes from the total so far, so 300000 of 600000 bytes gives 50.
					total += count;
					// publishing the progress....
					if (fileLength > 0)
						// only if total length is known
						publishProgress((int) (total * 100 / fileLength));
					output.write(data, 0, count);
				}
			} catch (Exception e) {
				new File(Full_Path).delete();
				// A non-null result is the error text shown in the toast; null means success.
				return e.toString();
			} finally {
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException e) {
				}
				if (connection != null)
					connection.disconnect();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// The partial wake lock keeps the CPU running while the screen may be off, until
			// onPostExecute or onCancelled releases it.
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
			mWakeLock.acquire();
			mProgressD1.show();

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			// The dialog starts indeterminate and switches to a 0–100 bar on the first progress
			// value.
			mProgressD1.setIndeterminate(false);
			mProgressD1.setMax(100);
			mProgressD1.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			mWakeLock.release();
			mProgressD1.dismiss();
			if (result != null) {
				toast = new Heidar_Toast(context, context.getString(R.string.DownError) + " " + result, Toast.LENGTH_LONG,
						true);
				toast.show();
			} else {
				toast = new Heidar_Toast(context, context.getString(R.string.SucssesDown), Toast.LENGTH_SHORT, true);
				toast.show();
				// The handler always receives 1, whatever verse was downloaded.
				mDownloadListener.onDownloadComplete(1);
			}
		}

		@Override
		protected void onCancelled(String result) {
			// onPostExecute is skipped for a cancelled task, so free the wake lock here
			if (mWakeLock != null && mWakeLock.isHeld())
				mWakeLock.release();
		}

	}

	private class AudioTask extends AsyncTask<String, Integer, String> {

		private Context context;

		public AudioTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ContentActivity.Playing = true;
		}

		@Override
		protected String doInBackground(String... arg0) {
			// the previous clip's player is stopped and freed before a new one replaces it. Stop and
			// pause, called on the UI thread, wait on the same lock until the new player has started.
			synchronized (Download_Play_Help.this) {
				_MP.release();
				_MP = new MediaPlayer();
				try {
					if (_MP.isPlaying()) {
						_MP.stop();
					}
					// prepare blocks this background thread until the file is ready. An
					// IOException leaves the new player unstarted and shows no message.
					_MP.setDataSource(arg0[0]);
					_MP.prepare();
					_MP.start();
				} catch (IOException e) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// doInBackground returns as soon as start() does, so the flag covers preparation and
			// is cleared when playback begins, not when it ends.
			ContentActivity.Playing = false;
		}

	}
}
