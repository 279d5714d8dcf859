/*
 * Robolectric tests of the sura list: its filter, its drawer, and the dialogs that jump to a page,
 * joz or hezb. `openList` takes the full first-run path from the launcher through the language
 * dialog and entry menu. `list` reaches the same screen faster by running only the database
 * preparation before starting it. `jump` types a number into a label's dialog and returns the
 * intent it started, or null when the number is refused. `toast` reads the refusal message.
 */
package isca.quran.seraj;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import isca.quran.aboutus.AboutUsActivity;
import isca.quran.help.HelpActivity;
import isca.quran.help.Help_Collection;
import isca.quran.setting.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListTest {
    /** From the launcher to the sura list: the first-run language dialog (Persian), the entry menu, its first choice. */
    static ListActivity openList() throws Exception {
        Activity splash = AppRunner.launch();
        // The splash shows its language dialog asynchronously, so the test waits until a dialog
        // holding `lang1` exists.
        AppRunner.waitFor(() -> AppRunner.dialog() != null && AppRunner.dialog().findViewById(R.id.lang1) != null);
        AppRunner.dialog().findViewById(R.id.lang1).performClick();
        // Choosing a language makes the splash start the next screen later, so the test waits for
        // that start before taking it.
        AppRunner.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity menu = AppRunner.next(splash);
        menu.findViewById(R.id.one).performClick();
        ListActivity list = (ListActivity) AppRunner.next(menu);
        // Running pending tasks lets the list finish its posted work before a test reads it.
        AppRunner.idle();
        return list;
    }

    /** The sura list opened directly, once the splash's preparation has run (for the rule tests). */
    static ListActivity list() throws Exception {
        // The same preparation the splash runs, without its dialogs, so rule tests start straight
        // at the list.
        new Help_Collection(AppRunner.host()).dataBaseInit();
        ListActivity list = AppRunner.start(ListActivity.class, new Intent());
        AppRunner.idle();
        return list;
    }

    /** Types a number into the page, joz or hezb dialog of the label and presses OK; returns what it opened. */
    static Intent jump(ListActivity list, int label, String number) {
        // Each label opens a dialog with a number field (`editText1`) and an OK button
        // (`button1`).
        list.findViewById(label).performClick();
        ((EditText) AppRunner.dialog().findViewById(R.id.editText1)).setText(number);
        AppRunner.dialog().findViewById(R.id.button1).performClick();
        // When the number is refused, nothing is started and null comes back. The call also
        // removes the intent from the queue, so later jumps don't see it.
        return shadowOf(list).getNextStartedActivity();
    }

    static String toast() {
        // The app's toast shows its text in its own view, so the text is read from `TextViewq1` in
        // that view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.TextViewq1)).getText().toString();
    }

    @Test
    public void listFiltersAndDrawerOpensScreens() throws Exception {
        ListActivity list = openList();
        ListView lv = list.findViewById(R.id.listView1);
        // One row per sura, 114 in all.
        assertEquals(114, lv.getAdapter().getCount());

        // The image toggles the filter field into view.
        list.findViewById(R.id.imageView).performClick();
        EditText filter = list.findViewById(R.id.myFilter);
        filter.setText("کهف"); // typed with the Persian keheh; the list holds the Arabic kaf
        // The filter is applied asynchronously, so the test waits until a single row is left
        // before reading it.
        AppRunner.waitFor(() -> lv.getAdapter().getCount() == 1);
        AppRunner.idle();
        assertTrue(AppRunner.text(lv.getChildAt(0)).contains("الكهف"));

        NavigationView nav = list.findViewById(R.id.nav_view);
        // Parallel arrays: drawer item i must start the screen at index i.
        int[] items = {R.id.second_item, R.id.forth_item, R.id.fifth_item, R.id.sixth_item};
        Class<?>[] screens = {SettingActivity.class, FavoriteActivity.class, HelpActivity.class, AboutUsActivity.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertTrue(screens[i].isInstance(AppRunner.next(list)));
        }
        // The third item opens the search dialog, identified by its `ety` field, rather than a
        // screen.
        nav.getMenu().performIdentifierAction(R.id.third_item, 0);
        assertTrue(AppRunner.dialog().isShowing() && AppRunner.dialog().findViewById(R.id.ety) != null);
        nav.getMenu().performIdentifierAction(R.id.first_item, 0); // nothing read yet: nothing opens
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** Page 3 from the list's label opens Al-Baqara at verse 6; out-of-range numbers only show the toast. */
    @Test
    public void jumpByPageOpensFirstVerseOfPage() throws Exception {
        ListActivity list = openList();
        // The page label passes sura and verse as the strings "2" and "6".
        Intent open = jump(list, R.id.obot1, "3");
        assertEquals("2", open.getStringExtra("id"));
        assertEquals("6", open.getStringExtra("id2"));
        ContentActivity content = (ContentActivity) AppRunner.start(open);
        ListView verses = content.findViewById(R.id.list);
        // The scroll to the verse is posted, so the test waits for it. Position 6 is verse 6
        // because row 0 is the opening phrase.
        AppRunner.waitFor(() -> verses.getFirstVisiblePosition() == 6);
        assertTrue(AppRunner.text(verses.getChildAt(0)).contains("البقرة 6"));

        // The joz label refuses 31, starting nothing and showing the `InvalidData` toast.
        assertNull(jump(list, R.id.obot2, "31"));
        assertEquals(list.getString(R.string.InvalidData), toast());
    }

    /** Each label reads its own column: joz and hezb start verses, the last page, and 0 refused for each. */
    @Test
    public void jumpTargetsArePartStarts() throws Exception {
        ListActivity list = list();
        // Each case is label id, typed number, expected sura, expected verse. For example joz 2
        // opens 2:142, hezb 120 opens 94:1 and page 604 opens 112:1.
        String[][] cases = {{"" + R.id.obot2, "2", "2", "142"}, {"" + R.id.obot2, "30", "78", "1"},
                {"" + R.id.obot3, "2", "2", "44"}, {"" + R.id.obot3, "120", "94", "1"}, {"" + R.id.obot1, "604", "112", "1"}};
        for (String[] c : cases) {
            Intent open = jump(list, Integer.parseInt(c[0]), c[1]);
            // The typed number serves as the failure message, and sura and verse are compared
            // together as "sura:verse".
            assertEquals(c[1], c[2] + ":" + c[3], open.getStringExtra("id") + ":" + open.getStringExtra("id2"));
        }
        for (int label : new int[]{R.id.obot1, R.id.obot2, R.id.obot3}) {
            // The toast record is cleared first, so an earlier refusal can't satisfy this check.
            ShadowToast.reset();
            assertNull(jump(list, label, "0"));
            assertEquals(list.getString(R.string.InvalidData), toast());
        }
        // One past the last hezb (121) and the last page (605) are refused, as joz 31 is in the
        // test above.
        assertNull(jump(list, R.id.obot3, "121"));
        assertNull(jump(list, R.id.obot1, "605"));
    }
}
