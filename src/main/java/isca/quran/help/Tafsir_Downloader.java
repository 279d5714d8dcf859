/*
 * Offers a dialog for fetching the tafsir database, downloads the zip archive in the background
 * behind a progress dialog, then unpacks it in a second background task. SetDown runs first and
 * downloads only when the sqlite file is absent and a connection is reported. DownloadFileFromURL
 * creates pDialog in onPreExecute, so it exists before any progress arrives. Its onPostExecute
 * judges success by whether the zip exists on disk and then starts UnzipTask, which calls
 * unpackZip. The toast and pDialog fields are shared and replaced at each step.
 */
package isca.quran.help;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import isca.quran.other.ConnectionDetector;
import isca.quran.seraj.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Tafsir_Downloader {
	/**
	 * Screen size in pixels, read once at construction and used only to size the download dialog.
	 */
	int w, h;
	ProgressDialog pDialog;
	public Heidar_Toast toast;
	Context context;

	public Tafsir_Downloader(Context cont) {
		context = cont;
		w = context.getResources().getDisplayMetrics().widthPixels;
		h = context.getResources().getDisplayMetrics().heightPixels;
	}

	public void DownloadDialog() {
		final Dialog dg = new Dialog(context, R.style.Dialog2);
		dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg.setContentView(R.layout.dialog_download);

		Typeface yekan = Typeface.createFromAsset(context.getAssets(),
				"fonts/font/BYEKAN.TTF");
		Typeface adobeArabic = Typeface.createFromAsset(context.getAssets(),
				"fonts/font/AdobeArabic.TTF");
		final String strDownload = context.getString(R.string.DownloadAlmizan);

		TextView txt = (TextView) dg.findViewById(R.id.im11fff);
		Button btnDownload = (Button) dg.findViewById(R.id.dialogButtonDownload);
		Button btnClose = (Button) dg.findViewById(R.id.dialogButtonClose);

		btnDownload.setTypeface(adobeArabic);
		btnClose.setTypeface(adobeArabic);

		txt.setText(strDownload);
		txt.setTypeface(yekan);
		btnDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
				SetDown();
			}
		});
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});
		dg.show();
		// Sizes the dialog to 90% of the width and 60% of the height; for 1080x1920 that is
		// 1080-108=972 by 1920-768=1152.
		dg.getWindow().setLayout(w - (w / 10), (int) (h - (h / 2.5)));
	}

	private void SetDown() {
		Boolean internetIsPresent;
		ConnectionDetector cd = new ConnectionDetector(context);
		internetIsPresent = cd.isConnectingToInternet();

		File localFileName = new File(Environment.getExternalStorageDirectory()
				+ "/Seraj_Quran/Tafsir/SerajTafsirAlmizan.sqlite");
		// An existing sqlite file stops the flow here, even though connectivity was already
		// queried above.
		if (localFileName.isFile()) {
			toast = new Heidar_Toast(context,
					context.getString(R.string.DBExist), Toast.LENGTH_SHORT, true);
			toast.show();
		} else if (internetIsPresent) {

			toast = new Heidar_Toast(context,
					context.getString(R.string.DownloadingDB), Toast.LENGTH_SHORT, true);
			toast.show();

			new DownloadFileFromURL()
					.execute("http://downloads.example/files/SerajTafsirAlmizan.zip");
		} else {
			toast = new Heidar_Toast(context,
					context.getString(R.string.NoInternet), Toast.LENGTH_SHORT, true);
			toast.show();
		}

	}

	private class DownloadFileFromURL extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Dialog();
		}

		@Override
		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();

				// The first connection only supplies the length, which can be -1 when the server
				// sends none; the stream below is opened on a fresh connection.
				int lenghtOfFile = conection.getContentLength();

				input = new BufferedInputStream(url.openStream(),
						8192);

				output = new FileOutputStream(
						Environment.getExternalStorageDirectory()
								+ "/Seraj_Quran/Tafsir/SerajTafsirAlmizan.zip");

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;

					// Progress is published only for a known length. The long total keeps
					// total*100 from overflowing: 512000 of 1024000 bytes gives 51200000/1024000 =
					// 50.
					if (lenghtOfFile > 0)
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();

				output.close();
				input.close();
			} catch (Exception e) {
				// Streams are closed before the delete, so no open handle is left on the file
				// being removed.
				Log.e("Error: ", "" + e);
				// a partial zip is dropped, so it is neither reported complete nor unpacked
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException ignored) {
				}
				new File(Environment.getExternalStorageDirectory()
						+ "/Seraj_Quran/Tafsir/SerajTafsirAlmizan.zip").delete();
			}

			// The result is always null; onPostExecute ignores it and checks the file instead.
			return null;
		}

		protected void onProgressUpdate(String... progress) {
			// Receives the percentage strings published by doInBackground, on the UI thread.
			pDialog.setProgress(Integer.parseInt(progress[0]));

		}

		@Override
		protected void onPostExecute(String file_url) {
			File VFile = new File(Environment.getExternalStorageDirectory()
					+ "/Seraj_Quran/Tafsir/SerajTafsirAlmizan.zip");
			// The only success test is that the zip file exists, since a failed download deletes
			// it.
			if (VFile.isFile()) {
				toast = new Heidar_Toast(context,
						context.getString(R.string.DownloadComplete), Toast.LENGTH_SHORT, true);
				toast.show();
				pDialog.dismiss();
				// unpacked off the UI thread, which a large archive would freeze
				new UnzipTask().execute(
						Environment.getExternalStorageDirectory()
								+ "/Seraj_Quran/Tafsir/",
						"SerajTafsirAlmizan.zip");

			} else {
				pDialog.dismiss();
				toast = new Heidar_Toast(context,
						context.getString(R.string.DBNotExist), Toast.LENGTH_SHORT, true);
				toast.show();
			}

		}

	}

	private class UnzipTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			toast = new Heidar_Toast(context,
					context.getString(R.string.UnZipping), Toast.LENGTH_SHORT, true);
			toast.show();
		}

		@Override
		protected Boolean doInBackground(String... zip) {
			// zip[0] is the folder, ending in a separator, and zip[1] is the archive name;
			// unpackZip joins them by plain concatenation.
			return unpackZip(zip[0], zip[1]);
		}

		@Override
		protected void onPostExecute(Boolean unpacked) {
			// a broken archive is reported, not passed over in silence
			toast = new Heidar_Toast(context, unpacked ? context.getString(R.string.SuccUnZip)
					: context.getString(R.string.DownError) + " SerajTafsirAlmizan.zip", Toast.LENGTH_SHORT, true);
			toast.show();
		}
	}

	private void Dialog() {
		// The maximum of 100 matches the percentages published during the download, and the dialog
		// cannot be cancelled while it is running.
		pDialog = new ProgressDialog(context, R.style.processDialogTheme);

		pDialog.setTitle(context.getString(R.string.DownloadingAlmizanDb));

		pDialog.setMessage(context.getString(R.string.AlmizanDataBase));
		pDialog.setIndeterminate(false);
		pDialog.setMax(100);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setCancelable(false);
		pDialog.show();
	}

	private boolean unpackZip(String path, String zipname) {
		InputStream is;
		ZipInputStream zis = null;
		FileOutputStream fout = null;
		// the entry being written; it is dropped if the archive breaks before it is whole
		File part = null;
		try {
			String filename;
			is = new FileInputStream(path + zipname);
			zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry ze;
			byte[] buffer = new byte[1024];
			int count;
			// The trailing separator makes the prefix test below match whole folder names, so a
			// sibling folder such as Tafsir2 does not pass as inside Tafsir.
			String targetDir = new File(path).getCanonicalPath() + File.separator;
			while ((ze = zis.getNextEntry()) != null) {
				filename = ze.getName();

				// Skip entries whose path would land outside the target folder
				if (!new File(path + filename).getCanonicalPath().startsWith(targetDir)) {
					zis.closeEntry();
					continue;
				}

				// Need to create directories if not exists, or
				// it will generate an Exception...
				if (ze.isDirectory()) {
					// Directory entries only create folders and write no data.
					File fmd = new File(path + filename);
					fmd.mkdirs();
					continue;
				}

				part = new File(path + filename);
				fout = new FileOutputStream(part);

				while ((count = zis.read(buffer)) != -1) {
					fout.write(buffer, 0, count);
				}

				fout.close();
				// Cleared once an entry is fully written, so a later failure deletes only the
				// unfinished file and keeps completed ones.
				part = null;
				zis.closeEntry();
			}

			zis.close();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (fout != null)
					fout.close();
				if (zis != null)
					zis.close();
			} catch (IOException ignored) {
			}
			if (part != null)
				part.delete();
			// Any IOException yields false. The archive is left on disk in that case, because it
			// is deleted only on the success path.
			return false;
		}

		File myFile = new File(path + zipname);
		// The archive is removed only after every entry has been read, and the method then reports
		// success.
		myFile.delete();
		return true;
	}
}
