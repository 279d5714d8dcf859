/*
 * Runs as an alarm-driven broadcast receiver that fetches a remote notice list, shows at most one
 * notification from it, and then re-arms itself. Each time it receives a broadcast, it checks the
 * local hour and, during the day, starts GetNoti. GetNoti downloads a JSON array and the optional
 * image of its last element off the UI thread. It then hands the parsed fields to ShowNotification
 * back on the UI thread. ShowNotification consults BookDatabase so that each notice id is
 * displayed only once.
 */
package isca.quran.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import isca.quran.seraj.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class timerService extends BroadcastReceiver
{
	/**
	 * Set in onReceive before GetNoti is started, and read later by ShowNotification from
	 * onPostExecute, so the task depends on it being assigned first.
	 */
	Context mContext;

	public timerService()
	{
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		mContext = context;

		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		// Hours 8 through 22 inclusive: at 22:59 the hour is 22 and the fetch runs, while at 23:00
		// or 07:59 it is skipped but the alarm is still re-armed below.
		if (hour >= 8 && hour<23){
			new GetNoti().execute("");
		}
		// Cancelling and then setting again moves the first trigger to six hours from this
		// receipt, so the schedule restarts from each delivery.
		cancelAlarm(context);
		setAlarm(context);
	}

	public void setAlarm(Context context)
	{
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, timerService.class);
		// Request code 0 and the same component intent make this PendingIntent match the one built
		// in cancelAlarm, which is what lets cancel find it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		// The first trigger is 6 × 3,600,000 = 21,600,000 ms of elapsed realtime from now, and the
		// alarm repeats at that interval; ELAPSED_REALTIME does not wake a sleeping device.
		long firstTime = SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR*6;
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime,AlarmManager.INTERVAL_HOUR*6, pendingIntent);
	}

	public void cancelAlarm(Context context)
	{
		Intent intent = new Intent(context, timerService.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}
	public void ShowNotification(String title, String message, Bitmap image, String TypeIntent, String Notification_id, String Link)
	{
		NotificationManager mNM = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder notification;
		// With a downloaded image, the notification also shows it as large icon and expanded big
		// picture; without one it is a plain text notification.
		if (image != null){
			notification = new NotificationCompat.Builder(mContext)
					.setSmallIcon(R.drawable.logo)
					.setContentTitle(title)
					.setContentText(message)

					.setLargeIcon(image)
					.setStyle(new NotificationCompat.BigPictureStyle()
							.bigPicture(image))
					.setAutoCancel(true);

		}else {
			notification = new NotificationCompat.Builder(mContext)
					.setSmallIcon(R.drawable.logo)
					.setContentTitle(title)
					.setContentText(message)
					.setAutoCancel(true);

		}

		Intent linkIntent = new Intent(Intent.ACTION_VIEW);
		BookDatabase db = new BookDatabase(mContext);
		boolean display = true;
		// Only the type "link" (case-insensitive) gets a target URI; any other type clears
		// display, so the notification is built but never posted or recorded.
		if (TypeIntent.equalsIgnoreCase("link")){
			linkIntent.setData(Uri.parse(Link));
		}else {
			display = false;
		}
		final PendingIntent pending = PendingIntent.getActivity(mContext, 1, linkIntent, PendingIntent.FLAG_ONE_SHOT);
		notification.setContentIntent(pending);
		// only link notifications that were not shown before are displayed
		if (!db.NotiExist(Notification_id) && display){
			// The fixed id 1 makes a newer notice replace the one already shown. The id is stored
			// right after posting so the same last element fetched six hours later is not shown
			// again.
			mNM.notify(1, notification.build());
			db.InserNoti(Notification_id);
		}
	}

	/**
	 * Fetches in doInBackground and stores the results in jArr and bitMap, which onPostExecute
	 * reads on the UI thread; the execute argument and the returned string carry nothing.
	 */
	public class GetNoti extends AsyncTask<String, String, String>
	{
		JSONArray jArr;
		Bitmap bitMap;

		public GetNoti()
		{
			super();
		}

		@Override
		public void onPreExecute()
		{
		}

		@Override
		protected String doInBackground(String... msg)
		{
			// A "seraj.noticeUrl" system property, when set, overrides the default endpoint.
			String url = System.getProperty("seraj.noticeUrl", "https://api.notice-service.example/public/api/system/notification/get/bar");
			JSONParser1 jParser = new JSONParser1();
			jArr = jParser.getJSONFromUrl(url, new ArrayList<>());

			try
			{
				if (jArr != null && jArr.length() > 0)
				{
					// Only the last element of the array is considered, and only when its "result"
					// field equals "1".
					JSONObject jNotification = jArr.getJSONObject(jArr.length() - 1);
					if (jNotification != null && jNotification.getString("result").equalsIgnoreCase("1"))
					{
						String link = new String(jNotification.getString("an_vch_image_url").getBytes("UTF-8"), "UTF8");
						// The literal text "null" marks a missing image; bitMap then stays null
						// and ShowNotification takes the plain branch.
						if (!link.equalsIgnoreCase("null"))
							try (InputStream in = new URL(link).openStream()) {
								// decodeStream returns null for data it cannot decode, which also
								// leads to the no-image notification.
								bitMap = BitmapFactory.decodeStream(in);//download image
							}

					}
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			} catch (MalformedURLException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			return "";
		}

		// Based on the result fetched in doInBackground, show the notification
		@Override
		protected void onPostExecute(String result)
		{
			{
				JSONObject jNotification;
				try
				{
					if (jArr != null && jArr.length() > 0)
					{
						// Repeats the same last-element and result checks as doInBackground, so an
						// image is only ever paired with the notice it was downloaded for.
						jNotification = jArr.getJSONObject(jArr.length() - 1);
						if (jNotification != null && jNotification.getString("result").equalsIgnoreCase("1"))
						{
							// replaceAll removes every occurrence of the substring "null", so a
							// JSON null printed as "null" becomes an empty title or text.
							String Title = new String(jNotification.getString("an_vch_title").getBytes("UTF-8"), "UTF8").replaceAll("null", "");
							String Text = new String(jNotification.getString("an_txt_message").getBytes("UTF-8"), "UTF8").replaceAll("null", "");
							String Last_id = new String(jNotification.getString("an_pk_id").getBytes("UTF-8"), "UTF8");
							String Link = new String(jNotification.getString("an_vch_distenation").getBytes("UTF-8"), "UTF8");
							String TypeIntent = new String(jNotification.getString("an_vch_type").getBytes("UTF-8"), "UTF8");
							ShowNotification(Title, Text, bitMap, TypeIntent, Last_id, Link);
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
			}
		}

	}


}
