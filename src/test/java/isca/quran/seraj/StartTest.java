package isca.quran.seraj;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import isca.quran.seraj.khatm.KhatmMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** From the launcher: the language dialog on first run, then the entry menu and its two choices. */
    @Test
    public void launcherOpensEntryMenuAndItsChoices() throws Exception {
        Activity splash = AppRunner.launch();
        AppRunner.waitFor(() -> AppRunner.dialog() != null && AppRunner.dialog().findViewById(R.id.lang1) != null);
        AppRunner.dialog().findViewById(R.id.lang1).performClick();
        AppRunner.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("FA", PreferenceManager.getDefaultSharedPreferences(splash).getString("lang", ""));

        Activity menu = AppRunner.next(splash);
        assertTrue(menu instanceof AfterSplashActivity);
        menu.findViewById(R.id.one).performClick();
        assertEquals(ListActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        Activity again = AppRunner.start(AfterSplashActivity.class, new Intent());
        again.findViewById(R.id.two).performClick();
        Intent khatm = shadowOf(again).getNextStartedActivity();
        assertEquals(KhatmMainActivity.class.getName(), khatm.getComponent().getClassName());
    }
}
