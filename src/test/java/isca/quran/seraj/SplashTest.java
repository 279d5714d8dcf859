package isca.quran.seraj;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import isca.quran.seraj.khatm.KhatmMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /** First run prepares the databases and reciter lists, asks the language once; a second start goes straight to the entry menu; its two choices open the sura list and the khatm menu. */
    @Test
    public void firstRunPreparesDataAndAsksLanguageOnce() throws Exception {
        Activity splash = AppRunner.launch();
        AppRunner.waitFor(() -> AppRunner.dialog() != null && AppRunner.dialog().isShowing()
                && AppRunner.dialog().findViewById(R.id.lang2) != null);
        assertTrue(splash.getDatabasePath("SerajQuran").isFile());
        assertTrue(splash.getDatabasePath("SerajAudio").isFile());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Seraj_Quran/Tafsir/SerajTafsir").isFile());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(splash);
        // The default reciter (AyaVerse 55) and translation reader (TraVerse 3) index these lists.
        assertTrue(sp.getString("Full_Aya_Verse", "").split(",").length > 55);
        assertTrue(sp.getString("Full_AyaU_Verse", "").split(",")[55].startsWith("http://"));
        assertTrue(sp.getString("Full_AyaF_Verse", "").split(",").length > 55);
        assertTrue(sp.getString("Full_Tra_Verse", "").split(",").length > 3);
        assertTrue(sp.getString("Full_TraF_Verse", "").split(",").length > 3);

        AppRunner.dialog().findViewById(R.id.lang2).performClick();
        assertEquals("EN", sp.getString("lang", ""));
        assertEquals("translateEN", sp.getString("tran", ""));
        AppRunner.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity menu = AppRunner.next(splash);
        assertTrue(menu instanceof AfterSplashActivity);
        menu.findViewById(R.id.one).performClick();
        assertTrue(AppRunner.next(menu) instanceof ListActivity);

        // Second start: no dialog; the audio list, cleared on every start, is stored again.
        Activity again = AppRunner.launch();
        AppRunner.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertFalse(AppRunner.dialog().isShowing() && AppRunner.dialog().findViewById(R.id.lang1) != null);
        Activity menu2 = AppRunner.next(again);
        assertTrue(menu2 instanceof AfterSplashActivity);
        assertTrue(again.isFinishing());
        menu2.findViewById(R.id.two).performClick();
        assertTrue(AppRunner.next(menu2) instanceof KhatmMainActivity);
        assertTrue(sp.getString("Full_AyaU_Verse", "").split(",").length > 55);
    }
}
