/*
 * Shows the commentary text for one verse, read from one of two SQLite files under
 * Seraj_Quran/Tafsir on external storage. onCreate and each onResume run MainProc. It binds views,
 * reads intent extras and display settings, opens the file chosen by the "tafsir" setting, reads
 * the text and closes the database. It then lays out the text and attaches the share and settings
 * buttons. Because the whole pass repeats on resume, settings changed in OptionActivity apply on
 * return.
 */
package isca.quran.seraj;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import isca.quran.ParentActivity;
import isca.quran.help.Get_Setting;
import isca.quran.help.Share_Help;
import isca.quran.other.JustifiedTextView;

import java.io.File;

    public class TafsirActivity extends ParentActivity {

    TextView tv1, tv2;
    /**
     * ID1 to ID4 hold the AyaID_Tafsir, Sura_Tafsir, Aya_Tafsir and Sura_Num extras as strings.
     */
    String ID1, ID2, ID3, ID4, query, TafsirText;
    ImageView but1, but2;
    LinearLayout rl;
    SharedPreferences sp;
    Share_Help SH;
    Cursor cur;
    SQLiteDatabase sqliteDB;
    Boolean initialized;
    File dir110, dir111;
    JustifiedTextView Jtv;
    Typeface tf;

    /**
     * Display settings held in static fields and refreshed from preferences on every setInit:
     * typeface, color, size, line-height multiplier and the chosen commentary source.
     */
    static class intialize{
        static Typeface gtf, gpft;
        static String gpfc, taf;
        static int gpfs;
        static float gpfh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tafsir);
        MainProc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainProc();
    }

     private void MainProc(){
         setID();
         setInit();
         setDB();
         setText();
         SettingListener();
     }

    private void setID() {
        initialized = true;
        SH = new Share_Help(this);
        tf = Typeface.createFromAsset(getAssets(), "fonts/font/AdobeArabic.TTF");
        rl = (LinearLayout) findViewById(R.id.mainRL1);
        sp = PreferenceManager.getDefaultSharedPreferences(this);


        but1 =(ImageView)findViewById(R.id.butShare);
        but2 =(ImageView)findViewById(R.id.butSetting);



        tv1 =(TextView)findViewById(R.id.tafsirName);
        tv2 =(TextView)findViewById(R.id.tvTafsir);
        Jtv = (JustifiedTextView) findViewById(R.id.activity_main_jtv_text);
    }

    private void setInit() {

        ID1 = getIntent().getStringExtra("AyaID_Tafsir");
        ID2 = getIntent().getStringExtra("Sura_Tafsir");
        ID3 = getIntent().getStringExtra("Aya_Tafsir");
        ID4 = getIntent().getStringExtra("Sura_Num");
        query = "SELECT Value from Explanations where id_Verse like ?";
        dir110 = new File(Environment.getExternalStorageDirectory()+"/Seraj_Quran/Tafsir/SerajTafsirAlmizan.sqlite");
        dir111 = new File(Environment.getExternalStorageDirectory()+"/Seraj_Quran/Tafsir/SerajTafsir");
        // The tpft setting names a font file under fonts/ in the assets; the default is
        // Pfont6.ttf.
        intialize.gpft = Typeface.createFromAsset(getAssets(), "fonts/"+sp.getString("tpft","Pfont6.ttf"));
        intialize.gpfc = sp.getString("tpfc","#223617");
        intialize.gpfs = sp.getInt("tpfs",20);
        intialize.gpfh = sp.getFloat("tpfh",(float)1.15 );
        intialize.taf = sp.getString("tafsir","Nem");


        if (sp.getBoolean("full",true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Keep-screen-on follows the setting on every run, so switching it off takes effect too.
        rl.getRootView().setKeepScreenOn(sp.getBoolean("screen",false));
        // Portrait is requested only while the rotate setting is off.
        if(!sp.getBoolean("rotate", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Nem opens the SerajTafsir file and Alm opens SerajTafsirAlmizan.sqlite. With no saved
        // setting the default is Nem.
        if(intialize.taf.equals("Nem")){
            sqliteDB=SQLiteDatabase.openOrCreateDatabase(dir111, null);
        }else
        if(intialize.taf.equals("Alm")){
            sqliteDB=SQLiteDatabase.openOrCreateDatabase(dir110, null);
        }

    }

    private void setDB(){
        // The verse id is wrapped in square brackets, which SQLite LIKE takes literally. So ID1
        // "12" matches a value containing "[12]" but not one containing "[112]".
        cur= sqliteDB.rawQuery(query ,new String[]{"%[" + ID1 + "]%"});
        if(cur!=null) {
            cur.moveToFirst();
        }
        // Only the first matching row is used. With no match the text is empty.
        TafsirText = cur.getCount() > 0 ? cur.getString(cur.getColumnIndex("Value")) : "";
        sqliteDB.close();
        cur.close();
    }

    // Settings Text
    private void setText(){

        // The heading joins the Sura_Tafsir and Aya_Tafsir extras with a slash. It always uses the
        // AdobeArabic face at size 24.
        tv1.setTypeface(tf);
        tv1.setText(ID2+"/"+ID3);
        tv1.setTextSize(24);

        // The justify setting picks which view gets the text; only that view is styled and filled.
        // parseColor throws if tpfc is not a valid color string such as the default #223617.
        if (sp.getBoolean("justify", false)) {
            Log.d("tv", "Justify TV");

            Jtv.setTypeFace(intialize.gpft);
            Jtv.setTextSize(TypedValue.COMPLEX_UNIT_SP,intialize.gpfs);
            Jtv.setTextColor(Color.parseColor(intialize.gpfc));
            Jtv.setLineSpacing(0, intialize.gpfh);
            Jtv.setText(TafsirText);

        } else {
            Log.d("tv", "Normal TV");

            tv2.setTypeface(intialize.gpft);
            tv2.setTextSize(intialize.gpfs);
            tv2.setTextColor(Color.parseColor(intialize.gpfc));
            // Line height is gpfh times normal plus one pixel, while the justified view adds no
            // extra pixels.
            tv2.setLineSpacing(1,intialize.gpfh );
            tv2.setText(TafsirText);

        }
    }

    private void SettingListener()
    {
        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Shares the text with sura and verse numbers parsed from Sura_Num and Aya_Tafsir.
                // Those extras must be decimal integers, or parseInt throws.
                SH.Fshare(TafsirText,Integer.parseInt(ID4),Integer.parseInt(ID3),"");
            }
        });

        // Opens OptionActivity, using the rotate animation only when the page-animation setting is
        // on. Changes made there take effect through MainProc in onResume.
        but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Boolean ANIM;
                Get_Setting GS = new Get_Setting(TafsirActivity.this);
                ANIM = GS.GetPageAnim();

                Intent intent = new Intent(TafsirActivity.this, OptionActivity.class);
                startActivity(intent);
                if(ANIM) {
                    overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
                }
            }
        });
    }

}
