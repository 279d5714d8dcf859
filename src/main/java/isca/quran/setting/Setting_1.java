/*
 * Settings screen with five spinners for translation, tafsir, two stored position values
 * ("AyaVerse" and "TraVerse") and the repeat count. onCreate reads the current values from the
 * default SharedPreferences, fills each spinner, and selects the item matching the stored value.
 * It then attaches a listener to each spinner that commits every change immediately. The tafsir
 * "Alm" is saved only when its SQLite file exists on external storage; otherwise a
 * Tafsir_Downloader dialog is opened instead.
 */
package isca.quran.setting;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import isca.quran.help.Tafsir_Downloader;
import isca.quran.seraj.G;
import isca.quran.seraj.R;

import java.io.File;

public class Setting_1 extends AppCompatActivity implements Spinner.OnItemSelectedListener {
    SharedPreferences sharedPreferences;
    Typeface typeface;
    ArrayAdapter<String> aa,aa2,aaRepNum,aaAya,aaTra;
    Spinner sp1, sp110, spinAya, spinTra, spinRep;
    int Rep,AyaVerse,TraVerse;
    String tran,taf;

    /**
     * Position i in the translation spinner maps to items1[i], so this order must match substr
     * below, where tran11 sits at index 7 to line up with "translateTR".
     */
    String[] items1 = {"translateAyati", "translateAnsarian", "translateMarkaz", "translateAlame", "translateFoladvand", "translateGhomshei", "translateMakarem", "translateTR", "translateEN", "translateDE", "translateFR"};
    String[] items3 ={"Nem","Alm"};

    /**
     * Repeat counts by position: position i saves items4[i], which is i + 1.
     */
    int [] items4 ={1,2,3,4,5};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "fa");
        setContentView(R.layout.setting_1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView back = (ImageView) findViewById(R.id.setting1_back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        typeface = G.mTypeface;

        String [] substr = {getString(R.string.tran1),getString(R.string.tran2),getString(R.string.tran3),getString(R.string.tran4),getString(R.string.tran5),getString(R.string.tran6),getString(R.string.tran7),getString(R.string.tran11),getString(R.string.tran8),getString(R.string.tran9),getString(R.string.tran10)};
        String subtafsir [] = {getString(R.string.tafsir1),getString(R.string.tafsir2)};
        String [] subRepeatNum = {"1","2","3","4","5"};
        // These fallbacks equal the values SettingActivity.restoreSetting writes.
        tran=sharedPreferences.getString("tran", items1[3]);
        taf = sharedPreferences.getString("tafsir", items3[0]);
        Rep = sharedPreferences.getInt("RepNum",1);
        AyaVerse = sharedPreferences.getInt("AyaVerse",55);
        TraVerse = sharedPreferences.getInt("TraVerse",3);

        // Each key holds a comma-separated list. When it is missing, "none" splits into the single
        // item "none", so the spinner has one entry.
        String subAya [] = sharedPreferences.getString("Full_Aya_Verse", "none").split(",");
        String subTra [] = sharedPreferences.getString("Full_Tra_Verse", "none").split(",");
        sp1 = (Spinner) findViewById(R.id.sp1);
        sp110 = (Spinner) findViewById(R.id.sp110);

        spinAya = (Spinner) findViewById(R.id.spinAya);
        spinTra = (Spinner) findViewById(R.id.spinTra);
        spinRep = (Spinner) findViewById(R.id.spinrepeat);

        sp1.setOnItemSelectedListener(this);
        sp110.setOnItemSelectedListener(this);
        spinAya.setOnItemSelectedListener(this);
        spinTra.setOnItemSelectedListener(this);
        spinRep.setOnItemSelectedListener(this);

        aa = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, substr);
        aa2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, subtafsir);
        aaAya = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, subAya);
        aaTra = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, subTra);
        aaRepNum = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, subRepeatNum);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aaAya.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aaTra.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aaRepNum.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp1.setAdapter(aa);
        sp110.setAdapter(aa2);
        spinAya.setAdapter(aaAya);
        spinTra.setAdapter(aaTra);
        spinRep.setAdapter(aaRepNum);

        // A linear search for the stored key. If no entry matches, no selection is made and the
        // spinner stays on its first item.
        for (int i = 0; i < items1.length; i++) {
            if (tran.equals(items1[i])) {
                sp1.setSelection(i);
                break;
            }
        }
        // The upper bound 1 matches the two entries of items3.
        for (int i = 0; i <= 1; i++) {
            if (taf.equals(items3[i])) {
                sp110.setSelection(i);
                break;
            }
        }

        // The loop selects position AyaVerse only when it is within the list. The default 55
        // against the one-item "none" list matches nothing, so position 0 stays shown.
        for (int i = 0; i < aaAya.getCount(); i++) {
            if (AyaVerse==i) {
                spinAya.setSelection(i);
                break;
            }
        }
        for (int i = 0; i < aaTra.getCount(); i++) {
            if (TraVerse==i) {
                spinTra.setSelection(i);
                break;
            }
        }
        // A stored Rep of 3 matches items4[2], so position 2 is selected; values outside 1..5
        // leave position 0.
        for (int i = 0; i <= 4; i++) {
            if (Rep==items4[i]) {
                spinRep.setSelection(i);
                break;
            }
        }
        // The spinner reports its initial selection to this listener as well, so whatever item is
        // shown after the loops above is written back to "tran".
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("tran", items1[position]);
                editor.commit();
                Log.d("//tran",items1[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sp110.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The Almizan database is looked up at this fixed path under the external storage
                // root.
                File tafsir2=new File(Environment.getExternalStorageDirectory()+"/Seraj_Quran/Tafsir/SerajTafsirAlmizan.sqlite");
                // Almizan can only be chosen once its database has been downloaded
                if (tafsir2.exists() && items3[position].equals("Alm") )
                {

                    editor.putString("tafsir", items3[position]);
                    editor.commit();
                }
                else if(items3[position].equals("Nem"))
                {
                    editor.putString("tafsir", items3[position]);
                    editor.commit();
                }
                else
                    new Tafsir_Downloader(Setting_1.this).DownloadDialog();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinAya.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Stores the selected position rather than the item text, matching how the
                // position is restored in onCreate.
                editor.putInt("AyaVerse", position);
                editor.commit();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinTra.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("TraVerse", position);
                editor.commit();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinRep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saves the count itself, for example position 4 stores 5.
                editor.putInt("RepNum",items4[position]);
                editor.commit();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
