/*
 * Tests adding, editing and deleting the four kinds of records from the diary, and how its lists
 * show them. Units follow the registered choice: milliliters and grams when metric, fluid ounces
 * when imperial. Also covered are quantity validation on each record screen, a chosen date and
 * time surviving a trip to the background, and the credits screen along with the Up parent of
 * every screen. Records are either created through the screens or inserted straight through the
 * data source before registering.
 */
package com.weltenia.voidingdiary.activities;

import static com.weltenia.voidingdiary.Usuario.*;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.weltenia.voidingdiary.R;
import com.weltenia.voidingdiary.modelo.CambioToallaHigienica;
import com.weltenia.voidingdiary.modelo.Fuga;
import com.weltenia.voidingdiary.modelo.Ingesta;
import com.weltenia.voidingdiary.persistencia.RegistrosDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DiarioMiccionalActivityTest {

    private RegistrosDataSource registros;

    @Before
    public void antes() throws Exception {
        olvidarBaseDeDatos();
        // Taken after the singleton is reset, so inserts here go to this test's database and are
        // the ones the diary later lists.
        registros = RegistrosDataSource.darInstancia(RuntimeEnvironment.getApplication());
    }

    @Test
    public void unaIngestaPideSuCantidadYSeGuardaEnElDiaElegido() throws Exception {
        ActivityController<DiarioMiccionalActivity> diario = registrarse("Ana", false, true);
        // Pads were not chosen, so the pad change button is GONE.
        assertEquals(View.GONE, diario.get().findViewById(R.id.nuevoCambioToallaHigienica).getVisibility());
        // The new record should land on the tab selected when its screen is opened, day 3 here.
        dia(diario.get(), 3);

        pulsar(diario.get(), R.id.nuevaIngesta);
        IngestaActivity ingesta = siguiente(diario.get(), IngestaActivity.class).get();
        assertEquals("Intake", ingesta.getSupportActionBar().getTitle());
        // Done with an empty quantity keeps the screen open with an error on the field.
        menu(ingesta, R.id.menuHecho);
        assertEquals("The quantity cannot be empty",
                ((EditText) ingesta.findViewById(R.id.editTextCantidad)).getError().toString());
        assertNull(shadowOf(ingesta).getNextStartedActivity());

        escribir(ingesta, R.id.editTextCantidad, "250");
        menu(ingesta, R.id.menuHecho);
        volver(diario, ingesta);

        assertEquals("Intake saved", ShadowToast.getTextOfLatestToast());
        // Metric gives milliliters. Day 2 stays empty, so the intake went only to day 3.
        assertEquals(asList("Intake | 250 milliliters"), filas(diario.get(), 3));
        assertEquals(emptyList(), filas(diario.get(), 2));
    }

    @Test
    public void unaMiccionPideSuCantidadYSeGuarda() throws Exception {
        // Imperial was chosen, so the quantity is shown in fluid ounces.
        ActivityController<DiarioMiccionalActivity> diario = registrarse("Ana", false, false);

        pulsar(diario.get(), R.id.nuevaMiccion);
        MiccionActivity miccion = siguiente(diario.get(), MiccionActivity.class).get();
        menu(miccion, R.id.menuHecho);
        assertEquals("The quantity cannot be empty",
                ((EditText) miccion.findViewById(R.id.editTextCantidad)).getError().toString());
        assertNull(shadowOf(miccion).getNextStartedActivity());

        escribir(miccion, R.id.editTextCantidad, "10");
        menu(miccion, R.id.menuHecho);
        volver(diario, miccion);

        assertEquals("Void saved", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Void | 10 fluid ounces"), filas(diario.get(), 1));
    }

    @Test
    public void unaFugaSinCantidadSeGuardaComoCeroConLaUrgenciaDeSuEtiqueta() throws Exception {
        ActivityController<DiarioMiccionalActivity> diario = registrarse("Ana", false, false);

        pulsar(diario.get(), R.id.nuevaFuga);
        FugaActivity fuga = siguiente(diario.get(), FugaActivity.class).get();
        // Unlike intake and void, a leak's quantity is optional.
        assertEquals("Optional", ((EditText) fuga.findViewById(R.id.editTextCantidad)).getHint().toString());
        // Tapping the label's text must toggle the urge checkbox.
        pulsarTexto(fuga, R.string.fuerteNecesidadOrinar);
        assertTrue(((CheckBox) fuga.findViewById(R.id.checkBoxFuerteNecesidadOrinar)).isChecked());
        rechazaUnaCantidadQueNoCabeEnUnInt(fuga);
        // After the too-large value is rejected, an empty field is accepted and saved as 0.
        escribir(fuga, R.id.editTextCantidad, "");
        menu(fuga, R.id.menuHecho);
        volver(diario, fuga);

        assertEquals("Leak saved", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Leak with strong urge | 0 fluid ounces"), filas(diario.get(), 1));
    }

    @Test
    public void unCambioDeToallaGuardaLaHumedadElegidaYSuPeso() throws Exception {
        ActivityController<DiarioMiccionalActivity> diario = registrarse("Ana", true, true);
        dia(diario.get(), 2);

        pulsar(diario.get(), R.id.nuevoCambioToallaHigienica);
        PadChangeActivity cambio = siguiente(diario.get(), PadChangeActivity.class).get();
        assertEquals("Weight (grams)", texto(cambio, R.id.textViewCantidad));
        Spinner humedad = cambio.findViewById(R.id.spinnerHumedadToallaHigienica);
        // The wetness spinner has four choices starting with Dry, and position 3 is listed as high
        // wetness.
        assertEquals(4, humedad.getCount());
        assertEquals("Dry", humedad.getItemAtPosition(0));
        humedad.setSelection(3);
        escribir(cambio, R.id.editTextCantidad, "12");
        menu(cambio, R.id.menuHecho);
        volver(diario, cambio);

        assertEquals("Pad change saved", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Pad change: high wetness | 12 grams"), filas(diario.get(), 2));
    }

    @Test
    public void tocarUnaFilaAbreElRegistroParaEditarloEnSuDia() throws Exception {
        // Inserted before registering, so day 2's list already holds this leak, without a strong
        // urge, when the diary opens.
        registros.insertarRegistro(new Fuga(1000L, 2, "tos", 5, false));
        ActivityController<DiarioMiccionalActivity> diario = registrarse("Ana", false, true);
        dia(diario.get(), 2);

        tocarFila(diario.get(), 2, 0);
        FugaActivity fuga = siguiente(diario.get(), FugaActivity.class).get();
        assertEquals("5", texto(fuga, R.id.editTextCantidad));
        assertEquals("tos", texto(fuga, R.id.editTextComentarios));
        CheckBox urgencia = fuga.findViewById(R.id.checkBoxFuerteNecesidadOrinar);
        assertTrue(!urgencia.isChecked());
        rechazaUnaCantidadQueNoCabeEnUnInt(fuga);

        // Editing updates the same record rather than adding one: the list still has a single row,
        // now showing 8 with a strong urge.
        escribir(fuga, R.id.editTextCantidad, "8");
        urgencia.setChecked(true);
        menu(fuga, R.id.menuHecho);
        volver(diario, fuga);

        assertEquals("Leak updated", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Leak with strong urge | 8 milliliters"), filas(diario.get(), 2));
    }

    @Test
    public void eliminarUnRegistroLoQuitaDeLaLista() throws Exception {
        registros.insertarRegistro(new Ingesta(1000L, 1, "", 200));
        // HUMEDAD_BAJA appears as spinner position 1 when the record is edited.
        registros.insertarRegistro(new CambioToallaHigienica(2000L, 1, "", CambioToallaHigienica.HUMEDAD_BAJA, 3));
        ActivityController<DiarioMiccionalActivity> diario = registrarse("Ana", true, true);

        // Row 0 opens the pad change, the record with the later time (2000 against 1000).
        tocarFila(diario.get(), 1, 0);
        PadChangeActivity cambio = siguiente(diario.get(), PadChangeActivity.class).get();
        assertEquals(1, ((Spinner) cambio.findViewById(R.id.spinnerHumedadToallaHigienica)).getSelectedItemPosition());
        // Deleting from the edit screen removes only that record, and the intake stays.
        menu(cambio, R.id.menuEliminar);
        volver(diario, cambio);

        assertEquals("Pad change deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Intake | 200 milliliters"), filas(diario.get(), 1));
    }

    @Test
    public void laFechaYLaHoraElegidasSonLasDelRegistro() throws Exception {
        ActivityController<DiarioMiccionalActivity> diario = registrarse("Ana", false, true);

        pulsar(diario.get(), R.id.nuevaIngesta);
        ActivityController<IngestaActivity> pantalla = siguiente(diario.get(), IngestaActivity.class);
        IngestaActivity ingesta = pantalla.get();
        // Month 0 is January, so this picks January 15, 2026 at 7:30.
        elegirFechaYHora(ingesta, R.id.textViewFechaActual, R.id.textViewHoraActual, 2026, 0, 15, 7, 30);
        // The screen goes to the background and comes back before Done.
        pantalla.pause().stop().restart().start().resume();
        escribir(ingesta, R.id.editTextCantidad, "100");
        menu(ingesta, R.id.menuHecho);
        volver(diario, ingesta);

        Calendar elegida = Calendar.getInstance();
        // Calendar.set keeps the current seconds and milliseconds, so both times are compared in
        // whole minutes: dividing by 60000 drops them.
        elegida.set(2026, 0, 15, 7, 30);
        // Reads day 1's records, whose first row is the intake just saved.
        Cursor fila = registros.darRegistros(1);
        assertTrue(fila.moveToNext());
        assertEquals(elegida.getTimeInMillis() / 60000, fila.getLong(fila.getColumnIndex("fecha")) / 60000);
    }

    /** Done with a quantity too large for an int shows an error and saves nothing. */
    private static void rechazaUnaCantidadQueNoCabeEnUnInt(Activity pantalla) {
        // 99999999999 is above Integer.MAX_VALUE, 2147483647, so it cannot be parsed as an int.
        escribir(pantalla, R.id.editTextCantidad, "99999999999");
        menu(pantalla, R.id.menuHecho);
        assertEquals("The quantity is not a valid number",
                ((EditText) pantalla.findViewById(R.id.editTextCantidad)).getError().toString());
        // No started activity means the screen stayed open and returned nothing to the diary.
        assertNull(shadowOf(pantalla).getNextStartedActivity());
    }

    @Test
    public void losCreditosMuestranLaVersionYCadaPantallaVuelveAlDiario() throws Exception {
        DiarioMiccionalActivity diario = registrarse("Ana", false, true).get();

        opcion(diario, R.id.creditos);
        CreditosActivity creditos = siguiente(diario, CreditosActivity.class).get();
        assertEquals("Credits", creditos.getSupportActionBar().getTitle());
        // The version text is built from the build's version name through a formatted string
        // resource.
        assertEquals("Version 1.1.3", texto(creditos, R.id.textViewVersion));

        Context context = RuntimeEnvironment.getApplication();
        // Every record and settings screen must name the diary as its Up parent in the manifest,
        // read here through NavUtils.
        for (Class<?> pantalla : asList(IngestaActivity.class, MiccionActivity.class, FugaActivity.class,
                PadChangeActivity.class, ConfigurarDiaActivity.class, PerfilActivity.class, CreditosActivity.class))
            assertEquals(DiarioMiccionalActivity.class.getName(), NavUtils.getParentActivityName(context,
                    new ComponentName(context, pantalla)));
    }
}
