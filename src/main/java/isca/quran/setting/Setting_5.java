/*
 * Shows a settings screen that reads the user's choices from the default SharedPreferences, shows
 * them in two spinners and nine on/off image switches, and writes each change back at once with
 * commit. The language spinner displays names from one string array but stores the code at the
 * same position from a parallel array; when that code differs from the current configuration
 * language, it updates the app locale and sets ListActivity.reLoad. The color spinner maps each
 * position to a hex string stored under "surc". Each switch listener keeps its own copy of its
 * state, flips it on click, commits it under its key and swaps the drawable. All wiring happens in
 * onCreate, and each spinner's adapter is attached before setSelection so the saved position can
 * be restored.
 */
package isca.quran.setting;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import isca.quran.seraj.G;
import isca.quran.seraj.ListActivity;
import isca.quran.seraj.R;

import java.util.Locale;

/**
 * Activity for the settings screen. Nothing is saved on pause or exit, because every change is
 * committed the moment it is made.
 */
public class Setting_5 extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Font taken from G and applied to the nine switch labels.
     */
    Typeface typeface;
    /**
     * Default shared preferences of the application context; every key read or written on this
     * screen lives in this one store.
     */
    SharedPreferences preferences;

    TextView lang;
    Spinner languageSpinner;

    String selectedColor;
    Spinner colorSpinner;
    /**
     * Stored color strings. Index i pairs with the i-th entry of colorNames, so both arrays must
     * keep the same length (seven) and the same order. Index 0 is the fallback when no color is
     * saved.
     */
    String[] colorValues = {"#0000CD", "#57c002", "#c00802", "#c06002", "#c002b0", "#CCCCCC", "#000000"};
    ArrayAdapter<String> colorNameAdapter;

    TextView actLabel;
    TextView screenLabel;
    TextView animationLabel;
    TextView reshapeLabel;
    TextView fullLabel;
    TextView rotateLabel;
    TextView justifyLabel;
    TextView listAnimLabel;
    TextView verseSoundLabel;

    ImageView actSwitch;
    ImageView screenSwitch;
    ImageView animationSwitch;
    ImageView reshapeSwitch;
    ImageView fullSwitch;
    ImageView rotateSwitch;
    ImageView justifySwitch;
    ImageView listAnimSwitch;
    ImageView verseSoundSwitch;

    /**
     * Boxed, but filled from getBoolean, which returns a primitive, so the unboxing in the if
     * tests below never meets null. These hold the state read at creation; later clicks update
     * only each listener's own copy.
     */
    Boolean actEnabled;
    Boolean screenEnabled;
    Boolean animationEnabled;
    Boolean reshapeEnabled;
    Boolean fullEnabled;
    Boolean rotateEnabled;
    Boolean justifyEnabled;
    Boolean listAnimEnabled;
    Boolean verseSoundEnabled;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved language code with "fa" as the default, used only to preselect the language
        // spinner below.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = sp.getString("lang", "fa");
        setContentView(R.layout.setting_5);
        // Hides the status bar while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView backArrow = (ImageView) findViewById(R.id.setting5_back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Leaves the screen the same way as the system back key. The settings are already
                // committed, so nothing else is needed.
                onBackPressed();
            }
        });

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        typeface = G.mTypeface;

        languageSpinner = (Spinner) findViewById(R.id.lang_spinner);
        // Color display names, resolved from resources so they follow the current locale; their
        // order must match colorValues.
        final String[] colorNames = {
                getString(R.string.ffc1),
                getString(R.string.ffc2),
                getString(R.string.ffc3),
                getString(R.string.ffc4),
                getString(R.string.ffc5),
                getString(R.string.ffc6),
                getString(R.string.ffc7)
        };

        // Saved color under "surc", falling back to the first entry of colorValues.
        selectedColor = preferences.getString("surc", colorValues[0]);
        colorSpinner = (Spinner) findViewById(R.id.sp19);
        colorSpinner.setOnItemSelectedListener(this);

        colorNameAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, colorNames);
        // The spinner shows names from lang_fa, while the stored codes come from lang_en at the
        // same position, so the two arrays must be parallel and equally long.
        ArrayAdapter<String> languageNameAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, getResources().getStringArray(R.array.lang_fa));
        colorNameAdapter.setDropDownViewResource(R.layout.spinner_item);
        languageNameAdapter.setDropDownViewResource(R.layout.spinner_item);
        colorSpinner.setAdapter(colorNameAdapter);
        languageSpinner.setAdapter(languageNameAdapter);

        // Finds the position whose lang_en code equals the saved code, ignoring case, and selects
        // it. If no entry matches, the spinner keeps its first position. The array is fetched from
        // resources again for the bound and for each comparison.
        for (int i = 0; i < getResources().getStringArray(R.array.lang_en).length; i++) {
            if (lang.equalsIgnoreCase(getResources().getStringArray(R.array.lang_en)[i])) {
                languageSpinner.setSelection(i);
                break;
            }
        }

        // Runs when a language is picked: it commits the code at that position under "lang", then
        // switches the app locale only if the language actually changed.
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("lang", getResources().getStringArray(R.array.lang_en)[position]);
                // commit writes synchronously, so the value read back just below is the one just
                // stored.
                editor.commit();

                Configuration config = getApplicationContext().getResources().getConfiguration();

                // Reads back the stored code; an empty string is treated as "fa", the same default
                // used when the key is missing.
                String lang = preferences.getString("lang", "fa");
                if ("".equals(lang))
                {
                    lang = "fa";
                }
                // Example: configuration language "fa" with stored code "fa" leaves everything as
                // it is, while any other stored code goes through the switch below.
                if (!config.locale.getLanguage().equals(lang))
                {
                    Locale locale = new Locale(lang);
                    // Sets both the JVM default locale and the configuration locale, so default
                    // formatting and resource lookup agree on the new language.
                    Locale.setDefault(locale);
                    config.locale = locale;

                    // Sets ListActivity's static reLoad flag, only when the locale really changes.
                    ListActivity.reLoad = true;

                    // Applies the new locale to the application's resources, so strings fetched
                    // through them afterwards use the new language. The views already on this
                    // screen are not re-inflated here.
                    getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Preselects the color whose string equals the saved one exactly; unlike the language
        // match, this is case-sensitive. The bound 6 is the last index of the seven-entry
        // colorValues, and a saved value not in the list leaves position 0.
        for (int i = 0; i <= 6; i++) {
            if (colorValues[i].equals(selectedColor)) {
                colorSpinner.setSelection(i);
                break;
            }
        }

        // Replaces the activity as this spinner's listener. Each pick commits colorValues at that
        // position under "surc"; for example, position 2 stores the third string.
        colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("surc", colorValues[i]);
                editor.commit();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Defaults apply only when a key has never been saved: act, animation, full, ListAnim and
        // VerseSound start on, while screen, reshape, rotate and justify start off. Keys are
        // case-sensitive, so "ListAnim" and "VerseSound" must be spelled exactly the same wherever
        // they are read or written.
        actEnabled = preferences.getBoolean("act", true);
        screenEnabled = preferences.getBoolean("screen", false);
        animationEnabled = preferences.getBoolean("animation", true);
        reshapeEnabled = preferences.getBoolean("reshape", false);
        fullEnabled = preferences.getBoolean("full", true);
        rotateEnabled = preferences.getBoolean("rotate", false);
        justifyEnabled = preferences.getBoolean("justify", false);
        listAnimEnabled = preferences.getBoolean("ListAnim", true);
        verseSoundEnabled = preferences.getBoolean("VerseSound", true);

        // Switch images and their labels are paired by the trailing digit of their ids, 1 through
        // 9, in the same order as the keys above.
        actSwitch= (ImageView) findViewById(R.id.zich1);
        screenSwitch= (ImageView) findViewById(R.id.zich2);
        animationSwitch= (ImageView) findViewById(R.id.zich3);
        reshapeSwitch= (ImageView) findViewById(R.id.zich4);
        fullSwitch= (ImageView) findViewById(R.id.zich5);
        rotateSwitch= (ImageView) findViewById(R.id.zich6);
        justifySwitch= (ImageView) findViewById(R.id.zich7);
        listAnimSwitch= (ImageView) findViewById(R.id.zich8);
        verseSoundSwitch= (ImageView) findViewById(R.id.zich9);

        actLabel = (TextView) findViewById(R.id.ztch1);
        screenLabel = (TextView) findViewById(R.id.ztch2);
        animationLabel = (TextView) findViewById(R.id.ztch3);
        reshapeLabel = (TextView) findViewById(R.id.ztch4);
        fullLabel = (TextView) findViewById(R.id.ztch5);
        rotateLabel = (TextView) findViewById(R.id.ztch6);
        justifyLabel = (TextView) findViewById(R.id.ztch7);
        listAnimLabel = (TextView) findViewById(R.id.ztch8);
        verseSoundLabel = (TextView) findViewById(R.id.ztch9);

        // All nine labels use the shared typeface taken from G.
        actLabel.setTypeface(typeface);
        screenLabel.setTypeface(typeface);
        animationLabel.setTypeface(typeface);
        reshapeLabel.setTypeface(typeface);
        fullLabel.setTypeface(typeface);
        rotateLabel.setTypeface(typeface);
        justifyLabel.setTypeface(typeface);
        listAnimLabel.setTypeface(typeface);
        verseSoundLabel.setTypeface(typeface);

        // Shows each switch's restored state: the on drawable for true, the off drawable for
        // false.
        if (actEnabled)
            actSwitch.setImageResource(R.drawable.uiswitch_on);
        else
            actSwitch.setImageResource(R.drawable.uiswitch_off);

        if (screenEnabled)
            screenSwitch.setImageResource(R.drawable.uiswitch_on);
        else
            screenSwitch.setImageResource(R.drawable.uiswitch_off);

        if (animationEnabled)
            animationSwitch.setImageResource(R.drawable.uiswitch_on);
        else
            animationSwitch.setImageResource(R.drawable.uiswitch_off);

        if (reshapeEnabled)
            reshapeSwitch.setImageResource(R.drawable.uiswitch_on);
        else
            reshapeSwitch.setImageResource(R.drawable.uiswitch_off);

        if (fullEnabled)
            fullSwitch.setImageResource(R.drawable.uiswitch_on);
        else
            fullSwitch.setImageResource(R.drawable.uiswitch_off);

        if (rotateEnabled)
            rotateSwitch.setImageResource(R.drawable.uiswitch_on);
        else
            rotateSwitch.setImageResource(R.drawable.uiswitch_off);

        if (justifyEnabled)
            justifySwitch.setImageResource(R.drawable.uiswitch_on);
        else
            justifySwitch.setImageResource(R.drawable.uiswitch_off);

        if (listAnimEnabled)
            listAnimSwitch.setImageResource(R.drawable.uiswitch_on);
        else
            listAnimSwitch.setImageResource(R.drawable.uiswitch_off);

        if (verseSoundEnabled) {
            verseSoundSwitch.setImageResource(R.drawable.uiswitch_on);
        } else {
            verseSoundSwitch.setImageResource(R.drawable.uiswitch_off);
        }

        // Each switch listener starts from the state read at creation and keeps it in its own
        // enabled field. A click commits the opposite value, stores it locally and swaps the
        // image. Example: act saved as true, the first click stores false and shows off, and a
        // second click stores true again.
        actSwitch.setOnClickListener(new View.OnClickListener() {
            // A per-listener copy, so each click toggles from the last clicked state rather than
            // from actEnabled, which is not updated after creation.
            Boolean enabled = actEnabled;
            @Override
            public void onClick(View view) {
                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("act", false);
                    editor.commit();
                    enabled = false;
                    actSwitch.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("act", true);
                    editor.commit();
                    enabled = true;
                    actSwitch.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });

        // Same toggle pattern for the "screen" key, which defaults to off.
        screenSwitch.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = screenEnabled;
            @Override
            public void onClick(View view) {
                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("screen", false);
                    editor.commit();
                    enabled = false;
                    screenSwitch.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("screen", true);
                    editor.commit();
                    enabled = true;
                    screenSwitch.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });

        // Same toggle pattern for the "animation" key, which defaults to on.
        animationSwitch.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = animationEnabled;
            @Override
            public void onClick(View view) {
                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("animation", false);
                    editor.commit();
                    enabled = false;
                    animationSwitch.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("animation", true);
                    editor.commit();
                    enabled = true;
                    animationSwitch.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });

        // Same toggle pattern for the "reshape" key, which defaults to off.
        reshapeSwitch.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = reshapeEnabled;
            @Override
            public void onClick(View view) {
                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("reshape", false);
                    editor.commit();
                    enabled = false;
                    reshapeSwitch.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("reshape", true);
                    editor.commit();
                    enabled = true;
                    reshapeSwitch.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });

        // Same toggle pattern for the "full" key, which defaults to on.
        fullSwitch.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = fullEnabled;
            @Override
            public void onClick(View view) {
                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("full", false);
                    editor.commit();
                    enabled = false;
                    fullSwitch.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("full", true);
                    editor.commit();
                    enabled = true;
                    fullSwitch.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });

        // Same toggle pattern for the "rotate" key, which defaults to off.
        rotateSwitch.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = rotateEnabled;
            @Override
            public void onClick(View view) {
                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("rotate", false);
                    editor.commit();
                    enabled = false;
                    rotateSwitch.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("rotate", true);
                    editor.commit();
                    enabled = true;
                    rotateSwitch.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });

        // Same toggle pattern for the "justify" key, which defaults to off.
        justifySwitch.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = justifyEnabled;
            @Override
            public void onClick(View view) {
                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("justify", false);
                    editor.commit();
                    enabled = false;
                    justifySwitch.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("justify", true);
                    editor.commit();
                    enabled = true;
                    justifySwitch.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });

        // Same toggle pattern for the "ListAnim" key, which defaults to on; the capitalised key
        // must match exactly.
        listAnimSwitch.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = listAnimEnabled;
            @Override
            public void onClick(View view) {
                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("ListAnim", false);
                    editor.commit();
                    enabled = false;
                    listAnimSwitch.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("ListAnim", true);
                    editor.commit();
                    enabled = true;
                    listAnimSwitch.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });

        // Same toggle pattern for the "VerseSound" key, which defaults to on. This is the only
        // branch written with braces; it behaves the same as the others.
        verseSoundSwitch.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = verseSoundEnabled;
            @Override
            public void onClick(View view) {
                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("VerseSound", false);
                    editor.commit();
                    enabled = false;
                    verseSoundSwitch.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("VerseSound", true);
                    editor.commit();
                    enabled = true;
                    verseSoundSwitch.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });
    }

    /**
     * Required by the OnItemSelectedListener interface the class implements. It does nothing, so a
     * selection routed to the activity itself changes no preference; both spinners are handled by
     * the anonymous listeners installed in onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Also required by the interface and left empty, matching the anonymous listeners, which also
     * ignore an empty selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
