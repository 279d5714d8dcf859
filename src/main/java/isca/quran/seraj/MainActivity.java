/*
 * Sets up a portrait screen whose single button calls DH.OptionDialog. On creation it calls
 * HC.MakeDir and then HC.LoadDataBase(0), and shows a one-time dialog built from two string
 * resources. onResume applies the "full" preference to the window on every return. The back key
 * needs two presses within two seconds before the activity closes.
 */
package isca.quran.seraj;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import isca.quran.ParentActivity;
import isca.quran.help.Dialog_Help;
import isca.quran.help.Get_Setting;
import isca.quran.help.Heidar_Toast;
import isca.quran.help.Help_Collection;

public class MainActivity extends ParentActivity {
    public Context context;
    public Button b;
    public Dialog_Help DH;
    public SharedPreferences sp;
    public boolean doubleBackToExitPressedOnce;
    public Help_Collection HC;
    public Get_Setting GS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // activity set orientation portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        context = this;
        HC = new Help_Collection(context);
        DH = new Dialog_Help(context);

        sp = PreferenceManager.getDefaultSharedPreferences(context);

        b = (Button) findViewById(R.id.zbotmenu);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DH.OptionDialog();
            }
        });

        HC.MakeDir();
        HC.LoadDataBase(0);

        // "F" is written with commit, which writes synchronously, before the dialog opens. The
        // dialog therefore appears once even if the user leaves while it is showing.
        if (sp.getString("NewVersion_Help", "T").equals("T")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("NewVersion_Help", "F");
            editor.commit();
            NewVersionDialog(getResources().getString(R.string.noskhe), getResources().getString(R.string.version2));
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so a change to "full" made on another screen takes
        // effect here without recreating the activity.
        super.onResume();
        // "full" defaults to true.
        if (sp.getBoolean("full", true))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A new Dialog_Help is made for each key event, separate from the DH field used by the
        // button.
        Dialog_Help DH_M = new Dialog_Help(this);
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            DH_M.OptionDialog();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a first press at 0 ms sets the flag and shows the toast; a second press
            // before 2000 ms calls super.onBackPressed. After 2000 ms the posted Runnable resets
            // the flag, and the next press starts over.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                doubleBackToExitPressedOnce = true;
                new Heidar_Toast(this, getString(R.string.exit_alert), Toast.LENGTH_SHORT, true).show();
                // Handler() binds to the looper of the calling thread, which is the main thread
                // because key events arrive there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
            // Back is consumed even on the first press, so that press leaves the activity open.
            return true;
        }
        return false;
    }

    private void NewVersionDialog(String TitleText, String DecesionText) {
        final Dialog dialogView;
        dialogView = new Dialog(context, R.style.Dialog1);
        dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView.setContentView(R.layout.dialog_newversion);
        int width77 = context.getResources().getDisplayMetrics().widthPixels;
        int height77 = context.getResources().getDisplayMetrics().heightPixels;

        TextView tv = (TextView) dialogView.findViewById(R.id.textw777);
        TextView tit = (TextView) dialogView.findViewById(R.id.SuraName110w777);
        Button button = (Button) dialogView.findViewById(R.id.dialogButtonOKw777);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/font/BYEKAN.TTF");
        button.setTypeface(tf);
        button.setTextSize(30f);
        tv.setText(DecesionText);
        tv.setTextSize(15f);
        tv.setTypeface(tf);
        tit.setTypeface(tf);
        tit.setTextSize(20f);
        tit.setText(TitleText);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
            }
        });
        dialogView.show();
        // The size is set after show so that it applies to the shown window: 20 px narrower and
        // 100 px shorter than the screen. For example, a 1080×1920 screen gives a 1060×1820
        // dialog.
        dialogView.getWindow()
                .setLayout(width77 - 20, height77 - 100);
    }


}
