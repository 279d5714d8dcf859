/*
 * Reapplies the saved language and picks the shared typeface each time a subclass activity
 * resumes.
 */
package isca.quran;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import isca.quran.seraj.G;

import java.util.Locale;

public class ParentActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        String language = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "fa");
        Configuration configuration = getBaseContext().getResources().getConfiguration();
        // An empty stored language falls back to fa, like a missing one.
        if ("".equals(language)) {
            language="fa";
        }
        // The configuration is rewritten only when its language differs, so resuming twice with
        // the same setting leaves the resources alone.
        if (!configuration.locale.getLanguage().equals(language)) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }

        // en and tr, in any case, get palai.ttf; every other language, fa included, gets
        // AdobeArabic.TTF.
        if(language.equalsIgnoreCase("en") || language.equalsIgnoreCase("tr"))
        {
            G.mTypeface = Typeface.createFromAsset(getAssets(), "fonts/font/palai.ttf");
        }
        else {
            G.mTypeface = Typeface.createFromAsset(getAssets(), "fonts/font/AdobeArabic.TTF");
        }
    }
}
