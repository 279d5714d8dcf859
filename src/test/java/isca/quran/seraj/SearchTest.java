/*
 * Tests search through the list's drawer dialog, where a spinner picks what to search (0 the
 * Arabic text, 1 the chosen translation). The search helper opens the dialog, fills it, presses OK
 * and starts whatever SearchActivity intent was queued. Tests then count the hits, or follow one
 * hit into ContentActivity. The Arabic cases check that Persian keyboard letters still match the
 * Arabic text.
 */
package isca.quran.seraj;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /** Runs a search from the list's drawer dialog; returns the result screen, or null if none opened. */
    static SearchActivity search(ListActivity list, String text, int where) throws Exception {
        ((NavigationView) list.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.third_item, 0);
        // The dialog opened through the drawer item third_item.
        Dialog dialog = AppRunner.dialog();
        ((Spinner) dialog.findViewById(R.id.spinn1)).setSelection(where);
        ((EditText) dialog.findViewById(R.id.ety)).setText(text);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        // OK queues a SearchActivity intent only for an accepted query; an empty one queues none,
        // so the helper returns null.
        Intent open = shadowOf(list).getNextStartedActivity();
        if (open == null) return null;
        SearchActivity result = (SearchActivity) AppRunner.start(open);
        AppRunner.idle();
        return result;
    }

    /** Al-Kahf typed on a Persian keyboard finds its 110 verses; a result opens at its verse; an empty query only warns. */
    @Test
    public void searchArabicTextAndOpenResult() throws Exception {
        ListActivity list = ListTest.openList();
        // An empty query starts no search and only shows the jost1 toast.
        assertNull(search(list, "", 0));
        assertEquals(list.getString(R.string.jost1), ListTest.toast());

        // The query uses the Persian kaf, while the verse text checked at the end has the Arabic
        // one.
        SearchActivity result = search(list, "الکهف", 0);
        ListView hits = result.findViewById(R.id.lv1);
        assertEquals(110, hits.getAdapter().getCount());
        // The third hit (index 2) opens sura 18 at verse "3", so hit order follows verse order.
        hits.performItemClick(hits.getChildAt(2), 2, 0);
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals("18", open.getStringExtra("id"));
        assertEquals("3", open.getStringExtra("id2"));
        ContentActivity content = (ContentActivity) AppRunner.start(open);
        ListView verses = content.findViewById(R.id.list);
        // Position 3 is verse 3, since the list's first row is the opening phrase.
        AppRunner.waitFor(() -> verses.getFirstVisiblePosition() == 3);
        assertTrue(AppRunner.text(verses.getChildAt(0)).contains("الكهف 3"));
    }

    /** Translation search reads the chosen column; Arabic search maps the Persian yeh and the Arabic kaf. */
    @Test
    public void searchReadsTranslationColumnAndMapsLetters() throws Exception {
        ListActivity list = ListTest.list();
        // Mode 1 searches the chosen translation column: the "Alame" text finds all 110 verses,
        // while the English label finds nothing there.
        assertEquals(110, ((ListView) search(list, "Alame: Al-Kahf", 1).findViewById(R.id.lv1)).getAdapter().getCount());
        assertEquals(0, ((ListView) search(list, "EN: Al-Kahf", 1).findViewById(R.id.lv1)).getAdapter().getCount());
        // Maryam typed with the Persian yeh still finds its 98 verses.
        assertEquals(98, ((ListView) search(list, "مریم", 0).findViewById(R.id.lv1)).getAdapter().getCount());
        // The same 110 hits come back with the Arabic kaf.
        assertEquals(110, ((ListView) search(list, "الكهف", 0).findViewById(R.id.lv1)).getAdapter().getCount());
    }
}
