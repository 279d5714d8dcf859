/*
 * Drives the footer under a verse: it shows the translation or tafsir text of the current
 * Content_Model, plays the verse's Arabic or translation audio from local files or after a
 * download, and handles favourite, copy, share and full-playback buttons. The constructor inflates
 * the layout and init binds the views and fills the reciter spinner; setActivity must then be
 * called to attach the click handlers, and setContentModle supplies the verse each handler reads.
 * Both single-verse play buttons share one MediaPlayer and the Playing flag. The SoundTraker
 * callbacks only change the fullPlay icon.
 */
package isca.quran;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import isca.quran.help.DialogClass;
import isca.quran.help.Download_Play_Help;
import isca.quran.help.Heidar_Toast;
import isca.quran.help.Help_Collection;
import isca.quran.help.Share_Help;
import isca.quran.model.Content_Model;
import isca.quran.model.FavItem;
import isca.quran.other.ConnectionDetector;
import isca.quran.other.FavChange;
import isca.quran.other.FavDataBase;
import isca.quran.seraj.ContentActivity;
import isca.quran.seraj.DownloadHandler;
import isca.quran.seraj.G;
import isca.quran.seraj.R;
import isca.quran.seraj.SoundTraker;

import java.io.File;
import java.io.IOException;

public class ContentFooterView extends FrameLayout implements SoundTraker {
    ImageView fullPlay, singlePlay, playTranslate, share, fav, copy;
    Button translate, tafsir;
    TextView text;
    Spinner ghari;
    LinearLayout options;
    /**
     * True while a clip started by playSingleMedia is running. Both single play buttons read it to
     * choose between starting a clip and pausing, so pressing the translation button during Arabic
     * playback pauses the Arabic clip.
     */
    public Boolean Playing = false;
    Context mContext;

    Download_Play_Help DPH;
    /**
     * One player serves both single play buttons; playSingleMedia releases it before creating the
     * next one.
     */
    MediaPlayer mediaPlayer;
    /**
     * Refreshed from mConnectionDetector on each single or translation play click, and read only
     * in that click to decide whether to download.
     */
    public Boolean isInternetPresent;
    ConnectionDetector mConnectionDetector;

    public ContentFooterView(Context context) {
        this(context, null);
    }

    public ContentFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; init runs after inflation because it looks the views up in the
     * inflated layout.
     */
    public ContentFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.content_footer_view, this);
        mContext = context;

        init();
    }

    /**
     * Must be called once the view exists; until then no button reacts, because click handlers are
     * attached only in initClick.
     */
    public void setActivity(Activity activity) {
        initClick(activity);
    }

    public void init() {
        fullPlay = findViewById(R.id.play_full);
        singlePlay = findViewById(R.id.play_select);
        playTranslate = findViewById(R.id.play_translate);
        share = findViewById(R.id.share);
        fav = findViewById(R.id.fav);
        copy = findViewById(R.id.copy);
        translate = findViewById(R.id.translate);
        tafsir = findViewById(R.id.tafsir);
        tafsir.setVisibility(GONE);
        ghari = findViewById(R.id.singer);
        text = findViewById(com.rey.material.R.id.text);

        translate.setTypeface(G.mTypeface);
        tafsir.setTypeface(G.mTypeface);
        text.setTypeface(G.mTypeface);
        options = findViewById(R.id.options);

        DPH = new Download_Play_Help(mContext);
        mConnectionDetector = new ConnectionDetector(mContext);

        hideOptions();

        // The reciter names come from a comma-separated preference; with no stored value the list
        // has the single entry none.
        String[] items = G.sp.getString("Full_Aya_Verse", "none").split(",");
        ArrayAdapter ad = new ArrayAdapter(mContext, R.layout.row_span, items);
        ad.setDropDownViewResource(R.layout.row_spn_dropdown);
        ghari.setAdapter(ad);
        ghari.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        // Saved reciter index, read now and applied by the delayed restore below; the default is
        // 55.
        int n = G.sp.getInt("AyaVerse", 55);
        ghari.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection stores its index under AyaVerse, the key the restore reads back.
                SharedPreferences.Editor spe = G.sp.edit();
                spe.putInt("AyaVerse", position);
                spe.commit();
                spe.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The restore runs one second later, after the adapter is set, and is skipped for saved
        // positions of 70 or more or past the end of the list. Selecting fires onItemSelected,
        // which writes the same position back.
        new Handler().postDelayed(() ->
        {
            if (n < 70 && n < ghari.getAdapter().getCount())
                ghari.setSelection(n);
        }, 1000);

    }
    /**
     * The verse all handlers act on; it stays null until setContentModle is called, and every
     * handler that reads it either checks for null or catches the resulting exception.
     */
    Content_Model model;
    /**
     * A null model clears the field but leaves the text and favourite icon as they were. Otherwise
     * the translation is shown, and the favourite icon is chosen from FavDataBase, not from the
     * model's own fav flag.
     */
    public void setContentModle(Content_Model model){
        this.model=model;
        if(model!=null) {
            text.setText(model.getfaT());

            int ID = model.getID();
            FavDataBase mDatabase=new FavDataBase(getContext());
            boolean exist=mDatabase.favExist(ID);
            if(exist)
                fav.setImageResource(R.drawable.favp);
            else
                fav.setImageResource(R.drawable.fav);
        }
    }

    /**
     * The activity is kept by the handlers: the favourite dialog opens on it, and the full-play
     * button casts it to ContentActivity.
     */
    public void initClick(Activity mActivity) {
        tafsir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tafsir mode: the tafsir text replaces the translation, and the translation audio
                // button is disabled and shows its off icon.
                tafsir.setBackgroundResource(R.drawable.btn_click);
                translate.setBackgroundResource(R.drawable.btn_not_click);
                if(model!=null)
                text.setText(getTafsit("" + model.getID()));

                playTranslate.setEnabled(false);
                playTranslate.setImageResource(R.drawable.play_single_off);
                tafsir.setTextColor(Color.parseColor("#333333"));
                translate.setTextColor(Color.parseColor("#777777"));

            }
        });

        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to translation mode. The translation play button is re-enabled only when a
                // model is set, so without one it stays disabled after tafsir.
                translate.setBackgroundResource(R.drawable.btn_click);
                tafsir.setBackgroundResource(R.drawable.btn_not_click);
                if(model!=null) {
                    text.setText(model.getfaT());
                    playTranslate.setEnabled(true);
                    playTranslate.setImageResource(R.drawable.play_single);
                }
                translate.setTextColor(Color.parseColor("#333333"));
                tafsir.setTextColor(Color.parseColor("#777777"));
            }
        });

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // A null model throws here, and the empty catch ends the click without feedback.
            try {
                int model_fav = model.getfav();
                int ID = model.getID();
                FavDataBase mDatabase = new FavDataBase(getContext());
                boolean exist = mDatabase.favExist(ID);
                // The database decides first: an existing entry is removed whatever the model's
                // flag says. A new favourite is offered only when the entry is absent and the flag
                // is 0, so an absent entry with flag 1 does nothing.
                if (exist) {
                    mDatabase.deleteFavByAyehID(ID);
                    model.setfav(0);
                    Heidar_Toast tst_1;
                    tst_1 = new Heidar_Toast(mContext, mContext.getString(R.string.del), Toast.LENGTH_SHORT, true);
                    fav.setImageResource(R.drawable.fav);
                    tst_1.show();
                } else if (model_fav == 0) {
                    // The title is the string resource named sn plus the sura number, followed
                    // directly by the verse number; for sura 2, verse 255 it is the text of sn2
                    // then 255. A missing resource throws, and the catch below swallows it.
                    String sName = getContext().getString(getContext().getResources().getIdentifier
                            ("sn" + model.getsNum() + "", "string", getContext().getPackageName()));

                    FavItem item = new FavItem();
                    item.setAyehID(ID);
                    item.setTitle(sName + model.getaNum());
                        // The flag and icon change only when the dialog calls onFavAddListener.
                        DialogClass.showChooseFolder(mActivity, item, new FavChange() {
                            @Override
                            public void onFavAddListener() {
                                model.setfav(1);
                                Heidar_Toast tst_2;
                                tst_2 = new Heidar_Toast(mContext, mContext.getString(R.string.add), Toast.LENGTH_SHORT, true);
                                fav.setImageResource(R.drawable.favp);
                                tst_2.show();
                            }
                        });
                }
            }catch(Exception ex){}
            }
        });
        copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            try{
                String A = model.getarT(), F = model.getfaT();
                String s_name = "", text = "";
                s_name = model.getsNum() + "";
                // Clipboard text is the Arabic, then the translation, then a line with the
                // share_subject label, the sura number, a slash and the share_aye label joined to
                // the verse number, then share_seraj, each part ending in \r\n. For sura 2, verse
                // 5 the reference reads label 2 / label5.
                text = A + "\r\n " + F + " " + "\r\n ";
                text = text + " " + mContext.getString(R.string.share_subject) + " " + s_name + " / " + mContext.getString(R.string.share_aye) + (model.getaNum()) + "\r\n " + "\r\n " + mContext.getString(R.string.share_seraj) + "\r\n ";
                Help_Collection clipBoard1 = new Help_Collection(mContext);
                clipBoard1.clipBoard(text);
            }catch(Exception ex){}
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            try {
                Download_Play_Help DPH = new Download_Play_Help(mContext);
                Share_Help Sh = new Share_Help(mContext);

                // The verse file name from getVerse is appended to element 0 to build the link,
                // which is handed to Fshare along with both texts and the sura and verse numbers.
                String Ar_Url_AND_Folder[] = DPH.Get_Ar_Url_AND_Folder();// a_Ar_Url , Ar_Folder

                Log.d("*** Debug_Sura_Number", "" + model.getsNum());
                String VerseAr = DPH.getVerse(model.getsNum(), model.getaNum());
                String Ar_FullPath = Environment.getExternalStorageDirectory() + "/Seraj_Quran/VerseByVerseQuran/Ayeh/" + Ar_Url_AND_Folder[1] + "/" + VerseAr;
                String Ar_Url = Ar_Url_AND_Folder[0] + VerseAr;

                Sh.Fshare(model.getarT() + "\r\n " + model.getfaT() + "\r\n ", model.getsNum(), model.getaNum(), Ar_Url);
            }  catch(Exception ex){}
            }
        });

        singlePlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Verse numbers of 0 or less leave the button inert, just as a missing model does.
                if(model==null)
                    return;
                if (model.getaNum() > 0 && true) {
                    isInternetPresent = mConnectionDetector.isConnectingToInternet();

                    // Any sound playing through DPH is stopped before the toggle below decides
                    // between start and pause.
                    DPH.Stop_Sound();
                    String Ar_Url_AND_Folder[] = DPH.Get_Ar_Url_AND_Folder();// a_Ar_Url , Ar_Folder

                    Log.d("*** Debug_Sura_Number", "" + model.getsNum());
                    String VerseAr = DPH.getVerse(model.getsNum(), model.getaNum());
                    String Ar_FullPath = Environment.getExternalStorageDirectory() + "/Seraj_Quran/VerseByVerseQuran/Ayeh/" + Ar_Url_AND_Folder[1] + "/" + VerseAr;
                    String Ar_Url = Ar_Url_AND_Folder[0] + VerseAr;
                    //if sound of ayes isExist
                    if (DPH.IsExist(Ar_FullPath)) {
                        // Toggle on the shared flag: when nothing plays, other playback is
                        // stopped, fullPlay gets its play icon and the file starts; otherwise the
                        // current clip pauses. A paused clip is not resumed: the next press goes
                        // through playSingleMedia again and restarts from the beginning.
                        if (!Playing) {
                            G.stopPlay();
                            fullPlay.setImageResource(R.drawable.play_w);
                            playSingleMedia(Ar_FullPath,singlePlay);
                        } else {
                            pauseMedia(singlePlay);

                        }

                    }
                    //if sound of ayes isNotExist Then Download From Dir
                    else if (isInternetPresent) {
                        // ****** Go DownLoad ******      ****** Go DownLoad ******      ****** Go DownLoad ******      ****** Go DownLoad ******
                        DPH.Go_Download(Ar_FullPath, Ar_Url, model.getaNum(), true, new DownloadHandler() {

                            @Override
                            public void onDownloadComplete(int result) {
                                // The download result code is not read; once the handler fires,
                                // the same toggle runs on the expected path.
                                if (!Playing) {
                                    G.stopPlay();
                                    fullPlay.setImageResource(R.drawable.play_w);
                                    playSingleMedia(Ar_FullPath,singlePlay);
                                } else {
                                    pauseMedia(singlePlay);

                                }
                            }
                        });
                    } else {
                        // Without the file or a connection, the user only gets the NoInternet
                        // toast.
                        Heidar_Toast tst_3;
                        tst_3 = new Heidar_Toast(mContext, mContext.getString(R.string.NoInternet), Toast.LENGTH_SHORT, true);
                        tst_3.show();
                    }

                }
            }
        });

        fullPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            try{
                // Full playback is delegated to ContentActivity; with any other activity the cast
                // fails and the empty catch drops the click.
                ContentActivity activity=(ContentActivity)mActivity;
                activity.playFullSound();

            }catch(Exception ex){}
            }
        });

        playTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            try {
                if(model==null)
                    return;

                // Same flow as the Arabic button, with the Tran folder, the translation URL pair
                // and playTranslate as the icon to update.
                if (model.getaNum() > 0 && true) {
                    isInternetPresent = mConnectionDetector.isConnectingToInternet();

                    DPH.Stop_Sound();
                    String Tr_Url_AND_Folder[] = DPH.Get_Tr_Url_AND_Folder();// a_Tr_Url , Tr_Folder
                    String Verse = DPH.getVerse(model.getsNum(), model.getaNum());

                    String Tr_FullPath = Environment.getExternalStorageDirectory() + "/Seraj_Quran/VerseByVerseQuran/Tran/" + Tr_Url_AND_Folder[1] + "/" + Verse;
                    String Tr_Url = Tr_Url_AND_Folder[0] + Verse;

                    if (DPH.IsExist(Tr_FullPath)) {
                        if (!Playing) {
                            G.stopPlay();
                            fullPlay.setImageResource(R.drawable.play_w);
                            playSingleMedia(Tr_FullPath,playTranslate);

                        } else {
                            pauseMedia(playTranslate);

                        }

                    } else if (isInternetPresent) {
                        // ****** Go DownLoad ******      ****** Go DownLoad ******      ****** Go DownLoad ******      ****** Go DownLoad ******
                        DPH.Go_Download(Tr_FullPath, Tr_Url, model.getaNum(), false, new DownloadHandler() {

                            @Override
                            public void onDownloadComplete(int result) {
                                if (!Playing) {
                                    G.stopPlay();
                                    fullPlay.setImageResource(R.drawable.play_w);
                                    playSingleMedia(Tr_FullPath,playTranslate);
                                } else {
                                    pauseMedia(playTranslate);

                                }
                            }

                        });
                    } else {
                        Heidar_Toast tst_4;
                        tst_4 = new Heidar_Toast(mContext, mContext.getString(R.string.NoInternet), Toast.LENGTH_SHORT, true);
                        tst_4.show();
                    }

                }
            }catch(Exception ex){}
            }
        });


        // The adapter set in init is replaced by a SpinnerAdapter over the same list. It shows
        // only the text before the first dash in the closed spinner and the full entry in the
        // drop-down.
        String[] items = G.sp.getString("Full_Aya_Verse", "none").split(",");

        SpinnerAdapter ad2 = new SpinnerAdapter(mActivity, R.layout.row_span, R.id.row_spn_tv, items);
        ghari.setAdapter(ad2);
    }

    public void showOptions() {
        options.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the options' space in the layout, unlike GONE.
     */
    public void hideOptions() {
        options.setVisibility(INVISIBLE);
    }

    /**
     * Returns the first Explanations row whose id_Verse contains "[ID]". The brackets keep ID 12
     * from matching "[123]"; for ID 123 the pattern "%[123]%" matches "[122][123]". With no
     * matching row the result is empty.
     */
    public String getTafsit(String ID_verse) {
        String Value_Explanations = "";
        String query = "SELECT Value from Explanations where id_Verse like ?";
        // The tafsir database is opened from a fixed path on external storage on every call and
        // closed before returning.
        SQLiteDatabase mDataBase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory() + "/Seraj_Quran/Tafsir/SerajTafsir"), null);
        Cursor mCursor = mDataBase.rawQuery(query, new String[]{"%[" + ID_verse + "]%"});
        if (mCursor != null && mCursor.moveToFirst()) {
            // Only the first matching row is used; later rows matching the same ID are ignored.
            Value_Explanations = mCursor.getString(mCursor.getColumnIndex("Value"));
        }
        mDataBase.close();
        mCursor.close();
        return Value_Explanations;
    }
    /**
     * Releases the previous clip's player, builds a new MediaPlayer on each call and prepares it
     * synchronously. Playing becomes true only if prepare succeeds; an IOException leaves it
     * unchanged.
     */
    public void playSingleMedia(String fullpath, ImageView icon) {

        if (mediaPlayer != null)
            mediaPlayer.release();
        // A fresh player is created on each call, so a paused clip is dropped and cannot be
        // resumed.
        mediaPlayer = new MediaPlayer();
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.setDataSource(fullpath);
            mediaPlayer.prepare();
            Playing = true;

            mediaPlayer.start();
            icon.setImageResource(R.drawable.btn_pause_b);
            // When a clip ends on its own, the icon returns to the button's play image,
            // play_single for the translation button and play_b for the others, and Playing is
            // cleared.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    if (icon == playTranslate) {
                        icon.setImageResource(R.drawable.play_single);
                    }
                    else {
                        icon.setImageResource(R.drawable.play_b);
                    }
                    Playing = false;
                }

            });
        } catch (IOException e) {}

    }

    /**
     * Pauses without releasing the player; with no player yet, the flag and icon are left
     * unchanged. The icon passed in gets the play image, even when the clip that was running
     * belongs to the other button.
     */
    public void pauseMedia(ImageView icon) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            Playing = false;
            if (icon == playTranslate) {
                icon.setImageResource(R.drawable.play_single);
            }
            else
            icon.setImageResource(R.drawable.play_b);
        }
    }

    /**
     * Every verse change in full playback shows the pause icon on fullPlay.
     */
    @Override
    public void positionChangeListener(int sura, int aye) {

        fullPlay.setImageResource(R.drawable.btn_pause_w);
    }

    /**
     * Restores the fullPlay play icon when full playback ends; a null fullPlay is skipped.
     */
    @Override
    public void complete() {
        if(fullPlay!=null)
            fullPlay.setImageResource(R.drawable.play_w);
    }

    /**
     * Takes a drawable resource id, so other code can set the full-play icon directly.
     */
    public void setFullPlayIcon(int icon) {
        fullPlay.setImageResource(icon);
    }
}
