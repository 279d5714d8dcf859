/*
 * Covers the verse reading screen ContentActivity reached four ways: from the sura list, from an
 * explicit intent, through Help_Collection.LastRead for a khatm part, and through a page jump. The
 * checks cover verse rows, the translation toggle, the go-to and info dialogs, the footer, and the
 * marking of a target verse. Default SharedPreferences carry state between screens: Back stores
 * the list position under "LR_ANumP" and the "more" button reopens it. Row positions are offset by
 * one because row 0 is the opening phrase, so position n shows verse n.
 */
package isca.quran.seraj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import isca.quran.help.Help_Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /** Al-Baqara from the list: verses with the chosen translation, the toggle, Back keeps the place and "last read" reopens it. */
    @Test
    public void readSuraToggleTranslationAndReopenLastRead() throws Exception {
        ListActivity list = ListTest.openList();
        ((ListView) list.findViewById(R.id.listView1)).getChildAt(1).findViewById(R.id.tv4).performClick();
        // AppRunner.next takes the screen that the tap on Al-Baqara's row asked to start.
        ContentActivity content = (ContentActivity) AppRunner.next(list);
        ListView verses = content.findViewById(R.id.list);
        AppRunner.idle();
        assertEquals(287, verses.getAdapter().getCount()); // the opening phrase, then 286 verses
        String verse1 = AppRunner.text(verses.getChildAt(1));
        // A verse row holds both the Arabic marker with the sura name and number and the chosen
        // translation, whose text begins "Alame:".
        assertTrue(verse1, verse1.contains("﴿ البقرة 1 ﴾") && verse1.contains("Alame: Al-Baqara 1"));

        // The toggle hides the translation line; the check below looks for the missing "Alame"
        // prefix.
        content.findViewById(R.id.translate_icon).performClick();
        AppRunner.idle();
        assertFalse(AppRunner.text(verses.getChildAt(1)).contains("Alame"));

        // Position 40 is verse 40, since row 0 is the opening phrase.
        verses.setSelection(40);
        AppRunner.idle();
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(content.isFinishing());
        // Back stores the first visible position as a string, "40".
        assertEquals("40", PreferenceManager.getDefaultSharedPreferences(list).getString("LR_ANumP", ""));

        list.findViewById(R.id.more).performClick();
        ContentActivity again = (ContentActivity) AppRunner.next(list);
        ListView reopened = again.findViewById(R.id.list);
        // The reopened list scrolls to the stored place only after it loads, so the test waits
        // rather than reading it right away.
        AppRunner.waitFor(() -> reopened.getFirstVisiblePosition() == 40);
        String row = AppRunner.text(reopened.getChildAt(0));
        // Verse 40 is on top and the translation is still hidden, so the toggle's state outlives
        // the screen.
        assertTrue(row, row.contains("البقرة 40") && !row.contains("Alame"));
    }

    /** The go-to dialog: a page number fills in its sura and first verse, Go shows them and a tap opens them in the footer; the info dialog shows the sura's text. */
    @Test
    public void goToDialogByPageAndSuraInfo() throws Exception {
        ListActivity list = ListTest.list();
        Intent open = new Intent(list, ContentActivity.class).putExtra("id", "1").putExtra("id1", "Al-Fatiha")
                .putExtra("id2", "1").putExtra("id3", "c");
        // Starts on Al-Fatiha so that the go-to dialog has to switch suras.
        ContentActivity content = AppRunner.start(ContentActivity.class, open);
        ListView verses = content.findViewById(R.id.list);

        content.findViewById(R.id.nav_icon).performClick();
        Dialog go = AppRunner.dialog();
        ((EditText) go.findViewById(R.id.page)).setText("50");
        // Waits until the verse spinner lists 200 entries, Al Imran's verse count, which shows
        // page 50 has been resolved.
        AppRunner.waitFor(() -> ((Spinner) go.findViewById(R.id.aye)).getCount() == 200);
        AppRunner.idle();
        assertEquals(2, ((Spinner) go.findViewById(R.id.sura)).getSelectedItemPosition()); // Al Imran
        assertEquals(0, ((Spinner) go.findViewById(R.id.aye)).getSelectedItemPosition());

        ((EditText) go.findViewById(R.id.page)).setText("3");
        // Page 3 begins at Al-Baqara 6: spinner position 5 is verse 6, and sura position 1 is
        // Al-Baqara.
        AppRunner.waitFor(() -> ((Spinner) go.findViewById(R.id.aye)).getSelectedItemPosition() == 5);
        assertEquals(1, ((Spinner) go.findViewById(R.id.sura)).getSelectedItemPosition());
        go.findViewById(R.id.go).performClick();
        // Go loads Al-Baqara and scrolls to list position 6, verse 6, since row 0 is the opening
        // phrase.
        AppRunner.waitFor(() -> verses.getFirstVisiblePosition() == 6);
        assertTrue(AppRunner.text(verses.getChildAt(0)).contains("البقرة 6"));
        assertEquals(287, verses.getAdapter().getCount());
        // Tapping the verse row writes its sura name and number into the footer panel's text.
        verses.performItemClick(verses.getChildAt(0), 6, 6);
        String footer = ((TextView) content.findViewById(R.id.dragView).findViewById(com.rey.material.R.id.text)).getText().toString();
        assertTrue(footer, footer.contains("Al-Baqara 6"));

        content.findViewById(R.id.about).performClick();
        String info = ((TextView) AppRunner.dialog().findViewById(com.rey.material.R.id.text)).getText().toString();
        // The info dialog names the sura and its verse count, 286.
        assertTrue(info, info.contains("البقرة") && info.contains("286"));
    }

    /** A khatm part opened before the first start leaves SerajQuran empty, so that start stores no reciters; a part then reads. */
    @Test
    public void khatmPartBeforeFirstStartThenReads() throws Exception {
        // A bare Activity is enough as the Context that Help_Collection needs.
        Activity khatm = AppRunner.start(Activity.class, new Intent());
        new Help_Collection(khatm).LastRead("k", 3, true); // its screen fails: no databases yet
        // Discards the intent the failed attempt queued, so the next one read is the splash's.
        shadowOf(khatm).getNextStartedActivity();
        // Setting a language here is what lets the splash go past its language choice.
        PreferenceManager.getDefaultSharedPreferences(khatm).edit().putString("lang", "FA").commit();
        Activity splash = AppRunner.launch();
        AppRunner.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Discards the splash's own next screen; only the second LastRead call is followed.
        shadowOf(splash).getNextStartedActivity();
        new Help_Collection(splash).LastRead("k", 3, true);
        ContentActivity content = (ContentActivity) AppRunner.next(splash);
        // Gives the screen 1.5 s of main-looper time to fill the reciter spinner and place the
        // list.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // A single reciter entry, because the first start stored no reciters.
        assertEquals(1, ((Spinner) content.findViewById(R.id.singer)).getCount());
        // Part 3 opens at Al-Baqara 253.
        assertTrue(AppRunner.text(content.findViewById(R.id.list)).contains("البقرة 253"));
    }

    /** Page 442 from the list: Ya-Sin 28, the page's first verse, is on top and is the verse marked (text and row); scrolled on, no row keeps the mark. */
    @Test
    public void jumpMarksTheTargetVerseOnTop() throws Exception {
        ListActivity list = ListTest.openList();
        // ListTest.jump enters page 442 through the obot1 control and returns the intent that
        // ContentActivity is started with.
        ContentActivity content = (ContentActivity) AppRunner.start(ListTest.jump(list, R.id.obot1, "442"));
        ListView verses = content.findViewById(R.id.list);
        // Ya-Sin 28, the page's first verse, is list position 28.
        AppRunner.waitFor(() -> verses.getFirstVisiblePosition() == 28);
        AppRunner.idle();
        View top = verses.getChildAt(0), next = verses.getChildAt(1);
        assertTrue(AppRunner.text(top).contains("يس 28"));
        // Marked on the Arabic text's background colour and on the row background bg5; the row
        // below keeps the plain colour.
        assertEquals(content.getResources().getColor(R.color.ayeBackColorSelected),
                ((ColorDrawable) top.findViewById(R.id.tvAr).getBackground()).getColor());
        assertEquals(R.drawable.bg5, shadowOf(top.findViewById(R.id.linearLayout2).getBackground()).getCreatedFromResId());
        assertEquals(content.getResources().getColor(R.color.ayeBackColor),
                ((ColorDrawable) next.findViewById(R.id.tvAr).getBackground()).getColor());

        // Two jumps move the marked row well off screen.
        for (int to : new int[]{45, 62}) {
            verses.setSelection(to);
            AppRunner.idle();
        }
        // No visible row keeps a background on linearLayout2, so the mark is not carried to other
        // rows.
        for (int i = 0; i < verses.getChildCount(); i++)
            assertNull(verses.getChildAt(i).findViewById(R.id.linearLayout2).getBackground());
    }
}
