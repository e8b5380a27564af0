/*
 * Exercises the records data source against a real SQLite database: inserting each record type,
 * reading one day newest first or oldest first, updating, and the three kinds of deletion. Every
 * test wipes the database and takes the shared instance. The filas helper turns a cursor into
 * slash-joined strings and closes it, so each read in an assertion uses up its cursor.
 */
package com.weltenia.voidingdiary.persistencia;

import static com.weltenia.voidingdiary.Usuario.olvidarBaseDeDatos;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.weltenia.voidingdiary.modelo.CambioToallaHigienica;
import com.weltenia.voidingdiary.modelo.Fuga;
import com.weltenia.voidingdiary.modelo.Ingesta;
import com.weltenia.voidingdiary.modelo.Miccion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistrosDataSourceTest {

    private RegistrosDataSource registros;

    @Before
    public void antes() throws Exception {
        olvidarBaseDeDatos();
        Context context = RuntimeEnvironment.getApplication();
        registros = RegistrosDataSource.darInstancia(context);
    }

    /** Each row as "tipo/fecha/dia/cantidad/humedad/urgencia/comentarios". */
    private static List<String> filas(Cursor cursor) {
        List<String> filas = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder fila = new StringBuilder();
            // Starting at column 1 leaves out column 0, the generated id, so rows compare without
            // it.
            for (int columna = 1; columna < cursor.getColumnCount(); columna++)
                fila.append(columna > 1 ? "/" : "").append(cursor.getString(columna));
            filas.add(fila.toString());
        }
        cursor.close();
        return filas;
    }

    @Test
    public void cadaTipoSeGuardaEnSuDiaYSeLeeEnElOrdenDeLaListaYDelReporte() {
        registros.insertarRegistro(new Miccion(2000L, 1, "b", 300));
        registros.insertarRegistro(new Ingesta(1000L, 1, "a", 250));
        registros.insertarRegistro(new CambioToallaHigienica(4000L, 1, "d", CambioToallaHigienica.HUMEDAD_MODERADA, 9));
        registros.insertarRegistro(new Fuga(3000L, 1, "c", 20, true));
        registros.insertarRegistro(new Fuga(5000L, 2, "e", 0, false));

        // Type codes are intake 1, void 2, leak 3 and pad change 4. Urgency true is stored as 1
        // and moderate wetness as 2, with unused columns null. The list returns day 1 by
        // descending date and the report by ascending date, and the day-2 leak stays out of both.
        assertEquals(asList("4/4000/1/9/2/null/d", "3/3000/1/20/null/1/c", "2/2000/1/300/null/null/b",
                "1/1000/1/250/null/null/a"), filas(registros.darRegistros(1)));
        assertEquals(asList("1/1000/1/250/null/null/a", "2/2000/1/300/null/null/b", "3/3000/1/20/null/1/c",
                "4/4000/1/9/2/null/d"), filas(registros.darRegistrosReporte(1)));
        // A false urgency is stored as 0, not null, and a day with no records gives an empty list.
        assertEquals(asList("3/5000/2/0/null/0/e"), filas(registros.darRegistros(2)));
        assertEquals(asList(), filas(registros.darRegistros(3)));
    }

    @Test
    public void actualizarCambiaElRegistroPeroNoSuDia() {
        long id = registros.insertarRegistro(new Fuga(1000L, 3, "a", 20, true));
        registros.insertarRegistro(new Fuga(1000L, 3, "otra", 5, true));

        // This constructor takes the id instead of a day. The update reports one changed row,
        // keeps day 3, and leaves the other record with the same date untouched.
        assertEquals(1, registros.actualizarRegistro(new Fuga(id, 2000L, "b", 30, false)));

        assertEquals(asList("3/2000/3/30/null/0/b"), filas(registros.darRegistro(id)));
        assertEquals(asList("3/1000/3/5/null/1/otra", "3/2000/3/30/null/0/b"), filas(registros.darRegistrosReporte(3)));
    }

    @Test
    public void eliminarBorraUnRegistroLosCambiosDeToallaOTodo() {
        long ingesta = registros.insertarRegistro(new Ingesta(1000L, 1, "", 250));
        registros.insertarRegistro(new Miccion(2000L, 1, "", 300));
        registros.insertarRegistro(new CambioToallaHigienica(3000L, 1, "", CambioToallaHigienica.SECA, 0));
        registros.insertarRegistro(new CambioToallaHigienica(4000L, 2, "", CambioToallaHigienica.HUMEDAD_ALTA, 0));

        assertEquals(1, registros.eliminarRegistro(ingesta));
        // Only the intake is gone; the dry pad change is stored with wetness 0 and quantity 0.
        assertEquals(asList("2/2000/1/300/null/null/", "4/3000/1/0/0/null/"), filas(registros.darRegistrosReporte(1)));
        // Pad changes are removed from every day, two in total, which also empties day 2.
        assertEquals(2, registros.borrarCambiosToallasHigienicas());
        assertEquals(asList("2/2000/1/300/null/null/"), filas(registros.darRegistrosReporte(1)));
        assertEquals(asList(), filas(registros.darRegistros(2)));
        // Only the void was left, so borrarTodo reports 1.
        assertEquals(1, registros.borrarTodo());
        assertEquals(asList(), filas(registros.darRegistros(1)));
    }
}
