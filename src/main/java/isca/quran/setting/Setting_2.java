/*
 * Lets the user choose four stored settings from seven-option spinners: a font file name, a color
 * string, an integer and a float. They are saved under "pft", "pfc", "pfs" and "pfh" in the
 * default SharedPreferences. onCreate loads the saved values or built-in defaults and fills each
 * spinner with labels from string resources. It then moves each spinner to the position whose
 * value matches, and attaches a listener that writes the value at the picked position back. Value
 * arrays and label arrays are parallel, so position i names the same option in both.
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

public class Setting_2 extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    SharedPreferences sp;

    Spinner spin3,spin4,spin5,spin6;
    ArrayAdapter<String> aa3,aa4,aa5,aa6;

    /**
     * Option values indexed by spinner position. Each needs seven entries in the same order as its
     * label array, because the restore loops stop at index 6 and the listeners read zpft[i] and
     * the like directly.
     */
    String[] zpft = { "Pfont1.ttf","Pfont2.ttf","Pfont3.ttf","Pfont4.ttf","Pfont5.ttf","Pfont6.ttf","Pfont7.ttf" };
    String[] zpfc = { "#0000CD","#57c002","#c00802","#c06002","#c002b0","#CCCCCC","#000000" };
    int[] zpfs = { 16,18,20,22,24,26,28};
    float[] zpfh = { 1,1.5f,1.75f,2,2.5f,2.75f,3 };

    String pft,pfc;
    int pfs;
    float pfh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String language = preferences.getString("lang","fa");

        setContentView(R.layout.setting_2);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView imageback = (ImageView) findViewById(R.id.setting2_back_arrow);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen like the system back key; every pick is already saved, so
                // nothing needs flushing here.
                onBackPressed();
            }
        });

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Labels come from string resources, so they follow the device locale while the stored
        // values stay fixed; their order must match the value arrays.
        String[] zpftt = { getString(R.string.fft1),getString(R.string.fft2),
                getString(R.string.fft3), getString(R.string.fft4),
                getString(R.string.fft5), getString(R.string.fft6), getString(R.string.fft7) };

        String[] zpfct = { getString(R.string.ffc1),getString(R.string.ffc2),
                getString(R.string.ffc3), getString(R.string.ffc4),
                getString(R.string.ffc5), getString(R.string.ffc6), getString(R.string.ffc7) };

        String[] zpfst = { getString(R.string.ffs1),getString(R.string.ffs2),
                getString(R.string.ffs3), getString(R.string.ffs4),
                getString(R.string.ffs5), getString(R.string.ffs6), getString(R.string.ffs7) };

        String[] zpfht = { getString(R.string.ffh1),getString(R.string.ffh2),
                getString(R.string.ffh3), getString(R.string.ffh4),
                getString(R.string.ffh5), getString(R.string.ffh6), getString(R.string.ffh7) };

        // First run gives pft "Pfont6.ttf", pfs 16, pfc "#c06002" and pfh 1. Each getter's type
        // must match what the listeners put, since SharedPreferences throws ClassCastException for
        // a key holding another type.
        pft = sp.getString("pft",zpft[5]);
        pfs = sp.getInt("pfs",zpfs[0]);
        pfc = sp.getString("pfc",zpfc[3]);
        pfh = sp.getFloat("pfh",zpfh[0]);

        spin3 = (Spinner) findViewById(R.id.sp3);
        spin4 = (Spinner) findViewById(R.id.sp4);
        spin5 = (Spinner) findViewById(R.id.sp5);
        spin6 = (Spinner) findViewById(R.id.sp6);

        spin3.setOnItemSelectedListener(this);
        spin4.setOnItemSelectedListener(this);
        spin5.setOnItemSelectedListener(this);
        spin6.setOnItemSelectedListener(this);

        aa3 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,zpftt);
        aa4 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,zpfct);
        aa5 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,zpfst);
        aa6 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,zpfht);

        aa3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aa4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aa5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aa6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin3.setAdapter(aa3);
        spin4.setAdapter(aa4);
        spin5.setAdapter(aa5);
        spin6.setAdapter(aa6);

        // Linear search for the saved value: on first run "Pfont6.ttf" matches at i=5 and, below,
        // "#c06002" at i=3. A value with no match leaves the spinner at its initial position 0.
        for(int i=0;i<=6;i++){
            if(pft.equals(zpft[i])){ spin3.setSelection(i); break; }
        }

        for(int i=0;i<=6;i++){
            if(pfc.equals(zpfc[i])){ spin4.setSelection(i); break; }
        }

        for(int i=0;i<=6;i++){
            if(pfs==zpfs[i]){ spin5.setSelection(i); break; }
        }

        for(int i=0;i<=6;i++){
            // Exact float equality holds because the saved float was itself copied from zpfh.
            if(pfh==zpfh[i]){ spin6.setSelection(i); break; }
        }

        // Replaces the activity as this spinner's listener, since a spinner keeps only one. The
        // spinner reports its selection after layout, so opening the screen also writes the shown
        // value back.
        spin3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("pft",zpft[i]);
                // commit writes synchronously, so the choice is on disk before the callback
                // returns.
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("pfc",zpfc[i]);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pfs",zpfs[i]);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putFloat("pfh",zpfh[i]);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Required by the implemented interface; selections go instead to the anonymous listeners
     * installed at the end of onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
