/*
 * Shows the parts the user already holds in one khatm and lets them go on to add more. onCreate
 * reads the "id" extra, and getData fetches the khatm detail, fills the header and the myJoz and
 * myHezb lists, and then shows the joz grid. The two radio buttons swap the grid between these
 * lists by building a new adapter whose boolean marks joz. The join button hands both lists and
 * the private flag to KhatmJoinActivity and finishes this screen, which KhatmJoinActivity reopens
 * on back.
 */
package isca.quran.seraj.khatm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import isca.quran.ParentActivity;
import isca.quran.help.TextViewEx;
import isca.quran.other.Utils;
import isca.quran.seraj.G;
import isca.quran.seraj.R;
import isca.quran.seraj.khatm.adapter.KhatmJozActivityAdapter;
import isca.quran.service.Task;
import isca.quran.service.WebService;
import isca.quran.service.WebServiceResultBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KhatmJozActivity extends ParentActivity {
    KhatmJozActivityAdapter adapter;
    RadioButton hezb, joz;
    TextViewEx join;
    RecyclerView list;
    TextViewEx name, name1;
    ImageView img;
    /**
     * The user's own parts, from "myJoz"/"myHezb".
     */
    ArrayList<Integer>myJoz=new ArrayList<>();
    /**
     * Filled only by getData; the same list objects go to each adapter and, as
     * selectedJoz/selectedHezb, to KhatmJoinActivity.
     */
    ArrayList<Integer>myHezb=new ArrayList<>();
    boolean isJoined=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khatm_joz);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String lang = preferences.getString("lang", "fa");

        joz=(RadioButton)findViewById(R.id.joze);
        hezb=(RadioButton) findViewById(R.id.hezb);
        joz.setTypeface(G.mTypeface);
        hezb.setTypeface(G.mTypeface);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int w = displayMetrics.widthPixels * 3 / 5;

        list = (RecyclerView) findViewById(R.id.list);
        // Columns fit 50dp cells into three fifths of the screen width: at 1080 px and density 3,
        // w is 648 and 648 / 150 gives 4 columns with integer division.
        list.setLayoutManager(new GridLayoutManager(this, w / Utils.dpToPx(KhatmJozActivity.this, 50)));

        img = (ImageView) findViewById(R.id.img);

        name = (TextViewEx) findViewById(R.id.title);
        name1 = (TextViewEx) findViewById(R.id.title1);
        // The name input is hidden because this screen sends no name.
        findViewById(R.id.name).setVisibility(View.GONE);
        join = (TextViewEx) findViewById(R.id.join);
        // The extras must be present here; unlike KhatmJoinActivity, this screen reads the id only
        // from them and never from a link.
        final String id = getIntent().getExtras().getString("id", "");

        getData(id);

        // Each tap on a checked button builds a new adapter over the loaded lists, which are still
        // empty if getData has not returned yet.
        hezb.setOnClickListener(v -> {
            if(hezb.isChecked()) {
                adapter = new KhatmJozActivityAdapter(KhatmJozActivity.this, id, myHezb, false);
                list.setAdapter(adapter);
            }
        });

        joz.setOnClickListener(v -> {
            if(joz.isChecked()) {
                adapter = new KhatmJozActivityAdapter(KhatmJozActivity.this, id, myJoz, true);
                list.setAdapter(adapter);
            }
        });
        join.setText(getString(R.string.add_joz));
        join.setOnClickListener(v -> {
                Intent i=new Intent(KhatmJozActivity.this,KhatmJoinActivity.class);
                i.putExtra("id", id);
                // "from" makes KhatmJoinActivity reopen this screen on back, since finish() below
                // removes it from the stack.
                i.putExtra("from", true);
                i.putExtra("selectedJoz", myJoz);
                i.putExtra("selectedHezb", myHezb);
                // The flag is passed on so the join goes to the private or the public endpoint.
                i.putExtra("private", getIntent().getExtras().getBoolean("private",false));
                startActivity(i);
                finish();

        });


    }

    /**
     * Sends the same detail request as KhatmJoinActivity, but reads the myJoz and myHezb arrays of
     * plain integers instead of the finished parts.
     */
    private void getData(String id) {
        new Task(this, true, new WebServiceResultBack() {
            @Override
            public void onResponse(Object o) {
                if (o instanceof JSONArray) {
                    try {
                        JSONObject j = ((JSONArray) o).getJSONObject(0);
                        String des = getString(R.string.share_eijad) + " " + j.getString("username") + "\n" + j.getString("createdOnShamsi");
                        name.setText(Utils.NumberToFa(j.getString("title")));
                        name1.setText(Utils.NumberToFa(des.replaceAll("null", " ")));
                        // isNull skips a JSON null image, so no load is tried for it.
                        if (j.has("image") && !j.isNull("image")) {
                            Utils.loadImageRound(KhatmJozActivity.this, img, j.getString("image"));
                        }
                        // Values are appended in the order they arrive, with no duplicate check.
                        for (int i = 0; i < j.getJSONArray("myJoz").length(); i++) {
                            myJoz.add(j.getJSONArray("myJoz").getInt(i));
                        }

                        for (int i = 0; i < j.getJSONArray("myHezb").length(); i++) {
                            myHezb.add(j.getJSONArray("myHezb").getInt(i));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Built even after a parse error, and it starts on the joz view.
                    adapter = new KhatmJozActivityAdapter(KhatmJozActivity.this, id, myJoz,true);
                    list.setAdapter(adapter);
                } else if (o instanceof String) {
                    Toast.makeText(KhatmJozActivity.this, (String) o, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception err) {
                Toast.makeText(KhatmJozActivity.this, err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Object backgroundWork() {
                return WebService.getInstance(KhatmJozActivity.this).getPrivateKhatmDetail(id);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



}
