/*
 * Gathers helpers that the app's screens share. They read preferences and sura-name string
 * resources, copy text to the clipboard, and build reciter file names, URLs and external-storage
 * folders. They also turn menu taps into screens and dialogs, and query the local SQLite
 * databases. LoadDataBase records sel and starts YourAsyncTask. With sel 0 the task runs
 * dataBaseInit, which prepares the three databases and then calls LoadVerse. LoadVerse's
 * SaveOnPref turns Audio rows into comma-joined preference strings and creates one folder per row.
 * makeAyaDir relies on MakeDir having created path8, path9 and path10 first, because File.mkdir
 * creates only the last level of a path.
 */
package isca.quran.help;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import isca.quran.arcmenu.ArcMenu;
import isca.quran.other.MyDatabase1;
import isca.quran.other.MyDatabase2;
import isca.quran.other.MyDatabase3;
import isca.quran.seraj.ContentActivity;
import isca.quran.seraj.FavoriteActivity;
import isca.quran.seraj.ListActivity;
import isca.quran.seraj.OptionActivity;
import isca.quran.seraj.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class Help_Collection {
 /**
  * The context this instance was made with; each instance keeps its own, so the main screen's
  * CircleMenu opens its dialogs and screens on the main screen.
  */
 Context context;
 public Share_Help SH;
 public Dialog_Help DH;
 /**
  * Holds the last Heidar_Toast made by any method of this instance; every menu or clipboard call
  * replaces it.
  */
 public Heidar_Toast toast;
 /**
  * Shared by getValueX and LoadVerse, and each of them opens and closes it within the same call.
  */
 SQLiteDatabase sqliteDB;
 Cursor cur;
 SharedPreferences sp ;
 /**
  * Url1 to Url6 pair with path1 to path6 by number in Set_Url_Directory. path00 and path01 are the
  * parents MakeDir must create before the reciter folders.
  */
 String Url1 , Url2 , Url3 , Url4 , Url5 , Url6 , path00 , path01 , path1 , path2 , path3 , path4 , path5 , path6 , path7 , path8 , path9 , path10;
 /**
  * Written by LoadDataBase and read later by YourAsyncTask. 0 initialises the databases, 1 opens
  * ListActivity, and any other value only shows a dialog with no message.
  */
 int sel;
 
 public Help_Collection (Context con) {
  context = con;
  sp = PreferenceManager.getDefaultSharedPreferences(context);
  Url1 = "http://dl.quran-audio.example/files1/Quran_Parhizgar/";
  Url2 = "http://dl.quran-audio.example/files1/Quran_Minshawi/";
  Url3 = "http://dl.quran-audio.example/files1/Quran_Mustafa-Ismaeel/";
  Url4 = "http://dl.quran-audio.example/files1/Quran_Ghamidi/";
  Url5 = "http://dl.quran-audio.example/files1/Quran_Abdul-Basit/";
  Url6 = "http://dl.quran-audio.example/files1/Quran_Mishari-Rashid/";

  path00 = "/Seraj_Quran";
  path01 = "/Seraj_Quran/Sound";
  path1 = "/Seraj_Quran/Sound/1-Parhizgar";
  path2 = "/Seraj_Quran/Sound/2-Minshawi";
  path3 = "/Seraj_Quran/Sound/3-Mustafa-Ismaeel";
  path4 = "/Seraj_Quran/Sound/4-Ghamidi";
  path5 = "/Seraj_Quran/Sound/5-Abdul-Basit";
  path6 = "/Seraj_Quran/Sound/6-Mishari-Rashid";
  path7 = "/Seraj_Quran/Tafsir";
  path8 = "/Seraj_Quran/VerseByVerseQuran";
  path9 = "/Seraj_Quran/VerseByVerseQuran/Ayeh";
  path10 ="/Seraj_Quran/VerseByVerseQuran/Tran";
 }
 
 /**
  * Returns false when the "reshape" key has never been stored.
  */
 public Boolean reshape() {
  Boolean reshape = sp.getBoolean("reshape", false);
  return reshape;
 }
 
 /**
  * Builds the resource name from the number, so i = 2 looks up "sn2". An unknown name gives
  * identifier 0, and getString then throws Resources.NotFoundException.
  */
 public String sura(int i) {
  String s = context.getString(context.getResources().getIdentifier("sn"+i, "string", context.getPackageName()));
  return s;
 }

 @TargetApi(Build.VERSION_CODES.GINGERBREAD) 
 @SuppressWarnings("deprecation")
 public void clipBoard(String copy) {
  // Uses the text-only android.text ClipboardManager and replaces whatever the clipboard held with
  // copy.
  ClipboardManager clipboard = (ClipboardManager)
    context.getSystemService(Context.CLIPBOARD_SERVICE);
  clipboard.setText(copy);
  toast = new Heidar_Toast(context , context.getString(R.string.clipBoard) , Toast.LENGTH_SHORT ,true);
 }

 public int redius() {
  // Half the screen width minus 70 pixels; for example, 1080 px gives 540 - 70 = 470. Screens
  // narrower than 140 px give a negative value.
  int w = (context.getResources().getDisplayMetrics().widthPixels /2)-70;
  return w;
 }
 
 /**
  * Reads the saved reading position for the given key prefix. When a key is missing, the defaults
  * are "1" if hezb_num is -1 and "0" otherwise. The "0" case jumps to the first verse of a joz or
  * hezb. A scroll mark of "r" reopens the saved position, and anything else opens nothing.
  */
 public void LastRead(String prefix , int hezb_num , boolean input) {
  // The local sp reads the same default preferences as the field.
  SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
  String snum = sp.getString(prefix+"LR_SNum",  hezb_num==-1?"1":"0");
  String snam = sp.getString(prefix+"LR_SNam",  hezb_num==-1?"1"  :"0");
  String ayehnop = sp.getString(prefix+"LR_ANumP",  hezb_num==-1?"1":"0");
  String ayehno = sp.getString(prefix+"LR_ANumO",  hezb_num==-1?"1"  :"0");
  String scroll = sp.getString(prefix+"LR_Scroll",  "nn"); 
  // Either value is "0" only if it was stored as "0", or if it is missing and hezb_num is not -1.
  if(snam.equalsIgnoreCase("0") || snum.equalsIgnoreCase("0")){
   // A second instance does the lookup, so getValueX overwrites that instance's sqliteDB and cur
   // fields, not this one's.
   Help_Collection HC = new Help_Collection(context);
   // input picks the column compared with hezb_num: true uses "joz" and false uses "hezb".
   int LR[] = HC.getValueX(input?"joz":"hezb", hezb_num);
   HC.ShowResualtActivity(LR);
  }
  else if (scroll.equals("r")){
   Intent intent1 = new Intent(context , ContentActivity.class);
   intent1.putExtra("id", snum);
   intent1.putExtra("id1", snam);
   intent1.putExtra("id2", ayehnop);
   intent1.putExtra("id3",scroll);
   intent1.putExtra("id4", ayehno);
   context.startActivity(intent1);
  }
 }

 public void LastRead() {
  // Uses no prefix and -1, so missing values default to "1" and the joz/hezb lookup is never
  // reached unless "0" was stored.
  LastRead("" , -1 , true);
 }
 
 /**
  * Each mkdir creates one level only, so the checks must stay parent-first: path00, then path01,
  * then the reciter folders; path7; then path8 before path9 and path10. The result of mkdir is not
  * checked.
  */
 public void MakeDir() {
  File folder = new File(Environment.getExternalStorageDirectory()+path00);
  File folder01 = new File(Environment.getExternalStorageDirectory()+path01);
  File folder1 = new File(Environment.getExternalStorageDirectory()+path1);
  File folder2 = new File(Environment.getExternalStorageDirectory()+path2);
  File folder3 = new File(Environment.getExternalStorageDirectory()+path3);
  File folder4 = new File(Environment.getExternalStorageDirectory()+path4);
  File folder5 = new File(Environment.getExternalStorageDirectory()+path5);
  File folder6 = new File(Environment.getExternalStorageDirectory()+path6);
  File folder7 = new File(Environment.getExternalStorageDirectory()+path7);
  File folder8 = new File(Environment.getExternalStorageDirectory()+path8);
  File folder9 = new File(Environment.getExternalStorageDirectory()+path9);
  File folder10 = new File(Environment.getExternalStorageDirectory()+path10);
  if (!folder.exists()) {folder.mkdir();}
  if (!folder01.exists()) {folder01.mkdir();}
  if (!folder1.exists()) {folder1.mkdir();}
  if (!folder2.exists()) {folder2.mkdir();}
  if (!folder3.exists()) {folder3.mkdir();}
  if (!folder4.exists()) {folder4.mkdir();}
  if (!folder5.exists()) {folder5.mkdir();}
  if (!folder6.exists()) {folder6.mkdir();}
  if (!folder7.exists()) {folder7.mkdir();}
  if (!folder8.exists()) {folder8.mkdir();}
  if (!folder9.exists()) {folder9.mkdir();}
  if (!folder10.exists()) {folder10.mkdir();}
 }
 
 /**
  * Handles tap positions 0 to 7 with ANIM fixed to false, so none of the overridePendingTransition
  * branches run from here. Each call builds new DH and SH objects, and other positions do nothing
  * beyond that.
  */
 public void SetButtListener(int addr) {
  Intent intent1 = new Intent(context , OptionActivity.class);
  Intent Fav = new Intent(context , FavoriteActivity.class);
  Boolean ANIM = false; 
  DH = new Dialog_Help(context);
  SH = new Share_Help(context);

  switch (addr) {
  case 0:
   toast = new Heidar_Toast(context , context.getString(R.string.act1) , Toast.LENGTH_SHORT, ANIM);
   LoadDataBase(1);
   break;
   
  case 1:
   toast = new Heidar_Toast(context , context.getString(R.string.act2) , Toast.LENGTH_SHORT, ANIM);
   context.startActivity(intent1);
   if (!ANIM) {
   } else {
    ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
   }
   break;

  case 2:
   toast = new Heidar_Toast(context , context.getString(R.string.act4) , Toast.LENGTH_SHORT, ANIM);
   DH.SearchDialog();
   break;

  case 3:
   toast = new Heidar_Toast(context , context.getString(R.string.act12) , Toast.LENGTH_SHORT, ANIM);
   DH.HelpDialog();
   break;
   
  case 4:
   toast = new Heidar_Toast(context , context.getString(R.string.act6) , Toast.LENGTH_SHORT, ANIM);
   SH.ShareApp();
   break;

  case 5:
   toast = new Heidar_Toast(context , context.getString(R.string.act8) , Toast.LENGTH_SHORT, ANIM);
   DH.MainAboutDialog();
   if (!ANIM) {
   } else {
    ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
   }
   break;
      
  case 6:
   toast = new Heidar_Toast(context , context.getString(R.string.act10) , Toast.LENGTH_SHORT, ANIM);
   LastRead();
   if (!ANIM) {
   } else {
    ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
   }
   break;

  case 7:
   toast = new Heidar_Toast(context , context.getString(R.string.act5) , Toast.LENGTH_SHORT, ANIM);
   Fav.putExtra("C_Type", "1");
   context.startActivity(Fav);
   // The favourites help dialog appears while "Favorite_Help" is "T" or not stored.
   if (sp.getString("Favorite_Help", "T").equals("T")) {
    DH.HelpDialog("1");
   }
   if (!ANIM) {
   } else {
    ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
   }
   break;

  }
 }

 /**
  * Returns {fileName, path, url} for a reciter code and a sura number. For example, ("MSHRI", 7)
  * gives "MSHRI007.mp3", path6, and Url6 followed by that file name.
  */
 public String[] Set_Url_Directory(String name, int number) {
  String fileName, path = null, extension, url = null, temp;
  // Only the MSHRI code gets a lower-case extension; every other code, known or not, gets ".MP3".
  if (name.equals("MSHRI")) {extension = ".mp3";
  } else {extension = ".MP3";
  }
  // Pads to three digits: 7 becomes "007", 45 becomes "045", 114 stays "114". Numbers outside 1 to
  // 114 leave temp null, so the file name contains the text "null".
  if (number > 0 && number < 10) {temp = "00" + number;
  } else {
   if (number >= 10 && number < 100) {temp = "0" + number;
   } else{
    if (number >= 100 && number <= 114) {temp = "" + number;
    } else {temp = null;
    }
   }
  }
  fileName = name + temp + extension;
  // A code not matched below leaves path and url null in the returned array.
  if (name.equals("PRHIZ")) {
   path = path1; url = Url1+fileName;
  }
  if (name.equals("MENSH")) {
   path = path2; url = Url2+fileName;
  }
  if (name.equals("MSTFA")) {
   path = path3; url = Url3+fileName;
  }
  if (name.equals("GHMDI")) {
   path = path4; url = Url4+fileName;
  }
  if (name.equals("BASET")) {
   path = path5; url = Url5+fileName;
  }
  if (name.equals("MSHRI")) {
   path = path6; url = Url6+fileName;
  }     
  String[] mn = new String[3];
  mn[0]=fileName;mn[1]=path;mn[2]=url;
  return mn;
 }

 public void LoadDataBase(int sel) {
  // The task reads this field rather than taking a parameter, so it must be set before execute.
  this.sel=sel;
  new YourAsyncTask().execute(null, null, null);
 }
  
 /**
  * The field initialisers run when the task is constructed, on the calling thread. They read the
  * page-animation setting and build the progress dialog for context.
  */
 private class YourAsyncTask extends AsyncTask<Void, Void, Void> {
  Get_Setting GS = new Get_Setting(context);
  final Boolean ANIM = GS.GetPageAnim();
  ProgressDialog dialog = new ProgressDialog(context , R.style.processDialogTheme);
  @Override
  protected void onPreExecute() {
   if (sel==0) {
    dialog.setMessage(context.getString(R.string.LoadingDB));
   } else if (sel==1) {
    dialog.setMessage(context.getString(R.string.Loading));
   }      
   dialog.show();
   super.onPreExecute();
  }
  @Override
  protected Void doInBackground(Void... params) {
   Log.d("torob", "async back");
   if (sel==0) {
    // Any failure in dataBaseInit is only printed, and onPostExecute still dismisses the dialog.
    try {
     dataBaseInit();
    } catch (Exception e) {
     e.printStackTrace();
    }
   } else if (sel==1) {
    Intent List = new Intent(context , ListActivity.class);
    context.startActivity(List);  
   }
   if (!ANIM) {
   } else {
    ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
   }
   return null;
  }
  @Override
  protected void onPostExecute(Void result) {
   Log.d("torob", "async post");
   if (dialog != null && dialog.isShowing()) {
    dialog.dismiss();
   }
  }
 }

 /**
  * Makes sure the tafsir folder and the SerajQuran and SerajAudio databases exist, then loads the
  * audio list into preferences. Exceptions go to the caller, which in YourAsyncTask is a catch
  * that prints them.
  */
 public void dataBaseInit() throws Exception {
  File folder7 = new File(Environment.getExternalStorageDirectory()+path7+"/"+"SerajTafsir");
  // MyDatabase1 builds the tafsir store only when the SerajTafsir folder under path7 is absent.
  if(!folder7.exists()) {
   new MyDatabase1(context).createDataBase("SerajTafsir");
  }

  File ff2 = new File(context.getDatabasePath("SerajQuran").getPath());
  // When the SerajQuran file is missing it is opened readable twice, each handle closed at once.
  // Otherwise one handle opens it and reads at most five rows before closing.
  if(!ff2.exists()) {
   new MyDatabase2(context).getReadableDatabase().close();
   new MyDatabase2(context).getReadableDatabase().close();
  } else {
   SQLiteDatabase db = new MyDatabase2(context).getReadableDatabase();
   db.rawQuery("SELECT * from qurantext limit 5", null).close();
   db.close();
  }

  File ff3 = new File(context.getDatabasePath("SerajAudio").getPath());
  // SerajAudio gets the same double open when missing and is left untouched when present.
  if(!ff3.exists()) {
   new MyDatabase3(context).getReadableDatabase().close();
   new MyDatabase3(context).getReadableDatabase().close();
  }
  // Runs after both databases are opened, because LoadVerse reads the Audio table from SerajAudio.
  LoadVerse(true);
 }

 /**
  * Adds one ImageView per drawable and captures its index in position for the tap handler. Unlike
  * SetButtListener, slot 4 opens EstekharehDialog, ANIM comes from the caller, and slot 7 shows no
  * help dialog. Drawables past index 7 produce items that do nothing on tap.
  */
 public void initArcMenu(ArcMenu menu, int[] itemDrawables, final Boolean ANIM) {
  final int itemCount = itemDrawables.length;
  // One DH is made per initArcMenu call and shared by every item's listener.
  DH = new Dialog_Help(context);
  for (int i = 0; i < itemCount; i++) {
   ImageView item = new ImageView(context);
   item.setImageResource(itemDrawables[i]);
   final int position = i;
   menu.addItem(item, new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     Intent intent1 = new Intent(context , OptionActivity.class);
     Intent Fav = new Intent(context , FavoriteActivity.class);
     switch (position) {
     
     case 0:
      toast = new Heidar_Toast(context , context.getString(R.string.act1) , Toast.LENGTH_SHORT, false);
      LoadDataBase(1);
      break;

     case 1:
      toast = new Heidar_Toast(context , context.getString(R.string.act2) , Toast.LENGTH_SHORT, false);
      context.startActivity(intent1);
      if (!ANIM) {
      } else {
       ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
      }
      break;

     case 2:
      toast = new Heidar_Toast(context , context.getString(R.string.act4) , Toast.LENGTH_SHORT, false);
      DH.SearchDialog();
      break;

     case 3:
      toast = new Heidar_Toast(context , context.getString(R.string.act12) , Toast.LENGTH_SHORT, false);
      DH.HelpDialog();
      break;

     case 4:
      toast = new Heidar_Toast(context , context.getString(R.string.act9) , Toast.LENGTH_SHORT, false);
      DH.EstekharehDialog();
      if (!ANIM) {
      } else {
       ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
      }
      break;
      
     case 5:
      toast = new Heidar_Toast(context , context.getString(R.string.act8) , Toast.LENGTH_SHORT, false);
      DH.MainAboutDialog();
      if (!ANIM) {
      } else {
       ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
      }
      break;
      
     case 6:
      toast = new Heidar_Toast(context , context.getString(R.string.act10) , Toast.LENGTH_SHORT, false);
      LastRead();
      if (!ANIM) {
      } else {
       ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
      }
      break;

     case 7:
      toast = new Heidar_Toast(context , context.getString(R.string.act5) , Toast.LENGTH_SHORT, false);
      Fav.putExtra("C_Type", "1");
      context.startActivity(Fav);
      if (!ANIM) {
      } else {
       ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
      }
      break;

     }
    }
   });
  }
 }
 
 /**
  * Always returns 0.
  */
 public int getScreenWidth() {
  int columnWidth = 0;
  return columnWidth;   
 }

 /**
  * Returns {soreh, ayeh} of the first qurantext row whose soroOjoz column equals id. The column
  * name is concatenated into the SQL, so soroOjoz must be an existing column, for example "joz".
  */
 public int[] getValueX(String soroOjoz, int id) {
  int[] soreh_ayeh = new int[2];
  int sn, ay;
  try {
   // openOrCreateDatabase makes an empty file if SerajQuran is missing. The query then fails with
   // SQLiteException, a subclass of SQLException, and the result falls back to {1, 1}.
   sqliteDB = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("SerajQuran").getPath(), null);
   String query = "SELECT soreh,ayeh FROM qurantext WHERE ";
   query+= soroOjoz+"="+id;
   cur = sqliteDB.rawQuery(query, null);
   if (cur != null) {
    cur.moveToFirst();
   }
   sn = cur.getInt(cur.getColumnIndex("soreh"));
   ay = cur.getInt(cur.getColumnIndex("ayeh"));
   soreh_ayeh[0]=sn; soreh_ayeh[1]=ay;
   sqliteDB.close();
   cur.close();
  } catch (SQLException mSQLException) {
   soreh_ayeh[0]=1; soreh_ayeh[1]=1;
   mSQLException.printStackTrace();
  }
  return soreh_ayeh;
 }
 
 /**
  * Unlike the menu toasts, this one is shown explicitly.
  */
 public void ShowWrong() {
  toast = new Heidar_Toast(context , context.getString(R.string.InvalidData) , Toast.LENGTH_SHORT ,false);
  toast.show();
 }

 /**
  * Opens ContentActivity with every extra as a string and "y" as the scroll mark. For {2, 255} it
  * passes "2", the sn2 string, and "255", and sets no "id4".
  */
 public void ShowResualtActivity(int soreh_ayeh[]) {
  Intent intent1 = new Intent(context , ContentActivity.class);
  intent1.putExtra("id", soreh_ayeh[0]+"");
  intent1.putExtra("id1", sura(soreh_ayeh[0]));
  intent1.putExtra("id2", soreh_ayeh[1]+"");
  intent1.putExtra("id3", "y");   
  context.startActivity(intent1);
 }

 /**
  * Does nothing when loadC is false.
  */
 public void LoadVerse(Boolean loadC) {
  if(loadC) {
   sqliteDB = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("SerajAudio").getPath(), null);
   // Ordering by Type puts every Type 1 row before every Type 2 row, so each list keeps the
   // table's order within its type.
   String query =" select Dir_Name , ar_Name , Url , Quality , Type from Audio order By Type ";
   Cursor cur = sqliteDB.rawQuery(query, null);
   if (cur != null) {
    cur.moveToFirst();
   }
   SaveOnPref(cur);
   sqliteDB.close();
   cur.close();
  }
 }
 
 /**
  * Splits Audio rows into Type 1 lists (70 slots) and Type 2 lists (8 slots), and skips other
  * types. One row too many for a type throws ArrayIndexOutOfBoundsException. An empty cursor
  * writes nothing, so earlier preference values remain.
  */
 private void SaveOnPref(Cursor cur) {
  String Full_Aya_Verse ,Full_Aya_VerseUp , Full_Aya_VerseDir , Full_Tra_Verse ,Full_Tra_VerseUp , Full_Tra_VerseDir;
  String[] Aya_Verse  = new String[70] , Tra_Verse  = new String[8];
  String[] Aya_VerseU = new String[70];
  StringBuilder Aya_VerseUp  = new StringBuilder();
  String[] Aya_VerseDir = new String[70] , Tra_VerseUp = new String[8] ;
  StringBuilder Aya_VerseDirP = new StringBuilder();
  String[] Tra_VerseDir = new String[8] ;
  StringBuilder Tra_VerseDirP = new StringBuilder();
  StringBuilder Tra_VerseUp1 = new StringBuilder();
  int i = 0 , j = 0;
  StringBuilder Aya_Verse1  = new StringBuilder();
  StringBuilder Tra_Verse1  = new StringBuilder();
  if (cur.moveToFirst()) {
   do {
    if (cur.getInt(cur.getColumnIndex("Type")) == 1) {
     makeAyaDir(1,cur.getString(cur.getColumnIndex("Dir_Name")));
     // The label joins name and bitrate, so name X with Quality 64 becomes "X-64kbps".
     Aya_Verse[i]=cur.getString(cur.getColumnIndex("ar_Name"))+"-"+cur.getInt(cur.getColumnIndex("Quality"))+"kbps" ;
     // Every item is followed by a comma, so two rows give "A-64kbps,B-128kbps," with a trailing
     // comma. The name, URL and folder strings of one type stay aligned by position.
     Aya_Verse1.append(Aya_Verse[i]);Aya_Verse1.append(",");
     Aya_VerseU[i]=cur.getString(cur.getColumnIndex("Url")) ;
     Aya_VerseUp.append(Aya_VerseU[i]);Aya_VerseUp.append(",");
     Aya_VerseDir[i]=cur.getString(cur.getColumnIndex("Dir_Name")) ;
     Aya_VerseDirP.append(Aya_VerseDir[i]);Aya_VerseDirP.append(",");
     i++;
    } else if (cur.getInt(cur.getColumnIndex("Type")) == 2) {
     makeAyaDir(2,cur.getString(cur.getColumnIndex("Dir_Name")));
     Tra_Verse[j]=cur.getString(cur.getColumnIndex("ar_Name"))+"-"+cur.getInt(cur.getColumnIndex("Quality"))+"kbps" ;
     Tra_Verse1.append(Tra_Verse[j]);Tra_Verse1.append(",");
     Tra_VerseUp[j]=cur.getString(cur.getColumnIndex("Url")) ;
     Tra_VerseUp1.append(Tra_VerseUp[j]);Tra_VerseUp1.append(",");
     Tra_VerseDir[j]=cur.getString(cur.getColumnIndex("Dir_Name")) ;
     Tra_VerseDirP.append(Tra_VerseDir[j]);Tra_VerseDirP.append(",");
     j++;
    }
   } while (cur.moveToNext());
   Full_Aya_Verse = Aya_Verse1.toString(); Full_Tra_Verse = Tra_Verse1.toString();
   Full_Aya_VerseUp = Aya_VerseUp.toString(); Full_Tra_VerseUp = Tra_VerseUp1.toString();
   Full_Aya_VerseDir = Aya_VerseDirP.toString(); Full_Tra_VerseDir = Tra_VerseDirP.toString();
   // Each key is committed by its own synchronous commit, so one failed write does not stop the
   // others.
   PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Full_Aya_Verse", Full_Aya_Verse).commit();
   PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Full_Tra_Verse", Full_Tra_Verse).commit();
   PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Full_AyaU_Verse", Full_Aya_VerseUp).commit();
   PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Full_TraU_Verse", Full_Tra_VerseUp).commit();
   PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Full_AyaF_Verse", Full_Aya_VerseDir).commit();
   PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Full_TraF_Verse", Full_Tra_VerseDir).commit();
   Log.d("999 Ar", Full_Aya_Verse);
   Log.d("999 Tr", Full_Tra_Verse);
   Log.d("999 ArU", Full_Aya_VerseUp);
   Log.d("999 TrU", Full_Tra_VerseUp);
   Log.d("999 ArF", Full_Aya_VerseDir);
   Log.d("999 TrF", Full_Tra_VerseDir);
  }
 }
 
 /**
  * ty 1 puts dir under path9 and ty 2 under path10; SaveOnPref only passes 1 or 2.
  */
 private void makeAyaDir(int ty , String dir) {
  String path = null;
  if (ty==1) {
   path = path9;
  } else if (ty==2) {
   path = path10;
  }
  File folder1 = new File(Environment.getExternalStorageDirectory()+path+"/"+dir);
  if (!folder1.exists()) {folder1.mkdir();}
 }

 /**
  * Returns the asset's text with '\n' after every line, so the result ends in a newline and "\r\n"
  * line ends become "\n". The reader uses an 8000-character buffer.
  */
 public String readfile(String fname) {
  String text = null;
  InputStream inputStream = null;
  try {
   inputStream = context.getResources().getAssets().open(fname);
  } catch (IOException e1) {
   e1.printStackTrace();
  }
  BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream),8000);
  StringBuffer sb = new StringBuffer();
  String line;
  try {
   while (( line = reader.readLine()) != null)
   {
    sb.append(line);
    sb.append('\n');
   }
   reader.close();
  } catch (IOException e) {
   e.printStackTrace();
  }
  text = sb.toString();
  return text;
 }
 
 // Random number greater than low and less than high, or -1 if there is none.
 public int rand(int low, int high) {
  // Equal bounds, or low above high, leave no number strictly between them.
  if(low==high)return -1;
  else if (low>high)return -1;
  int delta = high-low;
  // Adjacent integers, such as 3 and 4, also have nothing between them.
  if(delta==1) return -1;
  Random r = new Random();
  // high must be positive here, since nextInt throws IllegalArgumentException otherwise. The draw
  // is 0 to high - 1.
  int ran = r.nextInt(high);
  // A draw below low is moved to low plus 0 to delta - 1, which keeps it below high.
  if(ran<low){
   ran+=low-ran;
   ran+=r.nextInt(delta);
  }
  // A result equal to low is moved to low + 1 to high - 1. For low 3 and high 5, every path ends
  // at 4.
  if(ran==low) ran+=1+r.nextInt(delta-1);
  return ran;
 }

 /**
  * Finds the page's start_id and end_id, then returns its verses with ayehID in that inclusive
  * range, adding the trans column to the select list. For example, start 8 and end 18 return rows
  * 8 to 18. The database stays open because the returned cursor still reads from it.
  */
 public Cursor pageCursor(String trans , int whichPage) {
  String query ="select start_id , end_id from pages where page=";
  query+= whichPage;
  SQLiteDatabase db;
  db = context.openOrCreateDatabase("SerajQuran", Context.MODE_PRIVATE, null);
  Cursor cr = db.rawQuery(query, null);
  cr.moveToFirst();
    String q = "SELECT ayehID , ayeh , soreh , fav , content , ";
    int i = cr.getInt(cr.getColumnIndex("start_id"));
    int j = cr.getInt(cr.getColumnIndex("end_id"));
    cr.close();
    q+= trans+" from qurantext where ayehID>="+i+" and  ayehID<= "+j+ " order By ayehID";
    Cursor c = db.rawQuery(q, null);
    return c;
 }

}
