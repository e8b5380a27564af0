/*
 * Keeps one writable SQLite connection to the registros table, turns diary records into rows and
 * returns query results as cursors. The only instance is built on the first darInstancia call,
 * which opens the database through RegistrosSQLiteOpenHelper and keeps it open for every later
 * call. Insert and update pick tipo_registro and the quantity columns to fill from the record's
 * runtime class. The two day queries differ only in sort order.
 */
package com.weltenia.voidingdiary.persistencia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltenia.voidingdiary.Constantes;
import com.weltenia.voidingdiary.modelo.CambioToallaHigienica;
import com.weltenia.voidingdiary.modelo.Fuga;
import com.weltenia.voidingdiary.modelo.Ingesta;
import com.weltenia.voidingdiary.modelo.Miccion;
import com.weltenia.voidingdiary.modelo.RegistroBase;

public class RegistrosDataSource {

    /**
     * Lazily created by darInstancia; once it exists, the Context passed to later calls is
     * ignored.
     */
    private static RegistrosDataSource instancia;
    private SQLiteDatabase database;
    private RegistrosSQLiteOpenHelper dbHelper;
    /**
     * Projection shared by every query, so cursors from the three read methods expose the same
     * columns in this order.
     */
    private String[] columnas = {
        "_id",
        "tipo_registro",
        "fecha",
        "dia",
        "cantidad",
        "cantidad_humedad_toalla_higienica",
        "urgencia",
        "comentarios"
    };

    private RegistrosDataSource(Context context) {
        dbHelper = new RegistrosSQLiteOpenHelper(context);
        // Asking for a writable database here makes the helper create or upgrade the file at
        // construction, before any query runs.
        database = dbHelper.getWritableDatabase();
    }

    /* Patrón Singleton */
    public static RegistrosDataSource darInstancia(Context context) {
        if (instancia == null)
            instancia = new RegistrosDataSource(context);

        return instancia;
    }

    /* Obtiene todos los registros por día */
    public Cursor darRegistros(int dia) {
        // The day value is concatenated into the SQL text; rows come back newest first by fecha.
        String where=  "dia = "+dia;
        return database.query("registros", columnas, where, null,null,null,"fecha DESC");
    }

    /* Obtiene todos los registros por día para generar el reporte */
    public Cursor darRegistrosReporte(int dia) {
        String where=  "dia = "+dia;
        // Same filter as darRegistros but ascending, so report rows appear in chronological order.
        return database.query("registros", columnas, where, null, null, null, "fecha ASC");
    }

    /* Obtiene un registro */
    public Cursor darRegistro(long id) {
        String where=  "_id = " + id;
        // An unknown id yields a cursor with zero rows rather than an exception.
        return database.query("registros", columnas, where, null,null,null,null);
    }

    /* Inserta un nuevo registro */
    public long insertarRegistro(RegistroBase registro) {
        // Fields common to every record type; columns not put here stay NULL in the new row.
        ContentValues datosRegistro = new ContentValues();
        datosRegistro.put("fecha", registro.getFecha());
        datosRegistro.put("dia", registro.getDia());
        datosRegistro.put("comentarios", registro.getComentarios());

        // Checks run in this order, and anything that is not Ingesta, Miccion or Fuga reaches the
        // last branch and is cast to CambioToallaHigienica.
        if (registro instanceof Ingesta) {
            datosRegistro.put("tipo_registro", Constantes.TIPO_INGESTA);
            datosRegistro.put("cantidad", ((Ingesta) registro).getCantidad());
        } else if (registro instanceof Miccion) {
            datosRegistro.put("tipo_registro", Constantes.TIPO_MICCION);
            datosRegistro.put("cantidad", ((Miccion) registro).getCantidad());
        } else if (registro instanceof Fuga) {
            datosRegistro.put("tipo_registro", Constantes.TIPO_FUGA);
            datosRegistro.put("cantidad", ((Fuga) registro).getCantidad());
            // ContentValues stores the boolean in the INTEGER urgencia column as 1 or 0; other
            // record types leave it NULL.
            datosRegistro.put("urgencia", ((Fuga) registro).isFuerteNecesidadOrinar());
        } else {
            datosRegistro.put("tipo_registro", Constantes.TIPO_CAMBIO_TOALLA_HIGIENICA);
            datosRegistro.put("cantidad_humedad_toalla_higienica", ((CambioToallaHigienica) registro).getCantidadHumedad());
            // The weight goes into cantidad, which the schema declares NOT NULL.
            datosRegistro.put("cantidad", ((CambioToallaHigienica) registro).getWeight());
        }
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return database.insert("registros", null, datosRegistro);
    }

    /* Actualiza un registro */
    public long actualizarRegistro(RegistroBase registro) {
        ContentValues datosRegistro = new ContentValues();
        datosRegistro.put("fecha", registro.getFecha());
        // dia is not written, so an updated record keeps its original day; columns not put here
        // keep their stored values.
        datosRegistro.put("comentarios", registro.getComentarios());

        if (registro instanceof Ingesta) {
            datosRegistro.put("tipo_registro", Constantes.TIPO_INGESTA);
            datosRegistro.put("cantidad", ((Ingesta) registro).getCantidad());
        } else if (registro instanceof Miccion) {
            datosRegistro.put("tipo_registro", Constantes.TIPO_MICCION);
            datosRegistro.put("cantidad", ((Miccion) registro).getCantidad());
        } else if (registro instanceof Fuga) {
            datosRegistro.put("tipo_registro", Constantes.TIPO_FUGA);
            datosRegistro.put("cantidad", ((Fuga) registro).getCantidad());
            datosRegistro.put("urgencia", ((Fuga) registro).isFuerteNecesidadOrinar());
        } else {
            datosRegistro.put("tipo_registro", Constantes.TIPO_CAMBIO_TOALLA_HIGIENICA);
            datosRegistro.put("cantidad_humedad_toalla_higienica", ((CambioToallaHigienica) registro).getCantidadHumedad());
            datosRegistro.put("cantidad", ((CambioToallaHigienica) registro).getWeight());
        }
        String where = "_id = " + registro.getId();
        // Returns the number of rows changed, 0 when no row has that id.
        return database.update("registros", datosRegistro, where, null);
    }

    /* Elimina un registro */
    public long eliminarRegistro(long id) {
        String where = "_id = " + id;
        // Returns the number of rows deleted, 0 or 1 since _id is the primary key.
        return database.delete("registros", where, null);
    }

    /* Elimina todos los registros */
    public long borrarTodo() {
        // A null where clause deletes every row; the count removed is returned.
        return database.delete("registros", null, null);
    }

    /* Elimina todos los cambios de toallas higiénicas */
    public long borrarCambiosToallasHigienicas() {
        // Filters on the literal type code 4 and returns how many rows were deleted.
        String where = "tipo_registro = 4";
        return database.delete("registros", where, null);
    }

}
