/*
 * onCreate reads the "id" extra and starts getData, which fetches the khatm in a Task on the
 * thread pool. On a response, it fills the title lines, picture and member text. It also collects
 * the taken part numbers into doneJoz and doneHezb, then calls showParts for the mode the radio
 * buttons select. The radio listeners rebuild the grid from those same lists, so before the
 * response arrives they show no part as taken.
 */
package isca.quran.seraj.khatm;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import isca.quran.ParentActivity;
import isca.quran.help.TextViewEx;
import isca.quran.other.Utils;
import isca.quran.seraj.G;
import isca.quran.seraj.R;
import isca.quran.seraj.khatm.adapter.KhatmJozAdapter;
import isca.quran.service.Task;
import isca.quran.service.WebService;
import isca.quran.service.WebServiceResultBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a private khatm: its members with their parts, and a grid of juz or hezb numbers where the
 * parts already taken are marked. The radio buttons switch the grid between juz and hezb.
 */
public class KhatmDetailActivity extends ParentActivity {
    RadioButton hezb, joz;
    RecyclerView list;
    TextViewEx name, name1, members;
    ImageView img;
    /**
     * Part numbers taken by anyone, from "doneJoz"/"doneHezb".
     */
    ArrayList<Integer> doneJoz = new ArrayList<>();
    /**
     * getData is called only from onCreate, and it only appends, so each list is filled once.
     */
    ArrayList<Integer> doneHezb = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khatm_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        joz = (RadioButton) findViewById(R.id.joze);
        hezb = (RadioButton) findViewById(R.id.hezb);
        joz.setTypeface(G.mTypeface);
        hezb.setTypeface(G.mTypeface);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // As in KhatmJozActivity: one column per 50dp of 60% of the screen width.
        final int w = displayMetrics.widthPixels * 3 / 5;
        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, w / Utils.dpToPx(this, 50)));

        img = (ImageView) findViewById(R.id.img);
        name = (TextViewEx) findViewById(R.id.title);
        name1 = (TextViewEx) findViewById(R.id.title1);
        members = (TextViewEx) findViewById(R.id.members);

        // Without an "id" extra, getData is still called, with an empty id.
        String id = "";
        if (getIntent().getExtras() != null) {
            id = getIntent().getExtras().getString("id", "");
        }
        getData(id);

        // Each click on the checked button builds a new adapter from the current taken lists.
        joz.setOnClickListener(v -> {
            if (joz.isChecked()) {
                showParts(true);
            }
        });
        hezb.setOnClickListener(v -> {
            if (hezb.isChecked()) {
                showParts(false);
            }
        });
    }

    /**
     * Fills the grid with 1 to 30 (juz) or 1 to 120 (hezb); the taken ones are drawn as unselectable.
     */
    private void showParts(boolean jozMode) {
        ArrayList<Integer> numbers = new ArrayList<>();
        int count = jozMode ? 30 : 120;
        for (int i = 1; i <= count; i++) {
            numbers.add(i);
        }
        // The taken list is chosen to match the mode and passed along with the numbers.
        list.setAdapter(new KhatmJozAdapter(this, numbers, jozMode ? doneJoz : doneHezb));
    }

    private void getData(String id) {
        new Task(this, true, new WebServiceResultBack() {
            @Override
            public void onResponse(Object o) {
                if (o instanceof JSONArray) {
                    try {
                        JSONObject j = ((JSONArray) o).getJSONObject(0);
                        // getString throws JSONException on a missing key, which skips the rest of
                        // the block. A JSON null reads as "null", which replaceAll below turns
                        // into a space.
                        String des = getString(R.string.share_eijad) + " " + j.getString("username") + "\n" + j.getString("createdOnShamsi");
                        name.setText(Utils.NumberToFa(j.getString("title")));
                        name1.setText(Utils.NumberToFa(des.replaceAll("null", " ")));
                        // A JSON null image reads as "null", which loadImageRound treats as no
                        // picture.
                        if (j.has("image") && j.getString("image") != null) {
                            Utils.loadImageRound(KhatmDetailActivity.this, img, j.getString("image"));
                        }
                        // Each entry is an object whose "partNumber" is a taken part. A missing
                        // array throws and skips everything after it, including the member text.
                        JSONArray done = j.getJSONArray("doneJoz");
                        for (int i = 0; i < done.length(); i++) {
                            doneJoz.add(done.getJSONObject(i).getInt("partNumber"));
                        }
                        done = j.getJSONArray("doneHezb");
                        for (int i = 0; i < done.length(); i++) {
                            doneHezb.add(done.getJSONObject(i).getInt("partNumber"));
                        }
                        // NumberToFa converts every digit in the text to Persian, including digits
                        // inside user names.
                        members.setText(Utils.NumberToFa(membersText(j.getJSONArray("members"))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This call is outside the try, so the grid is built even when parsing stopped
                    // part way. It shows juz unless hezb is checked.
                    showParts(!hezb.isChecked());
                } else if (o instanceof String) {
                    Toast.makeText(KhatmDetailActivity.this, (String) o, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception err) {
                Toast.makeText(KhatmDetailActivity.this, err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Object backgroundWork() {
                return WebService.getInstance(KhatmDetailActivity.this).getPrivateKhatmDetail(id);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One line per member, "name: joz 1 , 2 - hezb 9", from [{username, joz:[n], hezb:[n]}].
     */
    private String membersText(JSONArray array) throws JSONException {
        // An empty member array gives the khatm_no_members text instead of an empty string.
        if (array.length() == 0) {
            return getString(R.string.khatm_no_members);
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            JSONObject m = array.getJSONObject(i);
            String user = m.optString("username", "");
            // A missing name ("" from optString) and a JSON null ("null") both fall back to
            // khatm_no_name.
            if (user.length() < 1 || user.equalsIgnoreCase("null")) {
                user = getString(R.string.khatm_no_name);
            }
            text.append(user).append(":");
            // optJSONArray gives null for a missing or non-array field, and partsText turns that
            // into "". A member with neither list gets only the name and the colon.
            String parts = partsText(m.optJSONArray("joz"));
            if (parts.length() > 0) {
                text.append(" ").append(getString(R.string.joz)).append(" ").append(parts);
            }
            String hezbParts = partsText(m.optJSONArray("hezb"));
            if (hezbParts.length() > 0) {
                // The dash is added only when both juz and hezb parts are present.
                if (parts.length() > 0) {
                    text.append(" -");
                }
                text.append(" ").append(getString(R.string.hezb)).append(" ").append(hezbParts);
            }
            // No newline follows the last member, so the text has no trailing empty line.
            if (i < array.length() - 1) {
                text.append("\n");
            }
        }
        return text.toString();
    }

    private String partsText(JSONArray array) throws JSONException {
        StringBuilder text = new StringBuilder();
        // The null test in the loop condition makes a null array give "".
        for (int i = 0; array != null && i < array.length(); i++) {
            if (i > 0) {
                text.append(" , ");
            }
            // getInt throws JSONException for an entry that is not a number. membersText passes it
            // on to the catch in getData.
            text.append(array.getInt(i));
        }
        return text.toString();
    }
}
