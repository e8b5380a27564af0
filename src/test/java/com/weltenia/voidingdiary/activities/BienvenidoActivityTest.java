/*
 * Tests the welcome screen. The first start shows the registration form and refuses a blank name.
 * The choices made there reappear in the profile and in the unit shown by the void screen. Any
 * start after registering skips the form and goes straight to the diary.
 */
package com.weltenia.voidingdiary.activities;

import static com.weltenia.voidingdiary.Usuario.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.weltenia.voidingdiary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BienvenidoActivityTest {

    @Before
    public void antes() throws Exception {
        olvidarBaseDeDatos();
    }

    @Test
    public void primerInicioMuestraElFormularioYNoAceptaUnNombreEnBlanco() throws Exception {
        BienvenidoActivity bienvenido = (BienvenidoActivity) iniciarApp();
        assertEquals("Welcome", bienvenido.getSupportActionBar().getTitle());

        // A name made only of spaces counts as blank: the field shows an error, no confirmation
        // dialog opens and no screen is started.
        escribir(bienvenido, R.id.editTextNombre, "   ");
        pulsarTexto(bienvenido, R.string.guardar);

        assertEquals("The name cannot be empty",
                ((EditText) bienvenido.findViewById(R.id.editTextNombre)).getError().toString());
        assertNull(dialogo());
        assertNull(shadowOf(bienvenido).getNextStartedActivity());
    }

    @Test
    public void lasEleccionesDeBienvenidaLasMuestranElPerfilYLosRegistros() throws Exception {
        DiarioMiccionalActivity diario = registrarse("Ana", true, true).get();
        // Choosing pads makes the diary's pad change button visible.
        assertEquals(View.VISIBLE, diario.findViewById(R.id.nuevoCambioToallaHigienica).getVisibility());

        opcion(diario, R.id.verPerfil);
        PerfilActivity perfil = siguiente(diario, PerfilActivity.class).get();
        assertEquals("Ana", texto(perfil, R.id.editTextNombre));
        assertTrue(((CheckBox) perfil.findViewById(R.id.check_box_use_pads)).isChecked());
        assertEquals(R.id.radio_button_metric, ((RadioGroup) perfil.findViewById(
                R.id.radio_group_unit_of_measurement)).getCheckedRadioButtonId());

        pulsar(diario, R.id.nuevaMiccion);
        // Metric was chosen, so the void screen labels its quantity in ml.
        assertEquals("Quantity (ml)", texto(siguiente(diario, MiccionActivity.class).get(), R.id.textViewCantidad));
    }

    @Test
    public void unInicioPosteriorVaDirectoAlDiario() throws Exception {
        registrarse("Ana", false, false);

        // Registration already happened in this test, so this launch reaches the welcome activity
        // again, but it finishes at once without inflating the form and starts the diary.
        BienvenidoActivity otraVez = (BienvenidoActivity) iniciarApp();

        assertTrue(otraVez.isFinishing());
        assertNull(otraVez.findViewById(R.id.editTextNombre));
        assertEquals(DiarioMiccionalActivity.class.getName(),
                shadowOf(otraVez).getNextStartedActivity().getComponent().getClassName());
    }
}
