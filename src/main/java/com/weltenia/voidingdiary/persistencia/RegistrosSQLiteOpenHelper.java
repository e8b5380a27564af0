/*
 * Declares the registros schema and the version number for the database file; Android calls
 * onCreate on first open and onUpgrade when the stored version is lower.
 */
package com.weltenia.voidingdiary.persistencia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RegistrosSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "VoidingDiaryBD";
    private static final int DATABASE_VERSION = 2;

    /**
     * Only cantidad and the type, date and day columns are NOT NULL; humidity, urgencia and
     * comentarios may be NULL.
     */
    private static final String CREATE_TABLE_RECORDS = "CREATE TABLE IF NOT EXISTS registros (_id INTEGER PRIMARY KEY," +
        "tipo_registro INTEGER NOT NULL," +
        "fecha INTEGER NOT NULL," +
        "dia INTEGER NOT NULL," +
        "cantidad INTEGER NOT NULL," +
        "cantidad_humedad_toalla_higienica INTEGER," +
        "urgencia INTEGER," +
        "comentarios TEXT)";

    public RegistrosSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_RECORDS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the 1 to 2 step is handled; any other version pair leaves the table unchanged.
        if(oldVersion == 1 && newVersion == 2) {
            // Fills older rows that lack a quantity with 0.
            db.execSQL("UPDATE registros SET cantidad = 0 WHERE cantidad IS NULL");
        }
    }
}
