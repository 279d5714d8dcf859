/*
 * Shows the splash screen, prepares storage and the Quran database, then moves on to language
 * choice or to AfterSplashActivity. onCreate starts Crashlytics, calls HC.MakeDir and builds
 * FavDataBase. It then runs YourAsyncTask, or calls G.getPermission when G.checkPermission returns
 * false; onRequestPermissionsResult repeats that same choice. The task resets the audio database
 * and the Full_AyaU_Verse setting, runs HC.dataBaseInit, and ends with StartActivity(1) whether or
 * not that succeeded. StartActivity waits a second and shows the language dialog while no "lang"
 * is saved. A button press saves a language and calls StartActivity again, which then goes on.
 */
package isca.quran.seraj;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import isca.quran.help.Dialog_Help;
import isca.quran.help.Get_Setting;
import isca.quran.help.Help_Collection;
import isca.quran.other.FavDataBase;
import isca.quran.other.MyDatabase2;

import java.io.File;
import java.util.Locale;

    public class SplashActivity extends Activity implements View.OnClickListener {

        Help_Collection HC;
        Dialog_Help DH;
        Dialog langDialog;
        /**
         * These hold settings read in onCreate: anim is set to false, while full and shortcut
         * default to true.
         */
        public Boolean anim;
        public SharedPreferences sp;
        public Boolean shortcut;
        public Boolean full;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        anim=false;
        full = sp.getBoolean("full",true);
        shortcut=sp.getBoolean("shortcut",true);

        HC=new Help_Collection(this);
        DH=new Dialog_Help(this);

        HC.MakeDir();

        // Built for its constructor alone; the instance is not kept.
        new FavDataBase(this);



        if (G.checkPermission(SplashActivity.this)){

            YourAsyncTask asyncTask = new YourAsyncTask();
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            G.getPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Fullscreen is forced here whatever the full setting says, while the search and
        // commentary screens check that setting.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The delay is given in seconds, so StartActivity(1) runs the check 1000 ms later. "lang" is
     * read when the runnable runs, not when it is posted.
     */
    private void StartActivity(int second){
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run()
            {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                // An empty "lang" means no choice has been made yet. The dialog is shown and this
                // activity stays open until a button press calls StartActivity again.
                if(sp.getString("lang", "").length()==0) {
                    dialogChooseLang();
                } else {
                    startActivity(new Intent(getBaseContext(), AfterSplashActivity.class));
                    Configuration config = getBaseContext().getResources().getConfiguration();
                    String lang = sp.getString("lang", "fa");
                    if ("".equals(lang)) {
                        lang = "fa";
                    }
                    // Saved codes are upper case, such as "FA", but Locale lower-cases the
                    // language it is built with, so getLanguage returns "fa" and never equals
                    // "FA". The configuration is therefore updated on every pass, each time to a
                    // locale whose language is "fa".
                    if (!config.locale.getLanguage().equals(lang)) {
                        Locale locale = new Locale(lang);
                        Locale.setDefault(locale);
                        config.locale = locale;
                        getBaseContext().getResources().updateConfiguration(config,
                                getBaseContext().getResources().getDisplayMetrics());
                    }
                    // finish takes the splash off the back stack, so Back from the next screen
                    // does not come back here.
                    finish();
                }
            }
        }, second * 1000);
    }

    private void ShortcutIcon()
    {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("shortcut",false);
        editor.commit();
        Intent i = new Intent(getApplicationContext(),SplashActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
    }

    /**
     * Builds a full-screen dialog: its root layout is sized to the display's pixel width and
     * height over a transparent window background. All five language buttons use this activity as
     * their click listener.
     */
    public void dialogChooseLang(){
        langDialog = new Dialog(this);
        langDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        langDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        langDialog.setContentView(R.layout.dialog_choose_lang);

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(width, height);
        RelativeLayout root = (RelativeLayout) langDialog.findViewById(R.id.root);
        root.setLayoutParams(layout);

        Button B1 = (Button) langDialog.findViewById(R.id.lang1);
        Button B2 = (Button) langDialog.findViewById(R.id.lang2);
        Button B3 = (Button) langDialog.findViewById(R.id.lang3);
        Button B4 = (Button) langDialog.findViewById(R.id.lang4);
        Button B5 = (Button) langDialog.findViewById(R.id.lang5);

        B1.setOnClickListener(this);
        B2.setOnClickListener(this);
        B3.setOnClickListener(this);
        B4.setOnClickListener(this);
        B5.setOnClickListener(this);

        // Not cancelable, so the app does not go on until a language has been picked.
        langDialog.setCancelable(false);

        langDialog.show();
    }

    @Override
    public void onClick(View v) {

        SharedPreferences   sp= PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor= sp.edit();

        // Each button saves a language code. Only EN and TR also change "tran", to translateEN and
        // translateTR; the others leave that setting as it was. Any other id falls back to FA.
        switch (v.getId()){
            case R.id.lang1 : editor.putString("lang", "FA");break;
            case R.id.lang2 : {
                editor.putString("lang", "EN");
                editor.putString("tran","translateEN");
                break;
            }
            case R.id.lang3 : editor.putString("lang", "AR");break;
            case R.id.lang4 : {
                editor.putString("lang", "TR");
                editor.putString("tran","translateTR");
                break;
            }
            case R.id.lang5 : editor.putString("lang", "BR");break;
            default : editor.putString("lang", "FA");break;
        }
        // commit writes synchronously, so the StartActivity below finds "lang" set and opens
        // AfterSplashActivity instead of showing this dialog again.
        editor.commit();

        Configuration config = getBaseContext().getResources().getConfiguration();
        String lang = sp.getString("lang", "FA");
        if ("".equals(lang)) {
            lang = "fa";
        }
        if(!config.locale.getLanguage().equals(lang))
        {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
        langDialog.dismiss();
        StartActivity(1);
    }

        /**
         * Prepares the database on a pool thread behind a progress dialog. The dialog, GS and the
         * page-animation flag are created in the constructor, on the thread that calls new.
         */
        private class YourAsyncTask extends AsyncTask< Void,  Void ,  Void > {

            Get_Setting GS;

            final Boolean ANIM;

            ProgressDialog dialog;

            public YourAsyncTask(){
                dialog= new ProgressDialog(SplashActivity.this, R.style.processDialogTheme);
                GS= new Get_Setting(SplashActivity.this);
                ANIM= GS.GetPageAnim();
            }

            @Override

            protected  void onPreExecute  (){

                if(dialog!=null){
                    dialog.setMessage(getString(R.string.LoadingDB));
                    dialog.show();
                }
                super.onPreExecute();
            }

            @Override
            protected  Void doInBackground ( Void ... arg0 ) {
                // Every launch clears Full_AyaU_Verse and deletes the SerajAudio database file
                // before the Quran database is prepared.
                PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit().putString("Full_AyaU_Verse", "").commit();
                new File(getDatabasePath("SerajAudio").getPath()).delete();

                try {
                    // If HC.dataBaseInit throws, the SerajQuran file is deleted and a MyDatabase2
                    // helper is asked for a readable database. The exception is only printed and
                    // startup goes on.
                    HC.dataBaseInit();
                }catch(Exception e){
                    new File(getDatabasePath("SerajQuran").getPath()).delete();
                    MyDatabase2 dbHelper = new MyDatabase2(SplashActivity.this);
                    dbHelper.getReadableDatabase();
                    e.printStackTrace();
                }

                if(ANIM) {
                    overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
                }
                return null;
            }

            @Override

            protected  void onPostExecute  ( Void  result ) {

                // Runs on the main thread after the background work. The dialog is dismissed only
                // if it is showing, and then the one-second hand-off starts.
                Log.d("torob", "async post");

                if(null != dialog &&  dialog.isShowing()){
                    dialog.dismiss();
                }


                StartActivity(1);

            }

        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (G.checkPermission(SplashActivity.this)){

                YourAsyncTask asyncTask = new YourAsyncTask();
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                G.getPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }
