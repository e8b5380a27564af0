/*
 * Checks the report in two ways. Through the diary's "more options" menu, sending asks for
 * confirmation, then offers the PDF through a chooser, or shows an error dialog when the file
 * cannot be written. Calling Reporte.crearReporte directly on records and preferences written
 * straight to storage produces a PDF whose text is read back with PdfReader and Usuario.textoPdf.
 * Each test starts from a fresh data source singleton and the Robolectric application context.
 */
package com.weltenia.voidingdiary;

import static com.weltenia.voidingdiary.Usuario.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.itextpdf.text.pdf.PdfReader;
import com.weltenia.voidingdiary.activities.DiarioMiccionalActivity;
import com.weltenia.voidingdiary.modelo.CambioToallaHigienica;
import com.weltenia.voidingdiary.modelo.Fuga;
import com.weltenia.voidingdiary.modelo.Ingesta;
import com.weltenia.voidingdiary.modelo.Miccion;
import com.weltenia.voidingdiary.persistencia.RegistrosDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReporteTest {

    private Context context;

    @Before
    public void antes() throws Exception {
        // Must run before anything asks for the data source, so that the database opened is this
        // test's own.
        olvidarBaseDeDatos();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void avisaDeLosDiasSinAjustarYComparteElPdf() throws Exception {
        // Registers an activity in the shadow package manager whose filter accepts ACTION_SEND of
        // application/pdf in the default category, so a PDF send intent has a receiver in this
        // test.
        ComponentName correo = new ComponentName("org.ejemplo.correo", "org.ejemplo.correo.Enviar");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(correo);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_SEND, "application/pdf");
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(correo, pdf);
        DiarioMiccionalActivity diario = registrarse("Ana", false, true).get();

        opcion(diario, R.id.enviarReporte);
        assertEquals("Some days have no wake-up time or bedtime. Send the report anyway?", mensaje(dialogo()));
        // Declining the warning must start no activity at all.
        responder(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(diario).getNextStartedActivity());

        opcion(diario, R.id.enviarReporte);
        responder(AlertDialog.BUTTON_POSITIVE);
        // The chooser wraps the send intent in EXTRA_INTENT. The PDF travels as a content Uri in
        // EXTRA_STREAM, so it is read back through the content resolver rather than from a file
        // path.
        Intent selector = shadowOf(diario).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", envio.getType());
        Uri uri = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.voidingdiary", uri.getAuthority());
        try (InputStream archivo = context.getContentResolver().openInputStream(uri)) {
            assertTrue(textoPdf(new PdfReader(archivo)).contains("Patient: Ana. Created on "));
        }
    }

    @Test
    public void unPdfQueNoSePuedeEscribirMuestraUnError() throws Exception {
        DiarioMiccionalActivity diario = registrarse("Ana", false, true).get();
        // A directory created at the report's file name makes writing that file fail. mkdirs
        // returns true only if it created the directory, so the assertion also proves nothing was
        // at that path before.
        assertTrue(new File(diario.getFilesDir(), "voiding_diary_report.pdf").mkdirs());

        opcion(diario, R.id.enviarReporte);
        responder(AlertDialog.BUTTON_POSITIVE);

        assertEquals("The report could not be created", mensaje(dialogo()));
        assertNull(shadowOf(diario).getNextStartedActivity());
    }

    @Test
    public void elPdfTieneCadaDiaSusRegistrosYLasUnidadesDelAjuste() throws Exception {
        RegistrosDataSource registros = RegistrosDataSource.darInstancia(context);
        // Day 1 gets one intake and one void. It also gets two leaks: one with a strong urge and a
        // comment, and one with quantity 0 and no urge.
        registros.insertarRegistro(new Ingesta(1000L, 1, "agua", 250));
        registros.insertarRegistro(new Miccion(2000L, 1, "", 300));
        registros.insertarRegistro(new Fuga(3000L, 1, "tos", 20, true));
        registros.insertarRegistro(new Fuga(4000L, 1, "", 0, false));
        // Day 2 gets four pad changes, one for each wetness level from 0 to 3, each weighing 7.
        // Their times differ by one millisecond.
        for (int humedad = 0; humedad <= 3; humedad++)
            registros.insertarRegistro(new CambioToallaHigienica(5000L + humedad, 2, "", humedad, 7));
        // Only day 2's wake-up is stored, as 0 milliseconds, so day 2 shows that instant with an
        // undefined bedtime. Day 3 has neither time nor any records, so it prints both times as
        // Undefined followed by a no-records line.
        context.getSharedPreferences(Constantes.PREFERENCIAS, Context.MODE_PRIVATE).edit()
                .putString(Constantes.PREFERENCIA_NOMBRE, "Ana")
                .putLong(Constantes.PREFERENCIA_FECHA_DESPERTAR_DIA2, 0L)
                .putInt(Constantes.PREFERENCE_UNIT_OF_MEASUREMENT, Constantes.SYSTEM_IMPERIAL).commit();

        // Installed after the inserts, so only the cursors opened while building the report are
        // counted, and each must be closed once crearReporte returns.
        List<Cursor> cursores = espiarCursores();
        String imperial = textoPdf(new PdfReader(new Reporte(context).crearReporte()));
        assertEquals(3, cursores.size());
        for (Cursor cursor : cursores)
            assertTrue(cursor.isClosed());

        assertTrue(imperial, imperial.startsWith("Three-day voiding diary\n \nPatient: Ana. Created on "));
        assertTrue(imperial, imperial.contains("Day 2\nWake-up time: January 1, 1970, 12:00 AM\nBedtime: Undefined"));
        assertTrue(imperial, imperial.contains("Day 3\nWake-up time: Undefined\nBedtime: Undefined\n \n"
                + "No records for this day"));
        // Table headings wrap inside their cells, and the extractor reads across cells line by
        // line. The first line therefore holds the first words of every heading, and later lines
        // hold the rest, such as "(oz)" below "Intake (fl".
        assertTrue(imperial, imperial.contains("Date Intake (fl Void (fl Leak Strong Pad Pad Comment\n"));
        assertTrue(imperial, imperial.contains("weight s\n(oz)\n"));
        // Each row's date cell wraps too, so only "January" sits on the row's first line, followed
        // by quantity, leak, urge and comment. For example, the leak with quantity 20, urge true
        // and comment "tos" reads "January 20 Yes Yes tos".
        assertTrue(imperial, imperial.contains("January 250 agua\n"));
        assertTrue(imperial, imperial.contains("January 300\n"));
        assertTrue(imperial, imperial.contains("January 20 Yes Yes tos\n"));
        assertTrue(imperial, imperial.contains("January 0 Yes No\n"));
        // Wetness levels 0 to 3 print as Dry, Low, Moderate and High, each beside weight 7.
        for (String humedad : new String[]{"Dry", "Low", "Moderate", "High"})
            assertTrue(imperial, imperial.contains("January " + humedad + " 7\n"));

        // Switching the stored unit to metric changes the unit labels in the headings to ml for
        // quantities and g for pad weight.
        context.getSharedPreferences(Constantes.PREFERENCIAS, Context.MODE_PRIVATE).edit()
                .putInt(Constantes.PREFERENCE_UNIT_OF_MEASUREMENT, Constantes.SYSTEM_METRIC).commit();
        String metrico = textoPdf(new PdfReader(new Reporte(context).crearReporte()));
        assertTrue(metrico, metrico.contains("Date Intake Void (ml) Leak Strong Pad Pad Comment\n(ml) urge "
                + "wetness weight s\n(g)\n"));
    }

    /** Keeps every cursor that the data source opens from now on, to see that each is closed. */
    private List<Cursor> espiarCursores() throws Exception {
        List<Cursor> cursores = new ArrayList<>();
        // Opens a second handle on the same database file. Its cursor factory records every cursor
        // it builds before returning it.
        SQLiteDatabase espia = SQLiteDatabase.openDatabase(context.getDatabasePath("VoidingDiaryBD").getPath(),
                (db, driver, tabla, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, tabla, query);
                    cursores.add(cursor);
                    return cursor;
                }, SQLiteDatabase.OPEN_READWRITE);
        // Reflection swaps this handle into the singleton's private database field, so every later
        // query through RegistrosDataSource goes through the recording factory.
        Field database = RegistrosDataSource.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(RegistrosDataSource.darInstancia(context), espia);
        return cursores;
    }
}
