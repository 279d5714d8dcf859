/*
 * Drives the khatm screens under Robolectric against the server that AppRunner.server() serves,
 * checking both what each screen shows and what the server holds afterwards. Each test builds its
 * data in one of two ways: through the app's own WebService, which acts as this user, or through
 * raw HTTP calls via call, which act as another user. It then reaches the screens by clicking
 * through AppRunner.start and AppRunner.next. settle must follow every action that starts a
 * background request, because it waits for the loading dialogs to close before any assertion reads
 * views. Rows are found by title prefix and grid cells by adapter position, so both need the list
 * to be laid out first.
 */
package isca.quran.seraj.khatm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import isca.quran.PrefManager;
import isca.quran.other.MyDatabase2;
import isca.quran.other.Utils;
import isca.quran.seraj.AfterSplashActivity;
import isca.quran.seraj.AppRunner;
import isca.quran.seraj.ContentActivity;
import isca.quran.seraj.R;
import isca.quran.service.WebService;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The khatm screens, from the entry menu's khatm choice, against the stand-in server; the device speaks Persian. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fa")
public class KhatmTest {
    /**
     * Set anew before each test from AppRunner.host(). It supplies strings, the cache directory
     * and system services, and it is the Context that the WebService singleton is built with.
     */
    private Application app;

    /** Each test is a new device and user: the app's singletons would keep an earlier test's Context and user id. */
    @Before
    public void newUser() throws Exception {
        app = AppRunner.host();
        // Clearing first matters because ws() calls WebService.getInstance(app), which must see
        // this test's Application and not one kept from an earlier test.
        forgetUser();
    }

    /**
     * The same reset also runs after each test, so a singleton that a test installs itself, such
     * as the offline WebService, does not leak into the next test.
     */
    @After
    public void forgetUser() throws Exception {
        setStatic(WebService.class, "webService", null);
        setStatic(PrefManager.class, "prefManager", null);
    }

    @Test
    public void menuShowsCreatedAndActiveUserCounts() throws Exception {
        // The expected text is built from the server's /report counts with the localized labels,
        // and the whole string is passed through Utils.NumberToFa just as the screen's text is.
        // For example, totalCreated 3 and activeUsers 2 give "3 <crete_count>\n2 <user_count>"
        // before that conversion.
        Activity menu = menu();
        JSONObject report = call("/report", null).getJSONObject("data");
        String expected = Utils.NumberToFa(report.getInt("totalCreated") + " " + app.getString(R.string.crete_count) + "\n"
                + report.getInt("activeUsers") + " " + app.getString(R.string.user_count));
        assertEquals(expected, text(menu, R.id.menu2));
    }

    @Test
    public void listsOpenJoinOrMyPartsAndShowEditOnlyOnMine() throws Exception {
        // Made through ws(), so this user is the creator. Theirs is made by "Other" over raw HTTP
        // and then joined by this user with joz 5, so that it also shows in the private list.
        String mine = create("Mine to read");
        String theirs = call("/khatmprivatecreate", "{\"title\":\"Theirs to read\",\"username\":\"Other\"}").getJSONObject("data").getString("khatmId");
        ws().joinPrivateKhatm(list(5), list(), theirs, "Me");

        Activity menu = menu();
        Activity priv = open(menu, R.id.menu5);
        View a = row(priv, "Mine to read"), b = row(priv, "Theirs to read");
        // The edit button appears only on a khatm this user created, while the members button
        // (aza) appears on a joined one as well.
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.edit).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.aza).getVisibility());
        // The creator's own khatm opens the join screen, while a khatm joined with parts opens the
        // parts screen (KhatmJozActivity). Both carry the id and private true.
        a.performClick();
        assertStarted(priv, KhatmJoinActivity.class, mine, true);
        b.performClick();
        assertStarted(priv, KhatmJozActivity.class, theirs, true);
        a.findViewById(R.id.edit).performClick();
        // Passing null skips the private extra check, because the edit intent is only checked for
        // its id.
        assertStarted(priv, CreateKhatmMainActivity.class, mine, null);

        // The public list shows no edit or members button. Its first row opens the join screen
        // with private false, and the id comes from the first entry of the server's /khatmpublic
        // list.
        Activity pub = open(menu, R.id.menu3);
        assertEquals(app.getString(R.string.khatm_menu7), text(pub, R.id.title));
        View p = ((RecyclerView) pub.findViewById(R.id.list)).getChildAt(0);
        assertEquals(View.GONE, p.findViewById(R.id.edit).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.aza).getVisibility());
        p.performClick();
        assertStarted(pub, KhatmJoinActivity.class, call("/khatmpublic", null).getJSONArray("data").getJSONObject(0).getString("khatmId"), false);
    }

    @Test
    public void createPrivateKhatmWithPictureThenEditIt() throws Exception {
        CreateKhatmMainActivity create = (CreateKhatmMainActivity) open(menu(), R.id.menu6);
        type(create, R.id.khatm_title, "Family khatm");
        type(create, R.id.khatm_username, "Me");
        type(create, R.id.khatm_description, "For grandmother\nOne part each");
        type(create, R.id.khatm_thanks, "Thank you dear");
        // An 80 by 60 all-red PNG, so that isRed can later check the center pixel of whatever
        // image shows it.
        File png = new File(app.getCacheDir(), "pick.png");
        Bitmap red = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        create.findViewById(R.id.khatm_pick_image).performClick();
        // The pick button starts an activity for result. Replying with the file's URI is how a
        // gallery app would answer.
        Intent chooser = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppRunner.waitFor(() -> isRed(((ImageView) create.findViewById(R.id.img)).getDrawable()));
        // The screen keeps its own copy of the pick as khatm_image.jpg in the cache. Deleting it
        // makes the save fail with khatm_image_error, and the screen stays open.
        File copy = new File(app.getCacheDir(), "khatm_image.jpg");
        assertTrue(copy.delete()); // the system clears the cache before the save
        create.findViewById(R.id.khatm_save).performClick();
        settle();
        assertEquals(app.getString(R.string.khatm_image_error), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // Picking the same file again writes the copy anew, so the second save succeeds with
        // khatm_saved and finishes the screen.
        shadowOf(create).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppRunner.waitFor(copy::exists);
        settle();
        create.findViewById(R.id.khatm_save).performClick();
        settle();
        assertEquals(app.getString(R.string.khatm_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());

        Intent toList = next(create, MyPrivateKhatmActivity.class);
        // The list is built by hand from the intent that the create screen started, so that lc can
        // pause and resume it later.
        ActivityController<MyPrivateKhatmActivity> lc = Robolectric.buildActivity(MyPrivateKhatmActivity.class, toList).setup();
        settle();
        View row = row(lc.get(), "Family khatm");
        // A row's title text holds the title and then the username, each on its own line.
        assertTrue(text(row, R.id.title).startsWith("Family khatm\nMe\n"));
        AppRunner.waitFor(() -> isRed(((ImageView) row.findViewById(R.id.img)).getDrawable()));

        row.findViewById(R.id.edit).performClick();
        Activity edit = AppRunner.next(lc.get());
        settle();
        assertEquals(app.getString(R.string.khatm_edit_title), text(edit, R.id.khatm_header));
        assertEquals("Family khatm", text(edit, R.id.khatm_title));
        assertEquals("Me", text(edit, R.id.khatm_username));
        assertEquals("For grandmother\nOne part each", text(edit, R.id.khatm_description));
        assertEquals("Thank you dear", text(edit, R.id.khatm_thanks));
        type(edit, R.id.khatm_title, "Family khatm renamed");
        edit.findViewById(R.id.khatm_save).performClick();
        settle();
        assertTrue(edit.isFinishing());

        // Pausing and resuming is enough for the list to show the new title. The red picture must
        // still load after the edit.
        lc.pause().resume();
        settle();
        View renamed = row(lc.get(), "Family khatm renamed");
        AppRunner.waitFor(() -> isRed(((ImageView) renamed.findViewById(R.id.img)).getDrawable()));
    }

    @Test
    public void joinByJozAndHezbConfirmsAndThanks() throws Exception {
        String id = create("Join by parts");
        Activity list = open(menu(), R.id.menu5);
        row(list, "Join by parts").performClick();
        Activity join = AppRunner.next(list);
        settle();
        assertEquals("Join by parts", text(join, R.id.title));
        type(join, R.id.name, "Me");
        // Cell positions are zero-based, so position 1 is joz 2.
        cell(join, 1, R.id.title).performClick(); // joz 2
        ((RecyclerView) join.findViewById(R.id.list)).getAdapter().notifyItemChanged(1); // bound again, as after a scroll
        settle();
        assertFalse(cell(join, 1, R.id.h1).isEnabled());
        // The hezb grid has 120 cells (four per joz), so the first hezb of joz 3 at position 2 is
        // (3 - 1) * 4 + 1 = 9.
        cell(join, 2, R.id.h1).performClick(); // hezb 9
        join.findViewById(R.id.join).performClick();
        // An id of 0 reads the dialog's TextView itself. The confirm text lists the joz and hezb
        // numbers with their localized labels.
        String confirm = text(AppRunner.dialog().findViewById(R.id.text), 0);
        assertTrue(confirm, confirm.contains(Utils.NumberToFa(app.getString(R.string.joz) + ": 2\n" + app.getString(R.string.hezb) + ": 9")));
        AppRunner.dialog().findViewById(R.id.read).performClick();
        settle();
        // After the join, the thanks dialog ends with the thanks text given when the khatm was
        // made in create().
        assertTrue(text(AppRunner.dialog().findViewById(R.id.text), 0).endsWith("\nThanks from Me"));
        // The server stores the member with separate joz and hezb lists.
        JSONObject member = detail(id).getJSONArray("members").getJSONObject(0);
        assertEquals("Me", member.getString("username"));
        assertEquals("[2]", member.getJSONArray("joz").toString());
        assertEquals("[9]", member.getJSONArray("hezb").toString());
    }

    @Test
    public void joinRefusesNoNameNoChoiceAndPartTakenMeanwhile() throws Exception {
        String id = create("Taken meanwhile");
        Activity join = AppRunner.start(KhatmJoinActivity.class, new Intent().putExtra("id", id));
        settle();
        // With no name, the join is refused with show_name_wrong. Once a name is typed, it is
        // refused with select_one while no part is chosen.
        join.findViewById(R.id.join).performClick();
        assertEquals(app.getString(R.string.show_name_wrong), ShadowToast.getTextOfLatestToast());
        type(join, R.id.name, "Me");
        join.findViewById(R.id.join).performClick();
        assertEquals(app.getString(R.string.select_one), ShadowToast.getTextOfLatestToast());

        // Joz 3 is chosen on this screen, and then "Other" takes it on the server before this user
        // confirms.
        cell(join, 2, R.id.title).performClick(); // joz 3, which someone else takes now
        call("/khatmprivate", "{\"khatmId\":\"" + id + "\",\"joz\":[3],\"username\":\"Other\"}");
        join.findViewById(R.id.join).performClick();
        AppRunner.dialog().findViewById(R.id.read).performClick();
        settle();
        // The server's refusal shows some toast other than select_one, and the joz 3 cell drops
        // back to the unselected background.
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(ShadowToast.getTextOfLatestToast().equals(app.getString(R.string.select_one)));
        assertEquals(R.drawable.j_unselect, shadowOf(cell(join, 2, R.id.title).getBackground()).getCreatedFromResId());
        // The taken joz can no longer be chosen: tapping it leaves nothing selected, so the join
        // is refused again. The server keeps only Other as a member.
        cell(join, 2, R.id.title).performClick();
        join.findViewById(R.id.join).performClick();
        assertEquals(app.getString(R.string.select_one), ShadowToast.getTextOfLatestToast());
        assertEquals(1, detail(id).getJSONArray("members").length());
    }

    @Test
    public void myPartsOpenReadingAtPartStartAndAddPartsKeepsThem() throws Exception {
        new MyDatabase2(app).getReadableDatabase().close(); // the first run's database preparation
        String id = create("My parts");
        // This user holds joz 2 and hezb 9, so the parts screen has one cell on each tab.
        ws().joinPrivateKhatm(list(2), list(9), id, "Me");
        Activity list = open(menu(), R.id.menu5);
        row(list, "My parts").performClick();
        Activity parts = AppRunner.next(list);
        settle();
        assertEquals(Utils.NumberToFa("2"), text(cell(parts, 0, R.id.title), 0));
        cell(parts, 0, R.id.title).performClick();
        // The reading screen gets the sura and verse where the part starts as string extras: joz 2
        // opens sura 2 at verse 142, and hezb 9 opens sura 2 at verse 253.
        assertReading(next(parts, ContentActivity.class), "2", "142");
        parts.findViewById(R.id.hezb).performClick();
        settle();
        assertEquals(Utils.NumberToFa("9"), text(cell(parts, 0, R.id.title), 0));
        cell(parts, 0, R.id.title).performClick();
        assertReading(next(parts, ContentActivity.class), "2", "253");

        parts.findViewById(R.id.join).performClick();
        Activity join = AppRunner.next(parts);
        settle();
        // The add-parts button opens the join screen. Joz 2, which this user already holds, is
        // drawn with j_unselect.
        assertEquals(R.drawable.j_unselect, shadowOf(cell(join, 1, R.id.title).getBackground()).getCreatedFromResId());
        cell(join, 3, R.id.title).performClick(); // joz 4
        join.findViewById(R.id.join).performClick();
        AppRunner.dialog().findViewById(R.id.read).performClick();
        settle();
        // The first read button confirms the join. The second one, on the thanks dialog, opens the
        // parts screen again.
        AppRunner.dialog().findViewById(R.id.read).performClick(); // thanks dialog: read now
        Activity again = AppRunner.next(join);
        settle();
        RecyclerView grid = again.findViewById(R.id.list);
        // The joz tab now holds joz 2 and joz 4, while the hezb tab still holds only hezb 9.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(Utils.NumberToFa("4"), text(cell(again, 1, R.id.title), 0));
        again.findViewById(R.id.hezb).performClick();
        settle();
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void membersOfPrivateKhatm() throws Exception {
        String id = create("With members");
        ws().joinPrivateKhatm(list(1), list(), id, "Me");
        call("/khatmprivate", "{\"khatmId\":\"" + id + "\",\"hezb\":[9],\"username\":\"Other\"}");
        Activity list = open(menu(), R.id.menu5);
        row(list, "With members").findViewById(R.id.aza).performClick();
        Activity members = AppRunner.next(list);
        settle();
        // The summary lists each member with their parts, one member per line.
        assertEquals(Utils.NumberToFa("Me: " + app.getString(R.string.joz) + " 1\nOther: " + app.getString(R.string.hezb) + " 9"),
                text(members, R.id.members));
        // On the joz grid, a joz that has been taken (joz 1) and a free joz (joz 2) use different
        // backgrounds.
        assertEquals(R.drawable.ic_joze_un_select, shadowOf(cell(members, 0, R.id.root).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_joze_deselect, shadowOf(cell(members, 1, R.id.root).getBackground()).getCreatedFromResId());
        members.findViewById(R.id.hezb).performClick();
        settle();
        // The hezb tab has 120 cells, and position 8 is hezb 9, taken by Other.
        assertEquals(120, ((RecyclerView) members.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals(R.drawable.ic_joze_un_select, shadowOf(cell(members, 8, R.id.root).getBackground()).getCreatedFromResId());
    }

    @Test
    public void shareTextsCarryKhatmAndLink() throws Exception {
        String id = create("Shared reading");
        Activity list = open(menu(), R.id.menu5);
        // The khatm's link is its id appended to the khatm path.
        String link = "https://qs.example/khatm/" + id;
        // Each share option differs from the next: full carries the title, the creator and the
        // description; mid drops the description; small also drops the creator. All three end with
        // the link.
        String full = share(list, R.id.full), mid = share(list, R.id.mid), small = share(list, R.id.small);
        assertTrue(full, full.contains("Shared reading\n") && full.contains(" Me\n") && full.contains("About Shared reading") && full.endsWith("\n" + link));
        assertTrue(mid, mid.contains("Shared reading\n") && mid.contains(" Me\n") && !mid.contains("About") && mid.endsWith("\n" + link));
        assertTrue(small, small.contains("Shared reading\n") && !small.contains(" Me\n") && small.endsWith("\n" + link));
    }

    @Test
    public void sharedLinkOpensJoinScreenAndBackGoesToMenu() throws Exception {
        String id = call("/khatmprivatecreate", "{\"title\":\"Linked khatm\",\"username\":\"Other\"}").getJSONObject("data").getString("khatmId");
        // A browsable VIEW intent on the khatm link must resolve to KhatmJoinActivity through the
        // app's manifest.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://qs.example/khatm/" + id)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(KhatmJoinActivity.class.getName(), target.activityInfo.name);
        Activity join = AppRunner.start(KhatmJoinActivity.class, view.setClassName(app, target.activityInfo.name));
        settle();
        assertEquals("Linked khatm", text(join, R.id.title));
        // A khatm with no members shows all 30 joz cells.
        assertEquals(30, ((RecyclerView) join.findViewById(R.id.list)).getAdapter().getItemCount());

        // The task list reports this activity as the only one in its task. Back then starts
        // AfterSplashActivity, so the user is not left outside the app.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // as the system reports this task
        task.numActivities = 1;
        task.topActivity = new ComponentName(app, KhatmJoinActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        join.onBackPressed();
        next(join, AfterSplashActivity.class);
    }

    @Test
    public void serverUnreachableShowsErrorOnEveryScreen() throws Exception {
        int closed;
        // The port is bound and then released at once, so any connection to it is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        // A WebService is built through its constructor by reflection, and its OkHttp client is
        // swapped for one whose proxy is that closed port. Installed as the singleton, it makes
        // every request fail.
        Constructor<WebService> c = WebService.class.getDeclaredConstructor(Context.class);
        c.setAccessible(true);
        WebService offline = c.newInstance(app);
        Field client = WebService.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(offline, new OkHttpClient.Builder().proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), closed))).build());
        setStatic(WebService.class, "webService", offline);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null); // the device is offline
        String error = app.getString(R.string.internet_connection);

        // MyPrivateKhatmActivity is listed twice so that both its private and its public mode are
        // checked. The entry at index 2 gets private false.
        Class<?>[] screens = {KhatmMainActivity.class, MyPrivateKhatmActivity.class, MyPrivateKhatmActivity.class,
                KhatmJoinActivity.class, KhatmJozActivity.class, KhatmDetailActivity.class, CreateKhatmMainActivity.class};
        for (int i = 0; i < screens.length; i++) {
            ShadowToast.reset();
            // Each screen gets an id, since some of them load a khatm by it.
            Intent intent = new Intent(app, screens[i]).putExtra("id", "1");
            if (i == 2) intent.putExtra("private", false);
            Activity a = AppRunner.start(intent);
            settle();
            assertEquals(screens[i].getSimpleName(), error, ShadowToast.getTextOfLatestToast());
            // Even offline, the join screen still checks the user's input. With a name but no part
            // chosen, it answers select_one.
            if (a instanceof KhatmJoinActivity) {
                type(a, R.id.name, "Me");
                a.findViewById(R.id.join).performClick();
                assertEquals(app.getString(R.string.select_one), ShadowToast.getTextOfLatestToast());
            }
        }
        // Saving a new khatm offline shows the connection error and keeps the form open.
        Activity create = AppRunner.start(CreateKhatmMainActivity.class, new Intent());
        type(create, R.id.khatm_title, "Offline");
        type(create, R.id.khatm_username, "Me");
        ShadowToast.reset();
        create.findViewById(R.id.khatm_save).performClick();
        settle();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    // ---- helpers ----

    private WebService ws() {
        // The app's singleton, built with this test's Application.
        return WebService.getInstance(app);
    }

    /** A private khatm made by this user (not joined), through the app's WebService; returns its id. */
    private String create(String title) throws Exception {
        // The result is cast to JSONArray and read from its first element. The description "About
        // <title>" and the thanks "Thanks from Me" are what the share and join tests look for.
        JSONArray made = (JSONArray) ws().createPrivateKhatm(title, "Me", "About " + title, "Thanks from Me", "");
        return made.getJSONObject(0).getString("khatmId");
    }

    /** The khatm menu, reached from the entry menu's khatm choice. */
    private static Activity menu() throws Exception {
        // Starts at the entry menu directly, skipping the splash and its first-run work.
        Activity entry = AppRunner.start(AfterSplashActivity.class, new Intent());
        entry.findViewById(R.id.two).performClick();
        Activity menu = AppRunner.next(entry);
        settle();
        return menu;
    }

    private static Activity open(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        Activity a = AppRunner.next(from);
        settle();
        return a;
    }

    /** Waits until every loading dialog of the app's background tasks is gone, then lays out the screen. */
    private static void settle() {
        // A shown dialog without an R.id.root view counts as a loading dialog. The app's own
        // dialogs, such as the confirm and share dialogs, have that view and so do not hold up the
        // wait. The looper is then run for 100 ms so that layout and posted work finish.
        AppRunner.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.root) == null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(Activity list, String title) {
        RecyclerView r = list.findViewById(R.id.list);
        for (int i = 0; i < r.getChildCount(); i++) {
            View row = r.getChildAt(i);
            // Matching the title plus a newline keeps "Family khatm" from matching the row "Family
            // khatm renamed". Only rows that are laid out are searched.
            if (text(row, R.id.title).startsWith(title + "\n")) return row;
        }
        throw new AssertionError("no row " + title + " in " + AppRunner.text(r));
    }

    private static View cell(Activity a, int position, int id) {
        // Gives null, and so a NullPointerException on the next line, if the position is not laid
        // out.
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.list)).findViewHolderForAdapterPosition(position);
        // R.id.root stands for the whole cell view.
        return id == R.id.root ? h.itemView : h.itemView.findViewById(id);
    }

    private static String text(View v, int id) {
        // An id of 0 means the view is the TextView itself.
        return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean isRed(Drawable d) {
        if (!(d instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Only the center pixel is checked, with a margin (red above 200, green below 60), so that
        // a compressed or scaled copy of the red picture still passes.
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(p) > 200 && Color.green(p) < 60;
    }

    private static String share(Activity list, int option) {
        row(list, "Shared reading").findViewById(R.id.share).performClick();
        // The option is clicked in the dialog that the row's share button opens. It starts a
        // chooser that wraps the SEND intent holding the subject and the text.
        AppRunner.dialog().findViewById(option).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Shared reading", send.getStringExtra(Intent.EXTRA_SUBJECT));
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Idling first lets any posted activity start happen. getNextStartedActivity then takes
        // that intent, so each intent is read only once.
        AppRunner.idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void assertStarted(Activity from, Class<?> screen, String id, Boolean isPrivate) {
        Intent i = next(from, screen);
        assertEquals(id, i.getStringExtra("id"));
        // The default is the opposite of the expected value, so a missing private extra fails the
        // check.
        if (isPrivate != null) assertEquals(isPrivate, i.getBooleanExtra("private", !isPrivate));
    }

    private static void assertReading(Intent reading, String sura, String verse) {
        assertEquals(sura, reading.getStringExtra("id"));
        assertEquals(verse, reading.getStringExtra("id2"));
    }

    private static ArrayList<Integer> list(Integer... parts) {
        // A mutable ArrayList, as joinPrivateKhatm takes.
        return new ArrayList<>(Arrays.asList(parts));
    }

    /** The khatm as the server holds it, asked without a user id. */
    private static JSONObject detail(String id) throws Exception {
        return call("/khatmprivate?khatmId=" + id, null).getJSONObject("data");
    }

    /** A request straight to the stand-in server, as another user's device would make it. */
    private static JSONObject call(String path, String body) throws Exception {
        // A body turns the request into a POST, because setDoOutput makes HttpURLConnection post.
        // Without a body, the request is a GET.
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server().apiUrl() + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The reply is read as JSON. An error status makes getInputStream throw, which fails the
        // test.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        // A null receiver sets the static field.
        f.set(null, value);
    }
}
