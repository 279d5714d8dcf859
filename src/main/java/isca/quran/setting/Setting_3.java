/*
 * Lets the user choose a second group of four settings, stored under "aft", "afc", "afs" and "afh"
 * in the default SharedPreferences. onCreate reads the saved values first, builds localized label
 * arrays and binds four spinners to them. It then restores each spinner to the index of its saved
 * value and installs per-spinner listeners that save the value at the picked index. The font file
 * names differ from the "p" group (Afont rather than Pfont), while the color, integer and float
 * option lists are the same.
 */
package isca.quran.setting;

import android.content.SharedPreferences;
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

import isca.quran.seraj.R;

public class Setting_3 extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    SharedPreferences sp;

    Spinner spin7,spin8,spin9,spin10;
    ArrayAdapter<String> aa7,aa8,aa9,aa10;

    /**
     * Four parallel value arrays of seven entries. Position i of each matches position i of the
     * label arrays built in onCreate and is what the listeners store.
     */
    String[] zaft = { "Afont1.ttf","Afont2.ttf","Afont3.ttf","Afont4.ttf","Afont5.ttf","Afont6.ttf","Afont7.ttf" };
    String[] zafc = { "#0000CD","#57c002","#c00802","#c06002","#c002b0","#CCCCCC","#000000" };
    int[] zafs = { 16,18,20,22,24,26,28};
    float[] zafh = { 1,1.5f,1.75f,2,2.5f,2.75f,3 };

    String aft,afc;
    int afs;
    float afh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String language = preferences.getString("lang","fa");

        setContentView(R.layout.setting_3);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView imageback = (ImageView) findViewById(R.id.setting3_back_arrow);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Defaults for a first run are aft "Afont7.ttf" (index 6), afs 26 (index 5), afc "#0000CD"
        // (index 0) and afh 1 (index 0), so the spinners open at those positions.
        aft = sp.getString("aft",zaft[6]);
        afs = sp.getInt("afs",zafs[5]);
        afc = sp.getString("afc",zafc[0]);
        afh = sp.getFloat("afh",zafh[0]);

        // Labels from string resources, in the same order as the value arrays; changing one order
        // without the other makes a spinner show one option and save another.
        String[] zaftt = {getString(R.string.fat1),getString(R.string.fat2),
                getString(R.string.fat3), getString(R.string.fat4),
                getString(R.string.fat5), getString(R.string.fat6), getString(R.string.fat7) };

        String[] zafct = { getString(R.string.fac1),getString(R.string.fac2),
                getString(R.string.fac3), getString(R.string.fac4),
                getString(R.string.fac5), getString(R.string.fac6), getString(R.string.fac7) };

        String[] zafst = { getString(R.string.fas1),getString(R.string.fas2),
                getString(R.string.fas3), getString(R.string.fas4),
                getString(R.string.fas5), getString(R.string.fas6), getString(R.string.fas7) };

        String[] zafht = { getString(R.string.fah1),getString(R.string.fah2),
                getString(R.string.fah3), getString(R.string.fah4),
                getString(R.string.fah5), getString(R.string.fah6), getString(R.string.fah7) };

        spin7 = (Spinner) findViewById(R.id.sp7);
        spin8 = (Spinner) findViewById(R.id.sp8);
        spin9 = (Spinner) findViewById(R.id.sp9);
        spin10 = (Spinner) findViewById(R.id.sp10);

        spin7.setOnItemSelectedListener(this);
        spin8.setOnItemSelectedListener(this);
        spin9.setOnItemSelectedListener(this);
        spin10.setOnItemSelectedListener(this);

        // The closed spinner draws with the app's spinner_item layout, and the open list with the
        // platform dropdown row set next.
        aa7 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,zaftt);
        aa8 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,zafct);
        aa9 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,zafst);
        aa10 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,zafht);

        aa7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aa8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aa9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aa10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin7.setAdapter(aa7);
        spin8.setAdapter(aa8);
        spin9.setAdapter(aa9);
        spin10.setAdapter(aa10);

        // Each loop scans all seven values and selects the first match; a saved value not in the
        // array leaves the spinner at its initial position 0.
        for(int i=0;i<=6;i++){
            if(aft.equals(zaft[i])){ spin7.setSelection(i); break; }
        }

        for(int i=0;i<=6;i++){
            if(afc.equals(zafc[i])){ spin8.setSelection(i); break; }
        }

        for(int i=0;i<=6;i++){
            if(afs==zafs[i]){ spin9.setSelection(i); break; }
        }

        for(int i=0;i<=6;i++){
            // Comparing floats with == is exact here because any saved afh came from zafh itself.
            if(afh==zafh[i]){ spin10.setSelection(i); break; }
        }

        // Installed after the restore loops, replacing the activity as listener. Since the spinner
        // reports its selection once laid out, the restored position is also written back on
        // opening.
        spin7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                // i is the picked position, 0 to 6 with seven labels, and is used directly as an
                // index into zaft.
                editor.putString("aft",zaft[i]);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("afc",zafc[i]);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                // Stored with putInt so the getInt in onCreate reads it back without a
                // ClassCastException.
                editor.putInt("afs",zafs[i]);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin10.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putFloat("afh",zafh[i]);
                // commit blocks until the write finishes, so each pick is saved on its own.
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Interface method with no body; the spinners report to the anonymous listeners instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
