/*
 * Builds and shows the app's modal dialogs on a caller-supplied Context: verse actions, about
 * texts, feedback options, the main menu, search, sura info, jump to page/part/section, and help
 * screens. The constructor captures screen size, default preferences, typefaces and a
 * Help_Collection, which the dialog methods then reuse. Each method fills a new untitled Dialog
 * styled Dialog1 from a layout and wires buttons that dismiss it and then start an activity, write
 * to the local SQLite database or preferences, or open another dialog from this class. Paths that
 * call overridePendingTransition cast the context to Activity, so it must be an Activity there.
 */
package isca.quran.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import isca.quran.aboutus.AboutUsActivity;
import isca.quran.model.Content_Model;
import isca.quran.seraj.FavoriteActivity;
import isca.quran.seraj.G;
import isca.quran.seraj.OptionActivity;
import isca.quran.seraj.R;
import isca.quran.seraj.SearchActivity;
import isca.quran.seraj.TafsirActivity;

public class Dialog_Help {
  //-----------------------------------------------------------------------------------------
  SQLiteDatabase sqliteDB;
  //-----------------------------------------------------------------------------------------
  Context context;
  /**
   * Screen size in pixels, read once in the constructor; several dialogs size their window from it
   * after showing.
   */
  int w, h;
  /**
   * Shared helper for file text, clipboard and navigation; the copy listener in AyaDialog replaces
   * it with a new instance.
   */
  Help_Collection HC;
  /**
   * Holds the most recently created toast; each message builds a new one.
   */
  public Heidar_Toast toast;
  /**
   * tf1 and tf2 both hold the app typeface G.mTypeface; tf4 is used for the sura name heading.
   */
  Typeface tf1, tf2, tf3, tf4;
  /**
   * Created lazily by the share button in AyaDialog and replaced on every OptionDialog call.
   */
  Share_Help SH;
  /**
   * Default shared preferences; SearchDialog declares a local Spinner with the same name that
   * hides this field inside that method.
   */
  SharedPreferences sp;
  /**
   * Cursor used only by Sura_Description_Dialog, which closes it before returning.
   */
  Cursor cur;
  /**
   * Snapshot of the "animation" preference; a later change to that setting is not seen by an
   * existing instance.
   */
  Boolean anim;
  //-----------------------------------------------------------------------------------------
  public Dialog_Help(Context context)
  {
    // The context is kept for the life of this object and is used to build every dialog, intent
    // and resource lookup.
    this.context=context;
    //-----------------------------------------------------------------------------------------
    w = this.context.getResources().getDisplayMetrics().widthPixels;
    h = this.context.getResources().getDisplayMetrics().heightPixels;
    //--------------
    sp = PreferenceManager.getDefaultSharedPreferences(this.context);
    HC=new Help_Collection(context);
    // Defaults to true when the "animation" key has never been written.
    anim = sp.getBoolean("animation", true);
    tf1 = G.mTypeface;
    tf2 = tf1;
    // Both asset fonts are loaded again each time an instance is constructed.
    tf3 = Typeface.createFromAsset(this.context.getAssets(), "fonts/font/BNAZANIN.TTF");
    tf4 = Typeface.createFromAsset(this.context.getAssets(), "fonts/font/BSML.ttf");
  }
  //-----------------------------------------------------------------------------------------
  public void AyaDialog(final String ID, final int Sura_Num, final String Aya, final String Contentx, String japtag, final Content_Model CM)
  {
    // Shows the actions for one verse: tafsir, copy, favorite toggle and share. ID, Sura_Num and
    // Aya go to the tafsir screen, Contentx is the copied text, and CM is the model whose favorite
    // flag is read and then updated.
    final Dialog ayaDialog = new Dialog(context,R.style.Dialog1);
    ayaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    ayaDialog.setContentView(R.layout.dialog_aya);
    // Resolved once from the number and used both in the label and in the tafsir extras.
    final String Sura = HC.sura(Sura_Num);
    //-----------------------------------------------------------------------------------------
    TextView SharedText = (TextView) ayaDialog.findViewById(R.id.imageView1);
    Button Tafsir_Button = (Button) ayaDialog.findViewById(R.id.button1);
    Button Copy_Button = (Button) ayaDialog.findViewById(R.id.button2);
    Button Fav_Button = (Button) ayaDialog.findViewById(R.id.button3);
    Button Share_Button = (Button) ayaDialog.findViewById(R.id.button4);

    Tafsir_Button.setTypeface(tf2);
    Copy_Button.setTypeface(tf2);
    Fav_Button.setTypeface(tf2);
    Share_Button.setTypeface(tf2);
    //-----------------------------------------------------------------------------------------
    SharedText.setText(context.getString(R.string.share_aye)+" "+context.getString(R.string.perantez1)+Aya+context.getString(R.string.perantez2)+"\n"+context.getString(R.string.share_subject)+" "+Sura);
    SharedText.setTypeface(tf1);

    Tafsir_Button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ayaDialog.dismiss();
        // The sura number is sent as a String ("" + Sura_Num), so the receiving screen has to read
        // it as a String extra, not an int.
        Intent tafsir_activtiy = new Intent(context, TafsirActivity.class);
        tafsir_activtiy.putExtra("AyaID_Tafsir", ID);
        tafsir_activtiy.putExtra("Sura_Tafsir", Sura);
        tafsir_activtiy.putExtra("Aya_Tafsir", Aya);
        tafsir_activtiy.putExtra("Sura_Num", "" + Sura_Num);
        context.startActivity(tafsir_activtiy);
      }
    });
    //-----------------------------------------------------------------------------------------
    Copy_Button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Copied text is the verse content, then share_subject with the sura name, " / ",
        // share_aye with the verse number, then a blank CRLF line and the share_seraj signature.
        String newText = "" + Contentx + " " + context.getString(R.string.share_subject) + " " + Sura + " / " + context.getString(R.string.share_aye) + Aya + "\r\n \r\n " + context.getString(R.string.share_seraj) + "\r\n ";
        ayaDialog.dismiss();
        // Replaces the shared HC field with a fresh helper before copying.
        HC = new Help_Collection(context);
        HC.clipBoard(newText);
      }
    });
    Fav_Button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //-----------------------------------------------------------------------------------------
        final int Favorite = CM.getfav();
        final int Item_ID = CM.getID();
        //-----------------------------------------------------------------------------------------
        String subject = "";
        // Opens the "SerajQuran" file in the app's database directory; openOrCreateDatabase
        // creates an empty file if it is absent.
        sqliteDB = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("SerajQuran").getPath(), null);
        Log.i("Item_ID", "" + Item_ID);
        //-----------------------------------------------------------------------------------------
        if (Favorite == 1) {
          // The row is written first, then the connection is closed, then the in-memory model is
          // updated, so the model and the qurantext table agree after the tap.
          sqliteDB.execSQL("UPDATE qurantext set fav=0 WHERE ayehID=" + Item_ID);
          sqliteDB.close();
          CM.setfav(0);
          subject = context.getString(R.string.del);
          toast = new Heidar_Toast(context, subject, Toast.LENGTH_SHORT, true);
          toast.show();
        } else if (Favorite == 0) {
          sqliteDB.execSQL("UPDATE qurantext set fav=1 WHERE ayehID=" + Item_ID);
          sqliteDB.close();
          CM.setfav(1);
          subject = context.getString(R.string.add);
          toast = new Heidar_Toast(context, subject, Toast.LENGTH_SHORT, true);
          toast.show();
        }
        ayaDialog.dismiss();
      }
    });
    //-----------------------------------------------------------------------------------------
    Share_Button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Kept in the field, so later shares from this instance reuse the same helper.
        if (SH == null) {
          SH = new Share_Help(context);
        }
        // Passes the model's getarT and getfaT texts joined by CRLF, then its sura and verse
        // numbers, with an empty final argument.
        SH.Fshare(CM.getarT() + "\r\n " + CM.getfaT() + "\r\n ", CM.getsNum(), CM.getaNum(), "");
        ayaDialog.dismiss();
      }
    });
    //-----------------------------------------------------------------------------------------
    ayaDialog.show();
  }

  //-----------------------------------------------------------------------------------------
  private void AboutDialog(String input)
  {
    // Reached only from MainAboutDialog's buttons; it shows the given text in a scrollable about
    // layout with a single OK button.
    final Dialog aboutDialog = new Dialog(context,R.style.Dialog1);
    aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    aboutDialog.setContentView(R.layout.dialog_about);
    //-----------------------------------------------------------------------------------------
    TextView textin = (TextView) aboutDialog.findViewById(R.id.textw);
    Button ok = (Button) aboutDialog.findViewById(R.id.dialogButtonOKw);
    //-----------------------------------------------------------------------------------------
    ok.setTypeface(tf2);
    ok.setTextSize(20);
    textin.setText(input);
    textin.setTextSize(15);
    textin.setTypeface(tf1);
    //-----------------------------------------------------------------------------------------
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        aboutDialog.dismiss();
      }
    });
    aboutDialog.show();
    // Applied after show; the window is the screen minus 20 px in width and 100 px in height, e.g.
    // 1080x1920 gives 1060x1820.
    aboutDialog.getWindow().setLayout(w-20, h-100);
  }

  //-----------------------------------------------------------------------------------------
  public void MainAboutDialog()
  {
    final Dialog mainAboutDialog = new Dialog(context,R.style.Dialog1);
    mainAboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    mainAboutDialog.setContentView(R.layout.dialog_mainabout);
    //-----------------------------------------------------------------------------------------
    Button marakezOk = (Button) mainAboutDialog.findViewById(R.id.dialogqq1);
    Button pejoheshOk = (Button) mainAboutDialog.findViewById(R.id.dialogqq2);
    Button serajOk = (Button) mainAboutDialog.findViewById(R.id.dialogqq3);
    //-----------------------------------------------------------------------------------------
    marakezOk.setTypeface(tf2);
    pejoheshOk.setTypeface(tf2);
    serajOk.setTypeface(tf2);
    //-----------------------------------------------------------------------------------------
    final String markazText=HC.readfile("markaz");
    final String pejoheshText=HC.readfile("pejohesh");
    final String serajText=HC.readfile("seraj");
    marakezOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismissing first leaves only the chosen about dialog on screen.
        mainAboutDialog.dismiss();
        AboutDialog(markazText);
      }
    });
    pejoheshOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mainAboutDialog.dismiss();
        AboutDialog(pejoheshText);
      }
    });
    serajOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mainAboutDialog.dismiss();
        AboutDialog(serajText);
      }
    });
    mainAboutDialog.show();
  }
  //-----------------------------------------------------------------------------------------
  public void OptionDialog()
  {
    // A new helper is made on every call, replacing one that AyaDialog may have created.
    SH = new Share_Help(context);
    final Dialog optionDialog = new Dialog(context,R.style.Dialog1);
    optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    optionDialog.setContentView(R.layout.dialog_option);
    //-----------------------------------------------------------------------------------------
    Button U_Rate_Button = (Button) optionDialog.findViewById(R.id.button2a);
    Button U_Mail_Button = (Button) optionDialog.findViewById(R.id.button1a);

    U_Rate_Button.setTypeface(tf2);
    U_Mail_Button.setTypeface(tf2);

    U_Mail_Button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        optionDialog.dismiss();
        SH.MailTo();
        // The slide transition runs only if animation was on when this instance was built; the
        // cast requires the context to be an Activity.
        if (anim) {
          ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        }
      }
    });
    U_Rate_Button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        optionDialog.dismiss();
        SH.fStarBazar();
        if (anim) {
          ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        }
      }
    });
    optionDialog.show();
  }
  //-----------------------------------------------------------------------------------------
  public void MenuOption()
  {
    // Main menu listing last read, settings, search, favorites, the help screen and about; most
    // buttons dismiss the menu before leaving it.
    final Dialog menuDialog = new Dialog(context,R.style.Dialog1);
    menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    menuDialog.setContentView(R.layout.dialog_contentmenu);
    //-----------------------------------------------------------------------------------------
    Button LastRead=(Button) menuDialog.findViewById(R.id.optionbutton1);
    Button MainSetting=(Button) menuDialog.findViewById(R.id.optionbutton2);
    Button SearchButton=(Button) menuDialog.findViewById(R.id.optionbutton3);
    Button FavButton=(Button) menuDialog.findViewById(R.id.optionbutton4);
    Button HelpAppButton=(Button) menuDialog.findViewById(R.id.optionbutton5);
    Button AboutApp=(Button) menuDialog.findViewById(R.id.optionbutton6);
    //-----------------------------------------------------------------------------------------
    LastRead.setTypeface(tf2);
    MainSetting.setTypeface(tf2);
    SearchButton.setTypeface(tf2);
    FavButton.setTypeface(tf2);
    HelpAppButton.setTypeface(tf2);
    AboutApp.setTypeface(tf2);
    //=========================================================================================
    LastRead.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This button does not dismiss the menu; it builds a new helper and calls its LastRead.
        new Help_Collection(context).LastRead();
      }
    });
    MainSetting.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        menuDialog.dismiss();
        Intent Option_Activity = new Intent(context, OptionActivity.class);
        context.startActivity(Option_Activity);
      }
    });
    SearchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        menuDialog.dismiss();
        SearchDialog();
      }
    });
    FavButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        menuDialog.dismiss();
        Intent Favorite_Activity = new Intent(context, FavoriteActivity.class);
        // C_Type "1" opens FavoriteActivity as the favorites list; EstekharehDialog opens the same
        // activity with "2".
        Favorite_Activity.putExtra("C_Type", "1");
        context.startActivity(Favorite_Activity);
        // Help is shown on top of the new screen while "Favorite_Help" is "T", which is the
        // default when unset; HelpDialog("1") sets it to "F" once its button is tapped.
        if (sp.getString("Favorite_Help", "T").equals("T")) {
          HelpDialog("1");
        }
      }
    });
    HelpAppButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        menuDialog.dismiss();
        Intent Help_Activity = new Intent(context, HelpActivity.class);
        context.startActivity(Help_Activity);
      }
    });
    AboutApp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        menuDialog.dismiss();
        Intent aboutus = new Intent(context, AboutUsActivity.class);
        context.startActivity(aboutus);
      }
    });
    //-----------------------------------------------------------------------------------------
    menuDialog.show();
  }
  //-----------------------------------------------------------------------------------------
  public void EstekharehDialog()
  {
    final Dialog estekhareDialog = new Dialog(context,R.style.Dialog1);
    estekhareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    estekhareDialog.setContentView(R.layout.dialog_estekhare);
    //-----------------------------------------------------------------------------------------
    final Get_Setting GS=new Get_Setting(context);
    // The intent is built once with the dialog and reused if OK is tapped.
    final Intent EstekharehActivity = new Intent(context, FavoriteActivity.class);
    EstekharehActivity.putExtra("C_Type", "2");
    //-----------------------------------------------------------------------------------------
    TextView textin = (TextView) estekhareDialog.findViewById(R.id.textwrq);
    Button ok = (Button) estekhareDialog.findViewById(R.id.dialogButtonOKwrq);
    //-----------------------------------------------------------------------------------------
    textin.setText(HC.readfile("estekhareh"));
    textin.setTextSize(15);
    textin.setTypeface(tf1);
    ok.setTypeface(tf2);
    ok.setTextSize(20);
    //-----------------------------------------------------------------------------------------
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The transition override must follow startActivity to apply to that launch; the dialog is
        // dismissed last.
        context.startActivity(EstekharehActivity);
        if (GS.GetPageAnim()) {
          ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
        }
        estekhareDialog.dismiss();
      }
    });
    estekhareDialog.show();
    estekhareDialog.getWindow().setLayout(w - 20, h - 100);
  }
  //-----------------------------------------------------------------------------------------
  public void SearchDialog()
  {
    final Dialog searchDialog = new Dialog(context,R.style.Dialog1);
    searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    searchDialog.setContentView(R.layout.dialog_search);
    //-----------------------------------------------------------------------------------------
    final String[] type = {context.getString(R.string.with), context.getString(R.string.without)};
    final EditText ety = (EditText) searchDialog.findViewById(R.id.ety);
    // This local hides the preferences field sp for the rest of the method.
    final Spinner sp = (Spinner) searchDialog.findViewById(R.id.spinn1);
    Button ok = (Button) searchDialog.findViewById(R.id.dialogButtonOK);
    //-----------------------------------------------------------------------------------------
    //-----------------------------------------------------------------------------------------
    ety.setTypeface(tf2);
    ok.setTypeface(tf2);
    sp.setOnItemSelectedListener(null);
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, type);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    sp.setAdapter(adapter);
    //-----------------------------------------------------------------------------------------
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String textString = ety.getText().toString();
        // Only an empty field is rejected: it shows the jost1 toast and keeps the dialog open,
        // while a single space counts as input.
        if (textString.length() > 0) {

          Intent SearchIntent = new Intent(context, SearchActivity.class);
          SearchIntent.putExtra("search", textString);
          SearchIntent.putExtra("searchtype", sp.getSelectedItemPosition());
          context.startActivity(SearchIntent);
          // Preferences are fetched again here because sp in this scope is the spinner.
          if (PreferenceManager.getDefaultSharedPreferences(context).getString("Search_Help", "T").equals("T")) {
            HelpDialog("2");
          }
          if (anim == true) {
            ((Activity) context).overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
          }
          searchDialog.dismiss();
        }
        else {
          toast = new Heidar_Toast(context, context.getString(R.string.jost1), Toast.LENGTH_SHORT, true);
          toast.show();
        }
      }
    });
    searchDialog.show();
  }
  //-----------------------------------------------------------------------------------------
  @SuppressLint("WrongConstant")
  public void Sura_Description_Dialog(final int Sura_Name)
  {
    // Shows a sura's name and its description, read from the sorah table by its number.
    final Dialog DSura = new Dialog(context,R.style.Dialog1);
    DSura.requestWindowFeature(Window.FEATURE_NO_TITLE);
    DSura.setContentView(R.layout.dialog_sura);
    //-----------------------------------------------------------------------------------------
    TextView Sura_Name110 = (TextView) DSura.findViewById(R.id.SuraName110);
    // The description view's id comes from the com.rey.material library's R class, not the app's.
    TextView Info = (TextView) DSura.findViewById(com.rey.material.R.id.text);

    sqliteDB = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("SerajQuran").getPath(), null);
    // Looks up the info column for the row whose sorehID equals the given number.
    String query = "SELECT info FROM sorah WHERE sorehID='" + Sura_Name + "'";

    cur = sqliteDB.rawQuery(query, null);
    // The description read below assumes the query returned a matching row; without one, reading
    // from the cursor fails.
    if (cur != null) {
      cur.moveToFirst();
    }
    String DesSu = cur.getString(cur.getColumnIndex("info"));
    //-----------------------------------------------------------------------------------------
    Sura_Name110.setTypeface(tf4);
    Sura_Name110.setTextSize(35);
    Sura_Name110.setTextColor(Color.parseColor("#c06002"));
    // Prepends the character U+FE70 to the string resource found by name "usur" + number, e.g. 2
    // gives "usur2"; if no such resource exists, getIdentifier returns 0 and getString throws.
    String text= new StringBuilder().appendCodePoint(0xFE70).toString()+context.getString(context.getResources().getIdentifier("usur"+Sura_Name, "string",context.getPackageName()));
    Sura_Name110.setText(text);
    Info.setTypeface(tf1,Typeface.BOLD);
    Info.setText(DesSu);
    //-----------------------------------------------------------------------------------------
    Button ok = (Button) DSura.findViewById(R.id.dialogButtonOK);
    ok.setTypeface(tf2);
    ok.setTextSize(20);
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DSura.dismiss();
      }
    });
    DSura.show();
    DSura.getWindow().setLayout(w - 20, h - 100);
    // The description was already copied into the view, so the database and cursor can be closed
    // once the dialog is shown.
    sqliteDB.close();
    cur.close();
  }
  //-----------------------------------------------------------------------------------------
  public void SafheJozHezb_Dialog(final String DValue, final int DMax, final int type)
  {
    // Jump dialog whose type picks the target: 1 is joz (1 to 30), 2 is safhe (1 to 604), 3 is
    // hezb (1 to 120); any other type only dismisses on OK.
    final Dialog safheDialog = new Dialog(context,R.style.Dialog1);
    safheDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    safheDialog.setContentView(R.layout.dialog_go_jph);
    //-----------------------------------------------------------------------------------------
    ImageView img = (ImageView) safheDialog.findViewById(R.id.textView1ser);
    Button ok = (Button) safheDialog.findViewById(R.id.button1);
    ok.setTypeface(tf2);
    ok.setTextSize(25);
    final EditText ed = (EditText) safheDialog.findViewById(R.id.editText1);
    ed.setTypeface(tf1);
    ed.setTextSize(25);
    // Starts at "1"; tapping the field clears it for typing.
    ed.setText("1");
    ed.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ed.setText("");
      }
    });
    final SeekBar seekbar = (SeekBar) safheDialog.findViewById(R.id.seek_bar1);
    // The seek bar spans 0 to DMax and its position is copied into the text field.
    seekbar.setMax(DMax);
    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      public void onStopTrackingTouch(SeekBar seekBar) {

      }

      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        // Every progress change overwrites whatever was typed; dragging to 0 writes "0", which
        // fails every range check.
        ed.setText(String.valueOf(progressValue));
      }
    });
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String formname = ed.getText().toString();
        if (formname != null) {
          // Text that does not parse leaves 0, which is out of every range and goes to ShowWrong;
          // e.g. "12a" yields 0, while type 1 with "30" calls getValueX("joz", 30).
          Integer FindValue = 0;
          try {
            FindValue = Integer.parseInt(formname);
          } catch (NumberFormatException nfe) {
          }

          if (type == 1) {
            if (FindValue >= 1 && FindValue <= 30) {
              HC.ShowResualtActivity(HC.getValueX("joz", FindValue));
            } else
              HC.ShowWrong();
          }
          if (type == 2) {
            if (FindValue >= 1 && FindValue <= 604) {
              HC.ShowResualtActivity(HC.getValueX("safhe", FindValue));
            } else
              HC.ShowWrong();
          }
          if (type == 3) {
            if (FindValue >= 1 && FindValue <= 120) {
              HC.ShowResualtActivity(HC.getValueX("hezb", FindValue));
            } else
              HC.ShowWrong();
          }
        }
        // Dismissed in every case, including after ShowWrong.
        safheDialog.dismiss();
      }
    });
    safheDialog.show();
  }
  //-----------------------------------------------------------------------------------------
  public void HelpDialog()
  {
    // General help: shows the "help" text in a dialog sized from the screen dimensions, like
    // AboutDialog.
    final Dialog helpDialog = new Dialog(context,R.style.Dialog1);
    helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    helpDialog.setContentView(R.layout.dialog_help);
    //-----------------------------------------------------------------------------------------
    TextView textin = (TextView) helpDialog.findViewById(R.id.textwr);
    Button ok = (Button) helpDialog.findViewById(R.id.dialogButtonOKwr);
    final String help = HC.readfile("help");
    ok.setTypeface(tf2);
    ok.setTextSize(20);
    textin.setText(help);
    textin.setTypeface(tf1);
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        helpDialog.dismiss();
      }
    });
    helpDialog.show();
    helpDialog.getWindow().setLayout(w - 20, h - 100);
  }
  //-----------------------------------------------------------------------------------------
  public void HelpDialog(final String j)
  {
    // One-time help screen keyed by j from "1" to "5", each with its own text and "_Help"
    // preference key; any other j keeps the layout's own text and writes no key when closed.
    final Dialog helpDialog = new Dialog(context,R.style.Dialog1);
    helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    helpDialog.setContentView(R.layout.activity_help);
    //-----------------------------------------------------------------------------------------
    Button Btn = (Button) helpDialog.findViewById(R.id.help_button1);
    TextView Help = (TextView) helpDialog.findViewById(R.id.help_textView1);
    Help.setTypeface(G.mTypeface);
    //-----------------------------------------------------------------------------------------
    if (j.equals("1")) {
      Help.setText(context.getResources().getString(R.string.FavHelpText));
    }
    if (j.equals("2")) {
      Help.setText(context.getResources().getString(R.string.FavHelpText));
    }
    if (j.equals("3")) {
      Help.setText(context.getResources().getString(R.string.ContentHelpText1)+"\n\n"+context.getResources().getString(R.string.ContentHelpText2)+"\n\n"+context.getResources().getString(R.string.ContentHelpText3));
    }
    if (j.equals("4")) {
      Help.setText(context.getResources().getString(R.string.ListHelpText));
    }
    if (j.equals("5")) {
      Help.setText(context.getResources().getString(R.string.SettingHelpText));
    }
    Btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the button stores "F" under the matching key, and callers show this help only
        // while that key is "T", so it reappears until closed once with this button; commit writes
        // synchronously.
        SharedPreferences.Editor editor = sp.edit();
        if (j.equals("1")) {
          editor.putString("Favorite_Help", "F");
        }
        if (j.equals("2")) {
          editor.putString("Search_Help", "F");
        }
        if (j.equals("3")) {
          editor.putString("Content_Help", "F");
        }
        if (j.equals("4")) {
          editor.putString("List_Help", "F");
        }
        if (j.equals("5")) {
          editor.putString("Setting_Help", "F");
        }
        editor.commit();
        helpDialog.dismiss();
      }
    });
    helpDialog.show();
  }
}
