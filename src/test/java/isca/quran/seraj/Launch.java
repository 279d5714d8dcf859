package isca.quran.seraj;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: runs the app from its launcher in Robolectric and shows the screen it reaches (mvn -q test -Dtest=Launch). */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Activity splash = AppRunner.launch();
        AppRunner.waitFor(() -> AppRunner.dialog() != null && AppRunner.dialog().findViewById(R.id.lang1) != null);
        Dialog dialog = AppRunner.dialog();
        View screen = dialog.getWindow().getDecorView();
        System.out.println("== " + splash.getClass().getSimpleName() + " ==");
        System.out.println(AppRunner.text(splash) + AppRunner.text(screen));
        AppRunner.png(splash.getWindow().getDecorView(), "target/screen.png");
        AppRunner.png(screen, "target/screen-dialog.png");
        System.out.println("saved target/screen.png and target/screen-dialog.png");
    }
}
