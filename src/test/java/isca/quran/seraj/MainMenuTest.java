/*
 * Robolectric tests of the main circle-menu screen and the dialogs, drawer and helper classes
 * reached from it. `main` starts MainActivity through its own launcher entry and waits for the
 * preference that shows its preparation has run. `started` runs pending tasks, then takes the next
 * intent started anywhere in the application, so starts from activities and dialogs all land
 * there. Each call consumes one intent and gives null when nothing was started, which the tests
 * use to prove a tap opened nothing. `saveLastRead` writes the last-read keys that the last-read
 * items need.
 */
package isca.quran.seraj;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import isca.quran.aboutus.AboutUsActivity;
import isca.quran.adapter.FavoriteAdapter;
import isca.quran.audiowife.AudioWife;
import isca.quran.help.Download_Play_Help;
import isca.quran.help.Share_Help;
import isca.quran.model.Favorite_Model;
import isca.quran.arcmenu.ArcMenu;
import isca.quran.help.Dialog_Help;
import isca.quran.help.HelpActivity;
import isca.quran.help.Help_Collection;
import isca.quran.setting.SettingActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main circle menu screen, menu dialog and drawer, about, help, estekhareh and arc menu. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** The app's launcher entries: the start (SplashActivity), then the main screen. */
    static List<ResolveInfo> entries() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The tests rely on the order of this list: entry 0 is SplashActivity, as the first test
        // asserts, and entry 1 is the main screen.
        return app.getPackageManager().queryIntentActivities(launcher, 0);
    }

    /** MainActivity, as its launcher entry starts it; it prepares the databases itself. */
    static MainActivity main() throws Exception {
        AppRunner.host();
        // The second launcher entry is started by its explicit class name, as the launcher would
        // start it.
        ActivityInfo entry = entries().get(1).activityInfo;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(entry.packageName, entry.name);
        MainActivity main = (MainActivity) AppRunner.start(launcher);
        // MainActivity prepares its data itself. The test waits until `Full_AyaU_Verse` is stored
        // before using the screen, then runs the remaining tasks.
        AppRunner.waitFor(() -> prefs().contains("Full_AyaU_Verse"));
        AppRunner.idle();
        return main;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(G.mContext);
    }

    static Intent started() {
        AppRunner.idle();
        // Pending tasks run first, so starts that were posted rather than made directly are in the
        // queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedClass() {
        Intent i = started();
        // Null when nothing was started, so callers can assert that a tap opened nothing.
        return i == null ? null : i.getComponent().getClassName();
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.TextViewq1)).getText().toString();
    }

    static void saveLastRead() {
        // `commit` writes synchronously, so a tap right after sees the values. The last-read start
        // passes `LR_SNum` and `LR_ANumP` as its `id` and `id2`, as the tests check.
        prefs().edit().putString("LR_SNum", "2").putString("LR_SNam", "Al-Baqarah").putString("LR_ANumP", "5")
                .putString("LR_ANumO", "3").putString("LR_Scroll", "r").commit();
    }

    static ViewGroup circle(MainActivity main) {
        // The content root's first child holds the circle layout as its own first child. Its
        // children 1 to 9 are the items the tests tap, and child 0 is never tapped.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    static void key(Activity a, int code) {
        // Only a key-down event is dispatched. That is enough for the back and menu handling these
        // tests check.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void mainScreenCircleMenuOptionDialogNoticeAndBack() throws Exception {
        MainActivity main = main();
        PackageManager pm = main.getPackageManager();
        assertEquals(SplashActivity.class.getName(), entries().get(0).activityInfo.name);
        // The two launcher entries carry different labels.
        assertNotEquals(entries().get(0).loadLabel(pm).toString(), entries().get(1).loadLabel(pm).toString());
        // the new-version notice, once
        Dialog notice = AppRunner.dialog();
        // The new-version notice is the latest dialog and has text. Its OK closes it.
        assertTrue(((TextView) notice.findViewById(R.id.textw777)).getText().length() > 0);
        notice.findViewById(R.id.dialogButtonOKw777).performClick();
        assertFalse(notice.isShowing());

        ViewGroup circle = circle(main);
        // centre and first item: the sura list, behind a progress dialog
        for (int child : new int[]{1, 2}) {
            circle.getChildAt(child).performClick();
            Dialog progress = AppRunner.dialog();
            AppRunner.waitFor(() -> !progress.isShowing());
            assertEquals(ListActivity.class.getName(), startedClass());
        }
        circle.getChildAt(3).performClick();
        assertEquals(OptionActivity.class.getName(), startedClass());

        // Child 4 opens the search dialog. The typed text reaches SearchActivity as the `search`
        // extra.
        circle.getChildAt(4).performClick();
        ((EditText) AppRunner.dialog().findViewById(R.id.ety)).setText("الله");
        AppRunner.dialog().findViewById(R.id.dialogButtonOK).performClick();
        Intent search = started();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("الله", search.getStringExtra("search"));

        // Child 5 shows the text of the `help` file in a dialog.
        circle.getChildAt(5).performClick();
        assertEquals(new Help_Collection(main).readfile("help"), ((TextView) AppRunner.dialog().findViewById(R.id.textwr)).getText().toString());

        // Child 6 starts a chooser around a send intent whose text begins with `shareAPP1`.
        circle.getChildAt(6).performClick();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.shareAPP1)));

        // Child 7 opens a dialog whose `dialogqq1` button shows the text of the `markaz` file.
        circle.getChildAt(7).performClick();
        AppRunner.dialog().findViewById(R.id.dialogqq1).performClick();
        assertEquals(new Help_Collection(main).readfile("markaz"), ((TextView) AppRunner.dialog().findViewById(R.id.textw)).getText().toString());

        // With no last-read keys, child 8 starts nothing. After `saveLastRead` it opens the
        // reading screen at sura "2", verse "5".
        circle.getChildAt(8).performClick();
        assertNull(started()); // nothing read yet
        saveLastRead();
        circle.getChildAt(8).performClick();
        Intent last = started();
        assertEquals(ContentActivity.class.getName(), last.getComponent().getClassName());
        assertEquals("2", last.getStringExtra("id"));
        assertEquals("5", last.getStringExtra("id2"));

        // Child 9 starts the favourites screen with `C_Type` "1", and the latest dialog then shows
        // `FavHelpText`.
        circle.getChildAt(9).performClick();
        Intent fav = started();
        assertEquals(FavoriteActivity.class.getName(), fav.getComponent().getClassName());
        assertEquals("1", fav.getStringExtra("C_Type"));
        assertEquals(main.getString(R.string.FavHelpText), ((TextView) AppRunner.dialog().findViewById(R.id.help_textView1)).getText().toString());

        // option dialog: mail form needs all three fields; rate opens the store page
        main.findViewById(R.id.zbotmenu).performClick();
        // With the message still empty, send only shows the `completeText` toast and starts
        // nothing.
        AppRunner.dialog().findViewById(R.id.button1a).performClick();
        Dialog mail = AppRunner.dialog();
        ((EditText) mail.findViewById(R.id.personNameET)).setText("Ali");
        ((EditText) mail.findViewById(R.id.subjectET)).setText("Hello");
        mail.findViewById(R.id.button).performClick();
        assertEquals(main.getString(R.string.completeText), toast());
        assertNull(started());
        ((EditText) mail.findViewById(R.id.messageBody)).setText("Thanks");
        // With all three fields filled, the mail carries the message as its text, and its subject
        // begins with name and subject joined by " --- ".
        mail.findViewById(R.id.button).performClick();
        Intent sent = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Thanks", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Ali --- Hello --- "));
        main.findViewById(R.id.zbotmenu).performClick();
        // The second option button starts an ACTION_EDIT intent.
        AppRunner.dialog().findViewById(R.id.button2a).performClick();
        assertEquals(Intent.ACTION_EDIT, started().getAction());

        // Back twice leaves
        key(main, KeyEvent.KEYCODE_BACK);
        // The first back only shows `exit_alert`. A second back finishes the screen.
        assertEquals(main.getString(R.string.exit_alert), toast());
        assertFalse(main.isFinishing());
        key(main, KeyEvent.KEYCODE_BACK);
        assertTrue(main.isFinishing());
        // the notice is not shown again
        AppRunner.start(MainActivity.class, new Intent());
        // On a second start the latest dialog is the database progress, which has no notice text,
        // so the notice was not shown again.
        Dialog progress = AppRunner.dialog(); // only the database progress
        assertNull(progress.findViewById(R.id.textw777));
        AppRunner.waitFor(() -> !progress.isShowing());
    }

    /** Options opened and closed from the circle menu: FIND still builds its dialog on the main screen. */
    @Test
    public void circleMenuDialogsStayOnMainScreenAfterOptions() throws Exception {
        MainActivity main = main();
        // Options are opened from the circle and closed with back. The search dialog opened
        // afterwards must still wrap the main screen as its base context.
        circle(main).getChildAt(3).performClick();
        AppRunner.next(main).onBackPressed();
        circle(main).getChildAt(4).performClick();
        assertSame(main, ((ContextWrapper) AppRunner.dialog().getContext()).getBaseContext());
    }

    @Test
    public void menuDialogAndDrawerOnListAndReadingScreens() throws Exception {
        // The list is reached the full first-run way. Last read is saved so the first menu button
        // and drawer item open the reading screen.
        ListActivity list = ListTest.openList();
        saveLastRead();
        int[] buttons = {R.id.optionbutton1, R.id.optionbutton2, R.id.optionbutton3, R.id.optionbutton4, R.id.optionbutton5, R.id.optionbutton6};
        int[] items = {R.id.first_item, R.id.second_item, R.id.third_item, R.id.forth_item, R.id.fifth_item, R.id.sixth_item};
        // Index 2 is null because search opens a dialog, not a screen.
        String[] menuOpens = {ContentActivity.class.getName(), OptionActivity.class.getName(), null,
                FavoriteActivity.class.getName(), HelpActivity.class.getName(), AboutUsActivity.class.getName()};
        String[] drawerOpens = menuOpens.clone();
        // The drawer matches the menu dialog except at index 1, where it opens SettingActivity
        // instead of OptionActivity.
        drawerOpens[1] = SettingActivity.class.getName();
        NavigationView nav = list.findViewById(R.id.nav_view);
        Intent lastRead = null;
        for (int i = 0; i < 6; i++) {
            key(list, KeyEvent.KEYCODE_MENU);
            AppRunner.dialog().findViewById(buttons[i]).performClick();
            Intent opened = started();
            assertEquals(menuOpens[i], opened == null ? null : opened.getComponent().getClassName());
            // The intent from the first menu button is kept to open the reading screen at the end.
            if (i == 0) lastRead = opened;
            if (i == 2) assertTrue(AppRunner.dialog().findViewById(R.id.ety).isShown()); // search dialog

            nav.getMenu().performIdentifierAction(items[i], 0);
            opened = started();
            assertEquals(drawerOpens[i], opened == null ? null : opened.getComponent().getClassName());
            if (i == 2) assertTrue(AppRunner.dialog().findViewById(R.id.ety).isShown());
        }
        // the reading screen opened by last read has the same menu
        Activity reading = AppRunner.start(lastRead);
        // The menu key on the reading screen shows the same dialog, checked by its sixth button.
        key(reading, KeyEvent.KEYCODE_MENU);
        assertTrue(AppRunner.dialog().findViewById(R.id.optionbutton6).isShown());
    }

    @Test
    public void aboutUsTabsPagesSwipesAndBackArrow() throws Exception {
        AppRunner.host();
        AboutUsActivity about = AppRunner.start(AboutUsActivity.class, new Intent());
        TabLayout tabs = about.findViewById(R.id.aboutus_tablayout);
        ViewPager pager = about.findViewById(R.id.aboutus_viewpager);
        Help_Collection hc = new Help_Collection(about);
        // File texts in tab order: tabs 0, 1 and 2 show `seraj`, `markaz` and `pejohesh`.
        String[] pages = {hc.readfile("seraj"), hc.readfile("markaz"), hc.readfile("pejohesh")};
        assertEquals(3, tabs.getTabCount());
        // The tabs are visited out of order, so each selection must actually move the pager.
        for (int i : new int[]{1, 2, 0}) {
            tabs.getTabAt(i).select();
            AppRunner.idle();
            assertEquals(i, pager.getCurrentItem());
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>",
            // which finds the page shown for tab i.
            View page = about.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.aboutus_viewpager + ":" + i).getView();
            assertEquals(pages[i], ((TextView) page.findViewById(R.id.aboutus_text)).getText().toString());
        }
        // Moving the pager directly selects tab 2, the other direction of the link between tabs
        // and pager.
        pager.setCurrentItem(2); // swipe
        AppRunner.idle();
        assertEquals(2, tabs.getSelectedTabPosition());
        // The back arrow finishes the screen.
        about.findViewById(R.id.about_back_arrow).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void estekharehDialogAndArcMenu() throws Exception {
        MainActivity main = main();
        // The estekhareh dialog shows the `estekhareh` file. Its OK closes it and starts the
        // favourites screen with `C_Type` "2", where the circle menu passes "1".
        new Dialog_Help(main).EstekharehDialog();
        Dialog d = AppRunner.dialog();
        assertEquals(new Help_Collection(main).readfile("estekhareh"), ((TextView) d.findViewById(R.id.textwrq)).getText().toString());
        d.findViewById(R.id.dialogButtonOKwrq).performClick();
        Intent fav = started();
        assertEquals(FavoriteActivity.class.getName(), fav.getComponent().getClassName());
        assertEquals("2", fav.getStringExtra("C_Type"));
        assertFalse(d.isShowing());

        ArcMenu arc = new ArcMenu(main);
        int[] art = {R.drawable.bt1, R.drawable.bt2, R.drawable.bt4, R.drawable.bt12, R.drawable.bt6, R.drawable.bt8, R.drawable.bt9, R.drawable.bt5};
        // Eight drawables give eight arc children. Child 1 starts OptionActivity, child 4 opens
        // the estekhareh dialog and child 7 starts the favourites screen.
        new Help_Collection(main).initArcMenu(arc, art, false);
        assertEquals(8, arc.getChildCount());
        arc.getChildAt(1).performClick();
        assertEquals(OptionActivity.class.getName(), startedClass());
        arc.getChildAt(4).performClick();
        assertTrue(AppRunner.dialog().findViewById(R.id.textwrq).isShown());
        arc.getChildAt(7).performClick();
        assertEquals(FavoriteActivity.class.getName(), startedClass());
    }

    /** The estekhareh's button: one verse drawn at random, with its sura, translation and star, in place of the folders. */
    @Test
    public void estekharehShowsOneVerseAtRandom() throws Exception {
        MainActivity main = main();
        new Dialog_Help(main).EstekharehDialog();
        AppRunner.dialog().findViewById(R.id.dialogButtonOKwrq).performClick();
        FavoriteActivity result = (FavoriteActivity) AppRunner.next(main);
        // In this mode the folder grid is hidden and the list holds a single verse.
        assertEquals(View.GONE, result.findViewById(R.id.lv1).getVisibility());
        ListView list = result.findViewById(R.id.lv2);
        assertEquals(1, list.getAdapter().getCount());
        int id = ((Favorite_Model) list.getAdapter().getItem(0)).getID();
        // The expected row text is the sura name, "-", the verse number, the Arabic text and the
        // translation, each followed by a newline.
        String sura = new Help_Collection(main).sura(Integer.parseInt(SettingsTest.column("soreh", id)));
        assertEquals(sura + "\n-\n" + SettingsTest.column("ayeh", id) + "\n" + SettingsTest.column("content", id) + "\n"
                + SettingsTest.column("translateAlame", id) + "\n", AppRunner.text(list.getAdapter().getView(0, null, list)));
        // its star, tapped, bound again as the row comes back on screen, then tapped again
        ImageView star = list.getAdapter().getView(0, null, list).findViewById(R.id.iv1f);
        // The tap stores fav "1". A row built again for the same position shows the filled star,
        // and the second tap stores "0".
        star.performClick();
        assertEquals("1", SettingsTest.column("fav", id));
        star = list.getAdapter().getView(0, null, list).findViewById(R.id.iv1f);
        assertEquals(R.drawable.favp, FavouriteTest.drawable(star));
        star.performClick();
        assertEquals("0", SettingsTest.column("fav", id));
    }

    @Test
    public void helpScreenAndHelpDialogsShownUntilAcknowledged() throws Exception {
        AppRunner.host();
        HelpActivity help = AppRunner.start(HelpActivity.class, new Intent());
        // The help screen shows the text of the `help` file.
        assertEquals(new Help_Collection(help).readfile("help"), ((TextView) help.findViewById(R.id.help_screen_text)).getText().toString());

        // the settings screen shows its help until its button is pressed
        OptionActivity option = AppRunner.start(OptionActivity.class, new Intent());
        // Dismissing the settings help without its button leaves it due, so the next start shows
        // it again.
        assertEquals(option.getString(R.string.SettingHelpText), ((TextView) AppRunner.dialog().findViewById(R.id.help_textView1)).getText().toString());
        AppRunner.dialog().dismiss();
        AppRunner.start(OptionActivity.class, new Intent());
        Dialog again = AppRunner.dialog();
        assertTrue(again.isShowing());
        // After its button is pressed, a new settings screen opens no dialog, so the latest dialog
        // is still the earlier one.
        again.findViewById(R.id.help_button1).performClick();
        AppRunner.start(OptionActivity.class, new Intent());
        assertSame(again, AppRunner.dialog());

        // each help stores its own key
        prefs().edit().clear().commit();
        String[] keys = {"Favorite_Help", "Search_Help", "Content_Help", "List_Help", "Setting_Help"};
        // `HelpDialog` "1" to "5" map in order to the keys in `keys`.
        for (int j = 1; j <= 5; j++) {
            new Dialog_Help(option).HelpDialog("" + j);
            AppRunner.dialog().findViewById(R.id.help_button1).performClick();
            assertEquals("F", prefs().getString(keys[j - 1], "T"));
        }
    }

    @Test
    public void helpersThatNoScreenCallsWork() throws Exception {
        MainActivity main = main();
        // AudioWife with its default player UI
        FrameLayout box = new FrameLayout(main);
        // The default UI starts at "00:00/00:01" with a seek bar of 1000 steps. Play swaps itself
        // for pause, and pause swaps back.
        new AudioWife().init(main, Uri.parse("http://audio.example/a.mp3")).useDefaultUi(box, main.getLayoutInflater());
        View play = box.findViewById(R.id.play), pause = box.findViewById(R.id.pause);
        assertEquals(String.format("%02d:%02d/%02d:%02d", 0, 0, 0, 1), ((TextView) box.findViewById(R.id.playback_time)).getText().toString());
        assertEquals(1000, ((SeekBar) box.findViewById(R.id.media_seekbar)).getMax());
        play.performClick();
        assertTrue(pause.getVisibility() == View.VISIBLE && play.getVisibility() == View.GONE);
        pause.performClick();
        assertTrue(play.getVisibility() == View.VISIBLE && pause.getVisibility() == View.GONE);
        // a source that cannot be loaded: play does not start the unprepared player, release does not stop it
        Uri lost = Uri.parse("http://audio.example/lost.mp3");
        // Setting this source makes the shadow player throw, so the player is never prepared. Play
        // leaves the play button showing, and `release` must complete without error.
        ShadowMediaPlayer.addException(DataSource.toDataSource(main, lost), new IOException("unreadable"));
        FrameLayout lostBox = new FrameLayout(main);
        AudioWife broken = new AudioWife().init(main, lost).useDefaultUi(lostBox, main.getLayoutInflater());
        lostBox.findViewById(R.id.play).performClick();
        assertEquals(View.VISIBLE, lostBox.findViewById(R.id.play).getVisibility());
        broken.release();

        // FavoriteAdapter rows: text, star toggles the stored favourite, share sends the verse
        Typeface tf = Typeface.DEFAULT;
        // The model's verse id is 8, the id the database query below checks.
        FavoriteAdapter adapter = new FavoriteAdapter(main, tf, "#c06002", 16, 1f, tf, "#0000CD", 24, 1.5f, tf, tf,
                new ArrayList<>(Arrays.asList(new Favorite_Model(2, "Al-Baqarah", 1, 0, 8, "arabic text", "translation text"))));
        View row = adapter.getView(0, null, new FrameLayout(main));
        assertEquals("Al-Baqarah", ((TextView) row.findViewById(R.id.tv1f)).getText().toString());
        assertEquals("arabic text", ((TextView) row.findViewById(R.id.tvArf)).getText().toString());
        // The star on an unstarred verse shows the `add` toast and stores fav 1 for that verse.
        row.findViewById(R.id.iv1f).performClick();
        assertEquals(main.getString(R.string.add), toast());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("SerajQuran").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.longForQuery(db, "select fav from qurantext where ayehID=8", null));
        db.close();
        // The share icon sends a chooser whose text contains the translation.
        row.findViewById(R.id.iv2f).performClick();
        assertTrue(((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("translation text"));

        // Share_Help.sendEmail
        new Share_Help(main).sendEmail("Tab", "Topic", "Body");
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject joins the two arguments and `sub` with " - ", and the text is `tx` followed
        // by the body. The mail has a single fixed recipient.
        assertEquals("Tab - Topic - " + main.getString(R.string.sub), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.tx) + "Body", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[]{"developer@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Download_Play_Help: Go_Play starts the file, Pause_Sound toggles it
        Download_Play_Help player = new Download_Play_Help(main);
        player.Go_Play("/sdcard/a.mp3");
        // Playback is started asynchronously, so the test waits for the static `Playing` flag to
        // clear before checking the player. The player is held in the private `_MP` field, which
        // is reached by reflection.
        AppRunner.waitFor(() -> !ContentActivity.Playing);
        Field mp = Download_Play_Help.class.getDeclaredField("_MP");
        mp.setAccessible(true);
        assertTrue(((MediaPlayer) mp.get(player)).isPlaying());
        // `Pause_Sound` pauses a playing player and resumes a paused one.
        player.Pause_Sound();
        assertFalse(((MediaPlayer) mp.get(player)).isPlaying());
        player.Pause_Sound();
        assertTrue(((MediaPlayer) mp.get(player)).isPlaying());
        MediaPlayer first = (MediaPlayer) mp.get(player);
        player.Go_Play("/sdcard/b.mp3"); // the next clip frees the first clip's player
        AppRunner.waitFor(() -> !ContentActivity.Playing);
        // END is the shadow state of a released player, so the first player was freed while the
        // new one plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(((MediaPlayer) mp.get(player)).isPlaying());

        // Help_Collection.pageCursor and rand
        Help_Collection hc = new Help_Collection(main);
        Cursor page = hc.pageCursor("translateAlame", 2);
        assertEquals(5, page.getCount()); // page 2: verses 8..12
        page.moveToFirst();
        // The page cursor holds the `soreh` column and the requested translation column.
        assertEquals(2, page.getInt(page.getColumnIndex("soreh")));
        assertTrue(page.getColumnIndex("translateAlame") >= 0);
        page.close();
        for (int i = 0; i < 50; i++) {
            // The result must lie strictly between the bounds: 4 to 6 for `rand(3, 7)`, checked
            // over 50 draws.
            int r = hc.rand(3, 7);
            assertTrue(r > 3 && r < 7);
        }
        // With no integer strictly between the bounds, as for 4 and 5 or reversed bounds, the
        // result is -1.
        assertEquals(-1, hc.rand(4, 5));
        assertEquals(-1, hc.rand(7, 3));
    }
}
