/*
 * Lists khatms in one RecyclerView: the user's private ones, fetched by page, or public ones when
 * the "private" extra is false. getData picks the endpoint on a pool thread, parses the returned
 * JSON array into MyPrivateKhatmItem objects with Gson, and replaces the adapter. onResume reloads
 * the list, so returning from another screen shows fresh data.
 */
package isca.quran.seraj.khatm;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import isca.quran.ParentActivity;
import isca.quran.help.TextViewEx;
import isca.quran.seraj.R;
import isca.quran.seraj.khatm.adapter.MyPrivateKhatmAdapter;
import isca.quran.seraj.khatm.model.MyPrivateKhatmItem;
import isca.quran.service.Task;
import isca.quran.service.WebService;
import isca.quran.service.WebServiceResultBack;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class MyPrivateKhatmActivity extends ParentActivity {
    RecyclerView list;
    /**
     * The page sent with the private request; it goes up by one after each successful load and is
     * reset to 0 by onResume.
     */
    int pageNumber=1;
    /**
     * Defaults to true; only an explicit "private" extra changes it, and the adapter receives it
     * too.
     */
    boolean isPrivate=true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_private_khatm_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String lang = preferences.getString("lang", "fa");

        list=(RecyclerView)findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("private")) {
            isPrivate = getIntent().getExtras().getBoolean("private", false);
        }

        // Public mode shows its own title.
        if(!isPrivate){
            ((TextViewEx)findViewById(R.id.title)).setText(getString(R.string.khatm_menu7));
        }
        getData();
    }


    private void getData() {
        new Task(this, true, new WebServiceResultBack() {
            @Override
            public void onResponse(Object o) {
                if (o instanceof JSONArray) {
                    // The TypeToken keeps the generic element type, so Gson builds
                    // MyPrivateKhatmItem objects rather than maps.
                    final Type listType = new TypeToken<ArrayList<MyPrivateKhatmItem>>() {
                    }.getType();

                    // The JSONArray's text is parsed again, and the new adapter replaces any
                    // earlier one instead of adding to it.
                    final ArrayList<MyPrivateKhatmItem> list2 = new Gson().fromJson(o.toString(), listType);
                    list.setAdapter(new MyPrivateKhatmAdapter(MyPrivateKhatmActivity.this,list2,isPrivate));
                    pageNumber++;
                } else if (o instanceof String) {
                    Toast.makeText(MyPrivateKhatmActivity.this, (String) o, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception err) {
                Toast.makeText(MyPrivateKhatmActivity.this, err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Object backgroundWork() {
                // Private mode asks for 100 items of the current page; pageNumber is read when
                // this background work runs, and public mode takes no paging arguments.
                if(isPrivate)
                    return WebService.getInstance(MyPrivateKhatmActivity.this).getPrivateKhatm(""+ pageNumber , "100");
                else{
                    return WebService.getInstance(MyPrivateKhatmActivity.this).getPublicKhatm();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so every launch starts a second load here with the page
        // reset to 0.
        if(list!=null){
            pageNumber=0;
            getData();
        }
    }
}
