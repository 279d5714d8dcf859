/*
 * Lets Robolectric tests drive the app as a host would. server() starts one StandInServer per JVM
 * over a temporary folder and sends the app's settings and all plain HTTP to it through system
 * properties. host() adds the storage permission and fixed media info, and launch, start and next
 * build activities from the intents the app fires. idle and waitFor advance the main looper, while
 * text and png read back what is on screen. The server, its folder and the properties are static,
 * so they outlive each test in the JVM, and host() must run before the app touches the network.
 */
package isca.quran.seraj;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: does the host's part (server, settings, permission, media info, looper) and follows the screens. */
public final class AppRunner {
    /**
     * Root folder the server answers from: callers such as AudioTest.serve write a file at host
     * name plus path under it to serve that URL. It stays null until server() first runs.
     */
    public static Path files;
    private static StandInServer server;

    private AppRunner() {
    }

    /** Starts the stand-in server once per JVM and points the app's settings at it. */
    public static synchronized StandInServer server() throws Exception {
        // The null check under synchronized makes setup happen once per JVM. Later calls return
        // the same server and folder, so files written by one test are still there for the next.
        if (server == null) {
            files = Files.createTempDirectory("seraj-files");
            server = new StandInServer(files);
            int port = server.start();
            System.setProperty("seraj.serverUrl", server.apiUrl());
            System.setProperty("seraj.noticeUrl", "http://api.notice-service.example/public/api/system/notification/get/bar");
            // The standard http.proxyHost and http.proxyPort properties make HttpURLConnection in
            // this JVM send plain http requests to the server's port whatever host name they
            // carry, so made-up hosts still reach it.
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        return server;
    }

    /** The host's part: the storage permission a user grants and media info for the player. */
    public static Application host() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports a 1000 ms duration and no preparation delay, so a clip ends
        // after one second of looper time; the audio tests' clock(1000) steps depend on this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return app;
    }

    /** Starts the app from its launcher intent. */
    public static Activity launch() throws Exception {
        Application app = host();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The intent must name its component explicitly, because the activity class is loaded by
        // that name.
        ComponentName c = intent.getComponent();
        return start((Class<Activity>) Class.forName(c.getClassName()), intent);
    }

    /** Opens the screen that the activity started last, as the system would. */
    public static Activity next(Activity from) throws Exception {
        idle();
        // The activity's own started intents are checked before the application's, which also
        // covers screens started with the application context. Each call consumes the intent it
        // returns, so a second next() gets the screen started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) throw new AssertionError("no screen was started by " + from);
        return start(intent);
    }

    public static void idle() {
        // Runs only what is due at the current looper time; it does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting time pass, until the condition holds (background work goes on meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 30 s of wall time. Each round advances the looper 200 ms and sleeps 20 ms
        // of real time, so background threads can progress between checks.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of every shown TextView under the view, in order. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE skips its whole subtree, even children that are themselves
        // visible.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add nothing. Each non-empty text ends with a newline, in depth-first
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    public static void png(View view, String path) throws Exception {
        // A view that is not laid out has width and height 0, which createBitmap rejects; clamping
        // to 1 yields a 1x1 image instead.
        int w = Math.max(view.getWidth(), 1), h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
