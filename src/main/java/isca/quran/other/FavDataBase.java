/*
 * Stores folders, favourites and notes in one SQLite table, Favs, inside favs.db, and tells the
 * kinds apart by column values. A folder row has parentID 0, a favourite row has a null or empty
 * text, and a note row has text longer than one character; other rows point at their folder
 * through parentID. Each read, insert or delete method calls open, which fills the shared database
 * field, then runs its SQL and closes the connection before returning. Because of that, the next
 * call always reopens it.
 */
package isca.quran.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import isca.quran.model.FavItem;

import java.util.ArrayList;

public class FavDataBase extends SQLiteOpenHelper{

	/**
	 * Shared by all methods; open replaces it only when it is null or closed, and the methods
	 * close it after each use.
	 */
	private SQLiteDatabase database;

	public FavDataBase(Context context) {
		// Version 1 with no cursor factory; the Favs table is made in onCreate on first access.
		super(context, "favs.db", null , 1);	
	}

	private void createDB() {

		// Reached from onCreate with the field already set to the framework's open database, so
		// this returns at once.
		open(true);

		String mSql = "CREATE TABLE \"Favs\" (\n" 
		+ "\"ID\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" 
		+ "\"ayehID\"  INTEGER,\n" 
		+ "\"parentID\"  INTEGER,\n" 
		+ "\"title\"  TEXT,\n" 
		+ "\"text\"  TEXT\n"
		+ ");\n\n";

		database.execSQL(mSql);
	}

	public boolean favExist(int ayehID) {
		boolean exist = false;
		open(false);

		// Matches only favourite rows: a null or empty text marks a plain favourite rather than a
		// note.
		String sql = "SELECT * from Favs where ayehID="+ayehID+" and ( text is null or length(text) < 1)";
		Cursor mCursor = database.rawQuery(sql, null);
		if (mCursor.getCount()>0) {
			exist=true;
		} else {
			exist=false;
		}
		mCursor.close();
		database.close();
		return exist;
	}

	/**
	 * Reuses the current connection while it is open, so nested calls such as addFav then
	 * insertItem share one connection.
	 */
	public void open(boolean writing) {
		if (database != null && database.isOpen()) {
			return;
		}

		if (writing) {
			database = getWritableDatabase();
		} else {
			database = getReadableDatabase();
		}
	}

	public void deleteFavByID(int ID) {
		open(true);

		// Because of the text condition, a note row is left in place even when its ID is given.
		String sql = "delete from Favs where id="+ID+" and ( text is null or length(text) < 1)";
		database.execSQL(sql);

		database.close();
	}

	public void deleteFavByAyehID(int ayehID) {
		open(true);

		String sql = "delete from Favs where ayehID="+ayehID+" and ( text is null or length(text) < 1)";
		database.execSQL(sql);

		database.close();
	}

	public boolean noteExist(int ayehID) {
		boolean exist = false;
		open(false);

		// A text of exactly one character matches neither this note filter nor the favourite
		// filter.
		String sql = "SELECT * from Favs where ayehID="+ayehID+" and length(text) > 1";
		Cursor mCursor = database.rawQuery(sql, null);
		if (mCursor.getCount()>0) {
			exist=true;
		} else {
			exist=false;
		}
		mCursor.close();
		database.close();
		return exist;
	}

	public FavItem getNoteItem(int ayehID) {
		FavItem favItem = new FavItem();
		open(false);

		String sql = "SELECT * from Favs where ayehID="+ayehID+" and length(text) > 1";
		Cursor mCursor = database.rawQuery(sql, null);
		// With no match, the FavItem is returned as constructed rather than null.
		if (mCursor.getCount()<1) { mCursor.close(); database.close(); return favItem; }
		if (mCursor.moveToFirst()) {
			// Each row overwrites the same object, so if one ayehID has several notes, the last
			// row read is returned.
			do {
				favItem.setId(mCursor.getInt(mCursor.getColumnIndex("ID")));
				favItem.setAyehID(ayehID);
				favItem.setParentID(mCursor.getInt(mCursor.getColumnIndex("parentID")));
				favItem.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
				favItem.setText(mCursor.getString(mCursor.getColumnIndex("text")));
			} while(mCursor.moveToNext());
		}
		mCursor.close();
		database.close();
		return favItem;
	}

	public FavItem getItem(int ID) {
		FavItem favItem = new FavItem();
		open(false);

		String sql = "SELECT * from Favs where ID="+ID;
		Cursor mCursor = database.rawQuery(sql, null);
		if (mCursor.getCount()<1) { mCursor.close(); database.close(); return favItem; }
		if (mCursor.moveToFirst()) {
			do {
				favItem.setId(mCursor.getInt(mCursor.getColumnIndex("ID")));
				favItem.setAyehID(mCursor.getInt(mCursor.getColumnIndex("ayehID")));
				favItem.setParentID(mCursor.getInt(mCursor.getColumnIndex("parentID")));
				favItem.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
				favItem.setText(mCursor.getString(mCursor.getColumnIndex("text")));
			} while(mCursor.moveToNext());
		}
		mCursor.close();
		database.close();
		return favItem;
	}

	public ArrayList<FavItem> getAllFolder() {
		ArrayList<FavItem> items = new ArrayList<FavItem>();
		FavItem favItem;
		open(false);

		String sql = "SELECT * from Favs where parentID=0";
		Cursor mCursor = database.rawQuery(sql, null);
		if (mCursor.getCount()<1) { mCursor.close(); database.close(); return items; }
		
		if (mCursor.moveToFirst()) {
			do {
				favItem = new FavItem();

				favItem.setId(mCursor.getInt(mCursor.getColumnIndex("ID")));
				// Folder items get ayehID -1 and empty text here, whatever the row stores.
				favItem.setAyehID(-1);
				favItem.setParentID(0);
				favItem.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
				favItem.setText("");

				items.add(favItem);
			} while(mCursor.moveToNext());
		}
		mCursor.close();
		database.close();
		return items;
	}

	public ArrayList<FavItem> getAllFolderFav(int folderID) {
		ArrayList<FavItem> items = new ArrayList<FavItem>();
		FavItem favItem;
		open(false);

		String sql = "SELECT * from Favs where parentID="+folderID+" and ( text is null or length(text) < 1)";
		Cursor mCursor = database.rawQuery(sql, null);
		if (mCursor.getCount()<1) { mCursor.close(); database.close(); return items; }
		
		if (mCursor.moveToFirst()) {
			do {
				favItem = new FavItem();

				favItem.setId(mCursor.getInt(mCursor.getColumnIndex("ID")));
				favItem.setAyehID(mCursor.getInt(mCursor.getColumnIndex("ayehID")));
				favItem.setParentID(folderID);
				favItem.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
				favItem.setText(mCursor.getString(mCursor.getColumnIndex("text")));

				items.add(favItem);
			} while(mCursor.moveToNext());
		}
		mCursor.close();
		database.close();
		return items;
	}

	public ArrayList<FavItem> getAllFolderNote(int folderID) {
		ArrayList<FavItem> items = new ArrayList<FavItem>();
		FavItem favItem;
		open(false);

		String sql = "SELECT * from Favs where parentID="+folderID+" and length(text) > 1";
		Cursor mCursor = database.rawQuery(sql, null);
		if (mCursor.getCount()<1) { mCursor.close(); database.close(); return items; }
		
		if (mCursor.moveToFirst()) {
			do {
				favItem = new FavItem();

				favItem.setId(mCursor.getInt(mCursor.getColumnIndex("ID")));
				favItem.setAyehID(mCursor.getInt(mCursor.getColumnIndex("ayehID")));
				favItem.setParentID(folderID);
				favItem.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
				favItem.setText(mCursor.getString(mCursor.getColumnIndex("text")));

				items.add(favItem);
			} while(mCursor.moveToNext());
		}
		mCursor.close();
		database.close();
		return items;
	}

	public void insertItem(FavItem favItem) {
		open(true);

		ContentValues values = new ContentValues();

		values.put("ayehID", favItem.getAyehID());
		values.put("parentID", favItem.getParentID());
		values.put("title", favItem.getTitle());
		values.put("text", favItem.getText());

		// ID is left out, so SQLite assigns it from the AUTOINCREMENT key.
		database.insert("Favs", null, values);
		database.close();
	}

	public void addFav(int ayehID, int parentID) {
		open(true);

		FavItem favItem = new FavItem();

		favItem.setAyehID(ayehID);
		favItem.setParentID(parentID);

		// insertItem reuses the connection opened above and closes it itself.
		insertItem(favItem);
		database.close();
	}

	public void addFolder(String title) {
		open(true);

		FavItem favItem = new FavItem();

		// ayehID -1 and parentID 0 mark the row as a folder, the form getAllFolder reads back.
		favItem.setAyehID(-1);
		favItem.setParentID(0);
		favItem.setTitle(title);

		insertItem(favItem);
		database.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The field must be set before createDB, because open would otherwise call
		// getWritableDatabase again while the helper is still creating the database.
		this.database = db;
		createDB();
	}

	/**
	 * Nothing is done on upgrade; the version is fixed at 1 in the constructor.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
