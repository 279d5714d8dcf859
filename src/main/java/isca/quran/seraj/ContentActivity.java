/*
 * Shows one sura as a scrolling list of verses and translations, read from the local SerajQuran
 * SQLite database, and links it to a shared player reached through G. onCreate reads the intent
 * extras and preferences, builds the list, and then wires the sliding footer panel, in that order.
 * Tapping a row hands its Content_Model to the footer and expands the panel. Through SoundTraker,
 * playback position callbacks scroll the list and relabel the header. The back key either
 * collapses the panel or saves the scroll position to preferences and finishes.
 */
package isca.quran.seraj;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import isca.quran.ContentFooterView;
import isca.quran.ParentActivity;
import isca.quran.adapter.ContentAdapter;
import isca.quran.help.Dialog_Help;
import isca.quran.help.Download_Play_Help;
import isca.quran.help.Get_Setting;
import isca.quran.help.Heidar_Toast;
import isca.quran.help.Help_Collection;
import isca.quran.help.Sura_Downloader;
import isca.quran.model.Content_Model;
import isca.quran.setting.SettingActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ContentActivity extends ParentActivity implements SoundTraker {

	int besm_count = 0;
	/**
	 * SetPlay adds one to repeat[counter] each time it starts a file.
	 */
	public int[] repeat;

	/**
	 * Called through SoundTraker once onCreate has registered this activity with G.setSoundTraker.
	 * The list only scrolls when the reported sura is the one on screen, but the name label and
	 * footer are updated for any sura.
	 */
	@Override
	public void positionChangeListener(int sura, int aye) {

		if (pu1 == sura) {

			// Row n of the list is verse n (row 0 is the opening phrase), so aye is the row.
			scrollListToItem(aye);
		}
		mSuraName.setText(G.getSoundDetail(sura, aye));
		mContentFooterView.positionChangeListener(sura, aye);
	}

	@Override
	public void complete() {
		mContentFooterView.complete();
	}

	/**
	 * These are static, so they hold the views from the most recent setDragablePanel call, and
	 * every instance shares them.
	 */
	public static ContentFooterView mContentFooterView;
	public static SlidingUpPanelLayout mSlidingUpPanelLayout;

	/**
	 * Set to 1 by SetValue when ID3 is "f", "s", "y" or "r", otherwise 0, and passed to the
	 * adapter as isFs.
	 */
	int fs;
	Handler handler;
	Runnable runnable;

	public int pos;
	public String[] _ID;

	LinearLayout LL;
	/* Button Declaration */
	TextView tvh, mSuraName;
	ImageView bt, about, translate, setting, nav_icon;

	/**
	 * Number of the sura on screen, taken from the "id" extra and replaced by the go-to dialog;
	 * file checks, playback and the description dialog all use it.
	 */
	int pu1;
	public int counter;
	public int size;
	public int NumerOfRepeat;
	/**
	 * pu2 is the sura name saved by SaveCurrentInstance, and pu3 is the header text read from the
	 * "usur" + pu1 string resource.
	 */
	String pu2, pu3;
	String MainPath, Ghari_Name;
	/* Variable Holder */
	String ID1, ID2, ID4, ID3, Tran_Type;
	int ID;
	/* Preferences */
	SharedPreferences sp;
	public Context context;
	Help_Collection HC;
	Dialog_Help DH;
	Download_Play_Help DPH;
	Get_Setting GS;
	Heidar_Toast toast;
	String tartil;
	public Boolean IsStarted = false;
	SQLiteDatabase sqliteDB;
	Cursor cur;
	/**
	 * Static, so it is shared across instances; SetPlay sets it to true.
	 */
	public static Boolean Playing = false;
	ContentAdapter mAdapter;
	ListView lv;
	boolean playsound = false;
	/**
	 * Entries 7 to 10 are the ones setListItems treats as Latin-script translations.
	 */
	String[] Translate_Type = { "translateAyati", "translateAnsarian","translateMarkaz", "translateAlame",
			"translateFoladvand", "translateGhomshei", "translateMakarem",
			"translateEN", "translateDE", "translateFR", "translateTR", };

	/**
	 * The playsound extra is a string, and only "true" in any letter case turns it on; a missing
	 * extra leaves it false.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().getString("playsound") != null) {

			if (getIntent().getExtras().getString("playsound")
					.equalsIgnoreCase("true")) {
				playsound = true;
			} else {
				playsound = false;
			}
		}

		// Must run first, because it sets context, which the preference lookup on the next lines
		// depends on.
		MainSetting();

		DH=new Dialog_Help(this);
		SharedPreferences prefs =PreferenceManager.getDefaultSharedPreferences(context);
		String showhelp=prefs.getString("Content_Help", "T");
		// The help dialog appears while the Content_Help preference is "T", and "T" is also its
		// default.
		if(showhelp.equals("T"))DH.HelpDialog("3");
		
		G.setSoundTraker(this);
		// Relies on lv, which MainSetting has already found, so it cannot move above MainSetting.
		setDragablePanel();

		if (playsound) {
			playSound();
		}
	}

	public void setDragablePanel() {
		mSlidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		mContentFooterView = (ContentFooterView) findViewById(R.id.dragView);
		mContentFooterView.setActivity(this);
		mSlidingUpPanelLayout
				.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
					@Override
					public void onPanelSlide(View panel, float slideOffset) {
					}

					@Override
					public void onPanelStateChanged(View panel,
							SlidingUpPanelLayout.PanelState previousState,
							SlidingUpPanelLayout.PanelState newState) {

						// Any state other than COLLAPSED, whether expanded, anchored or dragging,
						// shows the footer options.
						if (!newState
								.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
							mContentFooterView.showOptions();
							
							
						} else
							mContentFooterView.hideOptions();
					}
				});

		// Returning false leaves the long press unconsumed. Both listeners load the tapped row
		// into the footer and expand the panel.
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				mContentFooterView.setContentModle((Content_Model) lv
						.getAdapter().getItem(position));
				mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

				return false;
			}

		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				mContentFooterView.setContentModle((Content_Model) lv
						.getAdapter().getItem(position));
				mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

			}
		});
	}

	/**
	 * The order matters: SetIniti finds views and preferences, SetValue reads settings and extras
	 * that setListItems uses, and SetScroll needs the adapter that setListItems has set on the
	 * list.
	 */
	private void MainSetting() {
		SetIniti();
		SetValue();
		SetUDG(tartil, pu1);
		besmellah(pu1, Tran_Type);

		setListItems();

		SetInitPlay();
		SetScroll();
	}

	/**
	 * If the shared player is already playing when this screen opens, the pause icon and current
	 * verse label are restored.
	 */
	private void SetInitPlay() {
		bt = (ImageView) findViewById(R.id.btn_play110);
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

			}
		});
		if(G._MP!=null &&G._MP.isPlaying()){
			bt.setImageResource(R.drawable.btn_pause);
			
			mSuraName.setText(G.getSoundDetail(G.playSuraID,G.aye));
		}

	}

	/**
	 * Plays the sura if every verse file is on storage, otherwise offers the download dialog.
	 */
	public void playFullSound() {

		if (IsExist(pu1) == true) {
			playSound();
		} else {
			showDonwloadDialog();

		}
	}

	/**
	 * Does nothing unless all verse files for pu1 exist. For the sura already loaded in G it
	 * toggles pause and play and swaps the footer icon; for any other sura it starts pu1 and
	 * labels verse 1.
	 */
	public void playSound() {

		if (IsExist(pu1) == true) {
			// The first play in this activity scrolls to row 1, verse 1.
			if (!IsStarted) {
				IsStarted = true;
				scrollListToItem(1);
			}

			// The player is created only once and kept in G._MP for later calls.
			if (G._MP == null) {
				G._MP = new MediaPlayer();
				G._MP.reset();
			}
			if (G.playSuraID == pu1) {

				if (G._MP.isPlaying()) {
					G.pause();
					mContentFooterView.setFullPlayIcon(R.drawable.play_w);

				} else {
					if (G._MP != null) {
						G.playSura(pu1);

					mContentFooterView.setFullPlayIcon(R.drawable.btn_pause_w);
				}

				}
			} else {
				G.playSura(pu1);
				mContentFooterView.setFullPlayIcon(R.drawable.btn_pause_w);
				mSuraName.setText(G.getSoundDetail(pu1, 1));
			}

		}
	}

	/**
	 * Resets the shared player, points it at the verse file under the reciter folder, prepares and
	 * starts it. A prepare failure is printed, and start() still follows.
	 */
	private void SetPlay(String Surah) throws IllegalStateException,
			IOException {

		Playing = true;
		G._MP.reset();
		G._MP.setDataSource(getPath(Surah));

		try {
			G._MP.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}

		G._MP.start();
		repeat[counter]++;
		Log.i("Sound" + counter + ":", "   " + repeat[counter]);
	}

	/**
	 * Example: with reciter folder "X" and file "-002005.mp3", the path is <external
	 * storage>/Seraj_Quran/VerseByVerseQuran/Ayeh/X/-002005.mp3.
	 */
	private String getPath(String Surah) {
		String ArF = Get_Ar_Folder();
		return Environment.getExternalStorageDirectory()
				+ "/Seraj_Quran/VerseByVerseQuran/Ayeh/" + ArF + "/" + Surah;
	}

	/**
	 * The AyaVerse preference (default 55) indexes the comma-separated Full_AyaF_Verse list. With
	 * "a,b,c" and index 1 the result is "b". An index past the end of the list throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String Get_Ar_Folder() {
		int id = sp.getInt("AyaVerse", 55);
		String[] full = sp.getString("Full_AyaF_Verse", "none").split(",");
		return full[id];
	}

	/**
	 * Checks verses 1 to getAyaSize(Suraid) under the reciter folder. nf collects missing verse
	 * numbers and c counts them, but only the count decides the result. Example: with 7 verses and
	 * verse 3 missing, c is 1 and the method returns false.
	 */
	public boolean IsExist(int Suraid) {

		boolean IsOk = false;

		int c = 0;
		String ArF = Get_Ar_Folder();
		String test = "";

		int sz = getAyaSize(Suraid);
		int[] nf = new int[sz];

		String path = Environment.getExternalStorageDirectory()
				+ "/Seraj_Quran/VerseByVerseQuran/Ayeh/" + ArF + "/";
		for (int i = 1; i <= sz; i++) {
			test = getVerse(Suraid, i);
			File file = new File(path + test);
			if (!file.isFile()) {
				nf[c] = i;
				c++;
			}

		}
		if (c == 0) {
			IsOk = true;
		}
		return IsOk;
	}

	/**
	 * Reads the verse count from the string resource "so" + id; for id 2 that is so2. A
	 * non-numeric value throws NumberFormatException.
	 */
	public int getAyaSize(int id) {
		String text = "so" + id;
		String packageName = getPackageName();

		String ss = getString(getResources().getIdentifier(text, "string",
				packageName));
		return Integer.parseInt(ss);
	}

	/**
	 * Zero-pads the sura and verse numbers to three digits each, so sura 2, verse 5 gives
	 * "-002005.mp3". A number outside the checked ranges leaves its part null, and it is
	 * concatenated as the text "null".
	 */
	public String getVerse(int su, int aye) {
		String surat = null;
		String ayeh = null;
		if (su > 0 && su < 10) {
			surat = "00" + su;
		} else if (su >= 10 && su < 100) {
			surat = "0" + su;
		} else if (su >= 100 && su <= 114) {
			surat = "" + su;
		}
		if (aye > 0 && aye < 10) {
			ayeh = "00" + aye;
		} else if (aye >= 10 && aye < 100) {
			ayeh = "0" + aye;
		} else if (aye >= 100 && aye <= 286) {
			ayeh = "" + aye;
		}

		return "-" + surat + ayeh + ".mp3";

	}

	/**
	 * Sets context and the helper objects before any other setup reads them, then finds the views
	 * and attaches the header icon listeners.
	 */
	private void SetIniti() {

		context = this;
		DPH = new Download_Play_Help(context);
		HC = new Help_Collection(context);
		DH = new Dialog_Help(context);
		GS = new Get_Setting(context);
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		LL = (LinearLayout) findViewById(R.id.linlay);
		tvh = (TextView) findViewById(R.id.head);
		mSuraName = (TextView) findViewById(R.id.sura_name);
		about = (ImageView) findViewById(R.id.about);
		translate = (ImageView) findViewById(R.id.translate_icon);
		setting = (ImageView) findViewById(R.id.setting);
		nav_icon = (ImageView) findViewById(R.id.nav_icon);
		lv = (ListView) findViewById(R.id.list);

		// Finishes this activity after starting the settings screen, so coming back leads to
		// whatever lies below it.
		setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				Intent i = new Intent(context, SettingActivity.class);
				startActivity(i);
				finish();
			}

		});

		nav_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				goToDialog();

			}

		});

		about.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				DH.Sura_Description_Dialog(pu1);
			}

		});

		// Flips the "act" preference (default true), commits it, and passes the stored value to
		// the adapter so rows redraw with or without the translation.
		translate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (sp.getBoolean("act", true)) {

					sp.edit().putBoolean("act", false).commit();
					translate.setImageResource(R.drawable.translate_icon_on);

				} else {
					sp.edit().putBoolean("act", true).commit();
					translate.setImageResource(R.drawable.translate_icon_off);

				}
				mAdapter.setShowTranslate(sp.getBoolean("act", true));
				mAdapter.notifyDataSetChanged();
			}

		});

	}

	public void playTranlate() {

	}

	/**
	 * Static holder for fonts, colours, sizes and flags. SetValue fills it and setListItems passes
	 * its values to the adapter, and all instances share it.
	 */
	static class intialize {
		static Typeface Header_tf, gtf, gpft, gaft, SymbolTF;
		static Boolean b0, b1, b2, b3, b4, b5, b6;
		static String gpfc, gafc;
		static int gpfs, gafs;
		static float gpfh, gafh;
	}

	/**
	 * Requires the "id" extra to be numeric and "id3" to be non-null, since both are used without
	 * checks. It also applies the full-screen, orientation and keep-screen-on preferences to the
	 * window.
	 */
	private void SetValue() {
		Tran_Type = sp.getString("tran", "translateAlame");
		tartil = sp.getString("tartil", "MSHRI");

		intialize.Header_tf = Typeface.createFromAsset(getAssets(),
				"fonts/font/AdobeArabic.TTF");
		intialize.SymbolTF = Typeface.createFromAsset(getAssets(),
				"fonts/font/BSML.ttf");
		intialize.gpft = Typeface.createFromAsset(getAssets(),
				"fonts/" + sp.getString("pft", "Pfont6.ttf"));
		intialize.gpfc = sp.getString("pfc", "#c06002");
		intialize.gpfs = sp.getInt("pfs", 16);
		intialize.gpfh = sp.getFloat("pfh", (float) 1.0);
		intialize.gaft = Typeface.createFromAsset(getAssets(),
				"fonts/" + sp.getString("aft", "Afont7.ttf"));
		intialize.gafc = sp.getString("afc", "#0000CD");
		intialize.gafs = sp.getInt("afs", 22);
		intialize.gafh = sp.getFloat("afh", (float) 1.0);
		intialize.b0 = sp.getBoolean("act", true);
		intialize.b1 = sp.getBoolean("screen", false);
		intialize.b2 = sp.getBoolean("animation", true);
		intialize.b3 = sp.getBoolean("reshape", false);
		intialize.b4 = sp.getBoolean("full", true);
		intialize.b5 = sp.getBoolean("rotate", false);
		String myLang = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("lang", "fa");
		// Any language other than "en" or "tr", including the default "fa", gets the BYEKAN font.
		if (!myLang.equalsIgnoreCase("en") && !myLang.equalsIgnoreCase("tr")) {
			intialize.gtf = Typeface.createFromAsset(getAssets(),
					"fonts/font/BYEKAN.TTF");
		} else {
			intialize.gtf = Typeface.createFromAsset(getAssets(), "fonts/en.ttf");
		}

		// This placeholder is overwritten by the "id4" extra a few lines below.
		ID4 = "1";
		ID = Integer.parseInt(getIntent()
				.getStringExtra("id"));
		ID1 = getIntent().getStringExtra("id1");
		ID2 = getIntent().getStringExtra("id2");
		ID3 = getIntent().getStringExtra("id3");
		ID4 = getIntent().getStringExtra("id4");
		
		if (sp.getBoolean("full", true)) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Portrait is forced unless the "rotate" preference is true.
		if (intialize.b5 == false)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (intialize.b1)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		
		pu1 = ID;
		pu2 = ID1;
		String name = "usur" + pu1;
		String packageName = getPackageName();

		pu3 = getString(getResources()
				.getIdentifier(name, "string", packageName));
		

		if (ID3.equals("f") || ID3.equals("s") || ID3.equals("y")||ID3.equals("r")) {
			fs = 1;
		} else {
			fs = 0;
		}

	}

	private void besmellah(int suora, String tran) {
	}

	/**
	 * Styles the header, which stops sound when tapped, then builds the adapter from getSuraAye.
	 * getSuraAye leaves sqliteDB open, so the close at the end must come after the adapter is
	 * built.
	 */
	private void setListItems() {

		String surC = sp.getString("surc", "#0000CD");
		final Context c = this;
		tvh.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/font/BSML.ttf"));
		tvh.setTextSize(24);
		tvh.setTextColor(Color.parseColor(surC));
		tvh.setText(pu3);

		tvh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				DPH.Stop_Sound();
				toast = new Heidar_Toast(c,
						getString(R.string.StoppingSound),
						Toast.LENGTH_SHORT, true);
				toast.show();

			}
		});

		Boolean isFs = false;

		if (fs == 1) {
			isFs = true;
		}
		Boolean isLatin = false;
		if (Tran_Type.equals(Translate_Type[7])
				|| Tran_Type.equals(Translate_Type[8])
				|| Tran_Type.equals(Translate_Type[9])
				|| Tran_Type.equals(Translate_Type[10])) {
			isLatin = true;
		}

		// ID2 must be numeric here; it is passed to the adapter as the page value.
		int page = Integer.parseInt(ID2);
		mAdapter = new ContentAdapter(context, intialize.gpft,
				intialize.gpfc, intialize.gpfs, intialize.gpfh,
				intialize.gaft, intialize.gafc, intialize.gafs,
				intialize.gafh, intialize.gtf, getSuraAye(""+pu1),
				isFs, page,isLatin);
		mAdapter.setShowTranslate(sp.getBoolean("act", true));
		lv.setAdapter(mAdapter);
		sqliteDB.close();
	}

	/**
	 * Returns one synthetic opening row followed by one row per verse, so n verses give n + 1
	 * items and row index equals verse number. No matching rows gives an empty list, without the
	 * opening row either. The database stays open, and callers close sqliteDB.
	 */
	public ArrayList<Content_Model> getSuraAye(String Sura) {

		String myPath = context.getDatabasePath("SerajQuran").getPath();
		sqliteDB = SQLiteDatabase.openOrCreateDatabase(myPath, null);

		String query = "SELECT content," + Tran_Type
				+ ",ayeh,fav,ayehID,safhe,joz,hezb from qurantext where soreh="
				+ Sura + " ";

		Cursor cursor = sqliteDB.rawQuery(query,
				null);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		// c is raised only once, on the first row, so c - 1 is 0 for every row and this slot only
		// carries the current row's translation into the model.
		String[] Text_Holder = new String[cursor.getCount()];

		ArrayList<Content_Model> ListItem = new ArrayList<Content_Model>();
		int c = 0;

		if (cursor.moveToFirst()) {
			do {
				// the first list item is the opening phrase shown before the verses
				if (c == 0) {
					String besmTr = "";
					String besm = "";
					String Aouzoo_ar = "";
					String Aouzoo_fa = "";
					String type = "string";

					String pack = getPackageName();

					besm = getString(getResources().getIdentifier("besmellahe",
							type, pack));
					besmTr = getString(getResources().getIdentifier(
							"besm_" + Tran_Type, type, pack));
					Aouzoo_ar = getString(getResources().getIdentifier(
							"AouzooAr", type, pack));
					Aouzoo_fa = getString(getResources().getIdentifier(
							"AouzooFa", type, pack));

					c++;
					Integer suid = Integer.valueOf(Sura);

					// Sura 1 and sura 9 use the AouzooAr and AouzooFa strings for the opening row
					// instead.
					if (suid == 1 || suid == 9) {
						besm = Aouzoo_ar;
						besmTr = Aouzoo_fa;

					}
					// The opening row has verse, id, page, part and section all 0, which sets it
					// apart from real verses.
					ListItem.add(new Content_Model(pu1, 0, 0, 0, besm,
							besmTr, 0, 0, 0));
				}

				int ColumnIndex = cursor.getColumnIndex(Tran_Type);
				Text_Holder[c - 1] = cursor.getString(ColumnIndex);

				ColumnIndex = cursor.getColumnIndex("ayeh");
				int Ayeh = cursor.getInt(ColumnIndex);

				ColumnIndex = cursor.getColumnIndex("fav");
				int Fav = cursor.getInt(ColumnIndex);

				ColumnIndex = cursor.getColumnIndex("ayehID");
				int ayaho = cursor.getInt(ColumnIndex);

				ColumnIndex = cursor.getColumnIndex("content");
				String Content = cursor.getString(ColumnIndex);

				ColumnIndex = cursor.getColumnIndex("safhe");
				int safhe = cursor.getInt(ColumnIndex);

				ColumnIndex = cursor.getColumnIndex("joz");
				int joz = cursor.getInt(ColumnIndex);

				ColumnIndex = cursor.getColumnIndex("hezb");
				int hezb = cursor.getInt(ColumnIndex);

				ListItem.add(new Content_Model(pu1, Ayeh, Fav, ayaho, Content,
						Text_Holder[c - 1], safhe, joz, hezb));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return ListItem;
	}

	/**
	 * Ghari_Name gets element 0 and MainPath element 1 of the array from HC.Set_Url_Directory.
	 */
	private void SetUDG(String tartil, int pu1) {
		String[] temp = HC.Set_Url_Directory(tartil, pu1);
		Ghari_Name = temp[0];
		MainPath = temp[1];

	}

	/**
	 * In mode "r", ID2 is a row index and ID4 a pixel offset from the top, the same pair
	 * SaveCurrentInstance stores as LR_ANumP and LR_ANumO with LR_Scroll "r". Both must be numeric
	 * in that mode.
	 */
	private void SetScroll() {
		if (ID3.equals("f") || ID3.equals("s") || ID3.equals("y")) {

			lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

			// For the "f", "s" and "y" modes, ID2 is the verse number, which is its list row.
			scrollListToItem(Integer.parseInt(ID2));

		}

		if (ID3.equals("r")) {
			Log.d("** scroll type ", "r");
			lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			lv.setSelectionFromTop(Integer.parseInt(ID2), Integer.parseInt(ID4));
		
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paused, not stopped, so the whole-sura button plays on from here.
		if(G._MP!=null && G._MP.isPlaying()){
			G.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Back first collapses an open panel, and only from the collapsed state saves the position and
	 * finishes. Menu opens the options dialog. Other keys return false so default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mSlidingUpPanelLayout.getPanelState().equals(
					SlidingUpPanelLayout.PanelState.COLLAPSED)) {
				mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			} else
				SaveCurrentInstance();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

			DH.MenuOption();

			return true;
		}

		return false;

	}

	/**
	 * The list scroll only happens when the target row (position) is at or beyond the first or
	 * last visible row, so a row already inside the screen does not jump. The selection is applied
	 * 1000 ms later, and each call posts its own runnable.
	 */
	private void scrollListToItem(final int position) {

		handler = new Handler();
		runnable = new Runnable() {

			@Override
			public void run() {
				if (mAdapter != null)
					mAdapter.setSelectionItem(position);
				// Example: with rows 3 to 9 visible, position 5 is only highlighted, while
				// position 9 or 2 also moves the list.
				if (lv.getLastVisiblePosition() <= position
						|| lv.getFirstVisiblePosition() >= position)
					lv.setSelection(position);
			}
		};
		handler.postDelayed(runnable, 1000);
	}

	/**
	 * Records the first visible row and its top offset relative to the list padding, so a row
	 * pushed 40 px above the top gives TOP = -40. Each of the five values is written through its
	 * own editor and commit.
	 */
	private void SaveCurrentInstance() {
		int Indx = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(0);
		int TOP = (v == null) ? 0 : v.getTop() - lv.getPaddingTop();
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor sharedPrefsEditor = sp.edit();
		SharedPreferences.Editor sharedPrefs1 = sp.edit();
		SharedPreferences.Editor sharedPrefs2 = sp.edit();
		SharedPreferences.Editor sharedPrefs3 = sp.edit();
		SharedPreferences.Editor sharedPrefs4 = sp.edit();

		sharedPrefsEditor.putString("LR_SNum", "" + pu1);
		sharedPrefs1.putString("LR_SNam", pu2);
		sharedPrefs2.putString("LR_ANumP", "" + Indx);
		sharedPrefs3.putString("LR_ANumO", "" + TOP);
		sharedPrefs4.putString("LR_Scroll", "r");
		sharedPrefsEditor.commit();
		sharedPrefs1.commit();
		sharedPrefs2.commit();
		sharedPrefs3.commit();
		sharedPrefs4.commit();
		toast = new Heidar_Toast(context,getString(R.string.CurrentPosition),Toast.LENGTH_SHORT, true);
		toast.show();
		finish();
	}

	/**
	 * Sizes the dialog to 80 percent of the screen width, so 1080 px gives 864. Confirming starts
	 * a download of pu1 and calls playSound when the download completes. The dialog closes
	 * straight away either way.
	 */
	public void showDonwloadDialog() {
		final Dialog mDialog = new Dialog(this);
		mDialog.getWindow();
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		mDialog.setContentView(R.layout.download_dialog);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				width * 8 / 10, FrameLayout.LayoutParams.MATCH_PARENT);
		mDialog.findViewById(R.id.root).setLayoutParams(params);

		mDialog.setCancelable(true);
		TextView text = (TextView) mDialog.findViewById(R.id.text);
		text.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/font/BYEKAN.TTF"));
		Button Ok = (Button) mDialog.findViewById(R.id.yes);
		Ok.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/font/BYEKAN.TTF"));
		Button Cancel = (Button) mDialog.findViewById(R.id.cancel);
		Cancel.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/font/BYEKAN.TTF"));

		Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		Ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				if (pu1 > 0) {
					Sura_Downloader DS =new Sura_Downloader(
							ContentActivity.this);
					DS.SetNewDownload(pu1,new DownloadHandler() {
						
						@Override
						public void onDownloadComplete(int sura) {
							
							playSound();
						}
					});
					
				}

				mDialog.dismiss();
			}
		});
		mDialog.show();

	}

	public void goToDialog() {
		final Dialog mDialog = new Dialog(this);
		mDialog.getWindow();
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		mDialog.setContentView(R.layout.goto_dialog);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				width * 8 / 10, FrameLayout.LayoutParams.MATCH_PARENT);
		mDialog.findViewById(R.id.root).setLayoutParams(params);
		mDialog.setCancelable(true);

		final EditText page = (EditText) mDialog.findViewById(R.id.page);
		final Spinner sura = (Spinner) mDialog.findViewById(R.id.sura);
		final Spinner aye = (Spinner) mDialog.findViewById(R.id.aye);
		page.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				// Page numbers above 604 are clamped to 604. The page's sura and verse then drive
				// both spinners, and an empty field resets both to the first item.
				if (page.getText().toString().length() > 0) {
					if (Integer.valueOf(page.getText().toString()) > 604) {
						page.setText("604");
					}
					final int[] test = getFirstOfPage(page.getText().toString());

					sura.setSelection(test[0] - 1);
					// The verse selection is posted, so it runs after the sura spinner's listener
					// has installed the verse adapter for the new sura.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							aye.setSelection(test[1] - 1);
						}
					}, 10);
				} else {
					sura.setSelection(0);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							aye.setSelection(0);
						}
					}, 500);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Spinner position i stands for sura i + 1, the mapping the go button uses.
		final ArrayList<Sura> mSuras = suraList();
		String[] items = new String[mSuras.size()];
		for (int i = 0; i < mSuras.size(); i++) {
			items[i] = mSuras.get(i).name;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sura.setAdapter(adapter);

		sura.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Fills the verse spinner with "1" to the sura's ayatCount.
				String[] items = new String[mSuras.get(position).ayeNumber];
				for (int i = 1; i <= mSuras.get(position).ayeNumber; i++) {
					items[i - 1] = "" + i;
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						ContentActivity.this,
						android.R.layout.simple_spinner_item, items);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				aye.setAdapter(adapter);

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		Button go = (Button) mDialog.findViewById(R.id.go);
		go.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/font/BYEKAN.TTF"));

		// Reloads the list in place for the chosen sura, without recreating the activity, and
		// closes the database that getSuraAye left open. Row 0 is the opening row, so verse
		// spinner position 4, which is verse 5, selects list row 5.
		go.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pu1=sura.getSelectedItemPosition() + 1;
				pu2 = getString(getResources().getIdentifier("sn" + pu1, "string", getPackageName()));
				mAdapter.reBind(getSuraAye(""+ pu1));
				sqliteDB.close();
				tvh.setText(getString(getResources()
						.getIdentifier("usur" + pu1, "string",getPackageName())));
				lv.setSelection(aye.getSelectedItemPosition() + 1);

				mDialog.dismiss();
			}
		});
		mDialog.show();

	}

	class Sura {
		int ayeNumber;
		String name;
	}

	/**
	 * Builds the go-to dialog's sura list from the sorah table. A row that fails to read is
	 * skipped, and an SQLException returns an empty list.
	 */
	private ArrayList<Sura> suraList() {
		try {

			String myPath = context.getDatabasePath("SerajQuran").getPath();
			sqliteDB = SQLiteDatabase.openOrCreateDatabase(myPath, null);
			String query = "SELECT persianName,ayatCount FROM sorah";

			cur = sqliteDB.rawQuery(query, null);

			if (cur != null) {
				cur.moveToFirst();
			}
			ArrayList<Sura> mSura = new ArrayList<Sura>();
			if (cur.moveToFirst()) {
				do {
					try {
						Sura mSuraModel = new Sura();

						int SuraColumn = cur.getColumnIndex("persianName");
						mSuraModel.name = cur.getString(SuraColumn);

						int AyaColumn = cur.getColumnIndex("ayatCount");
						mSuraModel.ayeNumber = cur.getInt(AyaColumn);

						mSura.add(mSuraModel);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} while (cur.moveToNext());
			}
			sqliteDB.close();
			cur.close();
			return mSura;
		} catch (SQLException e) {
			return new ArrayList<Sura>();
		}
	}

	/**
	 * Column 1 (soreh) goes to s_a[0] and column 0 (ayeh) to s_a[1]. Each row overwrites the pair,
	 * so the last row in query order wins, and a page with no rows returns {0, 0}.
	 */
	public int[] getFirstOfPage(String Page) {

		String myPath = context.getDatabasePath("SerajQuran").getPath();
		sqliteDB = SQLiteDatabase.openOrCreateDatabase(myPath, null);
		String query = "SELECT ayeh,soreh from qurantext where safhe=" + Page
				+ " ";

		Cursor cursor = sqliteDB.rawQuery(query,
				null);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		int[] s_a = new int[2];
		if (cursor.moveToFirst()) {
			do {
				s_a[0] = cursor.getInt(1);
				s_a[1] = cursor.getInt(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		sqliteDB.close();

		return s_a;
	}
}
