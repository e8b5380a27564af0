/*
 * Tests the screen that sets one day's wake-up time and bedtime, opened from the diary for the
 * selected tab. Setting only one of the two must be refused with a dialog and must write no date
 * preference. Setting both saves them and returns to the diary. The report then prints them for
 * that day only, and the screen shows them again when reopened.
 */
package com.weltenia.voidingdiary.activities;

import static com.weltenia.voidingdiary.Usuario.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.itextpdf.text.pdf.PdfReader;
import com.weltenia.voidingdiary.Constantes;
import com.weltenia.voidingdiary.R;
import com.weltenia.voidingdiary.Reporte;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigurarDiaActivityTest {

    @Before
    public void antes() throws Exception {
        olvidarBaseDeDatos();
    }

    @Test
    public void unDiaIncompletoMuestraUnErrorYNoSeGuarda() throws Exception {
        DiarioMiccionalActivity diario = registrarse("Ana", false, true).get();
        pulsar(diario, R.id.menuAjustesDia);
        ConfigurarDiaActivity ajustes = siguiente(diario, ConfigurarDiaActivity.class).get();
        assertEquals("Undefined", texto(ajustes, R.id.textViewHoraDormir));

        // Only the wake-up is chosen. Month 11 is December because months are zero-based.
        elegirFechaYHora(ajustes, R.id.fechaDespertar, R.id.horaDespertar, 2026, 11, 2, 6, 15);
        menu(ajustes, R.id.menuHecho);

        assertEquals("Set the date and time of both the wake-up and the bedtime", mensaje(dialogo()));
        assertNull(shadowOf(ajustes).getNextStartedActivity());
        // No preference key starting with "preferencia_fecha" may exist, proving nothing from the
        // half-filled day was written.
        assertTrue(ajustes.getSharedPreferences(Constantes.PREFERENCIAS, Context.MODE_PRIVATE).getAll()
                .keySet().stream().noneMatch(clave -> clave.startsWith("preferencia_fecha")));
    }

    @Test
    public void unDiaCompletoSeGuardaYLoImprimeElReporte() throws Exception {
        ActivityController<DiarioMiccionalActivity> diario = registrarse("Ana", false, true);
        // Selecting day 2 first makes the settings screen apply to day 2, which the report check
        // below depends on.
        dia(diario.get(), 2);
        pulsar(diario.get(), R.id.menuAjustesDia);
        ConfigurarDiaActivity ajustes = siguiente(diario.get(), ConfigurarDiaActivity.class).get();

        elegirFechaYHora(ajustes, R.id.fechaDespertar, R.id.horaDespertar, 2026, 11, 2, 6, 15);
        elegirFechaYHora(ajustes, R.id.fechaDormir, R.id.horaDormir, 2026, 11, 2, 22, 40);
        menu(ajustes, R.id.menuHecho);
        volver(diario, ajustes);

        assertEquals("Day configured", ShadowToast.getTextOfLatestToast());
        // The report reads the saved times through the diary's context. Day 1 was never set and
        // stays Undefined.
        String reporte = textoPdf(new PdfReader(new Reporte(diario.get()).crearReporte()));
        assertTrue(reporte, reporte.contains("Day 2\nWake-up time: December 2, 2026, 6:15 AM\n"
                + "Bedtime: December 2, 2026, 10:40 PM"));
        assertTrue(reporte, reporte.contains("Day 1\nWake-up time: Undefined\nBedtime: Undefined"));

        // Opened directly with "dia" set to 2, the screen must load the saved bedtime back.
        ConfigurarDiaActivity otraVez = abrir(ConfigurarDiaActivity.class,
                new Intent(diario.get(), ConfigurarDiaActivity.class).putExtra("dia", 2)).get();
        assertEquals("10:40 PM", texto(otraVez, R.id.textViewHoraDormir));
    }
}
