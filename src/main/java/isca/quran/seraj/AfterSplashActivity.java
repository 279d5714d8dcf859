/*
 * Shows a portrait chooser with two buttons: one opens the sura list, the other the khatm section.
 * Either way this screen finishes, so Back from the next screen does not return here.
 */
package isca.quran.seraj;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import isca.quran.seraj.khatm.KhatmMainActivity;

public class AfterSplashActivity extends Activity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        findViewById(R.id.one).setOnClickListener(v -> {
            startActivity(new Intent(AfterSplashActivity.this, ListActivity.class));
            finish();
        });

        findViewById(R.id.two).setOnClickListener(v -> {
            startActivity(new Intent(AfterSplashActivity.this, KhatmMainActivity.class));
            finish();
        });
    }
}
