/*
 * Application subclass holding app-wide static state: the default preferences, a typeface chosen
 * from the "lang" preference, and one MediaPlayer that plays a sura verse by verse. playSura
 * builds a queue of per-verse file paths on external storage, each repeated RepNum times. The
 * completion listener plays that queue in order and reports the current verse and the sura's end
 * to the registered SoundTraker. Calling playSura again with the same sura resumes, skips ahead or
 * restarts, while pause and stopPlay record or clear the state it reads. The static helpers depend
 * on mContext and sp, which exist only after onCreate has run.
 */
package isca.quran.seraj;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.rey.material.app.ThemeManager;

import java.util.ArrayList;

public class G extends Application {

    /**
     * Full paths still to play for the current sura. The head is removed as each file starts.
     */
    private static ArrayList<String> playQueue = new ArrayList<>();
    /**
     * The sura whose queue is loaded. 0 means none, which makes the next playSura rebuild the
     * queue.
     */
    public static int playSuraID = 0;
    public static MediaPlayer _MP;
    public static Context mContext;
    public static Typeface mTypeface;
    public static SharedPreferences sp;
    /**
     * Verse number last set by the completion listener. It starts at 1.
     */
    public static int aye = 1;
    private static SoundTraker mSoundTraker;
    /**
     * Playback offset in milliseconds saved by pause. Resume uses it once, then it is reset to 0.
     */
    private static int pausedPosition;

    @Override
    public void onCreate() {
        super.onCreate();
        ThemeManager.init(this, 1, 0, null);
        mContext = this;
        sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = sharedPreferences.getString("lang", "fa");
        // Only en and tr, in any case, get the Latin font; every other value, including the fa
        // default, gets the Arabic font.
        if (lang.equalsIgnoreCase("en") || lang.equalsIgnoreCase("tr")) {
            mTypeface = Typeface.createFromAsset(getAssets(), "fonts/font/palai.ttf");
        } else {
            mTypeface = Typeface.createFromAsset(getAssets(), "fonts/font/AdobeArabic.TTF");
        }
    }

    public static void setSoundTraker(SoundTraker soundTraker) {
        mSoundTraker = soundTraker;
    }

    public static void playSura(int suraID) {
        // The player is created the first time playSura is called.
        if (_MP == null) {
            _MP = new MediaPlayer();
            _MP.reset();
        }
        if (suraID == playSuraID) {//Pause or Play Current Sura

            if (playQueue.size() > 0) {
                // The same sura is loaded and files remain but nothing is playing: resume the
                // current file at the offset pause stored.
                if (!_MP.isPlaying()) {
                    _MP.seekTo(pausedPosition);
                    pausedPosition = 0;
                    _MP.start();
                } else if (playQueue.size() > 0) {//Next Ayeh
                    final String fileName = playQueue.remove(0);
                    playSound(fileName);
                    String AyehSound_PlayingName = fileName.substring(fileName.lastIndexOf("/") + 1);
                    AyehSound_PlayingName = AyehSound_PlayingName.replace(".mp3", "");

                    // File names look like -SSSAAA.mp3. Once the extension is dropped,
                    // substring(4) leaves the verse digits; for example, -002005 gives 005, read
                    // as 5.
                    AyehSound_PlayingName = AyehSound_PlayingName.substring(4);
                    if (mSoundTraker != null)
                        mSoundTraker.positionChangeListener(playSuraID, Integer.valueOf(AyehSound_PlayingName));
                } else {
                    playSuraID = 0;
                    playSura(suraID);
                }
            } else {//Sura Done Now Play Again
                // An empty queue means the sura has finished. Clearing playSuraID makes the
                // recursive call rebuild the queue and start again from verse 1.
                playSuraID = 0;
                pausedPosition = 0;
                playSura(suraID);
            }
        } else if (suraID != playSuraID) {//Replace Sura
            playSuraID = suraID;
            if (mSoundTraker != null)
                mSoundTraker.positionChangeListener(playSuraID, 1);
            // stop and reset drop the previous sura's file before the queue is rebuilt.
            _MP.stop();
            _MP.reset();
            playQueue.clear();
            // RepNum is how many times each verse repeats back to back, once by default. With
            // RepNum 2, a three-verse sura queues verses 1, 1, 2, 2, 3, 3.
            int Count = sp.getInt("RepNum", 1);

            ////////////////////////  i n i t   P l a y e r  //////////////////////////////
            int k = G.getAyaSize(playSuraID);
            String Ar_Folder = G.Get_Ar_Folder();
            String FolderPath = Environment.getExternalStorageDirectory() + "/Seraj_Quran/VerseByVerseQuran/Ayeh/" + Ar_Folder + "/";

            for (int i = 1; i <= k; i++) {
                for (int j = 0; j < Count; j++) {
                    String sound = G.getVerse(playSuraID, i);
                    String fileName = FolderPath + sound;
                    playQueue.add(fileName);
                }
            }
            if (playQueue.size() > 0) {
                String fileName = playQueue.remove(0);
                playSound(fileName);
            }
            // Set each time a sura is loaded; it plays the rest of the queue file by file. aye is
            // updated only here, not on a manual skip.
            _MP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (playQueue.size() > 0) {
                        String fileName = playQueue.remove(0);
                        playSound(fileName);
                        String AyehSound_PlayingName = fileName.substring(fileName.lastIndexOf("/") + 1);
                        AyehSound_PlayingName = AyehSound_PlayingName.replace(".mp3", "");
                        AyehSound_PlayingName = AyehSound_PlayingName.substring(4);
                        aye = Integer.valueOf(AyehSound_PlayingName);
                        if (mSoundTraker != null)
                            mSoundTraker.positionChangeListener(playSuraID, Integer.valueOf(AyehSound_PlayingName));
                    } else if (mSoundTraker != null)
                        mSoundTraker.complete();
                }
            });
        }
    }

    /**
     * reset() comes first because setDataSource is only allowed on an Idle player. A file that
     * cannot be played ends the sura as its last file would, so the queue does not stall.
     */
    public static void playSound(String path) {
        try
        {
            _MP.reset();
            _MP.setDataSource(path);
            _MP.prepare();
            _MP.start();
        } catch (Exception e) {
            e.printStackTrace();
            playQueue.clear();
            if (mSoundTraker != null)
                mSoundTraker.complete();
        }
    }

    /**
     * The verse count is read from a string resource named so plus the sura number, for example
     * so1 for sura 1, and parsed as an integer.
     */
    public static int getAyaSize(int suh) {
        String soreh = "so" + suh;
        String mPackageName = mContext.getPackageName();
        int resID = mContext.getResources().getIdentifier(soreh, "string", mPackageName);
        String size = mContext.getString(resID);
        return Integer.parseInt(size);
    }

    /**
     * Pads both numbers to three digits and joins them; sura 2, verse 5 gives -002005.mp3. A
     * number outside 1 to 114 or 1 to 286 leaves its part null, which is concatenated as the text
     * null.
     */
    public static String getVerse(int SurahID, int AyehID) {
        String su = null, ay = null;
        if (SurahID > 0 && SurahID < 10) {
            su = "00" + SurahID;
        } else if (SurahID >= 10 && SurahID < 100) {
            su = "0" + SurahID;
        } else if (SurahID >= 100 && SurahID <= 114) {
            su = "" + SurahID;
        }

        if (AyehID > 0 && AyehID < 10) {
            ay = "00" + AyehID;
        } else if (AyehID >= 10 && AyehID < 100) {
            ay = "0" + AyehID;
        } else if (AyehID >= 100 && AyehID <= 286) {
            ay = "" + AyehID;
        }
        return "-" + su + ay + ".mp3";
    }

    /**
     * Full_AyaF_Verse holds a comma-separated list of folder names, and the AyaVerse preference
     * picks one by index. An index outside the list throws ArrayIndexOutOfBoundsException.
     */
    public static String Get_Ar_Folder() {
        int id = sp.getInt("AyaVerse", 55);
        String[] ArrAddon = sp.getString("Full_AyaF_Verse", "none").split(",");
        return ArrAddon[id];
    }

    public static void stopPlay() {
        if (_MP != null) {
            _MP.stop();
            _MP.reset();
            // The reset player holds no file to resume, so the next playSura starts the sura afresh.
            playSuraID = 0;
        }
    }

    public static void pause() {
        if (_MP != null) {
            _MP.pause();
            // The position is read after pausing, so the resume branch of playSura continues where
            // the sound stopped.
            pausedPosition = _MP.getCurrentPosition();
        }
    }

    /**
     * Builds a label of the localized sura word, the name from resource sn plus the number, the
     * localized verse word and the verse number, separated by spaces.
     */
    public static String getSoundDetail(int sorhid, int ayehid) {
        String id = "sn" + sorhid;
        String mPackageName = mContext.getPackageName();
        int resID = mContext.getResources().getIdentifier(id, "string", mPackageName);
        String SorhName = mContext.getString(resID);
        return mContext.getResources().getString(R.string.sura)+" "+SorhName+" "+mContext.getResources().getString(R.string.ayeh)+" "+ayehid;
    }

    /**
     * Reads the lang preference afresh: only en and tr count as left-to-right, and any other
     * value, including the fa default, as right-to-left.
     */
    public static boolean isRTL() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String lang = sharedPreferences.getString("lang", "fa");
        if (lang.equalsIgnoreCase("en") || lang.equalsIgnoreCase("tr"))
            return false;
        else
            return true;
    }

    /**
     * Null gives an empty string. The language comes from the current locale, not the lang
     * preference. For en or tr, Persian digits are turned into Latin ones; otherwise each Latin
     * digit becomes its Persian form, so 12 becomes ۱۲.
     */
    public static String NumberToFarsi(String txt) {
        if (txt == null)
            return "";
        String lang = mContext.getResources().getConfiguration().locale.getLanguage();
        if (lang.equalsIgnoreCase("en") || lang.equalsIgnoreCase("tr"))
            return NumberToEn(txt);
        return txt.replace("1", "۱")
                .replace("2", "۲")
                .replace("3", "۳")
                .replace("4", "۴")
                .replace("5", "۵")
                .replace("6", "۶")
                .replace("7", "۷")
                .replace("8", "۸")
                .replace("9", "۹")
                .replace("0", "۰");
    }

    /**
     * Reverse of the digit mapping in NumberToFarsi. Null gives an empty string, and other
     * characters are left unchanged.
     */
    public static String NumberToEn(String en) {
        if (en == null)
            return "";
        return en.replace("۱", "1")
                .replace("۲", "2")
                .replace("۳", "3")
                .replace("۴", "4")
                .replace("۵", "5")
                .replace("۶", "6")
                .replace("۷", "7")
                .replace("۸", "8")
                .replace("۹", "9")
                .replace("۰", "0");
    }

    public static boolean checkPermission(Activity activity) {
        // Runtime permissions exist from API 23 (M). Below that the install-time grant applies, so
        // the method reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static void getPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 is passed back to the activity's permission result callback. Below M
            // nothing is requested.
            activity.requestPermissions(new String[]{permission}, 1);
        }
    }
}
