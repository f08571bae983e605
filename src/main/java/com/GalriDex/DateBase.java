package com.GalriDex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base de datos
 *
 */
public class DateBase extends SQLiteOpenHelper {

	/**
	 * Holds a single settings row with partida = 0; every getter and update works on that row
	 * only.
	 */
	private static final String DATABASE_NAME = "GalriDex";
	private static final int DATABASE_VERSION = 1;
	private static final String GAME_TABLE_NAME = "game";
	/**
	 * Columns have no declared type, which SQLite allows; each value keeps the type it was stored
	 * with.
	 */
	private static final String GAME_TABLE_CREATE =
			"CREATE TABLE if not exists " + GAME_TABLE_NAME + " (partida, actualLevel, language, sound, vibration, completed);";
	
	DateBase(Context context) {
	      super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file is first created, so the defaults are inserted
		// once: level 1, language, sound and vibration 1, completed 0.
		db.execSQL(GAME_TABLE_CREATE);
		/* Insertamos la nueva fila con los datos iniciales */
		ContentValues cv = new ContentValues();
		cv.put("partida", 0);
		cv.put("actualLevel", 1);
		cv.put("language", 1);
		cv.put("vibration", 1);
		cv.put("sound", 1);
		cv.put("completed", 0);
    	db.insert(GAME_TABLE_NAME, null, cv);
    	System.out.println("Table game created");
	}

	/**
	 * Raising DATABASE_VERSION calls onUpgrade, which changes nothing, so the table and row stay
	 * as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
	}
	
	/* GET */
	public int getActualLevel() {
		/* Obtenemos la base de datos en forma de lectura */
		SQLiteDatabase db = getReadableDatabase();
		// Expects the partida = 0 row inserted in onCreate to exist.
		Cursor c = db.query(GAME_TABLE_NAME, new String [] {"partida", "actualLevel"}, "partida = 0", null, null, null, null);
		c.moveToFirst();
		/* Comprovamos si existe el indice "actualLevel" */
		if (c.getColumnIndex("actualLevel") != -1)
			System.out.println("actuallevel " + c.getInt(c.getColumnIndex("actualLevel")));
		/* Devolvemos el valor leido o en caso de error el numero -1 */
		int res = c.getColumnIndex("actualLevel") != -1 ? c.getInt(c.getColumnIndex("actualLevel")) : -1;
		c.close();
		return res;
	}
	
	public boolean getLanguage() {
		/* Obtenemos la base de datos en forma de lectura */
		SQLiteDatabase db2 = getReadableDatabase();
		// Only a stored 1 reads as true; any other value reads as false.
		Cursor c2 = db2.query(GAME_TABLE_NAME, new String [] {"partida", "language"}, "partida = 0", null, null, null, null);
		c2.moveToFirst();
		/* Comprovamos si existe el indice "language" */
		if (c2.getColumnIndex("language") != -1)
			System.out.println("language " + c2.getInt(c2.getColumnIndex("language")));
		/* Devolvemos el valor leido o en caso de error true */
		boolean res = c2.getColumnIndex("language") != -1 ? (c2.getInt(c2.getColumnIndex("language")) == 1) : true;
		c2.close();
		return res;
	}
	
	public boolean getVibration() {
		/* Obtenemos la base de datos en forma de lectura */
		SQLiteDatabase db2 = getReadableDatabase();
		Cursor c2 = db2.query(GAME_TABLE_NAME, new String [] {"partida", "vibration"}, "partida = 0", null, null, null, null);
		c2.moveToFirst();
		/* Comprovamos si existe el indice "vibration" */
		if (c2.getColumnIndex("vibration") != -1)
			System.out.println("vibration " + c2.getInt(c2.getColumnIndex("vibration")));
		/* Devolvemos el valor leido o en caso de error true */
		boolean res = c2.getColumnIndex("vibration") != -1 ? (c2.getInt(c2.getColumnIndex("vibration")) == 1) : true;
		c2.close();
		return res;
	}
	
	public boolean getSound() {
		/* Obtenemos la base de datos en forma de lectura */
		SQLiteDatabase db2 = getReadableDatabase();
		Cursor c2 = db2.query(GAME_TABLE_NAME, new String [] {"partida", "sound"}, "partida = 0", null, null, null, null);
		c2.moveToFirst();
		/* Comprovamos si existe el indice "sound" */
		if (c2.getColumnIndex("sound") != -1)
			System.out.println("sound " + c2.getInt(c2.getColumnIndex("sound")));
		/* Devolvemos el valor leido o en caso de error true */
		boolean res = c2.getColumnIndex("sound") != -1 ? (c2.getInt(c2.getColumnIndex("sound")) == 1) : true;
		c2.close();
		return res;
	}
	
	public boolean getCompleted() {
		/* Obtenemos la base de datos en forma de lectura */
		SQLiteDatabase db2 = getReadableDatabase();
		Cursor c2 = db2.query(GAME_TABLE_NAME, new String [] {"partida", "completed"}, "partida = 0", null, null, null, null);
		c2.moveToFirst();
		/* Comprovamos si existe el indice "completed" */
		if (c2.getColumnIndex("completed") != -1)
			System.out.println("completed " + c2.getInt(c2.getColumnIndex("completed")));
		/* Devolvemos el valor leido o en caso de error true */
		boolean res = c2.getColumnIndex("completed") != -1 ? (c2.getInt(c2.getColumnIndex("completed")) == 1) : true;
		c2.close();
		return res;
	}
	
	/* UPDATE */
	public void updateActualLevel(int level) {
		/* Siempre se usa la primera partida (partida = 0) */
		/* Obtenemos la base de datos en forma de escritura */
		SQLiteDatabase db = getWritableDatabase();
		/* Valores a actualizar */
		ContentValues cv = new ContentValues();
		cv.put("actualLevel", level);
    	// update returns the number of rows changed: 1 for the single row, 0 if the row is
    	// missing.
    	int cosa = db.update(GAME_TABLE_NAME, cv, "partida = 0", null);
    	System.out.println ("Level Updated OK?: " + (cosa == 1 ? "YES" : "NO"));
	}
	
	public void updateLanguage(boolean lang) {
		/* Siempre se usa la primera partida (partida = 0) */
		/* Obtenemos la base de datos en forma de escritura */
		SQLiteDatabase db = getWritableDatabase();
		/* Valores a actualizar */
		ContentValues cv = new ContentValues();
		// ContentValues binds a boolean as 1 or 0, which the getters read back with == 1.
		cv.put("language", lang);
    	int cosa = db.update(GAME_TABLE_NAME, cv, "partida = 0", null);
    	System.out.println ("Language Updated OK?: " + (cosa == 1 ? "YES" : "NO"));
	}
	
	public void updateSound(boolean sound) {
		/* Siempre se usa la primera partida (partida = 0) */
		/* Obtenemos la base de datos en forma de escritura */
		SQLiteDatabase db = getWritableDatabase();
		/* Valores a actualizar */
		ContentValues cv = new ContentValues();
		cv.put("sound", sound);
    	int cosa = db.update(GAME_TABLE_NAME, cv, "partida = 0", null);
    	System.out.println ("Sound Updated OK?: " + (cosa == 1 ? "YES" : "NO"));
	}
	
	public void updateVibration(boolean vibra) {
		/* Siempre se usa la primera partida (partida = 0) */
		/* Obtenemos la base de datos en forma de escritura */
		SQLiteDatabase db = getWritableDatabase();
		/* Valores a actualizar */
		ContentValues cv = new ContentValues();
		cv.put("vibration", vibra);
    	int cosa = db.update(GAME_TABLE_NAME, cv, "partida = 0", null);
    	System.out.println ("Vibration Updated OK?: " + (cosa == 1 ? "YES" : "NO"));
	}
	
	public void updateCompleted(boolean completed) {
		/* Siempre se usa la primera partida (partida = 0) */
		/* Obtenemos la base de datos en forma de escritura */
		SQLiteDatabase db = getWritableDatabase();
		/* Valores a actualizar */
		ContentValues cv = new ContentValues();
		cv.put("completed", completed);
    	int cosa = db.update(GAME_TABLE_NAME, cv, "partida = 0", null);
    	System.out.println ("Completed Updated OK?: " + (cosa == 1 ? "YES" : "NO"));
	}
}
