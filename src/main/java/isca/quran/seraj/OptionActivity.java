/*
 * Hosts a ContainerFragment in F_container and a MenuFragment in F_menu. On creation it may call
 * HelpDialog("5") and applies the "full" preference to the window. A "from" string extra in the
 * starting intent marks the screen, so that leaving it with back also calls
 * Help_Collection.LastRead.
 */
package isca.quran.seraj;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import isca.quran.fragment.ContainerFragment;
import isca.quran.fragment.MenuFragment;
import isca.quran.help.Dialog_Help;
import isca.quran.help.Help_Collection;

public class OptionActivity extends FragmentActivity {
    SharedPreferences sp;
    boolean from = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_option);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing Setting_Help preference counts as "T", so the help call runs until the
        // preference holds another value.
        if (sp.getString("Setting_Help", "T").equals("T"))
            new Dialog_Help(this).HelpDialog("5");

        // "full" defaults to true.
        if (sp.getBoolean("full", true))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            Fragment myFragment = new ContainerFragment();
            Fragment myFragment2 = new MenuFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.F_container, myFragment);
            ft.add(R.id.F_menu, myFragment2);
            ft.commit();
        }

        // Any non-null "from" value sets the flag, including an empty string.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("from") != null)
            from = true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and LastRead follows only when the screen was opened
        // with a "from" extra.
        super.onBackPressed();
        if (from)
            new Help_Collection(this).LastRead();
        finish();
    }

}
