/*
 * Robolectric tests of verse, translation and whole-sura audio and of the sura and tafsir
 * downloaders. Each test starts from the splash screen's first run, then sends every AsyncTask's
 * background part to a queue, so nothing downloads until drain() runs it. A file is served by
 * writing it under AppRunner.files at the host and path the app will request. Results are read
 * from external storage under Seraj_Quran, from the player's data source, from icon resource ids
 * and from custom toasts. Since AppRunner.host makes every clip 1000 ms long, each clock(1000)
 * ends one play of a verse.
 */
package isca.quran.seraj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import isca.quran.ContentFooterView;
import isca.quran.help.Sura_Downloader;
import isca.quran.help.Tafsir_Downloader;
import isca.quran.setting.Setting_1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verse, translation and whole-sura audio with their downloads (sura 108 has 3 verses). */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Verse files land here as <reciter>/-SSSAAA.mp3: sura and verse are padded to three digits
     * and there is no reciter prefix, unlike the host's Reciter56-108001.mp3.
     */
    private static final String AYEH = "/Seraj_Quran/VerseByVerseQuran/Ayeh/";
    /** Background work of the app's AsyncTasks, run by the test one after another. */
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    /**
     * Kept so open() can build intents from it and playWhole can reach the shared preferences.
     */
    private Activity splash;

    /** First run as the launcher does it (folders, databases, reciter lists); then downloads wait for drain(). */
    @Before
    public void ready() throws Exception {
        AppRunner.host();
        // Reset before the splash runs, so no player or sura from an earlier test in the JVM leaks
        // in.
        G._MP = null;
        G.playSuraID = 0;
        // commit() writes synchronously, so the language is stored before the splash starts.
        PreferenceManager.getDefaultSharedPreferences(AppRunner.host()).edit().putString("lang", "FA").commit();
        splash = AppRunner.start(SplashActivity.class, new Intent());
        // The splash starting its next screen marks the end of its first-run setup; that screen is
        // never opened.
        AppRunner.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The executor is swapped only after the splash is done, so its own setup ran normally.
        // From here each AsyncTask's background work waits in tasks.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    /** The shared player and its sura are G's statics: leave none behind for later tests. */
    @After
    public void release() {
        G._MP = null;
        G.playSuraID = 0;
    }

    /**
     * Runs the queue one task at a time and idles after each, so onPostExecute and anything it
     * posts run before the next task. Tasks queued by those callbacks are picked up by the same
     * loop, so a chain such as one download per verse finishes in one call.
     */
    private void drain() {
        AppRunner.idle();
        while (!tasks.isEmpty()) {
            tasks.poll().run();
            AppRunner.idle();
        }
    }

    /**
     * hostAndPath is a host name followed by the URL path. Missing folders are created and an
     * existing file is overwritten.
     */
    private static void serve(String hostAndPath, byte[] bytes) throws Exception {
        Path p = AppRunner.files.resolve(hostAndPath);
        Files.createDirectories(p.getParent());
        Files.write(p, bytes);
    }

    /** The reciter's verse file on the audio host, e.g. Reciter56/Reciter56-108001.mp3. */
    private static void serveVerse(String dir, int sura, int aye) throws Exception {
        // Example: dir Reciter56, sura 108, verse 1 gives "Reciter56-108001.mp3". Locale.ROOT
        // keeps the padded digits ASCII whatever the default locale is.
        serve("audio.example/" + dir + "/" + dir + String.format(Locale.ROOT, "-%03d%03d.mp3", sura, aye), new byte[3000]);
    }

    private static File local(String path) {
        // path starts with a slash and is appended to the external-storage root.
        return new File(Environment.getExternalStorageDirectory() + path);
    }

    private static int icon(View view) {
        // Compares the resource id the drawable was created from, so it only works for icons set
        // from resources.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The app's toasts use a custom view, so their text is read from TextViewq1. Returns null
        // when no toast has been shown since the last reset.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.TextViewq1)).getText().toString();
    }

    private static DataSource source(MediaPlayer mp) {
        return shadowOf(mp).getDataSource();
    }

    private static DataSource file(String path) {
        // Built the same way the player's path source is, so assertEquals with source() compares
        // the file paths.
        return DataSource.toDataSource(Environment.getExternalStorageDirectory() + path);
    }

    private static void clock(long ms) {
        // Advances the main looper clock by ms and runs whatever falls due in that time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The reading screen of a sura as the list opens it; the footer restores the stored reciter after a second. */
    private ContentActivity open(int sura) {
        // All extras are strings; the sura number is passed as text.
        Intent i = new Intent(splash, ContentActivity.class).putExtra("id", "" + sura)
                .putExtra("id1", "sura").putExtra("id2", "1").putExtra("id3", "c");
        ContentActivity c = AppRunner.start(ContentActivity.class, i);
        // 1500 ms covers the footer's one-second restore of the reciter, with time to spare.
        clock(1500);
        return c;
    }

    /** The reading screen of a sura of `verses` verses with RepNum 2: whole-sura play tapped, its download offer accepted and run. */
    private ContentActivity playWhole(int sura, int verses) throws Exception {
        // Verses 1 to verses are served for Reciter56, the reciter restored by default. RepNum is
        // committed before open() so the screen reads 2.
        for (int a = 1; a <= verses; a++) serveVerse("Reciter56", sura, a);
        PreferenceManager.getDefaultSharedPreferences(splash).edit().putInt("RepNum", 2).commit();
        ContentActivity c = open(sura);
        c.findViewById(R.id.play_full).performClick();
        // "yes" accepts the download offer. drain() then fetches every verse, after which playback
        // starts.
        AppRunner.dialog().findViewById(R.id.yes).performClick();
        drain();
        return c;
    }

    private static ContentFooterView footer(Activity a) {
        return a.findViewById(R.id.dragView);
    }

    private static void tapVerse(ContentActivity c, int aye) {
        ListView lv = c.findViewById(R.id.list);
        // aye is passed as both position and id. getChildAt(aye) is relative to the first visible
        // row, so this holds only while the list is unscrolled; row position aye holds verse aye.
        lv.performItemClick(lv.getChildAt(aye), aye, aye);
    }

    private static MediaPlayer footerPlayer(ContentFooterView f) throws Exception {
        // The footer's player is a private field, read by reflection; renaming it breaks this with
        // NoSuchFieldException. It is read again on every call because the footer replaces its
        // player.
        Field field = ContentFooterView.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(f);
    }

    /** Sura list row: missing verse files download one by one (cancel drops the partial file), then the row opens the sura playing. */
    @Test
    public void listRowDownloadsVersesThenOpensSuraPlaying() throws Exception {
        // Sura 1 has seven verses, all served.
        for (int a = 1; a <= 7; a++) serveVerse("Reciter56", 1, a);
        ListActivity list = AppRunner.start(ListActivity.class, new Intent());
        View row = ((ListView) list.findViewById(R.id.listView1)).getChildAt(0);
        // seda0 marks a sura whose verses are not all stored; seda1 marks one that is complete.
        assertEquals(R.drawable.seda0, icon(row.findViewById(R.id.iv1)));

        row.findViewById(R.id.iv1).performClick();
        ProgressDialog progress = (ProgressDialog) AppRunner.dialog();
        assertTrue(progress.isShowing());
        // The progress dialog's positive button cancels. The cancelled task still runs in drain(),
        // and the first verse's file must then be absent.
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        drain();
        assertFalse(local(AYEH + "Reciter56/-001001.mp3").exists());
        assertEquals(R.drawable.seda0, icon(row.findViewById(R.id.iv1)));

        // Nothing is queued after the cancel, so a second tap starts the downloads afresh and
        // drain() fetches all seven.
        row.findViewById(R.id.iv1).performClick();
        drain();
        // "-00100" + a builds the right name only for single-digit verses, which is enough for
        // sura 1.
        for (int a = 1; a <= 7; a++) assertTrue(local(AYEH + "Reciter56/-00100" + a + ".mp3").isFile());
        assertEquals(R.drawable.seda1, icon(row.findViewById(R.id.iv1)));
        assertFalse(AppRunner.dialog().isShowing());

        // A fresh list is built so the row is drawn from the files now stored; tapping the
        // complete row opens the sura instead of downloading.
        list = AppRunner.start(ListActivity.class, new Intent());
        ((ListView) list.findViewById(R.id.listView1)).getChildAt(0).findViewById(R.id.iv1).performClick();
        // next() opens the intent the list fired.
        assertTrue(AppRunner.next(list) instanceof ContentActivity);
        assertTrue(G._MP.isPlaying());
        assertEquals(1, G.playSuraID);
        assertEquals(file(AYEH + "Reciter56/-001001.mp3"), source(G._MP));
    }

    /** Reading screen, whole sura: download offered, then verse after verse RepNum times, list and title follow, pause/resume, end resets. */
    @Test
    public void fullSuraPlaysEachVerseRepNumTimes() throws Exception {
        ContentActivity c = playWhole(108, 3);
        View full = c.findViewById(R.id.play_full);
        TextView title = c.findViewById(R.id.sura_name);
        assertTrue(local(AYEH + "Reciter56/-108003.mp3").isFile());

        assertTrue(G._MP.isPlaying());
        assertEquals(R.drawable.btn_pause_w, icon(full));
        // Six plays: 3 verses times RepNum 2.
        DataSource[] heard = new DataSource[6];
        String[] shown = new String[6];
        for (int k = 0; k < 6; k++) {
            heard[k] = source(G._MP);
            shown[k] = title.getText().toString();
            // At k = 2, the first play of verse 2, the test pauses and lets 5 s of clock pass. A
            // paused clip does not advance, so after the resume the order of plays is unchanged.
            if (k == 2) {
                full.performClick();
                assertFalse(G._MP.isPlaying());
                assertEquals(R.drawable.play_w, icon(full));
                clock(5000);
                full.performClick();
                assertTrue(G._MP.isPlaying());
                assertEquals(R.drawable.btn_pause_w, icon(full));
            }
            clock(1000);
        }
        // k / 2 + 1 maps k = 0,1 to verse 1, k = 2,3 to verse 2 and k = 4,5 to verse 3.
        for (int k = 0; k < 6; k++) assertEquals(file(AYEH + "Reciter56/-10800" + (k / 2 + 1) + ".mp3"), heard[k]);
        assertEquals(G.getSoundDetail(108, 1), shown[0]);
        assertEquals(G.getSoundDetail(108, 2), shown[2]);
        assertEquals(G.getSoundDetail(108, 3), shown[5]);
        // After the sixth clock step the sura has ended, so the button shows play again.
        assertEquals(R.drawable.play_w, icon(full));
        // Row 3 holds verse 3, the last played.
        ListView lv = c.findViewById(R.id.list);
        // the row of the verse played last is the highlighted one
        assertEquals(c.getResources().getColor(R.color.ayeBackColorSelected),
                ((ColorDrawable) lv.getChildAt(3).findViewById(R.id.tvAr).getBackground()).getColor());
    }

    /** Gone to sura 108 with the go-to dialog from 114, whole-sura play downloads and plays 108. */
    @Test
    public void fullSuraPlaysTheSuraGoneTo() throws Exception {
        for (int a = 1; a <= 3; a++) serveVerse("Reciter56", 108, a);
        ContentActivity c = open(114);
        // The nav icon opens the go-to dialog. Spinner positions start at 0, so position 107 is
        // sura 108.
        c.findViewById(R.id.nav_icon).performClick();
        ((Spinner) AppRunner.dialog().findViewById(R.id.sura)).setSelection(107);
        AppRunner.dialog().findViewById(R.id.go).performClick();
        c.findViewById(R.id.play_full).performClick();
        AppRunner.dialog().findViewById(R.id.yes).performClick();
        drain();
        assertTrue(local(AYEH + "Reciter56/-108003.mp3").isFile());
        assertTrue(G._MP.isPlaying());
        // playSuraID follows the sura gone to, not 114, the sura the screen was opened with.
        assertEquals(108, G.playSuraID);
    }

    /** Whole sura 114 (6 verses, more than a screen), RepNum 2: each verse, from the first, is the row marked and on screen while it plays. */
    @Test
    public void fullSuraMarksThePlayingVerseOnScreen() throws Exception {
        ContentActivity c = playWhole(114, 6);
        ListView lv = c.findViewById(R.id.list);
        int selected = c.getResources().getColor(R.color.ayeBackColorSelected);
        for (int aye = 1; aye <= 6; aye++) {
            clock(1000); // the second time of this verse, once the list has followed
            assertEquals(file(AYEH + "Reciter56/-11400" + aye + ".mp3"), source(G._MP));
            // Lets the list's scroll and redraw, posted while the verse changed, run before the
            // rows are read.
            AppRunner.idle();
            // Every visible row except the playing verse must show the normal colour. getChildAt
            // is relative to the first visible position, hence the subtraction.
            for (int row = lv.getFirstVisiblePosition(); row <= lv.getLastVisiblePosition(); row++)
                assertEquals("row " + row + " while verse " + aye + " plays", row == aye ? selected : c.getResources().getColor(R.color.ayeBackColor),
                        ((ColorDrawable) lv.getChildAt(row - lv.getFirstVisiblePosition()).findViewById(R.id.tvAr).getBackground()).getColor());
            assertTrue(lv.getFirstVisiblePosition() <= aye && aye <= lv.getLastVisiblePosition());
            // Ends the second play, moving on to the next verse.
            clock(1000);
        }
    }

    /** Leaving the reading screen silences the whole sura; back on it, the whole-sura button plays on. */
    @Test
    public void fullSuraPlaysOnAfterTheScreenWasLeft() throws Exception {
        ContentActivity c = playWhole(108, 3);
        shadowOf(G._MP).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as on a device
        // Pausing the activity must stop the shared player.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(c);
        assertFalse(G._MP.isPlaying());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(c);
        // After the resume, whole-sura play starts again from verse 1, not from where it stopped.
        c.findViewById(R.id.play_full).performClick();
        assertTrue(G._MP.isPlaying());
        assertEquals(file(AYEH + "Reciter56/-108001.mp3"), source(G._MP));
    }

    /** A verse played from the footer stops the whole sura; the whole-sura button then plays the sura again from its first verse. */
    @Test
    public void fullSuraPlaysAgainAfterFooterVerse() throws Exception {
        ContentActivity c = playWhole(108, 3);
        shadowOf(G._MP).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as on a device: an unloaded player does not play
        // Playing a single verse from the footer stops the whole-sura player.
        tapVerse(c, 2);
        footer(c).findViewById(R.id.play_select).performClick();
        assertFalse(G._MP.isPlaying());
        c.findViewById(R.id.play_full).performClick();
        assertTrue(G._MP.isPlaying());
        assertEquals(file(AYEH + "Reciter56/-108001.mp3"), source(G._MP));
    }

    /** Whole sura 110 with its third verse missing on the host: the download stops with that error, not "complete", and nothing plays. */
    @Test
    public void fullSuraDownloadFailureIsReported() throws Exception {
        // Only verses 1 and 2 are served, so the request for verse 3 fails.
        for (int a = 1; a <= 2; a++) serveVerse("Reciter56", 110, a);
        ContentActivity c = open(110);
        c.findViewById(R.id.play_full).performClick();
        AppRunner.dialog().findViewById(R.id.yes).performClick();
        drain();
        assertTrue(local(AYEH + "Reciter56/-110002.mp3").isFile());
        assertFalse(local(AYEH + "Reciter56/-110003.mp3").exists());
        assertFalse(AppRunner.dialog().isShowing());
        // The toast starts with DownError and may carry more text after it.
        assertTrue(toast().startsWith(c.getString(R.string.DownError)));
        // showedCustomToast looks at every toast since the last reset, so "complete" was never
        // shown at any point.
        assertFalse(ShadowToast.showedCustomToast(c.getString(R.string.DownloadComplete), R.id.TextViewq1));
        // The player may be null here, since nothing may have been loaded.
        assertFalse(G._MP != null && G._MP.isPlaying());
    }

    /** Footer: single verse and its translation audio, downloaded when missing, paused by a second tap, NoInternet offline. */
    @Test
    public void footerPlaysVerseAndTranslation() throws Exception {
        serveVerse("Reciter56", 108, 2);
        serveVerse("TranslationReader4", 108, 2);
        ContentActivity c = open(108);
        ContentFooterView f = footer(c);
        tapVerse(c, 2);
        View single = f.findViewById(R.id.play_select), tran = f.findViewById(R.id.play_translate);

        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline checks.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // No active network is how the app is made offline here.
        shadowOf(cm).setActiveNetworkInfo(null);
        single.performClick();
        assertEquals(c.getString(R.string.NoInternet), toast());
        ShadowToast.reset();
        tran.performClick();
        assertEquals(c.getString(R.string.NoInternet), toast());
        // Offline taps must not queue any download.
        assertTrue(tasks.isEmpty());
        shadowOf(cm).setActiveNetworkInfo(online);

        single.performClick();
        // The progress dialog shows as soon as the download is queued, before it runs.
        assertTrue(AppRunner.dialog().isShowing());
        drain();
        assertTrue(local(AYEH + "Reciter56/-108002.mp3").isFile());
        assertEquals(file(AYEH + "Reciter56/-108002.mp3"), source(footerPlayer(f)));
        assertTrue(footerPlayer(f).isPlaying());
        assertEquals(R.drawable.btn_pause_b, icon(single));

        single.performClick();
        assertFalse(footerPlayer(f).isPlaying());
        assertEquals(R.drawable.play_b, icon(single));
        // The player is kept to check it once the footer has swapped in a new one.
        MediaPlayer paused = footerPlayer(f);
        single.performClick();
        // The file is already stored, so the resume downloads nothing.
        assertTrue(tasks.isEmpty());
        assertTrue(footerPlayer(f).isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState()); // the paused clip's player is freed
        single.performClick(); // paused again, so the translation starts rather than pauses

        tran.performClick();
        drain();
        assertEquals(file("/Seraj_Quran/VerseByVerseQuran/Tran/TranslationReader4/-108002.mp3"), source(footerPlayer(f)));
        assertTrue(footerPlayer(f).isPlaying());
        assertEquals(R.drawable.btn_pause_b, icon(tran));
        // The 1000 ms translation clip has ended, so its icon resets.
        clock(1000);
        assertEquals(R.drawable.play_single, icon(tran));
    }

    /** The footer's reciter spinner stores AyaVerse; the next verse playback downloads from that reciter into its folder. */
    @Test
    public void reciterSpinnerChoosesFolderAndUrl() throws Exception {
        serveVerse("Reciter01", 108, 1);
        ContentActivity c = open(108);
        ContentFooterView f = footer(c);
        Spinner ghari = f.findViewById(R.id.singer);
        // Position 55 is the restored default, whose files are under Reciter56; position 0 uses
        // Reciter01.
        assertEquals(55, ghari.getSelectedItemPosition());
        ghari.setSelection(0);
        // idle() delivers the spinner's selection callback, which stores AyaVerse.
        AppRunner.idle();
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(c).getInt("AyaVerse", -1));

        tapVerse(c, 1);
        f.findViewById(R.id.play_select).performClick();
        drain();
        assertEquals(file(AYEH + "Reciter01/-108001.mp3"), source(footerPlayer(f)));
        assertTrue(footerPlayer(f).isPlaying());
    }

    /** Sura_Downloader.SetDown fetches the whole-sura file of the stored reciter into its Sound folder. */
    @Test
    public void suraDownloaderFetchesWholeSuraFile() throws Exception {
        byte[] bytes = new byte[5000];
        // A non-zero last byte makes a truncated or zero-filled copy fail the comparison.
        bytes[4999] = 7;
        serve("dl.yasinmedia.com/files1/Quran_Mishari-Rashid/MSHRI108.mp3", bytes);
        ListActivity list = AppRunner.start(ListActivity.class, new Intent());
        new Sura_Downloader(list).SetDown(108);
        // The progress dialog shows at once, before the download runs.
        assertTrue(AppRunner.dialog().isShowing());
        drain();
        assertArrayEquals(bytes, Files.readAllBytes(local("/Seraj_Quran/Sound/6-Mishari-Rashid/MSHRI108.mp3").toPath()));
        assertFalse(AppRunner.dialog().isShowing());
        assertEquals(list.getString(R.string.DownloadComplete), toast());
    }

    /** Sura_Downloader before the verse lists are stored, for a sura the host lacks: the failure is shown, not "complete". */
    @Test
    public void suraDownloaderWithoutVerseListsReportsFailure() throws Exception {
        ListActivity list = AppRunner.start(ListActivity.class, new Intent());
        // Removing both stored verse lists makes the downloader start without them.
        PreferenceManager.getDefaultSharedPreferences(list).edit().remove("Full_AyaU_Verse").remove("Full_AyaF_Verse").commit();
        new Sura_Downloader(list).SetDown(107);
        drain();
        assertFalse(local("/Seraj_Quran/Sound/6-Mishari-Rashid/MSHRI107.mp3").exists());
        assertTrue(toast().startsWith(list.getString(R.string.DownError)));
        assertFalse(ShadowToast.showedCustomToast(list.getString(R.string.DownloadComplete), R.id.TextViewq1));
    }

    /** Almizan: none on the host, then a cut-off archive (unpacked off the UI thread): neither is reported ready, no database is left. */
    @Test
    public void tafsirDownloaderReportsMissingAndBrokenArchive() throws Exception {
        Setting_1 settings = AppRunner.start(Setting_1.class, new Intent());
        // The file folder is shared across tests in the JVM, so a zip another test served is
        // removed to make this one truly missing.
        Files.deleteIfExists(AppRunner.files.resolve("downloads.example/files/SerajTafsirAlmizan.zip"));
        new Tafsir_Downloader(settings).DownloadDialog();
        AppRunner.dialog().findViewById(R.id.dialogButtonDownload).performClick();
        drain();
        assertFalse(ShadowToast.showedCustomToast(settings.getString(R.string.DownloadComplete), R.id.TextViewq1));

        byte[] noise = new byte[20000];
        // A fixed seed gives the same bytes every run. Random bytes barely compress, so half the
        // archive ends inside the entry's data, with no central directory.
        new Random(1).nextBytes(noise);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("SerajTafsirAlmizan.sqlite"));
            out.write(noise);
        }
        serve("downloads.example/files/SerajTafsirAlmizan.zip", Arrays.copyOf(zip.toByteArray(), zip.size() / 2));
        new Tafsir_Downloader(settings).DownloadDialog();
        AppRunner.dialog().findViewById(R.id.dialogButtonDownload).performClick();
        AppRunner.idle();
        // Runs only the download, then idles so its completion queues the unpacking as a second
        // task.
        tasks.poll().run();
        AppRunner.idle();
        assertEquals("the download is done; the unpacking waits as background work", 1, tasks.size());
        drain();
        assertFalse(local("/Seraj_Quran/Tafsir/SerajTafsirAlmizan.sqlite").exists());
        // The error toast names the archive that failed.
        assertEquals(settings.getString(R.string.DownError) + " SerajTafsirAlmizan.zip", toast());
    }

    /** Tafsir_Downloader fetches the Almizan zip and unpacks it into Seraj_Quran/Tafsir; then the settings keep "Alm". */
    @Test
    public void tafsirDownloaderUnpacksAlmizanThenChoiceIsKept() throws Exception {
        Setting_1 settings = AppRunner.start(Setting_1.class, new Intent());
        File db = new File(settings.getCacheDir(), "alm.sqlite");
        // A real SQLite file holding one Explanations row is zipped and served as the tafsir
        // archive.
        SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
        d.execSQL("CREATE TABLE Explanations (id_Verse TEXT, Value TEXT)");
        d.execSQL("INSERT INTO Explanations VALUES (?, ?)", new Object[]{"[1][2]", "almizan text"});
        d.close();
        Path zip = AppRunner.files.resolve("downloads.example/files/SerajTafsirAlmizan.zip");
        Files.createDirectories(zip.getParent());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
            out.putNextEntry(new ZipEntry("SerajTafsirAlmizan.sqlite"));
            out.write(Files.readAllBytes(db.toPath()));
        }

        new Tafsir_Downloader(settings).DownloadDialog();
        AppRunner.dialog().findViewById(R.id.dialogButtonDownload).performClick();
        drain();
        File alm = local("/Seraj_Quran/Tafsir/SerajTafsirAlmizan.sqlite");
        assertTrue(alm.isFile());
        // The archive is deleted after unpacking.
        assertFalse(local("/Seraj_Quran/Tafsir/SerajTafsirAlmizan.zip").exists());
        Spinner tafsir = settings.findViewById(R.id.sp110);
        // Position 1 of this spinner stores "Alm".
        tafsir.setSelection(1);
        AppRunner.idle();
        assertEquals("Alm", PreferenceManager.getDefaultSharedPreferences(settings).getString("tafsir", ""));
        Intent show = new Intent().putExtra("AyaID_Tafsir", "2").putExtra("Sura_Tafsir", "sura")
                .putExtra("Aya_Tafsir", "2").putExtra("Sura_Num", "1");
        TafsirActivity t = AppRunner.start(TafsirActivity.class, show);
        assertEquals("almizan text", ((TextView) t.findViewById(R.id.tvTafsir)).getText().toString());
        // a verse that this tafsir does not cover
        TafsirActivity none = AppRunner.start(TafsirActivity.class, new Intent(show).putExtra("AyaID_Tafsir", "3"));
        assertEquals("", ((TextView) none.findViewById(R.id.tvTafsir)).getText().toString());
    }
}
