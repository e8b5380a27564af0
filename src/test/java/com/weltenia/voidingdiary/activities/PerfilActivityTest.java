/*
 * Drives the profile screen under Robolectric from a diary screen, checking what saving and
 * deleting do to the stored records and to the diary. Each test starts from a fresh database
 * seeded with one void and one pad change. It then opens the profile through the diary's menu,
 * acts on it, and returns to the diary to read its toast, button visibility and rows. Confirmation
 * dialogs are answered before returning, and the tests check that nothing is saved or started
 * until the positive button is pressed.
 */
package com.weltenia.voidingdiary.activities;

import static com.weltenia.voidingdiary.Usuario.*;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.weltenia.voidingdiary.R;
import com.weltenia.voidingdiary.modelo.CambioToallaHigienica;
import com.weltenia.voidingdiary.modelo.Miccion;
import com.weltenia.voidingdiary.persistencia.RegistrosDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PerfilActivityTest {

    private RegistrosDataSource registros;

    /**
     * Wiping the database first keeps records from an earlier test out of the rows read here. Both
     * seeded records are on day 1, so deleting pad changes in the first test leaves only the 200
     * void.
     */
    @Before
    public void antes() throws Exception {
        olvidarBaseDeDatos();
        registros = RegistrosDataSource.darInstancia(RuntimeEnvironment.getApplication());
        registros.insertarRegistro(new Miccion(1000L, 1, "", 200));
        registros.insertarRegistro(new CambioToallaHigienica(2000L, 1, "", CambioToallaHigienica.SECA, 0));
    }

    /**
     * Picks the profile menu option on the diary and takes the activity that option started, so a
     * second call gives a new profile screen showing what is actually saved.
     */
    private PerfilActivity perfil(DiarioMiccionalActivity diario) {
        opcion(diario, R.id.verPerfil);
        return siguiente(diario, PerfilActivity.class).get();
    }

    @Test
    public void dejarLasToallasPreguntaYBorraSusCambiosYElBoton() throws Exception {
        ActivityController<DiarioMiccionalActivity> diario = registrarse("Ana", true, true);
        PerfilActivity perfil = perfil(diario.get());
        escribir(perfil, R.id.editTextNombre, "Eva");
        ((CheckBox) perfil.findViewById(R.id.check_box_use_pads)).setChecked(false);
        ((RadioGroup) perfil.findViewById(R.id.radio_group_unit_of_measurement)).check(R.id.radio_button_imperial);

        pulsarTexto(perfil, R.string.guardar);
        assertEquals("All pad change records will be deleted. Continue?", mensaje(dialogo()));
        // Cancelling must save nothing: no screen is started, and a freshly opened profile still
        // shows the old name.
        responder(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(perfil).getNextStartedActivity());
        assertEquals("Ana", texto(perfil(diario.get()), R.id.editTextNombre));

        pulsarTexto(perfil, R.string.guardar);
        responder(AlertDialog.BUTTON_POSITIVE);
        volver(diario, perfil);

        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, diario.get().findViewById(R.id.nuevoCambioToallaHigienica).getVisibility());
        // The pad change is gone, and the void keeps its stored 200, now labelled in fluid ounces
        // rather than converted.
        assertEquals(asList("Void | 200 fluid ounces"), filas(diario.get(), 1));
        assertEquals("Eva", texto(perfil(diario.get()), R.id.editTextNombre));
    }

    @Test
    public void usarToallasSeGuardaSinPreguntarYMuestraElBoton() throws Exception {
        ActivityController<DiarioMiccionalActivity> diario = registrarse("Ana", false, true);
        PerfilActivity perfil = perfil(diario.get());
        ((CheckBox) perfil.findViewById(R.id.check_box_use_pads)).setChecked(true);

        // Turning pads on needs no confirmation, so no dialog is answered before returning to the
        // diary.
        pulsarTexto(perfil, R.string.guardar);
        volver(diario, perfil);

        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, diario.get().findViewById(R.id.nuevoCambioToallaHigienica).getVisibility());
    }

    @Test
    public void borrarTodoPreguntaYVaciaElDiario() throws Exception {
        ActivityController<DiarioMiccionalActivity> diario = registrarse("Ana", true, true);
        PerfilActivity perfil = perfil(diario.get());

        pulsarTexto(perfil, R.string.borrarTodo);
        assertEquals("All records will be deleted. Continue?", mensaje(dialogo()));
        responder(AlertDialog.BUTTON_POSITIVE);
        volver(diario, perfil);

        assertEquals("All records deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(emptyList(), filas(diario.get(), 1));
    }
}
