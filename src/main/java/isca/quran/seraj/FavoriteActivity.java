/*
 * Shows the folders stored in FavDataBase in a three-column grid, or, when the launching intent's
 * C_Type extra is "2", one verse drawn at random from the qurantext table. Before either view is
 * built, display settings read from default preferences are copied into the static fields of
 * intialize, and the adapters read them from there. Tapping a folder swaps the grid adapter to
 * that folder's entries and sets folderSelect, which onBackPressed uses to return to the folder
 * list. Tapping an entry opens ContentActivity at that verse. The database opened at start stays
 * open until onDestroy closes it.
 */
package isca.quran.seraj;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import isca.quran.ParentActivity;
import isca.quran.adapter.FavListAdapter;
import isca.quran.adapter.FavoriteAdapter;
import isca.quran.adapter.FolderSelected;
import isca.quran.help.Heidar_Toast;
import isca.quran.help.Help_Collection;
import isca.quran.model.Favorite_Model;
import isca.quran.other.FavDataBase;

import java.util.ArrayList;

public class FavoriteActivity extends ParentActivity {

    public Heidar_Toast toast;
    /**
     * size and rand are used only by SetRand. C_Type is parsed from the launching intent in
     * SetValues and chooses between the random verse and the folder grid.
     */
    int size, rand, C_Type;
    /**
     * Name of the qurantext column holding the chosen translation. It defaults to translateAlame
     * and is joined into the SQL text in SetRand.
     */
    String Tran_Type;
    /**
     * True while the grid shows the entries of one folder rather than the folder list. The folder
     * tap listener sets it, and onBackPressed clears it.
     */
    boolean folderSelect = false;
    /**
     * Shared by SetRand and itemClick, each of which closes it after reading one row.
     */
    Cursor cur;
    SharedPreferences sp;
    /**
     * Opened in SetInitiF and closed in onDestroy.
     */
    SQLiteDatabase sqliteDB;
    Favorite_Model FModel;
    ArrayList<Favorite_Model> FavoriteModelList;

    RecyclerView lv;
    ImageView iv_not;
    /**
     * Created only in SetView, so it stays null in the random-verse mode.
     */
    FavDataBase favDataBase;


    /**
     * Order matters: SetInitiF sets lv and sp, which SetValues and SetView then use. Type 2 (the
     * estekhareh) shows one verse drawn at random in place of the folder grid.
     */
    private void SetMain() {
        SetInitiF();
        SetValues();
        if (C_Type == 2) {
            SetRand();
        } else {
            SetView();
        }
    }

    private void SetRand() {
        Help_Collection HC = new Help_Collection(this);
        // ayehIDs run from 1 to size, and rand draws strictly between its bounds.
        size = (int) DatabaseUtils.queryNumEntries(sqliteDB, "qurantext");
        rand = HC.rand(0, size + 1);
        // The translation column comes from preferences and is joined into the SQL, so it has to
        // name a real column. The verse id is bound as a parameter.
        cur = sqliteDB.rawQuery("SELECT soreh, ayeh, fav, content, " + Tran_Type + " from qurantext where ayehID=?", new String[]{rand + ""});
        cur.moveToFirst();
        // Values are read by position in SELECT order: soreh, ayeh, fav, content, then the
        // translation. The sura number is also passed to HC.sura.
        FModel = new Favorite_Model(cur.getInt(0), HC.sura(cur.getInt(0)), cur.getInt(1), cur.getInt(2), rand, cur.getString(3), cur.getString(4));
        cur.close();
        FavoriteModelList = new ArrayList<>();
        FavoriteModelList.add(FModel);
        ListView lv2 = (ListView) findViewById(R.id.lv2);
        // FavoriteAdapter takes the style values that SetValues stored in intialize, which is why
        // SetMain runs SetValues before this.
        lv2.setAdapter(new FavoriteAdapter(this, intialize.gpft, intialize.gpfc, intialize.gpfs, intialize.gpfh, intialize.gaft,
                intialize.gafc, intialize.gafs, intialize.gafh, intialize.gtf1, intialize.gtf2, FavoriteModelList));
        // The single-verse ListView takes the grid's place; the grid stays in the layout but is
        // hidden.
        lv2.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);
    }

    private void SetView() {
        favDataBase = new FavDataBase(FavoriteActivity.this);
        // At the top level the grid lists folders. The tapped position is passed to
        // getAllFolderFav, and that folder's entries are loaded into the same RecyclerView.
        lv.setAdapter(new FavListAdapter(this, favDataBase.getAllFolder(), new FolderSelected() {
            @Override
            public void onFolderSelectedListener(int position) {
                folderSelect = true;
                //when click on folder show folder inside
                lv.setAdapter(new FavListAdapter(FavoriteActivity.this, favDataBase.getAllFolderFav(position), new FolderSelected() {
                    @Override
                    public void onFolderSelectedListener(int position) {
                        // Inside a folder, the adapter position goes to itemClick, which looks the
                        // entry up again through favDataBase.getItem.
                        itemClick( position);
                    }
                }));
            }
        }));
    }

    private void SetInitiF() {
        lv = (RecyclerView) findViewById(R.id.lv1);

        GridLayoutManager lLayout = new GridLayoutManager(this, 3);
        lv.setLayoutManager(lLayout);

        iv_not = (ImageView) findViewById(R.id.iv_not);

        // Opens the SerajQuran file from the app's database directory, creating an empty database
        // if none exists.
        sqliteDB = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("SerajQuran").getPath(), null);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
    }

    private void SetValues() {
        // Fullscreen is the default when the "full" preference has never been saved.
        if (sp.getBoolean("full", true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Keys starting with p and a hold two sets of typeface, colour, size and line height.
        // Defaults apply when a key is unset: size 16 for the p set and 24 for the a set.
        intialize.gpft = Typeface.createFromAsset(getAssets(), "fonts/" + sp.getString("pft", "Pfont6.ttf"));
        intialize.gpfc = sp.getString("pfc", "#c06002");
        intialize.gpfs = sp.getInt("pfs", 16);
        intialize.gpfh = sp.getFloat("pfh", 1);
        intialize.gaft = Typeface.createFromAsset(getAssets(), "fonts/" + sp.getString("aft", "Afont7.ttf"));
        intialize.gafc = sp.getString("afc", "#0000CD");
        intialize.gafs = sp.getInt("afs", 24);
        intialize.gafh = sp.getFloat("afh", 1.5f);
        intialize.Header_tf = Typeface.createFromAsset(getAssets(), "fonts/Afont7.ttf");
        intialize.gtf1 = Typeface.createFromAsset(getAssets(), "fonts/Afont7.ttf");
        intialize.gtf2 = Typeface.createFromAsset(getAssets(), "fonts/font/BYEKAN.TTF");

        // The C_Type extra must be a numeric string. If it is missing or not a number, parseInt
        // throws and onCreate fails.
        C_Type = Integer.parseInt(getIntent().getStringExtra("C_Type"));
        Tran_Type = sp.getString("tran", "translateAlame");
    }

    /**
     * Static holder read by the adapters. Its values outlive any one instance until SetValues
     * overwrites them on the next create.
     */
    static class intialize {
        static Typeface gaft, gpft, Header_tf, gtf1, gtf2;
        static int gpfs, gafs;
        static float gpfh, gafh;
        static String gpfc, gafc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SetMain();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in SetInitiF before the activity is torn down.
        sqliteDB.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (folderSelect) {
            // inside a folder: go back to the folder list instead of leaving
            folderSelect = false;
            // Rebuilds the same folder-list adapter and listeners as SetView, so a second Back
            // leaves the activity.
            lv.setAdapter(new FavListAdapter(this, favDataBase.getAllFolder(), new FolderSelected() {
                @Override
                public void onFolderSelectedListener(int position) {
                    folderSelect = true;
                    //when click on folder show folder inside
                    lv.setAdapter(new FavListAdapter(FavoriteActivity.this, favDataBase.getAllFolderFav(position), new FolderSelected() {
                        @Override
                        public void onFolderSelectedListener(int position) {
                            itemClick( position);
                        }
                    }));
                }
            }));
        } else {
            super.onBackPressed();
        }
    }

    private void itemClick(final int position) {
        // The grid position is turned into a verse id through favDataBase, and qurantext then
        // supplies that verse's sura and verse numbers.
        String id = favDataBase.getItem(position).getAyehID() + "";

        cur = sqliteDB.rawQuery("SELECT soreh,ayeh from qurantext where ayehID=" + id, null);
        if (cur.moveToFirst()) {
            String surh = cur.getString(0);
            // The sura name comes from a string resource named sn plus the sura number, for
            // example sn2 for sura 2.
            String txt1 = getString(getResources().getIdentifier("sn" + surh, "string", getPackageName()));
            Intent nu = new Intent(this, ContentActivity.class);
            nu.putExtra("id", surh);
            nu.putExtra("id1", txt1);
            nu.putExtra("id2", cur.getString(1));
            nu.putExtra("id3", "f");
            // ContentActivity receives the sura number as id, its name as id1, the verse number as
            // id2 and the marker "f" as id3.
            startActivity(nu);
        }
        // The cursor is closed whether or not a row was found.
        cur.close();
    }
}
