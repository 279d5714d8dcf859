/*
 * Shows a list built from the rows of the sorah table and lets the user narrow it through a search
 * box. onCreate picks the shared typeface, wires the drawer and top buttons, then calls
 * SettingMainL, which runs four setup steps in a fixed order: SetInitL binds views and typefaces,
 * SettingList reads the database into a ListAdapter, SettingFilter connects the search box to that
 * adapter's filter, and SettingListener connects three text views to dialogs. onResume runs the
 * same setup again and recreates the activity when the static reLoad flag is set. The drawer menu
 * and the menu and back keys lead to other screens.
 */
package isca.quran.seraj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import isca.quran.ParentActivity;
import isca.quran.aboutus.AboutUsActivity;
import isca.quran.adapter.ListAdapter;
import isca.quran.help.Dialog_Help;
import isca.quran.help.HelpActivity;
import isca.quran.help.Help_Collection;
import isca.quran.model.List_Model;
import isca.quran.setting.SettingActivity;

import java.util.ArrayList;

public class ListActivity extends ParentActivity implements AdapterView.OnItemSelectedListener {
    SeekBar sb;
    TextView tv;
    ListView lv;
    ListAdapter LA;
    SQLiteDatabase sqliteDB;
    Cursor cur;
    Context context;
    TextView tt1, tt2, tt3, tt4, tt5, tt6, tt7, tv11, tv22, tv33;
    ArrayList<List_Model> modelList1;
    List_Model model1;
    Dialog_Help DH;
    /**
     * Public and static, so it can be set without a reference to this activity; onResume clears it
     * before calling recreate, so the new instance does not recreate again.
     */
    public static boolean reLoad = false;
    Typeface tf1, tf2, tf3, tf4;
    EditText et;
    EditText myFilter;
    int num, size;
    ImageView searchImage, topImage;
    private DrawerLayout drawer;

    boolean doubleBackToExitPressedOnce = false;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // activity set orientation portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // drawer must be assigned before navigationSelector runs, because the item handlers
        // installed there close it.
        drawer = findViewById(R.id.drawer_main);
        // The handlers installed here read context only when an item is tapped, and by then
        // onCreate has assigned it below.
        navigationSelector();
        String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "fa");

        // The language defaults to "fa"; "en" or "tr" in any letter case selects palai, and any
        // other value selects BYEKAN. The result goes into G.mTypeface, which SetInitL applies to
        // tt1 through tt7.
        if (lang.equalsIgnoreCase("en") || lang.equalsIgnoreCase("tr"))
            G.mTypeface = Typeface.createFromAsset(getAssets(), "fonts/font/palai.ttf");
        else
            G.mTypeface = Typeface.createFromAsset(getAssets(), "fonts/font/BYEKAN.TTF");

        context = this;
        DH = new Dialog_Help(this);

        ImageView navIcon = (ImageView) findViewById(R.id.nav_icon);
        navIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens from the right edge, the same side that navigationSelector closes.
                drawer.openDrawer(Gravity.RIGHT);
            }
        });

        findViewById(R.id.list_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ListActivity.this, SettingActivity.class));
            }
        });

        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Help_Collection(context).LastRead();
            }
        });


        // A missing List_Help preference counts as "T", so HelpDialog("4") is called on each
        // creation until the preference holds another value.
        if (PreferenceManager.getDefaultSharedPreferences(context).getString("List_Help", "T").equals("T"))
            DH.HelpDialog("4");
        // onResume follows onCreate and calls SettingMainL again, so each resume rereads the list
        // from the database.
        SettingMainL();

    }

    // -------------Setting -----------
    private void SettingMainL() {
        // The order matters: SettingList hands tf2 and tf4 from SetInitL to the adapter, the
        // watcher added by SettingFilter calls LA, which SettingList creates, and SettingListener
        // attaches to tv11, tv22 and tv33, which SetInitL looks up.
        SetInitL();
        SettingList();
        SettingFilter();
        SettingListener();
    }

    private void SetInitL() {
        PreferenceManager.getDefaultSharedPreferences(this);
        // Fullscreen is set here without reading the "full" preference.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "fa");
        tf1 = Typeface.createFromAsset(getAssets(), "fonts/font/AdobeArabic.TTF");
        // tf2 follows the same language rule as G.mTypeface, but uses fonts/en.ttf for "en" and
        // "tr".
        if (lang.equalsIgnoreCase("en") || lang.equalsIgnoreCase("tr"))
            tf2 = Typeface.createFromAsset(getAssets(), "fonts/en.ttf");
        else
            tf2 = Typeface.createFromAsset(getAssets(), "fonts/font/BYEKAN.TTF");
        tf3 = Typeface.createFromAsset(getAssets(), "fonts/font/BNAZANIN.TTF");
        tf4 = Typeface.createFromAsset(getAssets(), "fonts/font/BSML.ttf");

        tv11 = (TextView) findViewById(R.id.obot1);
        tv22 = (TextView) findViewById(R.id.obot2);
        tv33 = (TextView) findViewById(R.id.obot3);

        tv11.setTypeface(tf2);
        tv22.setTypeface(tf2);
        tv33.setTypeface(tf2);

        tt1 = (TextView) findViewById(R.id.tt1);
        tt2 = (TextView) findViewById(R.id.tt2);
        tt3 = (TextView) findViewById(R.id.tt3);
        tt4 = (TextView) findViewById(R.id.tt4);
        tt5 = (TextView) findViewById(R.id.tt5);
        tt6 = (TextView) findViewById(R.id.tt6);
        tt7 = (TextView) findViewById(R.id.tt7);

        tt1.setTypeface(G.mTypeface);
        tt2.setTypeface(G.mTypeface);
        tt3.setTypeface(G.mTypeface);
        tt4.setTypeface(G.mTypeface);
        tt5.setTypeface(G.mTypeface);
        tt6.setTypeface(G.mTypeface);
        tt7.setTypeface(G.mTypeface);

        searchImage = (ImageView) findViewById(R.id.imageView);
        topImage = (ImageView) findViewById(R.id.image_top);

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top image's visibility is the only record of the mode: visible means the
                // search box is closed, so a tap opens it, and otherwise a tap closes it.
                if (topImage.getVisibility() == View.VISIBLE) {
                    myFilter.setVisibility(View.VISIBLE);
                    topImage.setVisibility(View.GONE);
                    searchImage.setImageResource(R.drawable.close_search);

                    // Focus comes first because the soft keyboard attaches to the focused view;
                    // SHOW_IMPLICIT is a request the system may decline.
                    myFilter.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(myFilter, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden through the filter's window token while the filter is
                    // still visible. The typed text is not cleared, so the adapter keeps its last
                    // filter after the box closes.
                    imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
                    myFilter.setVisibility(View.GONE);
                    topImage.setVisibility(View.VISIBLE);
                    searchImage.setImageResource(R.drawable.search);
                }
            }
        });
    }

    private void SettingList() {
        try {
            // openOrCreateDatabase makes an empty file when SerajQuran is absent; the query then
            // fails with an SQLiteException, a subclass of SQLException, which the catch below
            // logs.
            sqliteDB = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("SerajQuran").getPath(), null);
            String querry = "SELECT sorehID,place,persianName,ayatCount,nozol";
            querry += " FROM sorah";
            cur = sqliteDB.rawQuery(querry, null);
            if (cur != null)
                cur.moveToFirst();
            modelList1 = new ArrayList<List_Model>();
            // moveToFirst returns false for an empty result, leaving modelList1 empty and the list
            // with no rows.
            if (cur.moveToFirst()) {
                do {
                    // The per-row try logs and skips a row whose columns fail to read, and the
                    // loop still adds the following rows.
                    try {
                        // Each column is located by name, so the order of the SELECT list does not
                        // matter. The values are copied into List_Model as id, place, name, count
                        // and nozol.
                        model1 = new List_Model(cur.getInt(cur.getColumnIndex("sorehID")), cur.getString(cur.getColumnIndex("place")), cur.getString(cur.getColumnIndex("persianName")), cur.getInt(cur.getColumnIndex("ayatCount")), cur.getInt(cur.getColumnIndex("nozol")));
                        modelList1.add(model1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } while (cur.moveToNext());
            }
            LA = new ListAdapter(this, modelList1, tf2, tf4);
            lv = findViewById(R.id.listView1);
            lv.setAdapter(LA);
            // Closing is safe at this point because every row has been copied into modelList1, and
            // the adapter receives only that list.
            sqliteDB.close();
            cur.close();
            LA.notifyDataSetChanged();

        } catch (SQLException he) {
            he.printStackTrace();
        }
    }

    private void SettingFilter() {
        myFilter = (EditText) findViewById(R.id.myFilter);
        myFilter.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                // Each change filters on the whole current text after replaceChars, not just the
                // edited part. Filter.filter works asynchronously and publishes its result to the
                // list when done.
                LA.getFilter().filter(replaceChars(s.toString()));
            }
        });
    }

    private void SettingListener() {
        // Each of the three views passes its own string resource, a number and a code from 1 to 3
        // to the same DH method.
        tv22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DH.SafheJozHezb_Dialog(getString(R.string.joz), 30, 1);
            }
        });

        tv11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DH.SafheJozHezb_Dialog(getString(R.string.safhe), 604, 2);
            }
        });

        tv33.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DH.SafheJozHezb_Dialog(getString(R.string.hezb), 120, 3);
            }
        });
    }

    private String replaceChars(String text) {
        String edit = text;
        // The guard only skips work, since each replace is a no-op when its character is absent.
        // For example, "کتاب" becomes "كتاب". "هٔ" is two chars, heh plus a combining hamza, so it
        // needs the String overload of replace to become the single "ۀ".
        if (edit.contains("ی") || edit.contains("ک") || edit.contains("هٔ") || edit.contains("ى")) {
            edit = edit.replace('ک', 'ك');
            edit = edit.replace('ی', 'ي');
            edit = edit.replace("هٔ", "ۀ");
            edit = edit.replace('ى', 'ي');
        }
        return edit;
    }

    // --------- End of Setting-----------//
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        SettingMainL();
        // recreate runs onResume again on the new instance, so clearing reLoad first is what stops
        // a loop.
        if (reLoad) {
            reLoad = false;
            recreate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key. Keys other than menu and back return false, so they
        // stay unhandled here.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            DH.MenuOption();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does not return to whatever screen lies below. It calls G.stopPlay, opens
            // AfterSplashActivity and finishes this activity, and returning true keeps the default
            // back handling from also running.
            G.stopPlay();
            startActivity(new Intent(this, AfterSplashActivity.class));
            finish();
            return true;
        }
        return false;
    }

    public void navigationSelector() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent intent;
                // Every item closes the drawer first. All items except the third then apply the
                // rotate3d transition; the third only opens DH.SearchDialog. An unknown id does
                // nothing.
                switch (item.getItemId()) {
                    case R.id.first_item:
                        drawer.closeDrawer(Gravity.RIGHT);
                        new Help_Collection(context).LastRead();
                        ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
                        break;
                    case R.id.second_item:
                        drawer.closeDrawer(Gravity.RIGHT);
                        context.startActivity(new Intent(context, SettingActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
                        break;
                    case R.id.third_item:
                        drawer.closeDrawer(Gravity.RIGHT);
                        DH.SearchDialog();
                        break;
                    case R.id.forth_item:
                        drawer.closeDrawer(Gravity.RIGHT);
                        intent = new Intent(context, FavoriteActivity.class);
                        intent.putExtra("C_Type", "1");
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
                        break;
                    case R.id.fifth_item:
                        drawer.closeDrawer(Gravity.RIGHT);
                        context.startActivity(new Intent(context, HelpActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
                        break;
                    case R.id.sixth_item:
                        drawer.closeDrawer(Gravity.RIGHT);
                        intent = new Intent(context, AboutUsActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
                        break;
                }
                // Returning false tells NavigationView not to mark the tapped item as selected.
                return false;
            }
        });
    }
}
