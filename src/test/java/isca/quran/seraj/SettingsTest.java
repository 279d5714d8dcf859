/*
 * Exercises both settings UIs: OptionActivity, whose buttons swap in a page, and SettingActivity,
 * whose list opens a separate page Activity. Tests pick spinner positions or tap switches, check
 * the values stored in the default SharedPreferences, then open ContentActivity or TafsirActivity
 * to see them applied. Helpers reach each screen the way a user would, from ListActivity's menu
 * key or its settings icon. Locale.getDefault and the static ListActivity.reLoad are changed by
 * the language test, so both are saved before and restored after every test.
 */
package isca.quran.seraj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import isca.quran.setting.SettingActivity;
import isca.quran.setting.Setting_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: OptionActivity's pages, SettingActivity's pages, restore defaults, and the language choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The default Locale before the test, restored in resetStatics because the language choice
     * changes it for the whole JVM.
     */
    private Locale locale;

    @Before
    public void keepLocale() {
        locale = Locale.getDefault();
    }

    @After
    public void resetStatics() {
        Locale.setDefault(locale);
        // The Options language change sets this static; clearing it keeps later tests from seeing
        // a pending reload.
        ListActivity.reLoad = false;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** OptionActivity as the sura list's menu key opens it, showing the page of menu button `button`. */
    static OptionActivity optionPage(int button) throws Exception {
        ListActivity list = AppRunner.start(ListActivity.class, new Intent());
        // The menu key opens a dialog whose optionbutton2 starts OptionActivity.
        list.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AppRunner.dialog().findViewById(R.id.optionbutton2).performClick();
        OptionActivity option = (OptionActivity) AppRunner.next(list);
        option.findViewById(button).performClick();
        AppRunner.idle();
        return option;
    }

    /** SettingActivity as the sura list's settings icon opens it. */
    static SettingActivity settings() throws Exception {
        ListActivity list = AppRunner.start(ListActivity.class, new Intent());
        list.findViewById(R.id.list_setting).performClick();
        return (SettingActivity) AppRunner.next(list);
    }

    /** The page that SettingActivity's list entry `index` opens. */
    static Activity settingPage(int index) throws Exception {
        return settingPage(settings(), index);
    }

    static Activity settingPage(SettingActivity setting, int index) throws Exception {
        ListView lv = setting.findViewById(R.id.setting_List);
        // performItemClick needs a row view, so a fresh one is built from the adapter; position
        // and id are both the index.
        lv.performItemClick(lv.getAdapter().getView(index, null, lv), index, index);
        Activity page = AppRunner.next(setting);
        AppRunner.idle();
        return page;
    }

    /**
     * Idles after setSelection so the spinner's posted selection callback runs and stores the
     * value before the caller checks.
     */
    static void choose(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        AppRunner.idle();
    }

    /**
     * Reads one cell of qurantext from the SerajQuran database for the given ayehID. The column
     * name is joined into the SQL text because placeholders bind only values; the id goes in as a
     * bound argument.
     */
    static String column(String column, int ayehID) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("SerajQuran").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT " + column + " FROM qurantext WHERE ayehID=?", new String[]{"" + ayehID})) {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            db.close();
        }
    }

    /**
     * Converts sp to pixels, the unit TextView.getTextSize returns. Example: scaledDensity 1.5
     * makes sp(22) = 33.
     */
    static float sp(int size) {
        return size * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void page1TranslationTafsirRepeatAndReciters() throws Exception {
        // The reciter lists and databases have to be stored before the reciter spinner can be
        // checked.
        FavouriteTest.prepared();
        OptionActivity option = optionPage(R.id.Fragment_button1);
        choose(option, R.id.sp1, 8);
        // Spinner position 2 stores RepNum 3, one more than the position.
        choose(option, R.id.spinrepeat, 2);
        choose(option, R.id.spinAya, 4);
        assertEquals("translateEN", prefs().getString("tran", ""));
        assertEquals(3, prefs().getInt("RepNum", 0));
        assertEquals(4, prefs().getInt("AyaVerse", 0));
        // Changes on page 1 leave the stored tafsir at "Nem".
        assertEquals("Nem", prefs().getString("tafsir", ""));

        // SettingActivity's page 0 writes the same "tran" key, overriding the English choice with
        // Turkish.
        Activity setting1 = settingPage(0);
        choose(setting1, R.id.sp1, 7);
        choose(setting1, R.id.spinTra, 1);
        assertEquals("translateTR", prefs().getString("tran", ""));
        assertEquals(1, prefs().getInt("TraVerse", 0));

        ContentActivity reading = FavouriteTest.openSura(1);
        View row = FavouriteTest.row(reading, 1);
        // The first verse's translation line shows the translateTR column of the database exactly.
        assertEquals(column("translateTR", 1), ((TextView) row.findViewById(R.id.tvFa)).getText().toString());
        // Two seconds of looper time for the reciter spinner to fill and select.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Opens on reciter position 4, the AyaVerse value stored above.
        assertEquals(4, ((Spinner) reading.findViewById(R.id.singer)).getSelectedItemPosition());
    }

    /** First launch, before any preparation stores the reciter lists: both page-1 screens open on their single entry; rotated, the options screen keeps its page and menu, once each. */
    @Test
    public void page1BeforeTheReciterListsAreStoredAndRotated() throws Exception {
        // Without the preparation the other tests run, no reciter lists are stored.
        AppRunner.host();
        ActivityController<OptionActivity> controller = Robolectric.buildActivity(OptionActivity.class, new Intent()).setup();
        controller.get().findViewById(R.id.Fragment_button1).performClick();
        AppRunner.idle();
        // The Options page 1 and Setting_1 are checked alike: each spinner holds only "none".
        for (Activity page : new Activity[]{controller.get(), AppRunner.start(Setting_1.class, new Intent())}) {
            assertEquals("none", ((Spinner) page.findViewById(R.id.spinAya)).getSelectedItem());
            assertEquals("none", ((Spinner) page.findViewById(R.id.spinTra)).getSelectedItem());
        }
        // recreate() rebuilds the activity as a rotation does.
        OptionActivity rotated = controller.recreate().get();
        AppRunner.idle();
        // Exactly two fragments after recreation, so restored fragments are not added a second
        // time.
        assertEquals(2, rotated.getSupportFragmentManager().getFragments().size());
        assertTrue(rotated.findViewById(R.id.spinAya).isShown());
    }

    /** Almizan chosen before its file is there: both tafsir spinners offer its download and keep the stored tafsir. */
    @Test
    public void almizanWithoutItsFileOffersTheDownload() throws Exception {
        FavouriteTest.prepared();
        for (Activity page : new Activity[]{optionPage(R.id.Fragment_button1), settingPage(0)}) {
            // Position 1 chooses Almizan, whose file is not present.
            choose(page, R.id.sp110, 1);
            Dialog offer = AppRunner.dialog();
            assertTrue(offer.isShowing());
            assertEquals(page.getString(R.string.DownloadAlmizan), ((TextView) offer.findViewById(R.id.im11fff)).getText().toString());
            // Closing the offer without downloading must not change the tafsir.
            offer.findViewById(R.id.dialogButtonClose).performClick();
            assertEquals("Nem", prefs().getString("tafsir", ""));
        }
    }

    @Test
    public void page2TranslationFont() throws Exception {
        FavouriteTest.prepared();
        OptionActivity option = optionPage(R.id.Fragment_button2);
        choose(option, R.id.sp4, 2);
        choose(option, R.id.sp5, 3);
        Activity setting2 = settingPage(1);
        choose(setting2, R.id.sp6, 1);
        // The three stored values come from the Options and the Settings page 2 together.
        assertEquals("#c00802", prefs().getString("pfc", ""));
        assertEquals(22, prefs().getInt("pfs", 0));
        assertEquals(1.5f, prefs().getFloat("pfh", 0), 0);

        TextView tvFa = FavouriteTest.row(FavouriteTest.openSura(1), 1).findViewById(R.id.tvFa);
        assertEquals(Color.parseColor("#c00802"), tvFa.getCurrentTextColor());
        // 22 is in sp; compared in pixels with a small tolerance.
        assertEquals(sp(22), tvFa.getTextSize(), 0.01);
        assertEquals(1.5f, tvFa.getLineSpacingMultiplier(), 0);
    }

    @Test
    public void page3ArabicFont() throws Exception {
        FavouriteTest.prepared();
        OptionActivity option = optionPage(R.id.Fragment_button3);
        choose(option, R.id.sp8, 2);
        Activity setting3 = settingPage(2);
        choose(setting3, R.id.sp9, 6);
        choose(setting3, R.id.sp7, 0);
        // Colour from Options page 3, size and typeface file from Settings page 3.
        assertEquals("#c00802", prefs().getString("afc", ""));
        assertEquals(28, prefs().getInt("afs", 0));
        assertEquals("Afont1.ttf", prefs().getString("aft", ""));

        TextView tvAr = FavouriteTest.row(FavouriteTest.openSura(1), 1).findViewById(R.id.tvAr);
        assertEquals(Color.parseColor("#c00802"), tvAr.getCurrentTextColor());
        assertEquals(sp(28), tvAr.getTextSize(), 0.01);
    }

    @Test
    public void page4TafsirFont() throws Exception {
        FavouriteTest.prepared();
        OptionActivity option = optionPage(R.id.Fragment_button4);
        choose(option, R.id.sp16, 2);
        Activity setting4 = settingPage(3);
        choose(setting4, R.id.sp17, 0);
        assertEquals("#c00802", prefs().getString("tpfc", ""));
        assertEquals(16, prefs().getInt("tpfs", 0));

        Intent intent = new Intent(option, TafsirActivity.class);
        // All three extras are "1": the tafsir of sura 1, verse 1.
        intent.putExtra("AyaID_Tafsir", "1");
        intent.putExtra("Aya_Tafsir", "1");
        intent.putExtra("Sura_Num", "1");
        TextView text = AppRunner.start(TafsirActivity.class, intent).findViewById(R.id.tvTafsir);
        assertEquals(Color.parseColor("#c00802"), text.getCurrentTextColor());
        assertEquals(sp(16), text.getTextSize(), 0.01);
    }

    @Test
    public void page5SwitchesAndSuraColour() throws Exception {
        FavouriteTest.prepared();
        OptionActivity option = optionPage(R.id.Fragment_button5);
        ImageView show = option.findViewById(R.id.zich1);
        // Only one of the three switches, zich1, is kept to check its drawable.
        show.performClick();
        option.findViewById(R.id.zich5).performClick();
        option.findViewById(R.id.zich2).performClick();
        assertFalse(prefs().getBoolean("act", true));
        assertFalse(prefs().getBoolean("full", true));
        // After one tap zich1 shows the off drawable, matching "act" now stored false.
        assertEquals(R.drawable.uiswitch_off, FavouriteTest.drawable(show));

        Activity setting5 = settingPage(4);
        setting5.findViewById(R.id.zich7).performClick();
        choose(setting5, R.id.sp19, 3);
        // A single tap of zich7 stores "justify" as true.
        assertTrue(prefs().getBoolean("justify", false));
        assertEquals("#c06002", prefs().getString("surc", ""));

        ContentActivity reading = FavouriteTest.openSura(1);
        // The sura colour is applied to the reading screen's head title.
        assertEquals(Color.parseColor("#c06002"), ((TextView) reading.findViewById(R.id.head)).getCurrentTextColor());
        // With the switches off, the translation line of a verse row is GONE.
        assertEquals(View.GONE, FavouriteTest.row(reading, 1).findViewById(R.id.tvFa).getVisibility());
        // Fullscreen is off, while keep-screen-on is set.
        assertEquals(0, reading.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue((reading.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /** The about page, and both restore buttons: they store the same values, and those are what every page shows. */
    @Test
    public void aboutPageAndRestoreDefaults() throws Exception {
        FavouriteTest.prepared();
        // Values different from the defaults, so that a restore can be seen.
        prefs().edit().putString("lang", "FA").putString("afc", "#000000").putString("surc", "#000000").commit();
        OptionActivity option = optionPage(R.id.F_imageView2);
        // AppRunner.text gathers the screen's text, which must contain both the dialog and noskhe
        // strings.
        String about = AppRunner.text(option);
        assertTrue(about, about.contains(option.getString(R.string.dialog)) && about.contains(option.getString(R.string.noskhe)));
        option.findViewById(R.id.defult).performClick();
        // A copy of all stored values, taken before any page is opened.
        Map<String, ?> restored = new HashMap<>(prefs().getAll());
        assertEquals("#0000CD", restored.get("afc"));
        // Opening a page must not write back values that differ from the restored ones.
        for (int button : new int[]{R.id.Fragment_button1, R.id.Fragment_button2, R.id.Fragment_button3, R.id.Fragment_button4, R.id.Fragment_button5}) {
            option.findViewById(button).performClick();
            AppRunner.idle();
            assertEquals(restored, prefs().getAll());
        }

        // Changed again so the second restore does its own work.
        prefs().edit().putString("afc", "#000000").putString("surc", "#000000").putInt("afs", 16).commit();
        SettingActivity setting = settings();
        setting.findViewById(R.id.default_setting_btn).performClick();
        // SettingActivity's restore stores exactly the map the Options restore stored.
        assertEquals(restored, prefs().getAll());
        for (int page = 0; page < 5; page++) {
            settingPage(setting, page);
            assertEquals(restored, prefs().getAll());
        }
    }

    @Test
    public void languageFromSplashLangSelectAndSettings() throws Exception {
        Activity splash = AppRunner.launch();
        // With no language stored, the splash shows the language dialog; the test waits until
        // lang2 is on screen.
        AppRunner.waitFor(() -> AppRunner.dialog() != null && AppRunner.dialog().findViewById(R.id.lang2) != null);
        AppRunner.dialog().findViewById(R.id.lang2).performClick();
        AppRunner.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // lang2 stores EN, the matching English translation, and an English default Locale.
        assertEquals("EN", prefs().getString("lang", ""));
        assertEquals("translateEN", prefs().getString("tran", ""));
        assertEquals("en", Locale.getDefault().getLanguage());
        Activity menu = AppRunner.next(splash);
        menu.findViewById(R.id.one).performClick();
        ListActivity list = (ListActivity) AppRunner.next(menu);
        // The next screens come up in English, for example the list's "Juz" label.
        assertEquals("Juz", ((TextView) list.findViewById(R.id.obot2)).getText().toString());

        LangSelect select = AppRunner.start(LangSelect.class, new Intent());
        select.findViewById(R.id.lang4).performClick();
        assertEquals("TR", prefs().getString("lang", ""));
        assertEquals("translateTR", prefs().getString("tran", ""));
        // LangSelect then starts ListActivity and finishes.
        assertEquals(ListActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
        AppRunner.start(LangSelect.class, new Intent()).findViewById(R.id.lang3).performClick();
        assertEquals("AR", prefs().getString("lang", ""));
        // Choosing Arabic keeps the translation stored before it, translateTR.
        assertEquals("translateTR", prefs().getString("tran", ""));

        OptionActivity option = optionPage(R.id.Fragment_button5);
        // Position 0 of the Options language spinner is Persian: it stores FA, sets Locale to fa
        // and raises the reLoad flag.
        choose(option, R.id.lang_spinner, 0);
        assertEquals("FA", prefs().getString("lang", ""));
        assertEquals("fa", Locale.getDefault().getLanguage());
        assertTrue(ListActivity.reLoad);
        AppRunner.start(ListActivity.class, new Intent());
        // Starting ListActivity clears the flag.
        assertFalse(ListActivity.reLoad);
    }
}
