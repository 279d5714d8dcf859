/*
 * Drives timerService end to end under Robolectric: a boot broadcast starts it, and each firing of
 * its alarm runs it again. Before each run the test writes the notification feed as a file under
 * AppRunner.files and moves the local clock by changing the JVM default time zone. It then checks
 * the posted notifications and the single repeating alarm. The default zone and the AsyncTask
 * executor override are shared across tests, so the @After method puts both back.
 */
package isca.quran.seraj;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import isca.quran.service.timerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** timerService: started at boot, reads the notification feed in the day, shows each link once, re-arms its alarm. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Captured when the instance is built, before clockAt changes the JVM-wide default, so restore
     * can put back the zone the run started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        // Drops the inline executor set by the test, so later tests in the same JVM run AsyncTasks
        // as usual again.
        ShadowPausedAsyncTask.reset();
    }

    /** Puts the local clock at the given hour by choosing the time zone. */
    private static void clockAt(int hour) {
        // Hours to add to UTC to reach the target hour; the added 24 and second modulo undo Java's
        // negative remainder. Example: UTC 20, target 3 gives (-17 % 24 + 24) % 24 = 7; UTC 9,
        // target 12 gives 3.
        int offset = ((hour - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 + 24) % 24;
        // Keeps the offset in -11..+12. Example: UTC 3, target 20 gives 17, which becomes -7, the
        // same hour reached from the other side.
        if (offset > 12) offset -= 24;
        // "%+03d" always prints a sign and two digits, so 3 becomes "GMT+03:00" and -7 becomes
        // "GMT-07:00"; minutes stay those of UTC, so only the hour moves.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /**
     * Writes a two-element JSON array: a record whose result is "0", then one whose result is "1"
     * carrying the id, type, title "News <id>" and the link. Each call overwrites the file, so the
     * feed holds only the latest entry.
     */
    private static void feed(String id, String type) throws Exception {
        Path file = AppRunner.files.resolve("api.notice-service.example/public/api/system/notification/get/bar");
        Files.createDirectories(file.getParent());
        Files.write(file, ("[{\"result\":\"0\"},{\"result\":\"1\",\"an_pk_id\":\"" + id + "\",\"an_vch_type\":\"" + type
                + "\",\"an_vch_title\":\"News " + id + "\",\"an_txt_message\":\"Read more\",\"an_vch_image_url\":\"null\","
                + "\"an_vch_distenation\":\"https://news.example/" + id + "\"}]").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void bootReadsFeedShowsLinkOncePerIdAndRearmsAlarm() throws Exception {
        Application app = AppRunner.host();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the feed is read before the looper runs on
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The feed must be in place before the boot broadcast, because the service reads it on
        // that first run.
        feed("7", "link");
        // Noon falls in the hours when the feed is read.
        clockAt(12);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppRunner.idle();

        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("News 7", shadowOf(shown).getContentTitle().toString());
        assertEquals("https://news.example/7", shadowOf(shown.contentIntent).getSavedIntent().getDataString());
        // One alarm after boot; the later firings keep this count at one, so re-arming does not
        // stack alarms.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        // Triggers six hours after now on the elapsed-time clock and repeats every six hours.
        assertEquals(SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR * 6, alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_HOUR * 6, alarm.interval);
        assertEquals(timerService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // the alarm again: the same id is not shown twice, a non-link is not shown, a new link is
        nm.cancelAll();
        // First refire with the feed still holding id 7, which was already shown; the assert
        // further down covers this run and the next one.
        alarm.operation.send();
        AppRunner.idle();
        feed("8", "app");
        // The alarm is looked up again because the service re-arms it on each run.
        alarms.peekNextScheduledAlarm().operation.send();
        AppRunner.idle();
        // Neither run posted: id 7 was shown before, and id 8 has type "app", not "link".
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        feed("9", "link");
        // at night the feed is not read, but the alarm is armed again
        clockAt(3);
        // At 03:00 the new link 9 is not fetched.
        alarms.peekNextScheduledAlarm().operation.send();
        AppRunner.idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertEquals(1, alarms.getScheduledAlarms().size());
        // 20:00 still counts as day, so link 9 is now read and shown.
        clockAt(20);
        alarms.peekNextScheduledAlarm().operation.send();
        AppRunner.idle();
        assertEquals("News 9", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
    }
}
