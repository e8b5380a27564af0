/*
 * Builds a version-1 database file by hand, holding one null quantity and one real quantity. It
 * then opens the file through the app's open helper to check that upgrading to version 2 turns the
 * null quantity into 0 and keeps the other.
 */
package com.weltenia.voidingdiary.persistencia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrosSQLiteOpenHelperTest {

    @Test
    public void pasarDeLaVersion1ALa2PoneCeroEnLasCantidadesNulas() {
        Context context = RuntimeEnvironment.getApplication();
        // SQLite cannot create a file inside a missing directory, so the databases folder is made
        // first.
        context.getDatabasePath("VoidingDiaryBD").getParentFile().mkdirs();
        SQLiteDatabase version1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("VoidingDiaryBD"), null);
        version1.execSQL("CREATE TABLE registros (_id INTEGER PRIMARY KEY, tipo_registro INTEGER NOT NULL, "
                + "fecha INTEGER NOT NULL, dia INTEGER NOT NULL, cantidad INTEGER, "
                + "cantidad_humedad_toalla_higienica INTEGER, urgencia INTEGER, comentarios TEXT)");
        version1.execSQL("INSERT INTO registros (tipo_registro, fecha, dia, cantidad) VALUES (?, ?, ?, ?)",
                new Object[]{3, 1000L, 1, null});
        version1.execSQL("INSERT INTO registros (tipo_registro, fecha, dia, cantidad) VALUES (?, ?, ?, ?)",
                new Object[]{1, 2000L, 1, 250});
        // Marking the file as version 1 is what makes the helper run its upgrade when it opens the
        // file.
        version1.setVersion(1);
        version1.close();

        SQLiteDatabase version2 = new RegistrosSQLiteOpenHelper(context).getReadableDatabase();
        // Ordering by date puts the leak with the null quantity first, then the 250 intake.
        Cursor cantidades = version2.rawQuery("SELECT cantidad FROM registros ORDER BY fecha", null);

        assertEquals(2, version2.getVersion());
        cantidades.moveToNext();
        assertEquals("0", cantidades.getString(0));
        cantidades.moveToNext();
        assertEquals("250", cantidades.getString(0));
        cantidades.close();
        version2.close();
    }
}
