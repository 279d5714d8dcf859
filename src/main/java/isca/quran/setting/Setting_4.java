/*
 * Lets the user choose a third group of four settings (font file, color string, integer and
 * float), saved under "tpft", "tpfc", "tpfs" and "tpfh" in the default SharedPreferences. It uses
 * the same option values and labels as the "p" keys but is independent of them. onCreate reads
 * saved values or defaults, binds four spinners to localized label arrays and moves each to the
 * index of its saved value. It then attaches listeners that store the value at the picked index.
 * Two copies of the value arrays exist as fields: one supplies the defaults, the other the restore
 * search and the saved values.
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

public class Setting_4 extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    SharedPreferences sp;

    Spinner spin11,spin12,spin13,spin14;
    ArrayAdapter<String> aa11,aa12,aa13,aa14;

    /**
     * Option values used by the restore loops and the listeners; index i must match label i.
     */
    String[] zpft = { "Pfont1.ttf","Pfont2.ttf","Pfont3.ttf","Pfont4.ttf","Pfont5.ttf","Pfont6.ttf","Pfont7.ttf" };
    String[] zpfc = { "#0000CD","#57c002","#c00802","#c06002","#c002b0","#CCCCCC","#000000" };
    int[] zpfs = { 16,18,20,22,24,26,28};
    float[] zpfh = { 1,1.5f,1.75f,2,2.5f,2.75f,3 };
    /**
     * Second copy of the same values. onCreate's locals of the same names hide them, so they are
     * reached only as this.zpftt and the like, to supply defaults.
     */
    String[] zpftt = { "Pfont1.ttf","Pfont2.ttf","Pfont3.ttf","Pfont4.ttf","Pfont5.ttf","Pfont6.ttf","Pfont7.ttf" };
    String[] zpfct = { "#0000CD","#57c002","#c00802","#c06002","#c002b0","#CCCCCC","#000000" };
    int[] zpfst = { 16,18,20,22,24,26,28};
    float[] zpfht = { 1,1.5f,1.75f,2,2.5f,2.75f,3 };

    String tpft,tpfc;
    int tpfs;
    float tpfh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String language = preferences.getString("lang","fa");

        setContentView(R.layout.setting_4);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView imageback = (ImageView) findViewById(R.id.setting4_back_arrow);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // These label locals shadow the fields above, so the plain names here and in the adapter
        // constructors mean display labels, not values.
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

        // defaults come from the value fields, not the display-name locals above
        tpft = sp.getString("tpft",this.zpftt[5]);
        // On first run, tpfs is this.zpfst[4], which is 24, and the restore loop finds it at zpfs
        // index 4; tpft is "Pfont6.ttf" at index 5.
        tpfs = sp.getInt("tpfs",this.zpfst[4]);
        // Default "#c002b0" sits at zpfc index 4, so the color spinner first opens there; tpfh 1
        // opens its spinner at 0.
        tpfc = sp.getString("tpfc",this.zpfct[4]);
        tpfh = sp.getFloat("tpfh",this.zpfht[0]);

        // Field numbers differ from view ids: spin11 to spin14 bind sp15 to sp18.
        spin11 = (Spinner) findViewById(R.id.sp15);
        spin12 = (Spinner) findViewById(R.id.sp16);
        spin13 = (Spinner) findViewById(R.id.sp17);
        spin14 = (Spinner) findViewById(R.id.sp18);

        spin11.setOnItemSelectedListener(this);
        spin12.setOnItemSelectedListener(this);
        spin13.setOnItemSelectedListener(this);
        spin14.setOnItemSelectedListener(this);

        aa11 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,zpftt);
        aa12 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,zpfct);
        aa13 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,zpfst);
        aa14 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,zpfht);

        aa11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aa12.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aa13.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aa14.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin11.setAdapter(aa11);
        spin12.setAdapter(aa12);
        spin13.setAdapter(aa13);
        spin14.setAdapter(aa14);

        // Searches the value fields, not the label locals; with no match the spinner keeps
        // position 0. The float loop relies on == working because saved tpfh values come from
        // zpfh.
        for(int i=0;i<=6;i++){
            if(tpft.equals(zpft[i])){ spin11.setSelection(i); break; }
        }

        for(int i=0;i<=6;i++){
            if(tpfc.equals(zpfc[i])){ spin12.setSelection(i); break; }
        }

        for(int i=0;i<=6;i++){
            if(tpfs==zpfs[i]){ spin13.setSelection(i); break; }
        }

        for(int i=0;i<=6;i++){
            if(tpfh==zpfh[i]){ spin14.setSelection(i); break; }
        }

        // Set after the restore loops, replacing the activity as listener. A spinner reports its
        // selection once laid out, so opening this screen also rewrites each key with the shown
        // value.
        spin11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                // Saves the value at index i, not the label, so the stored setting does not depend
                // on the device language.
                editor.putString("tpft",zpft[i]);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin12.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("tpfc",zpfc[i]);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin13.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("tpfs",zpfs[i]);
                // putInt here and getInt in onCreate must agree on type, or the read throws
                // ClassCastException.
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin14.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putFloat("tpfh",zpfh[i]);
                // commit writes synchronously, so the pick is stored before the callback returns.
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Interface method without a body; selections are handled by the anonymous listeners from
     * onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
