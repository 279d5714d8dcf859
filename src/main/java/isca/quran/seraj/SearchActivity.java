/*
 * Runs a text search over the qurantext table and shows the matching verses in a list. onCreate
 * and every onResume call SettingMainS, which reads settings and intent extras, runs the query,
 * fills the list and closes the database, then attaches the click handler. The database is
 * reopened in SetInitS on each pass. The "search" extra is normalised by replaceChars before it
 * goes into a LIKE pattern, and the "searchtype" extra picks the column searched. A tapped row
 * opens ContentActivity for that sura and verse.
 */
package isca.quran.seraj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import isca.quran.ParentActivity;
import isca.quran.adapter.SearchAdapter;
import isca.quran.help.Heidar_Toast;
import isca.quran.model.Search_Model;

import java.util.ArrayList;

public class SearchActivity extends ParentActivity {
    SQLiteDatabase sqliteDB;
    Cursor cur;
    SharedPreferences sp;
    ListView lv;
    int size;
    int searchtype;
    String searchstr;
    Context context;
    String Tran_Type;
    Heidar_Toast toast;
    ImageView iv_not;

    /**
     * Typefaces held in static fields, so every instance shares them. Each setup pass reloads them
     * from assets before SetList hands them to the adapter.
     */
    static class intialize {

        static Typeface tf1 ,tf2 ,tf3;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        SettingMainS();
    }

    private void SettingMainS()
    {
        SetInitS();
        SetList();
        SetListener();
    }

    private void SetInitS() {
        lv=(ListView) findViewById(R.id.lv1);
        iv_not=(ImageView)findViewById(R.id.iv_not);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp.getBoolean("full",true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Opens the SerajQuran file at the app database path. SetList closes it again, so every
        // pass through SettingMainS has to reopen it here.
        sqliteDB = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("SerajQuran").getPath(), null);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        intialize.tf1 = Typeface.createFromAsset(getAssets(), "fonts/Pfont2.ttf");
        intialize.tf2 = Typeface.createFromAsset(this.getAssets(), "fonts/font/BYEKAN.TTF");
        intialize.tf3 = Typeface.createFromAsset(getAssets(), "fonts/Pfont4.ttf");
        // The "tran" setting, default translateAlame, names a column. When searchtype is 1,
        // SetList selects that column and also searches it.
        Tran_Type=sp.getString("tran", "translateAlame");
        searchstr =getIntent().getStringExtra("search");
        searchstr=replaceChars(searchstr);
        // A missing extra gives 0, which means a search of the arabianSearch column.
        searchtype = getIntent().getIntExtra("searchtype",0);
    }

    private void SetList()
    {
        // GROUP BY ayehID keeps at most one row per verse. The input is wrapped in % on both
        // sides, so it matches anywhere in the column text.
        switch(searchtype) {
            case 0: {
                cur = sqliteDB.rawQuery("select soreh,ayeh,arabianSearch from qurantext where arabianSearch like ? GROUP BY ayehID", new String[]{"%" + searchstr + "%"});
                break;
            }
            case 1: {
                cur=sqliteDB.rawQuery("select soreh,ayeh," + Tran_Type + " from qurantext where "+ Tran_Type + " like ? GROUP BY ayehID", new String[]{"%" + searchstr + "%"});
                break;
            }

        }

        ArrayList<Search_Model> results = new ArrayList<>();

        size=cur.getCount();
        String [] s=new String[size];

        cur.moveToFirst();


        if(cur.moveToFirst()){
            int i=0;
            // i advances only after a row has been fully read. A row that throws leaves its slot
            // in s free for the next row to overwrite.
            do{
                try {

                    if(searchtype==0){
                        s[i] = cur.getString(cur.getColumnIndex("arabianSearch"));
                    }
                    if(searchtype==1){
                        s[i] = cur.getString(cur.getColumnIndex(Tran_Type));
                    }
                    Search_Model result = new Search_Model(
                            cur.getInt(cur.getColumnIndex("soreh")),
                            cur.getInt(cur.getColumnIndex("ayeh")),
                            s[i]);
                    results.add(result);

                    Log.d("Sora Name: ", ""+result.getsoreh());
                    Log.d("", ""+result.getayeh());
                    Log.d("Text: ", result.gettext());
                    i++;
                }catch(Exception e){
                    e.printStackTrace();
                }

            }while(cur.moveToNext());
        }

        // size is the cursor's row count, so it includes rows that threw above and were left out
        // of results.
        toast = new Heidar_Toast(this,getString(R.string.str1)+" '"+size+"' "+getString(R.string.str2)+"'"+searchstr+"'"+getString(R.string.str3),Toast.LENGTH_SHORT,true);
        toast.show();

        // With no matches, iv_not gets the mored drawable, and the list is still given an adapter
        // over the empty results.
        if(size==0){
            iv_not.setBackgroundResource(R.drawable.mored);
        }

        lv.setAdapter(new SearchAdapter(SearchActivity.this, intialize.tf1,intialize.tf2,intialize.tf3, results, searchtype, searchstr));
        // The rows have already been copied into Search_Model objects, so the database and cursor
        // can be closed once the adapter is set.
        sqliteDB.close();
        cur.close();
    }


    // Open Aya Content in ContentActivity
    private void SetListener()
    {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                TextView t00 =(TextView)view.findViewById(R.id.tv00);
                TextView t20 =(TextView)view.findViewById(R.id.tv20);

                String t1=t00.getText().toString();
                String t2=t20.getText().toString();
                Log.d("t1-size : ", ""+t1.length());
                Log.d("Sura-Number : ", t1);
                Log.d("Aya-Number  : ", t2);

                // The resource name is built from the row's sura number: tv00 text "2" gives
                // "sn2". If no such string exists, getIdentifier returns 0 and getString throws.
                String t=getString(getResources().getIdentifier("sn" + t1, "string", getPackageName()));
                Log.d("Sura-Name   : ", t);
                // ContentActivity gets the sura number, its name and the verse number as strings
                // in id, id1 and id2, with id3 fixed to "s".
                Intent intent = new Intent(getApplicationContext(), ContentActivity.class);
                intent.putExtra("id", t1);
                intent.putExtra("id1", t);
                intent.putExtra("id2", t2);
                intent.putExtra("id3", "s");
                startActivity(intent);


            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds settings, query and list on each resume, so a changed translation or fullscreen
        // setting applies on return. On first launch this follows onCreate, so the search runs
        // twice.
        SettingMainS();
    }

    /**
     * Expects a non-null string. If any of the four single characters or the two-character
     * sequence is present, every occurrence is swapped for its substitute in the order shown. An
     * input with none of them is returned unchanged. For example, a string holding U+0643 comes
     * back with U+06A9 in its place.
     */
    private String replaceChars(String toClean) {
        if(toClean.contains("\u06cc") ||  toClean.contains("\u0643") || toClean.contains("\u0647\u0654") || toClean.contains("\u0649"))
            return  toClean.replace('\u0643', '\u06a9').replace('\u06cc', '\u064a').replace("\u0647\u0654", "\u06c0").replace('\u0649', '\u064a');
        else
            return toClean;
    }
}
