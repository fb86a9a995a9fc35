/*
 * Keeps the app's local SQLite store of downloaded songs and of image records behind one shared
 * helper, whose database handle is opened once in the constructor and used by every query method.
 * There are two tables: songs, with a generated id, title and file name, and images, with a
 * caller-supplied id, name and URL. onCreate builds both tables, and onUpgrade drops and rebuilds
 * them, so a version bump discards all stored rows. Reads return either a raw Cursor or a map
 * keyed by the column constants, or null when no row matches.
 */
package com.zalmedor.MyanmarMusic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Shared instance, created on the first call to instance() and reused afterwards.
	 */
	private static DatabaseHelper dbHelper = null;
	
	private final static String DATABASE_NAME = "stream_music";
	/**
	 * Raising this number makes the next open run onUpgrade, which drops both tables.
	 */
	private static int version = 2;
	
	/**
	 * The first call runs the constructor, which opens the database, so App.getContext() must
	 * already return a context by then.
	 */
	public static DatabaseHelper instance() {
		if(dbHelper == null){
			dbHelper = new DatabaseHelper();
		}
		return dbHelper;
	}
	
	private  final String TABLE_NAME = "offline_music";
	private  final String TABLE_NAME_IMAGE = "image_db";
	public static final String C_ID = "id";
	public static final String C_TITLE = "Title";
	public static final String C_FILENAME = "FileName";
	
	public static final String C_IMAGE_ID = "ImageId";
	public static final String C_IMAGE_NAME = "ImageName";
	public static final String C_IMAGE_URL = "ImageUrl";
	
	private  final String TABLE_CREATE = "CREATE TABLE " + TABLE_NAME + " (" + 
										 C_ID + " INTEGER PRIMARY KEY, " +
										 C_TITLE + " TEXT, " +
										 C_FILENAME + " TEXT)";
	private  final String TABLE_CREATE_IMAGE = "CREATE TABLE " + TABLE_NAME_IMAGE + " (" + 
										 C_IMAGE_ID + " INTEGER PRIMARY KEY, " +
										 C_IMAGE_NAME + " TEXT, " +
										 C_IMAGE_URL + " TEXT)";
	
	/**
	 * Writable handle opened once and used by every query method; onCreate and onUpgrade use their
	 * own parameter of the same name instead.
	 */
	private final SQLiteDatabase db;

	
	public DatabaseHelper() {
		super(App.getContext(), DATABASE_NAME, null, version);
		// When the file is new or its version is older, getWritableDatabase runs onCreate or
		// onUpgrade before it returns the handle.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) throws SQLiteException {
		db.execSQL(TABLE_CREATE);
		db.execSQL(TABLE_CREATE_IMAGE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS lets the drop succeed even when a table is absent, and onCreate then builds
		// both tables again.
		String sql[] = new String[]{
				"DROP TABLE IF EXISTS " + TABLE_NAME,
				"DROP TABLE IF EXISTS " + TABLE_NAME_IMAGE
			};
		for(String s : sql){
			db.execSQL(s);
		}
		onCreate(db);
	}
	
	@Override
	public synchronized void close() {
		super.close();
		if(db != null){
			db.close();
		}
	}
	
	public Cursor getAllMusic() throws SQLiteException {
		Cursor cursor = db.query(
			TABLE_NAME, 
			null, 
			null, 
			null, 
			null, 
			null, 
			null);
		return cursor;
	}
	
	/**
	 * No id is given, so the INTEGER PRIMARY KEY column takes the next rowid; returns that new row
	 * id, or -1 if SQLiteDatabase.insert fails.
	 */
	public long insert(String title, String filename) throws SQLiteException {
		ContentValues newMusic = new ContentValues();
		newMusic.put(C_TITLE, title);
		newMusic.put(C_FILENAME, filename);
		return db.insert(TABLE_NAME, null, newMusic);
	}
	
	/**
	 * True when at least one song has exactly this title; the match is on title, not on file name.
	 */
	public boolean checkSongIsExist(String song_name){
		Cursor cursor = db.query(
				TABLE_NAME, 
				new String[]{C_ID}, 
				C_TITLE + " = ?",
				new String[]{song_name},
				null, 
				null, 
				null);
		return cursor.moveToFirst();
	}
	
	/**
	 * Returns a map with the three song columns as strings, or null when no row has this id.
	 */
	public Map<String, String> getMusicById(int id) throws SQLiteException {
		Map<String, String> music = null;
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + C_ID + " = " + id, null);
		if(cursor.moveToFirst()){
			music = new HashMap<String, String>();
			music.put(C_ID, cursor.getString(cursor.getColumnIndex(C_ID)));
			music.put(C_TITLE, cursor.getString(cursor.getColumnIndex(C_TITLE)));
			music.put(C_FILENAME, cursor.getString(cursor.getColumnIndex(C_FILENAME)));
		}
		return music;
	}
	
	/**
	 * Returns how many rows were removed, which is 0 when the id is absent.
	 */
	public int delete(int ID) throws SQLiteException {
		int count = db.delete(
			TABLE_NAME, 
			C_ID + " = " + ID, 
			null);
		return count;
	}
	
	public Cursor getAllImage() throws SQLiteException {
		Cursor cursor = db.query(
			TABLE_NAME_IMAGE, 
			null, 
			null, 
			null, 
			null, 
			null, 
			null);
		return cursor;
	}
	
	/**
	 * Unlike songs, the image id comes from the caller, so inserting an id that already exists
	 * makes insert return -1.
	 */
	public long insertImage(int id, String name, String url) throws SQLiteException {
		ContentValues newImage = new ContentValues();
		newImage.put(C_IMAGE_ID, id);
		newImage.put(C_IMAGE_NAME, name);
		newImage.put(C_IMAGE_URL, url);
		return db.insert(TABLE_NAME_IMAGE, null, newImage);
	}
	
	public int deleteImage(int imageId) throws SQLiteException {
		int count = db.delete(
			TABLE_NAME_IMAGE, 
			C_IMAGE_ID + " = " + imageId, 
			null);
		return count;
	}
	
	/**
	 * A null where clause removes every image row.
	 */
	public void deleteAllImage() throws SQLiteException {
		db.delete(TABLE_NAME_IMAGE, null, null);
	}
	
	public boolean checkImageIsExist(String image_name){
		Cursor cursor = db.query(
				TABLE_NAME_IMAGE, 
				new String[]{C_IMAGE_ID}, 
				C_IMAGE_NAME + " = ?",
				new String[]{image_name},
				null, 
				null, 
				null);
		return cursor.moveToFirst();
	}
	
	public Map<String, String> getImageById(int id) throws SQLiteException {
		Map<String, String> image = null;
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_IMAGE + " WHERE " + C_IMAGE_ID + " = " + id, null);
		if(cursor.moveToFirst()){
			image = new HashMap<String, String>();
			image.put(C_IMAGE_ID, cursor.getString(cursor.getColumnIndex(C_IMAGE_ID)));
			image.put(C_IMAGE_NAME, cursor.getString(cursor.getColumnIndex(C_IMAGE_NAME)));
			image.put(C_IMAGE_URL, cursor.getString(cursor.getColumnIndex(C_IMAGE_URL)));
		}
		return image;
	}
	
	public int getImageCount() throws SQLiteException {
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME_IMAGE, null);
		// COUNT(*) always yields one row; the 0 fallback covers a cursor with no row.
		return cursor.moveToFirst() ? cursor.getInt(0) : 0;
	}
	
	/**
	 * LIMIT position, 1 skips position rows and returns the next one: position 0 gives the first
	 * row and 3 the fourth. With no ORDER BY, the query does not fix the order, and a position
	 * past the end gives null.
	 */
	public Map<String, String> getImageByPosition(int position) throws SQLiteException {
		Map<String, String> image = null;
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_IMAGE + " LIMIT " + position + ", 1", null);
		if(cursor.moveToFirst()){
			image = new HashMap<String, String>();
			image.put(C_IMAGE_ID, cursor.getString(cursor.getColumnIndex(C_IMAGE_ID)));
			image.put(C_IMAGE_NAME, cursor.getString(cursor.getColumnIndex(C_IMAGE_NAME)));
			image.put(C_IMAGE_URL, cursor.getString(cursor.getColumnIndex(C_IMAGE_URL)));
		}
		return image;
	}

}
