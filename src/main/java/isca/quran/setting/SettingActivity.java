/*
 * Main settings screen that lists five entries and offers a restore-defaults button.
 * SettingAdapter draws each row by pairing a title with an icon at the same index. A tap opens
 * Setting_1 through Setting_5 according to the row position. restoreSetting writes fixed defaults
 * into the default SharedPreferences under the keys that the sub-screens read, for example "tran",
 * "tafsir", "RepNum", "AyaVerse" and "TraVerse" in Setting_1.
 */
package isca.quran.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import isca.quran.seraj.G;
import isca.quran.seraj.R;

public class SettingActivity extends AppCompatActivity {

    Toolbar toolbar;
    Button button;
    ListView listView;
    TextView textView;
    String[] list_title;
    Integer[] listView_img;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "fa");
        setContentView(R.layout.activity_setting);
        // Hides the status bar for this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView back = (ImageView) findViewById(R.id.setting_back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        button=(Button)findViewById(R.id.default_setting_btn);
        button.setTypeface(G.mTypeface);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                restoreSetting();
            }
        });
        listView = (ListView)findViewById(R.id.setting_List);
        // Titles and icons are parallel arrays indexed by row position, so both must stay the same
        // length and in the same order as the Setting_N screens in the switch below.
        list_title=new String[]
                {
                        getString(R.string.Frag_1),
                        getString(R.string.Frag_2),
                        getString(R.string.Frag_3),
                        getString(R.string.Frag_4),
                        getString(R.string.Frag_5),
                };
        listView_img=new Integer[]
               {
                       R.drawable.setting_item1,
                       R.drawable.setting_item2,
                       R.drawable.setting_item3,
                       R.drawable.setting_item4,
                       R.drawable.setting_item5
               };
        SettingAdapter adapter = new SettingAdapter(this, list_title,listView_img);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                // Position n opens Setting_(n+1), for example row 2 opens Setting_3; any other
                // position does nothing.
                switch (position)
                {
                    case 0:
                        Intent page_1=new Intent(SettingActivity.this,Setting_1.class);
                        startActivity(page_1);
                        break;
                    case 1:
                        Intent page_2=new Intent(SettingActivity.this, Setting_2.class);
                        startActivity(page_2);
                        break;
                    case 2:
                        Intent page_3=new Intent(SettingActivity.this, Setting_3.class);
                        startActivity(page_3);
                        break;
                    case 3:
                        Intent page_4=new Intent(SettingActivity.this, Setting_4.class);
                        startActivity(page_4);
                        break;
                    case 4:
                        Intent page_5=new Intent(SettingActivity.this, Setting_5.class);
                        startActivity(page_5);
                        break;
                }
            }
        });
    }
    /**
     * Each default is picked by index from a local array instead of being written literally. For
     * example, items1[3] is "translateAlame", the same fallback Setting_1 uses when "tran" is
     * absent; Setting_1's list has an extra entry later in the order, but index 3 holds the same
     * key in both.
     */
    public void restoreSetting()
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String [] items1 ={"translateAyati","translateAnsarian","translateMarkaz","translateAlame","translateFoladvand","translateGhomshei","translateMakarem","translateEN","translateDE","translateFR"};
        String [] items3 ={"Nem","Alm"};
        editor.putString("tran",items1[3]);//restore Alame translate
        editor.putString("tafsir",items3[0]);//restore nemuneh tafsir
        // RepNum 1, AyaVerse 55 and TraVerse 3 equal the getInt defaults in Setting_1, which
        // treats AyaVerse and TraVerse as spinner positions.
        editor.putInt("RepNum",1);//restore repeat count
        editor.putInt("AyaVerse",55);
        editor.putInt("TraVerse",3);//restore translate verse
        String [] pft1 ={"Pfont1.ttf","Pfont2.ttf","Pfont3.ttf","Pfont4.ttf","Pfont5.ttf","Pfont6.ttf","Pfont7.ttf"};
        String [] pfc1={"#223617","#57c002","#c00802","#c06002","#c002b0","#CCCCCC","#000000"};
        int [] pfs1 = {16,18,20,22,24,26,28};
        float [] pfh1 = {1,1.5f,1.75f,2,2.5f,2.75f,3};
        // Resolves to font "Pfont6.ttf", size 16, colour "#c06002" and float 1.
        editor.putString("pft",pft1[5]);//restore pft
        editor.putInt("pfs",pfs1[0]);//restore pfs
        editor.putString("pfc",pfc1[3]);//restore pfc
        editor.putFloat("pfh",pfh1[0]);//restore pfh

        String [] aft1 ={"Afont1.ttf","Afont2.ttf","Afont3.ttf","Afont4.ttf","Afont5.ttf","Afont6.ttf","Afont7.ttf"};
        String [] afc1={"#0000CD","#57c002","#c00802","#c06002","#c002b0","#CCCCCC","#000000"};
        int [] afs1 = {16,18,20,22,24,26,28};
        float [] afh1 = {1,1.5f,1.75f,2,2.5f,2.75f,3};
        // Resolves to font "Afont7.ttf", size 26, colour "#0000CD" and float 1.
        editor.putString("aft",aft1[6]);//restore aft
        editor.putInt("afs",afs1[5]);//restore afs
        editor.putString("afc",afc1[0]);//restore afc
        editor.putFloat("afh",afh1[0]);//restore afh

        String [] tpft1 ={"Pfont1.ttf","Pfont2.ttf","Pfont3.ttf","Pfont4.ttf","Pfont5.ttf","Pfont6.ttf","Pfont7.ttf"};
        String [] tpfc1={"#223617","#57c002","#c00802","#c06002","#c002b0","#CCCCCC","#000000"};
        int [] tpfs1 = {16,18,20,22,24,26,28};
        float [] tpfh1 = {1,1.5f,1.75f,2,2.5f,2.75f,3};
        // Resolves to font "Pfont6.ttf", size 24, colour "#c002b0" and float 1.
        editor.putString("tpft",tpft1[5]);//restore tpft
        editor.putInt("tpfs",tpfs1[4]);//restore tpfs
        editor.putString("tpfc",tpfc1[4]);//restore tpfc
        editor.putFloat("tpfh",tpfh1[0]);//restore tpfh

        String [] surc1={"#0000CD","#57c002","#c00802","#c06002","#c002b0","#CCCCCC","#000000"};
        editor.putString("surc",surc1[0]);//restore color 1
        // commit writes synchronously, so every default is stored before the confirmation toast
        // appears; its boolean result is ignored.
        editor.commit();
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.restore), Toast.LENGTH_SHORT).show();
    }
}
