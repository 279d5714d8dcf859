/*
 * Builds a settings screen that reads its current values from the default SharedPreferences, shows
 * them, and writes each change straight back. Two spinners choose the app language (key lang) and
 * a color code (key surc). Nine image switches toggle boolean keys, each swapping between the on
 * and off drawables. All wiring happens inside onCreateView, and every listener commits its own
 * key at once, so nothing has to be saved when the fragment closes. Picking a different language
 * also changes the locale of the base context's resources and raises ListActivity.reLoad.
 */
package isca.quran.fragment;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Registered as the surah spinner's listener at first, but onCreateView replaces that
 * registration, and the empty callbacks at the bottom only satisfy the interface.
 */
public class Fragment_5 extends Fragment implements AdapterView.OnItemSelectedListener{
    /**
     * Default shared preferences of the hosting activity, assigned in onCreateView and used by
     * every listener below, so no listener can work before onCreateView has run.
     */
    SharedPreferences preferences;
    Spinner langSelect, surahSpinner;
    ArrayAdapter<String> surahAdapter;
    TextView actLabel, screenLabel, animationLabel, reshapeLabel, fullLabel,
            rotateLabel, justifyLabel, listAnimLabel, verseSoundLabel;
    /**
     * Color code read from key surc, defaulting to colorCodes[0]; it is used only to choose the
     * spinner's starting position.
     */
    String surahCode;
    ImageView actIcon, screenIcon, animationIcon, reshapeIcon, fullIcon,
            rotateIcon, justifyIcon, listAnimIcon, verseSoundIcon;
    Typeface typeface;
    TextView lang;
    /**
     * Position i of the surah spinner stores colorCodes[i], so this array must keep the same order
     * and length as the seven ffc strings in colorNames. The loop below also assumes exactly seven
     * entries.
     */
    String[] colorCodes = new String[]{"#0000CD", "#57c002", "#c00802", "#c06002", "#c002b0", "#CCCCCC", "#000000"};
    /**
     * Starting values of the nine switch keys, read once in onCreateView; each click listener
     * copies its value into its own field, so later clicks do not update these.
     */
    Boolean actEnabled, screenOn, animationOn, reshapeOn, fullOn, justifyOn, rotateOn, listAnimOn, verseSoundOn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_5, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // One shared typeface from G is applied to all nine switch labels below.
        typeface = G.mTypeface;
        langSelect = (Spinner) rootView.findViewById(R.id.lang_spinner);
        // Names shown in the surah spinner; index i here pairs with colorCodes[i], which is the
        // value actually stored.
        final String[] colorNames = new String[]{
                getString(R.string.ffc1),
                getString(R.string.ffc2),
                getString(R.string.ffc3),
                getString(R.string.ffc4),
                getString(R.string.ffc5),
                getString(R.string.ffc6),
                getString(R.string.ffc7)
        };
        surahCode = preferences.getString("surc", colorCodes[0]);
        surahSpinner = (Spinner) rootView.findViewById(R.id.sp19);
        // A Spinner keeps a single item-selected listener, so this registration is overwritten by
        // the anonymous listener set further down.
        surahSpinner.setOnItemSelectedListener(this);
        surahAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, colorNames);
        // The language spinner shows the entries of lang_fa, while the stored value is taken from
        // lang_en at the same index, so both arrays must have the same length and order.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.lang_fa));
        surahAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        surahSpinner.setAdapter(surahAdapter);
        langSelect.setAdapter(adapter);
        // The stored code is compared with lang_en case-insensitively; e.g. if it equals
        // lang_en[2], position 2 is selected and lang_fa[2] is shown, while an unmatched code
        // leaves the spinner on its first item.
        String lang = preferences.getString("lang", "fa");
        for (int i = 0; i < getResources().getStringArray(R.array.lang_en).length; i++) {
            if (lang.equalsIgnoreCase
                    (getResources().getStringArray(R.array.lang_en)[i])) {

                langSelect.setSelection(i);
                break;
            }
        }
        // A Spinner also reports its selection once it is laid out, so this handler can run when
        // the screen opens; the locale comparison below then changes nothing if the language
        // already matches.
        langSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("lang", getResources().getStringArray(R.array.lang_en)[position]);
                // commit() writes synchronously, so the value read back just below is the one just
                // stored.
                editor.commit();

                Resources res = getActivity().getBaseContext().getResources();
                Configuration conf = res.getConfiguration();
                String lang = preferences.getString("lang", "fa");
                // An empty stored code falls back to fa, the same default used when the key is
                // missing.
                if ("".equals(lang)) lang = "fa";
                // Acts only when the configured language differs; e.g. configuration en with
                // selection fa builds Locale("fa"), makes it the JVM default, and pushes it into
                // the resources, while reselecting the active language does nothing.
                if (!conf.locale.getLanguage().equals(lang)) {
                    Locale locale = new Locale(lang);
                    Locale.setDefault(locale);
                    conf.locale = locale;
                    // The static flag is raised only on an actual language change, never when the
                    // same language is chosen again.
                    ListActivity.reLoad = true;
                    // Views that are already inflated keep their current text; only resources
                    // loaded after this call use the new locale.
                    res.updateConfiguration(conf, getActivity().getBaseContext().getResources().getDisplayMetrics());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // E.g. a stored "#c00802" matches at i = 2, so the third color name is selected; a code
        // matching none leaves the spinner at its first entry.
        for (int i = 0; i <= 6; i++) {
            if (surahCode.equals(colorCodes[i])) {
                surahSpinner.setSelection(i);
                break;
            }
        }
        // position indexes colorCodes directly, which relies on the adapter holding exactly the
        // seven colorNames in the same order.
        surahSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                SharedPreferences.Editor editor = preferences.edit();
                // Only the code string is stored, not the display name, so the saved value stays
                // the same when the interface language changes.
                editor.putString("surc", colorCodes[position]);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Defaults when a key is missing: act, animation, full, ListAnim and VerseSound start on,
        // and screen, reshape, rotate and justify start off. Keys are case-sensitive, so ListAnim
        // and VerseSound must be spelled exactly as here.
        actEnabled = preferences.getBoolean("act", true);
        screenOn = preferences.getBoolean("screen", false);
        animationOn = preferences.getBoolean("animation", true);
        reshapeOn = preferences.getBoolean("reshape", false);
        fullOn = preferences.getBoolean("full", true);
        rotateOn = preferences.getBoolean("rotate", false);
        justifyOn = preferences.getBoolean("justify", false);
        listAnimOn = preferences.getBoolean("ListAnim", true);
        verseSoundOn = preferences.getBoolean("VerseSound", true);

        // Icon zichN and label ztchN with the same number form one switch row, in the same order
        // as the booleans read above.
        actIcon = (ImageView) rootView.findViewById(R.id.zich1);
        screenIcon = (ImageView) rootView.findViewById(R.id.zich2);
        animationIcon = (ImageView) rootView.findViewById(R.id.zich3);
        reshapeIcon = (ImageView) rootView.findViewById(R.id.zich4);
        fullIcon = (ImageView) rootView.findViewById(R.id.zich5);
        rotateIcon = (ImageView) rootView.findViewById(R.id.zich6);
        justifyIcon = (ImageView) rootView.findViewById(R.id.zich7);
        listAnimIcon = (ImageView) rootView.findViewById(R.id.zich8);
        verseSoundIcon = (ImageView) rootView.findViewById(R.id.zich9);

        actLabel = (TextView) rootView.findViewById(R.id.ztch1);
        screenLabel = (TextView) rootView.findViewById(R.id.ztch2);
        animationLabel = (TextView) rootView.findViewById(R.id.ztch3);
        reshapeLabel = (TextView) rootView.findViewById(R.id.ztch4);
        fullLabel = (TextView) rootView.findViewById(R.id.ztch5);
        rotateLabel = (TextView) rootView.findViewById(R.id.ztch6);
        justifyLabel = (TextView) rootView.findViewById(R.id.ztch7);
        listAnimLabel = (TextView) rootView.findViewById(R.id.ztch8);
        verseSoundLabel = (TextView) rootView.findViewById(R.id.ztch9);

        actLabel.setTypeface(typeface);
        screenLabel.setTypeface(typeface);
        animationLabel.setTypeface(typeface);
        reshapeLabel.setTypeface(typeface);
        fullLabel.setTypeface(typeface);
        rotateLabel.setTypeface(typeface);
        justifyLabel.setTypeface(typeface);
        listAnimLabel.setTypeface(typeface);
        verseSoundLabel.setTypeface(typeface);

        // Each icon starts with the drawable that matches its stored value, unboxing the Boolean
        // read above.
        if (actEnabled) actIcon.setImageResource(R.drawable.uiswitch_on);
        else actIcon.setImageResource(R.drawable.uiswitch_off);

        if (screenOn) screenIcon.setImageResource(R.drawable.uiswitch_on);
        else screenIcon.setImageResource(R.drawable.uiswitch_off);

        if (animationOn) animationIcon.setImageResource(R.drawable.uiswitch_on);
        else animationIcon.setImageResource(R.drawable.uiswitch_off);

        if (reshapeOn) reshapeIcon.setImageResource(R.drawable.uiswitch_on);
        else reshapeIcon.setImageResource(R.drawable.uiswitch_off);

        if (fullOn) fullIcon.setImageResource(R.drawable.uiswitch_on);
        else fullIcon.setImageResource(R.drawable.uiswitch_off);

        if (rotateOn) rotateIcon.setImageResource(R.drawable.uiswitch_on);
        else rotateIcon.setImageResource(R.drawable.uiswitch_off);

        if (justifyOn) justifyIcon.setImageResource(R.drawable.uiswitch_on);
        else justifyIcon.setImageResource(R.drawable.uiswitch_off);

        if (listAnimOn) listAnimIcon.setImageResource(R.drawable.uiswitch_on);
        else listAnimIcon.setImageResource(R.drawable.uiswitch_off);

        if (verseSoundOn) verseSoundIcon.setImageResource(R.drawable.uiswitch_on);
        else verseSoundIcon.setImageResource(R.drawable.uiswitch_off);

        // Each switch listener keeps its own enabled copy, started from the value read above, and
        // flips it on every click: write the opposite value, commit, then swap the drawable.
        // Because the copy lives in the listener, a change made to the same key elsewhere while
        // this view exists is not seen here.
        actIcon.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = actEnabled;

            @Override
            public void onClick(View v) {
                // The else-if branch is reached only when enabled is false, so each click takes
                // exactly one branch.
                if (enabled) {

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("act", false);
                    // The value is committed before the drawable changes, so the icon never shows
                    // a state that has not been written.
                    editor.commit();
                    enabled = false;
                    actIcon.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("act", true);
                    editor.commit();
                    enabled = true;
                    actIcon.setImageResource(R.drawable.uiswitch_on);
                }

            }
        });
        // Same toggle pattern for key screen, which starts off by default.
        screenIcon.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = screenOn;

            @Override
            public void onClick(View v) {
                if (enabled) {

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("screen", false);
                    editor.commit();
                    enabled = false;
                    screenIcon.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("screen", true);
                    editor.commit();
                    enabled = true;
                    screenIcon.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });

        // Same toggle pattern for key animation, which starts on by default.
        animationIcon.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = animationOn;

            @Override
            public void onClick(View v) {
                if (enabled) {

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("animation", false);
                    editor.commit();
                    enabled = false;
                    animationIcon.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("animation", true);
                    editor.commit();
                    enabled = true;
                    animationIcon.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });

        // Same toggle pattern for key reshape, which starts off by default.
        reshapeIcon.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = reshapeOn;

            @Override
            public void onClick(View v) {
                if (enabled) {

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("reshape", false);
                    editor.commit();
                    enabled = false;
                    reshapeIcon.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("reshape", true);
                    editor.commit();
                    enabled = true;
                    reshapeIcon.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });
        // Same toggle pattern for key full, which starts on by default.
        fullIcon.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = fullOn;

            @Override
            public void onClick(View v) {
                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("full", false);
                    editor.commit();
                    enabled = false;
                    fullIcon.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("full", true);
                    editor.commit();
                    enabled = true;
                    fullIcon.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });
        // Same toggle pattern for key rotate, which starts off by default.
        rotateIcon.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = rotateOn;

            @Override
            public void onClick(View v) {

                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("rotate", false);
                    editor.commit();
                    enabled = false;
                    rotateIcon.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("rotate", true);
                    editor.commit();
                    enabled = true;
                    rotateIcon.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });
        // Same toggle pattern for key justify, which starts off by default.
        justifyIcon.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = justifyOn;

            @Override
            public void onClick(View v) {
                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("justify", false);
                    editor.commit();
                    enabled = false;
                    justifyIcon.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("justify", true);
                    editor.commit();
                    enabled = true;
                    justifyIcon.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });
        // Same toggle pattern for key ListAnim; the key keeps its capital letters exactly as
        // written.
        listAnimIcon.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = listAnimOn;

            @Override
            public void onClick(View v) {
                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("ListAnim", false);
                    editor.commit();
                    enabled = false;
                    listAnimIcon.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("ListAnim", true);
                    editor.commit();
                    enabled = true;
                    listAnimIcon.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });
        // E.g. with VerseSound stored true, the first click writes false and shows the off
        // drawable, and a second click writes true and shows the on drawable again.
        verseSoundIcon.setOnClickListener(new View.OnClickListener() {
            Boolean enabled = verseSoundOn;

            @Override
            public void onClick(View v) {
                if (enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("VerseSound", false);
                    editor.commit();
                    enabled = false;
                    verseSoundIcon.setImageResource(R.drawable.uiswitch_off);
                } else if (!enabled) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("VerseSound", true);
                    editor.commit();
                    enabled = true;
                    verseSoundIcon.setImageResource(R.drawable.uiswitch_on);
                }
            }
        });
        // Every listener above refers to views in this root, so it must be the view returned to
        // the framework.
        return rootView;
    }

    /**
     * Adds nothing beyond the base lifecycle call; the screen is not refreshed on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Empty, because the listener registered as this fragment is replaced in onCreateView.
     */
    @Override
    public void onItemSelected(AdapterView<?> p, View v, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

}
