/*
 * Lets the user join a shared khatm by picking joz and hezb parts that others have not finished
 * yet. onCreate takes the khatm id from the intent extras, or from the last segment of a link's
 * data string. getData then loads the title, creator and finished parts, and builds the 30-row
 * picker adapter. The join button checks the name and the picker's selection and asks for
 * confirmation. join then sends the parts passed in by the previous screen plus the newly picked
 * ones. A refused join merges the server's updated finished parts into the same lists and rebuilds
 * the picker, and onBackPressed decides which screen to return to.
 */
package isca.quran.seraj.khatm;

import android.app.Activity;
import android.app.ActivityManager;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import isca.quran.ParentActivity;
import isca.quran.PrefManager;
import isca.quran.help.DialogClass;
import isca.quran.help.TextViewEx;
import isca.quran.other.Utils;
import isca.quran.seraj.AfterSplashActivity;
import isca.quran.seraj.G;
import isca.quran.seraj.R;
import isca.quran.seraj.khatm.adapter.KhatmJozAdapter2;
import isca.quran.service.ResultModel;
import isca.quran.service.Task;
import isca.quran.service.WebService;
import isca.quran.service.WebServiceResultBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KhatmJoinActivity extends ParentActivity {
    KhatmJozAdapter2 adapter;
    TextViewEx join;
    RecyclerView list;
    EditText userName;
    TextViewEx name, name1;
    ImageView img;
    /**
     * Part numbers already finished by others, read from "doneJoz"/"doneHezb" by getData and after
     * a refused join, and handed to the adapter; the contains checks keep each number once.
     */
    ArrayList<Integer>noSelectedJoz=new ArrayList<>();
    ArrayList<Integer>noSelectedHezb=new ArrayList<>();
    /**
     * Parts the user already holds, passed in as extras by the screen that opened this one; they
     * go first in every join request, before the newly picked parts, and stay empty when no such
     * extra is present.
     */
    ArrayList<Integer>selectedJoz1=new ArrayList<>();
    ArrayList<Integer>selectedHezb1=new ArrayList<>();
    /**
     * Chooses joinPrivateKhatm or joinKhatm in join; stays true unless the intent carries a
     * "private" extra.
     */
    boolean isPrivate=true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khatm_join2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String lang = preferences.getString("lang", "fa");

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("selectedJoz")) {
                selectedJoz1 = getIntent().getExtras().getIntegerArrayList("selectedJoz");
            }

            if (getIntent().getExtras().containsKey("selectedHezb")) {
                selectedHezb1 = getIntent().getExtras().getIntegerArrayList("selectedHezb");
            }
        }
        userName = (EditText) findViewById(R.id.name);
        userName.setTypeface(G.mTypeface);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int w = displayMetrics.widthPixels * 3 / 5;

        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, 1));

        img = (ImageView) findViewById(R.id.img);

        name = (TextViewEx) findViewById(R.id.title);
        name1 = (TextViewEx) findViewById(R.id.title1);
        join = (TextViewEx) findViewById(R.id.join);

        PrefManager pref = PrefManager.getInstance(this);
        userName.setText(pref.getUserName());
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("private")) {
            isPrivate = getIntent().getExtras().getBoolean("private", false);
        }
        // The id starts as the "id" extra, or empty when the intent has no extras.
        String id = "";
        if (getIntent() != null && getIntent().getExtras() != null) {
            id = getIntent().getExtras().getString("id", "");
        }
        // A link's data string overrides the extra: everything after the last slash becomes the
        // id, so a path ending in /42 yields "42" and one ending in a slash yields an empty id.
        String path = getIntent().getDataString();
        if (path != null && path.length() > 1) {
            int last = path.lastIndexOf("/");
            id = path.substring(last + 1);
        }
        getData(id);

        // A final copy is needed because id is reassigned above and the lambda cannot capture it.
        final String finalId = id;
        join.setOnClickListener(v -> {
            final String name = userName.getText().toString();
            // A name of only spaces counts as empty, but the untrimmed text is what gets sent.
            if (name.trim().length() > 0) {

                // adapter is null until getData has received a JSONArray; nothing is chosen then.
                if (adapter == null || adapter.selectedJoz.size() <= 0 && adapter.selectedHezb.size() <= 0) {
                    Toast.makeText(KhatmJoinActivity.this, getString(R.string.select_one), Toast.LENGTH_SHORT).show();
                } else {


                    // The dialog lists only the newly picked parts; its callback runs only when
                    // the user confirms.
                    DialogClass.showConfirmJoinDialog(KhatmJoinActivity.this, adapter.selectedJoz, adapter.selectedHezb, view -> {
                        // New lists are built on each confirmation, old parts first and then the
                        // new picks, so neither the extras' lists nor the adapter's lists are
                        // changed.
                        ArrayList<Integer> j = new ArrayList<>();
                        ArrayList<Integer> h = new ArrayList<>();
                        j.addAll(selectedJoz1);
                        h.addAll(selectedHezb1);
                        j.addAll(adapter.selectedJoz);
                        h.addAll(adapter.selectedHezb);
                        join(finalId, j, h, name);
                    });
                }
            } else {
                Toast.makeText(KhatmJoinActivity.this, getString(R.string.show_name_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Loads the khatm detail on a pool thread through Task and fills the header and the
     * finished-part lists before creating the adapter; until this response arrives, adapter is
     * null and the join button only shows a toast.
     */
    private void getData(String id) {
        new Task(this, true, new WebServiceResultBack() {
            @Override
            public void onResponse(Object o) {
                if (o instanceof JSONArray) {
                    try {
                        // Only the first object of the returned array is read.
                        JSONObject j = ((JSONArray) o).getJSONObject(0);
                        // The creator line is the label, the username, and then the creation date
                        // on its own line; replaceAll at 141 blanks every "null" substring, so a
                        // username that comes back as the text null shows as a space.
                        String des = getString(R.string.share_eijad) + " " + j.getString("username") + "\n" + j.getString("createdOnShamsi");
                        name.setText(Utils.NumberToFa(j.getString("title")));
                        name1.setText(Utils.NumberToFa(des.replaceAll("null", " ")));
                        if (j.has("image") && j.getString("image") != null) {
                            Utils.loadImageRound(KhatmJoinActivity.this, img, j.getString("image"));
                        }
                        // Each entry adds its partNumber once, even when the response repeats it.
                        for (int i = 0; i < j.getJSONArray("doneJoz").length(); i++) {
                            JSONObject part = j.getJSONArray("doneJoz").getJSONObject(i);
                            if (!noSelectedJoz.contains(part.getInt("partNumber"))) {
                                noSelectedJoz.add(part.getInt("partNumber"));
                            }
                        }

                        for (int i = 0; i < j.getJSONArray("doneHezb").length(); i++) {
                            JSONObject part = j.getJSONArray("doneHezb").getJSONObject(i);
                            if (!noSelectedHezb.contains(part.getInt("partNumber"))) {
                                noSelectedHezb.add(part.getInt("partNumber"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This also runs after a JSONException, so the picker still appears with
                    // whatever parts were read before the failure; it always has rows 1 to 30, one
                    // per joz.
                    ArrayList<Integer> list2 = new ArrayList<>();
                    for (int i = 1; i <= 30; i++) {
                        list2.add(i);
                    }

                    adapter = new KhatmJozAdapter2(KhatmJoinActivity.this, list2, noSelectedJoz, noSelectedHezb);
                    list.setAdapter(adapter);
                } else if (o instanceof String) {
                    // A String result is shown as it is; a result of any other type is ignored.
                    Toast.makeText(KhatmJoinActivity.this, (String) o, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception err) {
                Toast.makeText(KhatmJoinActivity.this, err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Object backgroundWork() {
                // Runs off the main thread and uses the same detail call for private and public
                // khatms.
                return WebService.getInstance(KhatmJoinActivity.this).getPrivateKhatmDetail(id);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the combined part lists and the name; a success opens the thanks dialog, and a refusal
     * refreshes the picker with the server's current finished parts.
     */
    public void join(String id, ArrayList<Integer> joz, ArrayList<Integer> hezb, String userName) {
        new Task(this, true, new WebServiceResultBack() {
            @Override
            public void onResponse(Object o) {
                if (o instanceof ResultModel) {
                    ResultModel result = (ResultModel) o;
                    if (result.isStatus()) {
                        // The fallback text stays when the response has no readable
                        // thanksSentence.
                        String qerat = getString(R.string.tanks);
                        try {
                            qerat = ((JSONArray) result.getData()).getJSONObject(0).getString("thanksSentence");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogClass.showQeratDialog(KhatmJoinActivity.this, id, qerat);
                    } else {
                        try {
                            // A refusal carries the current khatm detail, so parts that others
                            // took in the meantime are added to the excluded lists.
                            JSONObject j = ((JSONArray) result.getData()).getJSONObject(0);
                            for (int i = 0; i < j.getJSONArray("doneJoz").length(); i++) {
                                JSONObject part = j.getJSONArray("doneJoz").getJSONObject(i);
                                if (!noSelectedJoz.contains(part.getInt("partNumber"))) {
                                    noSelectedJoz.add(part.getInt("partNumber"));
                                }
                            }

                            for (int i = 0; i < j.getJSONArray("doneHezb").length(); i++) {
                                JSONObject part = j.getJSONArray("doneHezb").getJSONObject(i);
                                if (!noSelectedHezb.contains(part.getInt("partNumber"))) {
                                    noSelectedHezb.add(part.getInt("partNumber"));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ArrayList<Integer> list2 = new ArrayList<>();
                        for (int i = 1; i <= 30; i++) {
                            list2.add(i);
                        }

                        // A new adapter replaces the one whose selection was sent, so the user
                        // picks again from the updated rows before the server's message is shown.
                        adapter = new KhatmJozAdapter2(KhatmJoinActivity.this, list2, noSelectedJoz, noSelectedHezb);
                        list.setAdapter(adapter);
                        Toast.makeText(KhatmJoinActivity.this, result.getMessage() , Toast.LENGTH_SHORT).show();

                    }
                }

            }

            @Override
            public void onError(Exception err) {
                Toast.makeText(KhatmJoinActivity.this, err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Object backgroundWork() {
                // isPrivate picks the endpoint; both calls take the same arguments.
                if (isPrivate) {
                    return WebService.getInstance(KhatmJoinActivity.this).joinPrivateKhatm(joz, hezb, id, userName);
                }
                return WebService.getInstance(KhatmJoinActivity.this).joinKhatm(joz, hezb, id, userName);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);

        // When this is the only activity in its task, for example when opened straight from a
        // link, the app's start screen is launched so back does not leave the app.
        if (taskInfo != null && taskInfo.get(0).numActivities == 1 &&
                taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) // Only one activity in the task
        {
            Intent mainIntent = new Intent(this, AfterSplashActivity.class);
            startActivity(mainIntent);
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("from", false)) {
            Intent i = new Intent(this, KhatmJozActivity.class);
            i.putExtra("id", getIntent().getExtras().getString("id", ""));
            i.putExtra("private", getIntent().getExtras().getBoolean("private", false));

            startActivity(i);
        }

        // Runs in every case, so this activity closes after any screen started above.
        super.onBackPressed();
    }


}
