/*
 * Robolectric tests that drive the favourite, verse-dialog and tafsir features through the real
 * screens, then check what was stored in the favourites database and in the verse table. The
 * helpers open screens the way a user reaches them. `prepared` runs the app's first-run
 * preparation, and `openSura` goes through the sura list. `row`, `verse` and `click` build list
 * rows as the lists would show them, so a click runs the row's own handlers. `clip`, `shared` and
 * `drawable` read back what a tap produced: the clipboard, the share sheet and the icon's
 * resource. `tafsirOf` reads the tafsir database directly, so the screens' text is compared
 * against an independent value.
 */
package isca.quran.seraj;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import isca.quran.ContentFooterView;
import isca.quran.help.Dialog_Help;
import isca.quran.help.Help_Collection;
import isca.quran.model.Content_Model;
import isca.quran.model.FavItem;
import isca.quran.other.FavDataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites (verse footer, favourites screen), the verse dialog and the tafsir screen. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    /** First-run preparation as the splash does it (databases, reciter lists). */
    static Application prepared() throws Exception {
        // The preparation must run before any screen starts, because the reading and tafsir
        // screens, and `tafsirOf`, read the databases it sets up.
        Application app = AppRunner.host();
        new Help_Collection(app).dataBaseInit();
        return app;
    }

    /** The sura list, then a tap on the name of sura n: the reading screen. */
    static ContentActivity openSura(int n) throws Exception {
        // Only the side effect of `prepared` is needed here, so its returned application is
        // dropped.
        prepared();
        ListActivity list = AppRunner.start(ListActivity.class, new Intent());
        ListView lv = list.findViewById(R.id.listView1);
        // Adapter positions start at zero, so sura 1 is position 0. A fresh row built with a null
        // convertView carries the same click listeners a visible row would have.
        lv.getAdapter().getView(n - 1, null, lv).findViewById(R.id.tv4).performClick();
        return (ContentActivity) AppRunner.next(list);
    }

    /** Row `row` of the reading list (row 0 is the opening phrase, row k verse k), as the list shows it. */
    static View row(ContentActivity reading, int row) {
        ListView lv = reading.findViewById(R.id.list);
        // The row is built fresh and never attached to the list, so it is meant for reading text
        // and running clicks, not for checking layout.
        return lv.getAdapter().getView(row, null, lv);
    }

    static Content_Model verse(ContentActivity reading, int row) {
        // The model behind the row, indexed as in `row`: row 2 of sura 1 is verse 2.
        return (Content_Model) ((ListView) reading.findViewById(R.id.list)).getAdapter().getItem(row);
    }

    /** Binds row `pos` of a RecyclerView as it would show it and taps the view `id` in it. */
    static View click(RecyclerView rv, int pos, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        // Creating the holder and then binding it repeats what RecyclerView does on layout, so any
        // listener the adapter sets while binding exists before the click.
        RecyclerView.ViewHolder vh = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(vh, pos);
        View v = vh.itemView.findViewById(id);
        v.performClick();
        return v;
    }

    static String clip(Context c) {
        // Only the first item of the primary clip is read. If nothing was copied, `getPrimaryClip`
        // gives null and the test fails with an exception.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The text of the share sheet that `a` started last. */
    static String shared(Activity a) {
        // `getNextStartedActivity` removes the intent from the shadow's queue, so each call sees
        // the next start. The share text sits in the send intent that the chooser wraps in
        // `EXTRA_INTENT`.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static int drawable(ImageView v) {
        // The shadow records the resource id the drawable was built from, so the icon can be
        // compared with `R.drawable` constants.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static String tafsirOf(int ayehID) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory() + "/Seraj_Quran/Tafsir/SerajTafsir", null, SQLiteDatabase.OPEN_READONLY);
        // SQLite's LIKE treats only % and _ as wildcards, so the brackets match literally. For id
        // 10 the pattern `%[10]%` matches a row listing `[10]` but not one listing `[110]`.
        try (Cursor c = db.rawQuery("SELECT Value FROM Explanations WHERE id_Verse LIKE ?", new String[]{"%[" + ayehID + "]%"})) {
            // Only the first matching row is used. With no match, `moveToFirst` is false and
            // `getString` throws.
            c.moveToFirst();
            return c.getString(0);
        } finally {
            // The cursor is already closed by the try-with-resources, and the database is closed
            // after it whatever the outcome.
            db.close();
        }
    }

    @Test
    public void footerFavouriteIntoFolderCopyAndShare() throws Exception {
        ContentActivity reading = openSura(1);
        // Tapping the Arabic text of row 2 selects that verse, and every footer action below is
        // checked against its model `m`.
        row(reading, 2).findViewById(R.id.tvAr).performClick();
        Content_Model m = verse(reading, 2);
        ContentFooterView footer = reading.findViewById(R.id.dragView);
        ImageView heart = footer.findViewById(R.id.fav);

        // No folder exists yet, so the heart opens the folder chooser with an empty list, and its
        // OK opens the add-folder dialog.
        heart.performClick();
        Dialog chooser = AppRunner.dialog();
        RecyclerView folders = chooser.findViewById(R.id.list);
        assertEquals(0, folders.getAdapter().getItemCount());
        chooser.findViewById(R.id.ok).performClick();
        Dialog add = AppRunner.dialog();
        // An empty name is refused: the error toast shows and the dialog stays open.
        add.findViewById(R.id.ok).performClick();
        assertEquals(reading.getString(R.string.folder_name_error), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.folder_name)).setText("Night");
        // A valid name closes the dialog, and the same chooser adapter now reports the new folder.
        add.findViewById(R.id.ok).performClick();
        assertFalse(add.isShowing());
        assertEquals(1, folders.getAdapter().getItemCount());
        // Tapping the folder row saves the verse into it, closes the chooser and switches the
        // heart to the filled icon.
        assertEquals("Night", ((TextView) click(folders, 0, R.id.title)).getText().toString());
        assertFalse(chooser.isShowing());
        assertEquals(R.drawable.favp, drawable(heart));
        FavDataBase db = new FavDataBase(reading);
        // The folder just added is the only one, so index 0 is its id.
        ArrayList<FavItem> saved = db.getAllFolderFav(db.getAllFolder().get(0).getId());
        assertEquals(1, saved.size());
        assertEquals(m.getID(), saved.get(0).getAyehID());
        // The saved title is the `sn1` string followed by the verse number, here "2".
        assertEquals(reading.getString(R.string.sn1) + "2", saved.get(0).getTitle());

        // When the verse is already a favourite, a tap on the heart removes it directly with no
        // dialog and restores the empty icon.
        heart.performClick();
        assertFalse(db.favExist(m.getID()));
        assertEquals(R.drawable.fav, drawable(heart));

        // Copy puts the Arabic text, the translation and `share_aye` plus the verse number on the
        // clipboard. Share sends the Arabic and translation through a chooser.
        footer.findViewById(R.id.copy).performClick();
        String copied = clip(reading);
        assertTrue(copied, copied.contains(m.getarT()) && copied.contains(m.getfaT())
                && copied.contains(reading.getString(R.string.share_aye) + "2"));
        footer.findViewById(R.id.share).performClick();
        String text = shared(reading);
        assertTrue(text, text.contains(m.getarT()) && text.contains(m.getfaT()));
    }

    @Test
    public void favouritesScreenFoldersVersesAndBack() throws Exception {
        Application app = prepared();
        FavDataBase db = new FavDataBase(app);
        db.addFolder("Dua");
        db.addFolder("Study");
        FavItem item = new FavItem();
        item.setAyehID(47); // sura 2, verse 40
        // Folder index 1 receives the verse. The grid later shows the empty folder first and this
        // one second, so it lists folders in the order `getAllFolder` returns them.
        item.setParentID(db.getAllFolder().get(1).getId());
        item.setTitle("Baqara 2");
        db.insertItem(item);

        ListActivity list = AppRunner.start(ListActivity.class, new Intent());
        // The menu key opens the options dialog, whose fourth button starts the favourites screen.
        // Only that intent is checked. The screen used below is the one the drawer's item starts.
        list.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AppRunner.dialog().findViewById(R.id.optionbutton4).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        ((NavigationView) list.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.forth_item, 0);
        FavoriteActivity fav = (FavoriteActivity) AppRunner.next(list);

        RecyclerView grid = fav.findViewById(R.id.lv1);
        // At first the grid shows the two folders.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Opening a folder reuses the same grid for its items: zero for the empty folder. Back
        // returns to the folders.
        click(grid, 0, R.id.title);
        assertEquals(0, grid.getAdapter().getItemCount());
        fav.onBackPressed();
        click(grid, 1, R.id.title);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Tapping the verse's title starts the reading screen with sura and verse passed as the
        // strings "2" and "40".
        assertEquals("Baqara 2", ((TextView) click(grid, 0, R.id.title)).getText().toString());
        Intent open = shadowOf(fav).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("id"));
        assertEquals("40", open.getStringExtra("id2"));
        ContentActivity reading = (ContentActivity) AppRunner.start(open);
        // The scroll to the verse is posted, so the looper is run for two seconds first. Row 40 is
        // verse 40 because row 0 is the opening phrase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView lv = reading.findViewById(R.id.list);
        assertTrue(lv.getFirstVisiblePosition() <= 40 && 40 <= lv.getLastVisiblePosition());

        // Inside a folder, back returns to the two folders and keeps the screen. At the folder
        // level, back finishes it.
        fav.onBackPressed();
        assertFalse(fav.isFinishing());
        assertEquals(2, grid.getAdapter().getItemCount());
        fav.onBackPressed();
        assertTrue(fav.isFinishing());
    }

    @Test
    public void verseDialogTafsirCopyFavouriteShare() throws Exception {
        ContentActivity reading = openSura(2);
        // Row 3 of sura 2 is verse 3. Each action below is taken from a freshly opened dialog for
        // that verse.
        Content_Model m = verse(reading, 3);
        Dialog_Help dh = new Dialog_Help(reading);
        String sura = reading.getString(R.string.sn2);

        dh.AyaDialog("" + m.getID(), 2, "3", m.getarT(), "", m);
        // The dialog's title text holds the sura name (`sn2`) and the verse number.
        String title = AppRunner.text(AppRunner.dialog().getWindow().getDecorView());
        assertTrue(title, title.contains(sura) && title.contains("3"));
        // The copy button joins the Arabic text, `share_subject` and the sura name with single
        // spaces.
        AppRunner.dialog().findViewById(R.id.button2).performClick();
        assertTrue(clip(reading).contains(m.getarT() + " " + reading.getString(R.string.share_subject) + " " + sura));

        dh.AyaDialog("" + m.getID(), 2, "3", m.getarT(), "", m);
        // The favourite button sets the model's flag to 1 and closes the dialog. The database is
        // read directly so the test checks what was stored, not just the model. A second press
        // sets the flag back to 0.
        AppRunner.dialog().findViewById(R.id.button3).performClick();
        assertEquals(1, m.getfav());
        assertFalse(AppRunner.dialog().isShowing());
        SQLiteDatabase q = SQLiteDatabase.openDatabase(reading.getDatabasePath("SerajQuran").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = q.rawQuery("SELECT fav FROM qurantext WHERE ayehID=?", new String[]{"" + m.getID()})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        q.close();
        dh.AyaDialog("" + m.getID(), 2, "3", m.getarT(), "", m);
        AppRunner.dialog().findViewById(R.id.button3).performClick();
        assertEquals(0, m.getfav());

        dh.AyaDialog("" + m.getID(), 2, "3", m.getarT(), "", m);
        // The share button sends a chooser whose text contains the Arabic verse.
        AppRunner.dialog().findViewById(R.id.button4).performClick();
        assertTrue(shared(reading).contains(m.getarT()));

        dh.AyaDialog("" + m.getID(), 2, "3", m.getarT(), "", m);
        // The tafsir button opens the tafsir screen. It shows the text stored for the verse's id,
        // under a heading of sura name, "/" and verse number.
        AppRunner.dialog().findViewById(R.id.button1).performClick();
        TafsirActivity tafsir = (TafsirActivity) AppRunner.next(reading);
        assertEquals(tafsirOf(m.getID()), ((TextView) tafsir.findViewById(R.id.tvTafsir)).getText().toString());
        assertEquals(sura + "/3", ((TextView) tafsir.findViewById(R.id.tafsirName)).getText().toString());
    }

    /** The tafsir screen as the verse dialog opens it: plain, then justified; share; settings. */
    @Test
    public void tafsirScreenPlainJustifiedShareSettings() throws Exception {
        Application app = prepared();
        // All extras are strings. `AyaID_Tafsir` "10" is the id whose stored text `tafsirOf(10)`
        // reads as the expected value.
        Intent intent = new Intent(app, TafsirActivity.class);
        intent.putExtra("AyaID_Tafsir", "10");
        intent.putExtra("Sura_Tafsir", app.getString(R.string.sn2));
        intent.putExtra("Aya_Tafsir", "3");
        intent.putExtra("Sura_Num", "2");
        String expected = tafsirOf(10);

        TafsirActivity plain = AppRunner.start(TafsirActivity.class, intent);
        assertEquals(expected, ((TextView) plain.findViewById(R.id.tvTafsir)).getText().toString());
        // The settings button starts OptionActivity.
        plain.findViewById(R.id.butSetting).performClick();
        assertEquals(OptionActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());

        // `commit` writes synchronously, so the next screen reads `justify` as true. It then shows
        // the text in the justified view and leaves the plain view empty.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("justify", true).commit();
        TafsirActivity justified = AppRunner.start(TafsirActivity.class, intent);
        assertEquals(expected, ((TextView) justified.findViewById(R.id.activity_main_jtv_text)).getText().toString());
        assertEquals("", ((TextView) justified.findViewById(R.id.tvTafsir)).getText().toString());
        // The shared text holds both the tafsir and the sura name.
        justified.findViewById(R.id.butShare).performClick();
        String text = shared(justified);
        assertTrue(text, text.contains(expected) && text.contains(app.getString(R.string.sn2)));
    }

    /** The folder rules the footer's toggle rests on: a note is neither a favourite nor removed with one. */
    @Test
    public void favouritesAndNotesStayApart() throws Exception {
        // Only FavDataBase is used here, so the splash's preparation is not needed.
        Application app = AppRunner.host();
        FavDataBase db = new FavDataBase(app);
        db.addFolder("A");
        int folder = db.getAllFolder().get(0).getId();
        // An item with text is a note. Its presence does not make verse 5 a favourite.
        FavItem note = new FavItem();
        note.setAyehID(5);
        note.setParentID(folder);
        note.setTitle("n");
        note.setText("a note");
        db.insertItem(note);
        assertFalse(db.favExist(5));
        // The favourite goes into the same folder. The folder count stays at one, and the folder's
        // favourites list holds one entry, though the folder now holds the note as well.
        db.addFav(5, folder);
        assertTrue(db.favExist(5));
        assertEquals(1, db.getAllFolder().size());
        assertEquals(1, db.getAllFolderFav(folder).size());
        // Deleting the verse's favourite leaves its note and the note's text in place.
        db.deleteFavByAyehID(5);
        assertFalse(db.favExist(5));
        assertTrue(db.noteExist(5));
        assertEquals("a note", db.getNoteItem(5).getText());
    }
}
