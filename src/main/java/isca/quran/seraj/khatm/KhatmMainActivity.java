/*
 * Opens the khatm section: six menu views, three of which navigate, and a statistics line loaded
 * from the server. Each view gets the app typeface and a click listener that switches on its index
 * in btns, so the order of the add calls decides which view opens what. getData fills the second
 * view with the counts of created khatms and active users once the background request returns.
 */
package isca.quran.seraj.khatm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import isca.quran.ParentActivity;
import isca.quran.other.Utils;
import isca.quran.seraj.AfterSplashActivity;
import isca.quran.seraj.G;
import isca.quran.seraj.R;
import isca.quran.service.Task;
import isca.quran.service.WebService;
import isca.quran.service.WebServiceResultBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class KhatmMainActivity extends ParentActivity {
    /**
     * Order matters: index 1 shows the counts, indexes 2, 4 and 5 navigate, and 0 and 3 do nothing
     * on click; every view is cast to TextView.
     */
    ArrayList<View> btns = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khatm_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String lang = preferences.getString("lang", "fa");
        btns.add(findViewById(R.id.menu1));
        btns.add(findViewById(R.id.menu2));
        btns.add(findViewById(R.id.menu3));
        btns.add(findViewById(R.id.menu4));
        btns.add(findViewById(R.id.menu5));
        btns.add(findViewById(R.id.menu6));

        for (int i = 0; i < btns.size(); i++) {
            ((TextView)btns.get(i)).setTypeface(G.mTypeface);
            // A final copy of the loop index for the lambda, since i itself changes.
            final int finalI = i;
            btns.get(i).setOnClickListener(v -> {
                switch (finalI) {
                    // Opens the same list screen as index 4, but with private set to false, so it
                    // loads public khatms and shows another title.
                    case 2:
                        Intent i4 = new Intent(KhatmMainActivity.this, MyPrivateKhatmActivity.class);
                        i4.putExtra("private" , false);
                        startActivity(i4);
                        break;
                    // No extra is added, so the list screen keeps its default of private khatms.
                    case 4:
                        Intent i3 = new Intent(KhatmMainActivity.this, MyPrivateKhatmActivity.class);
                        startActivity(i3);
                        break;
                    case 5:

                        Intent i2 = new Intent(KhatmMainActivity.this, CreateKhatmMainActivity.class);
                        startActivity(i2);
                        break;

                }
            });

        }
        getData();
    }

    public void getData() {
        new Task(this, true, new WebServiceResultBack() {
            @Override
            public void onResponse(Object o) {
                if (o instanceof JSONArray) {
                    try {
                        // Reads totalCreated and activeUsers from the first object; each count and
                        // its label go through Utils.NumberToFa and are joined by a line break.
                        int count = ((JSONArray) o).getJSONObject(0).getInt("totalCreated");
                        (( TextView)btns.get(1)).setText(Utils.NumberToFa(count + " " + getString(R.string.crete_count)) + "\n" + Utils.NumberToFa(((JSONArray) o).getJSONObject(0).getInt("activeUsers") + " " + getString(R.string.user_count)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (o instanceof String) {
                    Toast.makeText(KhatmMainActivity.this, (String) o, Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onError(Exception err) {
                Toast.makeText(KhatmMainActivity.this, err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Object backgroundWork() {
                // Runs off the main thread.
                return WebService.getInstance(KhatmMainActivity.this).getFirstPageDeatil();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        // Back always ends on AfterSplashActivity, not on whatever screen was below this one.
        super.onBackPressed();
        Intent mainIntent = new Intent(this, AfterSplashActivity.class);
        startActivity(mainIntent);
        finish();
    }


}
